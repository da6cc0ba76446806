import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the images, texts and counters for every screen and paints the one selected by state.
 * Static fields carry values shared across screens.
 */
public final class GameScreen {
   public byte state;
   private byte loadStep;
   private Image overlayImage;
   private Image[] overlayFrames;
   private boolean overlayVisible;
   /**
    * Starts outside the 0 to 11 range that the overlay drawing accepts, which keeps the overlay
    * frame hidden.
    */
   private byte overlayFrameIndex = 13;
   private short overlayX;
   private short overlayY;
   private short gridX;
   private String[] labels;
   private Image[] sliderImages;
   /**
    * Top edge of every header image. The red rule sits 2 px above it.
    */
   private byte gridY = 25;
   private byte menuCursor;
   /**
    * Static. It picks which of the two status texts the menu shows.
    */
   static boolean busy;
   private Image backgroundImage;
   private String[] helpLines;
   private Image hpImage;
   private Image coinIcon;
   private Image signImage;
   private Image bgImage;
   private Image footerOverlay;
   private Image footerLeftImage;
   private Image[] tabImages;
   private short clipX;
   private GoodsItem[] buttons;
   GoodsItem[] displaySlots;
   private String[] hintLines;
   /**
    * The market hint line is drawn only while this is non-null.
    */
   private String currentMarketName = null;
   private short maxCount;
   private Image[] goodsImages;
   private Image digitSprites;
   private Image digitOne;
   private Image digitTwo;
   private Image countDigits;
   /**
    * Digit width in pixels for the entry boxes. Eight of them, 48 px, size the field, and the
    * cursor steps by this amount per digit.
    */
   private byte frameWidth = 6;
   private Image[] numFrames0;
   private Image[] numFrames1;
   private Image[] goldDigits;
   private Image[] dayDigits;
   private Image mouseUpImage;
   private Image mouseDownImage;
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
   private byte selectedSlot;
   protected static boolean dialogVisible;
   private Image cursorImage;
   private byte digitCount;
   /**
    * Empty until a count is entered. The dialogs skip drawing the number while it is empty.
    */
   private String countText = "";
   private Image businessImage;
   private Image buyImage;
   private Image buyPressedImage;
   private Image optionImageB;
   private Image optionImageOnB;
   private Image fireImage;
   private Image returnImage;
   private int cashCount;
   protected static int balance;
   private short animFrame;
   private boolean buying;
   protected static byte dayProgress;
   /**
    * Drawn as a number beside signImage on every HUD. As a byte it holds at most 127.
    */
   private static byte unitLabelX = 40;
   private byte actionIndex;
   private String[] eventKeys;
   /**
    * A byte, so the value stays within -128 to 127.
    */
   private static byte energy = 100;
   private Image contentImage;
   private short arrowPosX;
   private short arrowPosY;
   private boolean cancelPending;
   private String message;
   private Image bankImage;
   private Image iconImageB;
   private Image debtImage;
   private Image iconImageD;
   private short goodsY;
   private byte listIndex;
   private static int bagCount;
   private static int chestCount;
   protected static boolean depositMode;
   private String[] accessTexts;
   private Image headerImageB;
   private Image headerImageC;
   private String[] buttonLabels;
   private byte frameIndex;
   private Image hospitalImage;
   private Image hospitalMouseImage;
   private Image tabImageC;
   private boolean confirmed;
   protected static boolean sellArmed;
   private boolean buyArmed;
   private boolean bottomLabelFlag;
   private String[] bottomLabels;
   private Image tabImageD;
   private byte goodsIndex;
   private Image iconSlotImage;
   private byte goodsCount;
   private String dialogText = "";
   private boolean confirmPending;
   private Image gameEndImage;
   private Image[] gameOverImages;
   private String[] listLinesA;
   private String[] listLinesB;
   /**
    * Set once the arrow bounds have been computed. The market and warehouse screens share it.
    */
   private boolean goodsLoaded = false;
   private short arrowMinX;
   private short arrowMaxX;

   // Draws the screen selected by the current state.
   private void paintScreen(Graphics graphics) {
      graphics.setFont(Painter.font);
      if (this.state == 1) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         if (GameCanvas.instance.width > 176) {
            // Anchor 20 is TOP | LEFT, used for nearly every draw in this method. The bar head
            // sits at loadStep percent of the width: width 240 and loadStep 50 put it at x 120.
            graphics.drawImage(this.sliderImages[1], GameCanvas.instance.width * this.loadStep / 100, GameCanvas.instance.height / 2, 20);

            // Eight trail sprites are laid leftward behind the head, each one sprite width further
            // back.
            for(byte i = 1; i < 9; ++i) {
               graphics.drawImage(this.sliderImages[2], GameCanvas.instance.width * this.loadStep / 100 - this.sliderImages[2].getWidth() * i, GameCanvas.instance.height / 2, 20);
            }

            graphics.drawImage(this.sliderImages[0], 5, GameCanvas.instance.height / 2 - 2, 20);
         } else if (GameCanvas.instance.width > 128) {
            // One model takes the thin-line bar even on mid-size screens. A null phonemodel takes
            // the sprite bar.
            if (Main.phonemodel == null || !Main.phonemodel.equals("L7")) {
               graphics.drawImage(this.sliderImages[1], GameCanvas.instance.width * this.loadStep / 100, GameCanvas.instance.height / 2, 20);

               // Mid-size screens get six trail sprites instead of eight.
               for(byte i = 1; i < 7; ++i) {
                  graphics.drawImage(this.sliderImages[2], GameCanvas.instance.width * this.loadStep / 100 - this.sliderImages[2].getWidth() * i, GameCanvas.instance.height / 2, 20);
               }

               // The color is still black from the screen clear. This blanks the left cap area
               // before its sprite is drawn, hiding any trail sprites that reached it.
               graphics.fillRect(0, GameCanvas.instance.height / 2 - 2, this.sliderImages[0].getWidth(), this.sliderImages[0].getHeight());
               graphics.drawImage(this.sliderImages[0], 5, GameCanvas.instance.height / 2 - 2, 20);
            } else {
               graphics.setColor(16776960);
               // Thin-line bar: a yellow track with 40 px margins, then red fill up to loadStep
               // percent. For width 128 and loadStep 25 the fill ends at 40 + 48 * 25 / 100 = 52.
               graphics.drawLine(40, GameCanvas.instance.height - 20, GameCanvas.instance.width - 40, GameCanvas.instance.height - 20);
               graphics.setColor(16711680);
               graphics.drawLine(40, GameCanvas.instance.height - 20, 40 + (GameCanvas.instance.width - 80) * this.loadStep / 100, GameCanvas.instance.height - 20);
            }
         } else {
            graphics.setColor(16776960);
            graphics.drawLine(40, GameCanvas.instance.height - 20, GameCanvas.instance.width - 40, GameCanvas.instance.height - 20);
            graphics.setColor(16711680);
            graphics.drawLine(40, GameCanvas.instance.height - 20, 40 + (GameCanvas.instance.width - 80) * this.loadStep / 100, GameCanvas.instance.height - 20);
         }
      } else if (this.state == 2) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         graphics.setColor(255, 255, 255);
         graphics.setColor(16711680);
         // Header layout shared by most screens: a red rule 2 px above gridY, the header image at
         // gridY, and a second rule along its bottom edge.
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         // tabImages is indexed by frameIndex. This image's height places the lower rule, the
         // stripes and the bag and chest rows.
         graphics.drawImage(this.tabImages[frameIndex], 0, gridY, 20);
         graphics.drawLine(0, gridY + this.tabImages[frameIndex].getHeight(), GameCanvas.instance.width, gridY + this.tabImages[frameIndex].getHeight());
         graphics.drawImage(this.hpImage, 0, 1, 20);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
         // Two models draw every HUD number from strip images. All other models, and a null
         // phonemodel, use per-glyph frame arrays, apart from the one model branched just below.
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            // Screens up to 128 px wide lower the balance row to 6 px below hpImage instead of 2,
            // and raise the sign image by 5 px.
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  // Strip digits: the image holds 11 equal glyphs side by side, so each glyph is
                  // width / 11 wide. A 110 px strip gives 10 px glyphs.
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  // Draws the coin again at the lowered balance row. The copy drawn at 2 + hpImage
                  // height above it stays.
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               // The right margin is twice the glyph height of goldDigits, which leaves room for
               // the number beside the sign.
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            // Energy and day numbers use frame digits when numFrames0 is loaded, and the strip
            // otherwise.
            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         // Stripes start one pixel below the red rule that closes the header.
         short tabHeight = (short)(gridY + this.tabImages[frameIndex].getHeight() + 1);
         if (GameCanvas.instance.width >= 240) {
            // Dark stripes 4 px wide run from under the header to the bottom. From 240 px width
            // they repeat every 11 px, 22 stripes at 240; narrower screens repeat every 10 px, 18
            // stripes at 176.
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         // The footer image is bottom-centered. footerLeftImage sits directly above it, 5 px from
         // the left edge.
         graphics.drawImage(this.bgImage, (GameCanvas.instance.width - this.bgImage.getWidth()) / 2, GameCanvas.instance.height - this.bgImage.getHeight(), 20);
         graphics.drawImage(this.footerLeftImage, 5, GameCanvas.instance.height - this.bgImage.getHeight() - this.footerLeftImage.getHeight(), 20);
         // The clip narrows drawing to a window one sixth as wide as bgImage, starting at clipX.
         // Only that sixth of footerOverlay shows; a 120 px bgImage gives a 20 px window. clipX
         // chooses the sixth.
         graphics.setClip(this.clipX, GameCanvas.instance.height - this.bgImage.getHeight(), this.bgImage.getWidth() / 6, this.bgImage.getHeight());
         graphics.drawImage(this.footerOverlay, (GameCanvas.instance.width - this.bgImage.getWidth()) / 2, GameCanvas.instance.height - this.bgImage.getHeight(), 20);
         // Restores the full-screen clip. Without it, every later draw on this screen would be cut
         // to the footer window.
         graphics.setClip(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         // One model stacks the two icons tighter. The count rows below use the same offsets, so
         // the two blocks must change together.
         if (Main.phonemodel != null && Main.phonemodel.equals("L6")) {
            graphics.drawImage(this.iconImageD, GameCanvas.instance.width / 2 - this.iconImageD.getWidth(), gridY + this.tabImages[frameIndex].getHeight(), 20);
            graphics.drawImage(this.debtImage, GameCanvas.instance.width / 2 - this.debtImage.getWidth(), gridY + this.tabImages[frameIndex].getHeight() + this.debtImage.getHeight() + this.iconImageD.getHeight() / 2, 20);
         } else {
            graphics.drawImage(this.iconImageD, GameCanvas.instance.width / 2 - this.iconImageD.getWidth(), gridY + this.tabImages[frameIndex].getHeight() + this.iconImageD.getHeight() / 2, 20);
            graphics.drawImage(this.debtImage, GameCanvas.instance.width / 2 - this.debtImage.getWidth(), gridY + this.tabImages[frameIndex].getHeight() + (this.debtImage.getHeight() << 1), 20);
         }

         // Three models draw these counts from the countDigits strip. The rest use dayDigits
         // frames.
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (Main.phonemodel != null && Main.phonemodel.equals("L6")) {
               // Counts sit 4 px right of center, beside icons that end at the center line.
               Painter.drawNumberFrames(graphics, bagCount, GameCanvas.instance.width / 2 + 4, gridY + this.tabImages[frameIndex].getHeight() + 4, this.dayDigits, this.dayDigits[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, chestCount, GameCanvas.instance.width / 2 + 4, gridY + this.tabImages[frameIndex].getHeight() + this.debtImage.getHeight() + this.iconImageD.getHeight() / 2 + 4, this.dayDigits, this.dayDigits[0].getWidth(), 20);
            } else {
               Painter.drawNumberFrames(graphics, bagCount, GameCanvas.instance.width / 2 + 4, gridY + this.tabImages[frameIndex].getHeight() + this.iconImageD.getHeight() / 2 + 4, this.dayDigits, this.dayDigits[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, chestCount, GameCanvas.instance.width / 2 + 4, gridY + this.tabImages[frameIndex].getHeight() + (this.debtImage.getHeight() << 1) + 4, this.dayDigits, this.dayDigits[0].getWidth(), 20);
            }
         } else {
            Painter.drawNumber(graphics, bagCount, GameCanvas.instance.width / 2 + 4, gridY + this.tabImages[frameIndex].getHeight() + this.iconImageD.getHeight() / 2 + 4, this.countDigits, this.countDigits.getWidth() / 11, this.countDigits.getHeight(), 20);
            Painter.drawNumber(graphics, chestCount, GameCanvas.instance.width / 2 + 4, gridY + this.tabImages[frameIndex].getHeight() + (this.debtImage.getHeight() << 1) + 4, this.countDigits, this.countDigits.getWidth() / 11, this.countDigits.getHeight(), 20);
         }
      } else if (this.state == 3) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         // The red border is skipped for one model, and also when phonemodel is null.
         if (Main.phonemodel != null && !Main.phonemodel.equals("E258")) {
            graphics.setColor(16711680);
            graphics.drawRect(1, 1, GameCanvas.instance.width - 3, GameCanvas.instance.height - 3);
         }

         // The last two menuLines entries are status texts, not rows, so the row loop leaves them
         // out.
         for(byte i = 0; i < this.menuLines.length - 2; ++i) {
            // Rows are centered by character count. Width 176 and 4 characters of 12 px give x =
            // (176 - 48) / 2 = 64. Row i sits (i + 1) line heights below one sixth of the screen
            // height.
            Painter.drawText(graphics, this.menuLines[i], (GameCanvas.instance.width - this.menuLines[i].length() * Painter.charWidth) / 2, (i + 1) * Painter.lineHeight + GameCanvas.instance.height / 6, 16777215, 16711680, 20);
         }

         // The cursor row is drawn a second time, highlighted, over its plain version.
         Painter.drawHighlightedText(graphics, this.menuLines[menuCursor], (GameCanvas.instance.width - this.menuLines[menuCursor].length() * Painter.charWidth) / 2, (menuCursor + 1) * Painter.lineHeight + GameCanvas.instance.height / 6, 16777215, 16711680, 20);
         // busy picks which of the two status texts shows. It is placed one character past the end
         // of the cursor row, at the second row's y, so it shifts with the length of the cursor
         // row.
         if (!busy) {
            Painter.drawText(graphics, this.menuLines[this.menuLines.length - 2], (GameCanvas.instance.width - this.menuLines[menuCursor].length() * Painter.charWidth) / 2 + Painter.charWidth * this.menuLines[menuCursor].length() + Painter.charWidth, 2 * Painter.lineHeight + GameCanvas.instance.height / 6, 16777215, 16711680, 20);
         } else {
            Painter.drawText(graphics, this.menuLines[this.menuLines.length - 1], (GameCanvas.instance.width - this.menuLines[menuCursor].length() * Painter.charWidth) / 2 + Painter.charWidth * this.menuLines[menuCursor].length() + Painter.charWidth, 2 * Painter.lineHeight + GameCanvas.instance.height / 6, 16777215, 16711680, 20);
         }
      } else if (this.state == 4) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         graphics.setColor(16711680);
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         graphics.drawImage(this.headerImageB, 0, gridY, 20);
         graphics.drawLine(0, this.headerImageB.getHeight() + gridY, GameCanvas.instance.width, this.headerImageB.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, 20);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         short tabHeight = (short)(this.headerImageB.getHeight() + 1 + gridY);
         if (GameCanvas.instance.width >= 240) {
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         // headerImageC is centered horizontally right under headerImageB.
         graphics.drawImage(this.headerImageC, (GameCanvas.instance.width - this.headerImageC.getWidth()) / 2, this.headerImageB.getHeight() + gridY, 20);
         // Main.isMOTO swaps the soft-key images: returnImage on the left, fireImage on the right.
         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.fireImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         } else {
            graphics.drawImage(this.fireImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.returnImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         }

         graphics.setColor(0);
         // The centering assumes a two-character title: x = (width - 2 * charWidth) / 2.
         Painter.drawHighlightedText(graphics, "地鐵", (GameCanvas.instance.width - (Painter.charWidth << 1)) / 2, 3, 16315392, 11215139, 20);
         // The label for frameIndex is centered one line above the soft keys.
         Painter.drawText(graphics, this.buttonLabels[frameIndex], (GameCanvas.instance.width - Painter.charWidth * this.buttonLabels[frameIndex].length()) / 2, GameCanvas.instance.height - this.fireImage.getHeight() - Painter.lineHeight, 16315392, 11215139, 20);
         // Two-phase bob. The arrows sit at the soft-key edge, or 5 px inward, and swap when
         // animTick reaches 400, which is every 8 frames with animStep 50. arrowPosX must start at
         // one of the two values, or nothing is drawn and animTick never moves.
         if (this.arrowPosX == (short)this.fireImage.getWidth()) {
            // Anchor 3 is HCENTER | VCENTER, so the arrows are centered on their points rather
            // than hung from a corner.
            graphics.drawImage(this.mouseUpImage, this.arrowPosX, GameCanvas.instance.height - this.fireImage.getHeight() - Painter.lineHeight / 2, 3);
            graphics.drawImage(this.mouseDownImage, this.arrowPosY, GameCanvas.instance.height - this.fireImage.getHeight() - Painter.lineHeight / 2, 3);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               // The left arrow moves 5 px right and the right arrow 5 px left, so the pair closes
               // in.
               this.arrowPosX = (short)(this.fireImage.getWidth() + 5);
               this.arrowPosY = (short)(GameCanvas.instance.width - this.fireImage.getWidth() - 5);
               this.animTick = 0;
            }
         } else if (this.arrowPosX == (short)(this.fireImage.getWidth() + 5)) {
            graphics.drawImage(this.mouseUpImage, this.arrowPosX, GameCanvas.instance.height - this.fireImage.getHeight() - Painter.lineHeight / 2, 3);
            graphics.drawImage(this.mouseDownImage, this.arrowPosY, GameCanvas.instance.height - this.fireImage.getHeight() - Painter.lineHeight / 2, 3);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               this.arrowPosX = (short)this.fireImage.getWidth();
               this.arrowPosY = (short)(GameCanvas.instance.width - this.fireImage.getWidth());
               this.animTick = 0;
            }
         }
      } else if (this.state == 5) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         // Entering this state drops the reference to backgroundImage. The event screen checks for
         // null and then draws only the black fill.
         if (this.backgroundImage != null) {
            this.backgroundImage = null;
         }

         graphics.setColor(16711680);
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         graphics.drawImage(this.contentImage, 0, gridY, 20);
         graphics.drawLine(0, this.contentImage.getHeight() + gridY, GameCanvas.instance.width, this.contentImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         short tabHeight = (short)(this.contentImage.getHeight() + 1 + gridY);
         if (GameCanvas.instance.width >= 240) {
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         // The hint line shows only after currentMarketName has been set.
         if (this.currentMarketName != null) {
            Painter.drawHighlightedText(graphics, this.hintLines[frameIndex], (GameCanvas.instance.width - Painter.charWidth * this.hintLines[frameIndex].length()) / 2, 4, 16777215, 16711680, 20);
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.fireImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         } else {
            graphics.drawImage(this.fireImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.returnImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         }

         // A pending message is a two-line black band with a red frame across the middle. It is
         // drawn over the stripes but under the item and arrows that follow.
         if (this.message != null) {
            graphics.setColor(0);
            graphics.fillRect(0, (GameCanvas.instance.height - (Painter.lineHeight << 1)) / 2, GameCanvas.instance.width, Painter.lineHeight << 1);
            graphics.setColor(16711680);
            graphics.drawRect(1, (GameCanvas.instance.height - (Painter.lineHeight << 1)) / 2 + 1, GameCanvas.instance.width - 3, (Painter.lineHeight << 1) - 3);
            graphics.setColor(16777215);
            graphics.drawString(this.message, (GameCanvas.instance.width - this.message.length() * Painter.charWidth) / 2, (GameCanvas.instance.height - (Painter.lineHeight << 1)) / 2 + 2, 20);
         }

         // The selected item is placed a quarter of the way across, 10 px above the soft keys.
         if (this.displaySlots[selectedSlot] != null) {
            this.displaySlots[selectedSlot].setPosition(GameCanvas.instance.width / 4, GameCanvas.instance.height - this.fireImage.getHeight() - this.displaySlots[selectedSlot].getHeight() - 10);
            this.displaySlots[selectedSlot].paint(graphics);
            // nextFrame is called from paint, so the item animates once per repaint.
            this.displaySlots[selectedSlot].nextFrame();
            // Two models lift the coin 5 px above the soft keys instead of 12.
            if ((Main.phonemodel == null || !Main.phonemodel.equals("E258")) && (Main.phonemodel == null || !Main.phonemodel.equals("L6"))) {
               graphics.drawImage(this.coinIcon, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth(), GameCanvas.instance.height - this.fireImage.getHeight() - 12 - this.coinIcon.getHeight(), 20);
            } else {
               graphics.drawImage(this.coinIcon, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth(), GameCanvas.instance.height - this.fireImage.getHeight() - 5 - this.coinIcon.getHeight(), 20);
            }

            Painter.drawText(graphics, this.displaySlots[selectedSlot].name, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + 2, this.displaySlots[selectedSlot].getY(), 16777215, 16711680, 20);

            // Scans buttons for an entry with the same name as the shown item. Each entry that
            // does not match, null ones included, paints the price in the default digits. The
            // first match paints over the same spot in the comparison style and ends the scan, so
            // with no match the default style is what stays on screen.
            for(int i = 0; i < this.buttons.length; ++i) {
               if (this.buttons[i] != null && this.displaySlots[selectedSlot].name.equals(this.buttons[i].name)) {
                  // Comparison style: goldDigits, or digitTwo on the strip-digit models, when the
                  // matching entry's price is at least the shown price; otherwise numFrames1, or
                  // digitOne.
                  if (this.buttons[i].price >= this.displaySlots[selectedSlot].price) {
                     if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                        Painter.drawNumberFrames(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Painter.lineHeight + 2, this.goldDigits, this.goldDigits[0].getWidth(), 20);
                     } else {
                        Painter.drawNumber(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Painter.lineHeight + 2, this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                     }
                  } else if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                     Painter.drawNumberFrames(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Painter.lineHeight + 2, this.numFrames1, this.numFrames1[0].getWidth(), 20);
                  } else {
                     Painter.drawNumber(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Painter.lineHeight + 2, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
                  }
                  break;
               }

               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Painter.drawNumberFrames(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Painter.lineHeight + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               } else {
                  Painter.drawNumber(graphics, this.displaySlots[selectedSlot].price, this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.coinIcon.getWidth() + 2, this.displaySlots[selectedSlot].getY() + Painter.lineHeight + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               }
            }
         }

         if (!this.goodsLoaded) {
            // Runs once until goodsLoaded is cleared again. It reads the selected slot without a
            // null check, so that slot must be filled on the first frame that gets here. With slot
            // x 44 and an arrow 8 px wide, arrowMinX is 44 - 16 = 28.
            this.arrowMinX = (short)(this.displaySlots[selectedSlot].getX() - (this.mouseUpImage.getWidth() << 1));
            if ((Main.phonemodel == null || !Main.phonemodel.equals("E258")) && (Main.phonemodel == null || !Main.phonemodel.equals("L6"))) {
               if (Main.phonemodel != null) {
                  Main.phonemodel.equals("K700C");
               }

               // The right arrow sits past the item plus room for four characters. With x 44,
               // width 16, arrow 8 and charWidth 12, arrowMaxX is 44 + 16 + 8 + 48 = 116.
               this.arrowMaxX = (short)(this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.mouseUpImage.getWidth() + (Painter.charWidth << 2));
            } else {
               // On these two models the gap follows the length of the item name instead of a
               // fixed four characters.
               this.arrowMaxX = (short)(this.displaySlots[selectedSlot].getX() + this.displaySlots[selectedSlot].getWidth() + this.mouseUpImage.getWidth() + this.displaySlots[selectedSlot].name.length() * Painter.charWidth);
            }

            this.arrowPosX = this.arrowMinX;
            this.arrowPosY = this.arrowMaxX;
            // goodsLoaded is shared with the warehouse screen. Bounds computed here stay in use
            // until the flag is cleared, even if the selected item changes.
            this.goodsLoaded = true;
         }

         // The arrows move only while arrowPosX equals arrowMinX or arrowMinX + 5. Any other value
         // draws no arrows and stops animTick, which also freezes the cursor blink further down.
         if (this.arrowPosX == this.arrowMinX) {
            graphics.drawImage(this.mouseUpImage, this.arrowPosX, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
            graphics.drawImage(this.mouseDownImage, this.arrowPosY, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               // Here both arrows shift 5 px to the right. On the subway screen they move toward
               // each other instead.
               this.arrowPosX = (short)(this.arrowMinX + 5);
               this.arrowPosY = (short)(this.arrowMaxX + 5);
               this.animTick = 0;
            }
         } else if (this.arrowPosX == (short)(this.arrowMinX + 5)) {
            graphics.drawImage(this.mouseUpImage, this.arrowPosX, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
            graphics.drawImage(this.mouseDownImage, this.arrowPosY, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
            this.animTick += this.animStep;
            if (this.animTick >= 400) {
               this.arrowPosX = this.arrowMinX;
               this.arrowPosY = this.arrowMaxX;
               this.animTick = 0;
            }
         }

         if (dialogVisible) {
            // The overlay is drawn only on the two models tested here, and only when both
            // overlayImage and overlayFrames are loaded.
            if ((Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) && this.overlayImage != null && this.overlayFrames != null) {
               graphics.drawImage(this.overlayImage, this.gridX, gridY, 20);
               // Only frames 0 to 11 are drawn. overlayFrameIndex starts at 13, so no frame shows
               // until it is set into that range.
               if (this.overlayVisible && this.overlayFrameIndex < 12) {
                  graphics.drawImage(this.overlayFrames[this.overlayFrameIndex], this.overlayX, this.overlayY, 20);
               }
            }

            // The dialog panel is centered. The 30 by 10 entry frame starts 15 px right of center
            // and 14 px below it.
            graphics.drawImage(this.businessImage, GameCanvas.instance.width / 2, GameCanvas.instance.height / 2, 3);
            graphics.setColor(12212563);
            graphics.drawRect((GameCanvas.instance.width + 30) / 2 - 1, GameCanvas.instance.height / 2 + 14, 30, 10);
            // buying picks the image pair: the pressed buy image with the plain option when false,
            // the plain buy image with the lit option when true.
            if (!this.buying) {
               // Both layouts keep the two choices 20 px apart. On screens wider than 128 px the
               // pair sits 5 px lower.
               if (GameCanvas.instance.width <= 128) {
                  graphics.drawImage(this.buyPressedImage, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 10) / 2, 3);
                  graphics.drawImage(this.optionImageB, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 50) / 2, 3);
               } else {
                  graphics.drawImage(this.buyPressedImage, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 20) / 2, 3);
                  graphics.drawImage(this.optionImageB, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 60) / 2, 3);
               }
            } else if (this.buying) {
               if (GameCanvas.instance.width <= 128) {
                  graphics.drawImage(this.buyImage, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 10) / 2, 3);
                  graphics.drawImage(this.optionImageOnB, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 50) / 2, 3);
               } else {
                  graphics.drawImage(this.buyImage, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 20) / 2, 3);
                  graphics.drawImage(this.optionImageOnB, GameCanvas.instance.width / 3, (GameCanvas.instance.height + 60) / 2, 3);
               }
            }

            // While a cancel is pending, countText is rebuilt every frame. It comes from cashCount
            // when not buying and from animFrame when buying. digitCount follows its length to
            // place the cursor.
            if (this.cancelPending && !this.buying) {
               this.countText = "" + this.cashCount;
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
            } else if (this.cancelPending && this.buying) {
               this.countText = "" + this.animFrame;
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
               graphics.drawImage(this.cursorImage, (GameCanvas.instance.width + 30) / 2 + this.frameWidth * this.digitCount + 1, GameCanvas.instance.height / 2 + 15, 20);
            }

            // countText starts out empty, and Integer.parseInt accepts only digit text. The number
            // is drawn only once countText has been filled.
            if (!this.countText.equals("")) {
               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Painter.drawNumberFrames(graphics, Integer.parseInt(this.countText), (GameCanvas.instance.width + 30) / 2, GameCanvas.instance.height / 2 + 15, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               } else {
                  Painter.drawNumber(graphics, Integer.parseInt(this.countText), (GameCanvas.instance.width + 30) / 2, GameCanvas.instance.height / 2 + 15, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               }
            }

            // cashCount and animFrame go on two rows above the center. Small screens use offsets
            // of 27 and 12 px, others 30 and 15.
            if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
               if (GameCanvas.instance.width <= 128) {
                  if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                     Painter.drawNumber(graphics, this.cashCount, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 27, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                     Painter.drawNumber(graphics, this.animFrame, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 12, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  } else {
                     Painter.drawNumberFrames(graphics, this.cashCount, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 27, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                     Painter.drawNumberFrames(graphics, this.animFrame, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 12, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  }
               } else {
                  Painter.drawNumberFrames(graphics, this.cashCount, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 30, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, this.animFrame, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 15, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               }
            } else {
               Painter.drawNumber(graphics, this.cashCount, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 30, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, this.animFrame, GameCanvas.instance.width / 2 + Painter.charWidth, GameCanvas.instance.height / 2 - 15, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         }
      } else if (this.state == 6) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         graphics.setColor(16711680);
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         graphics.drawImage(this.hospitalImage, 0, gridY, 20);
         graphics.drawLine(0, this.hospitalImage.getHeight() + gridY, GameCanvas.instance.width, this.hospitalImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, 20);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         short tabHeight = (short)(this.hospitalImage.getHeight() + 1 + gridY);
         if (GameCanvas.instance.width >= 240) {
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.fireImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         } else {
            graphics.drawImage(this.fireImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.returnImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         }

         // Shift binds looser than division, so this is (width / 3) * 2, two thirds of the way
         // across. A width of 176 gives 58 * 2 = 116.
         graphics.drawImage(this.tabImageC, GameCanvas.instance.width / 3 << 1, GameCanvas.instance.height - this.returnImage.getHeight() - this.tabImageC.getHeight() - 5, 20);
         // This screen advances the blink counter on its own. After each update it runs 50, 100 …
         // 400 and then 0, a 9-frame cycle with animStep 50. The mouse image shows on the four
         // frames below 200.
         if (this.animTick >= 400) {
            this.animTick = 0;
         } else {
            this.animTick += this.animStep;
         }

         if (this.animTick < 200) {
            // confirmed lowers the mouse image by half the height of tabImageC.
            if (this.confirmed) {
               graphics.drawImage(this.hospitalMouseImage, (GameCanvas.instance.width / 3 << 1) + this.tabImageC.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight() - this.tabImageC.getHeight() / 2, 20);
            } else {
               graphics.drawImage(this.hospitalMouseImage, (GameCanvas.instance.width / 3 << 1) + this.tabImageC.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight() - this.tabImageC.getHeight(), 20);
            }
         }

         this.drawBottomLabel(graphics, this.bottomLabels[0]);
         // sellArmed takes precedence over buyArmed, so at most one of the two dialogs shows per
         // frame.
         if (sellArmed) {
            if ((Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) && this.overlayImage != null && this.overlayFrames != null) {
               graphics.drawImage(this.overlayImage, this.gridX, gridY, 20);
               if (this.overlayVisible && this.overlayFrameIndex < 12) {
                  graphics.drawImage(this.overlayFrames[this.overlayFrameIndex], this.overlayX, this.overlayY, 20);
               }
            }

            graphics.setColor(0);
            // The dialog is as wide as the prompt text and two lines tall. Its top is (height -
            // height / 5) / 2, so a 208 px screen gives (208 - 41) / 2 = 83.
            graphics.fillRoundRect((GameCanvas.instance.width - this.bottomLabels[1].length() * Painter.charWidth) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2, this.bottomLabels[1].length() * Painter.charWidth, Painter.lineHeight << 1, 8, 8);
            graphics.setColor(12212563);
            graphics.drawRoundRect((GameCanvas.instance.width - this.bottomLabels[1].length() * Painter.charWidth) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2, this.bottomLabels[1].length() * Painter.charWidth, Painter.lineHeight << 1, 8, 8);
            graphics.setColor(12212563);
            // The entry box is eight digits of frameWidth plus 2 px. With frameWidth 6 that is 48
            // + 2 = 50 px wide, and it is 10 px tall.
            graphics.drawRect((GameCanvas.instance.width - (this.frameWidth << 3)) / 2 - 1, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1, (this.frameWidth << 3) + 2, 10);
            graphics.setColor(16777215);
            graphics.drawString(this.bottomLabels[1], (GameCanvas.instance.width - this.bottomLabels[1].length() * Painter.charWidth) / 2 + 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + 2, 20);
            if (!this.countText.equals("")) {
               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Painter.drawNumberFrames(graphics, Integer.parseInt(this.countText), (GameCanvas.instance.width - (this.numFrames0[0].getWidth() << 3)) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1 + 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               } else {
                  Painter.drawNumber(graphics, Integer.parseInt(this.countText), (GameCanvas.instance.width - (this.frameWidth << 3)) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1 + 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               }
            }

            if (this.animTick < 200) {
               graphics.setColor(255, 255, 255);
               graphics.drawImage(this.cursorImage, (GameCanvas.instance.width - (this.frameWidth << 3)) / 2 + this.frameWidth * this.digitCount + 1, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1 + 1, 20);
            }
         } else if (this.buyArmed) {
            graphics.setColor(0);
            graphics.fillRect(0, (GameCanvas.instance.height - GameCanvas.instance.height / 10) / 2, GameCanvas.instance.width, GameCanvas.instance.height / 10);
            graphics.setColor(12212563);
            graphics.drawRect(1, (GameCanvas.instance.height - GameCanvas.instance.height / 10) / 2, GameCanvas.instance.width - 2, GameCanvas.instance.height / 10);
            graphics.setColor(16777215);
            // bottomLabelFlag chooses between bottomLabels[2] and bottomLabels[3]. The band is one
            // tenth of the screen tall and vertically centered.
            if (!this.bottomLabelFlag) {
               graphics.drawString(this.bottomLabels[2], (GameCanvas.instance.width - this.bottomLabels[2].length() * Painter.charWidth) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 10) / 2 + 2, 20);
            } else {
               graphics.drawString(this.bottomLabels[3], (GameCanvas.instance.width - this.bottomLabels[3].length() * Painter.charWidth) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 10) / 2 + 2, 20);
            }
         }

         Painter.drawHighlightedText(graphics, "醫院", (GameCanvas.instance.width - (Painter.charWidth << 1)) / 2, 2, 16777215, 16711680, 20);
      } else if (this.state == 7) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         graphics.setColor(16711680);
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         graphics.drawImage(this.tabImageD, 0, gridY, 20);
         graphics.drawLine(0, this.tabImageD.getHeight() + gridY, GameCanvas.instance.width, this.tabImageD.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, 20);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         short tabHeight = (short)(this.tabImageD.getHeight() + 1 + gridY);
         if (GameCanvas.instance.width >= 240) {
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.fireImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         } else {
            graphics.drawImage(this.fireImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.returnImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         }

         // Only the goodsIndex entry is shown. A null entry falls through to the empty-notice
         // branch.
         if (this.buttons[this.goodsIndex] != null) {
            this.buttons[this.goodsIndex].setPosition(GameCanvas.instance.width / 4, GameCanvas.instance.height - this.fireImage.getHeight() - this.buttons[this.goodsIndex].getHeight() - 10);
            this.buttons[this.goodsIndex].paint(graphics);
            this.buttons[this.goodsIndex].nextFrame();
            if (GameCanvas.instance.width <= 128) {
               graphics.drawImage(this.coinIcon, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth(), GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 3, 20);
            } else {
               graphics.drawImage(this.coinIcon, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth(), GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight(), 20);
            }

            Painter.drawText(graphics, this.buttons[this.goodsIndex].name, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth(), GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.goodsImages[0].getHeight(), 16777215, 16711680, 20);
            if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
               // Price and quantity share one row. The price follows the coin, the slot icon sits
               // five digit widths further on, and the quantity starts one character past the
               // icon. Prices wider than five digits run into the icon.
               graphics.drawImage(this.iconSlotImage, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.numFrames0[0].getWidth() * 5, GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, 20);
               Painter.drawNumberFrames(graphics, this.buttons[this.goodsIndex].price, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.coinIcon.getWidth(), GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, this.buttons[this.goodsIndex].quantity, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.numFrames0[0].getWidth() * 5 + Painter.charWidth, GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               graphics.drawImage(this.iconSlotImage, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.digitSprites.getWidth() / 11 * 5, GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, 20);
               Painter.drawNumber(graphics, this.buttons[this.goodsIndex].price, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.coinIcon.getWidth(), GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, this.buttons[this.goodsIndex].quantity, this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.coinIcon.getWidth() + this.digitSprites.getWidth() / 11 * 5 + Painter.charWidth, GameCanvas.instance.height - (this.returnImage.getHeight() << 1) - this.coinIcon.getHeight() + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            byte emptyCount = 0;

            for(int i = 0; i < this.buttons.length; ++i) {
               if (this.buttons[i] == null) {
                  ++emptyCount;
               }

               if (emptyCount > 9) {
                  // The notice is seven characters wide, centered, three soft-key heights above
                  // the bottom. It appears only after more than nine null entries have been
                  // counted.
                  Painter.drawText(graphics, "你沒有買進貨物", (GameCanvas.instance.width - Painter.charWidth * 7) / 2, GameCanvas.instance.height - this.returnImage.getHeight() * 3, 16777215, 16711680, 20);
               }
            }
         }

         // The arrows appear only when more than one item is held.
         if (this.goodsCount > 1) {
            if (!this.goodsLoaded) {
               // These are the same once-only bounds as on the market screen, taken here from the
               // warehouse item.
               this.arrowMinX = (short)(this.buttons[this.goodsIndex].getX() - (this.mouseUpImage.getWidth() << 1));
               if ((Main.phonemodel == null || !Main.phonemodel.equals("E258")) && (Main.phonemodel == null || !Main.phonemodel.equals("L6"))) {
                  this.arrowMaxX = (short)(this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.mouseUpImage.getWidth() + (Painter.charWidth << 2));
               } else {
                  this.arrowMaxX = (short)(this.buttons[this.goodsIndex].getX() + this.buttons[this.goodsIndex].getWidth() + this.mouseUpImage.getWidth() + this.buttons[this.goodsIndex].name.length() * Painter.charWidth);
               }

               this.arrowPosX = this.arrowMinX;
               this.arrowPosY = this.arrowMaxX;
               this.goodsLoaded = true;
            }

            if (this.arrowPosX == this.arrowMinX) {
               graphics.drawImage(this.mouseUpImage, this.arrowPosX, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
               graphics.drawImage(this.mouseDownImage, this.arrowPosY, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
               this.animTick += this.animStep;
               if (this.animTick >= 400) {
                  this.arrowPosX = (short)(this.arrowMinX + 5);
                  this.arrowPosY = (short)(this.arrowMaxX + 5);
                  this.animTick = 0;
               }
            } else if (this.arrowPosX == (short)(this.arrowMinX + 5)) {
               graphics.drawImage(this.mouseUpImage, this.arrowPosX, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
               graphics.drawImage(this.mouseDownImage, this.arrowPosY, GameCanvas.instance.height - this.fireImage.getHeight() * 3, 20);
               this.animTick += this.animStep;
               if (this.animTick >= 400) {
                  this.arrowPosX = this.arrowMinX;
                  this.arrowPosY = this.arrowMaxX;
                  this.animTick = 0;
               }
            }
         }

         Painter.drawHighlightedText(graphics, "仓库", (GameCanvas.instance.width - (Painter.charWidth << 1)) / 2, 2, 16777215, 16711680, 20);
         // The confirmation covers everything except the soft-key row, with black, 11 px stripes
         // and then the wrapped dialogText. It is drawn after the title, so it hides the title.
         if (this.confirmPending) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height - this.returnImage.getHeight());
            graphics.setColor(4917773);

            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, 0, 4, GameCanvas.instance.height - this.fireImage.getHeight());
            }

            graphics.setColor(255, 255, 255);
            if (this.dialogText != null) {
               drawWrappedText(graphics, this.dialogText);
            }
         }
      } else if (this.state == 8) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         graphics.setColor(16711680);
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         graphics.drawImage(this.bankImage, 0, gridY, 20);
         graphics.drawLine(0, this.bankImage.getHeight() + gridY, GameCanvas.instance.width, this.bankImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, 20);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         short tabHeight = (short)(this.bankImage.getHeight() + 1 + gridY);
         if (GameCanvas.instance.width >= 240) {
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.fireImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         } else {
            graphics.drawImage(this.fireImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.returnImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         }

         graphics.drawImage(this.iconImageB, GameCanvas.instance.width / 3 << 1, GameCanvas.instance.height - this.returnImage.getHeight() - this.iconImageB.getHeight() - 2, 20);
         // Same 9-frame blink counter as the hospital screen. It times the coin beside iconImageB.
         if (this.animTick >= 400) {
            this.animTick = 0;
         } else {
            this.animTick += this.animStep;
         }

         if (this.animTick < 200) {
            // The coin's y comes from goodsY, which this method never sets.
            graphics.drawImage(this.coinIcon, (GameCanvas.instance.width / 3 << 1) + this.iconImageB.getWidth() + this.coinIcon.getWidth(), this.goodsY, 20);
         }

         // The bag and chest counts sit to the right of their icons at x = iconImageD width + 5,
         // lowered by one glyph height.
         graphics.drawImage(this.iconImageD, 3, GameCanvas.instance.height - this.returnImage.getHeight() - this.iconImageB.getHeight(), 20);
         graphics.drawImage(this.debtImage, 3, GameCanvas.instance.height - this.returnImage.getHeight() - this.debtImage.getHeight() - 3, 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            Painter.drawNumberFrames(graphics, bagCount, this.iconImageD.getWidth() + 5, GameCanvas.instance.height - this.returnImage.getHeight() - this.iconImageB.getHeight() + this.numFrames0[0].getHeight(), this.numFrames0, this.numFrames0[0].getWidth(), 20);
            Painter.drawNumberFrames(graphics, chestCount, this.iconImageD.getWidth() + 5, GameCanvas.instance.height - this.returnImage.getHeight() - this.debtImage.getHeight() - 3 + this.numFrames0[0].getHeight(), this.numFrames0, this.numFrames0[0].getWidth(), 20);
         } else {
            Painter.drawNumber(graphics, bagCount, this.iconImageD.getWidth() + 5, GameCanvas.instance.height - this.returnImage.getHeight() - this.iconImageB.getHeight() + this.digitSprites.getHeight(), this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, chestCount, this.iconImageD.getWidth() + 5, GameCanvas.instance.height - this.returnImage.getHeight() - this.debtImage.getHeight() - 3 + this.digitSprites.getHeight(), this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         // Deposit prompt: accessTexts[listIndex] titles the box, which has the same eight-digit
         // entry field and blinking cursor as the hospital dialog.
         if (depositMode) {
            if ((Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) && this.overlayImage != null && this.overlayFrames != null) {
               graphics.drawImage(this.overlayImage, this.gridX, gridY, 20);
               if (this.overlayVisible && this.overlayFrameIndex < 12) {
                  graphics.drawImage(this.overlayFrames[this.overlayFrameIndex], this.overlayX, this.overlayY, 20);
               }
            }

            graphics.setColor(0);
            graphics.fillRoundRect((GameCanvas.instance.width - this.accessTexts[listIndex].length() * Painter.charWidth) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2, this.accessTexts[listIndex].length() * Painter.charWidth, Painter.lineHeight << 1, 8, 8);
            graphics.setColor(12212563);
            graphics.drawRoundRect((GameCanvas.instance.width - this.accessTexts[listIndex].length() * Painter.charWidth) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2, this.accessTexts[listIndex].length() * Painter.charWidth, Painter.lineHeight << 1, 8, 8);
            graphics.drawRect((GameCanvas.instance.width - (this.frameWidth << 3)) / 2 - 1, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1, (this.frameWidth << 3) + 2, 10);
            graphics.setColor(16777215);
            graphics.drawString(this.accessTexts[listIndex], (GameCanvas.instance.width - this.accessTexts[listIndex].length() * Painter.charWidth) / 2 + 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + 2, 20);
            if (!this.countText.equals("")) {
               if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6101")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
                  Painter.drawNumberFrames(graphics, Integer.parseInt(this.countText), (GameCanvas.instance.width - (this.numFrames0[0].getWidth() << 3)) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1 + 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               } else {
                  // Parsed as (stripWidth / 11) << 3: eight glyph widths, the same span that
                  // frameWidth << 3 gives the entry box.
                  Painter.drawNumber(graphics, Integer.parseInt(this.countText), (GameCanvas.instance.width - (this.digitSprites.getWidth() / 11 << 3)) / 2, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1 + 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               }
            }

            if (this.animTick < 200) {
               graphics.setColor(255, 255, 255);
               graphics.drawImage(this.cursorImage, (GameCanvas.instance.width - (this.frameWidth << 3)) / 2 + this.frameWidth * this.digitCount + 1, (GameCanvas.instance.height - GameCanvas.instance.height / 5) / 2 + Painter.lineHeight + 1 + 1, 20);
            }
         }

         Painter.drawHighlightedText(graphics, "銀行", (GameCanvas.instance.width - (Painter.charWidth << 1)) / 2, 2, 16777215, 16711680, 20);
      } else if (this.state == 9) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         if (this.backgroundImage != null) {
            graphics.drawImage(this.backgroundImage, (GameCanvas.instance.width - this.backgroundImage.getWidth()) / 2, (GameCanvas.instance.height - this.backgroundImage.getHeight()) / 2, 20);
         }

         graphics.setColor(16777215);
         // An actionIndex below 50 selects a text from eventKeys. At 50 or above, only the
         // background shows.
         if (this.actionIndex < 50) {
            drawWrappedText(graphics, this.eventKeys[actionIndex]);
            if (Main.isMOTO) {
               // When isMOTO, the acknowledge label goes on the right soft key, three characters
               // in from the edge. Otherwise it goes on the left.
               graphics.drawString("知道了", GameCanvas.instance.width - Painter.charWidth * 3, GameCanvas.instance.height - Painter.lineHeight, 20);
            } else {
               graphics.drawString("知道了", 1, GameCanvas.instance.height - Painter.lineHeight, 20);
            }
         }
      } else if (this.state == 10) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         graphics.setColor(16711680);
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         graphics.drawImage(this.gameOverImages[0], 0, gridY, 20);
         graphics.drawLine(0, this.gameOverImages[0].getHeight() + gridY, GameCanvas.instance.width, this.gameOverImages[0].getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, 20);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         short tabHeight = (short)(this.gameOverImages[0].getHeight() + 1 + gridY);
         if (GameCanvas.instance.width >= 240) {
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         // This screen shows only the return key, on the left when isMOTO.
         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
         } else {
            graphics.drawImage(this.returnImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         }

         graphics.setColor(255, 255, 255);

         for(int i = 0; i < this.listLinesB.length && this.listLinesB != null; ++i) {
            // Lines start right under the header image at gridY, one line height apart.
            graphics.drawString(this.listLinesB[i], 3, this.gameOverImages[0].getHeight() + Painter.lineHeight * i + gridY, 20);
         }
      } else if (this.state == 11) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);
         graphics.setColor(16711680);
         graphics.drawLine(0, gridY - 2, GameCanvas.instance.width, gridY - 2);
         graphics.drawImage(this.gameEndImage, 0, gridY, 20);
         graphics.drawLine(0, this.gameEndImage.getHeight() + gridY, GameCanvas.instance.width, this.gameEndImage.getHeight() + gridY);
         graphics.drawImage(this.hpImage, 0, 1, 20);
         graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
         if ((Main.phonemodel == null || !Main.phonemodel.equals("N7370")) && (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))) {
            if (GameCanvas.instance.width <= 128) {
               if (Main.phonemodel != null && Main.phonemodel.equals("N6101")) {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.digitTwo.getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
                  Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               } else {
                  graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - this.goldDigits[0].getHeight() - 1, gridY - 7 - this.signImage.getHeight(), 20);
                  Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 + 2, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
                  Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 6 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
                  graphics.drawImage(this.coinIcon, 0, 6 + this.hpImage.getHeight(), 20);
               }
            } else {
               graphics.drawImage(this.coinIcon, 0, 2 + this.hpImage.getHeight(), 20);
               graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.goldDigits[0].getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
               Painter.drawNumberFrames(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.goldDigits, this.goldDigits[0].getWidth(), 20);
            }

            if (this.numFrames0 != null) {
               Painter.drawNumberFrames(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.numFrames0, this.numFrames0[0].getWidth(), 20);
               Painter.drawNumberFrames(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.numFrames0[0].getWidth(), 0, this.numFrames0, this.numFrames0[0].getWidth(), 20);
            } else {
               Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
               Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            }
         } else {
            graphics.drawImage(this.signImage, GameCanvas.instance.width - this.signImage.getWidth() - (this.digitTwo.getHeight() << 1), gridY - 2 - this.signImage.getHeight(), 20);
            Painter.drawNumber(graphics, energy, this.coinIcon.getWidth() + 6, 1, this.digitOne, this.digitOne.getWidth() / 11, this.digitOne.getHeight(), 20);
            Painter.drawNumber(graphics, balance, this.coinIcon.getWidth() + 6, 2 + this.hpImage.getHeight(), this.digitTwo, this.digitTwo.getWidth() / 11, this.digitTwo.getHeight(), 20);
            Painter.drawNumber(graphics, dayProgress, GameCanvas.instance.width - this.signImage.getWidth() / 2 - this.digitSprites.getWidth() / 11, 0, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
            Painter.drawNumber(graphics, unitLabelX, GameCanvas.instance.width - this.signImage.getWidth() / 2 - 1, this.signImage.getHeight() / 2 + 2, this.digitSprites, this.digitSprites.getWidth() / 11, this.digitSprites.getHeight(), 20);
         }

         graphics.setColor(4917773);
         short tabHeight = (short)(this.gameEndImage.getHeight() + 1 + gridY);
         if (GameCanvas.instance.width >= 240) {
            for(int x = 0; x < GameCanvas.instance.width; x += 11) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         } else {
            for(int x = 0; x < GameCanvas.instance.width; x += 10) {
               graphics.fillRect(x + 0, tabHeight, 4, GameCanvas.instance.height - tabHeight);
            }
         }

         if (Main.isMOTO) {
            graphics.drawImage(this.returnImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.fireImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         } else {
            graphics.drawImage(this.fireImage, 0, GameCanvas.instance.height - this.fireImage.getHeight(), 20);
            graphics.drawImage(this.returnImage, GameCanvas.instance.width - this.returnImage.getWidth(), GameCanvas.instance.height - this.returnImage.getHeight(), 20);
         }

         graphics.setColor(255, 255, 255);

         for(int i = 0; i < this.listLinesA.length && this.listLinesA != null; ++i) {
            // Uses a fixed 25 where the game-over screen uses gridY. The two agree only while
            // gridY keeps its initial 25.
            graphics.drawString(this.listLinesA[i], 3, 25 + this.gameEndImage.getHeight() + Painter.lineHeight * i, 20);
         }
      } else if (this.state == 12) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.instance.width, GameCanvas.instance.height);

         for(int i = 0; i < this.helpLines.length && this.helpLines != null; ++i) {
            // Every row is centered on the length of helpLines[0], so all rows share one left
            // edge.
            Painter.drawText(graphics, this.helpLines[i], (GameCanvas.instance.width - this.helpLines[0].length() * Painter.charWidth) / 2, Painter.lineHeight * i, 16777215, 16711680, 20);
         }

         // The return label is drawn only on two models. isMOTO puts it on the left.
         if (Main.phonemodel != null && Main.phonemodel.equals("W958C") || Main.phonemodel != null && Main.phonemodel.equals("E6")) {
            if (Main.isMOTO) {
               graphics.drawString("返回", 0, GameCanvas.instance.height - Painter.lineHeight, 20);
            } else {
               graphics.drawString("返回", GameCanvas.instance.width - (Painter.charWidth << 1), GameCanvas.instance.height - Painter.lineHeight, 20);
            }
         }
      }

   }

}
