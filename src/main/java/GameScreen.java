import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen {

    public byte state;
    private byte loadStep;
    private Image[] frameImages;
    private Image[][] frameImageSets;
    private String[] textLines;
    static boolean enabled;
    private Image billImage;
    private String billKey;
    private Image hpImage;
    private Image coinIcon;
    private String hpImageName;
    private String moneyImageName;
    private GoodsItem[] goodsSlots;
    GoodsItem[] displaySlots;
    private byte matchCount;
    private String configText;
    private String[] hintLines;
    private String currentMarketName = null;
    private String[] goodNames;
    private String[] goodsImageKeys;
    private Random random;
    private short columnCount;
    private short rollB;
    private short rollC;
    private short rollD;
    private short rollE;
    private short maxCount;
    private short rollG;
    private short rollH;
    private short colSpacing;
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
    private Image optionImageB;
    private Image optionImageOnB;
    private String[] buyKeys;
    private String[] sellKeys;
    private Image fireImage;
    private Image returnImage;
    private String fireImageName;
    private String returnImageName;
    private short animFrame;
    protected static byte dayProgress;
    private byte customerCount;
    private byte actionIndex;
    private String[] eventKeys;
    private byte[] eventData;
    private boolean actionDone;
    private Image marketImage;
    private String marketKey;
    private byte frameIndex;
    public static boolean ready;
    private boolean goodsLoaded = false;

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
        goodsLoaded = false;
        loadStep = 0;

        goodNames = ResourceUtil.readSection(configText, "goods:", "end", "=");
        goodsImageKeys = ResourceUtil.readStringList(configText, "goodsImage");
        digitImageNames = ResourceUtil.readStringList(configText, "numImage");
        mouseImageNames = ResourceUtil.readStringList(configText, "mouse");
        businessKey = ResourceUtil.readString(configText, "businessImage");
        buyKeys = ResourceUtil.readStringList(configText, "buyImage");
        sellKeys = ResourceUtil.readStringList(configText, "sellImage");
        loadStep = 10;
        fireImageName = ResourceUtil.readString(configText, "fireImage");
        returnImageName = ResourceUtil.readString(configText, "returnImage");
        // This key is matched literally against the config text, including its non-ASCII
        // characters.
        eventData = ResourceUtil.readByteList(configText, "事件");
        marketKey = ResourceUtil.readString(configText, "marketImage");
        hpImageName = ResourceUtil.readString(configText, "hp");
        moneyImageName = ResourceUtil.readString(configText, "moneyImage");
        hintLines = ResourceUtil.readStringList(configText, "MarketName");
        loadStep = 20;
        // The cursor path is fixed here rather than read from the config.
        cursorImage = ResourceUtil.loadImage("/game/cursor.ps");
        billKey = ResourceUtil.readString(configText, "bill");
        billImage = ResourceUtil.loadImage(billKey);
        // Only the loaded image is kept; the key is not needed after this point.
        billKey = null;
        hpImage = ResourceUtil.loadImage(hpImageName);
        coinIcon = ResourceUtil.loadImage(moneyImageName);
        marketImage = ResourceUtil.loadImage(marketKey);

        // These phone models keep the digit strips whole instead of cutting them into frames
        if ((Main.phonemodel != null && Main.phonemodel.equals("N7370"))
                || ((Main.phonemodel != null && Main.phonemodel.equals("N6101"))) || (Main.phonemodel != null && Main.phonemodel
                .equals("N6230I"))) {
            // On these models the whole strips stay in digitSprites, digitOne and digitTwo, and
            // numFrames0, numFrames1 and goldDigits are never built. On all other models it is the
            // other way round, so this method never fills both sets of fields.
            digitOne = ResourceUtil.loadImage(digitImageNames[1]);
            digitSprites = ResourceUtil.loadImage(digitImageNames[0]);
            digitTwo = ResourceUtil.loadImage(digitImageNames[2]);
        } else {

            digitOne = ResourceUtil.loadImage(digitImageNames[1]);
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

            digitSprites = ResourceUtil.loadImage(digitImageNames[0]);

            loadStep = 30;
            digitSprites = ResourceUtil.loadImage(digitImageNames[0]);
            numFrames0 = new Image[11];
            for (int i = 0; i < 11; i++) {
                numFrames0[i] = Image.createImage(digitSprites, i * 6, 0,
                        frameWidth, frameHeight, Sprite.TRANS_NONE);
            }
            digitSprites = null;

            digitTwo = ResourceUtil.loadImage(digitImageNames[2]);
            digitTwo = ResourceUtil.loadImage(digitImageNames[2]);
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
        mouseUpImage = ResourceUtil.loadImage(mouseImageNames[0]);
        mouseDownImage = ResourceUtil.loadImage(mouseImageNames[1]);

        businessImage = ResourceUtil.loadImage(businessKey);
        buyImage = ResourceUtil.loadImage(buyKeys[0]);
        optionImageB = ResourceUtil.loadImage(sellKeys[0]);
        buyPressedImage = ResourceUtil.loadImage(buyKeys[1]);
        optionImageOnB = ResourceUtil.loadImage(sellKeys[1]);

        fireImage = ResourceUtil.loadImage(fireImageName);
        returnImage = ResourceUtil.loadImage(returnImageName);
        goodsImages = new Image[10];

        loadStep = 50;
        goodsImageKeys[0].toLowerCase();
        goodsImages[0] = ResourceUtil.loadImage(goodsImageKeys[0]);
        goodsImageKeys[1].toLowerCase();
        goodsImages[1] = ResourceUtil.loadImage(goodsImageKeys[1]);
        goodsImageKeys[2].toLowerCase();
        goodsImages[2] = ResourceUtil.loadImage(goodsImageKeys[2]);
        goodsImageKeys[3].toLowerCase();
        goodsImages[3] = ResourceUtil.loadImage(goodsImageKeys[3]);
        goodsImageKeys[4].toLowerCase();
        goodsImages[4] = ResourceUtil.loadImage(goodsImageKeys[4]);
        goodsImageKeys[5].toLowerCase();
        goodsImages[5] = ResourceUtil.loadImage(goodsImageKeys[5]);
        goodsImageKeys[6].toLowerCase();
        goodsImages[6] = ResourceUtil.loadImage(goodsImageKeys[6]);
        goodsImageKeys[7].toLowerCase();
        goodsImages[7] = ResourceUtil.loadImage(goodsImageKeys[7]);
        goodsImageKeys[8].toLowerCase();
        goodsImages[8] = ResourceUtil.loadImage(goodsImageKeys[8]);
        goodsImageKeys[9].toLowerCase();
        goodsImages[9] = ResourceUtil.loadImage(goodsImageKeys[9]);

        // One price range per good: [0] is the minimum, [1] the modulus for the random roll
        int[][] priceTable = ResourceUtil.readIntTable(configText, "price:", "priceEnd", "=");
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
        goodsWidth = ResourceUtil.readShort(configText, "goodsImageWidth");
        goodsHeight = ResourceUtil.readShort(configText, "goodsImageHeight");
        ResourceUtil.readNumber(configText, "goodsY");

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
            customerCount = 0;
            for (int i = 0; i < displaySlots.length; i++) {
                displaySlots[i] = null;
            }

            // Math.abs runs before the cast to short, so a stored roll can still be negative:
            // nextInt 40000 gives abs 40000, which becomes -25536 as a short. The Math.abs around
            // each modulo below is what keeps the counts from going negative.
            columnCount = (short) Math.abs(random.nextInt());
            rollB = (short) Math.abs(random.nextInt());
            rollC = (short) Math.abs(random.nextInt());
            rollD = (short) Math.abs(random.nextInt());
            rollE = (short) Math.abs(random.nextInt());
            maxCount = (short) Math.abs(random.nextInt());
            rollG = (short) Math.abs(random.nextInt());
            rollH = (short) Math.abs(random.nextInt());
            colSpacing = (short) Math.abs(random.nextInt());
            rollJ = (short) Math.abs(random.nextInt());

            loadStep = 70;
            // Count is |roll % range[1]|, so 0 to range[1]-1. A value below range[0] has range[0]
            // added to it rather than being clamped. With range {5, 20}, roll 3 gives 8 and roll
            // 12 stays 12, so 5..9 can each be reached two ways. range[1] must be non-zero, or %
            // throws ArithmeticException.
            goodsSlots[0].count = Math.abs(columnCount % goodsRangeA[1]);
            if (goodsSlots[0].count < goodsRangeA[0]) {
                goodsSlots[0].count = goodsSlots[0].count + goodsRangeA[0];
            }

            goodsSlots[1].count = Math.abs(rollB % goodsRangeB[1]);
            if (goodsSlots[1].count < goodsRangeB[0]) {
                goodsSlots[1].count = goodsSlots[1].count + goodsRangeB[0];
            }

            goodsSlots[2].count = Math.abs(rollC % goodsRangeC[1]);
            if (goodsSlots[2].count < goodsRangeC[0]) {
                goodsSlots[2].count = goodsSlots[2].count + goodsRangeC[0];
            }

            goodsSlots[3].count = Math.abs(rollD % goodsRangeD[1]);
            if (goodsSlots[3].count < goodsRangeD[0]) {
                goodsSlots[3].count = goodsSlots[3].count + goodsRangeD[0];
            }

            goodsSlots[4].count = Math.abs(rollE % goodsRangeE[1]);
            if (goodsSlots[4].count < goodsRangeE[0]) {
                goodsSlots[4].count = goodsSlots[4].count + goodsRangeE[0];
            }

            goodsSlots[5].count = Math.abs(maxCount % goodsRangeF[1]);
            if (goodsSlots[5].count < goodsRangeF[0]) {
                goodsSlots[5].count = goodsSlots[5].count + goodsRangeF[0];
            }

            goodsSlots[6].count = Math.abs(rollG % goodsRangeG[1]);
            if (goodsSlots[6].count < goodsRangeG[0]) {
                goodsSlots[6].count = goodsSlots[6].count + goodsRangeG[0];
            }

            goodsSlots[7].count = Math.abs(rollH % goodsRangeH[1]);
            if (goodsSlots[7].count < goodsRangeH[0]) {
                goodsSlots[7].count = goodsSlots[7].count + goodsRangeH[0];
            }

            goodsSlots[8].count = Math.abs(colSpacing % goodsRangeI[1]);
            if (goodsSlots[8].count < goodsRangeI[0]) {
                goodsSlots[8].count = goodsSlots[8].count + goodsRangeI[0];
            }

            goodsSlots[9].count = Math.abs(rollJ % goodsRangeJ[1]);
            if (goodsSlots[9].count < goodsRangeJ[0]) {
                goodsSlots[9].count = goodsSlots[9].count + goodsRangeJ[0];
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

            actionIndex = (byte) Math.abs(columnCount % 50);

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

            if (actionDone) {
                actionDone = false;
            }
            // customerCount was zeroed at the start of this branch. It ends as the number of shown
            // goods: 8, or 9 after a put-back.
            for (int i = 0; i < displaySlots.length; i++) {
                if (displaySlots[i] != null) {
                    customerCount++;
                }
            }

            if (actionIndex >= 50) {
                state = 5;
            } else {
                // The goodsEvent section is read only on the path that sets state 9.
                eventKeys = ResourceUtil.readSection(configText, "goodsEvent:", "end", "=");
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
                // and customerCount is fixed at 10 to match.
                customerCount = 10;
                for (int i = 0; i < displaySlots.length; i++) {
                    displaySlots[i] = goodsSlots[i];
                }

                columnCount = (short) Math.abs(random.nextInt());
                rollB = (short) Math.abs(random.nextInt());
                rollC = (short) Math.abs(random.nextInt());
                rollD = (short) Math.abs(random.nextInt());
                rollE = (short) Math.abs(random.nextInt());
                maxCount = (short) Math.abs(random.nextInt());
                rollG = (short) Math.abs(random.nextInt());
                rollH = (short) Math.abs(random.nextInt());
                colSpacing = (short) Math.abs(random.nextInt());
                rollJ = (short) Math.abs(random.nextInt());

                // In this branch actionIndex only chooses the state set below; it does not change
                // which goods are shown.
                actionIndex = (byte) Math.abs(columnCount % 50);
                goodsSlots[0].count = Math.abs(columnCount % goodsRangeA[1]);
                if (goodsSlots[0].count < goodsRangeA[0]) {
                    goodsSlots[0].count = goodsSlots[0].count + goodsRangeA[0];
                }

                goodsSlots[1].count = Math.abs(rollB % goodsRangeB[1]);
                if (goodsSlots[1].count < goodsRangeB[0]) {
                    goodsSlots[1].count = goodsSlots[1].count + goodsRangeB[0];
                }

                goodsSlots[2].count = Math.abs(rollC % goodsRangeC[1]);
                if (goodsSlots[2].count < goodsRangeC[0]) {
                    goodsSlots[2].count = goodsSlots[2].count + goodsRangeC[0];
                }

                goodsSlots[3].count = Math.abs(rollD % goodsRangeD[1]);
                if (goodsSlots[3].count < goodsRangeD[0]) {
                    goodsSlots[3].count = goodsSlots[3].count + goodsRangeD[0];
                }

                goodsSlots[4].count = Math.abs(rollE % goodsRangeE[1]);
                if (goodsSlots[4].count < goodsRangeE[0]) {
                    goodsSlots[4].count = goodsSlots[4].count + goodsRangeE[0];
                }

                goodsSlots[5].count = Math.abs(maxCount % goodsRangeF[1]);
                if (goodsSlots[5].count < goodsRangeF[0]) {
                    goodsSlots[5].count = goodsSlots[5].count + goodsRangeF[0];
                }

                goodsSlots[6].count = Math.abs(rollG % goodsRangeG[1]);
                if (goodsSlots[6].count < goodsRangeG[0]) {
                    goodsSlots[6].count = goodsSlots[6].count + goodsRangeG[0];
                }

                goodsSlots[7].count = Math.abs(rollH % goodsRangeH[1]);
                if (goodsSlots[7].count < goodsRangeH[0]) {
                    goodsSlots[7].count = goodsSlots[7].count + goodsRangeH[0];
                }

                goodsSlots[8].count = Math.abs(colSpacing % goodsRangeI[1]);
                if (goodsSlots[8].count < goodsRangeI[0]) {
                    goodsSlots[8].count = goodsSlots[8].count + goodsRangeI[0];
                }

                goodsSlots[9].count = Math.abs(rollJ % goodsRangeJ[1]);
                if (goodsSlots[9].count < goodsRangeJ[0]) {
                    goodsSlots[9].count = goodsSlots[9].count + goodsRangeJ[0];
                }

                loadStep = 95;

                if (actionIndex >= 50) {
                    state = 5;
                } else {
                    eventKeys = ResourceUtil.readSection(configText, "goodsEvent:", "end", "=");
                    state = 9;
                }

            }
        }
        // frameIndex 0..7 selects the market name. Any other value leaves currentMarketName as it
        // was, which is null on the first call. hintLines needs an entry at frameIndex.
        if (frameIndex == 0) {
            currentMarketName = hintLines[0];
        } else if (frameIndex == 1) {
            currentMarketName = hintLines[1];
        } else if (frameIndex == 2) {
            currentMarketName = hintLines[2];
        } else if (frameIndex == 3) {
            currentMarketName = hintLines[3];
        } else if (frameIndex == 4) {
            currentMarketName = hintLines[4];
        } else if (frameIndex == 5) {
            currentMarketName = hintLines[5];
        } else if (frameIndex == 6) {
            currentMarketName = hintLines[6];
        } else if (frameIndex == 7) {
            currentMarketName = hintLines[7];
        }

        // The selection and animFrame restart at 0 on every call.
        selectedSlot = 0;

        animFrame = 0;

        // loadStep reaches 100 only when the whole method has run. A throw earlier leaves it at
        // the last step reached.
        loadStep = 100;

    }

}
