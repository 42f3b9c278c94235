/*
 * Drives playback from MainActivity's play button through MusicService. A click is expected to
 * queue a start of MusicService carrying the stream URL and station name. The tests run that start
 * by hand and check sound, notification and teardown. Both stations point at one local server, so
 * switching between them keeps host and port.
 */
package we.crate.radio.server.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import shoutcast.ShoutcastServer;

@RunWith(RobolectricTestRunner.class)
public class ListenTest {

	final Application app = RuntimeEnvironment.getApplication();
	final ShadowApplication shadowApp = shadowOf(app);
	ShoutcastServer server;

	/**
	 * Stops the server each test started, so it does not outlive the test.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Saves a Version 1 and a Version 2 station of a stand-in server, and opens the main screen. */
	MainActivity stations() throws Exception {
		// The port is read back from the server rather than fixed here.
		server = new ShoutcastServer(0, true, 50, 128, System.currentTimeMillis(), 60000, "One");
		String port = Integer.toString(server.port());
		Addradio screen = StationsTest.add("One", "http://127.0.0.1", port, R.id.radioVersion1, "");
		StationsTest.add(screen, "Two", "http://127.0.0.1", port, R.id.radioVersion2, "1");
		return StationsTest.main();
	}

	/** Plays what MainActivity asked MusicService to play, as Android would start it. */
	ServiceController<MusicService> play(String url, String name) {
		// Registers a media entry for the URL with a one-hour duration and no preparation delay,
		// so the shadow player can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Takes the next queued start from the application's record; Robolectric records the start
		// but does not run the service.
		Intent intent = shadowApp.getNextStartedService();
		assertEquals(MusicService.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("urlpath"));
		assertEquals(name, intent.getStringExtra("onomaradiofwnou"));
		// Builds the service with that intent and runs onCreate, then onStartCommand, which calls
		// prepareAsync.
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, intent).create()
				.startCommand(0, 1);
		// Idling the main looper delivers onPrepared, which starts the player; isPlaying is true
		// only after this.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(service.get().player.isPlaying());
		return service;
	}

	@Test
	public void playButtonPlaysTheStationWithItsNotificationAndStopEndsIt() throws Exception {
		MainActivity main = stations();
		String stream = "http://127.0.0.1:" + server.port();
		main.musicplaystop.performClick();
		ServiceController<MusicService> service = play(stream, "One");

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("One", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Finish.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Another station while playing restarts the stream with that station's.
		main.spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Destroys the first service so its player and notification are gone before the second
		// start is checked.
		service.destroy();
		// The Version 2 station's stream URL is expected to carry its SID as "/html?sid=1".
		service = play(stream + "/html?sid=1", "Two");

		// Stop: the service goes, and with it the sound and the notification.
		while (shadowApp.getNextStoppedService() != null) {
		}
		// The empty loop above drained earlier stop records, so the stop read next is the one this
		// click makes.
		main.musicplaystop.performClick();
		assertEquals(MusicService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		// Kept before destroy, because onDestroy releases the player and sets the field to null.
		MediaPlayer player = service.get().player;
		service.destroy();
		// END is the player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// onDestroy cancels the notification by its id, leaving none.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void withNoNetworkPlaySaysSo() throws Exception {
		MainActivity main = stations();
		// With no active network, the play click is expected to show a dialog instead of starting
		// the service.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.musicplaystop.performClick();
		assertEquals("Network Not Connected...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(null, shadowApp.getNextStartedService());
	}

	@Test
	public void volumeControlsSetTheMusicStream() {
		MainActivity main = StationsTest.main();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The seek bar is expected to set the music stream volume directly; for example, with a
		// maximum of 15 the midpoint is 7 by integer division.
		main.volControl.setProgress(max / 2);
		assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		main.muteimage.performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		main.fullsoundimage.performClick();
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
