/*
 * Controls one MIDI Player. load builds it from a resource, start and stop change playback, and
 * release frees it. The playing flag makes repeated start or stop calls do nothing. The volume
 * field is applied to the volume control each time a player loads.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer {
	private Player player;
	private VolumeControl volumeControl;
	private byte volume = 100;
	private boolean playing;

	/**
	 * Loops forever (-1) and is prefetched so start() plays without a loading delay. Each load
	 * takes the new player's volume control.
	 */
	public final void load(String filename) {
		InputStream in = null;

		try {
			in = this.getClass().getResourceAsStream(filename);
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.setLoopCount(-1);
			player.prefetch();
			if (player != null) {
				volumeControl = (VolumeControl) player.getControl("VolumeControl");
			}
			if (volumeControl != null) {
				volumeControl.setLevel(volume);

			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (MediaException ex) {
			ex.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public final void start() {

		// Acts only on a loaded, stopped player; if player.start throws, playing stays false, so a
		// later call tries again.
		if (player != null && !playing) {
			try {
				player.start();
				playing = true;
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public final void stop() {

		if (player != null && playing) {
			try {
				player.stop();
			} catch (MediaException ex) {
				ex.printStackTrace();
			}

			// playing is cleared even when stop throws, so start can be called again afterwards.
			playing = false;
		}
	}
	
	public final void release() {

		if (player != null) {
			player.deallocate();
			player.close();
			player = null;
			playing = false;
		}

		// The garbage-collection request and 20 ms pause run even when no player was held.
		System.gc();
		try {
			Thread.sleep(20);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
}
