/*
 * Shows a full-screen splash with one rotating "did you know" text and closes itself as soon as
 * one of three things happens: an interstitial ad loads and is shown, the ad fails to load, or
 * seven seconds pass on a background thread. The index of the next text is kept in the
 * "your_prefs" preferences, so each launch shows the entry after the previous one and wraps at the
 * end. The back key is swallowed, so only those three paths end the screen.
 */
package com.Selnovo.tehilim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainSplashScreen extends Activity {
	private InterstitialAd interstitial;
	AdRequest adRequest;
	boolean interstitialCanceled;
	private String[] string_did = {
			"בזכות אמירת תהלים מקרבין את הגאולה השלמה ( פרדס מנחם)",
			"דוד המלך ע\"ה התפלל לה', שיהא חשוב לפניו אמירת תהלים, ליתן שכר עליו כעוסק בנגעים ואהלות (החיד\"א)",
			" \"אין לנו דבר גדול יותר מספר תהלים שכולל הכל..\" (של\"ה הק')",
			"\"כל מה שעשה משה עשה דוד.. חמשה ספרים כנגד חמשה חומשי תורה\" (מדרש שוח\"ט)",
			"בחג השבועות, יום פטירתו של דוד המלך, נוהגים להרבות באמירת תהלים. ",
			"את פרקי התהילים היו שרים הלוויים בבית המקדש בזמן עבודת הקרבנות, בלחנים שנשכחו אחרי החורבן.",
			"ספר תהילים הוא הספר הראשון בחלק השלישי של התנ\"ך – הכתובים.",
			"מזמור התהילים הארוך ביותר הוא מזמור קי\"ט ויש בו 176 פסוקים..",
			"ספר תהילים כולל 150 פרקים והוא הספר הארוך ביותר בתנ\"ך.",
			"אילו ידעתם כוחם של פסוקי תהילים ופעולתם בשמי-רום, הייתם אומרים אותם בכל עת.(רבי הצמח צדק)" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_splash_screen);
		
		
		final SharedPreferences sp = getSharedPreferences("your_prefs",
				Activity.MODE_PRIVATE);
		// Defaults to 0 on first launch, so the first entry is shown first.
		int string_did_num = sp.getInt("string_did_num", 0);

		TextView did_you_know = (TextView) findViewById(R.id.did_you_know);

		SharedPreferences.Editor editor = sp.edit();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
		anim.reset();
		RelativeLayout l = (RelativeLayout) findViewById(R.id.mainLayout);
		l.clearAnimation();
  
		anim = AnimationUtils.loadAnimation(this, R.anim.translate);
		anim.reset();
	 
		TextView tehilim_k = (TextView) findViewById(R.id.textView3);
		tehilim_k.clearAnimation();
		
	 

		// The current index is shown before it is advanced, so the value saved below is the one
		// for the next launch.
		did_you_know.setText(string_did[string_did_num]);

		// With 10 entries, index 8 is saved as 9, and after index 9 is shown the saved value wraps
		// to 0.
		if ((string_did.length - 1) > string_did_num)
			string_did_num++;
		else
			string_did_num = 0;

		editor.putInt("string_did_num", string_did_num);
		// commit writes synchronously, so the next launch sees the advanced index even if the
		// screen closes at once.
		editor.commit();

		// The font file must exist under assets at this path, or createFromAsset fails and the
		// splash does not open.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/FRNEW.TTF");
		tehilim_k.setTypeface(font);
 

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create ad request.
		adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {

			public void onAdLoaded() {
				Log.i("onAdLoaded", "start");
				// The ad is shown first and the splash then finishes, so the user returns past the
				// splash when the ad closes.
				interstitial.show();
				finish();

			}

			public void onAdFailedToLoad(int code) {
				Log.i("onAdFailedToLoad", "start");
				// A failed load closes the splash at once instead of waiting out the seven-second
				// fallback.
				finish();

			}

			public void onAdClosed() {
			}

		});
	 
		Thread background = new Thread() {
			public void run() {

				try {

					// 7000 ms is the fallback timeout if no ad callback arrives.
					sleep(7000);
					// Runs regardless of whether an ad callback has already finished the activity.
					finish();

				} catch (Exception e) {
				}
			}
		};
		// start thread
		background.start();

	}

	protected void onDestroy() {

		super.onDestroy();

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
	  /**
	   * Left empty so the back key cannot dismiss the splash early.
	   */
	  @Override 
	    public void onBackPressed() {  
		  
	    }
}
