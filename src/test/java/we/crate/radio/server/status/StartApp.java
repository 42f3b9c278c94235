/*
 * Launches the manifest's launcher activity under Robolectric and advances the main looper by 2 s
 * so its delayed start fires. It then opens the activity that start names and prints every
 * non-empty text in that screen's view tree, followed by the title and message of a dialog if one
 * is showing. It asserts nothing; the printed output is the result.
 */
package we.crate.radio.server.status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would, with Robolectric as its host: the manifest's launcher activity,
 * then whatever screen it opens once its 2 s have passed. Prints that screen and its dialog.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Reads the launcher from the manifest rather than naming a class, so it follows whatever
		// the manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = open(launch);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity screen = open(shadowOf(launcher).getNextStartedActivity());
		System.out.println("Showing: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
		print(screen.getWindow().getDecorView());
		// The latest dialog from any activity, which is why it is printed only while still
		// showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}

	private static Activity open(Intent intent) throws Exception {
		System.out.println("Starting " + intent.getComponent().getClassName());
		// setup runs create, start and resume, so the screen is laid out before printing.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Walks the tree depth first; a TextView with text is printed and not descended into, and that
	 * includes buttons, which are TextViews.
	 */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
