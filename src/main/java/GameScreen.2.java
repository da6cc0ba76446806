import javax.microedition.lcdui.Image;

/**
 * Loads and releases the images and text for each game screen, reading names from configText. Each
 * loader moves loadStep from 0 to 100 as it goes and sets state to that screen's code only as its
 * last step.
 */
public final class GameScreen {
	public static boolean ready;
	public byte state;
	private byte loadStep;
	private byte kind;
	private short frameCount;
	private boolean overlayVisible;
	private short gridX;
	private short gridY;
	private short cellWidth;
	private short cellHeight;
	private short originY;
	private short arrowPosX;
	private short arrowPosY;
	private short clipX;
	private short clipY;
	private Image subwayList;
	private GoodsItem[] buttons;
	private Image avatarList;
	private String configText;

	private String[] listLinesA;
	private String victoryText;
	private String gameEndText;
	private Image gameEndImage;
	private String[] listLinesB;
	private String overText;
	private Image[] gameOverImages;

	private String endText;
	private String[] gameOverLines;

	private String[] goodsImageKeys;
	private String warehouseImageName;
	private byte goodsIndex;
	private byte goodsCount;
	private String[] goodNames;

	private Image mouseUpImage;
	private Image mouseDownImage;
	private String[] mouseImageNames;
	private Image cursorImage;


	private String title2;
	private Image hpImage;
	private Image coinIcon;
	private Image[] tabImages;
	private Image tabList1;
	private Image digitOne;
	private Image digitSprites;
	private Image digitTwo;
	private Image tabImage;
	private String hp;
	private String moneyImage;

	private String bannerText;
	private String[] menuItems;
	private String[] hintItems;
	private String[] numItems;
	private byte frameWidth = 6;
	private byte frameHeight = 7;
	private Image[] numFrames0;
	private Image[] numFrames1;
	private Image[] goldDigits;
	private Image[] dayDigits;

	private Image fireImage;
	private Image returnImage;
	private String fireImageName;
	private String returnImageName;

	private Image hospitalImage;
	private Image hospitalMouseImage;
	private Image tabImageC;
	private String hospitalImageName;
	private String hospitalMouseName;
	private String treatmentName;
	private String[] treatmentHints;

	private Image bankImage;
	private Image iconImageB;
	private Image debtImage;
	private Image iconImageD;
	private String bankImageName;
	private String takeImageName;
	private String savingsImageName;
	private String debtImageName;
	private short goodsY;
	private String[] accessTexts;
	private Image tabImageD;
	private Image iconSlotImage;
	private Image[] goodsImages;

	private boolean goodsLoaded = false;

	private String subwayImageName;
	private Image headerImageB;
	private String orbitImageName;
	private Image headerImageC;
	private String[] buttonLabels;

	/**
	 * Subway screen loader, ending in state 4. It also clears the static ready flag before loading
	 * starts.
	 */
	public final void loadSubway() {
		releaseAll();
		ready = false;
		loadStep = 0;
		subwayImageName = Layout.getValue(configText, "subwayImage");
		fireImageName = Layout.getValue(configText, "fireImage");
		returnImageName = Layout.getValue(configText, "returnImage");
		loadStep = 10;
		hp = Layout.getValue(configText, "hp");
		moneyImage = Layout.getValue(configText, "moneyImage");
		orbitImageName = Layout.getValue(configText, "orbitImage");
		mouseImageNames = Layout.getValues(configText, "mouse");
		buttonLabels = Layout.getValues(configText, "MarketName");
		numItems = Layout.getValues(configText, "numImage");
		loadStep = 20;
		headerImageC = Layout.loadImage(orbitImageName);
		headerImageB = Layout.loadImage(subwayImageName);
		loadStep = 30;
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		loadStep = 40;
		hpImage = Layout.loadImage(hp);
		coinIcon = Layout.loadImage(moneyImage);
		// these models keep the digit strips whole instead of cutting them into frames
		if ((Main.phonemodel != null && Main.phonemodel.equals("N7370")) || (Main.phonemodel != null && Main.phonemodel.equals("N6101"))
				|| (Main.phonemodel != null && Main.phonemodel.equals("N6230I"))) {
			// numItems needs at least three entries. Index 1 feeds digitOne/numFrames1, index 0
			// digitSprites/numFrames0 and index 2 digitTwo/goldDigits, in the same order in every
			// loader.
			digitOne = Layout.loadImage(numItems[1]);
			digitSprites = Layout.loadImage(numItems[0]);
			digitTwo = Layout.loadImage(numItems[2]);
			loadStep = 50;
		} else {
			digitOne = Layout.loadImage(numItems[1]);
			numFrames1 = new Image[11];
			for (int index = 0; index < 11; index++) {
				// Frames are cut at x = index * 6 with a literal 6, not frameWidth. Each strip
				// must be at least 66 px wide and 7 px tall, since frame 10 starts at x 60. A
				// smaller strip makes createImage throw IllegalArgumentException. Transform 0
				// leaves frames unrotated.
				numFrames1[index] = Image.createImage(digitOne, index * 6, 0, frameWidth, frameHeight, 0);
			}
			// Dropping the strip leaves only the 11 cut frames referenced, so the whole image can
			// be collected before the next strip loads.
			digitOne = null;
			loadStep = 60;
			digitSprites = Layout.loadImage(numItems[0]);
			numFrames0 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames0[index] = Image.createImage(digitSprites, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitSprites = null;
			loadStep = 70;
			digitTwo = Layout.loadImage(numItems[2]);
			goldDigits = new Image[11];
			for (int index = 0; index < 11; index++) {
				goldDigits[index] = Image.createImage(digitTwo, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitTwo = null;
		}
		loadStep = 80;
		mouseUpImage = Layout.loadImage(mouseImageNames[0]);
		mouseDownImage = Layout.loadImage(mouseImageNames[1]);
		loadStep = 90;
		// fireImage must be loaded before this point, since arrowPosX takes its width.
		arrowPosX = (short) fireImage.getWidth();
		loadStep = 100;
		// If any load above throws, state keeps its previous value and loadStep shows how far
		// loading got.
		state = 4;
	}

	/**
	 * Hospital screen loader, ending in state 6. The cursor image comes from a fixed path rather
	 * than from configText.
	 */
	public final void loadHospital() {
		releaseAll();
		loadStep = 0;
		hospitalImageName = Layout.getValue(configText, "hospitalImage");
		hospitalMouseName = Layout.getValue(configText, "hospitalMouse");
		treatmentName = Layout.getValue(configText, "treatment");
		loadStep = 10;
		hp = Layout.getValue(configText, "hp");
		moneyImage = Layout.getValue(configText, "moneyImage");
		fireImageName = Layout.getValue(configText, "fireImage");
		returnImageName = Layout.getValue(configText, "returnImage");
		loadStep = 20;
		numItems = Layout.getValues(configText, "numImage");
		treatmentHints = Layout.getValues(configText, "treatmentHint");
		cursorImage = Layout.loadImage("/game/cursor.ps");
		loadStep = 30;
		hospitalImage = Layout.loadImage(hospitalImageName);
		loadStep = 40;
		hospitalMouseImage = Layout.loadImage(hospitalMouseName);
		tabImageC = Layout.loadImage(treatmentName);
		loadStep = 50;
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		loadStep = 60;
		hpImage = Layout.loadImage(hp);
		coinIcon = Layout.loadImage(moneyImage);
		if ((Main.phonemodel != null && Main.phonemodel.equals("N7370")) || (Main.phonemodel != null && Main.phonemodel.equals("N6101"))
				|| (Main.phonemodel != null && Main.phonemodel.equals("N6230I"))) {
			digitOne = Layout.loadImage(numItems[1]);
			digitSprites = Layout.loadImage(numItems[0]);
			digitTwo = Layout.loadImage(numItems[2]);
		} else {
			digitOne = Layout.loadImage(numItems[1]);
			numFrames1 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames1[index] = Image.createImage(digitOne, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitOne = null;
			loadStep = 70;
			digitSprites = Layout.loadImage(numItems[0]);
			numFrames0 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames0[index] = Image.createImage(digitSprites, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitSprites = null;
			loadStep = 80;
			digitTwo = Layout.loadImage(numItems[2]);
			goldDigits = new Image[11];
			loadStep = 90;
			for (int index = 0; index < 11; index++) {
				goldDigits[index] = Image.createImage(digitTwo, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitTwo = null;
		}
		loadStep = 100;
		state = 6;
	}

	/**
	 * Goods screen loader, ending in state 7. goodsLoaded is cleared here and this method never
	 * sets it back.
	 */
	public final void loadGoods() {
		releaseAll();
		goodsLoaded = false;
		loadStep = 0;
		goodsCount = 0;
		goodsIndex = 0;
		goodNames = Layout.getEntries(configText, "goods:", "end", "=");
		goodsImageKeys = Layout.getValues(configText, "goodsImage");
		warehouseImageName = Layout.getValue(configText, "warehouseImage");
		hp = Layout.getValue(configText, "hp");
		loadStep = 10;
		moneyImage = Layout.getValue(configText, "moneyImage");
		fireImageName = Layout.getValue(configText, "fireImage");
		returnImageName = Layout.getValue(configText, "returnImage");
		numItems = Layout.getValues(configText, "numImage");
		mouseImageNames = Layout.getValues(configText, "mouse");
		loadStep = 20;
		iconSlotImage = Layout.loadImage("/game/multiply.ps");
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		hpImage = Layout.loadImage(hp);
		coinIcon = Layout.loadImage(moneyImage);
		loadStep = 30;
		tabImageD = Layout.loadImage(warehouseImageName);
		loadStep = 40;
		// goodsImageKeys needs ten entries. The goods images are loaded only when buttons is
		// non-null.
		if (buttons != null) {
			goodsImages = new Image[10];
			goodsImageKeys[0].toLowerCase();
			goodsImages[0] = Layout.loadImage(goodsImageKeys[0]);
			goodsImageKeys[1].toLowerCase();
			goodsImages[1] = Layout.loadImage(goodsImageKeys[1]);
			goodsImageKeys[2].toLowerCase();
			goodsImages[2] = Layout.loadImage(goodsImageKeys[2]);
			goodsImageKeys[3].toLowerCase();
			goodsImages[3] = Layout.loadImage(goodsImageKeys[3]);
			goodsImageKeys[4].toLowerCase();
			goodsImages[4] = Layout.loadImage(goodsImageKeys[4]);
			goodsImageKeys[5].toLowerCase();
			goodsImages[5] = Layout.loadImage(goodsImageKeys[5]);
			goodsImageKeys[6].toLowerCase();
			goodsImages[6] = Layout.loadImage(goodsImageKeys[6]);
			goodsImageKeys[7].toLowerCase();
			goodsImages[7] = Layout.loadImage(goodsImageKeys[7]);
			goodsImageKeys[8].toLowerCase();
			goodsImages[8] = Layout.loadImage(goodsImageKeys[8]);
			goodsImageKeys[9].toLowerCase();
			goodsImages[9] = Layout.loadImage(goodsImageKeys[9]);
		}
		loadStep = 50;
		mouseUpImage = Layout.loadImage(mouseImageNames[0]);
		mouseDownImage = Layout.loadImage(mouseImageNames[1]);
		// Both offsets come from the first goods icon's width. For example, a 20 px icon gives
		// arrowPosX 10 and arrowPosY 100.
		arrowPosX = (short) (goodsImages[0].getWidth() / 2);
		arrowPosY = (short) (goodsImages[0].getWidth() * 5);
		loadStep = 60;
		// buttons must be non-null when this runs, because its length is read even when the image
		// block above was skipped. goodsCount counts only non-null slots and was reset to 0 above,
		// so repeated loads do not add up.
		for (int count = 0; count < buttons.length; count++) {
			if (buttons[count] != null) {
				goodsCount++;
			}
		}
		loadStep = 70;
		if ((Main.phonemodel != null && Main.phonemodel.equals("N7370")) || (Main.phonemodel != null && Main.phonemodel.equals("N6101"))
				|| (Main.phonemodel != null && Main.phonemodel.equals("N6230I"))) {
			digitOne = Layout.loadImage(numItems[1]);
			digitSprites = Layout.loadImage(numItems[0]);
			loadStep = 80;
			digitTwo = Layout.loadImage(numItems[2]);
		} else {
			digitOne = Layout.loadImage(numItems[1]);
			numFrames1 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames1[index] = Image.createImage(digitOne, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitOne = null;
			loadStep = 85;
			digitSprites = Layout.loadImage(numItems[0]);
			numFrames0 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames0[index] = Image.createImage(digitSprites, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitSprites = null;
			loadStep = 90;
			digitTwo = Layout.loadImage(numItems[2]);
			goldDigits = new Image[11];
			for (int index = 0; index < 11; index++) {
				goldDigits[index] = Image.createImage(digitTwo, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitTwo = null;
		}
		loadStep = 100;
		state = 7;
	}

	/**
	 * Bank screen loader, ending in state 8.
	 */
	public final void loadBank() {
		releaseAll();
		loadStep = 0;
		hp = Layout.getValue(configText, "hp");
		moneyImage = Layout.getValue(configText, "moneyImage");
		fireImageName = Layout.getValue(configText, "fireImage");
		returnImageName = Layout.getValue(configText, "returnImage");
		numItems = Layout.getValues(configText, "numImage");
		loadStep = 10;
		bankImageName = Layout.getValue(configText, "bankImage");
		takeImageName = Layout.getValue(configText, "takeImage");
		savingsImageName = Layout.getValue(configText, "savingsImage");
		debtImageName = Layout.getValue(configText, "debtImage");
		accessTexts = Layout.getValues(configText, "accessStr");
		cursorImage = Layout.loadImage("/game/cursor.ps");
		loadStep = 20;
		iconImageD = Layout.loadImage(savingsImageName);
		debtImage = Layout.loadImage(debtImageName);
		loadStep = 30;
		bankImage = Layout.loadImage(bankImageName);
		iconImageB = Layout.loadImage(takeImageName);
		loadStep = 40;
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		loadStep = 50;
		hpImage = Layout.loadImage(hp);
		coinIcon = Layout.loadImage(moneyImage);
		loadStep = 60;
		if ((Main.phonemodel != null && Main.phonemodel.equals("N7370")) || (Main.phonemodel != null && Main.phonemodel.equals("N6101"))
				|| (Main.phonemodel != null && Main.phonemodel.equals("N6230I"))) {
			digitOne = Layout.loadImage(numItems[1]);
			loadStep = 70;
			digitSprites = Layout.loadImage(numItems[0]);
			digitTwo = Layout.loadImage(numItems[2]);
		} else {
			digitOne = Layout.loadImage(numItems[1]);
			numFrames1 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames1[index] = Image.createImage(digitOne, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitOne = null;
			loadStep = 75;
			digitSprites = Layout.loadImage(numItems[0]);
			numFrames0 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames0[index] = Image.createImage(digitSprites, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitSprites = null;
			loadStep = 80;
			digitTwo = Layout.loadImage(numItems[2]);
			goldDigits = new Image[11];
			for (int index = 0; index < 11; index++) {
				goldDigits[index] = Image.createImage(digitTwo, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitTwo = null;
		}
		loadStep = 90;
		// returnImage and iconImageB must be loaded before this line. For example, a screen 208 px
		// high with a 20 px return image and a 16 px take image gives 208 - 20 - 16 + 2 = 174.
		goodsY = (short) (GameView.instance.screenHeight - returnImage.getHeight() - iconImageB.getHeight() + 2);
		loadStep = 100;
		state = 8;
	}


	/**
	 * Game-over loader, ending in state 10. It does not call releaseAll, so the previous screen's
	 * assets stay referenced alongside these until releaseGameOverResources clears this set.
	 */
	public final void loadGameOver() {
		loadStep = 0;
		endText = Layout.loadText("/txt/gameEnd.txt");
		loadStep = 10;
		gameOverLines = Layout.getValues(endText, "gameOver");
		loadStep = 20;
		fireImageName = Layout.getValue(configText, "fireImage");
		loadStep = 30;
		returnImageName = Layout.getValue(configText, "returnImage");
		loadStep = 40;
		hp = Layout.getValue(configText, "hp");
		moneyImage = Layout.getValue(configText, "moneyImage");
		loadStep = 50;
		overText = Layout.getSection(endText, "over:", "end");
		numItems = Layout.getValues(configText, "numImage");
		loadStep = 60;
		// The text is wrapped to the screen width less 5 px. The raw section is then dropped,
		// since only the wrapped lines are kept.
		listLinesB = Layout.wrapText(overText, "\r\n", GameView.instance.screenWidth - 5);
		overText = null;
		gameOverImages = new Image[2];
		// gameOverLines needs at least two entries.
		gameOverImages[0] = Layout.loadImage(gameOverLines[0]);
		gameOverImages[1] = Layout.loadImage(gameOverLines[1]);
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		if ((Main.phonemodel != null && Main.phonemodel.equals("N7370")) || (Main.phonemodel != null && Main.phonemodel.equals("N6101"))
				|| (Main.phonemodel != null && Main.phonemodel.equals("N6230I"))) {
			digitOne = Layout.loadImage(numItems[1]);
			loadStep = 70;
			digitSprites = Layout.loadImage(numItems[0]);
			digitTwo = Layout.loadImage(numItems[2]);
		} else {
			digitOne = Layout.loadImage(numItems[1]);
			numFrames1 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames1[index] = Image.createImage(digitOne, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitOne = null;
			loadStep = 75;
			digitSprites = Layout.loadImage(numItems[0]);
			numFrames0 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames0[index] = Image.createImage(digitSprites, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitSprites = null;
			loadStep = 80;
			digitTwo = Layout.loadImage(numItems[2]);
			goldDigits = new Image[11];
			for (int index = 0; index < 11; index++) {
				goldDigits[index] = Image.createImage(digitTwo, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitTwo = null;
		}
		hpImage = Layout.loadImage(hp);
		loadStep = 90;
		coinIcon = Layout.loadImage(moneyImage);
		loadStep = 100;
		state = 10;
	}

	/**
	 * Victory loader, ending in state 11. Like loadGameOver it skips releaseAll;
	 * releaseEndResources clears what it sets.
	 */
	public final void loadVictory() {
		loadStep = 0;
		endText = Layout.loadText("/txt/gameEnd.txt");
		gameEndText = Layout.getValue(endText, "gameEnd");
		loadStep = 10;
		fireImageName = Layout.getValue(configText, "fireImage");
		loadStep = 20;
		returnImageName = Layout.getValue(configText, "returnImage");
		numItems = Layout.getValues(configText, "numImage");
		loadStep = 30;
		hp = Layout.getValue(configText, "hp");
		moneyImage = Layout.getValue(configText, "moneyImage");
		loadStep = 40;
		victoryText = Layout.getSection(endText, "victory:", "end");
		loadStep = 50;
		// The text is wrapped to the screen width less 5 px, and victoryText is dropped once the
		// lines exist.
		listLinesA = Layout.wrapText(victoryText, "\r\n", GameView.instance.screenWidth - 5);
		victoryText = null;
		gameEndImage = Layout.loadImage(gameEndText);
		if ((Main.phonemodel != null && Main.phonemodel.equals("N7370")) || (Main.phonemodel != null && Main.phonemodel.equals("N6101"))
				|| (Main.phonemodel != null && Main.phonemodel.equals("N6230I"))) {
			digitOne = Layout.loadImage(numItems[1]);
			loadStep = 70;
			digitSprites = Layout.loadImage(numItems[0]);
			digitTwo = Layout.loadImage(numItems[2]);
		} else {
			digitOne = Layout.loadImage(numItems[1]);
			numFrames1 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames1[index] = Image.createImage(digitOne, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitOne = null;
			loadStep = 75;
			digitSprites = Layout.loadImage(numItems[0]);
			numFrames0 = new Image[11];
			for (int index = 0; index < 11; index++) {
				numFrames0[index] = Image.createImage(digitSprites, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitSprites = null;
			loadStep = 80;
			digitTwo = Layout.loadImage(numItems[2]);
			goldDigits = new Image[11];
			for (int index = 0; index < 11; index++) {
				goldDigits[index] = Image.createImage(digitTwo, index * 6, 0, frameWidth, frameHeight, 0);
			}
			digitTwo = null;
		}
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		hpImage = Layout.loadImage(hp);
		loadStep = 90;
		coinIcon = Layout.loadImage(moneyImage);
		loadStep = 100;
		state = 11;
	}

	/**
	 * Runs first in the subway, hospital, goods and bank loaders. Fields it does not touch, such
	 * as fireImage, returnImage and cursorImage, keep their old values until the next loader
	 * overwrites them.
	 */
	private void releaseAll() {
		digitOne = null;
		digitSprites = null;
		digitTwo = null;
		tabImage = null;
		numFrames0 = null;
		numFrames1 = null;
		goldDigits = null;
		dayDigits = null;
		hp = null;
		moneyImage = null;
		bannerText = null;
		hintItems = null;
		title2 = null;
		menuItems = null;
		hpImage = null;
		coinIcon = null;
		tabList1 = null;
		avatarList = null;
		subwayList = null;
		savingsImageName = null;
		debtImageName = null;
		iconImageD = null;
		debtImage = null;
		// tabImages must already be an array here, because its length is read without a null
		// check. Its slots are cleared but the array itself is kept.
		for (int index = 0; index < tabImages.length; index++) {
			tabImages[index] = null;
		}
		numItems = null;
	}

	/**
	 * Clears the victory screen's fields. It matches releaseGameOverResources except that it
	 * clears gameEndText and gameEndImage instead of gameOverLines and gameOverImages.
	 */
	private void releaseEndResources() {
		digitOne = null;
		digitSprites = null;
		digitTwo = null;
		numFrames0 = null;
		numFrames1 = null;
		goldDigits = null;
		endText = null;
		gameEndText = null;
		fireImageName = null;
		returnImageName = null;
		hp = null;
		moneyImage = null;
		gameEndImage = null;
		fireImage = null;
		returnImage = null;
		hpImage = null;
	}

	private void releaseGameOverResources() {
		digitOne = null;
		digitSprites = null;
		digitTwo = null;
		numFrames0 = null;
		numFrames1 = null;
		goldDigits = null;
		endText = null;
		gameOverLines = null;
		fireImageName = null;
		returnImageName = null;
		hp = null;
		moneyImage = null;
		gameOverImages = null;
		fireImage = null;
		returnImage = null;
		hpImage = null;
	}
}
