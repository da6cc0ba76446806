import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/** The MIDlet: starts the canvas, the texts and the music, and switches between the screens. */
public final class Main extends MIDlet {
	static Main self;
	/** The phone's platform name, "" when it gives none; some screens adjust to known models. */
	static String phonemodel;
	static boolean isMOTO;
	/** While set, ResourceCache keeps a sprite pack apart for each abstractable flag. */
	static boolean cutSpLibImg;
	private MainCanvas canvas;

	public Main() {
		self = this;
		String platform = System.getProperty("microedition.platform");
		phonemodel = platform == null ? "" : platform;
		isMOTO = phonemodel.toLowerCase().startsWith("moto");
	}

	protected void startApp() {
		if (canvas == null) {
			TextPack.loadResource("/bin/m.ps");
			canvas = new MainCanvas();
			showMenu();
			Shared.player = new MidiPlayer();
			Shared.player.load(Shared.musicData);
			Shared.player.start();
			new Thread(canvas).start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		stopThread();
		if (Shared.player != null) {
			Shared.player.release();
		}
		notifyDestroyed();
	}

	/** Ends the screen loop. */
	void stopThread() {
		canvas.running = false;
	}

	void showMenu() {
		if (canvas.menu == null) {
			canvas.menu = new MenuScreen2();
		}
		MainCanvas.state = 3;
	}

	void showAbout() {
		canvas.about = new AboutScreen();
		MainCanvas.state = 4;
	}

	void showHighMark() {
		canvas.highMark = new HighMarkScreen();
		MainCanvas.state = 6;
	}

	void showHelp() {
		canvas.helpScreen = new HelpScreen();
		MainCanvas.state = 7;
	}

	/** Puts the values a game carries between its screens back to those of a new game. */
	static void resetState() {
		GameScreen.balance = 5000;
		GameScreen.savings = 0;
		GameScreen.debt = 5000;
		GameScreen.dayProgress = 1;
		GameScreen.energy = 100;
	}
}
