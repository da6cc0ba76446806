/*
 * Runs a three-page SMS shop. Page 0 lists the merchandise from /txt/shop.txt with the selection
 * highlighted, page 1 shows the selected item's wrapped description, and page 2 asks for
 * confirmation. Confirming hands the selected index to SmsSender and calls send. The static
 * screenState chooses the page and is shared by draw, handleKey and handlePointer, which map keys
 * and soft-key touches to the same page changes. Back from page 0 returns to the game with
 * MainCanvas.state 5.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ShopScreen {
	private SmsSender sender;

	/**
	 * 0 is the list, 1 the details and 2 the confirmation; the constructor resets it to 0.
	 */
	static byte screenState = 0;		//当前屏幕状态

	private String[] merchandiseNames;	//商品数组
	private String[] merchandiseInfos;
	public byte selectedIndex = 0;		//被选择的商品索引

	private String[] detailLines;
	private String[] confirmLines;

	/**
	 * One int row per item read from the shop text; only column 2 is read here.
	 */
	protected int[][] merchandiseAttributes;
	String popupText = "";
	String statusText;
	/**
	 * Frames left to show popupText; draw counts it down.
	 */
	public byte popupTimer;
	public byte infoTime;

	public static boolean sending;

	public ShopScreen() {
		//初始化信息
		screenState = 0;
		selectedIndex = 0;
		sender = new SmsSender();

		String text = Layout.readText("/txt/shop.txt");

		merchandiseNames = Layout.getValues(text, "merchandiseName");
		merchandiseInfos = Layout.getEntries(text, "merchandiseInfo:", "merchandiseInfoEnd", "=");
		// Confirmation text does not depend on the item, so it is wrapped once here at full screen
		// width.
		confirmLines = Layout.wrapText(TextPack.confirmText, "\r\n", MainCanvas.instance.screenWidth);
		merchandiseAttributes = Layout.readIntTable(text, "merchandiseAttribute:", "merchandiseAttributeEnd", "=");

		infoTime = Layout.getByteValue(text, "infoTime");
	}

	public final void draw(Graphics g) {

		// Counts down once per draw call, so a popup lasts popupTimer frames. At zero popupText
		// becomes null, which is why the popup check tests for null.
		if (popupTimer > 0) {		//是否应当绘制popupText
			popupTimer--;
		} else {
			popupTimer = 0;
			popupText = null;
		}

		g.setColor(0xbdbdd0);		//填充背景
		g.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
		g.setColor(0x5976F0);
		g.fillRoundRect(2, 1, MainCanvas.instance.screenWidth - 4, Layout.lineHeight, 8, 8);
		g.fillRoundRect(2, Layout.lineHeight + 4, MainCanvas.instance.screenWidth - 4, MainCanvas.instance.screenHeight - Layout.lineHeight, 8, 8);

		g.setColor(0xffffff);		//白色输出标题
		g.drawString("短信購買", (MainCanvas.instance.screenWidth - 4 * Layout.charWidth) / 2, 0, Graphics.TOP | Graphics.LEFT);

		if (screenState == 0) {
			if (merchandiseNames != null) {
				for (byte i = 0; i < merchandiseNames.length; i++) {		//绘制商品名称
					Layout.drawBorderedString(g, merchandiseNames[i],
							(MainCanvas.instance.screenWidth - merchandiseNames[i].length() * Layout.charWidth) / 2, (i + 1) * Layout.lineHeight + Layout.lineHeight,
							0xff0000, 0xffffff, Graphics.TOP | Graphics.LEFT);
				}

				// Redraws the selected name in magenta over its row, which highlights it. Row i
				// sits at (i + 2) * lineHeight, so item 1 with a 16-pixel line is drawn at y 48.
				Layout.drawBorderedString(g, merchandiseNames[selectedIndex], (MainCanvas.instance.screenWidth - merchandiseNames[selectedIndex].length() * Layout.charWidth) / 2, (selectedIndex + 1) * Layout.lineHeight + Layout.lineHeight, 0xff00ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			}

			// Soft-key labels swap sides on MOTO devices; handlePointer mirrors touches so each
			// label keeps its action.
			if (Main.isMOTO) {
				Layout.drawBorderedString(g, "返回", 0, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
				Layout.drawBorderedString(g, "說明", MainCanvas.instance.screenWidth - (Layout.charWidth << 1), MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			} else {
				Layout.drawBorderedString(g, "說明", 0, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
				Layout.drawBorderedString(g, "返回", MainCanvas.instance.screenWidth - (Layout.charWidth << 1), MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			}

			if (popupText != null && !popupText.equals("") && popupTimer > 0) {
				g.setColor(0);
				g.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
				Layout.drawBorderedString(g, popupText, (MainCanvas.instance.screenWidth - popupText.length() * Layout.charWidth + 4) / 2 + 2, (MainCanvas.instance.screenHeight - Layout.lineHeight) / 2, 0xffffff, 0xff0000, Graphics.TOP | Graphics.LEFT);
			}

		} else if (screenState == 1) {		//详细介绍页面
			for (byte i = 0; detailLines != null && i < detailLines.length; i++) {
				Layout.drawBorderedString(g, detailLines[i], 0, (i + 1) * Layout.lineHeight + 4, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			}

			if (Main.isMOTO) {
				Layout.drawBorderedString(g, "返回", 0, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
				Layout.drawBorderedString(g, "購買", MainCanvas.instance.screenWidth - (Layout.charWidth << 1), MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			} else {
				Layout.drawBorderedString(g, "購買", 0, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
				Layout.drawBorderedString(g, "返回", MainCanvas.instance.screenWidth - (Layout.charWidth << 1), MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			}
		} else if (screenState == 2) {	//确认购买页面
			for (byte i = 0; confirmLines != null && i < confirmLines.length; i++) {
				Layout.drawBorderedString(g, confirmLines[i], 0, (i + 1) * Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			}

			if (Main.isMOTO) {
				Layout.drawBorderedString(g, "否", 0, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
				Layout.drawBorderedString(g, "是", MainCanvas.instance.screenWidth - Layout.charWidth, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			} else {
				Layout.drawBorderedString(g, "是", 0, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
				Layout.drawBorderedString(g, "否", MainCanvas.instance.screenWidth - Layout.charWidth, MainCanvas.instance.screenHeight - Layout.lineHeight, 0x0000ff, 0xffffff, Graphics.TOP | Graphics.LEFT);
			}
			// statusText is set only when a send starts. From then on it covers the confirm page
			// with a fresh background and the status line.
			if ((statusText != null) && !statusText.equals("")) {
				g.setColor(0xbdbdd0);		//填充背景
				g.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
				g.setColor(0x5976F0);
				g.fillRoundRect(2, 1, MainCanvas.instance.screenWidth - 4, Layout.lineHeight, 8, 8);
				g.fillRoundRect(2, Layout.lineHeight + 4, MainCanvas.instance.screenWidth - 4, MainCanvas.instance.screenHeight - Layout.lineHeight, 8, 8);
				Layout.drawBorderedString(g, statusText, (MainCanvas.instance.screenWidth - 4 * Layout.charWidth) / 2, MainCanvas.instance.screenHeight / 2, 0xffffff, 0x0000ff, Graphics.TOP | Graphics.LEFT);

			}
		}
	}

	protected final void handleKey(int keyCode) {
		// Confirm-type actions move forward a page, back-type actions go back one, and UP and DOWN
		// move the selection with wrap-around.
		int gameAction = KeyMap.getAction(keyCode);

		if (gameAction == Canvas.FIRE || gameAction == Canvas.KEY_STAR || gameAction == KeyMap.CONFIRM) {
			if (screenState == 0) {
				if (merchandiseInfos != null) {
					// Description lines are wrapped on entering page 1 and dropped on leaving it,
					// so only the selected item's text is held.
					detailLines = Layout.wrapText(merchandiseInfos[selectedIndex], "\r\n", MainCanvas.instance.screenWidth);
				}
				screenState = 1;
			} else if (screenState == 1) {
				// Column 2 gates the step to confirmation. Type 5 needs GameScreen.ready, type 3
				// needs goodsAvailable to be false, and any other type passes. If the gate fails,
				// the page stays at 1 with no message.
				if (merchandiseAttributes[selectedIndex][2] == 5) {
					if (GameScreen.ready) {
					
						screenState = 2;
					}
				} else if (merchandiseAttributes[selectedIndex][2] == 3) {
					if (!GameScreen.goodsAvailable) {
					
						screenState = 2;
					}
				} else {
					screenState = 2;
				}
			} else if (screenState == 2) {
				// sending is set before send, so a second confirm press cannot start another
				// message, and page 2 cannot be left while it is set.
				if (!sending) {
					sending = true;
					statusText = "发送中....";
					sender.index = selectedIndex;
					sender.send();
				}
			}
		} else if (gameAction == Canvas.KEY_POUND || gameAction == KeyMap.BACK) {
			if (screenState == 0) {
				if (MainCanvas.instance.game != null) {
					if (MainCanvas.instance.overlay != null) {
						MainCanvas.instance.overlay = null;
					}
					// Clears any overlay, waits 300 ms, then sets MainCanvas.state to 5 and the
					// game's state to 2. With no game object, back does nothing on page 0.
					try {
						Thread.sleep(300);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					MainCanvas.state = 5;
					MainCanvas.instance.game.state = 2;
				}
			} else if (screenState == 1) {
				if (detailLines != null) {
					detailLines = null;
				}
				screenState = 0;
			} else if (screenState == 2) {
				if (!sending) {
					screenState = 1;
				}
			}
		} else if (gameAction == Canvas.UP) {
			if (selectedIndex > 0) {
				selectedIndex--;
			} else {
				// UP on the first item wraps to the last, and DOWN on the last wraps to the first;
				// with 3 items, UP from 0 gives 2.
				selectedIndex = (byte) (merchandiseNames.length - 1);
			}
		} else if (gameAction == Canvas.DOWN) {		//检查是否按下了下方向键
			if (selectedIndex < (byte) (merchandiseNames.length - 1)) {
				selectedIndex++;
			} else {
				selectedIndex = 0;
			}
		}
	}

	public final void handlePointer(int x, int y) {

		if (Main.isMOTO) {
			// On MOTO the labels are swapped, so touches within two character widths of either
			// edge are moved to the opposite edge. With a 176-pixel screen and 12-pixel
			// characters, x 10 becomes 162 and x 170 becomes 18.
			if (x <= (Layout.charWidth << 1)) {
				x += MainCanvas.instance.screenWidth - (Layout.charWidth << 1);
			} else if (x >= MainCanvas.instance.screenWidth - (Layout.charWidth << 1)) {
				x -= MainCanvas.instance.screenWidth - (Layout.charWidth << 1);
			}
		}

		// Left soft-key zone: within two character widths of the left edge and inside the bottom
		// text line. It runs the same page changes as the confirm key.
		if (x < (Layout.charWidth << 1) && y > (MainCanvas.instance.screenHeight - Layout.lineHeight)) {
			//左软键区域
			if (screenState == 0) {
				if (merchandiseInfos != null) {
					detailLines = Layout.wrapText(merchandiseInfos[selectedIndex], "\r\n", MainCanvas.instance.screenWidth);
				}
				screenState = 1;
			} else if (screenState == 1) {
				if (merchandiseAttributes[selectedIndex][2] == 5) {
					if (GameScreen.ready) {

						screenState = 2;
					}
				} else if (merchandiseAttributes[selectedIndex][2] == 3) {
					if (!GameScreen.goodsAvailable) {

						screenState = 2;
					}
				} else {
					screenState = 2;
				}
			} else if (screenState == 2) {
				if (!sending) {
					sending = true;
					statusText = "發送中....";
					sender.index = selectedIndex;
					sender.send();
				}
			}
		} else if (x > (MainCanvas.instance.screenWidth - (Layout.charWidth << 1)) && y > (MainCanvas.instance.screenHeight - Layout.lineHeight)) {
			//右软键区域
			if (screenState == 0) {
				// The right soft-key zone runs the same page changes as the back key, leaving the
				// shop from page 0.
				if (MainCanvas.instance.game != null) {
					if (MainCanvas.instance.overlay != null) {
						MainCanvas.instance.overlay = null;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					MainCanvas.state = 5;
					MainCanvas.instance.game.state = 2;
				}
			} else if (screenState == 1) {
				if (detailLines != null) {
					detailLines = null;
				}
				screenState = 0;
			} else if (screenState == 2) {
				if (!sending) {
					screenState = 1;
				}
			}
		}
	}
}
