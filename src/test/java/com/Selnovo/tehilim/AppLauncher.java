/*
 * Robolectric run that starts the activity named by the launcher intent, then the activity it
 * started, idles the main looper so the splash's posted work runs, and opens the menu, waiting a
 * second of looper time for its animation. At each screen show() prints every shown TextView,
 * depth first, and draws the decor view into a PNG under target/, so that folder must exist or
 * FileOutputStream throws.
 */
package com.Selnovo.tehilim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android does, prints what each screen shows and saves it under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity main = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity splash = start(shadowOf(main).getNextStartedActivity());
		show(splash, "splash");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("splash finishing: " + splash.isFinishing());
		show(main, "main");
		main.findViewById(R.id.menu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		show(main, "menu");
	}

	static Activity start(Intent intent) throws Exception {
		// setup() runs create, start and resume and makes the activity visible, as a launch does.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView());
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void print(View view) {
		// Buttons and toggles are TextViews, so their labels print too; isShown leaves out views
		// inside a hidden parent.
		if (view instanceof TextView && view.isShown())
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
