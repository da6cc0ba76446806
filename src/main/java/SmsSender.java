/**
 * Stand-in for the SMS billing service, which is not part of this game and is not rebuilt here.
 * It answers every purchase unpaid, a moment after it is sent: the shop then shows that the
 * purchase failed over its list, and the player may send again or go back.
 */
public final class SmsSender implements Runnable {
	/** The merchandise being bought. */
	byte index;

	public void send() {
		new Thread(this).start();
	}

	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The answer leaves the status page for the list and shows in its popup, between frames.
		synchronized (MainCanvas.instance) {
			ShopScreen shop = MainCanvas.instance.shopScreen;
			shop.statusText = null;
			shop.popupText = "購買失敗";
			shop.popupTimer = shop.infoTime;
			ShopScreen.screenState = 0;
			ShopScreen.sending = false;
		}
	}
}
