import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Trading screen with a row of shop slots (displaySlots, picked by selectedSlot) and an inventory
 * (buttons) whose stacks are merged by name. The money in balance and the prompt flag in active
 * are static, so every instance shares them.
 */
public final class GameScreen
{
  public byte state;
  private byte kind;
  private GoodsItem[] buttons;
  GoodsItem[] displaySlots;
  private short maxCount;
  private byte selectedSlot;
  /**
   * Shared by all instances. It is true while the amount prompt is open.
   */
  protected static boolean active;
  private byte digitCount;
  private String countText = "";
  private int affordable;
  /**
   * Static, so every instance reads and changes the same money.
   */
  protected static int balance;
  private short pendingAmount;
  private short animFrame;
  private boolean buying;
  public short capacity;
  /**
   * A buy only passes when the amount fits in capacity - usedCapacity. A sell clamps this back to
   * 0 instead of letting it go negative.
   */
  private short usedCapacity;
  private byte customerCount;
  private boolean cancelPending;
  private String message;
  private Image hospitalImage;

  /**
   * Confirms the amount prompt. countText is read as a whole decimal number, so it must hold only
   * digits. When the buy check fails (too much for affordable or for free capacity), nothing
   * changes and the prompt stays open with the typed text, because the sell branch needs buying to
   * be true.
   */
  private void applyInputAmount()
  {
    // The first call opens the amount prompt; the next one applies the typed amount.
    if (!active)
    {
      active = true;
      // Opening the prompt always starts in buy mode and clears any earlier message.
      this.buying = false;
      this.cancelPending = true;
      this.message = null;
      return;
    }
    // Buy: add the amount to a matching stack, or put the item into the first free slot.
    if ((!this.buying) && (active) && (!this.countText.equals("")) && (Integer.parseInt(this.countText) <= this.affordable) && (Integer.parseInt(this.countText) <= this.capacity - this.usedCapacity))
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            // The new stack price is the quantity-weighted average, with integer division. For
            // example, 10 held at 5 plus a shop slot of 10 at 8 gives (50 + 80) / 20 = 6. This
            // reads the old stack quantity, so it must stay before the quantity update on the next
            // line. The shop side is weighted by that slot's own quantity, not by the amount
            // typed.
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            // The shop slot object itself goes into the inventory, so both arrays share it. The
            // quantity set just above becomes the stack's size, and later changes through either
            // array show in both.
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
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
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)))
          {
            this.buttons[i1].price = ((this.buttons[i1].price * this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].price * this.displaySlots[this.selectedSlot].quantity) / (this.buttons[i1].quantity + this.displaySlots[this.selectedSlot].quantity));
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity + this.pendingAmount));
            this.pendingAmount = 0;
            break;
          }
          if (this.buttons[i1] == null)
          {
            this.displaySlots[this.selectedSlot].quantity = this.pendingAmount;
            this.buttons[i1] = this.displaySlots[this.selectedSlot];
            this.pendingAmount = 0;
            break;
          }
          i1++;
        }
      }
      // Input is cleared and the prompt closed only when the buy check passed.
      this.digitCount = 0;
      this.countText = "";
      active = false;
      return;
    }
    // Sell: take the amount from the first matching stack that holds enough.
    if ((this.buying) && (active) && (!this.countText.equals("")) && (this.buttons != null))
    {
      if (this.selectedSlot == 0)
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          // A sale needs one stack of that name holding at least the amount. Stock spread over
          // several stacks is not combined.
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            // Paid at the shop slot's current price, not at the stack's averaged price.
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            // Clamp so usedCapacity never drops below 0.
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            // An emptied stack frees its slot, and later buys may fill it.
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            // A completed sale restarts the animation from its first frame.
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if (this.selectedSlot == 1)
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.buttons[i1].name.equals(this.displaySlots[this.selectedSlot].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 2) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 3) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 4) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 5) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 6) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 7) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 8) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

            break;
          }
          i1++;
        }
      } else if ((this.selectedSlot == 9) && (this.buttons != null))
      {
        int i1 = 0;
        while (i1 < this.customerCount)
        {
          if ((this.buttons[i1] != null) && (this.displaySlots[this.selectedSlot].name.equals(this.buttons[i1].name)) && ((short)Integer.parseInt(this.countText) <= this.buttons[i1].quantity))
          {
            balance += this.displaySlots[this.selectedSlot].price * (short)Integer.parseInt(this.countText);
            this.usedCapacity = ((short)(this.usedCapacity - (short)Integer.parseInt(this.countText)));
            if (this.usedCapacity <= 0)
              this.usedCapacity = 0;
            this.buttons[i1].quantity = ((short)(this.buttons[i1].quantity - (short)Integer.parseInt(this.countText)));
            if (this.buttons[i1].quantity <= 0)
            {
              this.buttons[i1] = null;
            }
            this.pendingAmount = 0;
            this.animFrame = 0;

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
    // Despite the name, this holds a width in pixels: the screen width less a 10-pixel margin.
    // With width 176 and charWidth 6, 166 / 6 gives 27 characters per line.
    short displayedLines = (short)(Display.screen.width - 10);
    byte lineHeight = (byte)Layout.lineHeight;
    // charsPerLine must be at least 1. At 0 the end index never moves past 0, and the loop never
    // ends for non-empty text.
    byte charsPerLine = (byte)(displayedLines / (short)(byte)Layout.charWidth);
    int lineIndex = 0;
    // Empty text still draws one empty line, then stops because end equals the length at once.
    do {
      short end;
      if ((end = (short)((lineIndex + 1) * charsPerLine)) > text.length()) {
        end = (short)text.length();
      }
      // Anchor 20 is TOP | LEFT. Line n sits at n * lineHeight + 2, so the first line starts one
      // line height below the top.
      g.drawString(
        text.substring(lineIndex * charsPerLine, end), 2, (
        lineIndex + 1) * lineHeight + 2, 20);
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
    // 16777215 is 0xFFFFFF, the same white as in drawWrappedText.
    g.setColor(16777215);
    // The column is half the screen plus two characters. Width 176 and charWidth 6 give 88 + 12 =
    // 100 pixels, so 16 characters per line.
    short displayedLines = (short)(Display.screen.width / 2 + (Layout.charWidth << 1));
    byte lineHeight = (byte)Layout.lineHeight;
    byte charsPerLine = (byte)(displayedLines / (short)(byte)Layout.charWidth);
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
          this.hospitalImage.getHeight() + 12, 20);
      }
      else if (Display.screen.width <= 128)
      {
        // On screens 128 wide or less, the step per line is half a line height plus 6 (lineHeight
        // 14 gives 13), and the text starts at x 0.
        g.drawString(lineText, 0, (lineIndex + 1) * (lineHeight / 2 + 6) + 
          this.hospitalImage.getHeight() + 16, 20);
      }
      else
      {
        g.drawString(lineText, 4, (lineIndex + 1) * lineHeight + 
          this.hospitalImage.getHeight() + 8, 20);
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
