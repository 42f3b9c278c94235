package we.crate.radio.server.status;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the stream of "urlpath" on the music stream until it is stopped, with an ongoing
 * notification titled with the station's name ("onomaradiofwnou") whose tap brings the app back.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener {

	private static final int NOTIFICATION_ID = 1;
	MediaPlayer player;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopPlayer();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		try {
			player.setDataSource(intent.getStringExtra("urlpath"));
			// Prepares on the player's own thread; onPrepared starts the sound.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			stopSelf();
			return START_NOT_STICKY;
		}

		// Finish closes at once, so the tap brings back the running app.
		PendingIntent finish = PendingIntent.getActivity(this, 0,
				new Intent(this, Finish.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.mipmap.ic_launchernik)
				.setContentTitle(intent.getStringExtra("onomaradiofwnou"))
				.setContentIntent(finish)
				.setOngoing(true)
				.build();
		notificationManager().notify(NOTIFICATION_ID, notification);
		return START_NOT_STICKY;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onDestroy() {
		stopPlayer();
		notificationManager().cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void stopPlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
