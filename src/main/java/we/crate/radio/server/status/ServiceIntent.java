/*
 * Fetches a radio server's info page and play-history page over HTTP, then broadcasts the results
 * on a background worker. Each request supplies both URLs as extras under URLIP and URLHISTORY1.
 * The info page is read first, then the history page. The info page's body text is then extracted
 * with Jsoup. An "INFO_UPDATED" broadcast carries the info text, the raw history HTML and the
 * status "ok". Any failure is logged and sends no broadcast; a socket timeout also resets the
 * cached strings and shows a toast.
 */
package we.crate.radio.server.status;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ServiceIntent extends IntentService {
	URL urlinfo;
	URL urlhistory;

	String status;
	/**
	 * Eight-dash placeholder for the info text; the timeout handler restores this value.
	 */
	String htmlinfo = "-,-,-,-,-,-,-,-";
	String htmlhistory;
	private static final String TAG = ServiceIntent.class.getSimpleName();
	public static final String URLIP = "urlpath";
	public static final String INFO = "info";
	public static final String STATUS = "status";
	public static final String HISTORY = "history";
	public static final String URLHISTORY1 = "urlhistory1";

	String info_server = null;
	String info7all = " , , , , , , , ";

	public ServiceIntent() {
		super("ServiceIntent");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		StringBuilder buf;
		int chinfo;
		Reader readerinfo;
		String urlPath = intent.getStringExtra(URLIP);

		String urlhistory1 = intent.getStringExtra(URLHISTORY1);

		// With no active connected network nothing is fetched, so listeners get no broadcast for
		// this request.
		if (isNetworkAvailable()) {

			try {
				// Fetch the server info page
				urlinfo = new URL(urlPath);

				URLConnection connectioninfo;
				connectioninfo = urlinfo.openConnection();
				connectioninfo
						.setRequestProperty("User-Agent", "Mozilla/5.0");
				// The info page gets 3 seconds each to connect and to read. Exceeding either
				// raises SocketTimeoutException, which is handled by the catch below.
				connectioninfo.setConnectTimeout(3000);
				connectioninfo.setReadTimeout(3000);
				readerinfo = new InputStreamReader(
						connectioninfo.getInputStream());

				buf = new StringBuilder();

				try {
					// Reads one char at a time until read returns -1. The reader is built without
					// a charset, so it decodes with the platform default.
					while ((chinfo = readerinfo.read()) >= 0) {
						buf.append((char) chinfo);
					}
				} catch (EOFException E) {

				}
				readerinfo.close();
				htmlinfo = buf.toString();

				// Fetch the play history page
				urlhistory = new URL(urlhistory1);

				URLConnection connectionhistory;
				connectionhistory = urlhistory.openConnection();
				connectionhistory.setRequestProperty("User-Agent",
						"Mozilla/5.0");
				// The history page gets a slightly longer limit of 4 seconds for connect and read.
				connectionhistory.setConnectTimeout(4000);
				connectionhistory.setReadTimeout(4000);

				int chhistory;

				Reader readerhistory = new InputStreamReader(
						connectionhistory.getInputStream());

				buf = new StringBuilder();
				while ((chhistory = readerhistory.read()) >= 0) {
					buf.append((char) chhistory);
				}
				readerhistory.close();
				htmlhistory = buf.toString();

				Document docinfo = Jsoup.parse(htmlinfo);

				// Jsoup always builds a body element, so first() finds one. text() strips tags and
				// joins the visible text.
				String info_serverall = docinfo.select("body").first()
						.text();
				// An extra field is appended to the info text; for example, body text "a,b,c"
				// becomes "a,b,c,-".
				info7all = info_serverall + "," + "-";

				Intent broadcastIntent = new Intent("INFO_UPDATED");

				broadcastIntent.putExtra(INFO, info7all);
				broadcastIntent.putExtra(HISTORY, htmlhistory);
				broadcastIntent.putExtra(STATUS, "ok");

				// This is reached only when both fetches and the parse succeed. Receivers must
				// register for the "INFO_UPDATED" action.
				sendBroadcast(broadcastIntent);

			} catch (EOFException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				Log.d(TAG, "connection timed out...");
				// Either connection timing out lands here.
				htmlhistory = "0";
				htmlinfo = "-,-,-,-,-,-,-,-";
				this.stopSelf();
				Toast toast = Toast.makeText(this, "SocketTimeoutException",
						Toast.LENGTH_SHORT);
				toast.show();
			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		} else {

			Log.d(TAG, "network error/url not exist ");

		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo cInfo = cManager.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports itself connected.
		if (cInfo != null && cInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "IntentService Destroyed");

	}

}
