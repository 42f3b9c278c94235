/*
 * Covers adding, listing and deleting stations. add fills Addradio's fields and clicks its button,
 * and the tests then check the database, Addradio's own list and MainActivity's spinner rows. Each
 * station is stored as one string of server and port, version and SID, which the spinner rows
 * split into server text and a version line. Tests rely on the station list being empty when they
 * start, and a MainActivity built before the adds is still expected to list them.
 */
package we.crate.radio.server.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {

	/**
	 * setup runs create, start and resume, so the spinner and any dialog are in place.
	 */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Addradio add(String name, String server, String port, int version, String sid) {
		return add(Robolectric.buildActivity(Addradio.class).setup().get(), name, server, port, version, sid);
	}

	/**
	 * Takes an open Addradio so several stations can be added on one screen; idling the main
	 * looper runs the work the click posts before the caller checks the lists.
	 */
	static Addradio add(Addradio screen, String name, String server, String port, int version, String sid) {
		screen.versionselect.check(version);
		// Typing into the name field focuses it; Robolectric keeps the focus by hand.
		shadowOf(screen).setCurrentFocus(screen.radioname);
		screen.radioname.setText(name);
		screen.radioserver.setText(server);
		screen.radioport.setText(port);
		screen.radiosid.setText(sid);
		screen.addradio.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * Builds the row view with no recycled view and no parent, then reads one TextView by id.
	 */
	static String row(Adapter adapter, int position, int id) {
		View row = adapter.getView(position, null, null);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyListAsksToAddAStationAndLeadsToAddradio() {
		MainActivity main = main();
		// With no stations, both controls are disabled and a dialog fragment asks for one.
		assertFalse(main.toggle.isEnabled());
		assertFalse(main.musicplaystop.isEnabled());
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("Alert Dialog Fragment");
		assertTrue(dialog.getDialog().isShowing());

		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button is expected to start Addradio.
		assertEquals(Addradio.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedStationsAreListedAndTheMenuOpensAddAndAbout() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Stored directly in the form server:port,version,SID; the Version 1 entry ends with an
		// empty SID field.
		db.addRadio(new Radios("rock", "http://127.0.0.1:8000,Version 1,"));
		db.addRadio(new Radios("Jazz", "http://127.0.0.1:8001,Version 2,3"));
		MainActivity main = main();

		Adapter adapter = main.spinner.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("rock", row(adapter, 0, R.id.textViewRadio));
		assertEquals("http://127.0.0.1:8000", row(adapter, 0, R.id.textViewServer));
		// A Version 1 row shows no SID part; a Version 2 row adds " | SID : " and the stored
		// value.
		assertEquals("SHOUTcast Version 1", row(adapter, 0, R.id.textViewInfo));
		assertEquals("SHOUTcast Version 2 | SID : 3", row(adapter, 1, R.id.textViewInfo));
		assertTrue(main.toggle.isEnabled());
		assertTrue(main.musicplaystop.isEnabled());

		// The menu is driven by item id alone; action_settings opens About.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		assertEquals(Addradio.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		assertEquals(About.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addedStationsOfBothVersionsReachTheMainSpinner() {
		MainActivity main = main();
		Addradio screen = add("Rock", "http://127.0.0.1", "8000", R.id.radioVersion1, "");
		// Choosing Version 1 disables the SID field; Version 2 enables it again.
		assertFalse(screen.radiosid.isEnabled());
		assertEquals("Rock successfully added to your Radio List", ShadowToast.getTextOfLatestToast());
		assertEquals("", screen.radioname.getText().toString());
		// After a save, the name is cleared and the server field goes back to its scheme prefix.
		assertEquals("http://", screen.radioserver.getText().toString());

		add(screen, "Jazz", "http://127.0.0.1", "8001", R.id.radioVersion2, "2");
		assertTrue(screen.radiosid.isEnabled());
		// Version 2 with no SID: the stored string ends in an empty field.
		add(screen, "Blues", "http://127.0.0.1", "8002", R.id.radioVersion2, "");

		assertEquals(3, screen.listradios.getAdapter().getCount());
		Adapter adapter = main.spinner.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("Rock", row(adapter, 0, R.id.textViewRadio));
		assertEquals("http://127.0.0.1:8000", row(adapter, 0, R.id.textViewServer));
		assertEquals("SHOUTcast Version 1", row(adapter, 0, R.id.textViewInfo));
		assertEquals("SHOUTcast Version 2 | SID : 2", row(adapter, 1, R.id.textViewInfo));
		// Trimmed because an empty SID may leave a trailing space in the row text.
		assertEquals("SHOUTcast Version 2 | SID :", row(adapter, 2, R.id.textViewInfo).trim());

		main.spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Selecting the SID-less station builds the status URL with an empty sid value.
		assertEquals("http://127.0.0.1:8002/7.html?sid=", main.serverip);
	}

	@Test
	public void anEmptyFieldStoresNothing() {
		add("", "http://127.0.0.1", "8000", R.id.radioVersion1, "");
		// An empty name stops the save with a toast and leaves the database empty.
		assertEquals("Please fill the blanks", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DatabaseHandler(RuntimeEnvironment.getApplication()).getRadiosCount());
	}

	@Test
	public void deleteFromTheContextMenuRemovesTheStationEverywhere() {
		MainActivity main = main();
		Addradio screen = add("Rock", "http://127.0.0.1", "8000", R.id.radioVersion1, "");
		add(screen, "Jazz", "http://127.0.0.1", "8001", R.id.radioVersion1, "");

		// The long click marks row 0 as the context target, and the delete item then removes that
		// station, Rock.
		screen.listradios.getOnItemLongClickListener().onItemLongClick(screen.listradios, null, 0, 0);
		assertTrue(screen.onContextItemSelected(new RoboMenuItem(R.id.delete)));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Jazz", new DatabaseHandler(screen).getAllRadios().get(0).getName());
		assertEquals(1, screen.listradios.getAdapter().getCount());
		// The deletion is expected to reach the database, Addradio's list and MainActivity's
		// spinner.
		assertEquals(1, main.spinner.getAdapter().getCount());
		assertEquals("Jazz", row(main.spinner.getAdapter(), 0, R.id.textViewRadio));
	}

	@Test
	public void infoButtonOpensItsHelp() {
		Addradio screen = Robolectric.buildActivity(Addradio.class).setup().get();
		screen.buttoninfoserver.performClick();
		// Only the dialog's title is checked.
		assertEquals("SHOUTcast Server info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void aboutOpensTheEmailChooserFromLogoAndContact() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		// Both the logo and the contact text are expected to open the same chooser.
		for (View view : new View[] {about.imageViewpopof, about.teext4}) {
			view.performClick();
			Intent chooser = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps the email intent as its EXTRA_INTENT; the address is the
			// scheme-specific part of its data, as in a mailto URI.
			Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("info@radiostatus.example", email.getData().getSchemeSpecificPart());
		}
	}

	@Test
	public void backClosesTheMainScreen() {
		MainActivity main = main();
		main.onBackPressed();
		// Back finishes MainActivity.
		assertTrue(main.isFinishing());
	}
}
