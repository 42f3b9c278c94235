// Stand-in for a SHOUTcast radio server, on this machine's loopback, for trying and testing the app.
// /7.html and /played.html answer from its own live state; any other path streams audio (a tone)
// and counts as a listener while it stays open. Started "down", it reports status 0 and streams
// nothing. Run: java -cp target/test-classes shoutcast.ShoutcastServer PORT [up|down] [MAX] [BITRATE]
package shoutcast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShoutcastServer {

	private static final int SAMPLE_RATE = 8000;

	private final HttpServer server;
	private final ExecutorService threads = Executors.newCachedThreadPool();
	private final boolean up;
	private final int max;
	private final int bitrate;
	private final long since;
	private final long songMillis;
	private final String[] playlist;
	/** The address of each open stream. */
	private final List<InetAddress> listeners = new ArrayList<InetAddress>();
	private int peak;

	/** A server on air since the time given, each song of the playlist lasting songMillis. */
	public ShoutcastServer(int port, boolean up, int max, int bitrate, long since, long songMillis,
			String... playlist) throws IOException {
		this.up = up;
		this.max = max;
		this.bitrate = bitrate;
		this.since = since;
		this.songMillis = songMillis;
		this.playlist = playlist;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(threads);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		threads.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean sid = String.valueOf(exchange.getRequestURI().getQuery()).contains("sid=");
		if (path.equals("/7.html")) {
			send(exchange, "<html><body>" + status() + "</body></html>");
		} else if (path.equals("/played.html")) {
			send(exchange, played(sid));
		} else if (up) {
			stream(exchange);
		} else {
			exchange.sendResponseHeaders(503, -1);
		}
	}

	/** LISTENERS,STATUS,PEAK,MAX,UNIQUE,BITRATE,SONGTITLE */
	private synchronized String status() {
		if (!up) {
			return "0,0," + peak + "," + max + ",0," + bitrate + ",";
		}
		return listeners.size() + ",1," + peak + "," + max + "," + new HashSet<InetAddress>(listeners).size()
				+ "," + bitrate + "," + escape(playlist[songsPlayed() % playlist.length]);
	}

	private int songsPlayed() {
		return (int) ((System.currentTimeMillis() - since) / songMillis);
	}

	/** The songs played so far, newest first, in the table the page's layout puts it: third without
	 * a SID, second with one. */
	private String played(boolean sid) {
		StringBuilder page = new StringBuilder("<html><body>");
		if (!sid) {
			page.append("<h2>SHOUTcast Server</h2>");
		}
		page.append("<p>Played history</p><table><tr><td>Played @</td><td>Song Title</td></tr>");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		for (int song = songsPlayed(); song >= 0; song--) {
			page.append("<tr><td>").append(time.format(new Date(since + song * songMillis)))
					.append("</td><td>").append(escape(playlist[song % playlist.length])).append("</td></tr>");
		}
		return page.append("</table></body></html>").toString();
	}

	private void stream(HttpExchange exchange) throws IOException {
		InetAddress address = exchange.getRemoteAddress().getAddress();
		synchronized (this) {
			listeners.add(address);
			peak = Math.max(peak, listeners.size());
		}
		exchange.getResponseHeaders().set("Content-Type", "audio/wav");
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody()) {
			// A WAV header of unknown length, 8-bit mono, then a 440 Hz tone in real time.
			out.write(new byte[] {'R', 'I', 'F', 'F', -1, -1, -1, -1, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ',
					16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0,
					'd', 'a', 't', 'a', -1, -1, -1, -1});
			byte[] tenth = new byte[SAMPLE_RATE / 10];
			for (int i = 0; i < tenth.length; i++) {
				tenth[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE));
			}
			while (!Thread.currentThread().isInterrupted()) {
				out.write(tenth);
				out.flush();
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException closed) {
			// the listener went away, or the server stops
		} finally {
			synchronized (this) {
				listeners.remove(address);
			}
		}
	}

	private static void send(HttpExchange exchange, String page) throws IOException {
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		ShoutcastServer server = new ShoutcastServer(Integer.parseInt(args[0]),
				args.length < 2 || !args[1].equals("down"),
				args.length > 2 ? Integer.parseInt(args[2]) : 100,
				args.length > 3 ? Integer.parseInt(args[3]) : 128,
				System.currentTimeMillis(), 180000,
				"Stand-in Band - First Song", "Stand-in Band - Second Song", "Stand-in Band - Third Song");
		System.out.println("SHOUTcast stand-in on http://127.0.0.1:" + server.port());
	}
}
