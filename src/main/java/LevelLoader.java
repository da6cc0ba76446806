/**
 * Loads the screen that the game's kind names, on a thread of its own; the game shows the loading
 * bar (state 1) until the loader sets the new state.
 */
public final class LevelLoader implements Runnable {
	private final GameScreen screen;

	public LevelLoader(GameScreen screen) {
		this.screen = screen;
		new Thread(this).start();
	}

	public void run() {
		switch (GameScreen.getKind(screen)) {
		case 0:
			screen.loadHub();
			break;
		case 1:
			screen.loadMarket();
			break;
		case 2:
			screen.loadSubway();
			break;
		case 3:
			screen.loadHospital();
			break;
		case 4:
			screen.loadGoods();
			break;
		case 5:
			screen.loadBank();
			break;
		case 6:
			screen.loadVictory();
			break;
		case 7:
			screen.loadGameOver();
			break;
		}
	}
}
