import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;

/**
 * Touch input for one game screen. The state byte selects which hotspots are live, and most number
 * entry goes through one shared keypad backed by digits, digitCount and countText.
 */
public final class GameScreen {
  public byte state;
  private byte kind;

  private short frameCount;
  private short animFrame;
  /**
   * This day counter is shared by all instances. Taps only advance it while it is below 40, and
   * from 40 on the right soft key in state 5 takes the end-of-game path.
   */
  protected static byte dayProgress;

  private Image fireImage;
  private boolean overlayVisible;
  /**
   * Index of the keypad highlight frame. Keys 1 to 9 use 0 to 8, delete uses 9 and zero uses 10.
   * Every finished or cancelled entry writes 12.
   */
  private byte overlayFrameIndex = 13;
  private short overlayX;
  private short overlayY;
  private short cellWidth;
  private short cellHeight;
  private short gridX;
  /**
   * Top edge of the keypad grid. Together with gridX it anchors a grid three cells wide and four
   * cells tall.
   */
  private byte gridY = 25;

  private byte selectedSlot;
  protected static int balance;
  protected static boolean active;
  private String message;
  private byte listIndex;

  private String[] helpLines;
  private short clipX;

  private GoodsItem[] buttons;
  private short packedRow;
  private short maxCount;
  private boolean resetOnEnter;
  /**
   * Price per unit in state 6, so 5 units cost 15000.
   */
  private short unitPrice = 3000;
  private boolean cancelPending;
  private byte customerCount;

  protected static boolean sellArmed;
  private boolean buyArmed;
  /**
   * With buyAmount 10, one purchase in state 7 costs 10 × 10000 = 100000.
   */
  private short buyPrice = 10000;

  protected static boolean depositMode;
  private static int bagCount;
  private static int chestCount;
  /**
   * Last digit pressed on the keypad. Delete writes 11 back.
   */
  private byte blankDigit = 11;
  private byte digitCount;
  /**
   * Entry buffer. State 8 writes up to index 7, so it needs at least eight slots or the eighth
   * digit throws ArrayIndexOutOfBoundsException.
   */
  private byte[] digits;
  /**
   * Typed amount as text, where "" means nothing has been entered. The confirm branches check for
   * "" before calling Integer.parseInt on it.
   */
  private String countText = "";
  private boolean confirmed;
  protected static int bestGold;
  private boolean confirmPending;
  private String dialogText = "";
  public short capacity;
  private byte buyAmount = 10;

  /**
   * This is static, so the level carries across screen instances. State 6 only ever tops it up to
   * 100, which keeps it inside byte range.
   */
  private static byte energy = 100;
  private byte maxBuy;
  private boolean bottomLabelFlag;
  private static byte recordCount;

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
        x += Display.canvas.screenWidth - fireImage.getWidth();
      } else if (x >= Display.canvas.screenWidth - fireImage.getWidth()) {
        x -= Display.canvas.screenWidth - fireImage.getWidth();
      }
    }

    // Taps are ignored in states 2 and 3.
    if (state == 2) {
    } else if (state == 12) {
      // The way out of state 12 is the bottom strip, two button widths wide, at the right edge.
      if (x > Display.canvas.screenWidth - (Layout.buttonWidth << 1) &&
          y > Display.canvas.screenHeight - Layout.bottomMargin) {
        state = 2;
      }
    } else if (state == 3) {
    } else if (state == 9) {
      // Handsets flagged isMOTO get this three-button hotspot at the right edge and all others at
      // the left, matching the soft key mirroring above.
      if (Main.isMOTO) {
        if (x > Display.canvas.screenWidth - Layout.buttonWidth * 3 &&
            y > Display.canvas.screenHeight - Layout.bottomMargin) {
          state = 5;
        }
      } else {
        if (x > 0 && x < Layout.buttonWidth * 3 &&
            y > Display.canvas.screenHeight - Layout.bottomMargin) {
          state = 5;
        }
      }
    } else if (state == 4) {
      // Both soft keys end the day the same way. Each advances the counter, grows both balances
      // and returns to the menu with resetOnEnter set.
      if (x > 0 && x < fireImage.getWidth() &&
          y > Display.canvas.screenHeight - fireImage.getHeight()) {
        if (dayProgress < 40) {
          dayProgress++;
          // Integer division makes growth stepwise. A bagCount of 250 becomes 252 (1 percent) and
          // a chestCount of 55 becomes 60 (10 percent). A bagCount below 100 does not grow at all.
          // Neither changes once dayProgress reaches 40.
          bagCount += bagCount / 100;
          chestCount += chestCount / 10;
        }
        // kind and state are assigned before the MenuScreen is constructed, so anything that
        // constructor reads from this screen already sees the new values.
        kind = 0;
        resetOnEnter = true;
        state = 1;
        new MenuScreen(this);
      } else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
        if (dayProgress < 40) {
          dayProgress++;
          bagCount += bagCount / 100;
          chestCount += chestCount / 10;
        }

        kind = 0;
        resetOnEnter = true;
        state = 1;
        new MenuScreen(this);
      }
    } else if (state == 5) {
      // State 5 keypad: a 3 by 4 grid of cellWidth by cellHeight cells. Digits 1 to 9 fill the
      // first three rows row by row, and the bottom row holds delete and then 0. Each hit also
      // moves the highlight to the top-left corner of that cell.
      if (x > gridX && x < gridX + cellWidth &&
          y > gridY && y < gridY + cellHeight) {
        overlayVisible = true;
        overlayFrameIndex = 0;
        overlayX = gridX;
        overlayY = (short)gridY;

        // Digits are only taken while active is set and fewer than four have been typed, so the
        // amount here is at most 9999.
        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 1;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 1;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 1;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 1;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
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
        overlayVisible = true;
        overlayFrameIndex = 1;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)gridY;

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 2;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 2;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 2;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 2;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY && y < gridY + cellHeight) {
        overlayVisible = true;
        overlayFrameIndex = 2;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)gridY;

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 3;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 3;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 3;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 3;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 3;
        overlayX = gridX;
        overlayY = (short)(gridY + cellHeight);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 4;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 4;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 4;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 4;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 4;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + cellHeight);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 5;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 5;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 5;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 5;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 5;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)(gridY + cellHeight);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 6;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 6;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 6;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 6;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 6;
        overlayX = gridX;
        overlayY = (short)(gridY + (cellHeight << 1));

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 7;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 7;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 7;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 7;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 7;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + (cellHeight << 1));

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 8;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 8;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 8;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 8;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 8;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)(gridY + (cellHeight << 1));

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 9;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 9;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 9;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 9;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        overlayVisible = true;
        overlayFrameIndex = 9;
        overlayX = gridX;
        overlayY = (short)(gridY + cellHeight * 3);

        // With no entry active, the delete key steps selectedSlot backward instead and restarts
        // animFrame at 0.
        if (!active) {
          if (selectedSlot > 0) {
            selectedSlot--;
            animFrame = 0;
            return;
          }
          if (selectedSlot <= 0) {
            // From slot 0 the selection wraps to the last slot. If customerCount is 0 the slot
            // becomes -1.
            selectedSlot = (byte)(customerCount - 1);
            animFrame = 0;
            return;
          }
          return;
        }

        // Backspace clears the highest filled slot and decrements digitCount. While cancelPending
        // is set it is skipped, and the whole entry is cleared below instead.
        if (active && !cancelPending && digitCount > 0) {
          if (digitCount == 1) {
            digits[0] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 2) {
            digits[1] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 3) {
            digits[2] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 4) {
            digits[3] = 0;
            digitCount--;
            blankDigit = 11;
          }

          // countText is rebuilt from the buffer rather than trimmed, and only nonzero slots add
          // to it.
          countText = "";
          for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
              countText = new StringBuffer().append(countText).append("").append(digits[i]).toString();
            }
          }
          return;
        } else if (cancelPending) {
          cancelPending = false;
          countText = "";
          digitCount = 0;
          return;
        }
        return;
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        overlayVisible = true;
        overlayFrameIndex = 10;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + cellHeight * 3);

        if (state == 5 && active && digitCount < 4) {
          if (digitCount == 0) {
            blankDigit = 0;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 0;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 0;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 0;
            digits[3] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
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
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
        // The left soft key hands the typed amount to applyInputAmount, then sets the highlight to
        // 12 whatever that call did.
        applyInputAmount();
        overlayFrameIndex = 12;
      }
      else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
               y > Display.canvas.screenHeight - fireImage.getHeight()) {
        // Outside an entry and before day 40, the right soft key returns to the menu with
        // resetOnEnter cleared, unlike the day-end path in state 4.
        if (!active && dayProgress < 40) {
          resetOnEnter = false;
          kind = 0;
          state = 1;
          new MenuScreen(this);
          return;
        }
        // From day 40 on, the right soft key ends the game, but only once buttons[0] is null.
        // Until then message asks the player to sell all goods first. An empty buttons array makes
        // the tap do nothing.
        if (!active && dayProgress >= 40) {
          if (0 < buttons.length) {
            if (buttons[0] != null) {
              // These two phone models get the shorter message; the longer one adds a second
              // clause.
              if (Main.phonemodel.equals("E258") || Main.phonemodel.equals("L6")) {
                message = "请出售全部货物";
                return;
              }
              message = "请出售全部货物,回家结婚啦";
              return;
            }
            // The final balance has the whole chestCount taken off it and can end up negative.
            balance -= chestCount;
            RecordEnumeration enumeration = RecordStoreUtil.openEnumeration();
            recordCount = (byte)enumeration.numRecords();

            // Once the record store holds at least minRecords entries, kind 6 follows only a
            // balance above bestGold. Only in that case is bestGold raised and saved.
            if (recordCount >= RecordStoreUtil.minRecords) {
              if (balance > bestGold) {
                bestGold = balance;
                SaveManager.save();
                kind = 6;
                state = 1;
                new MenuScreen(this);
              } else {
                kind = 7;
                state = 1;
                new MenuScreen(this);
              }
            } else if (balance >= 0) {
              kind = 6;
              state = 1;
              new MenuScreen(this);
            } else {
              kind = 7;
              state = 1;
              new MenuScreen(this);
            }
          }
        } else {
          // While an entry is active, the right soft key abandons it. active, the count and the
          // text are reset, but digits keeps its old values until they are overwritten.
          active = false;
          digitCount = 0;
          countText = "";
          overlayFrameIndex = 12;
        }
      }
    } else if (state == 6) {
      // State 6 uses the same keypad layout but takes at most two digits, so an amount here is at
      // most 99. Digits are accepted whether or not a mode is armed.
      if (x > gridX && x < gridX + cellWidth &&
          y > gridY && y < gridY + cellHeight) {
        overlayVisible = true;
        overlayFrameIndex = 0;
        overlayX = gridX;
        overlayY = (short)gridY;

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 1;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 1;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY && y < gridY + cellHeight) {
        overlayVisible = true;
        overlayFrameIndex = 1;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)gridY;

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 2;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 2;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY && y < gridY + cellHeight) {
        overlayVisible = true;
        overlayFrameIndex = 2;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)gridY;

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 3;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 3;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 3;
        overlayX = gridX;
        overlayY = (short)(gridY + cellHeight);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 4;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 4;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 4;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + cellHeight);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 5;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 5;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 5;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)(gridY + cellHeight);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 6;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 6;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 6;
        overlayX = gridX;
        overlayY = (short)(gridY + (cellHeight << 1));

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 7;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 7;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 7;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + (cellHeight << 1));

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 8;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 8;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 8;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)(gridY + (cellHeight << 1));

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 9;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 9;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        overlayVisible = true;
        overlayFrameIndex = 9;
        overlayX = gridX;
        overlayY = (short)(gridY + cellHeight * 3);

        // Delete only works here while sellArmed is set.
        if (sellArmed && digitCount > 0) {
          if (digitCount == 1) {
            digits[0] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 2) {
            digits[1] = 0;
            digitCount--;
            blankDigit = 11;
          }

          countText = "";
          for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
              countText = new StringBuffer().append(countText).append("").append(digits[i]).toString();
            }
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        overlayVisible = true;
        overlayFrameIndex = 10;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + cellHeight * 3);

        if (state == 6 && digitCount < 2) {
          if (digitCount == 0) {
            blankDigit = 0;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 0;
            digits[1] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > 0 && x < fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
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
                overlayFrameIndex = 12;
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
              overlayFrameIndex = 12;
              return;
            } else {
              // Without enough balance, buyArmed stays set and bottomLabelFlag is raised. The
              // right soft key clears both.
              bottomLabelFlag = true;
              return;
            }
          }
          return;
        }
      } else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
        // The right soft key backs out one level. An armed mode is dropped first, and only with
        // neither mode armed does it return to the menu.
        if (sellArmed) {
          sellArmed = false;
          digitCount = 0;
          countText = "";
          overlayFrameIndex = 12;
          return;
        } else if (buyArmed) {
          buyArmed = false;
          bottomLabelFlag = false;
          return;
        } else {
          if (!sellArmed || !buyArmed) {
            kind = 0;
            state = 1;
            new MenuScreen(this);
            return;
          }
          return;
        }
      }
    } else if (state == 7) {
      // State 7 buys storage in steps of buyAmount. The first left tap only shows the confirmation
      // text. Every later left tap, while confirmPending stays set, attempts another purchase.
      if (x > 0 && x < fireImage.getWidth() &&
          y > Display.canvas.screenHeight - fireImage.getHeight()) {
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
            dialogText = new StringBuffer().append("购买成功!容量增加到").append(capacity).toString();
            return;
          } else {
            dialogText = "你没有足够的金钱购买";
            return;
          }
        }
      } else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
        // The right soft key leaves when no confirmation is open. Otherwise it only closes the
        // confirmation.
        if (!confirmPending) {
          kind = 0;
          state = 1;
          new MenuScreen(this);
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
        overlayVisible = true;
        overlayFrameIndex = 0;
        overlayX = gridX;
        overlayY = (short)gridY;
        // Digits count only while depositMode is on.
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 1;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 1;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 1;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 1;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 1;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 1;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 1;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 1;
            digits[7] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY && y < gridY + cellHeight) {
        overlayVisible = true;
        overlayFrameIndex = 1;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)gridY;

        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 2;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 2;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 2;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 2;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 2;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 2;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 2;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 2;
            digits[7] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY && y < gridY + cellHeight) {
        overlayVisible = true;
        overlayFrameIndex = 2;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)gridY;
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 3;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 3;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 3;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 3;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 3;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 3;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 3;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 3;
            digits[7] = blankDigit;
          }

          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 3;
        overlayX = gridX;
        overlayY = (short)(gridY + cellHeight);
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 4;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 4;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 4;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 4;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 4;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 4;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 4;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 4;
            digits[7] = blankDigit;
          }
          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();

          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 4;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + cellHeight);
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 5;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 5;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 5;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 5;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 5;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 5;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 5;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 5;
            digits[7] = blankDigit;
          }
          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();

          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + cellHeight && y < gridY + (cellHeight << 1)) {
        overlayVisible = true;
        overlayFrameIndex = 5;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)(gridY + cellHeight);
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 6;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 6;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 6;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 6;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 6;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 6;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 6;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 6;
            digits[7] = blankDigit;
          }
          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 6;
        overlayX = gridX;
        overlayY = (short)(gridY + (cellHeight << 1));
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 7;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 7;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 7;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 7;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 7;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 7;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 7;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 7;
            digits[7] = blankDigit;
          }
          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 7;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + (cellHeight << 1));
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 8;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 8;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 8;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 8;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 8;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 8;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 8;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 8;
            digits[7] = blankDigit;
          }
          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX + (cellWidth << 1) && x < gridX + cellWidth * 3 &&
                 y > gridY + (cellHeight << 1) && y < gridY + cellHeight * 3) {
        overlayVisible = true;
        overlayFrameIndex = 8;
        overlayX = (short)(gridX + (cellWidth << 1));
        overlayY = (short)(gridY + (cellHeight << 1));
        if (state == 8 && depositMode && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 9;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 9;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 9;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 9;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 9;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 9;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 9;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 9;
            digits[7] = blankDigit;
          }
          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      } else if (x > gridX && x < gridX + cellWidth &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        overlayVisible = true;
        overlayFrameIndex = 9;
        overlayX = gridX;
        overlayY = (short)(gridY + cellHeight * 3);

        // Delete removes the last typed digit while depositMode is on.
        if (depositMode && digitCount > 0) {
          if (digitCount == 1) {
            digits[0] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 2) {
            digits[1] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 3) {
            digits[2] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 4) {
            digits[3] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 5) {
            digits[4] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 5) {
            digits[4] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 6) {
            digits[5] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 7) {
            digits[6] = 0;
            digitCount--;
            blankDigit = 11;
          } else if (digitCount == 8) {
            digits[7] = 0;
            digitCount--;
            blankDigit = 11;
          }
          countText = "";
          for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
              countText = new StringBuffer().append(countText).append("").append(digits[i]).toString();
            }
          }
          return;
        }
      } else if (x > gridX + cellWidth && x < gridX + (cellWidth << 1) &&
                 y > gridY + cellHeight * 3 && y < gridY + (cellHeight << 2)) {
        overlayVisible = true;
        overlayFrameIndex = 10;
        overlayX = (short)(gridX + cellWidth);
        overlayY = (short)(gridY + cellHeight * 3);
        if (state == 8 && digitCount < 8) {
          if (digitCount == 0) {
            blankDigit = 0;
            digits[0] = blankDigit;
          } else if (digitCount == 1) {
            blankDigit = 0;
            digits[1] = blankDigit;
          } else if (digitCount == 2) {
            blankDigit = 0;
            digits[2] = blankDigit;
          } else if (digitCount == 3) {
            blankDigit = 0;
            digits[3] = blankDigit;
          } else if (digitCount == 4) {
            blankDigit = 0;
            digits[4] = blankDigit;
          } else if (digitCount == 5) {
            blankDigit = 0;
            digits[5] = blankDigit;
          } else if (digitCount == 6) {
            blankDigit = 0;
            digits[6] = blankDigit;
          } else if (digitCount == 7) {
            blankDigit = 0;
            digits[7] = blankDigit;
          }
          countText = new StringBuffer().append(countText).append("").append(digits[digitCount]).toString();
          if (digitCount != 0 || digits[digitCount] != 0) {
            digitCount++;
            return;
          }
          return;
        }
      }
      else if (x > 0 && x < fireImage.getWidth() &&
               y > Display.canvas.screenHeight - fireImage.getHeight()) {
        // This is the same two-tap scheme as state 6. The first left tap turns depositMode on, and
        // the second applies the amount to the operation chosen by listIndex.
        if (!depositMode) {
          depositMode = true;
          return;
        } else if (depositMode) {
          // listIndex 0 moves the amount from balance into bagCount and may not exceed balance.
          if (countText != "" && listIndex == 0 &&
              Integer.parseInt(countText) <= balance) {
            bagCount += Integer.parseInt(countText);
            balance -= Integer.parseInt(countText);
            digitCount = 0;
            countText = "";
            depositMode = false;
            overlayFrameIndex = 12;
            return;
          }

          // listIndex 1 moves the amount from bagCount back to balance and may not exceed
          // bagCount.
          if (countText != "" && listIndex == 1 &&
              Integer.parseInt(countText) <= bagCount) {
            balance += Integer.parseInt(countText);
            bagCount -= Integer.parseInt(countText);
            digitCount = 0;
            countText = "";
            depositMode = false;
            overlayFrameIndex = 12;
            return;
          }

          // listIndex 2 pays the amount off chestCount out of balance. Both must cover it, so this
          // path never takes chestCount below 0.
          if (countText != "" && listIndex == 2 &&
              Integer.parseInt(countText) <= balance &&
              Integer.parseInt(countText) <= chestCount) {
            chestCount -= Integer.parseInt(countText);
            balance -= Integer.parseInt(countText);
            digitCount = 0;
            countText = "";
            depositMode = false;
            overlayFrameIndex = 12;
            return;
          }
          // If nothing matched, for example an empty or too large amount, the entry and
          // depositMode stay as they are.
          return;
        }
      } else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
        // The right soft key leaves deposit mode first, and only outside it does it return to the
        // menu.
        if (depositMode) {
          depositMode = false;
          digitCount = 0;
          countText = "";
          overlayFrameIndex = 12;
          return;
        } else if (!depositMode) {
          // listIndex goes back to 0 on leaving, so the next visit starts on the first operation.
          listIndex = 0;
          kind = 0;
          state = 1;
          new MenuScreen(this);
        }
      }
    } else if (state == 10) {
      // The left soft key does nothing in state 10.
      if (x > 0 && x < fireImage.getWidth() &&
          y > Display.canvas.screenHeight - fireImage.getHeight()) {
        return;
      } else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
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
          y > Display.canvas.screenHeight - fireImage.getHeight()) {
        // The left soft key opens the high score view and clears the session. The right one saves,
        // shows the menu and releases the end-screen resources.
        Main.self.showHighMark();
        Main.clearSession();
        return;
      } else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
        SaveManager.save();
        Main.self.showMenu();
        releaseEndResources();
        return;
      }
    } else if (state == 12) {
      if (x > 0 && x < fireImage.getWidth() &&
          y > Display.canvas.screenHeight - fireImage.getHeight()) {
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
      } else if (x > Display.canvas.screenWidth - fireImage.getWidth() &&
                 y > Display.canvas.screenHeight - fireImage.getHeight()) {
        state = 2;
        if (Main.phonemodel != null && Main.phonemodel.equals("N7370")) {

        } else {

          helpLines = null;
        }

      }
    }
  }
}
