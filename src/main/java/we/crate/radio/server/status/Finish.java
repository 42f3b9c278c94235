/*
 * Sets the splash layout, then finishes at once, so the activity closes as soon as it starts.
 */
package we.crate.radio.server.status;

import android.app.Activity;
import android.os.Bundle;

public class Finish extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		finish();
	}
}
