/*
 * Handles a OneSignal push by reading the "data" bundle and parsing its "custom" field as JSON.
 * Under the object "a", a "custom" key adds one to a counter and prepends "message2" to a running
 * text. A "userid" key instead stores a message flag, the alert text and the user id, and brings
 * MainActivity to the front when the app is active. Everything is saved in the "your_prefs"
 * preferences. Any failure, such as a missing bundle or a missing "a" object, lands in the catch
 * at the end, which only prints the stack trace.
 */
package com.Selnovo.tehilim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class OneSignalBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getBundleExtra("data");

		try {
			// Inspect the Bundle's contents for everything OneSignal just sent
			// us
			Log.i("OneSignalExample",
					"Notification content: " + bundle.getString("alert"));
			Log.i("OneSignalExample",
					"Notification title: " + bundle.getString("title"));
			Log.i("OneSignalExample",
					"Is Your App Active: " + bundle.getBoolean("isActive"));

			JSONObject customJSON = new JSONObject(bundle.getString("custom"));

			// Throws when "a" is absent, so such payloads jump straight to the catch and store
			// nothing.
			Log.i("OneSignalExample",
					"Is Your App customJSON: "
							+ customJSON.getJSONObject("a")
									.has("userid"));
			if (customJSON != null && customJSON.has("a")) {
				Log.d("OneSignalExample",
						"OneSignal notification button with id ");
				final SharedPreferences sp = context.getSharedPreferences(
						"your_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Read before any edit, so the prepend below builds on the previously saved text.
				String text_of_shaer = sp.getString("text_of_shaer", "");

				if (customJSON.getJSONObject("a").has("custom")) {
					// The counter goes up even when "message2" is empty or missing.
					editor.putInt("num_of_shaer",
							sp.getInt("num_of_shaer", 0) + 1);

					// optString returns "" for a missing key, so only a non-empty message is
					// prepended; with "- a\n" stored and message2 "b", the result is "- b\n- a\n".
					if (!customJSON.getJSONObject("a").optString("message2").equals(""))
						editor.putString("text_of_shaer", "- "
								+ customJSON.getJSONObject("a").getString(
										"message2") + "\n" + text_of_shaer);
					editor.commit();  
					Log.d("customJSON",  customJSON.getJSONObject("a").optString("message2"));
				}

				if (customJSON.getJSONObject("a").has("userid")) {
					editor.putBoolean("messageflage", true);
					editor.putString("message", bundle.getString("alert"));
					editor.putString("userid", customJSON.getJSONObject("a")
							.getString("userid"));

					// The same editor is reused, so this commit also writes anything still pending
					// from the branch above.
					editor.commit();
					if (bundle.getBoolean("isActive")) {

						Log.d("OneSignalExample", "isActive ");

						Intent intentMain = new Intent(context,
								MainActivity.class);
						// REORDER_TO_FRONT raises an existing MainActivity instead of creating a
						// new one; NEW_TASK is required to start an activity from a receiver
						// context.
						intentMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						intentMain.setPackage(null);
						intentMain.putExtra("isActive", true);

						context.startActivity(intentMain);

					}
				}

			}

			Log.i("OneSignalExample", "additionalData: "
					+ customJSON.getJSONObject("a").toString());

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
