/*
 * Shows a title-less splash screen with two asset fonts applied to its logo texts. It opens
 * MainActivity after a 2-second delay while the activity is in the foreground. Pausing cancels the
 * pending switch, and resuming starts the full delay again.
 */
package we.crate.radio.server.status;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

public class Splashscreen extends Activity {
	TextView teext;
	TextView teext2;

	static boolean licensed = true;
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splashscreen);
		Typeface myFont = Typeface.createFromAsset(this.getAssets(),
				"SIMPLIFICA.ttf");
		Typeface myFont2 = Typeface.createFromAsset(this.getAssets(),
				"LANENAR_.ttf");
		teext = (TextView) findViewById(R.id.textViewlogo);
		teext2 = (TextView) findViewById(R.id.textViewinfologo);
		teext.setTypeface(myFont);
		teext2.setTypeface(myFont2);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The licensed flag is static and starts true. If it were false, the splash would stay on
		// screen indefinitely.
		if (licensed) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Finishing the splash before starting MainActivity keeps it off the back
					// stack, so Back does not return to it.
					finish();
					Intent mainIntent = new Intent(Splashscreen.this,
							MainActivity.class);
					Splashscreen.this.startActivity(mainIntent);

				}
			}, SPLASH_DISPLAY_LENGTH);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing null removes every pending runnable on this handler. This stops a paused splash
		// from launching MainActivity in the background.
		handler.removeCallbacksAndMessages(null);
	}

}
