/*
 * Checks the live status display. MainActivity's toggle is expected to start ServiceIntent with a
 * status URL and a played-history URL. The test runs that service itself, and the broadcast it
 * sends fills MainActivity's fields and history list. The server's start time lies in the past, so
 * a known song is on air and the history has a known order. Further cases cover a server whose
 * stream is down, a history with no rows, a server that never answers, and the load pie's colours
 * and fill.
 */
package we.crate.radio.server.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import shoutcast.ShoutcastServer;
import we.crate.radio.server.status.ProgressPieView.ProgressPieView;

@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {

	/**
	 * One hour in milliseconds, the length of each served song.
	 */
	static final long HOUR = 3600000;
	ShoutcastServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** A stand-in on air for two and a half hour-long songs, so "Three" is playing. */
	String serve(boolean up) throws IOException {
		// Started two and a half hours ago with hour-long songs: One played from 0 to 1 h, Two
		// from 1 to 2 h and Three from 2 h on, so the history lists Three, Two, One, newest first.
		server = new ShoutcastServer(0, up, 50, 128, System.currentTimeMillis() - 5 * HOUR / 2, HOUR,
				"One", "Two", "Three");
		return "http://127.0.0.1:" + server.port();
	}

	/** Runs the status service MainActivity started, as Android would, and delivers its broadcast. */
	static void poll(String info, String history) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Waits up to 100 times 20 ms, about 2 s, because the start may come from a timer rather
		// than at once; the loop ends early once a start is queued.
		for (int i = 0; i < 100 && app.peekNextStartedService() == null; i++) {
			Thread.sleep(20);
		}
		Intent intent = app.getNextStartedService();
		assertEquals(info, intent.getStringExtra("urlpath"));
		assertEquals(history, intent.getStringExtra("urlhistory1"));
		// Cleared so the next poll waits for a new start instead of reading a stale one.
		app.clearStartedServices();
		// Runs the intent service's handler on the test thread, as its worker would.
		Robolectric.buildIntentService(ServiceIntent.class, intent).create().handleIntent();
		// Idling the main looper delivers the service's broadcast to MainActivity's receiver
		// before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertHistory(Adapter list, String... songs) {
		assertEquals(songs.length, list.getCount());
		for (int i = 0; i < songs.length; i++) {
			// Rows are numbered from 1, as in "1. Three".
			assertEquals((i + 1) + ". " + songs[i], list.getItem(i));
		}
	}

	@Test
	public void toggleShowsTheServersFiguresForBothVersions() throws Exception {
		String base = serve(true);
		Addradio screen = StationsTest.add("One", "http://127.0.0.1",
				Integer.toString(server.port()), R.id.radioVersion1, "");
		StationsTest.add(screen, "Two", "http://127.0.0.1",
				Integer.toString(server.port()), R.id.radioVersion2, "1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();

		// Keeps one listening connection open through the block, reading a byte so the connection
		// is established; the expected figures count it as the single listener.
		try (InputStream listener = new URL(base + "/").openStream()) {
			listener.read();
			main.toggle.setChecked(true);
			// Version 1 stations poll /7.html and /played.html with no SID.
			poll(base + "/7.html", base + "/played.html");
			assertEquals(": 1 / 50", main.textview3.getText().toString());
			assertEquals(": 1", main.textview4.getText().toString());
			assertEquals(": 1", main.textview.getText().toString());
			assertEquals(": 128 kbps", main.textview6.getText().toString());
			assertEquals("Three", main.textview2.getText().toString());
			assertEquals(View.VISIBLE, main.lv.getVisibility());
			assertHistory(main.lv.getAdapter(), "Three", "Two", "One");

			main.spinner.setSelection(1);
			shadowOf(Looper.getMainLooper()).idle();
			// The Version 2 station adds ?sid=1 to both URLs.
			poll(base + "/7.html?sid=1", base + "/played.html?sid=1");
			assertEquals(": 1 / 50", main.textview3.getText().toString());
			assertHistory(main.lv.getAdapter(), "Three", "Two", "One");
		}

		// Leaving the screen stops the polling; coming back starts it again.
		controller.pause();
		// Pausing the activity is expected to clear timeron, stopping the polling.
		assertFalse(main.timeron);
		controller.resume();
		// The toggle keeps its checked state across pause and resume, and resume starts a poll
		// again for the station last selected.
		assertTrue(main.toggle.isChecked());
		poll(base + "/7.html?sid=1", base + "/played.html?sid=1");

		main.toggle.setChecked(false);
		assertFalse(main.timeron);
		// Switching off resets the figures to a bare colon and hides the list.
		assertEquals(":", main.textview3.getText().toString());
		assertEquals(View.INVISIBLE, main.lv.getVisibility());
	}

	@Test
	public void aServerWithItsStreamDownOrNoHistorySaysWhatItKnows() throws Exception {
		String base = serve(false);
		StationsTest.add("Down", "http://127.0.0.1", Integer.toString(server.port()),
				R.id.radioVersion1, "");
		MainActivity main = StationsTest.main();
		main.toggle.setChecked(true);
		poll(base + "/7.html", base + "/played.html");
		assertEquals("Server is currently down !", main.textview2.getText().toString());
		// With the stream down, the listener figures are left empty.
		assertEquals("", main.textview3.getText().toString());
		main.toggle.setChecked(false);

		// A song on air while the played history holds no rows.
		main.sendBroadcast(new Intent("INFO_UPDATED").putExtra("info", "1,1,1,50,1,128,Song,-")
				.putExtra("history", "<html><body><table></table></body></html>"));
		// The broadcast goes straight to MainActivity's receiver with an empty history table,
		// skipping the service; idling delivers it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Song", main.textview2.getText().toString());
		// A table with no rows leaves the history adapter empty while the song title still shows.
		assertEquals(0, main.lv.getAdapter().getCount());
	}

	@Test
	public void aServerThatAcceptsButNeverAnswersTimesOut() throws Exception {
		// With backlog 1 on the loopback address, the OS completes the connection but nothing is
		// ever read or written, so only a timeout in the service can end its request.
		try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String base = "http://127.0.0.1:" + stalled.getLocalPort();
			Intent intent = new Intent().putExtra("urlpath", base + "/7.html")
					.putExtra("urlhistory1", base + "/played.html");
			ServiceIntent service = Robolectric.buildIntentService(ServiceIntent.class, intent).create().get();
			// The service's own worker thread, with its looper.
			Thread worker = new Thread(() -> {
				Looper.prepare();
				service.onHandleIntent(intent);
			});
			// A daemon thread, so a hang cannot keep the test JVM alive.
			worker.setDaemon(true);
			worker.start();
			worker.join(10000);
			// The handler has to finish within the 10 s join, so its connect and read timeouts
			// together must be shorter.
			assertFalse(worker.isAlive());
		}
	}

	/**
	 * Native graphics mode lets view.draw write real pixels into the bitmap that pixel() samples.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePieTakesTheColourOfTheLoadAndShowsFullAtTheTop() throws Exception {
		ProgressPieView pie = (ProgressPieView) StationsTest.main().findViewById(R.id.progressPieView1);
		pie.setProgress(80);
		// At 80 the pie is expected to show the default progress colour set in ProgressPieView's
		// constructor; 94 and 95 expect two other colours, so the colour changes across those
		// values.
		assertEquals(Color.argb(255, 61, 181, 229), pixel(pie));
		pie.setProgress(94);
		assertEquals(Color.argb(255, 255, 175, 64), pixel(pie));
		pie.setProgress(95);
		assertEquals(Color.argb(255, 255, 68, 68), pixel(pie));
		assertFalse(pie.isImageShowing());

		pie.setAnimationProgressLimit(100);
		pie.animateProgressFill();
		// About ten 10 ms steps in 100 ms gives roughly progress 10, a 36 degree wedge that
		// already covers the sampled point, still in the first colour.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(Color.argb(255, 61, 181, 229), pixel(pie));
		// Two seconds covers the hundred steps of a full fill; at 100 the image is expected to
		// show and the colour to be the last one.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(pie.isImageShowing());
		assertEquals(Color.argb(255, 255, 68, 68), pixel(pie));
	}

	/** The colour drawn inside the pie, a little clockwise of the top. */
	static int pixel(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		float r = view.getWidth() / 2f;
		// On a canvas y grows downward, so -72 degrees is 18 degrees clockwise of the top at -90;
		// the wedge covers that point once progress passes 5, since 5 × 3.6 = 18.
		double angle = Math.toRadians(-72);
		// At 0.8 of the radius the point stays inside the stroke ring and clear of the centred
		// image, whose corners reach about 0.71 of the radius.
		return bitmap.getPixel((int) (r + 0.8 * r * Math.cos(angle)), (int) (r + 0.8 * r * Math.sin(angle)));
	}
}
