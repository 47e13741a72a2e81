/*
 * Wraps a MIDP media Player for a resource stream. The constructor realizes it, sets the loop
 * count and, when a VolumeControl exists, sets the level. Construction errors are printed rather
 * than thrown, so mediaPlayer can be null afterwards. start and play do the same thing, and start,
 * play and stop print their failures.
 */
package wolverine;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** 背景音乐 */
public class MediaPlayer {

	public Player mediaPlayer;

	public MediaPlayer(String path, String mime, int volume, int loopCount) {
		try {
			InputStream in = getClass().getResourceAsStream(path);
			mediaPlayer = Manager.createPlayer(in, mime);
			mediaPlayer.realize();
			mediaPlayer.setLoopCount(loopCount);
			VolumeControl vc = (VolumeControl) mediaPlayer.getControl("VolumeControl");
			if (vc != null) {
				vc.setLevel(volume);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		play();
	}

	public void play() {
		try {
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		mediaPlayer.close();
	}
}
