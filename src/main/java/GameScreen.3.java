import javax.microedition.lcdui.Graphics;

// One part of the GameScreen class. This part holds the field declarations and the
// paint method that applies per-state game logic before drawing. The other parts hold
// the rest of its members.
// Used here, declared in other parts:
//   private void paintScreen(Graphics graphics)
public final class GameScreen {

  public byte state;
  private byte type;
  private GoodsItem[] goodsSlots;
  private GoodsItem[] buttons;
  GoodsItem[] displaySlots;
  private String[] eventNames;
  private short totalGoods;
  private int[] goodsRangeA;
  private int[] rateRanges;
  private int[] matRanges;
  private int[] slotPrices;
  private int[] eventRanges;
  private int[] purseRanges;
  private int[] launchRanges;
  private int[] dealerPrices;
  private int[] rangePrices;
  private int[] chestRanges;
  private byte itemIndex;
  private byte selectedSlot;
  protected static boolean active;
  private int affordable;
  protected static int balance;
  private short animFrame;
  public short capacity;
  private short occupied;
  private byte opponents;
  private byte eventIndex;
  private byte[] eventSlots;
  /**
   * Starts at 100 and is static, so it persists across screens. Falling below 60 while state is 5
   * leaves that state.
   */
  private static byte energy = 100;
  private boolean endEventFlag;
  private static int bagCount;
  private static int chestCount;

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
        // animFrame as they were, and displaySlots must hold at least selectedSlot + 1 entries.
        if (selectedSlot == 0) {
          // amount must be nonzero or this division throws ArithmeticException. Example: balance
          // 250 at price 30 gives 8. With capacity 20 and occupied 15, only 5 fit, so the cap
          // below sets affordable to 5.
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
          
            // If several entries share the name, the last one's quantity wins. If none match,
            // animFrame keeps its previous value.
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)) {
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 1) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)) {
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 2) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)){
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 3) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)){
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 4) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)){
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 5) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)){
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 6) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)) {
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 7) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)){
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 8) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)){
              animFrame = buttons[i].quantity;
            }
          }
        }
        else if (selectedSlot == 9) {
          affordable = balance / displaySlots[selectedSlot].amount;
          if (affordable >= capacity - occupied)
            affordable = capacity - occupied;

          for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
              continue;
            if (buttons[i].name.equals(displaySlots[selectedSlot].name)){
              animFrame = buttons[i].quantity;
            }
          }
        }
      }
      // Once energy falls below 60, the screen switches to type 7 and state 1 and builds a
      // MenuScreen. The paintScreen call at the end still runs in the same frame, now with state
      // 1.
      if (energy < 60) {
        type = 7;
        state = 1;
        new MenuScreen(this);
      }
    }
    else if (state == 9) {
      // paint runs every frame while state is 9, so endEventFlag makes each event apply once.
      // Nothing in this method clears it. For events 0-19 the flag is set only when a displaySlots
      // name matches, so with no match the lookup runs again next frame.
      if (eventIndex == 0 && !endEventFlag) {
        // Only the first displaySlots entry whose name equals the event's name is changed. Every
        // entry must be non-null, since name is read from each one in turn.
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[0])) {
            // The price becomes the base value times the event factor, for example 40 * 3 = 120.
            // Index 1 of each range array is the base used by every event in 0-19.
            displaySlots[i].amount = goodsRangeA[1] * eventSlots[0];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 1 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[0])) {
            // Odd events divide instead of multiplying and truncate, for example 40 / 3 = 13.
            // eventSlots at that index must not be zero.
            displaySlots[i].amount = goodsRangeA[1] / eventSlots[1];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 2 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[1])) {
            displaySlots[i].amount = rateRanges[1] * eventSlots[2];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 3 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[1])) {
            displaySlots[i].amount = rateRanges[1] / eventSlots[3];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 4 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[2])) {
            displaySlots[i].amount = matRanges[1] * eventSlots[4];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 5 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[2])) {
            displaySlots[i].amount = matRanges[1] / eventSlots[5];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 6 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[3])) {
            displaySlots[i].amount = slotPrices[1] * eventSlots[6];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 7 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[3])) {
            displaySlots[i].amount = slotPrices[1] / eventSlots[7];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 8 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[4])) {
            displaySlots[i].amount = eventRanges[1] * eventSlots[8];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 9 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[4])) {
            displaySlots[i].amount = eventRanges[1] / eventSlots[9];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 10 && !endEventFlag) {
        for (int i = 0; i < displaySlots.length; i++) {
          if (displaySlots[i].name.equals(eventNames[5])) {
            displaySlots[i].amount = purseRanges[1] * eventSlots[10];
            endEventFlag = true;
            break;
          }
        }
      }
      else if (eventIndex == 11 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[5])) {
          displaySlots[i1].amount = purseRanges[1] / eventSlots[11];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 12 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[6])) {
          displaySlots[i1].amount = launchRanges[1] * eventSlots[12];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 13 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[6])) {
          displaySlots[i1].amount = launchRanges[1] / eventSlots[13];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 14 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[7])) {
          displaySlots[i1].amount = dealerPrices[1] * eventSlots[14];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 15 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[7])) {
          displaySlots[i1].amount = dealerPrices[1] / eventSlots[15];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 16 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[8])) {
          displaySlots[i1].amount = rangePrices[1] * eventSlots[16];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 17 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[8])) {
          displaySlots[i1].amount = rangePrices[1] / eventSlots[17];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 18 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[9])) {
          displaySlots[i1].amount = chestRanges[1] * eventSlots[18];
          endEventFlag = true;
          break;
        }
        }
      }
      else if (eventIndex == 19 && !endEventFlag) {
        for(int i1 = 0; i1 < displaySlots.length; i1++) { if (displaySlots[i1].name.equals(eventNames[9])) {
          displaySlots[i1].amount = chestRanges[1] / eventSlots[19];
          endEventFlag = true;
          break;
        }
        }
      }
      else { // 20-49：修改余额、计数、体力或自有货物
        if (eventIndex == 20 && !endEventFlag) {
          // Removes balance / divisor and keeps the rest, for example 1000 with a divisor of 4
          // leaves 750. Integer division means a balance smaller than the divisor loses nothing,
          // and a zero divisor throws ArithmeticException. The same applies to every bagCount and
          // balance case up to 31.
          balance -= balance / eventSlots[20];
          endEventFlag = true;
        } else if (eventIndex == 21 && !endEventFlag) {
          bagCount -= bagCount / eventSlots[21];
          endEventFlag = true;
        } else if (eventIndex == 22 && !endEventFlag) {
          balance -= balance / eventSlots[22];
          endEventFlag = true;
        } else if (eventIndex == 23 && !endEventFlag) {
          bagCount -= bagCount / eventSlots[23];
          endEventFlag = true;
        } else if (eventIndex == 24 && !endEventFlag) {
          balance -= balance / eventSlots[24];
          endEventFlag = true;
        } else if (eventIndex == 25 && !endEventFlag) {
          balance -= balance / eventSlots[25];
          endEventFlag = true;
        } else if (eventIndex == 26 && !endEventFlag) {
          balance -= balance / eventSlots[26];
          endEventFlag = true;
        } else if (eventIndex == 27 && !endEventFlag) {
          balance -= balance / eventSlots[27];
          endEventFlag = true;
        } else if (eventIndex == 28 && !endEventFlag) {
          balance -= balance / eventSlots[28];
          endEventFlag = true;
        } else if (eventIndex == 29 && !endEventFlag) {
          bagCount -= bagCount / eventSlots[29];
          endEventFlag = true;
        } else if (eventIndex == 30 && !endEventFlag) {
          bagCount -= bagCount / eventSlots[30];
          endEventFlag = true;
        } else if (eventIndex == 31 && !endEventFlag) {
         balance -= balance / eventSlots[31];
          endEventFlag = true;
        } else if (eventIndex == 32 && !endEventFlag) {
         // Only the first opponents entries of buttons are searched. An entry with the same name
         // takes the merge, otherwise the first null entry takes the offered item. A matching
         // entry after an earlier null one is never reached.
         for(int i1 = 0; i1 < opponents; i1++) { if (buttons[i1] != null && buttons[i1].name.equals(goodsSlots[9].name)) {
          // Weighted average price, computed before the quantity changes. For example, 10 held at
          // 20 and 5 offered at 50 gives (200 + 250) / 15 = 30. The divisor must not be zero.
          buttons[i1].amount = (buttons[i1].amount * buttons[i1].quantity + goodsSlots[9].amount * goodsSlots[9].quantity) / (buttons[i1].quantity + goodsSlots[9].quantity);
          // The sum is cast back to short and wraps above 32767.
          buttons[i1].quantity = (short) (buttons[i1].quantity + eventSlots[32]);
          break;
        } else if (buttons[i1] == null) {
          goodsSlots[9].quantity = eventSlots[32];
          buttons[i1] = goodsSlots[9];
          break;
        }
        }
          // The flag is set even when no matching or empty entry exists below opponents, and the
          // item is then dropped. This must stay, because goodsSlots is null on later frames and
          // running the loop again would fail.
          endEventFlag = true;
        } else if (eventIndex == 33 && !endEventFlag) {
          for(int i1 = 0; i1 < opponents; i1++) { if (buttons[i1] != null && buttons[i1].name.equals(goodsSlots[3].name)) {
          buttons[i1].amount = (buttons[i1].amount * buttons[i1].quantity + goodsSlots[3].amount * goodsSlots[3].quantity) / (buttons[i1].quantity + goodsSlots[3].quantity);
          buttons[i1].quantity = (short) (buttons[i1].quantity + eventSlots[33]);
          break;
        } else if (buttons[i1] == null) {
          goodsSlots[3].quantity = (short) eventSlots[33];
          buttons[i1] = goodsSlots[3];
          break;
        }
        }
          endEventFlag = true;
        } else if (eventIndex == 34 && !endEventFlag) {
          for(int i1 = 0; i1 < opponents; i1++) { if (buttons[i1] != null && buttons[i1].name.equals(goodsSlots[4].name)) {
          buttons[i1].amount = (buttons[i1].amount * buttons[i1].quantity + goodsSlots[4].amount * goodsSlots[4].quantity) / (buttons[i1].quantity + goodsSlots[4].quantity);
          buttons[i1].quantity = (short) (buttons[i1].quantity + eventSlots[34]);
          break;
        } else if (buttons[i1] == null) {
          goodsSlots[4].quantity = (short) eventSlots[34];
          buttons[i1] = goodsSlots[4];
          break;
        }
        }
          endEventFlag = true;
        } else if (eventIndex == 35 && !endEventFlag) {
          // The item is chosen by itemIndex here, while events 32-34 use fixed slots. itemIndex
          // must point to a non-null goodsSlots entry.
          for(int i1 = 0; i1 < opponents; i1++) { if (buttons[i1] != null && buttons[i1].name.equals(goodsSlots[itemIndex].name)) {
          buttons[i1].amount = (buttons[i1].amount * buttons[i1].quantity + goodsSlots[itemIndex].amount * goodsSlots[itemIndex].quantity) / (buttons[i1].quantity + goodsSlots[itemIndex].quantity);
          buttons[i1].quantity = (short) (buttons[i1].quantity + eventSlots[35]);
          break;
        } else if (buttons[i1] == null) {
          goodsSlots[itemIndex].quantity = (short) eventSlots[35];
          buttons[i1] = goodsSlots[itemIndex];
          break;
        }
        }
          endEventFlag = true;
        }
        else if (eventIndex == 36 && !endEventFlag) {
          // energy is a byte, and the compound assignment narrows the result back to a byte.
          // Energy is only checked against 60 while state is 5, not here.
          energy -= eventSlots[36];
          endEventFlag = true;
        }
        else if (eventIndex == 37 && !endEventFlag) {
          energy -= eventSlots[37];
          endEventFlag = true;
        }
        else if (eventIndex == 38 && !endEventFlag) {
          energy -= eventSlots[38];
          endEventFlag = true;
        }
        else if (eventIndex == 39 && !endEventFlag) {
          energy -= eventSlots[39];
          endEventFlag = true;
        }
        else if (eventIndex == 40 && !endEventFlag) {
          energy -= eventSlots[40];
          endEventFlag = true;
        } else if (eventIndex == 41 && !endEventFlag) {
          // Adds a thousand per unit of the event value, for example 5 gives 5000. Events 42 and
          // 43 do the same.
          chestCount += (eventSlots[41] * 1000);
          endEventFlag = true;
        } else if (eventIndex == 42 && !endEventFlag) {
          chestCount = chestCount + (eventSlots[42] * 1000);
          endEventFlag = true;
        } else if (eventIndex == 43 && !endEventFlag) {
          chestCount = chestCount + (eventSlots[43] * 1000);
          endEventFlag = true;
        } else if (eventIndex == 44 && !endEventFlag) {
          energy -= eventSlots[44];
          endEventFlag = true;
        } else if (eventIndex == 45 && !endEventFlag) {
          energy -= eventSlots[45];
          endEventFlag = true;
        } else if (eventIndex == 46 && !endEventFlag) {
          energy -= eventSlots[46];
          endEventFlag = true;
        } else if (eventIndex == 47 && !endEventFlag) {
          energy -= eventSlots[47];
          endEventFlag = true;
        } else if (eventIndex == 48 && !endEventFlag) {
          energy -= eventSlots[48];
          endEventFlag = true;
        } else if (eventIndex == 49 && !endEventFlag) {
          energy -= eventSlots[49];
          endEventFlag = true;
        }
      }
      // Every offer slot is cleared once the event branch has run, so this loop must stay after
      // it. Events 32-35 put the goodsSlots object itself into buttons, and buttons keeps that
      // object after its slot here is set to null. A later frame cannot safely reread goodsSlots.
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
      if (buttons != null) {
        for (byte i = 0; i < buttons.length; i++) {
          // Entries whose quantity has reached 0 are removed, so empty stock no longer takes a
          // slot in buttons.
          if ((buttons[i] != null) && (buttons[i].quantity == 0)) {
            buttons[i] = null;
            System.out.println("selfGoods[" + i + "]=" + buttons[i]);
          }
        }
      }
    }
    // States 5, 6, 7 and 9, and any other value, draw here after their logic has run.
    paintScreen(graphics);
  }

}
