import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;

/**
 * game loop
 */
public final class GameScreen {
	public byte state;
	private byte kind;
	private short maxCount;
	private byte overlayFrameIndex = 13;
	private short columnCount;
	private byte menuCursor;
	static boolean busy;
	private String[] helpLines; //Display Help Text
	private Image bgImage;
	private short clipX;
	private byte sliderIndex;
	private GoodsItem[] buttons;
	private short colSpacing;
	private short rowSpacing;
	private short rollH;
	private short animX;
	private boolean resetOnEnter;
	private byte selectedSlot;
	protected static boolean active;
	/**
	 * Last digit keyed; set back to 11 whenever a digit is deleted.
	 */
	private byte blankDigit = 11;
	private byte digitCount;	//keyboard input count
	private byte[] digits;
	private String countText = "";
	private Image returnImage;
	/**
	 * balance, bestGold, dayProgress, energy, bagCount and chestCount are static, so they carry
	 * over when a level is reloaded and are shared by every GameScreen.
	 */
	protected static int balance;
	private short animFrame;
	private boolean buying;
	public short capacity;
	protected static byte dayProgress;
	private byte customerCount;
	private byte maxBuy;
	/**
	 * Purchases in handleKey add at most 100 - energy, so energy never rises past 100 through
	 * them.
	 */
	private static byte energy = 100;
	private boolean cancelPending;
	protected static int bestGold;
	private String message;
	private Image iconImageB;
	private short goodsY;
	private byte listIndex;
	private static int bagCount;
	private static int chestCount;
	protected static boolean depositMode; //Deposit mode
	private byte frameIndex;
	private boolean startLevelOne;
	private boolean startLevelTwo;
	private boolean startLevelThree;
	private boolean startLevelFive;
	private boolean startLevelFour;
	private boolean confirmed;
	protected static boolean sellArmed;
	private boolean buyArmed;
	private boolean bottomLabelFlag;
	/**
	 * Price of one energy point. Up to 99 points cost at most 297000, well inside an int.
	 */
	private short unitPrice = 3000;
	private byte goodsIndex;
	private byte goodsCount;
	/**
	 * Capacity added per purchase; each unit costs buyPrice.
	 */
	private byte buyAmount = 10;
	private short buyPrice = 10000;
	private String dialogText = "";
	private boolean confirmPending;
	private static byte recordCount;

	/**
	 * Routes one key press by its KeyMapper action and the current state. Every move into a level
	 * sets state 1 and builds a new LevelLoader(this). FIRE and the left soft key do the same work
	 * and the star key largely mirrors them, while the pound key largely mirrors the right soft
	 * key.
	 */
	protected final void handleKey(int keyCode) {
		int action = KeyMapper.getAction(keyCode);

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
				// buying is a two-way choice, so UP and DOWN have the same effect.
				if (buying) {
					buying = false;
				} else {
					buying = true;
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
					// The three goods rows are a third of iconImageB's height apart, and listIndex
					// 0..2 follows the row goodsY is on. With the numbers used for DOWN, only the
					// top row 242 is at or below 243, so UP from it wraps to the bottom row 282
					// with listIndex 2. The +3 against +2 leaves one pixel of slack for the
					// integer division.
					if (goodsY <= Display.instance.screenHeight - returnImage.getHeight() - iconImageB.getHeight() + 3) {
						goodsY = (short) (Display.instance.screenHeight - returnImage.getHeight() - (iconImageB.getHeight() / 3) + 2);
						listIndex = 2;
					} else {
						goodsY -= (iconImageB.getHeight() / 3);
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
				if (buying) {
					buying = false;
				} else {
					buying = true;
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
					if (goodsY >= Display.instance.screenHeight - returnImage.getHeight() - (iconImageB.getHeight() / 3 << 1) + 3) {
						goodsY = (short) (Display.instance.screenHeight - returnImage.getHeight() - iconImageB.getHeight() + 2);
						listIndex = 0;
					} else {
						goodsY += (iconImageB.getHeight() / 3);
						listIndex++;
					}
				}
			}
		//move left
		} else if (action == Canvas.LEFT) {
			if (state == 2) {
				// The slider has six stops, bgImage.getWidth() / 6 apart, starting at the centred
				// image's left edge. Example: screen 240 wide and image 180 wide give stops at 30,
				// 60, 90, 120, 150 and 180. LEFT from 30 wraps to 180 with sliderIndex 5.
				if (clipX > (Display.instance.screenWidth - bgImage.getWidth()) / 2) {
					clipX -= bgImage.getWidth() / 6;
					sliderIndex--;
				} else {
					clipX = (short) (((Display.instance.screenWidth - bgImage.getWidth()) / 2) + (((bgImage.getWidth() / 6) * 5)));
					sliderIndex = 5;
				}
			} else if (state == 3) {
				if (menuCursor == 1) {
					// On entry 1, LEFT and RIGHT both flip busy. When busy is true the music is
					// off and the player is released; when it is false a new MidiPlayer is loaded
					// from Shared.musicData and started.
					if ((busy = !busy)) {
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
				// frameIndex cycles over eight values, 0 to 7, in both directions.
				if (frameIndex > 0) {
					frameIndex--;
				} else if (frameIndex <= 0) {
					frameIndex = 7;
				}
			} else if (state == 5) {
				if (!active) {
					// With no amount entry open, LEFT and RIGHT cycle selectedSlot over
					// customerCount slots. They also restart animFrame at 0 for the newly selected
					// slot.
					if (selectedSlot > 0) {
						selectedSlot--;
						animFrame = 0;
					} else if (selectedSlot <= 0) {
						selectedSlot = (byte) (customerCount - 1);
						animFrame = 0;
					}
				//delete the last entered digit
				} else if (active && !cancelPending) {
					// The slot cleared is always digits[digitCount - 1], and with at most 4 digits
					// in this state the chain covers every case.
					if (digitCount > 0) {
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

						//Job digital display
						countText = "";
						for (int i = 0; i < digits.length; i++) {
							if (digits[i] != 0) {
								countText += "" + digits[i];
							}
						}
					}
				} else if (cancelPending) {
					cancelPending = false;
					countText = "";
					digitCount = 0;
				}
			} else if (state == 6) {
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

					//Job digital display
					countText = "";
					for (int i = 0; i < digits.length; i++) {
						if (digits[i] != 0) {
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
				if (clipX < (Display.instance.screenWidth - bgImage.getWidth()) / 2 + (((bgImage.getWidth() / 6) * 5))) {
					clipX += bgImage.getWidth() / 6;
					sliderIndex++;
				} else {
					clipX = (short) ((Display.instance.screenWidth - bgImage.getWidth()) / 2);
					sliderIndex = 0;
				}
			} else if (state == 3) {
				if (menuCursor == 1) {
					if ((busy = !busy)) {
						if (Shared.player != null) {
							Shared.player.release();
						}
					} else if ((Shared.player = new MidiPlayer()) != null) {
						Shared.player.load(Shared.musicData);
						Shared.player.start();
					}
				}
			} else if (state == 4) {
				if (frameIndex < 7) {
					frameIndex++;
				} else if (frameIndex >= 7) {
					frameIndex = 0;
				}
			} else if (state == 5) {
				if (!active) {
					if (selectedSlot < customerCount - 1) {
						selectedSlot++;
						animFrame = 0;
					} else if (selectedSlot >= customerCount - 1) {
						selectedSlot = 0;
						animFrame = 0;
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
					if (Display.instance.helpScreen != null) {
						Display.instance.helpScreen = null;
					}
					Display.instance.helpScreen = new HelpScreen();
					Display.screenId = 7;
				} else if (menuCursor == 3) {
					helpLines = Layout.wrapLines(Layout.extractSection(Layout.readText("/txt/help.txt"), "staff:", "staffEnd"), "\r\n", Display.instance.screenWidth);
					state = 12;
				} else if (menuCursor == 4) {
					if (Display.instance.shopScreen != null) {
						Display.instance.shopScreen = null;
					}
					Display.instance.shopScreen = new ShopScreen();
					Display.screenId = 9;
				} else if (menuCursor == 5) {
					SaveManager.save();
					Main.self.showMenu();
				}
			} else if (state == 4) {
				// Days stop advancing at 40. Both stores grow by integer division: chestCount 1000
				// becomes 1100 (10%) and bagCount 5000 becomes 5050 (1%). Values below 10 and 100
				// respectively do not grow at all.
				if (dayProgress < 40) {
					dayProgress++;
					chestCount += chestCount / 10;
					bagCount += bagCount / 100;
				}
				// Whether or not the day advanced, kind 0 with resetOnEnter reloads the daily
				// level through state 1.
				kind = 0;
				resetOnEnter = true;
				state = 1;
				new LevelLoader(this);
			} else if (state == 5) {
				applyInputAmount();
				overlayFrameIndex = 12;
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
						overlayFrameIndex = 12;
					}
				} else if (buyArmed) {
					// The fill option charges for all the room left or nothing. With energy 70 it
					// needs 30 * 3000 = 90000; if balance is short, bottomLabelFlag is raised and
					// the option stays armed.
					maxBuy = (byte) (100 - energy);
					if (balance >= maxBuy * unitPrice) {
						balance -= maxBuy * unitPrice;
						energy += maxBuy;
						digitCount = 0;
						countText = "";
						buyArmed = false;
						overlayFrameIndex = 12;
					} else {
						bottomLabelFlag = true;
					}
				}
			} else if (state == 8) {
				if (!depositMode) {
					depositMode = true;
				} else if (depositMode) {
					// Row 0 moves money from balance into bagCount, row 1 moves it back, and row 2
					// pays chestCount down out of balance. Each amount must not exceed what it
					// draws from. Example: balance 5000, chestCount 3000, row 2 with 2000 leaves
					// balance 3000 and chestCount 1000. A failed check leaves depositMode and the
					// typed digits as they are.
					if (countText != "" && listIndex == 0 && Integer.parseInt(countText) <= balance) {
						bagCount += Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						overlayFrameIndex = 12;
					} else if (countText != "" && listIndex == 1 && Integer.parseInt(countText) <= bagCount) {
						balance += Integer.parseInt(countText);
						bagCount -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						overlayFrameIndex = 12;
					} else if (countText != "" && listIndex == 2 && Integer.parseInt(countText) <= balance && Integer.parseInt(countText) <= chestCount) {
						chestCount -= Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						overlayFrameIndex = 12;
					}
				}
			} else if (state == 12) {
				state = 2;
				// Leaving the staff text drops helpLines, except for the one model string compared
				// here, where the lines are kept.
				if (Main.phonemodel == null || !Main.phonemodel.equals("N7370")) {
					helpLines = null;
				}
			}
		//left soft key: confirm
		} else if (action == KeyMapper.softKeyLeft) {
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
					if (Display.instance.helpScreen != null) {
						Display.instance.helpScreen = null;
					}
					Display.instance.helpScreen = new HelpScreen();
					Display.screenId = 7;
				} else if (menuCursor == 3) {
					helpLines = Layout.wrapLines(Layout.extractSection(Layout.readText("/txt/help.txt"), "staff:", "staffEnd"), "\r\n", Display.instance.screenWidth);
					state = 12;
				} else if (menuCursor == 4) {
					if (Display.instance.shopScreen != null) {
						Display.instance.shopScreen = null;
					}
					Display.instance.shopScreen = new ShopScreen();
					Display.screenId = 9;
				} else if (menuCursor == 5) {
					SaveManager.save();
					Main.self.showMenu();
				}
			} else if (state == 4) {
				if (dayProgress < 40) {
					dayProgress++;
					chestCount += chestCount / 10;
					bagCount += bagCount / 100;
				}
				kind = 0;
				resetOnEnter = true;
				state = 1;
				new LevelLoader(this);
			} else if (state == 5) {
				applyInputAmount();
				overlayFrameIndex = 12;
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
						overlayFrameIndex = 12;
					}
				} else if (buyArmed) {
					maxBuy = (byte) (100 - energy);
					if (balance >= maxBuy * unitPrice) {
						balance -= maxBuy * unitPrice;
						energy += maxBuy;
						digitCount = 0;
						countText = "";
						buyArmed = false;
						overlayFrameIndex = 12;
					} else {
						bottomLabelFlag = true;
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
						bagCount += Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						overlayFrameIndex = 12;
					} else if (countText != "" && listIndex == 1 && Integer.parseInt(countText) <= bagCount) {
						balance += Integer.parseInt(countText);
						bagCount -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						overlayFrameIndex = 12;
					} else if (countText != "" && listIndex == 2 && Integer.parseInt(countText) <= balance && Integer.parseInt(countText) <= chestCount) {
						chestCount -= Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
						overlayFrameIndex = 12;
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
		} else if (action == KeyMapper.softKeyRight) {
			if (state == 3) {
				state = 2;
			} else if (state == 4) {
				if (dayProgress < 40) {
					dayProgress++;
					chestCount += chestCount / 10;
					bagCount += bagCount / 100;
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
					if (0 < buttons.length) {
						if (buttons[0] != null) {
							if (Main.phonemodel.equals("E258") || Main.phonemodel.equals("L6")) {
								message = "\u8acb\u51fa\u552e\u5168\u90e8\u8ca8\u7269";
							} else {
								message = "\u8acb\u51fa\u552e\u5168\u90e8\u8ca8\u7269,\u56de\u5bb6\u7d50\u5a5a\u5566";
							}
						} else {
							// chestCount is settled out of balance before scoring, so balance can
							// be negative from here on.
							balance -= chestCount;
							RecordEnumeration records = ScoreStore.enumerate();
							// When the score store already holds maxRecords entries, only a
							// balance above bestGold is saved and leads to kind 6. Otherwise kind
							// 6 needs only a non-negative balance. Every other case ends with kind
							// 7.
							if ((recordCount = (byte) records.numRecords()) >= ScoreStore.maxRecords) {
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
					}
				} else {
					// Otherwise an amount entry is open: this key closes it and discards the typed
					// digits.
					active = false;
					digitCount = 0;
					countText = "";
					overlayFrameIndex = 12;
				}
			} else if (state == 6) {
				// While a purchase is armed the key disarms it; only with nothing armed does it
				// leave the screen.
				if (sellArmed) {
					sellArmed = false;
					digitCount = 0;
					countText = "";
					overlayFrameIndex = 12;
				} else if (buyArmed) {
					buyArmed = false;
					bottomLabelFlag = false;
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
					overlayFrameIndex = 12;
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
					releaseEndScreen();
				}
			} else if (state == 11) {
				SaveManager.save();
				Main.self.showMenu();
				releaseScoreScreen();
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
				countText += "" + digits[digitCount];
				// A zero keyed as the first digit is stored and appended to countText, but it does
				// not advance digitCount, so the next digit overwrites digits[0].
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 0;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 0;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM1) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 1;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 1;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM2) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 2;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 2;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM3) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 3;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 3;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM4) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 4;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 4;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM5) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 5;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 5;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM6) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 6;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 6;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM7) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 7;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 7;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 8;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 8;
					digits[1] = blankDigit;
				}
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			}
		} else if (action == Canvas.KEY_NUM9) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 8 && depositMode && digitCount < 8) {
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
				countText += "" + digits[digitCount];
				if (!(digitCount == 0 && digits[digitCount] == 0)) {
					digitCount++;
				}
			} else if (state == 6 && digitCount < 2) {
				if (digitCount == 0) {
					blankDigit = 9;
					digits[0] = blankDigit;
				} else if (digitCount == 1) {
					blankDigit = 9;
					digits[1] = blankDigit;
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
					chestCount += chestCount / 10;
					bagCount += bagCount / 100;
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
					if (0 < buttons.length) {
						if (buttons[0] != null) {
							if (Main.phonemodel.equals("E258") || Main.phonemodel.equals("L6")) {
								message = "\u8bf7\u51fa\u552e\u5168\u90e8\u8d27\u7269";
							} else {
								message = "\u8bf7\u51fa\u552e\u5168\u90e8\u8d27\u7269,\u56de\u5bb6\u7ed3\u5a5a\u5566";
							}
						} else {
							balance -= chestCount;
							RecordEnumeration records = ScoreStore.enumerate();
							if ((recordCount = (byte) records.numRecords()) >= ScoreStore.maxRecords) {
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
					bottomLabelFlag = false;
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
					releaseEndScreen();
				}
			} else if (state == 11) {
				Main.self.showMenu();
				releaseScoreScreen();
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
					Display.instance.helpScreen = new HelpScreen();
					Display.screenId = 7;
				} else if (menuCursor == 3) {
					helpLines = Layout.wrapLines(Layout.extractSection(Layout.readText("/txt/help.txt"), "staff:", "staffEnd"), "\r\n", Display.instance.screenWidth);
					state = 12;
				} else if (menuCursor == 4) {
					Main.self.showMenu();
				}
			} else if (state == 4) {
				if (dayProgress < 40) {
					dayProgress++;
					chestCount += chestCount / 10;
					bagCount += bagCount / 100;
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
						bottomLabelFlag = true;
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
						bagCount += Integer.parseInt(countText);
						balance -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
					} else if (countText != "" && listIndex == 1 && Integer.parseInt(countText) <= bagCount) {
						balance += Integer.parseInt(countText);
						bagCount -= Integer.parseInt(countText);
						digitCount = 0;
						countText = "";
						depositMode = false;
					} else if (countText != "" && listIndex == 2 && Integer.parseInt(countText) <= balance && Integer.parseInt(countText) <= chestCount) {
						chestCount -= Integer.parseInt(countText);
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
}
