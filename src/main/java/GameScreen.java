import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;

public final class GameScreen {
    public byte state;
    private byte loadStep;
    private Image[] frameImages;
    private Image[][] frameImageSets;
    private String[] textLines;
    static boolean enabled;
    private Image backgroundImage;
    private String billKey;
    private Image hpImage;
    private Image coinIcon;
    private String hpImageName;
    private String moneyImageName;
    private GoodsItem[] goodsSlots;
    GoodsItem[] displaySlots;
    private byte matchCount;
    private String configText;
    private String[] marketTitles;
    /**
     * The market hint line is drawn only while this is non-null.
     */
    private String currentMarketName = null;
    private String[] goodNames;
    private String[] goodsImageKeys;
    private Random random;
    private short rollA;
    private short rollB;
    private short rollC;
    private short rollD;
    private short rollE;
    private short rollF;
    private short rollG;
    private short rollH;
    private short rollI;
    private short rollJ;
    private Image[] goodsImages;
    private int[] goodsRangeA;
    private int[] goodsRangeB;
    private int[] goodsRangeC;
    private int[] goodsRangeD;
    private int[] goodsRangeE;
    private int[] goodsRangeF;
    private int[] goodsRangeG;
    private int[] goodsRangeH;
    private int[] goodsRangeI;
    private int[] goodsRangeJ;
    private short goodsWidth;
    private short goodsHeight;
    private Image digitSprites;
    private Image digitOne;
    private Image digitTwo;
    private String[] digitImageNames;
    /**
     * Digit width in pixels for the entry boxes. Eight of them, 48 px, size the field, and the
     * cursor steps by this amount per digit.
     */
    private byte frameWidth = 6;
    private byte frameHeight = 7;
    private Image[] numFrames0;
    private Image[] numFrames1;
    private Image[] goldDigits;
    private boolean resetOnEnter;
    private byte itemIndex;
    private byte slotAlt;
    private Image mouseUpImage;
    private Image mouseDownImage;
    private String[] mouseImageNames;
    private byte selectedSlot;
    private Image cursorImage;
    private String businessKey;
    private Image businessImage;
    private Image buyImage;
    private Image buyPressedImage;
    private Image sellImage;
    private Image sellPressedImage;
    private String[] buyKeys;
    private String[] sellKeys;
    private Image fireImage;
    private Image returnImage;
    private String fireImageName;
    private String returnImageName;
    private short heldQuantity;
    /**
     * This day counter is shared by all instances. Taps only advance it while it is below 40, and
     * from 40 on the right soft key in state 5 takes the end-of-game path.
     */
    protected static byte dayProgress;
    private byte shownGoods;
    private byte actionIndex;
    private String[] eventKeys;
    private byte[] eventData;
    private boolean endEventFlag;
    private Image marketImage;
    private String marketKey;
    private byte stationIndex;
    public static boolean ready;
    /**
     * Set once the arrow bounds have been computed. The market and warehouse screens share it.
     */
    private boolean arrowBoundsSet = false;
    private byte kind;
    private short frameCount;
    private boolean highlightVisible;
    private short gridX;
    /**
     * Top edge of every header image. The red rule sits 2 px above it.
     *
     * Top edge of the keypad grid. Together with gridX it anchors a grid three cells wide and four
     * cells tall.
     */
    private byte gridY = 25;
    private short cellWidth;
    private short cellHeight;
    private short originY;
    private short leftArrowX;
    private short rightArrowX;
    private short clipX;
    private short clipY;
    private Image footerOverlay;
    private GoodsItem[] inventory;
    private Image footerLeftImage;
    private String[] victoryLines;
    private String victoryText;
    private String gameEndText;
    private Image gameEndImage;
    private String[] overLines;
    private String overText;
    private Image[] gameOverImages;
    private String endText;
    private String[] gameOverLines;
    private String warehouseImageName;
    private byte goodsIndex;
    private byte goodsCount;
    private String title2;
    private Image[] stationImages;
    private Image footerImage;
    private Image countDigits;
    private String hpImagePath;
    private String moneyImagePath;
    private String bannerText;
    private String[] menuItems;
    private String[] hintItems;
    private String[] numItems;
    private Image[] dayDigits;
    private Image hospitalImage;
    private Image hospitalMouseImage;
    private Image treatmentImage;
    private String hospitalImageName;
    private String hospitalMouseName;
    private String treatmentName;
    private String[] treatmentHints;
    private Image bankImage;
    private Image takeImage;
    private Image debtImage;
    private Image savingsImage;
    private String bankImageName;
    private String takeImageName;
    private String savingsImageName;
    private String debtImageName;
    private short cursorY;
    private String[] accessTexts;
    private Image warehouseImage;
    private Image multiplyImage;
    private String subwayImageName;
    private Image subwayImage;
    private String orbitImageName;
    private Image orbitImage;
    private String[] marketNames;
    private short totalGoods;
    /**
     * Shared by all instances. It is true while the amount prompt is open.
     */
    protected static boolean active;
    private int affordable;
    /**
     * balance, bestGold, dayProgress, energy, savings and debt are static, so they carry
     * over when a level is reloaded and are shared by every GameScreen.
     *
     * Static, so every instance reads and changes the same money.
     */
    protected static int balance;
    public short capacity;
    /**
     * A buy only passes when the amount fits in capacity - usedCapacity. A sell clamps this back to
     * 0 instead of letting it go negative.
     */
    private short usedCapacity;
    /**
     * Starts at 100 and is static, so it persists across screens. Falling below 60 while state is 5
     * leaves that state.
     *
     * A byte, so the value stays within -128 to 127.
     *
     * Purchases in handleKey add at most 100 - energy, so energy never rises past 100 through
     * them.
     *
     * This is static, so the level carries across screen instances. State 6 only ever tops it up to
     * 100, which keeps it inside byte range.
     */
    static byte energy = 100;
    static int savings;
    static int debt;
    private Image keypadImage;
    private Image[] highlightFrames;
    /**
     * Starts outside the 0 to 11 range that the highlight drawing accepts, which keeps the highlight
     * frame hidden.
     *
     * Index of the keypad highlight frame. Keys 1 to 9 use 0 to 8, delete uses 9 and zero uses 10.
     * Every finished or cancelled entry writes 12.
     */
    private byte highlightIndex = 13;
    private short highlightX;
    private short highlightY;
    private String[] labels;
    private Image[] sliderImages;
    private byte menuCursor;
    /**
     * Static. It picks which of the two status texts the menu shows.
     */
    static boolean musicOff;
    private String[] helpLines; //Display Help Text
    private Image signImage;
    /**
     * Blink and bob counter. It advances by animStep and wraps at 400. Values below 200 count as
     * the visible half.
     */
    private short animTick = 0;
    /**
     * At 50, one 400-tick cycle takes 8 frames on the market screen and 9 where the counter wraps
     * separately.
     */
    private byte animStep = 50;
    private byte digitCount;	//keyboard input count
    /**
     * Empty until a count is entered. The dialogs skip drawing the number while it is empty.
     *
     * Typed amount as text, where "" means nothing has been entered. The confirm branches check for
     * "" before calling Integer.parseInt on it.
     */
    private String countText = "";
    private boolean selling;
    /**
     * Drawn as a number beside signImage on every HUD. As a byte it holds at most 127.
     */
    private static byte lastDay = 40;
    private boolean prefilled;
    private String message;
    private byte listIndex;
    protected static boolean depositMode; //Deposit mode
    private boolean confirmed;
    protected static boolean sellArmed;
    private boolean buyArmed;
    private boolean moneyShort;
    private String dialogText = "";
    private boolean confirmPending;
    private short arrowMinX;
    private short arrowMaxX;
    private byte sliderIndex;
    private short rowSpacing;
    private short animX;
    /**
     * Last digit keyed; set back to 11 whenever a digit is deleted.
     *
     * Last digit pressed on the keypad. Delete writes 11 back.
     */
    private byte lastDigit = 11;
    /**
     * Entry buffer. State 8 writes up to index 7, so it needs at least eight slots or the eighth
     * digit throws ArrayIndexOutOfBoundsException.
     */
    private byte[] digits;
    private byte maxBuy;
    protected static int bestGold;
    private boolean startLevelOne;
    private boolean startLevelTwo;
    private boolean startLevelThree;
    private boolean startLevelFive;
    private boolean startLevelFour;
    /**
     * Price of one energy point. Up to 99 points cost at most 297000, well inside an int.
     *
     * Price per unit in state 6, so 5 units cost 15000.
     */
    private short unitPrice = 3000;
    /**
     * Capacity added per purchase; each unit costs buyPrice.
     */
    private byte buyAmount = 10;
    /**
     * With buyAmount 10, one purchase in state 7 costs 10 × 10000 = 100000.
     */
    private short buyPrice = 10000;
    private static byte recordCount;
    private short packedRow;
    private short pendingAmount;
    /**
     * Saved with the best money by SaveManager and read back when the menu loads the save.
     */
    protected static short level;
    protected static short stage;
    /**
     * Merchandise of type 3 in the shop can be bought only while this is false.
     */
    static boolean goodsAvailable;

    /**
     * A new game: the opening values, the pictures that every screen shares and the keypad grid
     * for taps, then the hub loads in the background while the loading bar shows.
     */
    public GameScreen() {
        Main.resetState();
        capacity = 100;
        configText = Layout.readText("/txt/game.txt");
        inventory = new GoodsItem[10];
        displaySlots = new GoodsItem[10];
        digits = new byte[8];
        random = new Random();
        stationImages = new Image[8];
        String[] sliderNames = Layout.getValues(configText, "slider");
        sliderImages = new Image[3];
        for (int i = 0; i < sliderImages.length; i++) {
            sliderImages[i] = Layout.loadImage(sliderNames[i]);
        }
        signImage = Layout.loadImage(Layout.getValue(configText, "sign"));
        // The keypad is three cells wide and four tall, at the right edge from gridY down. Its
        // highlight frames are the cells of the pressed picture, in the same order.
        keypadImage = Layout.loadImage(Layout.getValue(configText, "keypad"));
        Image pressed = Layout.loadImage(Layout.getValue(configText, "keypadPressed"));
        cellWidth = (short) (keypadImage.getWidth() / 3);
        cellHeight = (short) (keypadImage.getHeight() / 4);
        gridX = (short) (MainCanvas.instance.screenWidth - keypadImage.getWidth());
        highlightFrames = new Image[12];
        for (int i = 0; i < highlightFrames.length; i++) {
            highlightFrames[i] = Image.createImage(pressed, i % 3 * cellWidth, i / 3 * cellHeight, cellWidth, cellHeight, Sprite.TRANS_NONE);
        }
        state = 1;
        new LevelLoader(this);
    }

    /**
     * Hub loader, ending in state 2: the station's header, the six-stop footer with the slider at
     * its stop, the savings and debt rows, the HUD and the in-game menu texts.
     */
    public final void loadHub() {
        releaseAll();
        loadStep = 0;
        String[] stationNames = Layout.getValues(configText, "stationImage");
        for (int i = 0; i < stationImages.length; i++) {
            stationImages[i] = Layout.loadImage(stationNames[i]);
        }
        loadStep = 30;
        footerImage = Layout.loadImage(Layout.getValue(configText, "footerImage"));
        footerOverlay = Layout.loadImage(Layout.getValue(configText, "footerOverlay"));
        footerLeftImage = Layout.loadImage(Layout.getValue(configText, "footerLeft"));
        clipX = (short) ((MainCanvas.instance.screenWidth - footerImage.getWidth()) / 2 + footerImage.getWidth() / 6 * sliderIndex);
        savingsImageName = Layout.getValue(configText, "savingsImage");
        debtImageName = Layout.getValue(configText, "debtImage");
        savingsImage = Layout.loadImage(savingsImageName);
        debtImage = Layout.loadImage(debtImageName);
        menuItems = Layout.getValues(configText, "gameMenu");
        loadStep = 60;
        hpImagePath = Layout.getValue(configText, "hp");
        moneyImagePath = Layout.getValue(configText, "moneyImage");
        hpImage = Layout.loadImage(hpImagePath);
        coinIcon = Layout.loadImage(moneyImagePath);
        numItems = Layout.getValues(configText, "numImage");
        if ((Main.phonemodel != null && Main.phonemodel.equals("N7370")) || (Main.phonemodel != null && Main.phonemodel.equals("N6101"))
                || (Main.phonemodel != null && Main.phonemodel.equals("N6230I"))) {
            digitOne = Layout.loadImage(numItems[1]);
            digitSprites = Layout.loadImage(numItems[0]);
            digitTwo = Layout.loadImage(numItems[2]);
            countDigits = digitOne;
        } else {
            numFrames0 = cutDigits(numItems[0]);
            goldDigits = cutDigits(numItems[2]);
            dayDigits = cutDigits(numItems[1]);
        }
        loadStep = 100;
        state = 2;
    }

    /** The 11 glyphs of a digit strip, cut as the other loaders cut them. */
    private Image[] cutDigits(String name) {
        Image strip = Layout.loadImage(name);
        Image[] frames = new Image[11];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = Image.createImage(strip, i * 6, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
        }
        return frames;
    }


    /**
     * Rebuilds the market from configText on every call. It reads all keys, loads every image
     * again, creates ten fresh GoodsItem objects, decides which goods are shown, and sets state to
     * 5 or 9. loadStep rises from 0 to 100 along the way. configText must hold at least ten goods,
     * ten goods images and ten price rows of two values, because indices 0..9 are read without
     * checks.
     */
    public final void loadMarket() {

        // ready is set before any loading, so it is already true if a load below throws.
        ready = true;
        arrowBoundsSet = false;
        loadStep = 0;

        goodNames = Layout.getEntries(configText, "goods:", "end", "=");
        goodsImageKeys = Layout.getValues(configText, "goodsImage");
        digitImageNames = Layout.getValues(configText, "numImage");
        mouseImageNames = Layout.getValues(configText, "mouse");
        businessKey = Layout.getValue(configText, "businessImage");
        buyKeys = Layout.getValues(configText, "buyImage");
        sellKeys = Layout.getValues(configText, "sellImage");
        loadStep = 10;
        fireImageName = Layout.getValue(configText, "fireImage");
        returnImageName = Layout.getValue(configText, "returnImage");
        // This key is matched literally against the config text, including its non-ASCII
        // characters.
        eventData = Layout.readByteList(configText, "事件");
        marketKey = Layout.getValue(configText, "marketImage");
        hpImageName = Layout.getValue(configText, "hp");
        moneyImageName = Layout.getValue(configText, "moneyImage");
        marketTitles = Layout.getValues(configText, "MarketName");
        loadStep = 20;
        // The cursor path is fixed here rather than read from the config.
        cursorImage = Layout.loadImage("/game/cursor.ps");
        billKey = Layout.getValue(configText, "bill");
        backgroundImage = Layout.loadImage(billKey);
        // Only the loaded image is kept; the key is not needed after this point.
        billKey = null;
        hpImage = Layout.loadImage(hpImageName);
        coinIcon = Layout.loadImage(moneyImageName);
        marketImage = Layout.loadImage(marketKey);

        // These phone models keep the digit strips whole instead of cutting them into frames
        if ((Main.phonemodel != null && Main.phonemodel.equals("N7370"))
                || ((Main.phonemodel != null && Main.phonemodel.equals("N6101"))) || (Main.phonemodel != null && Main.phonemodel
                .equals("N6230I"))) {
            // On these models the whole strips stay in digitSprites, digitOne and digitTwo, and
            // numFrames0, numFrames1 and goldDigits are never built. On all other models it is the
            // other way round, so this method never fills both sets of fields.
            digitOne = Layout.loadImage(digitImageNames[1]);
            digitSprites = Layout.loadImage(digitImageNames[0]);
            digitTwo = Layout.loadImage(digitImageNames[2]);
        } else {

            digitOne = Layout.loadImage(digitImageNames[1]);
            numFrames1 = new Image[11];
            for (int i = 0; i < 11; i++) {
                // Frames are taken at x = i * 6 using the literal 6, not frameWidth, and there are
                // 11 of them. Each strip must therefore be at least 66 px wide and frameHeight (7)
                // high; frame 10 covers x 60..65. Changing frameWidth alone changes the frame size
                // but not the spacing.
                numFrames1[i] = Image.createImage(digitOne, i * 6, 0,
                        frameWidth, frameHeight, Sprite.TRANS_NONE);
            }
            // Only the cut frames are kept after this; the whole strip is no longer referenced.
            digitOne = null;

            digitSprites = Layout.loadImage(digitImageNames[0]);

            loadStep = 30;
            digitSprites = Layout.loadImage(digitImageNames[0]);
            numFrames0 = new Image[11];
            for (int i = 0; i < 11; i++) {
                numFrames0[i] = Image.createImage(digitSprites, i * 6, 0,
                        frameWidth, frameHeight, Sprite.TRANS_NONE);
            }
            digitSprites = null;

            digitTwo = Layout.loadImage(digitImageNames[2]);
            digitTwo = Layout.loadImage(digitImageNames[2]);
            goldDigits = new Image[11];
            for (int i = 0; i < 11; i++) {
                goldDigits[i] = Image.createImage(digitTwo, i * 6, 0,
                        frameWidth, frameHeight, Sprite.TRANS_NONE);
            }
            digitTwo = null;
        }

        loadStep = 40;
        // The mouse, buyImage and sellImage lists each need two entries, because index 0 and index
        // 1 are loaded as separate images.
        mouseUpImage = Layout.loadImage(mouseImageNames[0]);
        mouseDownImage = Layout.loadImage(mouseImageNames[1]);

        businessImage = Layout.loadImage(businessKey);
        buyImage = Layout.loadImage(buyKeys[0]);
        sellImage = Layout.loadImage(sellKeys[0]);
        buyPressedImage = Layout.loadImage(buyKeys[1]);
        sellPressedImage = Layout.loadImage(sellKeys[1]);

        fireImage = Layout.loadImage(fireImageName);
        returnImage = Layout.loadImage(returnImageName);
        goodsImages = new Image[10];

        loadStep = 50;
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

        // One price range per good: [0] is the minimum, [1] the modulus for the random roll
        int[][] priceTable = Layout.readIntTable(configText, "price:", "priceEnd", "=");
        goodsRangeA = priceTable[0];
        goodsRangeB = priceTable[1];
        goodsRangeC = priceTable[2];
        goodsRangeD = priceTable[3];
        goodsRangeE = priceTable[4];
        goodsRangeF = priceTable[5];
        goodsRangeG = priceTable[6];
        goodsRangeH = priceTable[7];
        goodsRangeI = priceTable[8];
        goodsRangeJ = priceTable[9];

        loadStep = 60;
        goodsWidth = Layout.readShort(configText, "goodsImageWidth");
        goodsHeight = Layout.readShort(configText, "goodsImageHeight");
        Layout.readNumber(configText, "goodsY");

        goodsSlots = new GoodsItem[10];
        goodsSlots[0] = new GoodsItem(goodsImages[0], goodsWidth, goodsHeight,
                goodNames[0], 1, (short) 1);
        goodsSlots[1] = new GoodsItem(goodsImages[1], goodsWidth, goodsHeight,
                goodNames[1], 1, (short) 1);
        goodsSlots[2] = new GoodsItem(goodsImages[2], goodsWidth, goodsHeight,
                goodNames[2], 1, (short) 1);
        goodsSlots[3] = new GoodsItem(goodsImages[3], goodsWidth, goodsHeight,
                goodNames[3], 1, (short) 1);
        goodsSlots[4] = new GoodsItem(goodsImages[4], goodsWidth, goodsHeight,
                goodNames[4], 1, (short) 1);
        goodsSlots[5] = new GoodsItem(goodsImages[5], goodsWidth, goodsHeight,
                goodNames[5], 1, (short) 1);
        goodsSlots[6] = new GoodsItem(goodsImages[6], goodsWidth, goodsHeight,
                goodNames[6], 1, (short) 1);
        goodsSlots[7] = new GoodsItem(goodsImages[7], goodsWidth, goodsHeight,
                goodNames[7], 1, (short) 1);
        goodsSlots[8] = new GoodsItem(goodsImages[8], goodsWidth, goodsHeight,
                goodNames[8], 1, (short) 1);
        goodsSlots[9] = new GoodsItem(goodsImages[9], goodsWidth, goodsHeight,
                goodNames[9], 1, (short) 1);

        // There are three outcomes. With resetOnEnter and dayProgress below 40, counts are
        // re-rolled and eight or nine goods are shown. Below 40 without resetOnEnter, only state 5
        // is set. At dayProgress 40 or more, counts are re-rolled and all ten goods are shown,
        // whatever resetOnEnter is. displaySlots and random must already be set before this method
        // runs.
        if (resetOnEnter && dayProgress < 40) {
            shownGoods = 0;
            for (int i = 0; i < displaySlots.length; i++) {
                displaySlots[i] = null;
            }

            // Math.abs runs before the cast to short, so a stored roll can still be negative:
            // nextInt 40000 gives abs 40000, which becomes -25536 as a short. The Math.abs around
            // each modulo below is what keeps the counts from going negative.
            rollA = (short) Math.abs(random.nextInt());
            rollB = (short) Math.abs(random.nextInt());
            rollC = (short) Math.abs(random.nextInt());
            rollD = (short) Math.abs(random.nextInt());
            rollE = (short) Math.abs(random.nextInt());
            rollF = (short) Math.abs(random.nextInt());
            rollG = (short) Math.abs(random.nextInt());
            rollH = (short) Math.abs(random.nextInt());
            rollI = (short) Math.abs(random.nextInt());
            rollJ = (short) Math.abs(random.nextInt());

            loadStep = 70;
            // Count is |roll % range[1]|, so 0 to range[1]-1. A value below range[0] has range[0]
            // added to it rather than being clamped. With range {5, 20}, roll 3 gives 8 and roll
            // 12 stays 12, so 5..9 can each be reached two ways. range[1] must be non-zero, or %
            // throws ArithmeticException.
            goodsSlots[0].price = Math.abs(rollA % goodsRangeA[1]);
            if (goodsSlots[0].price < goodsRangeA[0]) {
                goodsSlots[0].price = goodsSlots[0].price + goodsRangeA[0];
            }

            goodsSlots[1].price = Math.abs(rollB % goodsRangeB[1]);
            if (goodsSlots[1].price < goodsRangeB[0]) {
                goodsSlots[1].price = goodsSlots[1].price + goodsRangeB[0];
            }

            goodsSlots[2].price = Math.abs(rollC % goodsRangeC[1]);
            if (goodsSlots[2].price < goodsRangeC[0]) {
                goodsSlots[2].price = goodsSlots[2].price + goodsRangeC[0];
            }

            goodsSlots[3].price = Math.abs(rollD % goodsRangeD[1]);
            if (goodsSlots[3].price < goodsRangeD[0]) {
                goodsSlots[3].price = goodsSlots[3].price + goodsRangeD[0];
            }

            goodsSlots[4].price = Math.abs(rollE % goodsRangeE[1]);
            if (goodsSlots[4].price < goodsRangeE[0]) {
                goodsSlots[4].price = goodsSlots[4].price + goodsRangeE[0];
            }

            goodsSlots[5].price = Math.abs(rollF % goodsRangeF[1]);
            if (goodsSlots[5].price < goodsRangeF[0]) {
                goodsSlots[5].price = goodsSlots[5].price + goodsRangeF[0];
            }

            goodsSlots[6].price = Math.abs(rollG % goodsRangeG[1]);
            if (goodsSlots[6].price < goodsRangeG[0]) {
                goodsSlots[6].price = goodsSlots[6].price + goodsRangeG[0];
            }

            goodsSlots[7].price = Math.abs(rollH % goodsRangeH[1]);
            if (goodsSlots[7].price < goodsRangeH[0]) {
                goodsSlots[7].price = goodsSlots[7].price + goodsRangeH[0];
            }

            goodsSlots[8].price = Math.abs(rollI % goodsRangeI[1]);
            if (goodsSlots[8].price < goodsRangeI[0]) {
                goodsSlots[8].price = goodsSlots[8].price + goodsRangeI[0];
            }

            goodsSlots[9].price = Math.abs(rollJ % goodsRangeJ[1]);
            if (goodsSlots[9].price < goodsRangeJ[0]) {
                goodsSlots[9].price = goodsSlots[9].price + goodsRangeJ[0];
            }

            loadStep = 80;
            // Two goods are left out of the market this time
            itemIndex = (byte) Math.abs(rollB % 10);
            if (itemIndex < 6) {
                slotAlt = (byte) (itemIndex + 3);
            } else {
                slotAlt = (byte) (itemIndex - 3);
            }

            // This writes up to index 9, so displaySlots needs at least ten entries. With exactly
            // ten, eight of them are filled here.
            for (int i = 0; i < goodsSlots.length; i++) {
                if (i != itemIndex && i != slotAlt) {
                    displaySlots[i] = goodsSlots[i];
                }
            }

            // Pack the remaining goods to the front of the slots
            for (int i = 0; i < displaySlots.length; i++) {
                // The remaining goods keep their order. With ten slots the eight goods end up in
                // 0..7, and slots 8 and 9 stay null for a possible put-back.
                if (displaySlots[i] == null) {
                    for (int j = i + 1; j < displaySlots.length; j++) {
                        if (displaySlots[j] != null) {
                            displaySlots[i] = displaySlots[j];
                            displaySlots[j] = null;
                            break;
                        }
                    }
                }
            }

            actionIndex = (byte) Math.abs(rollA % 50);

            // The good picked by the roll is put back if it was left out
            matchCount = 0;
            // actionIndex 0..19 picks good actionIndex / 2 (7 picks good 3), and 20..49 picks
            // none. matchCount counts the shown goods before the first null or the first good
            // named like the pick. It reaches 8 only when none of the eight shown goods has that
            // name, meaning the pick was one of the two left out. The pick then goes into the
            // first null slot, which is index 8 with ten slots. This relies on goodNames being
            // distinct and on exactly eight goods being shown; matchCount stays below 8 when the
            // pick is already shown.
            if (actionIndex == 0 || actionIndex == 1) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[0])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[0];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 2 || actionIndex == 3) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[1])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[1];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 4 || actionIndex == 5) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[2])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[2];
                            matchCount = 0;
                            break;
                        }
                    }
                }

            } else if (actionIndex == 6 || actionIndex == 7) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[3])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[3];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 8 || actionIndex == 9) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[4])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[4];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 10 || actionIndex == 11) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[5])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[5];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 12 || actionIndex == 13) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[6])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[6];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 14 || actionIndex == 15) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[7])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[7];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 16 || actionIndex == 17) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[8])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[8];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            } else if (actionIndex == 18 || actionIndex == 19) {
                for (int i = 0; i < displaySlots.length; i++) {
                    if (displaySlots[i] != null) {
                        if (!displaySlots[i].name.equals(goodNames[9])) {
                            matchCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (matchCount == 8) {
                    for (int i = 0; i < displaySlots.length; i++) {
                        if (displaySlots[i] == null) {
                            displaySlots[i] = goodsSlots[9];
                            matchCount = 0;
                            break;
                        }
                    }
                }
            }

            if (endEventFlag) {
                endEventFlag = false;
            }
            // shownGoods was zeroed at the start of this branch. It ends as the number of shown
            // goods: 8, or 9 after a put-back.
            for (int i = 0; i < displaySlots.length; i++) {
                if (displaySlots[i] != null) {
                    shownGoods++;
                }
            }

            if (actionIndex >= 50) {
                state = 5;
            } else {
                // The goodsEvent section is read only on the path that sets state 9.
                eventKeys = Layout.getEntries(configText, "goodsEvent:", "end", "=");
                state = 9;
            }

            loadStep = 90;
        } else {
            if (dayProgress < 40) {
                // Here displaySlots is left untouched, so it still holds GoodsItem objects from an
                // earlier call, not the ones just built into goodsSlots, and their counts are not
                // re-rolled.
                state = 5;

            } else {

                // From dayProgress 40 on, all ten goods are shown with none left out or put back,
                // and shownGoods is fixed at 10 to match.
                shownGoods = 10;
                for (int i = 0; i < displaySlots.length; i++) {
                    displaySlots[i] = goodsSlots[i];
                }

                rollA = (short) Math.abs(random.nextInt());
                rollB = (short) Math.abs(random.nextInt());
                rollC = (short) Math.abs(random.nextInt());
                rollD = (short) Math.abs(random.nextInt());
                rollE = (short) Math.abs(random.nextInt());
                rollF = (short) Math.abs(random.nextInt());
                rollG = (short) Math.abs(random.nextInt());
                rollH = (short) Math.abs(random.nextInt());
                rollI = (short) Math.abs(random.nextInt());
                rollJ = (short) Math.abs(random.nextInt());

                // In this branch actionIndex only chooses the state set below; it does not change
                // which goods are shown.
                actionIndex = (byte) Math.abs(rollA % 50);
                goodsSlots[0].price = Math.abs(rollA % goodsRangeA[1]);
                if (goodsSlots[0].price < goodsRangeA[0]) {
                    goodsSlots[0].price = goodsSlots[0].price + goodsRangeA[0];
                }

                goodsSlots[1].price = Math.abs(rollB % goodsRangeB[1]);
                if (goodsSlots[1].price < goodsRangeB[0]) {
                    goodsSlots[1].price = goodsSlots[1].price + goodsRangeB[0];
                }

                goodsSlots[2].price = Math.abs(rollC % goodsRangeC[1]);
                if (goodsSlots[2].price < goodsRangeC[0]) {
                    goodsSlots[2].price = goodsSlots[2].price + goodsRangeC[0];
                }

                goodsSlots[3].price = Math.abs(rollD % goodsRangeD[1]);
                if (goodsSlots[3].price < goodsRangeD[0]) {
                    goodsSlots[3].price = goodsSlots[3].price + goodsRangeD[0];
                }

                goodsSlots[4].price = Math.abs(rollE % goodsRangeE[1]);
                if (goodsSlots[4].price < goodsRangeE[0]) {
                    goodsSlots[4].price = goodsSlots[4].price + goodsRangeE[0];
                }

                goodsSlots[5].price = Math.abs(rollF % goodsRangeF[1]);
                if (goodsSlots[5].price < goodsRangeF[0]) {
                    goodsSlots[5].price = goodsSlots[5].price + goodsRangeF[0];
                }

                goodsSlots[6].price = Math.abs(rollG % goodsRangeG[1]);
                if (goodsSlots[6].price < goodsRangeG[0]) {
                    goodsSlots[6].price = goodsSlots[6].price + goodsRangeG[0];
                }

                goodsSlots[7].price = Math.abs(rollH % goodsRangeH[1]);
                if (goodsSlots[7].price < goodsRangeH[0]) {
                    goodsSlots[7].price = goodsSlots[7].price + goodsRangeH[0];
                }

                goodsSlots[8].price = Math.abs(rollI % goodsRangeI[1]);
                if (goodsSlots[8].price < goodsRangeI[0]) {
                    goodsSlots[8].price = goodsSlots[8].price + goodsRangeI[0];
                }

                goodsSlots[9].price = Math.abs(rollJ % goodsRangeJ[1]);
                if (goodsSlots[9].price < goodsRangeJ[0]) {
                    goodsSlots[9].price = goodsSlots[9].price + goodsRangeJ[0];
                }

                loadStep = 95;
                endEventFlag = false;

                if (actionIndex >= 50) {
                    state = 5;
                } else {
                    eventKeys = Layout.getEntries(configText, "goodsEvent:", "end", "=");
                    state = 9;
                }

            }
        }
        // stationIndex 0..7 selects the market name. Any other value leaves currentMarketName as it
        // was, which is null on the first call. marketTitles needs an entry at stationIndex.
        if (stationIndex == 0) {
            currentMarketName = marketTitles[0];
        } else if (stationIndex == 1) {
            currentMarketName = marketTitles[1];
        } else if (stationIndex == 2) {
            currentMarketName = marketTitles[2];
        } else if (stationIndex == 3) {
            currentMarketName = marketTitles[3];
        } else if (stationIndex == 4) {
            currentMarketName = marketTitles[4];
        } else if (stationIndex == 5) {
            currentMarketName = marketTitles[5];
        } else if (stationIndex == 6) {
            currentMarketName = marketTitles[6];
        } else if (stationIndex == 7) {
            currentMarketName = marketTitles[7];
        }

        // The selection and heldQuantity restart at 0 on every call.
        selectedSlot = 0;

        heldQuantity = 0;

        // loadStep reaches 100 only when the whole method has run. A throw earlier leaves it at
        // the last step reached.
        loadStep = 100;

    }

    /**
     * Loads and releases the images and text for each game screen, reading names from configText. Each
     * loader moves loadStep from 0 to 100 as it goes and sets state to that screen's code only as its
     * last step.
     */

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
		hpImagePath = Layout.getValue(configText, "hp");
		moneyImagePath = Layout.getValue(configText, "moneyImage");
		orbitImageName = Layout.getValue(configText, "orbitImage");
		mouseImageNames = Layout.getValues(configText, "mouse");
		marketNames = Layout.getValues(configText, "MarketName");
		numItems = Layout.getValues(configText, "numImage");
		loadStep = 20;
		orbitImage = Layout.loadImage(orbitImageName);
		subwayImage = Layout.loadImage(subwayImageName);
		loadStep = 30;
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		loadStep = 40;
		hpImage = Layout.loadImage(hpImagePath);
		coinIcon = Layout.loadImage(moneyImagePath);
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
		// fireImage must be loaded before this point, since leftArrowX takes its width.
		leftArrowX = (short) fireImage.getWidth();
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
		hpImagePath = Layout.getValue(configText, "hp");
		moneyImagePath = Layout.getValue(configText, "moneyImage");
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
		treatmentImage = Layout.loadImage(treatmentName);
		loadStep = 50;
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		loadStep = 60;
		hpImage = Layout.loadImage(hpImagePath);
		coinIcon = Layout.loadImage(moneyImagePath);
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

	/** Whether any inventory slot holds goods; a sale empties its slot in place. */
	private boolean holdsGoods() {
		for (int i = 0; i < inventory.length; i++) {
			if (inventory[i] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Goods screen loader, ending in state 7. arrowBoundsSet is cleared here and this method never
	 * sets it back.
	 */
	public final void loadGoods() {
		releaseAll();
		arrowBoundsSet = false;
		loadStep = 0;
		goodsCount = 0;
		goodsIndex = 0;
		goodNames = Layout.getEntries(configText, "goods:", "end", "=");
		goodsImageKeys = Layout.getValues(configText, "goodsImage");
		warehouseImageName = Layout.getValue(configText, "warehouseImage");
		hpImagePath = Layout.getValue(configText, "hp");
		loadStep = 10;
		moneyImagePath = Layout.getValue(configText, "moneyImage");
		fireImageName = Layout.getValue(configText, "fireImage");
		returnImageName = Layout.getValue(configText, "returnImage");
		numItems = Layout.getValues(configText, "numImage");
		mouseImageNames = Layout.getValues(configText, "mouse");
		loadStep = 20;
		multiplyImage = Layout.loadImage("/game/multiply.ps");
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		hpImage = Layout.loadImage(hpImagePath);
		coinIcon = Layout.loadImage(moneyImagePath);
		loadStep = 30;
		warehouseImage = Layout.loadImage(warehouseImageName);
		loadStep = 40;
		// goodsImageKeys needs ten entries. The goods images are loaded only when inventory is
		// non-null.
		if (inventory != null) {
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
		// leftArrowX 10 and rightArrowX 100.
		leftArrowX = (short) (goodsImages[0].getWidth() / 2);
		rightArrowX = (short) (goodsImages[0].getWidth() * 5);
		loadStep = 60;
		// inventory must be non-null when this runs, because its length is read even when the image
		// block above was skipped. goodsCount counts only non-null slots and was reset to 0 above,
		// so repeated loads do not add up. The held stacks move to the front, in order, so that
		// inventory[0 .. goodsCount - 1] are the ones the warehouse shows and pages.
		for (int count = 0; count < inventory.length; count++) {
			if (inventory[count] != null) {
				GoodsItem held = inventory[count];
				inventory[count] = null;
				inventory[goodsCount++] = held;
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
		hpImagePath = Layout.getValue(configText, "hp");
		moneyImagePath = Layout.getValue(configText, "moneyImage");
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
		savingsImage = Layout.loadImage(savingsImageName);
		debtImage = Layout.loadImage(debtImageName);
		loadStep = 30;
		bankImage = Layout.loadImage(bankImageName);
		takeImage = Layout.loadImage(takeImageName);
		loadStep = 40;
		fireImage = Layout.loadImage(fireImageName);
		returnImage = Layout.loadImage(returnImageName);
		loadStep = 50;
		hpImage = Layout.loadImage(hpImagePath);
		coinIcon = Layout.loadImage(moneyImagePath);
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
		// returnImage and takeImage must be loaded before this line. For example, a screen 208 px
		// high with a 20 px return image and a 16 px take image gives 208 - 20 - 16 + 2 = 174.
		cursorY = (short) (MainCanvas.instance.screenHeight - returnImage.getHeight() - takeImage.getHeight() + 2);
		loadStep = 100;
		state = 8;
	}


	/**
	 * Game-over loader, ending in state 10. It does not call releaseAll, so the previous screen's
	 * assets stay referenced alongside these until releaseGameOverResources clears this set.
	 */
	public final void loadGameOver() {
		loadStep = 0;
		endText = Layout.readText("/txt/gameEnd.txt");
		loadStep = 10;
		gameOverLines = Layout.getValues(endText, "gameOver");
		loadStep = 20;
		fireImageName = Layout.getValue(configText, "fireImage");
		loadStep = 30;
		returnImageName = Layout.getValue(configText, "returnImage");
		loadStep = 40;
		hpImagePath = Layout.getValue(configText, "hp");
		moneyImagePath = Layout.getValue(configText, "moneyImage");
		loadStep = 50;
		overText = Layout.getSection(endText, "over:", "end");
		numItems = Layout.getValues(configText, "numImage");
		loadStep = 60;
		// The text is wrapped to the screen width less 5 px. The raw section is then dropped,
		// since only the wrapped lines are kept.
		overLines = Layout.wrapText(overText, "\r\n", MainCanvas.instance.screenWidth - 5);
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
		hpImage = Layout.loadImage(hpImagePath);
		loadStep = 90;
		coinIcon = Layout.loadImage(moneyImagePath);
		loadStep = 100;
		state = 10;
	}

	/**
	 * Victory loader, ending in state 11. Like loadGameOver it skips releaseAll;
	 * releaseEndResources clears what it sets.
	 */
	public final void loadVictory() {
		loadStep = 0;
		// The winning money enters the wealth ranking, under a fixed name since the game has no
		// name entry.
		RecordStoreUtil.add(balance, "玩家");
		endText = Layout.readText("/txt/gameEnd.txt");
		gameEndText = Layout.getValue(endText, "gameEnd");
		loadStep = 10;
		fireImageName = Layout.getValue(configText, "fireImage");
		loadStep = 20;
		returnImageName = Layout.getValue(configText, "returnImage");
		numItems = Layout.getValues(configText, "numImage");
		loadStep = 30;
		hpImagePath = Layout.getValue(configText, "hp");
		moneyImagePath = Layout.getValue(configText, "moneyImage");
		loadStep = 40;
		victoryText = Layout.getSection(endText, "victory:", "end");
		loadStep = 50;
		// The text is wrapped to the screen width less 5 px, and victoryText is dropped once the
		// lines exist.
		victoryLines = Layout.wrapText(victoryText, "\r\n", MainCanvas.instance.screenWidth - 5);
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
		hpImage = Layout.loadImage(hpImagePath);
		loadStep = 90;
		coinIcon = Layout.loadImage(moneyImagePath);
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
		countDigits = null;
		numFrames0 = null;
		numFrames1 = null;
		goldDigits = null;
		dayDigits = null;
		hpImagePath = null;
		moneyImagePath = null;
		bannerText = null;
		hintItems = null;
		title2 = null;
		menuItems = null;
		hpImage = null;
		coinIcon = null;
		footerImage = null;
		footerLeftImage = null;
		footerOverlay = null;
		savingsImageName = null;
		debtImageName = null;
		savingsImage = null;
		debtImage = null;
		// stationImages must already be an array here, because its length is read without a null
		// check. Its slots are cleared but the array itself is kept.
		for (int index = 0; index < stationImages.length; index++) {
			stationImages[index] = null;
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
		hpImagePath = null;
		moneyImagePath = null;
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
		hpImagePath = null;
		moneyImagePath = null;
		gameOverImages = null;
		fireImage = null;
		returnImage = null;
		hpImage = null;
	}


  /**
   * Applies the logic for the current state once per frame, then draws. Because it runs on every
   * repaint, the one-time changes in state 9 depend on endEventFlag.
   */
  public final void paint(Graphics graphics) {
    // States 1 to 4 have no logic and only draw.
    if (state == 1) {
      paintScreen(graphics);
      return;
    }
    if (state == 2) {
      paintScreen(graphics);
      return;
    }
    if (state == 3) {
      paintScreen(graphics);
      return;
    }
    if (state == 4) {
      paintScreen(graphics);
      return;
    }
    if (state == 5) {
      if (active) {
        // The branches for 0 to 9 are identical. Any other selectedSlot leaves affordable and
        // heldQuantity as they were, and displaySlots must hold at least selectedSlot + 1 entries.
        if (selectedSlot == 0) {
          // amount must be nonzero or this division throws ArithmeticException. Example: balance
          // 250 at price 30 gives 8. With capacity 20 and usedCapacity 15, only 5 fit, so the cap
          // below sets affordable to 5.
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
          
            // If several entries share the name, the last one's quantity wins. If none match,
            // heldQuantity keeps its previous value.
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)) {
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 1) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)) {
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 2) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)){
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 3) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)){
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 4) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)){
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 5) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)){
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 6) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)) {
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 7) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)){
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 8) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)){
              heldQuantity = inventory[i].quantity;
            }
          }
        }
        else if (selectedSlot == 9) {
          affordable = balance / displaySlots[selectedSlot].price;
          if (affordable >= capacity - usedCapacity)
            affordable = capacity - usedCapacity;

          for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null)
              continue;
            if (inventory[i].name.equals(displaySlots[selectedSlot].name)){
              heldQuantity = inventory[i].quantity;
            }
          }
        }
      }
      // Once energy falls below 60, the screen switches to kind 7 and state 1 and builds a
      // MenuScreen. The paintScreen call at the end still runs in the same frame, now with state
      // 1.
      if (energy < 60) {
        kind = 7;
        state = 1;
        new LevelLoader(this);
      }
    }
    else if (state == 9) {
      // paint runs every frame while state is 9, so endEventFlag makes each event apply once.
      // Nothing in this method clears it. For events 0-19 the flag is set only when a displaySlots
      // name matches, so with no match the lookup runs again next frame.
      if (actionIndex == 0 && !endEventFlag) {
        // Only the first displaySlots entry whose name equals the event's name is changed. Every
        // entry must be non-null, since name is read from each one in turn.
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[0])) {
            // The price becomes the base value times the event factor, for example 40 * 3 = 120.
            // Index 1 of each range array is the base used by every event in 0-19.
            displaySlots[i].price = goodsRangeA[1] * eventData[0];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 1 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[0])) {
            // Odd events divide instead of multiplying and truncate, for example 40 / 3 = 13.
            // eventData at that index must not be zero.
            displaySlots[i].price = goodsRangeA[1] / eventData[1];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 2 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[1])) {
            displaySlots[i].price = goodsRangeB[1] * eventData[2];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 3 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[1])) {
            displaySlots[i].price = goodsRangeB[1] / eventData[3];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 4 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[2])) {
            displaySlots[i].price = goodsRangeC[1] * eventData[4];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 5 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[2])) {
            displaySlots[i].price = goodsRangeC[1] / eventData[5];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 6 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[3])) {
            displaySlots[i].price = goodsRangeD[1] * eventData[6];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 7 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[3])) {
            displaySlots[i].price = goodsRangeD[1] / eventData[7];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 8 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[4])) {
            displaySlots[i].price = goodsRangeE[1] * eventData[8];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 9 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[4])) {
            displaySlots[i].price = goodsRangeE[1] / eventData[9];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 10 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(goodNames[5])) {
            displaySlots[i].price = goodsRangeF[1] * eventData[10];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (actionIndex == 11 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[5])) {
          displaySlots[i1].price = goodsRangeF[1] / eventData[11];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 12 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[6])) {
          displaySlots[i1].price = goodsRangeG[1] * eventData[12];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 13 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[6])) {
          displaySlots[i1].price = goodsRangeG[1] / eventData[13];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 14 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[7])) {
          displaySlots[i1].price = goodsRangeH[1] * eventData[14];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 15 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[7])) {
          displaySlots[i1].price = goodsRangeH[1] / eventData[15];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 16 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[8])) {
          displaySlots[i1].price = goodsRangeI[1] * eventData[16];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 17 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[8])) {
          displaySlots[i1].price = goodsRangeI[1] / eventData[17];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 18 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[9])) {
          displaySlots[i1].price = goodsRangeJ[1] * eventData[18];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (actionIndex == 19 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(goodNames[9])) {
          displaySlots[i1].price = goodsRangeJ[1] / eventData[19];
          endEventFlag = true;
          break;
        }
        }
      }
      else { // 20-49：修改余额、计数、体力或自有货物
        if (actionIndex == 20 && !endEventFlag) {
          // Removes balance / divisor and keeps the rest, for example 1000 with a divisor of 4
          // leaves 750. Integer division means a balance smaller than the divisor loses nothing,
          // and a zero divisor throws ArithmeticException. The same applies to every savings and
          // balance case up to 31.
          balance -= balance / eventData[20];
          endEventFlag = true;
        } else if (actionIndex == 21 && !endEventFlag) {
          savings -= savings / eventData[21];
          endEventFlag = true;
        } else if (actionIndex == 22 && !endEventFlag) {
          balance -= balance / eventData[22];
          endEventFlag = true;
        } else if (actionIndex == 23 && !endEventFlag) {
          savings -= savings / eventData[23];
          endEventFlag = true;
        } else if (actionIndex == 24 && !endEventFlag) {
          balance -= balance / eventData[24];
          endEventFlag = true;
        } else if (actionIndex == 25 && !endEventFlag) {
          balance -= balance / eventData[25];
          endEventFlag = true;
        } else if (actionIndex == 26 && !endEventFlag) {
          balance -= balance / eventData[26];
          endEventFlag = true;
        } else if (actionIndex == 27 && !endEventFlag) {
          balance -= balance / eventData[27];
          endEventFlag = true;
        } else if (actionIndex == 28 && !endEventFlag) {
          balance -= balance / eventData[28];
          endEventFlag = true;
        } else if (actionIndex == 29 && !endEventFlag) {
          savings -= savings / eventData[29];
          endEventFlag = true;
        } else if (actionIndex == 30 && !endEventFlag) {
          savings -= savings / eventData[30];
          endEventFlag = true;
        } else if (actionIndex == 31 && !endEventFlag) {
         balance -= balance / eventData[31];
          endEventFlag = true;
        } else if (actionIndex == 32 && !endEventFlag) {
         // Only the first shownGoods entries of inventory are searched. An entry with the same name
         // takes the merge, otherwise the first null entry takes the offered item. A matching
         // entry after an earlier null one is never reached.
         for(int i1 = 0; i1 < shownGoods; i1++) { if (inventory[i1] != null && inventory[i1].name.equals(goodsSlots[9].name)) {
          // Weighted average price, computed before the quantity changes. For example, 10 held at
          // 20 and 5 offered at 50 gives (200 + 250) / 15 = 30. The divisor must not be zero.
          inventory[i1].price = (inventory[i1].price * inventory[i1].quantity + goodsSlots[9].price * eventData[32]) / (inventory[i1].quantity + eventData[32]);
          // The sum is cast back to short and wraps above 32767.
          inventory[i1].quantity = (short) (inventory[i1].quantity + eventData[32]);
          break;
        } else if (inventory[i1] == null) {
          inventory[i1] = new GoodsItem(goodsSlots[9], (short) eventData[32]);
          break;
        }
        }
          // The flag is set even when no matching or empty entry exists below shownGoods, and the
          // item is then dropped. This must stay, because goodsSlots is null on later frames and
          // running the loop again would fail.
          endEventFlag = true;
        } else if (actionIndex == 33 && !endEventFlag) {
          for(int i1 = 0; i1 < shownGoods; i1++) { if (inventory[i1] != null && inventory[i1].name.equals(goodsSlots[3].name)) {
          inventory[i1].price = (inventory[i1].price * inventory[i1].quantity + goodsSlots[3].price * eventData[33]) / (inventory[i1].quantity + eventData[33]);
          inventory[i1].quantity = (short) (inventory[i1].quantity + eventData[33]);
          break;
        } else if (inventory[i1] == null) {
          inventory[i1] = new GoodsItem(goodsSlots[3], (short) eventData[33]);
          break;
        }
        }
          endEventFlag = true;
        } else if (actionIndex == 34 && !endEventFlag) {
          for(int i1 = 0; i1 < shownGoods; i1++) { if (inventory[i1] != null && inventory[i1].name.equals(goodsSlots[4].name)) {
          inventory[i1].price = (inventory[i1].price * inventory[i1].quantity + goodsSlots[4].price * eventData[34]) / (inventory[i1].quantity + eventData[34]);
          inventory[i1].quantity = (short) (inventory[i1].quantity + eventData[34]);
          break;
        } else if (inventory[i1] == null) {
          inventory[i1] = new GoodsItem(goodsSlots[4], (short) eventData[34]);
          break;
        }
        }
          endEventFlag = true;
        } else if (actionIndex == 35 && !endEventFlag) {
          // The item is chosen by itemIndex here, while events 32-34 use fixed slots. itemIndex
          // must point to a non-null goodsSlots entry.
          for(int i1 = 0; i1 < shownGoods; i1++) { if (inventory[i1] != null && inventory[i1].name.equals(goodsSlots[itemIndex].name)) {
          inventory[i1].price = (inventory[i1].price * inventory[i1].quantity + goodsSlots[itemIndex].price * eventData[35]) / (inventory[i1].quantity + eventData[35]);
          inventory[i1].quantity = (short) (inventory[i1].quantity + eventData[35]);
          break;
        } else if (inventory[i1] == null) {
          inventory[i1] = new GoodsItem(goodsSlots[itemIndex], (short) eventData[35]);
          break;
        }
        }
          endEventFlag = true;
        }
        else if (actionIndex == 36 && !endEventFlag) {
          // energy is a byte, and the compound assignment narrows the result back to a byte.
          // Energy is only checked against 60 while state is 5, not here.
          energy -= eventData[36];
          endEventFlag = true;
        }
        else if (actionIndex == 37 && !endEventFlag) {
          energy -= eventData[37];
          endEventFlag = true;
        }
        else if (actionIndex == 38 && !endEventFlag) {
          energy -= eventData[38];
          endEventFlag = true;
        }
        else if (actionIndex == 39 && !endEventFlag) {
          energy -= eventData[39];
          endEventFlag = true;
        }
        else if (actionIndex == 40 && !endEventFlag) {
          energy -= eventData[40];
          endEventFlag = true;
        } else if (actionIndex == 41 && !endEventFlag) {
          // Adds a thousand per unit of the event value, for example 5 gives 5000. Events 42 and
          // 43 do the same.
          debt += (eventData[41] * 1000);
          endEventFlag = true;
        } else if (actionIndex == 42 && !endEventFlag) {
          debt = debt + (eventData[42] * 1000);
          endEventFlag = true;
        } else if (actionIndex == 43 && !endEventFlag) {
          debt = debt + (eventData[43] * 1000);
          endEventFlag = true;
        } else if (actionIndex == 44 && !endEventFlag) {
          energy -= eventData[44];
          endEventFlag = true;
        } else if (actionIndex == 45 && !endEventFlag) {
          energy -= eventData[45];
          endEventFlag = true;
        } else if (actionIndex == 46 && !endEventFlag) {
          energy -= eventData[46];
          endEventFlag = true;
        } else if (actionIndex == 47 && !endEventFlag) {
          energy -= eventData[47];
          endEventFlag = true;
        } else if (actionIndex == 48 && !endEventFlag) {
          energy -= eventData[48];
          endEventFlag = true;
        } else if (actionIndex == 49 && !endEventFlag) {
          energy -= eventData[49];
          endEventFlag = true;
        }
      }
      // Every offer slot is cleared once the event branch has run, so this loop must stay after
      // it. Events 32-35 give inventory a stack of its own, so clearing a slot here leaves it as it
      // is. A later frame cannot safely reread goodsSlots.
      for (int i = 0; i < goodsSlots.length; i++) {
        if (goodsSlots[i] == null) {
          continue;
        }
        else
          goodsSlots[i] = null;
      }
    }
    else if (state == 6) {

    }
    else if (state == 7) {
      if (inventory != null) {
        for (byte i = 0; i < inventory.length; i++) {
          // Entries whose quantity has reached 0 are removed, so empty stock no longer takes a
          // slot in inventory.
          if ((inventory[i] != null) && (inventory[i].quantity == 0)) {
            inventory[i] = null;
            System.out.println("selfGoods[" + i + "]=" + inventory[i]);
          }
        }
      }
    }
    // States 5, 6, 7 and 9, and any other value, draw here after their logic has run.
    paintScreen(graphics);
  }

    /**
     * Holds the images, texts and counters for every screen and paints the one selected by state.
     * Static fields carry values shared across screens.
     */

   // Draws the screen selected by the current state.
   private void paintScreen(Graphics graphics) {
      graphics.setFont(Layout.font);
      if (this.state == 1) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         if (MainCanvas.instance.screenWidth > 176) {
            // The bar head sits at loadStep percent of the width: width 240 and loadStep 50 put it
            // at x 120.
            graphics.drawImage(this.sliderImages[1], MainCanvas.instance.screenWidth * this.loadStep / 100, MainCanvas.instance.screenHeight / 2, Graphics.TOP | Graphics.LEFT);

            // Eight trail sprites are laid leftward behind the head, each one sprite width further
            // back.
            for(byte i = 1; i < 9; ++i) {
               graphics.drawImage(this.sliderImages[2], MainCanvas.instance.screenWidth * this.loadStep / 100 - this.sliderImages[2].getWidth() * i, MainCanvas.instance.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
            }

            graphics.drawImage(this.sliderImages[0], 5, MainCanvas.instance.screenHeight / 2 - 2, Graphics.TOP | Graphics.LEFT);
         } else if (MainCanvas.instance.screenWidth > 128) {
            // One model takes the thin-line bar even on mid-size screens. A null phonemodel takes
            // the sprite bar.
            if (Main.phonemodel == null || !Main.phonemodel.equals("L7")) {
               graphics.drawImage(this.sliderImages[1], MainCanvas.instance.screenWidth * this.loadStep / 100, MainCanvas.instance.screenHeight / 2, Graphics.TOP | Graphics.LEFT);

               // Mid-size screens get six trail sprites instead of eight.
               for(byte i = 1; i < 7; ++i) {
                  graphics.drawImage(this.sliderImages[2], MainCanvas.instance.screenWidth * this.loadStep / 100 - this.sliderImages[2].getWidth() * i, MainCanvas.instance.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
               }

               // The color is still black from the screen clear. This blanks the left cap area
               // before its sprite is drawn, hiding any trail sprites that reached it.
               graphics.fillRect(0, MainCanvas.instance.screenHeight / 2 - 2, this.sliderImages[0].getWidth(), this.sliderImages[0].getHeight());
               graphics.drawImage(this.sliderImages[0], 5, MainCanvas.instance.screenHeight / 2 - 2, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.setColor(0xFFFF00);
               // Thin-line bar: a yellow track with 40 px margins, then red fill up to loadStep
               // percent. For width 128 and loadStep 25 the fill ends at 40 + 48 * 25 / 100 = 52.
               graphics.drawLine(40, MainCanvas.instance.screenHeight - 20, MainCanvas.instance.screenWidth - 40, MainCanvas.instance.screenHeight - 20);
               graphics.setColor(0xFF0000);
               graphics.drawLine(40, MainCanvas.instance.screenHeight - 20, 40 + (MainCanvas.instance.screenWidth - 80) * this.loadStep / 100, MainCanvas.instance.screenHeight - 20);
            }
         } else {
            graphics.setColor(0xFFFF00);
            graphics.drawLine(40, MainCanvas.instance.screenHeight - 20, MainCanvas.instance.screenWidth - 40, MainCanvas.instance.screenHeight - 20);
            graphics.setColor(0xFF0000);
            graphics.drawLine(40, MainCanvas.instance.screenHeight - 20, 40 + (MainCanvas.instance.screenWidth - 80) * this.loadStep / 100, MainCanvas.instance.screenHeight - 20);
         }
      } else if (this.state == 2) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         graphics.setColor(255, 255, 255);
         graphics.setColor(0xFF0000);
         // Header layout shared by most screens: a red rule 2 px above gridY, the header image at
         // gridY, and a second rule along its bottom edge.
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         // stationImages is indexed by stationIndex. This image's height places the lower rule, the
         // stripes and the savings and debt rows.
         graphics.drawImage(this.stationImages[stationIndex], 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, gridY + this.stationImages[stationIndex].getHeight(), MainCanvas.instance.screenWidth, gridY + this.stationImages[stationIndex].getHeight());
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         // Two models draw every HUD number from strip images. All other models, and a null
         // phonemodel, use per-glyph frame arrays, apart from the one model branched just below.
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            // Screens up to 128 px wide lower the balance row to 6 px below hpImage instead of 2,
            // and raise the sign image by 5 px.
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  // Strip digits: the image holds 11 equal glyphs side by side, so each glyph is
                  // width / 11 wide. A 110 px strip gives 10 px glyphs.
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  // Draws the coin again at the lowered balance row. The copy drawn at 2 + hpImage
                  // height above it stays.
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               // The right margin is twice the glyph height of goldDigits, which leaves room for
               // the number beside the sign.
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            // Energy and day numbers use frame digits when numFrames0 is loaded, and the strip
            // otherwise.
            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         // Stripes start one pixel below the red rule that closes the header.
         short tabHeight = (short)(gridY + this.stationImages[stationIndex].getHeight() + 1);
         if (MainCanvas.instance.screenWidth >= 240) {
            // Dark stripes 4 px wide run from under the header to the bottom. From 240 px width
            // they repeat every 11 px, 22 stripes at 240; narrower screens repeat every 10 px, 18
            // stripes at 176.
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         // The footer image is bottom-centered. footerLeftImage sits directly above it, 5 px from
         // the left edge.
         graphics.drawImage(this.footerImage, (MainCanvas.instance.screenWidth - this.footerImage.getWidth()) / 2, MainCanvas.instance.screenHeight - this.footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.footerLeftImage, 5, MainCanvas.instance.screenHeight - this.footerImage.getHeight() - this.footerLeftImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         // The clip narrows drawing to a window one sixth as wide as footerImage, starting at clipX.
         // Only that sixth of footerOverlay shows; a 120 px footerImage gives a 20 px window. clipX
         // chooses the sixth.
         graphics.setClip(this.clipX, MainCanvas.instance.screenHeight - this.footerImage.getHeight(), this.footerImage.getWidth() / 6, this.footerImage.getHeight());
         graphics.drawImage(this.footerOverlay, (MainCanvas.instance.screenWidth - this.footerImage.getWidth()) / 2, MainCanvas.instance.screenHeight - this.footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         // Restores the full-screen clip. Without it, every later draw on this screen would be cut
         // to the footer window.
         graphics.setClip(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         // One model stacks the two icons tighter. The count rows below use the same offsets, so
         // the two blocks must change together.
         if (Main.phonemodel != null && Main.phonemodel.equals("L6")) {
            graphics.drawImage(this.savingsImage, MainCanvas.instance.screenWidth / 2 - this.savingsImage.getWidth(), gridY + this.stationImages[stationIndex].getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.debtImage, MainCanvas.instance.screenWidth / 2 - this.debtImage.getWidth(), gridY + this.stationImages[stationIndex].getHeight() + this.debtImage.getHeight() + this.savingsImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.savingsImage, MainCanvas.instance.screenWidth / 2 - this.savingsImage.getWidth(), gridY + this.stationImages[stationIndex].getHeight() + this.savingsImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.debtImage, MainCanvas.instance.screenWidth / 2 - this.debtImage.getWidth(), gridY + this.stationImages[stationIndex].getHeight() + (this.debtImage.getHeight() << 1), Graphics.TOP | Graphics.LEFT);
         }

         // Three models draw these counts from the countDigits strip. The rest use dayDigits
         // frames.
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (Main.phonemodel != null && Main.phonemodel.equals("L6")) {
               // Counts sit 4 px right of center, beside icons that end at the center line.
               Layout.drawNumberFrames(graphics, savings, MainCanvas.instance.screenWidth / 2 + 4, gridY + this.stationImages[stationIndex].getHeight() + 4, this.dayDigits, this.dayDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, debt, MainCanvas.instance.screenWidth / 2 + 4, gridY + this.stationImages[stationIndex].getHeight() + this.debtImage.getHeight() + this.savingsImage.getHeight() / 2 + 4, this.dayDigits, this.dayDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumberFrames(graphics, savings, MainCanvas.instance.screenWidth / 2 + 4, gridY + this.stationImages[stationIndex].getHeight() + this.savingsImage.getHeight() / 2 + 4, this.dayDigits, this.dayDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, debt, MainCanvas.instance.screenWidth / 2 + 4, gridY + this.stationImages[stationIndex].getHeight() + (this.debtImage.getHeight() << 1) + 4, this.dayDigits, this.dayDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            Layout.drawNumber(graphics, savings, MainCanvas.instance.screenWidth / 2 + 4, gridY + this.stationImages[stationIndex].getHeight() + this.savingsImage.getHeight() / 2 + 4, this.countDigits, this.countDigits.getWidth() / 11, this.countDigits.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, debt, MainCanvas.instance.screenWidth / 2 + 4, gridY + this.stationImages[stationIndex].getHeight() + (this.debtImage.getHeight() << 1) + 4, this.countDigits, this.countDigits.getWidth() / 11, this.countDigits.getHeight(), Graphics.TOP | Graphics.LEFT);
         }
      } else if (this.state == 3) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         // The red border is skipped for one model, and also when phonemodel is null.
         if (Main.phonemodel != null && !Main.phonemodel.equals("E258")) {
            graphics.setColor(0xFF0000);
            graphics.drawRect(1, 1, MainCanvas.instance.screenWidth - 3, MainCanvas.instance.screenHeight - 3);
         }

         // The last two menuItems entries are status texts, not rows, so the row loop leaves them
         // out.
         for(byte i = 0; i < this.menuItems.length - 2; ++i) {
            // Rows are centered by character count. Width 176 and 4 characters of 12 px give x =
            // (176 - 48) / 2 = 64. Row i sits (i + 1) line heights below one sixth of the screen
            // height.
            Layout.drawBorderedString(graphics, this.menuItems[i], (MainCanvas.instance.screenWidth - this.menuItems[i].length() * Layout.charWidth) / 2, (i + 1) * Layout.lineHeight + MainCanvas.instance.screenHeight / 6, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
         }

         // The cursor row is drawn a second time, highlighted, over its plain version.
         Layout.drawHighlightedText(graphics, this.menuItems[menuCursor], (MainCanvas.instance.screenWidth - this.menuItems[menuCursor].length() * Layout.charWidth) / 2, (menuCursor + 1) * Layout.lineHeight + MainCanvas.instance.screenHeight / 6, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
         // musicOff picks which of the two status texts shows. It is placed one character past the end
         // of the cursor row, at the second row's y, so it shifts with the length of the cursor
         // row.
         if (!musicOff) {
            Layout.drawBorderedString(graphics, this.menuItems[this.menuItems.length - 2], (MainCanvas.instance.screenWidth - this.menuItems[menuCursor].length() * Layout.charWidth) / 2 + Layout.charWidth * this.menuItems[menuCursor].length() + Layout.charWidth, 2 * Layout.lineHeight + MainCanvas.instance.screenHeight / 6, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
         } else {
            Layout.drawBorderedString(graphics, this.menuItems[this.menuItems.length - 1], (MainCanvas.instance.screenWidth - this.menuItems[menuCursor].length() * Layout.charWidth) / 2 + Layout.charWidth * this.menuItems[menuCursor].length() + Layout.charWidth, 2 * Layout.lineHeight + MainCanvas.instance.screenHeight / 6, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
         }
      } else if (this.state == 4) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         graphics.setColor(0xFF0000);
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         graphics.drawImage(this.subwayImage, 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, this.subwayImage.getHeight() + gridY, MainCanvas.instance.screenWidth, this.subwayImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         short tabHeight = (short)(this.subwayImage.getHeight() + 1 + gridY);
         if (MainCanvas.instance.screenWidth >= 240) {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         // orbitImage is centered horizontally right under subwayImage.
         graphics.drawImage(this.orbitImage, (MainCanvas.instance.screenWidth - this.orbitImage.getWidth()) / 2, this.subwayImage.getHeight() + gridY, Graphics.TOP | Graphics.LEFT);
         // Main.isMOTO swaps the soft-key images: returnImage on the left, fireImage on the right.
         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.fireImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.fireImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.returnImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0);
         // The centering assumes a two-character title: x = (width - 2 * charWidth) / 2.
         Layout.drawHighlightedText(graphics, "地鐵", (MainCanvas.instance.screenWidth - (Layout.charWidth << 1)) / 2, 3, 0xF8F400, 0xAB2123, Graphics.TOP | Graphics.LEFT);
         // The label for stationIndex is centered one line above the soft keys.
         Layout.drawBorderedString(graphics, this.marketNames[stationIndex], (MainCanvas.instance.screenWidth - Layout.charWidth * this.marketNames[stationIndex].length()) / 2, MainCanvas.instance.screenHeight - this.fireImage.getHeight() - Layout.lineHeight, 0xF8F400, 0xAB2123, Graphics.TOP | Graphics.LEFT);
         // Two-phase bob. The arrows sit at the soft-key edge, or 5 px inward, and swap when
         // animTick reaches 400, which is every 8 frames with animStep 50. leftArrowX must start at
         // one of the two values, or nothing is drawn and animTick never moves.
         if (this.leftArrowX == (short)this.fireImage.getWidth()) {
            // The arrows are centered on their points rather than hung from a corner.
            graphics.drawImage(this.mouseUpImage, this.leftArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() - Layout.lineHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.mouseDownImage, this.rightArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() - Layout.lineHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               // The left arrow moves 5 px right and the right arrow 5 px left, so the pair closes
               // in.
               this.leftArrowX = (short)(this.fireImage.getWidth() + 5);
               this.rightArrowX = (short)(MainCanvas.instance.screenWidth - this.fireImage.getWidth() - 5);
               this.animTick = 0;
            }
         } else if (this.leftArrowX == (short)(this.fireImage.getWidth() + 5)) {
            graphics.drawImage(this.mouseUpImage, this.leftArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() - Layout.lineHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.mouseDownImage, this.rightArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() - Layout.lineHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               this.leftArrowX = (short)this.fireImage.getWidth();
               this.rightArrowX = (short)(MainCanvas.instance.screenWidth - this.fireImage.getWidth());
               this.animTick = 0;
            }
         }
      } else if (this.state == 5) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         // Entering this state drops the reference to backgroundImage. The event screen checks for
         // null and then draws only the black fill.
         if (this.backgroundImage != null) {
            this.backgroundImage = null;
         }

         graphics.setColor(0xFF0000);
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         graphics.drawImage(this.marketImage, 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, this.marketImage.getHeight() + gridY, MainCanvas.instance.screenWidth, this.marketImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         short tabHeight = (short)(this.marketImage.getHeight() + 1 + gridY);
         if (MainCanvas.instance.screenWidth >= 240) {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         // The hint line shows only after currentMarketName has been set.
         if (this.currentMarketName != null) {
            Layout.drawHighlightedText(graphics, this.marketTitles[stationIndex], (MainCanvas.instance.screenWidth - Layout.charWidth * this.marketTitles[stationIndex].length()) / 2, 4, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.fireImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.fireImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.returnImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         // A pending message is a two-line black band with a red frame across the middle. It is
         // drawn over the stripes but under the item and arrows that follow.
         if (this.message != null) {
            graphics.setColor(0);
            graphics.fillRect(0, (MainCanvas.instance.screenHeight - (Layout.lineHeight << 1)) / 2, MainCanvas.instance.screenWidth, Layout.lineHeight << 1);
            graphics.setColor(0xFF0000);
            graphics.drawRect(1, (MainCanvas.instance.screenHeight - (Layout.lineHeight << 1)) / 2 + 1, MainCanvas.instance.screenWidth - 3, (Layout.lineHeight << 1) - 3);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(this.message, (MainCanvas.instance.screenWidth - this.message.length() * Layout.charWidth) / 2, (MainCanvas.instance.screenHeight - (Layout.lineHeight << 1)) / 2 + 2, Graphics.TOP | Graphics.LEFT);
         }

         // The selected item is placed a quarter of the way across, 10 px above the soft keys.
         if (this.displaySlots[selectedSlot] != null) {
            this.displaySlots[selectedSlot].setPosition(MainCanvas.instance.screenWidth / 4, MainCanvas.instance.screenHeight - this.fireImage.getHeight() - this.displaySlots[selectedSlot].getHeight() - 10);
            this.displaySlots[selectedSlot].paint(graphics);
            // nextFrame is called from paint, so the item animates once per repaint.
            this.displaySlots[selectedSlot].nextFrame();
            // Two models lift the coin 5 px above the soft keys instead of 12.
            if ((Main.phonemodel == null || !Main.phonemodel.equals("E258")) && (Main.phonemodel == null || !Main.phonemodel.equals("L6"))) {
               graphics.drawImage(this.coinIcon, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth(), MainCanvas.instance.screenHeight - this.fireImage.getHeight() - 12 - this.coinIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawImage(this.coinIcon, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth(), MainCanvas.instance.screenHeight - this.fireImage.getHeight() - 5 - this.coinIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
            }

            Layout.drawBorderedString(graphics, this.displaySlots[selectedSlot].name, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + 2, this.displaySlots[selectedSlot].getY(), 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);

            // Scans inventory for an entry with the same name as the shown item. Each entry that
            // does not match, null ones included, paints the price in the default digits. The
            // first match paints over the same spot in the comparison style and ends the scan, so
            // with no match the default style is what stays on screen.
            for(int i = 0; i < this.inventory.length; ++i) {
               if (this.inventory[i] != null && this.displaySlots[selectedSlot].name.equals(this.inventory[i].name)) {
                  // Comparison style: goldDigits, or digitTwo on the strip-digit models, when the
                  // matching entry's price is at least the shown price; otherwise numFrames1, or
                  // digitOne.
                  if (this.inventory[i].price >= this.displaySlots[selectedSlot].price) {
                     if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                        Layout.drawNumberFrames(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Layout.lineHeight + 2, this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                     } else {
                        Layout.drawNumber(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Layout.lineHeight + 2, this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                     }
                  } else if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                     Layout.drawNumberFrames(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Layout.lineHeight + 2, this.numFrames1, this.numFrames1[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  } else {
                     Layout.drawNumber(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Layout.lineHeight + 2, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
                  }
                  break;
               }

               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Layout.drawNumberFrames(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Layout.lineHeight + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               } else {
                  Layout.drawNumber(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Layout.lineHeight + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            }
         }

         if (!this.arrowBoundsSet) {
            // Runs once until arrowBoundsSet is cleared again. It reads the selected slot without a
            // null check, so that slot must be filled on the first frame that gets here. With slot
            // x 44 and an arrow 8 px wide, arrowMinX is 44 - 16 = 28.
            this.arrowMinX = (short)(this.displaySlots[selectedSlot].getX() - (this.mouseUpImage.getWidth() << 1));
            if ((Main.phonemodel == null || !Main.phonemodel.equals("E258")) && (Main.phonemodel == null || !Main.phonemodel.equals("L6"))) {
               if (Main.phonemodel != null) {
                  Main.phonemodel.equals("K700C");
               }

               // The right arrow sits past the item plus room for four characters. With x 44,
               // width 16, arrow 8 and charWidth 12, arrowMaxX is 44 + 16 + 8 + 48 = 116.
               this.arrowMaxX = (short)(this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.mouseUpImage.getWidth() + (Layout.charWidth << 2));
            } else {
               // On these two models the gap follows the length of the item name instead of a
               // fixed four characters.
               this.arrowMaxX = (short)(this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.mouseUpImage.getWidth() + this.displaySlots[selectedSlot].name.length() * Layout.charWidth);
            }

            this.leftArrowX = this.arrowMinX;
            this.rightArrowX = this.arrowMaxX;
            // arrowBoundsSet is shared with the warehouse screen. Bounds computed here stay in use
            // until the flag is cleared, even if the selected item changes.
            this.arrowBoundsSet = true;
         }

         // The arrows move only while leftArrowX equals arrowMinX or arrowMinX + 5. Any other value
         // draws no arrows and stops animTick, which also freezes the cursor blink further down.
         if (this.leftArrowX == this.arrowMinX) {
            graphics.drawImage(this.mouseUpImage, this.leftArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.mouseDownImage, this.rightArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               // Here both arrows shift 5 px to the right. On the subway screen they move toward
               // each other instead.
               this.leftArrowX = (short)(this.arrowMinX + 5);
               this.rightArrowX = (short)(this.arrowMaxX + 5);
               this.animTick = 0;
            }
         } else if (this.leftArrowX == (short)(this.arrowMinX + 5)) {
            graphics.drawImage(this.mouseUpImage, this.leftArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.mouseDownImage, this.rightArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               this.leftArrowX = this.arrowMinX;
               this.rightArrowX = this.arrowMaxX;
               this.animTick = 0;
            }
         }

         if (active) {
            // The keypad is drawn only on the two models tested here, and only when both
            // keypadImage and highlightFrames are loaded.
            if ((Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) && this.keypadImage != null && this.highlightFrames != null) {
               graphics.drawImage(this.keypadImage, this.gridX, gridY, Graphics.TOP | Graphics.LEFT);
               // Only frames 0 to 11 are drawn. highlightIndex starts at 13, so no frame shows
               // until it is set into that range.
               if (this.highlightVisible && this.highlightIndex < 12) {
                  graphics.drawImage(this.highlightFrames[this.highlightIndex], this.highlightX, this.highlightY, Graphics.TOP | Graphics.LEFT);
               }
            }

            // The dialog panel is centered. The 30 by 10 entry frame starts 15 px right of center
            // and 14 px below it.
            graphics.drawImage(this.businessImage, MainCanvas.instance.screenWidth / 2, MainCanvas.instance.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setColor(0xBA5953);
            graphics.drawRect((MainCanvas.instance.screenWidth + 30) / 2 - 1, MainCanvas.instance.screenHeight / 2 + 14, 30, 10);
            // selling picks the image pair: the pressed buy image with the plain sell image when false,
            // the plain buy image with the lit sell image when true.
            if (!this.selling) {
               // Both layouts keep the two choices 20 px apart. On screens wider than 128 px the
               // pair sits 5 px lower.
               if (MainCanvas.instance.screenWidth <= 128) {
                  graphics.drawImage(this.buyPressedImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 10) / 2, Graphics.HCENTER | Graphics.VCENTER);
                  graphics.drawImage(this.sellImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 50) / 2, Graphics.HCENTER | Graphics.VCENTER);
               } else {
                  graphics.drawImage(this.buyPressedImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 20) / 2, Graphics.HCENTER | Graphics.VCENTER);
                  graphics.drawImage(this.sellImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 60) / 2, Graphics.HCENTER | Graphics.VCENTER);
               }
            } else if (this.selling) {
               if (MainCanvas.instance.screenWidth <= 128) {
                  graphics.drawImage(this.buyImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 10) / 2, Graphics.HCENTER | Graphics.VCENTER);
                  graphics.drawImage(this.sellPressedImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 50) / 2, Graphics.HCENTER | Graphics.VCENTER);
               } else {
                  graphics.drawImage(this.buyImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 20) / 2, Graphics.HCENTER | Graphics.VCENTER);
                  graphics.drawImage(this.sellPressedImage, MainCanvas.instance.screenWidth / 3, (MainCanvas.instance.screenHeight + 60) / 2, Graphics.HCENTER | Graphics.VCENTER);
               }
            }

            // While the entry is prefilled, countText is rebuilt every frame. It comes from affordable
            // when not selling and from heldQuantity when selling. digitCount follows its length to
            // place the cursor.
            if (this.prefilled && !this.selling) {
               this.countText = "" + this.affordable;
               int parsed = Integer.parseInt(this.countText);
               // digitCount covers 1 to 3 digits. A value of 1000 or more leaves the previous
               // count in place, and any negative value counts as one digit.
               if (parsed < 10) {
                  this.digitCount = 1;
               } else if (parsed < 100) {
                  this.digitCount = 2;
               } else if (parsed < 1000) {
                  this.digitCount = 3;
               }
            } else if (this.prefilled && this.selling) {
               this.countText = "" + this.heldQuantity;
               int parsed = Integer.parseInt(this.countText);
               if (parsed < 10) {
                  this.digitCount = 1;
               } else if (parsed < 100) {
                  this.digitCount = 2;
               } else if (parsed < 1000) {
                  this.digitCount = 3;
               }
            }

            // In this state animTick advances only in the arrow block above. After each update it
            // runs 50, 100 … 350 and then resets to 0, an 8-frame cycle with animStep 50. The
            // cursor shows on the 4 frames below 200.
            if (this.animTick < 200) {
               graphics.setColor(255, 255, 255);
               // The cursor goes just past the last digit. With width 176, frameWidth 6 and 2
               // digits it lands at 103 + 12 + 1 = 116.
               graphics.drawImage(this.cursorImage, (MainCanvas.instance.screenWidth + 30) / 2 + this.frameWidth * this.digitCount + 1, MainCanvas.instance.screenHeight / 2 + 15, Graphics.TOP | Graphics.LEFT);
            }

            // countText starts out empty, and Integer.parseInt accepts only digit text. The number
            // is drawn only once countText has been filled.
            if (!this.countText.equals("")) {
               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Layout.drawNumberFrames(graphics, Integer.parseInt(this.countText), (MainCanvas.instance.screenWidth + 30) / 2, MainCanvas.instance.screenHeight / 2 + 15, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               } else {
                  Layout.drawNumber(graphics, Integer.parseInt(this.countText), (MainCanvas.instance.screenWidth + 30) / 2, MainCanvas.instance.screenHeight / 2 + 15, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            }

            // affordable and heldQuantity go on two rows above the center. Small screens use offsets
            // of 27 and 12 px, others 30 and 15.
            if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
               if (MainCanvas.instance.screenWidth <= 128) {
                  if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                     Layout.drawNumber(graphics, this.affordable, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 27, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                     Layout.drawNumber(graphics, this.heldQuantity, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 12, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  } else {
                     Layout.drawNumberFrames(graphics, this.affordable, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 27, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                     Layout.drawNumberFrames(graphics, this.heldQuantity, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 12, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  }
               } else {
                  Layout.drawNumberFrames(graphics, this.affordable, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 30, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, this.heldQuantity, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 15, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               Layout.drawNumber(graphics, this.affordable, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 30, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, this.heldQuantity, MainCanvas.instance.screenWidth / 2 + Layout.charWidth, MainCanvas.instance.screenHeight / 2 - 15, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         }
      } else if (this.state == 6) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         graphics.setColor(0xFF0000);
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         graphics.drawImage(this.hospitalImage, 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, this.hospitalImage.getHeight() + gridY, MainCanvas.instance.screenWidth, this.hospitalImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         short tabHeight = (short)(this.hospitalImage.getHeight() + 1 + gridY);
         if (MainCanvas.instance.screenWidth >= 240) {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.fireImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.fireImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.returnImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         // Shift binds looser than division, so this is (width / 3) * 2, two thirds of the way
         // across. A width of 176 gives 58 * 2 = 116.
         graphics.drawImage(this.treatmentImage, MainCanvas.instance.screenWidth / 3 << 1, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.treatmentImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
         // This screen advances the blink counter on its own. After each update it runs 50, 100 …
         // 400 and then 0, a 9-frame cycle with animStep 50. The mouse image shows on the four
         // frames below 200.
         if (this.animTick >= 400) {
            this.animTick = 0;
         } else {
            this.animTick += this.animStep;
         }

         if (this.animTick < 200) {
            // confirmed lowers the mouse image by half the height of treatmentImage.
            if (this.confirmed) {
               graphics.drawImage(this.hospitalMouseImage, (MainCanvas.instance.screenWidth / 3 << 1) + this.treatmentImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.treatmentImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawImage(this.hospitalMouseImage, (MainCanvas.instance.screenWidth / 3 << 1) + this.treatmentImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.treatmentImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         }

         this.drawWrappedTextCentered(graphics, this.treatmentHints[0]);
         // sellArmed takes precedence over buyArmed, so at most one of the two dialogs shows per
         // frame.
         if (sellArmed) {
            if ((Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) && this.keypadImage != null && this.highlightFrames != null) {
               graphics.drawImage(this.keypadImage, this.gridX, gridY, Graphics.TOP | Graphics.LEFT);
               if (this.highlightVisible && this.highlightIndex < 12) {
                  graphics.drawImage(this.highlightFrames[this.highlightIndex], this.highlightX, this.highlightY, Graphics.TOP | Graphics.LEFT);
               }
            }

            graphics.setColor(0);
            // The dialog is as wide as the prompt text and two lines tall. Its top is (height -
            // height / 5) / 2, so a 208 px screen gives (208 - 41) / 2 = 83.
            graphics.fillRoundRect((MainCanvas.instance.screenWidth - this.treatmentHints[1].length() * Layout.charWidth) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2, this.treatmentHints[1].length() * Layout.charWidth, Layout.lineHeight << 1, 8, 8);
            graphics.setColor(0xBA5953);
            graphics.drawRoundRect((MainCanvas.instance.screenWidth - this.treatmentHints[1].length() * Layout.charWidth) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2, this.treatmentHints[1].length() * Layout.charWidth, Layout.lineHeight << 1, 8, 8);
            graphics.setColor(0xBA5953);
            // The entry box is eight digits of frameWidth plus 2 px. With frameWidth 6 that is 48
            // + 2 = 50 px wide, and it is 10 px tall.
            graphics.drawRect((MainCanvas.instance.screenWidth - (this.frameWidth << 3)) / 2 - 1, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1, (this.frameWidth << 3) + 2, 10);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(this.treatmentHints[1], (MainCanvas.instance.screenWidth - this.treatmentHints[1].length() * Layout.charWidth) / 2 + 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + 2, Graphics.TOP | Graphics.LEFT);
            if (!this.countText.equals("")) {
               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Layout.drawNumberFrames(graphics, Integer.parseInt(this.countText), (MainCanvas.instance.screenWidth - (this.numFrames0[0].getWidth() << 3)) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1 + 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               } else {
                  Layout.drawNumber(graphics, Integer.parseInt(this.countText), (MainCanvas.instance.screenWidth - (this.frameWidth << 3)) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1 + 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            }

            if (this.animTick < 200) {
               graphics.setColor(255, 255, 255);
               graphics.drawImage(this.cursorImage, (MainCanvas.instance.screenWidth - (this.frameWidth << 3)) / 2 + this.frameWidth * this.digitCount + 1, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1 + 1, Graphics.TOP | Graphics.LEFT);
            }
         } else if (this.buyArmed) {
            graphics.setColor(0);
            graphics.fillRect(0, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 10) / 2, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight / 10);
            graphics.setColor(0xBA5953);
            graphics.drawRect(1, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 10) / 2, MainCanvas.instance.screenWidth - 2, MainCanvas.instance.screenHeight / 10);
            graphics.setColor(0xFFFFFF);
            // moneyShort chooses between treatmentHints[2] and treatmentHints[3]. The band is one
            // tenth of the screen tall and vertically centered.
            if (!this.moneyShort) {
               graphics.drawString(this.treatmentHints[2], (MainCanvas.instance.screenWidth - this.treatmentHints[2].length() * Layout.charWidth) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 10) / 2 + 2, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawString(this.treatmentHints[3], (MainCanvas.instance.screenWidth - this.treatmentHints[3].length() * Layout.charWidth) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 10) / 2 + 2, Graphics.TOP | Graphics.LEFT);
            }
         }

         Layout.drawHighlightedText(graphics, "醫院", (MainCanvas.instance.screenWidth - (Layout.charWidth << 1)) / 2, 2, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
      } else if (this.state == 7) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         graphics.setColor(0xFF0000);
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         graphics.drawImage(this.warehouseImage, 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, this.warehouseImage.getHeight() + gridY, MainCanvas.instance.screenWidth, this.warehouseImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         short tabHeight = (short)(this.warehouseImage.getHeight() + 1 + gridY);
         if (MainCanvas.instance.screenWidth >= 240) {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.fireImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.fireImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.returnImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         // Only the goodsIndex entry is shown. A null entry falls through to the empty-notice
         // branch.
         if (this.inventory[this.goodsIndex] != null) {
            this.inventory[this.goodsIndex].setPosition(MainCanvas.instance.screenWidth / 4, MainCanvas.instance.screenHeight - this.fireImage.getHeight() - this.inventory[this.goodsIndex].getHeight() - 10);
            this.inventory[this.goodsIndex].paint(graphics);
            this.inventory[this.goodsIndex].nextFrame();
            if (MainCanvas.instance.screenWidth <= 128) {
               graphics.drawImage(this.coinIcon, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth(), MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawImage(this.coinIcon, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth(), MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
            }

            Layout.drawBorderedString(graphics, this.inventory[this.goodsIndex].name, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth(), MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.goodsImages[0].getHeight(), 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
            if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
               // Price and quantity share one row. The price follows the coin, the slot icon sits
               // five digit widths further on, and the quantity starts one character past the
               // icon. Prices wider than five digits run into the icon.
               graphics.drawImage(this.multiplyImage, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.numFrames0[0].getWidth() * 5, MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, this.inventory[this.goodsIndex].price, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.coinIcon.getWidth(), MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, this.inventory[this.goodsIndex].quantity, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.numFrames0[0].getWidth() * 5 + Layout.charWidth, MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawImage(this.multiplyImage, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.digitSprites.getWidth() / 11 * 5, MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, this.inventory[this.goodsIndex].price, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.coinIcon.getWidth(), MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, this.inventory[this.goodsIndex].quantity, this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.digitSprites.getWidth() / 11 * 5 + Layout.charWidth, MainCanvas.instance.screenHeight - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            byte emptyCount = 0;

            for(int i = 0; i < this.inventory.length; ++i) {
               if (this.inventory[i] == null) {
                  ++emptyCount;
               }

               if (emptyCount > 9) {
                  // The notice is seven characters wide, centered, three soft-key heights above
                  // the bottom. It appears only after more than nine null entries have been
                  // counted.
                  Layout.drawBorderedString(graphics, "你沒有買進貨物", (MainCanvas.instance.screenWidth - Layout.charWidth * 7) / 2, MainCanvas.instance.screenHeight - this.returnImage.getHeight() * 3, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
               }
            }
         }

         // The arrows appear only when more than one item is held.
         if (this.goodsCount > 1) {
            if (!this.arrowBoundsSet) {
               // These are the same once-only bounds as on the market screen, taken here from the
               // warehouse item.
               this.arrowMinX = (short)(this.inventory[this.goodsIndex].getX() - (this.mouseUpImage.getWidth() << 1));
               if ((Main.phonemodel == null || !Main.phonemodel.equals("E258")) && (Main.phonemodel == null || !Main.phonemodel.equals("L6"))) {
                  this.arrowMaxX = (short)(this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.mouseUpImage.getWidth() + (Layout.charWidth << 2));
               } else {
                  this.arrowMaxX = (short)(this.inventory[this.goodsIndex].getX() + this.inventory[this.goodsIndex].getWidth() + this.mouseUpImage.getWidth() + this.inventory[this.goodsIndex].name.length() * Layout.charWidth);
               }

               this.leftArrowX = this.arrowMinX;
               this.rightArrowX = this.arrowMaxX;
               this.arrowBoundsSet = true;
            }

            if (this.leftArrowX == this.arrowMinX) {
               graphics.drawImage(this.mouseUpImage, this.leftArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.mouseDownImage, this.rightArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
               this.animTick += this.animStep;
               if (this.animTick >= 400) {
                  this.leftArrowX = (short)(this.arrowMinX + 5);
                  this.rightArrowX = (short)(this.arrowMaxX + 5);
                  this.animTick = 0;
               }
            } else if (this.leftArrowX == (short)(this.arrowMinX + 5)) {
               graphics.drawImage(this.mouseUpImage, this.leftArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.mouseDownImage, this.rightArrowX, MainCanvas.instance.screenHeight - this.fireImage.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
               this.animTick += this.animStep;
               if (this.animTick >= 400) {
                  this.leftArrowX = this.arrowMinX;
                  this.rightArrowX = this.arrowMaxX;
                  this.animTick = 0;
               }
            }
         }

         Layout.drawHighlightedText(graphics, "仓库", (MainCanvas.instance.screenWidth - (Layout.charWidth << 1)) / 2, 2, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
         // The confirmation covers everything except the soft-key row, with black, 11 px stripes
         // and then the wrapped dialogText. It is drawn after the title, so it hides the title.
         if (this.confirmPending) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight - this.returnImage.getHeight());
            graphics.setColor(0x4B0A0D);

            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, 0, 4, MainCanvas.instance.screenHeight - this.fireImage.getHeight());
            }

            graphics.setColor(255, 255, 255);
            if (this.dialogText != null) {
               drawWrappedText(graphics, this.dialogText);
            }
         }
      } else if (this.state == 8) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         graphics.setColor(0xFF0000);
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         graphics.drawImage(this.bankImage, 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, this.bankImage.getHeight() + gridY, MainCanvas.instance.screenWidth, this.bankImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         short tabHeight = (short)(this.bankImage.getHeight() + 1 + gridY);
         if (MainCanvas.instance.screenWidth >= 240) {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.fireImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.fireImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.returnImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.drawImage(this.takeImage, MainCanvas.instance.screenWidth / 3 << 1, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.takeImage.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
         // Same 9-frame blink counter as the hospital screen. It times the coin beside takeImage.
         if (this.animTick >= 400) {
            this.animTick = 0;
         } else {
            this.animTick += this.animStep;
         }

         if (this.animTick < 200) {
            // The coin's y comes from cursorY, which this method never sets.
            graphics.drawImage(this.coinIcon, (MainCanvas.instance.screenWidth / 3 << 1) + this.takeImage.getWidth() + this.coinIcon.getWidth(), this.cursorY, Graphics.TOP | Graphics.LEFT);
         }

         // The savings and debt counts sit to the right of their icons at x = savingsImage width + 5,
         // lowered by one glyph height.
         graphics.drawImage(this.savingsImage, 3, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.takeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.debtImage, 3, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.debtImage.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            Layout.drawNumberFrames(graphics, savings, this.savingsImage.getWidth() + 5, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.takeImage.getHeight() + this.numFrames0[0].getHeight(), this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumberFrames(graphics, debt, this.savingsImage.getWidth() + 5, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.debtImage.getHeight() - 3 + this.numFrames0[0].getHeight(), this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
         } else {
            Layout.drawNumber(graphics, savings, this.savingsImage.getWidth() + 5, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.takeImage.getHeight() + this.digitSprites.getHeight(), this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, debt, this.savingsImage.getWidth() + 5, MainCanvas.instance.screenHeight - this.returnImage.getHeight() - this.debtImage.getHeight() - 3 + this.digitSprites.getHeight(), this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         // Deposit prompt: accessTexts[listIndex] titles the box, which has the same eight-digit
         // entry field and blinking cursor as the hospital dialog.
         if (depositMode) {
            if ((Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) && this.keypadImage != null && this.highlightFrames != null) {
               graphics.drawImage(this.keypadImage, this.gridX, gridY, Graphics.TOP | Graphics.LEFT);
               if (this.highlightVisible && this.highlightIndex < 12) {
                  graphics.drawImage(this.highlightFrames[this.highlightIndex], this.highlightX, this.highlightY, Graphics.TOP | Graphics.LEFT);
               }
            }

            graphics.setColor(0);
            graphics.fillRoundRect((MainCanvas.instance.screenWidth - this.accessTexts[listIndex].length() * Layout.charWidth) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2, this.accessTexts[listIndex].length() * Layout.charWidth, Layout.lineHeight << 1, 8, 8);
            graphics.setColor(0xBA5953);
            graphics.drawRoundRect((MainCanvas.instance.screenWidth - this.accessTexts[listIndex].length() * Layout.charWidth) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2, this.accessTexts[listIndex].length() * Layout.charWidth, Layout.lineHeight << 1, 8, 8);
            graphics.drawRect((MainCanvas.instance.screenWidth - (this.frameWidth << 3)) / 2 - 1, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1, (this.frameWidth << 3) + 2, 10);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(this.accessTexts[listIndex], (MainCanvas.instance.screenWidth - this.accessTexts[listIndex].length() * Layout.charWidth) / 2 + 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + 2, Graphics.TOP | Graphics.LEFT);
            if (!this.countText.equals("")) {
               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Layout.drawNumberFrames(graphics, Integer.parseInt(this.countText), (MainCanvas.instance.screenWidth - (this.numFrames0[0].getWidth() << 3)) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1 + 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               } else {
                  // Parsed as (stripWidth / 11) << 3: eight glyph widths, the same span that
                  // frameWidth << 3 gives the entry box.
                  Layout.drawNumber(graphics, Integer.parseInt(this.countText), (MainCanvas.instance.screenWidth - (this.digitSprites.getWidth() / 11 << 3)) / 2, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1 + 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            }

            if (this.animTick < 200) {
               graphics.setColor(255, 255, 255);
               graphics.drawImage(this.cursorImage, (MainCanvas.instance.screenWidth - (this.frameWidth << 3)) / 2 + this.frameWidth * this.digitCount + 1, (MainCanvas.instance.screenHeight - MainCanvas.instance.screenHeight / 5) / 2 + Layout.lineHeight + 1 + 1, Graphics.TOP | Graphics.LEFT);
            }
         }

         Layout.drawHighlightedText(graphics, "銀行", (MainCanvas.instance.screenWidth - (Layout.charWidth << 1)) / 2, 2, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
      } else if (this.state == 9) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         if (this.backgroundImage != null) {
            graphics.drawImage(this.backgroundImage, (MainCanvas.instance.screenWidth - this.backgroundImage.getWidth()) / 2, (MainCanvas.instance.screenHeight - this.backgroundImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0xFFFFFF);
         // An actionIndex below 50 selects a text from eventKeys. At 50 or above, only the
         // background shows.
         if (this.actionIndex < 50) {
            drawWrappedText(graphics, this.eventKeys[actionIndex]);
            if (Main.isMOTO) {
               // When isMOTO, the acknowledge label goes on the right soft key, three characters
               // in from the edge. Otherwise it goes on the left.
               graphics.drawString("知道了", MainCanvas.instance.screenWidth - Layout.charWidth * 3, MainCanvas.instance.screenHeight - Layout.lineHeight, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawString("知道了", 1, MainCanvas.instance.screenHeight - Layout.lineHeight, Graphics.TOP | Graphics.LEFT);
            }
         }
      } else if (this.state == 10) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         graphics.setColor(0xFF0000);
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         graphics.drawImage(this.gameOverImages[0], 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, this.gameOverImages[0].getHeight() + gridY, MainCanvas.instance.screenWidth, this.gameOverImages[0].getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         short tabHeight = (short)(this.gameOverImages[0].getHeight() + 1 + gridY);
         if (MainCanvas.instance.screenWidth >= 240) {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         // This screen shows only the return key, on the left when isMOTO.
         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.returnImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(255, 255, 255);

         for(int i = 0; i < this.overLines.length && this.overLines != null; ++i) {
            // Lines start right under the header image at gridY, one line height apart.
            graphics.drawString(this.overLines[i], 3, this.gameOverImages[0].getHeight() + Layout.lineHeight * i + gridY, Graphics.TOP | Graphics.LEFT);
         }
      } else if (this.state == 11) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
         graphics.setColor(0xFF0000);
         graphics.drawLine(0, gridY - 2, MainCanvas.instance.screenWidth, gridY - 2);
         graphics.drawImage(this.gameEndImage, 0, gridY, Graphics.TOP | Graphics.LEFT);
         graphics.drawLine(0, this.gameEndImage.getHeight() + gridY, MainCanvas.instance.screenWidth, this.gameEndImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (MainCanvas.instance.screenWidth <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.numFrames0 != null) {
               Layout.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumberFrames(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), Graphics.TOP | Graphics.LEFT);
            } else {
               Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
               Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.drawImage(this.signImage, MainCanvas.instance.screenWidth - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, dayProgress, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
            Layout.drawNumber(graphics, lastDay, MainCanvas.instance.screenWidth - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(0x4B0A0D);
         short tabHeight = (short)(this.gameEndImage.getHeight() + 1 + gridY);
         if (MainCanvas.instance.screenWidth >= 240) {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         } else {
            for(int x = 0; x < MainCanvas.instance.screenWidth; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, MainCanvas.instance.screenHeight - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.fireImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.drawImage(this.fireImage, 0, MainCanvas.instance.screenHeight - this.fireImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.returnImage, MainCanvas.instance.screenWidth - this.returnImage.getWidth(), MainCanvas.instance.screenHeight - this.returnImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         }

         graphics.setColor(255, 255, 255);

         for(int i = 0; i < this.victoryLines.length && this.victoryLines != null; ++i) {
            // Uses a fixed 25 where the game-over screen uses gridY. The two agree only while
            // gridY keeps its initial 25.
            graphics.drawString(this.victoryLines[i], 3, 25 + this.gameEndImage.getHeight() + Layout.lineHeight * i, Graphics.TOP | Graphics.LEFT);
         }
      } else if (this.state == 12) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);

         for(int i = 0; i < this.helpLines.length && this.helpLines != null; ++i) {
            // Every row is centered on the length of helpLines[0], so all rows share one left
            // edge.
            Layout.drawBorderedString(graphics, this.helpLines[i], (MainCanvas.instance.screenWidth - this.helpLines[0].length() * Layout.charWidth) / 2, Layout.lineHeight * i, 0xFFFFFF, 0xFF0000, Graphics.TOP | Graphics.LEFT);
         }

         // The return label is drawn only on two models. isMOTO puts it on the left.
         if (Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) {
            if (Main.isMOTO) {
               graphics.drawString("返回", 0, MainCanvas.instance.screenHeight - Layout.lineHeight, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.drawString("返回", MainCanvas.instance.screenWidth - (Layout.charWidth << 1), MainCanvas.instance.screenHeight - Layout.lineHeight, Graphics.TOP | Graphics.LEFT);
            }
         }
      }

   }

    /**
     * game loop
     */

	/**
	 * Routes one key press by its KeyMap action and the current state. Every move into a level
	 * sets state 1 and builds a new LevelLoader(this). FIRE and the left soft key do the same work
	 * and the star key largely mirrors them, while the pound key largely mirrors the right soft
	 * key.
	 */
	protected final void handleKey(int keyCode) {
		int action = KeyMap.getAction(keyCode);

		//up move
		if (action == Canvas.UP) {
			if (state == 3) {
				if (menuCursor > 0) {
					menuCursor--;
				} else {
					// menuCursor cycles over 0 .. menuItems.length - 3, so the last two entries
					// cannot be reached with UP or DOWN.
					menuCursor = (byte) (menuItems.length - 3);
				}
			} else if (state == 5) {
				// selling is a two-way choice, so UP and DOWN have the same effect.
				if (selling) {
					selling = false;
				} else {
					selling = true;
				}
			} else if (state == 6) {
				// While either purchase is armed the choice is locked, so UP and DOWN cannot
				// switch options under a typed amount.
				if (!sellArmed && !buyArmed) {
					if (confirmed) {
						confirmed = false;
					} else {
						confirmed = true;
					}
				}
			} else if (state == 8) {
				if (!depositMode) {
					// The three goods rows are a third of takeImage's height apart, and listIndex
					// 0..2 follows the row cursorY is on. With the numbers used for DOWN, only the
					// top row 242 is at or below 243, so UP from it wraps to the bottom row 282
					// with listIndex 2. The +3 against +2 leaves one pixel of slack for the
					// integer division.
					if (cursorY <= MainCanvas.instance.screenHeight - returnImage.getHeight() - takeImage.getHeight() + 3) {
						cursorY = (short) (MainCanvas.instance.screenHeight - returnImage.getHeight() - (takeImage.getHeight() / 3) + 2);
						listIndex = 2;
					} else {
						cursorY -= (takeImage.getHeight() / 3);
						listIndex--;
					}
				}
			}
		//down move
		} else if (action == Canvas.DOWN) {
			if (state == 3) {
				if (menuCursor < menuItems.length - 3) {
					menuCursor++;
				} else {
					menuCursor = 0;
				}
			} else if (state == 5) {
				if (selling) {
					selling = false;
				} else {
					selling = true;
				}
			} else if (state == 6) {
				if (!sellArmed && !buyArmed) {
					if (confirmed) {
						confirmed = false;
					} else {
						confirmed = true;
					}
				}
			} else if (state == 8) {
				if (!depositMode) {
					// DOWN wraps only from the bottom row. Worked example with screenHeight 320, a
					// return image 20 high and an icon 60 high: rows sit at 242, 262 and 282, a
					// third of the icon height apart. The bound 320 - 20 - 40 + 3 = 263 is passed
					// only by 282, which wraps to 242 with listIndex 0.
					if (cursorY >= MainCanvas.instance.screenHeight - returnImage.getHeight() - (takeImage.getHeight() / 3 << 1) + 3) {
						cursorY = (short) (MainCanvas.instance.screenHeight - returnImage.getHeight() - takeImage.getHeight() + 2);
						listIndex = 0;
					} else {
						cursorY += (takeImage.getHeight() / 3);
						listIndex++;
					}
				}
			}
		//move left
		} else if (action == Canvas.LEFT) {
			if (state == 2) {
				// The slider has six stops, footerImage.getWidth() / 6 apart, starting at the centred
				// image's left edge. Example: screen 240 wide and image 180 wide give stops at 30,
				// 60, 90, 120, 150 and 180. LEFT from 30 wraps to 180 with sliderIndex 5.
				if (clipX > (MainCanvas.instance.screenWidth - footerImage.getWidth()) / 2) {
					clipX -= footerImage.getWidth() / 6;
					sliderIndex--;
				} else {
					clipX = (short) (((MainCanvas.instance.screenWidth - footerImage.getWidth()) / 2) + (((footerImage.getWidth() / 6) * 5)));
					sliderIndex = 5;
				}
			} else if (state == 3) {
				if (menuCursor == 1) {
					// On entry 1, LEFT and RIGHT both flip musicOff. When musicOff is true the music is
					// off and the player is released; when it is false a new MidiPlayer is loaded
					// from Shared.musicData and started.
					if ((musicOff = !musicOff)) {
						if (Shared.player != null) {
							Shared.player.stop();
							Shared.player.release();
							Shared.player = null;
						}
					} else {
						Shared.player = new MidiPlayer();
						if (Shared.player != null) {
							Shared.player.load(Shared.musicData);
							Shared.player.start();
						}
					}
				}
			} else if (state == 4) {
				// stationIndex cycles over eight values, 0 to 7, in both directions.
				if (stationIndex > 0) {
					stationIndex--;
				} else if (stationIndex <= 0) {
					stationIndex = 7;
				}
			} else if (state == 5) {
				if (!active) {
					// With no amount entry open, LEFT and RIGHT cycle selectedSlot over
					// shownGoods slots. They also restart heldQuantity at 0 for the newly selected
					// slot.
					if (selectedSlot > 0) {
						selectedSlot--;
						heldQuantity = 0;
					} else if (selectedSlot <= 0) {
						selectedSlot = (byte) (shownGoods - 1);
						heldQuantity = 0;
					}
				//delete the last entered digit
				} else if (active && !prefilled) {
					// The slot cleared is always digits[digitCount - 1], and with at most 4 digits
					// in this state the chain covers every case.
					if (digitCount > 0) {
						if (digitCount == 1) {
							digits[0] = 0;
							digitCount--;
							lastDigit = 11;
						} else if (digitCount == 2) {
							digits[1] = 0;
							digitCount--;
							lastDigit = 11;
						} else if (digitCount == 3) {
							digits[2] = 0;
							digitCount--;
							lastDigit = 11;
						} else if (digitCount == 4) {
							digits[3] = 0;
							digitCount--;
							lastDigit = 11;
						}

						//Job digital display
						countText = "";
						for (int i = 0; i < digits.length; i++) {
							if (i < digitCount) {
								countText += "" + digits[i];
							}
						}
					}
				} else if (prefilled) {
					prefilled = false;
					countText = "";
					digitCount = 0;
				}
			} else if (state == 6) {
				if (sellArmed && digitCount > 0) {
					if (digitCount == 1) {
						digits[0] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 2) {
						digits[1] = 0;
						digitCount--;
						lastDigit = 11;
					}

					countText = "";
					for (int i = 0; i < digits.length; i++) {
						if (i < digitCount) {
							countText += "" + digits[i];
						}
					}
				}
			} else if (state == 7) {
				// With no goods, goodsIndex stays at 0 rather than wrapping.
				if (goodsIndex > 0) {
					goodsIndex--;
				} else if (goodsIndex == 0) {
					if (goodsCount != 0) {
						goodsIndex = (byte) (goodsCount - 1);
					}
				}
			} else if (state == 8) {
				if (depositMode && digitCount > 0) {
					if (digitCount == 1) {
						digits[0] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 2) {
						digits[1] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 3) {
						digits[2] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 4) {
						digits[3] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 5) {
						digits[4] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 5) {
						digits[4] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 6) {
						digits[5] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 7) {
						digits[6] = 0;
						digitCount--;
						lastDigit = 11;
					} else if (digitCount == 8) {
						digits[7] = 0;
						digitCount--;
						lastDigit = 11;
					}

					//Job digital display
					countText = "";
					for (int i = 0; i < digits.length; i++) {
						if (i < digitCount) {
							countText += "" + digits[i];
						}
					}
				}
			}
		//right move
		} else if (action == Canvas.RIGHT) {
			if (state == 2) {
				// RIGHT from the last stop wraps to the first, so sliderIndex stays in 0..5 in
				// step with clipX.
				if (clipX < (MainCanvas.instance.screenWidth - footerImage.getWidth()) / 2 + (((footerImage.getWidth() / 6) * 5))) {
					clipX += footerImage.getWidth() / 6;
					sliderIndex++;
				} else {
					clipX = (short) ((MainCanvas.instance.screenWidth - footerImage.getWidth()) / 2);
					sliderIndex = 0;
				}
			} else if (state == 3) {
				if (menuCursor == 1) {
					if ((musicOff = !musicOff)) {
						if (Shared.player != null) {
							Shared.player.release();
						}
					} else if ((Shared.player = new MidiPlayer()) != null) {
						Shared.player.load(Shared.musicData);
						Shared.player.start();
					}
				}
			} else if (state == 4) {
				if (stationIndex < 7) {
					stationIndex++;
				} else if (stationIndex >= 7) {
					stationIndex = 0;
				}
			} else if (state == 5) {
				if (!active) {
					if (selectedSlot < shownGoods - 1) {
						selectedSlot++;
						heldQuantity = 0;
					} else if (selectedSlot >= shownGoods - 1) {
						selectedSlot = 0;
						heldQuantity = 0;
					}
				}
			} else if (state == 7) {
				if (goodsIndex < goodsCount - 1) {
					goodsIndex++;
				} else {
					goodsIndex = 0;
				}
			}
		//Choose OK
		} else if (action == Canvas.FIRE) {
			if (state == 2) {
				// Stops 0 to 4 start levels with kind 1 to 5, and only stop 0 sets resetOnEnter.
				// Stop 5 opens the settings menu on its first entry.
				if (sliderIndex == 0) {
					kind = 1;
					resetOnEnter = true;
					startLevelOne = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 1) {
					kind = 2;
					startLevelTwo = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 2) {
					kind = 3;
					startLevelThree = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 3) {
					kind = 4;
					startLevelFour = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 4) {
					kind = 5;
					startLevelFive = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 5) {
					menuCursor = 0;
					state = 3;
				}
			} else if (state == 3) {
				// Menu entries: 0 returns to the slider, 2 opens the help screen (screenId 7), and
				// 3 shows the section of help.txt between the "staff:" and "staffEnd" markers,
				// wrapped to the screen width, in state 12. Entry 4 opens the shop screen
				// (screenId 9) and entry 5 saves and returns to the main menu.
				if (menuCursor == 0) {
					state = 2;
				} else if (menuCursor == 2) {
					if (MainCanvas.instance.helpScreen != null) {
						MainCanvas.instance.helpScreen = null;
					}
					MainCanvas.instance.helpScreen = new HelpScreen();
					MainCanvas.state = 7;
				} else if (menuCursor == 3) {
					helpLines = Layout.wrapText(Layout.getSection(Layout.readText("/txt/help.txt"), "staff:", "staffEnd"), "\r\n", MainCanvas.instance.screenWidth);
					state = 12;
				} else if (menuCursor == 4) {
					if (MainCanvas.instance.shopScreen != null) {
						MainCanvas.instance.shopScreen = null;
					}
					MainCanvas.instance.shopScreen = new ShopScreen();
					MainCanvas.state = 9;
				} else if (menuCursor == 5) {
					SaveManager.save();
					Main.self.showMenu();
				}
			} else if (state == 4) {
				// Days stop advancing at 40. Both stores grow by integer division: debt 1000
				// becomes 1100 (10%) and savings 5000 becomes 5050 (1%). Values below 10 and 100
				// respectively do not grow at all.
				if (dayProgress < 40) {
					dayProgress++;
					debt += debt / 10;
					savings += savings / 100;
				}
				// Whether or not the day advanced, kind 0 with resetOnEnter reloads the daily
				// level through state 1.
				kind = 0;
				resetOnEnter = true;
				state = 1;
				new LevelLoader(this);
			} else if (state == 5) {
				applyInputAmount();
				highlightIndex = 12;
			} else if (state == 6) {
				// The first FIRE arms one of two purchases and the second commits it. With
				// confirmed false the player buys a typed amount of energy; with confirmed true
				// the purchase fills energy up to 100.
				if (!confirmed && !sellArmed) {
					sellArmed = true;
				} else if (confirmed && !buyArmed) {
					buyArmed = true;
				} else if (sellArmed) {
					// Energy stops at 100, so the typed amount may not exceed the room left, and
					// each point costs unitPrice. Example: energy 70 gives maxBuy 30; typing 20
					// costs 20 * 3000 = 60000 and leaves energy at 90.
					maxBuy = (byte) (100 - energy);
					if (countText != "" && Integer.parseInt(countText) <= maxBuy && balance >= Integer.parseInt(countText) * unitPrice) {
						balance -= Integer.parseInt(countText) * unitPrice;
						energy += Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						sellArmed = false;
						highlightIndex = 12;
					}
				} else if (buyArmed) {
					// The fill option charges for all the room left or nothing. With energy 70 it
					// needs 30 * 3000 = 90000; if balance is short, moneyShort is raised and
					// the option stays armed.
					maxBuy = (byte) (100 - energy);
					if (balance >= maxBuy * unitPrice) {
						balance -= maxBuy * unitPrice;
						energy += maxBuy;
						digitCount = 0;
						countText = "";
						buyArmed = false;
						highlightIndex = 12;
					} else {
						moneyShort = true;
					}
				}
			} else if (state == 8) {
				if (!depositMode) {
					depositMode = true;
				} else if (depositMode) {
					// Row 0 moves money from balance into savings, row 1 moves it back, and row 2
					// pays debt down out of balance. Each amount must not exceed what it
					// draws from. Example: balance 5000, debt 3000, row 2 with 2000 leaves
					// balance 3000 and debt 1000. A failed check leaves depositMode and the
					// typed digits as they are.
					if (countText != "" && listIndex == 0 && Integer.parseInt(countText) <= balance) {
						savings += Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						highlightIndex = 12;
					} else if (countText != "" && listIndex == 1 && Integer.parseInt(countText) <= savings) {
						balance += Integer.parseInt(countText);
						savings -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						highlightIndex = 12;
					} else if (countText != "" && listIndex == 2 && Integer.parseInt(countText) <= balance && Integer.parseInt(countText) <= debt) {
						debt -= Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						highlightIndex = 12;
					}
				}
			} else if (state == 9) {
				state = 5;
			} else if (state == 12) {
				state = 2;
				// Leaving the staff text drops helpLines, except for the one model string compared
				// here, where the lines are kept.
				if (Main.phonemodel == null || !Main.phonemodel.equals("N7370")) {
					helpLines = null;
				}
			}
		//left soft key: confirm
		} else if (action == KeyMap.CONFIRM) {
			if (state == 2) {
				if (sliderIndex == 0) {
					kind = 1;
					resetOnEnter = true;
					startLevelOne = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 1) {
					kind = 2;
					startLevelTwo = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 2) {
					kind = 3;
					startLevelThree = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 3) {
					kind = 4;
					startLevelFour = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 4) {
					kind = 5;
					startLevelFive = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 5) {
					menuCursor = 0;
					state = 3;
				}
			} else if (state == 3) {
				if (menuCursor == 0) {
					state = 2;
				} else if (menuCursor == 2) {
					if (MainCanvas.instance.helpScreen != null) {
						MainCanvas.instance.helpScreen = null;
					}
					MainCanvas.instance.helpScreen = new HelpScreen();
					MainCanvas.state = 7;
				} else if (menuCursor == 3) {
					helpLines = Layout.wrapText(Layout.getSection(Layout.readText("/txt/help.txt"), "staff:", "staffEnd"), "\r\n", MainCanvas.instance.screenWidth);
					state = 12;
				} else if (menuCursor == 4) {
					if (MainCanvas.instance.shopScreen != null) {
						MainCanvas.instance.shopScreen = null;
					}
					MainCanvas.instance.shopScreen = new ShopScreen();
					MainCanvas.state = 9;
				} else if (menuCursor == 5) {
					SaveManager.save();
					Main.self.showMenu();
				}
			} else if (state == 4) {
				if (dayProgress < 40) {
					dayProgress++;
					debt += debt / 10;
					savings += savings / 100;
				}
				kind = 0;
				resetOnEnter = true;
				state = 1;
				new LevelLoader(this);
			} else if (state == 5) {
				applyInputAmount();
				highlightIndex = 12;
			} else if (state == 6) {
				if (!confirmed && !sellArmed) {
					sellArmed = true;
				} else if (confirmed && !buyArmed) {
					buyArmed = true;
				} else if (sellArmed) {
					maxBuy = (byte) (100 - energy);
					if (countText != "" && Integer.parseInt(countText) <= maxBuy && balance >= Integer.parseInt(countText) * unitPrice) {
						balance -= Integer.parseInt(countText) * unitPrice;
						energy += Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						sellArmed = false;
						highlightIndex = 12;
					}
				} else if (buyArmed) {
					maxBuy = (byte) (100 - energy);
					if (balance >= maxBuy * unitPrice) {
						balance -= maxBuy * unitPrice;
						energy += maxBuy;
						digitCount = 0;
						countText = "";
						buyArmed = false;
						highlightIndex = 12;
					} else {
						moneyShort = true;
					}
				}
			} else if (state == 7) {
				// The first press shows the confirmation text, and the second pays and raises
				// capacity by buyAmount.
				if (!confirmPending) {
					confirmPending = true;
					dialogText = "\u589e\u52a010\u500b\u8ca8\u6ac3\u9700\u8981\u5341\u842c\u5143,\u4f60\u78ba\u8a8d\u8981\u589e\u52a0\u55ce?";
				} else if (confirmPending) {
					// buyAmount and buyPrice are promoted to int before multiplying, so the 10 *
					// 10000 = 100000 charge does not overflow their byte and short types. The
					// dialog stays up after success or failure; only a back key clears
					// confirmPending.
					if (balance >= buyAmount * buyPrice) {
						balance -= buyAmount * buyPrice;
						capacity += buyAmount;
						dialogText = "\u8cfc\u8cb7\u6210\u529f!\u5bb9\u91cf\u589e\u52a0\u5230" + capacity;
					} else {
						dialogText = "\u4f60\u6c92\u6709\u8db3\u5920\u7684\u91d1\u9322\u8cfc\u8cb7";
					}
				}
			} else if (state == 8) {
				if (!depositMode) {
					depositMode = true;
				} else if (depositMode) {
					if (countText != "" && listIndex == 0 && Integer.parseInt(countText) <= balance) {
						savings += Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						highlightIndex = 12;
					} else if (countText != "" && listIndex == 1 && Integer.parseInt(countText) <= savings) {
						balance += Integer.parseInt(countText);
						savings -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						highlightIndex = 12;
					} else if (countText != "" && listIndex == 2 && Integer.parseInt(countText) <= balance && Integer.parseInt(countText) <= debt) {
						debt -= Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						highlightIndex = 12;
					}
				}
			} else if (state == 9) {
				// Confirming in state 9 goes back to state 5.
				state = 5;
			} else if (state == 11) {
				// Shows the high-score screen first, then resets the game state.
				Main.self.showHighMark();
				Main.resetState();
			} else if (state == 12) {
				state = 2;
				if (Main.phonemodel == null || !Main.phonemodel.equals("N7370")) {
					// On this key the return also waits 400 ms after dropping the text; an
					// interrupt only prints the stack trace.
					try {
						helpLines = null;
						Thread.sleep(400L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		//right soft key: back
		} else if (action == KeyMap.BACK) {
			if (state == 3) {
				state = 2;
			} else if (state == 4) {
				if (dayProgress < 40) {
					dayProgress++;
					debt += debt / 10;
					savings += savings / 100;
				}
				kind = 0;
				resetOnEnter = true;
				state = 1;
				new LevelLoader(this);
			} else if (state == 5) {
				// Before day 40, leaving reloads the daily level without resetOnEnter. From day 40
				// on, leaving ends the game instead.
				if (!active && dayProgress < 40) {
					resetOnEnter = false;
					kind = 0;
					state = 1;
					new LevelLoader(this);
				} else if (!active && dayProgress >= 40) {
					//the last day: all goods must be sold before the game ends
					if (0 < inventory.length) {
						if (holdsGoods()) {
							if (Main.phonemodel.equals("E258") || Main.phonemodel.equals("L6")) {
								message = "\u8acb\u51fa\u552e\u5168\u90e8\u8ca8\u7269";
							} else {
								message = "\u8acb\u51fa\u552e\u5168\u90e8\u8ca8\u7269,\u56de\u5bb6\u7d50\u5a5a\u5566";
							}
						} else {
							// debt is settled out of balance before scoring, so balance can
							// be negative from here on.
							balance -= debt;
							RecordEnumeration records = RecordStoreUtil.getEnumeration();
							// When the score store already holds maxRecords entries, only a
							// balance above bestGold is saved and leads to kind 6. Otherwise kind
							// 6 needs only a non-negative balance. Every other case ends with kind
							// 7.
							if ((recordCount = (byte) records.numRecords()) >= RecordStoreUtil.maxRecords) {
								if (balance > bestGold) {
									bestGold = balance;
									SaveManager.save();
									kind = 6;
									state = 1;
									new LevelLoader(this);
								} else {
									kind = 7;
									state = 1;
									new LevelLoader(this);
								}
							} else if (balance >= 0) {
								kind = 6;
								state = 1;
								new LevelLoader(this);
							} else {
								kind = 7;
								state = 1;
								new LevelLoader(this);
							}
							records.destroy();
						}
					}
				} else {
					// Otherwise an amount entry is open: this key closes it and discards the typed
					// digits.
					active = false;
					digitCount = 0;
					countText = "";
					highlightIndex = 12;
				}
			} else if (state == 6) {
				// While a purchase is armed the key disarms it; only with nothing armed does it
				// leave the screen.
				if (sellArmed) {
					sellArmed = false;
					digitCount = 0;
					countText = "";
					highlightIndex = 12;
				} else if (buyArmed) {
					buyArmed = false;
					moneyShort = false;
				} else if (!sellArmed || !buyArmed) {
					kind = 0;
					state = 1;
					new LevelLoader(this);
				}
			} else if (state == 7) {
				if (!confirmPending) {
					kind = 0;
					state = 1;
					new LevelLoader(this);
				} else {
					confirmPending = false;
				}
			} else if (state == 8) {
				// Inside the amount entry the key only closes it. Outside, it leaves and resets
				// the row to 0 for the next visit.
				if (depositMode) {
					depositMode = false;
					digitCount = 0;
					countText = "";
					highlightIndex = 12;
				} else if (!depositMode) {
					listIndex = 0;
					kind = 0;
					state = 1;
					new LevelLoader(this);
				}
			} else if (state == 10) {
				SaveManager.save();
				Main.self.showMenu();
				// Releasing the end screen is skipped for the two model strings compared here.
				if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370"))
						&& (Main.phonemodel == null || !Main.phonemodel.equals("E398"))) {
					releaseGameOverResources();
				}
			} else if (state == 11) {
				SaveManager.save();
				Main.self.showMenu();
				releaseEndResources();
			} else if (state == 12) {
				state = 2;
				if (Main.phonemodel == null || !Main.phonemodel.equals("N7370")) {
					helpLines = null;
				}
			}
		//number keys; a leading zero is not counted as a digit
		} else if (action == Canvas.KEY_NUM0) {
			// Amount length follows digitCount: at most 4 digits here (9999), 8 in state 8 (up to
			// 99,999,999, still inside an int) and 2 in state 6 (up to 99). digits must therefore
			// hold at least 8 entries.
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 0;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 0;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 0;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 0;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				// A zero keyed as the first digit is stored and appended to countText, but it does
				// not advance digitCount, so the next digit overwrites digits[0].
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 0;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 0;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 0;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 0;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 0;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 0;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 0;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 0;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 0;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 0;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM1) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 1;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 1;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 1;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 1;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 1;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 1;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 1;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 1;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 1;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 1;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 1;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 1;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 1;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 1;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM2) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 2;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 2;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 2;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 2;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 2;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 2;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 2;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 2;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 2;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 2;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 2;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 2;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 2;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 2;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM3) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 3;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 3;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 3;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 3;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 3;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 3;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 3;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 3;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 3;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 3;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 3;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 3;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 3;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 3;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM4) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 4;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 4;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 4;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 4;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 4;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 4;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 4;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 4;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 4;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 4;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 4;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 4;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 4;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 4;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM5) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 5;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 5;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 5;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 5;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 5;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 5;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 5;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 5;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 5;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 5;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 5;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 5;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 5;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 5;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM6) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 6;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 6;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 6;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 6;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 6;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 6;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 6;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 6;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 6;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 6;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 6;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 6;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 6;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 6;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM7) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 7;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 7;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 7;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 7;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 7;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 7;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 7;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 7;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 7;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 7;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 7;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 7;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 7;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 7;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM8) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 8;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 8;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 8;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 8;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 8;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 8;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 8;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 8;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 8;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 8;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 8;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 8;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 8;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 8;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM9) {
			if (state == 5 && active && digitCount < 4) {
				if (digitCount == 0) {
					lastDigit = 9;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 9;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 9;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 9;
					digits[3] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
				if (digitCount == 0) {
					lastDigit = 9;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 9;
					digits[1] = lastDigit;
				} else if (digitCount == 2) {
					lastDigit = 9;
					digits[2] = lastDigit;
				} else if (digitCount == 3) {
					lastDigit = 9;
					digits[3] = lastDigit;
				} else if (digitCount == 4) {
					lastDigit = 9;
					digits[4] = lastDigit;
				} else if (digitCount == 5) {
					lastDigit = 9;
					digits[5] = lastDigit;
				} else if (digitCount == 6) {
					lastDigit = 9;
					digits[6] = lastDigit;
				} else if (digitCount == 7) {
					lastDigit = 9;
					digits[7] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					lastDigit = 9;
					digits[0] = lastDigit;
				} else if (digitCount == 1) {
					lastDigit = 9;
					digits[1] = lastDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		//pound key: back
		} else if (action == Canvas.KEY_POUND) {
			if (state == 3) {
				state = 2;
			} else if (state == 4) {
				if (dayProgress < 40) {
					dayProgress++;
					debt += debt / 10;
					savings += savings / 100;
				}
				kind = 0;
				resetOnEnter = true;
				state = 1;
				new LevelLoader(this);
			} else if (state == 5) {
				if (!active && dayProgress < 40) {
					resetOnEnter = false;
					kind = 0;
					state = 1;
					new LevelLoader(this);
				} else if (!active && dayProgress >= 40) {
					//the last day: all goods must be sold before the game ends
					if (0 < inventory.length) {
						if (holdsGoods()) {
							if (Main.phonemodel.equals("E258") || Main.phonemodel.equals("L6")) {
								message = "\u8bf7\u51fa\u552e\u5168\u90e8\u8d27\u7269";
							} else {
								message = "\u8bf7\u51fa\u552e\u5168\u90e8\u8d27\u7269,\u56de\u5bb6\u7ed3\u5a5a\u5566";
							}
						} else {
							balance -= debt;
							RecordEnumeration records = RecordStoreUtil.getEnumeration();
							if ((recordCount = (byte) records.numRecords()) >= RecordStoreUtil.maxRecords) {
								if (balance > bestGold) {
									bestGold = balance;
									SaveManager.save();
									kind = 6;
									state = 1;
									new LevelLoader(this);
								} else {
									kind = 7;
									state = 1;
									new LevelLoader(this);
								}
							} else if (balance >= 0) {
								kind = 6;
								state = 1;
								new LevelLoader(this);
							} else {
								kind = 7;
								state = 1;
								new LevelLoader(this);
							}
							records.destroy();
						}
					}
				} else {
					active = false;
					digitCount = 0;
					countText = "";
				}
			} else if (state == 6) {
				if (sellArmed) {
					sellArmed = false;
					digitCount = 0;
					countText = "";
				} else if (buyArmed) {
					buyArmed = false;
					moneyShort = false;
				} else if (!sellArmed || !buyArmed) {
					kind = 0;
					state = 1;
					new LevelLoader(this);
				}
			} else if (state == 7) {
				if (!confirmPending) {
					kind = 0;
					state = 1;
					new LevelLoader(this);
				} else {
					confirmPending = false;
				}
			} else if (state == 8) {
				if (depositMode) {
					depositMode = false;
					digitCount = 0;
					countText = "";
				} else if (!depositMode) {
					listIndex = 0;
					kind = 0;
					state = 1;
					new LevelLoader(this);
				}
			} else if (state == 10) {
				Main.self.showMenu();
				if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370"))
						&& (Main.phonemodel == null || !Main.phonemodel.equals("E398"))) {
					releaseGameOverResources();
				}
			} else if (state == 11) {
				Main.self.showMenu();
				releaseEndResources();
			} else if (state == 12) {
				state = 2;
				if (Main.phonemodel == null || !Main.phonemodel.equals("N7370")) {
					helpLines = null;
				}
			}
		//star key: confirm
		} else if (action == Canvas.KEY_STAR) {
			if (state == 2) {
				if (sliderIndex == 0) {
					kind = 1;
					resetOnEnter = true;
					startLevelOne = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 1) {
					kind = 2;
					startLevelTwo = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 2) {
					kind = 3;
					startLevelThree = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 3) {
					kind = 4;
					startLevelFive = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 4) {
					kind = 5;
					startLevelFour = true;
					state = 1;
					new LevelLoader(this);
				} else if (sliderIndex == 5) {
					menuCursor = 0;
					state = 3;
				}
			} else if (state == 3) {
				if (menuCursor == 0) {
					state = 2;
				} else if (menuCursor == 2) {
					MainCanvas.instance.helpScreen = new HelpScreen();
					MainCanvas.state = 7;
				} else if (menuCursor == 3) {
					helpLines = Layout.wrapText(Layout.getSection(Layout.readText("/txt/help.txt"), "staff:", "staffEnd"), "\r\n", MainCanvas.instance.screenWidth);
					state = 12;
				} else if (menuCursor == 4) {
					Main.self.showMenu();
				}
			} else if (state == 4) {
				if (dayProgress < 40) {
					dayProgress++;
					debt += debt / 10;
					savings += savings / 100;
				}
				kind = 0;
				resetOnEnter = true;
				state = 1;
				new LevelLoader(this);
			} else if (state == 5) {
				applyInputAmount();
			} else if (state == 6) {
				if (!confirmed && !sellArmed) {
					sellArmed = true;
				} else if (confirmed && !buyArmed) {
					buyArmed = true;
				} else if (sellArmed) {
					maxBuy = (byte) (100 - energy);
					if (countText != "" && Integer.parseInt(countText) <= maxBuy && balance >= Integer.parseInt(countText) * unitPrice) {
						balance -= Integer.parseInt(countText) * unitPrice;
						energy += Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						sellArmed = false;
					}
				} else if (buyArmed) {
					maxBuy = (byte) (100 - energy);
					if (balance >= maxBuy * unitPrice) {
						balance -= maxBuy * unitPrice;
						energy += maxBuy;
						digitCount = 0;
						countText = "";
						buyArmed = false;
					} else {
						moneyShort = true;
					}
				}
			} else if (state == 7) {
				if (!confirmPending) {
					confirmPending = true;
					dialogText = "\u589e\u52a010\u4e2a\u8d27\u67dc\u9700\u8981\u5341\u4e07\u5143,\u4f60\u786e\u8ba4\u8981\u589e\u52a0\u5417?";
				} else if (confirmPending) {
					if (balance >= buyAmount * buyPrice) {
						balance -= buyAmount * buyPrice;
						capacity += buyAmount;
						dialogText = "\u8d2d\u4e70\u6210\u529f!\u5bb9\u91cf\u589e\u52a0\u5230" + capacity;
					} else {
						dialogText = "\u4f60\u6ca1\u6709\u8db3\u591f\u7684\u91d1\u94b1\u8d2d\u4e70";
					}
				}
			} else if (state == 8) {
				if (!depositMode) {
					depositMode = true;
				} else if (depositMode) {
					if (countText != "" && listIndex == 0 && Integer.parseInt(countText) <= balance) {
						savings += Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
					} else if (countText != "" && listIndex == 1 && Integer.parseInt(countText) <= savings) {
						balance += Integer.parseInt(countText);
						savings -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
					} else if (countText != "" && listIndex == 2 && Integer.parseInt(countText) <= balance && Integer.parseInt(countText) <= debt) {
						debt -= Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
					}
				}
			} else if (state == 9) {
				state = 5;
			} else if (state == 11) {
				Main.self.showHighMark();
				Main.resetState();
			} else if (state == 12) {
				state = 2;
				if (Main.phonemodel == null || !Main.phonemodel.equals("N7370")) {
					helpLines = null;
				}
			}
		}
	}

    /**
     * Touch input for one game screen. The state byte selects which hotspots are live, and most number
     * entry goes through one shared keypad backed by digits, digitCount and countText.
     */

  /**
   * Routes one pointer tap by the current state. Within a state only the first matching area runs.
   * Hotspot tests use strict inequalities, so a tap exactly on a cell border or screen edge
   * matches nothing. The soft key areas are one fireImage wide and tall, in the two bottom
   * corners.
   */
  public final void handleTap(int x, int y) {
    // Motorola handsets: mirror taps on the soft key areas to the other side.
    if (Main.isMOTO) {
      // Example: with screen width 176 and image width 40, a tap at x 10 becomes 146 and one at
      // 150 becomes 14. The else keeps a tap that was just moved from being moved back.
      if (x <= fireImage.getWidth()) {
        x += MainCanvas.instance.screenWidth - fireImage.getWidth();
      } else if (x >= MainCanvas.instance.screenWidth - fireImage.getWidth()) {
        x -= MainCanvas.instance.screenWidth - fireImage.getWidth();
      }
    }

    // Taps are ignored in states 2 and 3.
    if (state == 2) {
    } else if (state == 12 && x > MainCanvas.instance.screenWidth - (Layout.buttonWidth << 1) &&
          y > MainCanvas.instance.screenHeight - Layout.bottomMargin) {
      // One way out of state 12 is the bottom strip, two button widths wide, at the right edge.
      // Other taps in state 12 go on to its soft keys below.
      state = 2;
    } else if (state == 3) {
    } else if (state == 9) {
      // Handsets flagged isMOTO get this three-button hotspot at the right edge and all others at
      // the left, matching the soft key mirroring above.
      if (Main.isMOTO) {
        if (x > MainCanvas.instance.screenWidth - Layout.buttonWidth * 3 &&
            y > MainCanvas.instance.screenHeight - Layout.bottomMargin) {
          state = 5;
        }
      } else {
        if (x > 0 && x < Layout.buttonWidth * 3 &&
            y > MainCanvas.instance.screenHeight - Layout.bottomMargin) {
          state = 5;
        }
      }
    } else if (state == 4) {
      // Both soft keys end the day the same way. Each advances the counter, grows both balances
      // and returns to the menu with resetOnEnter set.
      if (x > 0 && x < fireImage.getWidth() &&
          y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        if (dayProgress < 40) {
          dayProgress++;
          // Integer division makes growth stepwise. Savings of 250 become 252 (1 percent) and
          // a debt of 55 becomes 60 (10 percent). Savings below 100 do not grow at all.
          // Neither changes once dayProgress reaches 40.
          savings += savings / 100;
          debt += debt / 10;
        }
        // kind and state are assigned before the MenuScreen is constructed, so anything that
        // constructor reads from this screen already sees the new values.
        kind = 0;
        resetOnEnter = true;
        state = 1;
        new LevelLoader(this);
      } else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        if (dayProgress < 40) {
          dayProgress++;
          savings += savings / 100;
          debt += debt / 10;
        }

        kind = 0;
        resetOnEnter = true;
        state = 1;
        new LevelLoader(this);
      }
    } else if (state == 5) {
      // State 5 keypad: a 3 by 4 grid of cellWidth by cellHeight cells. Digits 1 to 9 fill the
      // first three rows row by row, and the bottom row holds delete and then 0. Each hit also
      // moves the highlight to the top-left corner of that cell.
      if (x > gridX && x < gridX + cellWidth &&
          y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 0;
        highlightX = gridX;
        highlightY = (short)gridY;

        // Digits are only taken while active is set and fewer than four have been typed, so the
        // amount here is at most 9999.
        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 1;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 1;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 1;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 1;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          // The count advances after every digit except a 0 in the first slot. That case only
          // comes from the zero key.
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 1;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)gridY;

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 2;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 2;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 2;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 2;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 2;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)gridY;

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 3;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 3;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 3;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 3;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 3;
        highlightX = gridX;
        highlightY = (short)(gridY + cellHeight);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 4;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 4;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 4;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 4;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 4;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + cellHeight);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 5;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 5;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 5;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 5;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 5;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)(gridY + cellHeight);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 6;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 6;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 6;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 6;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 6;
        highlightX = gridX;
        highlightY = (short)(gridY + (cellHeight << 1));

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 7;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 7;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 7;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 7;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 7;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + (cellHeight << 1));

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 8;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 8;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 8;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 8;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 8;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)(gridY + (cellHeight << 1));

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 9;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 9;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 9;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 9;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        highlightVisible = true;
        highlightIndex = 9;
        highlightX = gridX;
        highlightY = (short)(gridY + cellHeight * 3);

        // With no entry active, the delete key steps selectedSlot backward instead and restarts
        // heldQuantity at 0.
        if (!active) {
          if (selectedSlot > 0) {
            selectedSlot--;
            heldQuantity = 0;
            return;
          }
          if (selectedSlot <= 0) {
            // From slot 0 the selection wraps to the last slot. If shownGoods is 0 the slot
            // becomes -1.
            selectedSlot = (byte)(shownGoods - 1);
            heldQuantity = 0;
            return;
          }
          return;
        }

        // Backspace clears the highest filled slot and decrements digitCount. While prefilled
        // is set it is skipped, and the whole entry is cleared below instead.
        if (active && !prefilled && digitCount > 0) {
          if (digitCount == 1) {
            digits[0] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 2) {
            digits[1] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 3) {
            digits[2] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 4) {
            digits[3] = 0;
            digitCount--;
            lastDigit = 11;
          }

          // countText is rebuilt from the buffer rather than trimmed, from the slots still typed.
          countText = "";
          for (int i = 0; i < digits.length; i++) {
            if (i < digitCount) {
              countText += "" + digits[i];
            }
          }
          return;
        } else if (prefilled) {
          prefilled = false;
          countText = "";
          digitCount = 0;
          return;
        }
        return;
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        highlightVisible = true;
        highlightIndex = 10;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + cellHeight * 3);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            lastDigit = 0;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 0;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 0;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 0;
            digits[3] = lastDigit;
          }

          countText += "" + digits[digitCount];
          // A 0 typed first is appended to countText without advancing digitCount. The next digit
          // then overwrites slot 0 while the text keeps the 0. Integer.parseInt accepts that
          // leading zero.
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > 0 && x < fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // The left soft key hands the typed amount to applyInputAmount, then sets the highlight to
        // 12 whatever that call did.
        applyInputAmount();
        highlightIndex = 12;
      }
      else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
               y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // Outside an entry and before day 40, the right soft key returns to the menu with
        // resetOnEnter cleared, unlike the day-end path in state 4.
        if (!active && dayProgress < 40) {
          resetOnEnter = false;
          kind = 0;
          state = 1;
          new LevelLoader(this);
          return;
        }
        // From day 40 on, the right soft key ends the game, but only once every slot is empty.
        // Until then message asks the player to sell all goods first. An empty inventory array makes
        // the tap do nothing.
        if (!active && dayProgress >= 40) {
          if (0 < inventory.length) {
            if (holdsGoods()) {
              // These two phone models get the shorter message; the longer one adds a second
              // clause.
              if (Main.phonemodel.equals("E258") || Main.phonemodel.equals("L6")) {
                message = "请出售全部货物";
                return;
              }
              message = "请出售全部货物,回家结婚啦";
              return;
            }
            // The final balance has the whole debt taken off it and can end up negative.
            balance -= debt;
            RecordEnumeration enumeration = RecordStoreUtil.getEnumeration();
            recordCount = (byte)enumeration.numRecords();
            enumeration.destroy();

            // Once the record store holds at least maxRecords entries, kind 6 follows only a
            // balance above bestGold. Only in that case is bestGold raised and saved.
            if (recordCount >= RecordStoreUtil.maxRecords) {
              if (balance > bestGold) {
                bestGold = balance;
                SaveManager.save();
                kind = 6;
                state = 1;
                new LevelLoader(this);
              } else {
                kind = 7;
                state = 1;
                new LevelLoader(this);
              }
            } else if (balance >= 0) {
              kind = 6;
              state = 1;
              new LevelLoader(this);
            } else {
              kind = 7;
              state = 1;
              new LevelLoader(this);
            }
          }
        } else {
          // While an entry is active, the right soft key abandons it. active, the count and the
          // text are reset, but digits keeps its old values until they are overwritten.
          active = false;
          digitCount = 0;
          countText = "";
          highlightIndex = 12;
        }
      }
    } else if (state == 6) {
      // State 6 uses the same keypad layout but takes at most two digits, so an amount here is at
      // most 99. Digits are accepted whether or not a mode is armed.
      if (x > gridX && x < gridX + cellWidth &&
          y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 0;
        highlightX = gridX;
        highlightY = (short)gridY;

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 1;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 1;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 1;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)gridY;

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 2;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 2;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 2;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)gridY;

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 3;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 3;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 3;
        highlightX = gridX;
        highlightY = (short)(gridY + cellHeight);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 4;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 4;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 4;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + cellHeight);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 5;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 5;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 5;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)(gridY + cellHeight);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 6;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 6;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 6;
        highlightX = gridX;
        highlightY = (short)(gridY + (cellHeight << 1));

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 7;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 7;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 7;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + (cellHeight << 1));

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 8;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 8;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 8;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)(gridY + (cellHeight << 1));

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 9;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 9;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        highlightVisible = true;
        highlightIndex = 9;
        highlightX = gridX;
        highlightY = (short)(gridY + cellHeight * 3);

        // Delete only works here while sellArmed is set.
        if (sellArmed && digitCount > 0) {
          if (digitCount == 1) {
            digits[0] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 2) {
            digits[1] = 0;
            digitCount--;
            lastDigit = 11;
          }

          countText = "";
          for (int i = 0; i < digits.length; i++) {
            if (i < digitCount) {
              countText += "" + digits[i];
            }
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        highlightVisible = true;
        highlightIndex = 10;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + cellHeight * 3);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            lastDigit = 0;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 0;
            digits[1] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > 0 && x < fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // Confirmation takes two taps on the left soft key. The first only arms a mode, chosen by
        // confirmed, and the second carries it out.
        if (!confirmed && !sellArmed) {
          sellArmed = true;
          return;
        } else if (confirmed && !buyArmed) {
          buyArmed = true;
          return;
        } else {
          if (sellArmed) {
            // maxBuy is the room left below 100, so an energy of 70 allows 30.
            maxBuy = (byte)(100 - energy);

            // The typed amount must fit that room and be affordable. Otherwise the tap is ignored
            // and the entry stays as typed.
            if (countText != "" && Integer.parseInt(countText) <= maxBuy) {
              // For example, 12 units at 3000 cost 36000 and raise energy by 12.
              if (balance >= Integer.parseInt(countText) * unitPrice) {
                balance -= Integer.parseInt(countText) * unitPrice;
                energy += Integer.parseInt(countText);
                digitCount = 0;
                countText = "";
                sellArmed = false;
                highlightIndex = 12;
                return;
              }
            }
          } else if (buyArmed) {
            // This mode always fills up to 100, whatever was typed. At energy 70 it costs 30 ×
            // 3000 = 90000. At energy 100 it costs 0 and only clears the mode.
            maxBuy = (byte)(100 - energy);
            if (balance >= maxBuy * unitPrice) {
              balance -= maxBuy * unitPrice;
              energy += maxBuy;
              digitCount = 0;
              countText = "";
              buyArmed = false;
              highlightIndex = 12;
              return;
            } else {
              // Without enough balance, buyArmed stays set and moneyShort is raised. The
              // right soft key clears both.
              moneyShort = true;
              return;
            }
          }
          return;
        }
      } else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // The right soft key backs out one level. An armed mode is dropped first, and only with
        // neither mode armed does it return to the menu.
        if (sellArmed) {
          sellArmed = false;
          digitCount = 0;
          countText = "";
          highlightIndex = 12;
          return;
        } else if (buyArmed) {
          buyArmed = false;
          moneyShort = false;
          return;
        } else {
          if (!sellArmed || !buyArmed) {
            kind = 0;
            state = 1;
            new LevelLoader(this);
            return;
          }
          return;
        }
      }
    } else if (state == 7) {
      // State 7 buys storage in steps of buyAmount. The first left tap only shows the confirmation
      // text. Every later left tap, while confirmPending stays set, attempts another purchase.
      if (x > 0 && x < fireImage.getWidth() &&
          y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        if (!confirmPending) {
          confirmPending = true;
          dialogText = "增加10个货柜需要十万元,你确认要增加吗?";
          return;
        }
        if (confirmPending) {
          // Each purchase costs 10 × 10000 = 100000, the price named in the confirmation text. A
          // failed purchase changes nothing but the text.
          if (balance >= buyAmount * buyPrice) {
            balance -= buyAmount * buyPrice;
            // capacity is a short, so the total must stay within 32767.
            capacity+= buyAmount;
            dialogText = "购买成功!容量增加到" + capacity;
            return;
          } else {
            dialogText = "你没有足够的金钱购买";
            return;
          }
        }
      } else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // The right soft key leaves when no confirmation is open. Otherwise it only closes the
        // confirmation.
        if (!confirmPending) {
          kind = 0;
          state = 1;
          new LevelLoader(this);
          return;
        } else {
          confirmPending = false;
        }
      }
    } else if (state == 8) {
      // The state 8 keypad takes up to eight digits, at most 99999999. That fits in an int, so the
      // Integer.parseInt calls below cannot overflow.
      if (x > gridX && x < gridX + cellWidth &&
          y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 0;
        highlightX = gridX;
        highlightY = (short)gridY;
        // Digits count only while depositMode is on.
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 1;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 1;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 1;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 1;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 1;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 1;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 1;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 1;
            digits[7] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 1;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)gridY;

        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 2;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 2;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 2;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 2;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 2;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 2;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 2;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 2;
            digits[7] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY && y < gridY + cellHeight) {
        highlightVisible = true;
        highlightIndex = 2;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)gridY;
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 3;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 3;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 3;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 3;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 3;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 3;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 3;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 3;
            digits[7] = lastDigit;
          }

          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 3;
        highlightX = gridX;
        highlightY = (short)(gridY + cellHeight);
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 4;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 4;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 4;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 4;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 4;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 4;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 4;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 4;
            digits[7] = lastDigit;
          }
          countText += "" + digits[digitCount];

          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 4;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + cellHeight);
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 5;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 5;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 5;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 5;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 5;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 5;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 5;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 5;
            digits[7] = lastDigit;
          }
          countText += "" + digits[digitCount];

          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        highlightVisible = true;
        highlightIndex = 5;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)(gridY + cellHeight);
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 6;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 6;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 6;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 6;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 6;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 6;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 6;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 6;
            digits[7] = lastDigit;
          }
          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 6;
        highlightX = gridX;
        highlightY = (short)(gridY + (cellHeight << 1));
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 7;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 7;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 7;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 7;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 7;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 7;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 7;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 7;
            digits[7] = lastDigit;
          }
          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 7;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + (cellHeight << 1));
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 8;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 8;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 8;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 8;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 8;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 8;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 8;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 8;
            digits[7] = lastDigit;
          }
          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        highlightVisible = true;
        highlightIndex = 8;
        highlightX = (short)(gridX + (cellWidth << 1));
        highlightY = (short)(gridY + (cellHeight << 1));
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 9;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 9;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 9;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 9;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 9;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 9;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 9;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 9;
            digits[7] = lastDigit;
          }
          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        highlightVisible = true;
        highlightIndex = 9;
        highlightX = gridX;
        highlightY = (short)(gridY + cellHeight * 3);

        // Delete removes the last typed digit while depositMode is on.
        if (depositMode && digitCount > 0) {
          if (digitCount == 1) {
            digits[0] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 2) {
            digits[1] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 3) {
            digits[2] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 4) {
            digits[3] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 5) {
            digits[4] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 5) {
            digits[4] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 6) {
            digits[5] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 7) {
            digits[6] = 0;
            digitCount--;
            lastDigit = 11;
          } else if (digitCount == 8) {
            digits[7] = 0;
            digitCount--;
            lastDigit = 11;
          }
          countText = "";
          for (int i = 0; i < digits.length; i++) {
            if (i < digitCount) {
              countText += "" + digits[i];
            }
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        highlightVisible = true;
        highlightIndex = 10;
        highlightX = (short)(gridX + cellWidth);
        highlightY = (short)(gridY + cellHeight * 3);
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            lastDigit = 0;
            digits[0] = lastDigit;
          } else if (digitCount == 1) {
            lastDigit = 0;
            digits[1] = lastDigit;
          } else if (digitCount == 2) {
            lastDigit = 0;
            digits[2] = lastDigit;
          } else if (digitCount == 3) {
            lastDigit = 0;
            digits[3] = lastDigit;
          } else if (digitCount == 4) {
            lastDigit = 0;
            digits[4] = lastDigit;
          } else if (digitCount == 5) {
            lastDigit = 0;
            digits[5] = lastDigit;
          } else if (digitCount == 6) {
            lastDigit = 0;
            digits[6] = lastDigit;
          } else if (digitCount == 7) {
            lastDigit = 0;
            digits[7] = lastDigit;
          }
          countText += "" + digits[digitCount];
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      }
      else if (x > 0 && x < fireImage.getWidth() &&
               y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // This is the same two-tap scheme as state 6. The first left tap turns depositMode on, and
        // the second applies the amount to the operation chosen by listIndex.
        if (!depositMode) {
          depositMode = true;
          return;
        } else if (depositMode) {
          // listIndex 0 moves the amount from balance into savings and may not exceed balance.
          if (countText != "" && listIndex == 0 &&
              Integer.parseInt(countText) <= balance) {
            savings += Integer.parseInt(countText);
            balance -= Integer.parseInt(countText);
            digitCount = 0;
            countText = "";
            depositMode = false;
            highlightIndex = 12;
            return;
          }

          // listIndex 1 moves the amount from savings back to balance and may not exceed
          // savings.
          if (countText != "" && listIndex == 1 &&
              Integer.parseInt(countText) <= savings) {
            balance += Integer.parseInt(countText);
            savings -= Integer.parseInt(countText);
            digitCount = 0;
            countText = "";
            depositMode = false;
            highlightIndex = 12;
            return;
          }

          // listIndex 2 pays the amount off debt out of balance. Both must cover it, so this
          // path never takes debt below 0.
          if (countText != "" && listIndex == 2 &&
              Integer.parseInt(countText) <= balance &&
              Integer.parseInt(countText) <= debt) {
            debt -= Integer.parseInt(countText);
            balance -= Integer.parseInt(countText);
            digitCount = 0;
            countText = "";
            depositMode = false;
            highlightIndex = 12;
            return;
          }
          // If nothing matched, for example an empty or too large amount, the entry and
          // depositMode stay as they are.
          return;
        }
      } else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // The right soft key leaves deposit mode first, and only outside it does it return to the
        // menu.
        if (depositMode) {
          depositMode = false;
          digitCount = 0;
          countText = "";
          highlightIndex = 12;
          return;
        } else if (!depositMode) {
          // listIndex goes back to 0 on leaving, so the next visit starts on the first operation.
          listIndex = 0;
          kind = 0;
          state = 1;
          new LevelLoader(this);
        }
      }
    } else if (state == 10) {
      // The left soft key does nothing in state 10.
      if (x > 0 && x < fireImage.getWidth() &&
          y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        return;
      } else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // Progress is saved before the menu is shown. Two phone models skip
        // releaseGameOverResources.
        SaveManager.save();
        Main.self.showMenu();
        if (Main.phonemodel != null && Main.phonemodel.equals("N7370")) {
        } else if (Main.phonemodel != null && Main.phonemodel.equals("E398")) {
        } else {
          releaseGameOverResources();
        }

      }
    } else if (state == 11) {
      if (x > 0 && x < fireImage.getWidth() &&
          y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        // The left soft key opens the high score view and clears the session. The right one saves,
        // shows the menu and releases the end-screen resources.
        Main.self.showHighMark();
        Main.resetState();
        return;
      } else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        SaveManager.save();
        Main.self.showMenu();
        releaseEndResources();
        return;
      }
    } else if (state == 12) {
      if (x > 0 && x < fireImage.getWidth() &&
          y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        state = 2;
        if (Main.phonemodel != null && Main.phonemodel.equals("N7370")) {

        } else {
          try {
            helpLines = null;
            // helpLines is dropped and the thread that delivered the tap then sleeps for 400 ms.
            // One phone model skips both steps. An interrupt only prints the stack trace, and
            // state is already 2 by then.
            Thread.sleep(400L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      } else if (x > MainCanvas.instance.screenWidth - fireImage.getWidth() &&
                 y > MainCanvas.instance.screenHeight - fireImage.getHeight()) {
        state = 2;
        if (Main.phonemodel != null && Main.phonemodel.equals("N7370")) {

        } else {

          helpLines = null;
        }

      }
    }
  }

    /**
     * Trading screen with a row of shop slots (displaySlots, picked by selectedSlot) and the inventory,
     * whose stacks are merged by name. The money in balance and the prompt flag in active
     * are static, so every instance shares them.
     */

  /**
   * Confirms the amount prompt. countText is read as a whole decimal number, so it must hold only
   * digits. When the buy check fails (too much for affordable or for free capacity), nothing
   * changes and the prompt stays open with the typed text, because the sell branch needs selling to
   * be true.
   */
  private void applyInputAmount()
  {
    // The first call opens the amount prompt; the next one applies the typed amount.
    if (!active)
    {
      active = true;
      // Opening the prompt always starts in buy mode and clears any earlier message.
      this.selling = false;
      this.prefilled = true;
      this.message = null;
      return;
    }
    // Buy: add the amount to a matching stack, or put the item into the first free slot.
    if ((!this.selling) && (active) && (!this.countText.equals("")) && (Integer.parseInt(this.countText) <= this.affordable) && (Integer.parseInt(this.countText) <= this.capacity - this.usedCapacity))
    {
      // Slots 0 to 9 all run the same steps on displaySlots[selectedSlot]. Any other value changes
      // nothing here but still clears the input below.
      if (this.selectedSlot == 0)
      {
        // The amount is at most capacity - usedCapacity, so it fits a short as long as
        // usedCapacity is not negative.
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        // Money is taken before the stack search below, at the shop price. For example, 12 units
        // at 5 cost 60.
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        // Slots are tried in order, and the first empty one ends the search. A stack of the same
        // name after a gap is not merged, and the new stock goes into the gap instead.
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            // The new stack price is the quantity-weighted average, with integer division. For
            // example, 10 held at 5 plus 10 bought at 8 gives (50 + 80) / 20 = 6. This reads the
            // old stack quantity, so it must stay before the quantity update on the next line.
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            // The inventory gets a stack of its own, so later changes to it leave the shop slot
            // as it is.
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 1)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 2)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 3)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 4)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 5)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 6)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 7)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 8)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 9)
      {
        this.pendingAmount = ((short)Integer.parseInt(this.countText));
        this.usedCapacity = ((short)(this.usedCapacity + Integer.parseInt(this.countText)));
        balance -= this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.inventory[i1].price = ((this.inventory[i1].price * this.inventory[i1].quantity + this.displaySlots[this.selectedSlot].price * this.pendingAmount) / (this.inventory[i1].quantity + this.pendingAmount));
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.inventory[i1] == null)
          {
            this.inventory[i1] = new GoodsItem(this.displaySlots[this.selectedSlot], this.pendingAmount);
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      }
      // When no slot took the stock, nothing was bought: the money and the capacity go back.
      if (this.pendingAmount != 0)
      {
        this.usedCapacity = ((short)(this.usedCapacity - this.pendingAmount));
        balance += this.displaySlots[this.selectedSlot].price * this.pendingAmount;
        this.pendingAmount = 0;
      }
      // Input is cleared and the prompt closed only when the buy check passed.
      this.digitCount = 0;
      this.countText = "";
      active = false;
      return;
    }
    // Sell: take the amount from the first matching stack that holds enough.
    if ((this.selling) && (active) && (!this.countText.equals("")) && (this.inventory != null))
    {
      if (this.selectedSlot == 0)
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          // A sale needs one stack of that name holding at least the amount. Stock spread over
          // several stacks is not combined.
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            // Paid at the shop slot's current price, not at the stack's averaged price.
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            // Clamp so usedCapacity never drops below 0.
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            // An emptied stack frees its slot, and later buys may fill it.
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            // A completed sale restarts the animation from its first frame.
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 1)
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.inventory[i1].name.equals(this.displaySlots[this.selectedSlot].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 2) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 3) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 4) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 5) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 6) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 7) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 8) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 9) && (this.inventory != null))
      {
        int i1 = 0;
        while (i1 < this.shownGoods)
        {
          if ((this.inventory[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.inventory[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.inventory[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.inventory[i1].quantity = ((short)(this.inventory[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.inventory[i1].quantity <= 0)
            {
              this.inventory[i1] = null;
            }
            this.pendingAmount = 0;
            this.heldQuantity = 0;

            break;
          }
          i1++;
        }
      }
      // Unlike a buy, the input is cleared and the prompt closed even when no stack could cover
      // the amount.
      this.digitCount = 0;
      this.countText = "";
      active = false;
    }
  }

  // Draws the text in lines of a fixed number of characters.
  private static void drawWrappedText(Graphics  g, String text)
  {
    g.setColor(255, 255, 255);
    // A width in pixels: the screen width less a 10-pixel margin.
    // With width 176 and charWidth 6, 166 / 6 gives 27 characters per line.
    short lineWidth = (short)(MainCanvas.instance.screenWidth - 10);
    byte lineHeight = (byte)Layout.lineHeight;
    // charsPerLine must be at least 1. At 0 the end index never moves past 0, and the loop never
    // ends for non-empty text.
    byte charsPerLine = (byte)(lineWidth / (short)(byte)Layout.charWidth);
    int lineIndex = 0;
    // Empty text still draws one empty line, then stops because end equals the length at once.
    do {
      short end;
      if ((end = (short)((lineIndex + 1) * charsPerLine)) > text.length()) {
        end = (short)text.length();
      }
      // Line n sits at n * lineHeight + 2, so the first line starts one
      // line height below the top.
      g.drawString(
        text.substring(lineIndex * charsPerLine, end), 2, (
        lineIndex + 1) * lineHeight + 2, Graphics.TOP | Graphics.LEFT);
      // This break is the only exit. The while test stays true until lineIndex would overflow.
      if (end == text.length())
        break;
    }
    while (++lineIndex >= 0);
  }

  /**
   * Draws the text in a narrower column below hospitalImage, which must be loaded before this
   * runs. It shares the wrapping rules of drawWrappedText, including the need for at least one
   * character per line.
   */
  private void drawWrappedTextCentered(Graphics  g, String text)
  {
    g.setColor(0xFFFFFF);
    // The column is half the screen plus two characters. Width 176 and charWidth 6 give 88 + 12 =
    // 100 pixels, so 16 characters per line.
    short lineWidth = (short)(MainCanvas.instance.screenWidth / 2 + (Layout.charWidth << 1));
    byte lineHeight = (byte)Layout.lineHeight;
    byte charsPerLine = (byte)(lineWidth / (short)(byte)Layout.charWidth);
    if ((Main.phonemodel != null) && 
      (Main.phonemodel.equals("E258")))
    {
      // One character fewer per line on that one model.
      charsPerLine = (byte)(charsPerLine - 1);
    }
    int lineIndex = 0;
    do
    {
      short end;
      if ((end = (short)((lineIndex + 1) * charsPerLine)) > text.length()) {
        end = (short)text.length();
      }
      String lineText = text.substring(lineIndex * charsPerLine, end);

      if ((Main.phonemodel != null) && 
        (Main.phonemodel.equals("N7610")))
      {
        // For this model the text starts at x 4, with a 12-pixel gap added under the image.
        g.drawString(lineText, 4, (lineIndex + 1) * lineHeight + 
          this.hospitalImage.getHeight() + 12, Graphics.TOP | Graphics.LEFT);
      }
      else if (MainCanvas.instance.screenWidth <= 128)
      {
        // On screens 128 wide or less, the step per line is half a line height plus 6 (lineHeight
        // 14 gives 13), and the text starts at x 0.
        g.drawString(lineText, 0, (lineIndex + 1) * (lineHeight / 2 + 6) + 
          this.hospitalImage.getHeight() + 16, Graphics.TOP | Graphics.LEFT);
      }
      else
      {
        g.drawString(lineText, 4, (lineIndex + 1) * lineHeight + 
          this.hospitalImage.getHeight() + 8, Graphics.TOP | Graphics.LEFT);
      }
      if (end == text.length())
        break;
    }
    while (++lineIndex >= 0);
  }
  /**
   * Static reader for the private kind field. g must not be null.
   */
  static byte getKind(GameScreen g)
  {
    return g.kind;
  }
}
