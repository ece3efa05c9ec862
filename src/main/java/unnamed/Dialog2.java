/*
 * Shows a message, either text lines or an Element2, above a row or column of options, and reports
 * choices to its listeners. setType or setOptions fills the options, and measure sizes the dialog
 * around them. paintContent draws everything and records each option's bounds in itemBounds.
 * layoutChildren reads input each frame to move focus and to accept, cancel or send other events.
 * showDialog runs a modal loop around one shared instance until it loses focus, then returns the
 * chosen index.
 */
package unnamed;

/**
 *  a message dialog with some options
 */
public class Dialog2 extends Widget2 implements ComponentListener, Selectable {

	/**
	 * The dialog showDialog is running, or null between calls.
	 */
	public static Dialog2 activeDialog = null;

	/**
	 * Text entries 40, 41 and 42. Type 1 uses the first entry and type 2 the other two.
	 */
	private static String[] defaultOptions = new String[] { MessageUtils.getText(40), MessageUtils.getText(41),
			MessageUtils.getText(42) };

	/**
	 * 0 for no options, and 1, 2 or 3 for one, two or more. setOptions rewrites it from the option
	 * count, and resetState focuses option 1 when it is 2.
	 */
	private int type;

	private Object[] options = null;

	/**
	 * When true, setMessage and setMessageLines replace the message without remeasuring or
	 * recentring.
	 */
	public boolean layoutLocked;

	/**
	 * Frames left before input is read. resetState loads it from initialDelay, and layoutChildren
	 * counts it down.
	 */
	private int inputDelay;

	public int initialDelay;

	/**
	 * Passed as the value of every event that layoutChildren and accept send.
	 */
	public int callbackId;

	/**
	 *  the item that is currently selected
	 */
	private int selectedIndex = -1;

	/**
	 *  item to focus for keyboard input
	 */
	public int focusIndex = -1;

	private Object message = null;

	private Listener listener = null;

	/**
	 *  if true, the "accept" button will be active
	 */
	public boolean acceptable = true;

	/**
	 *  if true, the "cancel" button will be active
	 */
	public boolean cancellable;

	public boolean closeOnAccept = true;

	public boolean hideOnIdle;

	/**
	 * Written by paintContent. It is false during a phase 1 or phase 2 with direction 5, and then
	 * layoutChildren ignores input.
	 */
	private boolean contentVisible = false;

	/** Additional arbitrary data */
	public Object userData = null;

	/**
	 * Dot count from 0 to 3 used by indentPrefix, stepped in paintContent.
	 */
	private int dotFrame = 0;

	private String[] buttonLabels = defaultOptions;

	/** Space between message and buttons */
	private int messageGap;

	/**
	 * Space between buttons
	 */
	public int buttonGap;

	/**
	 * 0 places the message at insetLeft; any other value centres it.
	 */
	public int alignment;

	private int maxItemWidth;

	private int maxItemHeight;

	private int messageHeight;

	private int buttonsHeight;

	/**
	 * A focused text option always gets the icon at its right. Style 0 adds an arrow before it,
	 * and style 1 adds a mirrored copy of the icon on its left.
	 */
	private int cursorStyle;

	/**
	 * One row per option, holding x, y, width and height as written by paintContent.
	 */
	private int[][] itemBounds;

	/**
	 * If true, the whole screen behind the dialog is dimmed with translucent black.
	 */
	private boolean dimBackground;

	/**
	 * If true, each message line is followed by "." "..", "..." etc. in a
	 * regular pattern.
	 */
	public boolean indented;

	/**
	 * 0 lays options out in a row and moves focus with strafe input. Any other value stacks them
	 * in a column moved with forward input.
	 */
	public int layoutMode;

	/**
	 * When true, accepting index 0 or -1 plays no submit sound.
	 */
	public boolean confirmOnZero;

	public boolean inputLocked;

	/**
	 * If true, the message is drawn only once AppSettings is enabled, as for gated lists.
	 */
	public boolean gated;

	public Dialog2() {
		insetTop = 4;
		insetBottom = 4;
		insetLeft = 4;
		insetRight = 4;

		messageGap = 2;
		buttonGap = 12;

		width = 160;
		// Starts one text line tall; measure later resizes it.
		height = Theme.defaultFont.getHeight() + insetTop + insetBottom;

		setPosition((Display2.getWidth() - width) / 2, (Display2.getHeight() - height) / 2);

		alignment = 1;
		layoutManager = Theme.padding;
		setAlpha(Theme.getHighlightColor() >>> 24);
		setDuration(200);
		setPadding(5, 0, 5, 0);
		// Listens to its own events, so onChildEvent can detach it on type 5.
		addListener((ComponentListener) this);
		alwaysPaint = false;
		indented = false;
		hide();
	}

	public Dialog2(int type) {
		this();
		setType(type);
	}

	public Dialog2(int type, String single) {
		this(type, new String[] { single });
	}

	public Dialog2(int type, String[] messageLines) {
		this();
		setType(type);
		setMessageLines(messageLines);
	}

	/**
	 * Shows a modal dialog and runs its own input and drawing loop until it
	 * loses focus.
	 * 
	 * @return the index of the chosen option
	 */
	public static int showDialog(int type, Object message, Screen parent) {
		// Drops input carried in from before the dialog.
		InputState.instance.clear();
		FrameRenderer decor;
		decor = new FrameRenderer();
		decor.setInsets(8, 8, 28, 28);

		// A String is wrapped to width 180, drawn left-aligned with a wider gap. Other messages
		// keep the layout from createDialog(type).
		if (message instanceof String) {
			activeDialog = GameThread.getSettings().createDialog();
			activeDialog.messageGap = 8;
			activeDialog.setType(type);
			activeDialog.setLayout(decor);
			activeDialog.alignment = 0;
			activeDialog.setMessageLines(GraphicsUtil.wrapTextDefault((String) message, 180));
		} else {
			activeDialog = GameThread.getSettings().createDialog(type);
			activeDialog.setLayout(decor);
			if (message instanceof Element2) {
				activeDialog.setMessage((Element2) message);
			} else if (message instanceof String[]) {
				activeDialog.setMessageLines((String[]) message);
			}
		}
		activeDialog.setAlpha(255);
		// Lays out, focuses option 1 for type 2 and takes focus. The loop below ends once focus is
		// lost.
		activeDialog.resetState();

		Graphics g = GameThread.instance.currentScene;
		g.setOrigin(0, 0);

		while (true) {
			GameThread.instance.getGameLoadContext().tick();
			InputState.instance.updateFrom(parent, GameThread.currentFrameDuration);
			activeDialog.updateLayout();
			activeDialog.processInput();

			if (activeDialog.hasFocus()) {
				g.lock();

				activeDialog.draw(g);

				g.release(true);
			} else {
				// Read before relayout drops the options. It stays -1 unless accept ran, since
				// resetState cleared it.
				int value = activeDialog.selectedIndex;
				activeDialog.relayout();
				activeDialog = null;
				InputState.instance.clear();

				return value;
			}

			// Sleeps one frame duration per pass.
			Diagnostics.sleepQuietly(GameThread.currentFrameDuration);
		}
	}

	private void resetState() {
		applyLayout();
		if (type == 2) {
			focusOption(1);
		}
		// Clears any earlier choice, so a cancel returns -1.
		selectedIndex = -1;
		inputDelay = initialDelay;
		focusable = true;
		visible = true;
		requestFocus();
	}

	/**
	 * Returns 0 to 3 dots when indented and an empty string otherwise. paintContent appends it to
	 * each message line.
	 */
	private String indentPrefix() {
		String s = "";
		if (indented) {
			for (int i = 0; i < dotFrame; i++) {
				s += ".";
			}
		}
		return s;
	}

	@Override
	public void onChildEvent(Element2 from, int type, int value) {
		// Type 5 from the dialog itself removes it from the listener that setListener attached it
		// to.
		if (from == this && type == 5) {
			if (listener != null) {
				listener.removeChildAll(this);
			}
		}
	}

	public void setListener(Listener list) {
		// Makes the dialog visible and focused before it joins list.
		resetState();
		listener = list;
		list.add(this);
	}

	@Override
	protected void layoutChildren() {
		// contentVisible is set by paintContent, so this reads the value from the last paint; a
		// hidden dialog is not painted, and takes no input, nor does one under a later dialog of
		// its host, which the host gives the keys to.
		if (visible && contentVisible && getPhase() == 0 && (parent == null || parent.focusChild() == this)) {
			// Counts one frame down, clamping at zero, so a negative initialDelay acts as zero.
			inputDelay--;
			if (inputDelay < 0) {
				inputDelay = 0;
			}

			if (inputDelay <= 0) {
				// discrete stays true unless navigateOptions reports the press as already handled.
				// Then accept does not run a second time this frame.
				boolean discrete = true;
				if (options != null && options.length > 0) {
					int lastFocus = focusIndex;
					if (navigateOptions()) {
						discrete = false;
						// an accepted touch can close the window that holds the dialog, whose
						// removal clears the options (clearOptions)
						if (options == null) {
							return;
						}
					}

					// Focus wraps around. With 3 options and focus 2, one step forward gives 3,
					// which becomes 0.
					if (focusIndex < 0) {
						focusIndex = options.length - 1;
					} else if (focusIndex >= options.length) {
						focusIndex = 0;
					}

					if (focusIndex != lastFocus) {
						SaveStore.instance.play("se_cursor1");
					}

					// Only Element2 options hold focus, and each reads its input after focus is
					// set.
					for (int i = 0; i < options.length; i++) {
						if (options[i] instanceof Element2) {
							Element2 o = (Element2) options[i];
							if (i == focusIndex) {
								o.requestFocus();
							} else {
								o.clearFocus();
							}
							o.processInput();
						}
					}
				}

				if (message != null && message instanceof Element2) {
					Element2 e = (Element2) message;
					e.requestFocus();
					e.processInput();
				}

				// The first matching branch wins. Accept comes first, then cancel (event 4 and
				// close), then event 9 for input 22, then event 8 for isPressedFlag21.
				if (InputState.instance.isRepeatReady() && !inputLocked && acceptable && discrete) {
					accept();
				} else if (InputState.instance.isSneakOrFlag23() && !inputLocked && cancellable) {
					notifyListeners(4, callbackId);
					close();
				} else if (InputState.instance.isPressed(22) && !inputLocked) {
					notifyListeners(9, callbackId);
				} else if (InputState.instance.isPressedFlag21() && !inputLocked) {
					notifyListeners(8, callbackId);
				}
			}
		}
	}

	@Override
	public Object getSelectedItem() {
		// null before any accept, or when accept ran with focus -1.
		return selectedIndex == -1 ? null : options[selectedIndex];
	}

	protected boolean navigateOptions() {
		boolean b = false;
		// A touch inside an option's recorded bounds focuses it and spawns a particle over it.
		// Without such a hit, forward or strafe input moves focus, and layoutChildren wraps the
		// result. Every path returns false.
		if (InputManager.instance.touchEnabled && itemBounds != null) {
			for (int i = 0; i < itemBounds.length; i++) {
				if (PointerSlot.hitAny(itemBounds[i])) {
					focusIndex = i;
					HudPainter.spawnParticle(itemBounds[i][0], itemBounds[i][1], itemBounds[i][2], itemBounds[i][3]);
					b = true;
					break;
				}
			}
		}
		if (!b) {
			if (layoutMode != 0) {
				focusIndex += InputState.instance.getPressedForward();
			} else {
				focusIndex += InputState.instance.getPressedStrafe();
			}
		}
		return false;

	}

	protected void accept() {
		selectedIndex = focusIndex;
		// Index 0 or -1 plays the submit sound unless confirmOnZero is set, index 1 plays the
		// click sound, and other indices play none.
		if ((selectedIndex == 0 || selectedIndex == -1) && !confirmOnZero) {
			SaveStore.instance.play("se_submit2");
		} else if (selectedIndex == 1) {
			SaveStore.instance.play("se_clic");
		}
		notifyListeners(1, callbackId);
		if (closeOnAccept) {
			close();
		}
	}

	protected void applyLayout() {
		// Two or more options take navigable sides from layoutMode. One option or none drops the
		// navigation bars.
		if (options != null && options.length > 1) {
			if (layoutMode == 0) {
				bind(new boolean[] { false, false, true, true });
			} else {
				bind(new boolean[] { true, true, false, false });
			}
		} else {
			clearBars();
		}
	}

	protected void clearOptions() {
		// Each Element2 option gets relayout before the array is dropped; nothing happens when
		// options is already null.
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				if (options[i] instanceof Element2) {
					Element2 o = (Element2) options[i];
					o.relayout();
				}
			}
			options = null;
		}
	}

	@Override
	public void relayout() {
		super.relayout();
		clearOptions();
	}

	/**
	 * Computes messageHeight, buttonsHeight and the largest option cell, then widens the dialog to
	 * fit. expand also lets the width shrink to the content.
	 */
	public void measure(boolean expand) {
		int h = Theme.defaultFont.getHeight();
		int messageWidth = 0;
		messageHeight = 0;

		if (message instanceof Element2) {
			Element2 e = (Element2) message;
			messageWidth = e.getWidth();
			messageHeight = e.getHeight();
		} else if (message instanceof String[]) {
			String[] s = (String[]) message;
			for (int i = 0; i < s.length; i++) {
				int w = Theme.defaultFont.stringWidth(s[i]);
				// Indented lines reserve one and a half font heights for the dots.
				w += indented ? 3 * Theme.defaultFont.getHeight() / 2 : 0;
				if (w > messageWidth) {
					messageWidth = w;
				}
			}
			// Lines sit one pixel apart, so 3 lines of height 10 take 30 + 2 = 32.
			messageHeight += s.length * h;
			messageHeight += (s.length - 1) * 1;
		}

		maxItemWidth = 0;
		maxItemHeight = 0;
		buttonsHeight = 0;

		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				if (options[i] instanceof Element2) {
					Element2 o;
					o = (Element2) options[i];
					o.visible = true;
					if (maxItemWidth < o.width) {
						maxItemWidth = o.width;
					}
					if (maxItemHeight < o.height) {
						maxItemHeight = o.height;
					}
				} else if (options[i] != null) {
					int w = Theme.defaultFont.stringWidth(options[i].toString());
					if (maxItemWidth < w) {
						maxItemWidth = w;
					}
					if (maxItemHeight < h) {
						maxItemHeight = h;
					}
				}
			}
			int w = maxItemWidth;

			buttonsHeight += messageGap;

			// In a row, 3 options 40 wide with buttonGap 12 need 3*40 + 2*12 = 144. A column keeps
			// one cell's width and adds up the heights instead.
			if (layoutMode == 0) {
				w = maxItemWidth * options.length;
				w += buttonGap * (options.length - 1);

				buttonsHeight += maxItemHeight;
			} else {
				buttonsHeight += maxItemHeight * options.length;
				buttonsHeight += buttonGap * (options.length - 1);
			}

			if (w > messageWidth) {
				messageWidth = w;
			}
		}

		// Without expand the width only grows. A width beyond the display is set to 2 less than
		// the display width.
		if (messageWidth > width - insetLeft - insetRight || expand) {
			width = insetLeft + messageWidth + insetRight;
			/* clamp size to screen */
			if (width > Display2.getWidth()) {
				width = Display2.getWidth() - 2;
			}
		}

		height = insetTop + messageHeight + buttonsHeight + insetBottom;
	}

	public void setDimBackground(boolean v) {
		dimBackground = v;
	}

	public void setMessage(Element2 e) {
		message = e;
		if (!layoutLocked) {
			measure(true);
			setPosition((Display2.getWidth() - width) / 2, (Display2.getHeight() - height) / 2);
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		if (dimBackground) {
			// The dim alpha follows the phase through scaleByPhase.
			g.setColor(Graphics.argb(0, 0, 0, scaleByPhase(128)));
			g.fillRect(0, 0, Display2.getWidth(), Display2.getHeight());
		}
		layoutManager.paintItem(this, g);

		contentVisible = !(getShowDirection() == 5 && getPhase() == 1)
				&& !(getHideDirection() == 5 && getPhase() == 2);

		// dotFrame advances only on a paint that lands exactly on a whole second of elapsed time,
		// and wraps after 3.
		if (GameThread.elapsedTimeMillis % 1000 == 0) {
			dotFrame++;
		}
		if (dotFrame > 3) {
			dotFrame = 0;
		}

		if (message != null && contentVisible && (!hideOnIdle || GameThread.instance.isIdle())
				&& (!gated || AppSettings.instance.isEnabled())) {
			if (message instanceof Element2) {
				Element2 msg = (Element2) message;
				msg.posY = this.posY + insetTop;
				msg.posX = this.posX;
				if (alignment == 0) {
					msg.posX += insetLeft;
				} else {
					msg.posX += (width - msg.getWidth()) / 2;
				}
				msg.draw(g);
			} else {
				String[] msg = (String[]) message;
				g.setColor(Theme.colorWhite);
				for (int i = 0; i < msg.length; i++) {
					int x;
					if (alignment == 0) {
						x = this.posX + insetLeft;
					} else {
						x = this.posX + (width - Theme.defaultFont.stringWidth(msg[i])) / 2;
					}
					// Line i sits (font height + 1) * i below the top inset, matching the line gap
					// in measure.
					g.drawString(msg[i] + indentPrefix(), x, this.posY + insetTop + (Theme.defaultFont.getHeight() + 1) * i
							+ (int) Theme.defaultFont.getBaseline());
				}
			}
		}

		if (options != null && contentVisible) {
			int x = this.posX;
			// Starts at the bottom inset and backs up by the height of the option block, so
			// options sit at the bottom.
			int y = this.posY + height - insetBottom;

			if (layoutMode != 0) {
				x += (width - maxItemWidth) / 2;
				y -= maxItemHeight * options.length;
				y -= buttonGap * (options.length - 1);
			} else {
				// The row is centred. Two options 40 wide with gap 12 in a width of 160 start at
				// posX + (160 - 92) / 2 = posX + 34.
				x += (width - ((maxItemWidth * options.length) + (buttonGap * (options.length - 1)))) / 2;
				y -= maxItemHeight;
			}

			for (int i = 0; i < options.length; i++) {
				// itemBounds is sized by setOptions and feeds the touch hits in navigateOptions.
				itemBounds[i][0] = x;
				itemBounds[i][1] = y;

				if (options[i] instanceof Element2) {
					Element2 e = (Element2) options[i];
					e.posX = x;
					e.posY = y - e.getHeight();
					itemBounds[i][2] = e.getWidth();
					itemBounds[i][3] = e.getHeight();
					e.draw(g);
				} else {
					itemBounds[i][2] = maxItemWidth;
					itemBounds[i][3] = maxItemHeight;

					// The focused text option gets a yellow fill, a half-transparent icon and
					// white text. The icon's alpha is restored afterwards, and other options are
					// grey.
					if (i == focusIndex) {
						g.setColor(Theme.colorYellowAlpha);
						g.fillRect(x, y - 1, maxItemWidth, maxItemHeight + 1);
						final int cw = 3;
						final int ch = 7;
						UiImages.buttonImage.setAlpha(127);
						UiImages.drawIconAt(g, x + maxItemWidth, y + (maxItemHeight - ch) / 2, 31, 0, cw,
								ch);
						if (cursorStyle == 1) {
							g.setFlip(1);
							UiImages.drawIconAt(g, x - 3, y + (maxItemHeight - ch) / 2, 31, 0, cw, ch);
							g.setFlip(0);
						}
						UiImages.buttonImage.setAlpha(255);
						g.setColor(Theme.colorWhite);
					} else {
						g.setColor(Theme.colorGrey);
					}
					/* centered in the item cell */
					String s = options[i].toString();
					g.drawString(s, (maxItemWidth - Theme.defaultFont.stringWidth(s)) / 2 + x, (int) Theme.defaultFont.getBaseline() + y);

					if (i == focusIndex && cursorStyle == 0) {
						/* arrow before item */
						UiImages.drawIconAt(g, x - 8, y, 24, 0, 7, 11);
					}
				}

				// Moves one cell plus buttonGap along the row or down the column.
				if (layoutMode == 0) {
					x += maxItemWidth + buttonGap;
				} else {
					y += maxItemHeight + buttonGap;
				}
			}

		}
	}

	public void setOptions(Object[] o) {
		clearOptions();
		options = o;
		selectedIndex = -1;

		// Type follows the option count: one gives 1, two give 2, three or more give 3, and none
		// gives 0.
		int optionCount = options != null ? options.length : 0;

		if (options != null && optionCount > 0) {
			if (optionCount == 1) {
				type = 1;
			} else if (optionCount == 2) {
				type = 2;
			} else {
				type = 3;
			}
		} else {
			type = 0;
		}

		// Measured without expand, so the width can grow but not shrink.
		measure(false);

		if (options != null) {
			focusOption(0);
			// Focus starts on option 0, and itemBounds gets one row per option for paintContent to
			// fill.
			itemBounds = new int[options.length][4];
		} else {
			focusIndex = -1;
		}

	}

	@Override
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSingleMessage(String s) {
		showMessage(new String[] { s });
	}

	/**
	 * Recomputes widgetY to centre the new height; the position itself is not moved.
	 */
	public void setHeight(int h) {
		height = h;
		widgetY = (Display2.getHeight() - height) / 2;
	}

	public void setText(String f) {
		// Tab characters separate message lines.
		setMessageLines(GraphicsUtil.split(f, String.valueOf('\t')));
	}

	public void setType(int type) {
		this.type = type;
		// Type 1 gets the first default label and type 2 the other two. Any other value removes
		// the options, and setOptions then sets type to 0.
		if (type == 1) {
			setOptions(new Object[] { buttonLabels[0] });
		} else if (type == 2) {
			setOptions(new Object[] { buttonLabels[1], buttonLabels[2] });
		} else {
			setOptions((Object[]) null);
		}
	}

	public void setWidth(int w) {
		width = w;
		widgetX = (Display2.getWidth() - width) / 2;
	}

	@Override
	public void show() {
		// Detaches from any listener, then resets to visible and focused with no choice made.
		listener = null;
		resetState();
	}

	public void setCursorStyle(int style) {
		cursorStyle = style;
	}

	public void focusOption(int name) {
		// No range check is made. Element2 options mirror the new focus by requesting or clearing
		// it.
		focusIndex = name;
		if (options != null) {
			for (int i = 0; i < options.length; i++) {

				if (options[i] instanceof Element2) {
					Element2 o = (Element2) options[i];
					if (i == focusIndex) {
						o.requestFocus();
					} else {
						o.clearFocus();
					}
				}
			}
		}
	}

	public void setMessageLines(String[] messageLines) {
		// null clears the message.
		message = messageLines != null ? GraphicsUtil.splitAll(messageLines, String.valueOf('\t')) : null;
		if (!layoutLocked) {
			measure(false);
			setPosition((Display2.getWidth() - width) / 2, (Display2.getHeight() - height) / 2);
		}
	}

	/**
	 * Resizes to fit the message, but only widgetX is updated, not the position.
	 */
	public void showMessage(String[] h) {
		setMessageLines(h);
		// Remeasures with expand, so the width fits the text even when the text is narrower.
		measure(true);

		widgetX = (Display2.getWidth() - width) / 2;
	}

}
