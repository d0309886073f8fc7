/*
 * Implements a cascading popup menu. Each PopupMenu shows one MenuGroup from a SoftMenu's group
 * list and may own one open child PopupMenu for an item whose group lies one level deeper, so the
 * menus form a chain. The constructor and reload fetch the group and run computeLayout, which
 * sizes the rows and width, counts how many rows fit, and places the frame beside and above or
 * below an anchor inside touchBounds. Each frame, processInput handles keys, and touches are read
 * only by the menu whose groupIndex is 0 and then passed down the chain. paint draws the chain
 * outward from this menu while stepping the open and close fade. Static press and release depths
 * and the closeRequested and confirmed flags are shared by every instance, and getActiveItem reads
 * the deepest menu's confirmed selection.
 */
package unnamed;

public final class PopupMenu extends BaseWidget {
	private int menuId;
	private int alignMode;
	/**
	 * Kind 0 puts the frame to the right of anchorX and kind 1 to its left. Kinds 2 and 3 also
	 * shift anchorY by childOffset when opening downward. Kind 2 keeps its width fixed during the
	 * fade and puts both scroll strips on one edge. computeLayout may switch a menu between kinds
	 * 0 and 1.
	 */
	private int menuKind;
	/**
	 * 0 means the frame extends upward and ends at anchorY; 1 means it extends downward from
	 * anchorY.
	 */
	private int openDirection;
	private MenuGroup currentGroup;
	private int anchorX, anchorY;
	/**
	 * popupWidth is the width driven by the labels and never shrinks across layouts unless a fixed
	 * width is set. frameWidth is the width that is drawn and hit-tested: popupWidth plus 8, plus
	 * 8 more when any item has a child, and it may be cut down to fit touchBounds.
	 */
	private int contentHeight, popupWidth, frameWidth;
	private int rowHeight, itemCount;
	private int gutterWidth;
	/**
	 * fadeStep runs from 0 up to fadeSteps while opening and back down to 0 while closing. paint
	 * scales the width and, unless layoutMode is 0, the height by fadeStep/fadeSteps.
	 */
	private int fadeStep, fadeSteps;
	private int layoutMode;
	private boolean opening, closing;
	private boolean finished;
	private PopupMenu submenu;
	private SoftMenu menuSource;
	private int groupIndex;
	/**
	 * topRow is the index of the first shown item. visibleRows equals itemCount unless
	 * computeLayout dropped rows, and only in that case does the menu scroll.
	 */
	private int topRow, visibleRows;
	/**
	 * Entry i is true when item i has a child group; the array stays null when no item has one.
	 */
	private boolean[] hasChildFlags;
	private boolean hasIcons;
	private boolean hasSubmenuFlag;
	private int fixedWidth;
	private int selectedIndex;
	/**
	 * Counts frames since the selection last changed and is passed to drawLabel for the selected
	 * row only; every selection move resets it to -1.
	 */
	private int highlightTick;
	private int textOffset, textWidth;
	private int backgroundColor, frameColor;
	private int padding;
	private int fillColor;
	private boolean drawBorder, drawArrows;
	private int highlightColor;
	private int borderColor;
	private Object textSpec, textSpec2;
	private int shadowColor, arrowColor;
	private Rect drawRect;
	private int disabledTextColor;
	private int highlightTextColor, selectedBorderColor;
	/**
	 * Vertical distance added to anchorY when a kind 2 or 3 menu opens downward; it is forced to 0
	 * for other kinds.
	 */
	private int childOffset;
	public boolean pendingRefresh;
	private int lastHitKind;
	/**
	 * Shared by all instances. Each press or release increments the counter once per menu it
	 * passes down the chain and undoes the increment on a miss, so the final value is the depth of
	 * the menu that was hit (0 for the root) or -1 when no menu was hit.
	 */
	private static int pressDepth = -1, releaseDepth = -1;
	/**
	 * Set once a confirm or cancel should close the whole chain; each menu that sees it fades
	 * itself out.
	 */
	private static boolean closeRequested = false;
	private boolean wasOpened;
	/**
	 * True only after an item was confirmed; getSelectedItem returns null while it is false.
	 */
	private static boolean confirmed = false;

	/**
	 * The layout runs at the end, so every field it reads must be set before it. kind, groupIndex
	 * and menuId choose the group to show, and touchBounds is copied into the inherited bounds
	 * that confine placement, hit tests and drawing.
	 */
	public PopupMenu(SoftMenu source, int kind, int x, int y, Rect touchBounds, int animMode, int groupIndex, int fixedSize, int offset, int align, int menuId) {
		this.layoutMode = 0;
		this.highlightTextColor = 16777215;
		this.selectedBorderColor = -1056964609;
		this.borderColor = 4488099;
		this.fillColor = 13750737;
		this.disabledTextColor = 8421504;
		this.shadowColor = Palette.colors[8][2];
		this.highlightColor = Palette.colors[8][3];
		this.arrowColor = Palette.colors[8][4];
		this.backgroundColor = Palette.colors[8][0];
		this.frameColor = Palette.colors[8][1];
		this.drawBorder = true;
		this.drawArrows = true;
		this.fixedWidth = 0;
		this.frameWidth = 0;
		this.contentHeight = 0;
		this.popupWidth = 10;
		this.textOffset = 0;
		this.rowHeight = 6;
		this.padding = 2;
		this.itemCount = 0;
		this.fadeStep = 0;
		this.fadeSteps = 1;
		this.opening = true;
		this.closing = false;
		this.finished = false;
		this.pendingRefresh = false;
		this.gutterWidth = 4;
		this.submenu = null;
		this.anchorX = 0;
		this.anchorY = 0;
		this.groupIndex = -1;
		this.selectedIndex = 0;
		this.hasChildFlags = null;
		this.hasIcons = false;
		this.hasSubmenuFlag = false;
		this.menuKind = -1;
		this.openDirection = 0;
		this.alignMode = -1;
		this.topRow = 0;
		this.visibleRows = 0;
		this.textSpec = GameController.bodyFont;
		this.textSpec2 = GameController.bodyFont;
		this.lastHitKind = -1;
		this.highlightTick = -1;
		this.childOffset = 0;
		this.wasOpened = false;
		this.textWidth = 0;
		this.drawRect = new Rect();
		this.menuId = menuId;
		this.menuSource = source;
		this.menuKind = kind;
		this.anchorX = x;
		this.anchorY = y;
		this.touchBounds.set(touchBounds);
		this.layoutMode = animMode;
		this.groupIndex = groupIndex;
		this.fixedWidth = fixedSize;
		// Both paths run the same steps except childOffset: kinds 2 and 3 keep the given offset
		// and every other kind gets 0.
		useOffset: {
			if (kind != 2) {
				if (kind == 3) {
					break useOffset;
				}

				this.childOffset = 0;
			} else {
				this.childOffset = offset;
			}

			// A depth-1 group is a top-level menu, so any press tracking left from an earlier menu
			// is cleared.
			this.currentGroup = this.getGroup(this.groupIndex);
			if (this.currentGroup != null && this.currentGroup.getDepth() == 1) {
				this.resetPress();
			}

			this.alignMode = align;
			this.computeLayout(this.currentGroup);
			// A new menu starts with no pending close or confirmation in the shared flags.
			closeRequested = false;
			confirmed = false;
			return;
		}

		this.childOffset = offset;
		this.currentGroup = this.getGroup(this.groupIndex);
		if (this.currentGroup != null && this.currentGroup.getDepth() == 1) {
			this.resetPress();
		}

		this.alignMode = align;
		this.computeLayout(this.currentGroup);
		closeRequested = false;
		confirmed = false;
	}

	/**
	 * Returns null when there is no source, when the source has no group list for menuId, or when
	 * index is past the end of that list.
	 */
	private MenuGroup getGroup(int index) {
		return this.menuSource != null && this.menuSource.getGroups(this.menuId) != null && index < this.menuSource.getGroups(this.menuId).size() ? (MenuGroup)this.menuSource.getGroups(this.menuId).elementAt(index) : null;
	}

	/**
	 * Rebuilds the child first, then refetches this menu's group and lays it out again; the
	 * selection and the anchor X stay as they were.
	 */
	public final void reload() {
		if (this.submenu != null) {
			this.submenu.reload();
		}

		this.currentGroup = null;
		this.currentGroup = this.getGroup(this.groupIndex);
		if (this.currentGroup != null && this.currentGroup.getDepth() == 1) {
			this.resetPress();
		}

		this.computeLayout(this.currentGroup);
	}

	/**
	 * Does nothing for a null group or a group without items. Any later call first undoes the
	 * previous downward childOffset shift through wasOpened, and popupWidth carries over from the
	 * previous call, so it can only grow.
	 */
	private void computeLayout(MenuGroup group) {
		if (group != null) {
			if (group.getItems() != null) {
				ValueHolder font = new ValueHolder(this.textSpec);
				ValueHolder font2 = new ValueHolder(this.textSpec2);
				this.gutterWidth = 4;
				// On a repeat layout of a downward-opening kind 2 or 3 menu, the childOffset added
				// to anchorY last time is removed before the vertical placement below may add it
				// again.
				if (!this.wasOpened) {
					this.wasOpened = true;
				} else if ((this.menuKind == 2 || this.menuKind == 3) && this.openDirection == 1) {
					this.anchorY -= this.childOffset;
					this.wasOpened = false;
				}

				// Each row is the font height plus 7, and rows are separated by 6 more pixels;
				// with a 12-pixel font a row is 19 pixels high and a row pitch is 25.
				this.rowHeight = font.getHeight() + 7;
				this.itemCount = group.getItems().size();
				this.hasSubmenuFlag = false;

				int i;
				// marks the items that have a child group one level deeper
				try {
					// A group counts as a child when its depth is one more than this group's depth
					// and its path matches this group's path up to that depth. For example, the
					// current path [1] at depth 1 and a child path [1,3] mark item 3. Any
					// exception during the scan is swallowed and leaves whatever flags were
					// already set.
					if (this.currentGroup != null && this.currentGroup.getItems() != null && this.currentGroup.getPath() != null && this.menuSource != null && this.menuSource.getGroups(this.menuId) != null) {
						this.hasChildFlags = null;

						for(i = 0; i < this.menuSource.getGroups(this.menuId).size(); ++i) {
							MenuGroup child;
							if ((child = (MenuGroup)this.menuSource.getGroups(this.menuId).elementAt(i)).getPath() != null && child.getDepth() == this.currentGroup.getDepth() + 1) {
								int depth;
								for(depth = 0; depth < this.currentGroup.getDepth() && this.currentGroup.getPath()[depth] == child.getPath()[depth]; ++depth) {
								}

								if (depth == this.currentGroup.getDepth()) {
									if (this.hasChildFlags == null) {
										this.hasChildFlags = new boolean[this.currentGroup.getItems().size()];
									}

									this.hasSubmenuFlag = true;
									this.hasChildFlags[child.getPath()[depth]] = true;
								}
							}
						}
					}
				} catch (Exception e) {
				}

				// An icon column is reserved when loadImageFile(null) returns an image or when any
				// item's state is above 1; the icon column takes rowHeight plus gutterWidth.
				this.hasIcons = false;
				if (this.currentGroup != null && this.currentGroup.getItems() != null) {
					for(i = 0; i < this.currentGroup.getItems().size(); ++i) {
						if (ImageCache.loadImageFile(null) != null || ((Item)this.currentGroup.getItems().elementAt(i)).getState() > 1) {
							this.hasIcons = true;
							break;
						}
					}
				}

				// Widens the popup to fit the widest trimmed label plus 16 and the icon column,
				// then grows it in steps of 8 until the label also fits in the second font with 6
				// pixels left. With the same font and a 60-pixel label and no icons, the result is
				// 76.
				for(i = 0; i < group.getItems().size(); ++i) {
					Item item;
					String label;
					if ((label = (item = (Item)group.getItems().elementAt(i)).subtitle) != null && this.popupWidth < font.stringWidth(label.trim()) + 16 + (this.hasIcons ? this.rowHeight + this.gutterWidth : 0)) {
						for(this.popupWidth = font.stringWidth(label.trim()) + 16 + (this.hasIcons ? this.rowHeight + this.gutterWidth : 0); this.popupWidth - 6 - (this.hasIcons ? this.rowHeight + this.gutterWidth : 0) < font2.stringWidth(label.trim()); this.popupWidth += 8) {
						}
					}
				}

				// A fixed width overrides the labels but is still raised to the minimum below.
				if (this.fixedWidth > 0) {
					this.popupWidth = this.fixedWidth;
				}

				// Minimum width is half the screen less 8; a 240-pixel screen gives 112.
				if (this.popupWidth < GameController.screenWidth / 2 - 8) {
					this.popupWidth = GameController.screenWidth / 2 - 8;
				}

				this.frameWidth = this.popupWidth + 8;
				if (this.hasSubmenuFlag) {
					this.frameWidth += 8;
					// With child arrows and a fixed width, the fixed value becomes the whole frame
					// and the label width is the frame less the arrow margin.
					if (this.fixedWidth > 0) {
						this.frameWidth = this.fixedWidth;
						this.popupWidth = this.frameWidth - 8;
					}
				}

				// textOffset is where the label starts, measured back from the popup's far edge,
				// for menus opening to the left.
				if (this.hasIcons) {
					this.textOffset = this.popupWidth - (this.rowHeight + this.gutterWidth);
				} else {
					this.textOffset = this.popupWidth;
				}

				// Full height is the rows, the 6-pixel gaps between them and a gutter above and
				// below. For example, 5 rows of 19 give 95 + 24 + 8 = 127.
				this.contentHeight = this.rowHeight * this.itemCount + (this.itemCount - 1) * 6 + (this.gutterWidth << 1);
				this.visibleRows = this.itemCount;
				this.topRow = 0;
				// keep the popup horizontally inside the bounds, flipping its side if needed
				if (this.menuKind == 0) {
					// The room to the right is touchBounds.width - (anchorX - touchBounds.x). When
					// at most half the frame fits there and there is more room on the left, the
					// menu flips to kind 1. Otherwise it slides left by the overflow and is
					// trimmed to the bounds. With bounds 0..240 and frameWidth 120, anchorX 200
					// flips; anchorX 150 slides to 120 with frameWidth 118.
					if (this.frameWidth > this.touchBounds.width - (this.anchorX - this.touchBounds.x)) {
						if (this.touchBounds.width - (this.anchorX - this.touchBounds.x) < this.frameWidth >> 1 && (this.touchBounds.width - (this.anchorX - this.touchBounds.x) >= this.frameWidth >> 1 || this.anchorX - this.touchBounds.x > this.touchBounds.width - (this.anchorX - this.touchBounds.x))) {
							if (this.anchorX - this.touchBounds.x > this.touchBounds.width - (this.anchorX - this.touchBounds.x)) {
								this.menuKind = 1;
								// After flipping, if the left side is still too narrow, the anchor
								// moves to x + frameWidth, is capped at the right edge, and the
								// frame is narrowed to what lies left of it, less 2.
								if (this.anchorX - this.touchBounds.x < this.frameWidth) {
									this.anchorX = this.frameWidth + this.touchBounds.x;
									this.anchorX = this.anchorX > this.touchBounds.x + this.touchBounds.width ? this.touchBounds.x + this.touchBounds.width : this.anchorX;
									this.frameWidth = this.anchorX - this.touchBounds.x - 2;
								}
							}
						} else {
							this.anchorX -= this.frameWidth - (this.touchBounds.width - (this.anchorX - this.touchBounds.x));
							this.anchorX = this.anchorX < this.touchBounds.x ? this.touchBounds.x : this.anchorX;
							this.frameWidth = this.touchBounds.width - (this.anchorX - this.touchBounds.x) - 2;
						}
					}
				} else if (this.menuKind == 1 && this.frameWidth > this.anchorX - this.touchBounds.x) {
					// Mirror of the kind 0 case: the menu flips to kind 0 when less than half the
					// frame fits on the left and the right has more room; otherwise the anchor is
					// pushed right far enough for the frame, capped at the right edge, and the
					// frame is narrowed to fit.
					if (this.anchorX - this.touchBounds.x < this.frameWidth >> 1 && (this.anchorX - this.touchBounds.x >= this.frameWidth >> 1 || this.anchorX - this.touchBounds.x < this.touchBounds.width - (this.anchorX - this.touchBounds.x))) {
						if (this.anchorX - this.touchBounds.x < this.touchBounds.width - (this.anchorX - this.touchBounds.x)) {
							this.menuKind = 0;
							if (this.touchBounds.width - (this.anchorX - this.touchBounds.x) < this.frameWidth) {
								this.anchorX -= this.frameWidth - (this.touchBounds.width - (this.anchorX - this.touchBounds.x));
								this.anchorX = this.anchorX < this.touchBounds.x ? this.touchBounds.x : this.anchorX;
								this.frameWidth = this.touchBounds.width - (this.anchorX - this.touchBounds.x) - 2;
							}
						}
					} else {
						this.anchorX = this.frameWidth + this.touchBounds.x;
						this.anchorX = this.anchorX > this.touchBounds.x + this.touchBounds.width ? this.touchBounds.x + this.touchBounds.width : this.anchorX;
						this.frameWidth = this.anchorX - this.touchBounds.x - 2;
					}
				}

				// Label area is the frame width less the 8-pixel arrow margin when any item has a
				// child, and less the icon column when icons are shown.
				if (this.hasIcons) {
					this.textWidth = (this.hasSubmenuFlag ? this.frameWidth - 8 : this.frameWidth) - (this.rowHeight + this.gutterWidth);
				} else {
					this.textWidth = this.hasSubmenuFlag ? this.frameWidth - 8 : this.frameWidth;
				}

				// When the full list fits below the anchor, after childOffset, and alignMode is
				// not 0, the menu opens downward at full size. Otherwise alignMode picks the side:
				// below 0 means the larger side, 0 means above, and above 0 means below. Rows are
				// then dropped until the list fits that side.
				if (this.contentHeight <= this.anchorY - this.touchBounds.y + this.touchBounds.height) {
					if (this.contentHeight <= this.touchBounds.height - (this.anchorY - this.touchBounds.y) - this.childOffset && this.alignMode != 0) {
						this.openDirection = 1;
						this.anchorY += this.childOffset;
						return;
					}

					// Once rows are dropped, room is reserved for the scroll strips: 16 for most
					// kinds and 8 for kinds 2 and 3, which have a single strip.
					int extra = this.menuKind != 2 && this.menuKind != 3 ? 16 : 8;
					int space;
					// For example, with bounds 0..320, anchorY 200, no childOffset and
					// contentHeight 127, the room below is 120 and the room above is 200, so the
					// menu opens upward with all rows.
					if (this.alignMode < 0) {
						if (this.anchorY - this.touchBounds.y >= this.touchBounds.height - (this.anchorY - this.touchBounds.y) - this.childOffset) {
							this.openDirection = 0;
							space = this.anchorY - this.touchBounds.y;
						} else {
							this.openDirection = 1;
							this.anchorY += this.childOffset;
							space = this.touchBounds.height - (this.anchorY - this.touchBounds.y);
						}
					} else if (this.alignMode == 0) {
						space = this.anchorY - this.touchBounds.y;
					} else {
						this.anchorY += this.childOffset;
						space = this.touchBounds.height - (this.anchorY - this.touchBounds.y);
					}

					// drop rows until the list fits into the available space
					while(this.contentHeight > space) {
						--this.visibleRows;
						this.contentHeight = this.rowHeight * this.visibleRows + (this.visibleRows - 1) * 6 + (this.gutterWidth << 1) + extra;
					}

					// With rows dropped the gutter grows by 8, which makes each scroll strip
					// (gutterWidth - 3) 9 pixels tall.
					if (this.visibleRows != this.itemCount) {
						this.gutterWidth += 8;
						return;
					}

				} else {
					// Opens upward by default. Kinds 2 and 3 with a non-zero alignMode open
					// downward, shifted by childOffset, when there is more room below or the list
					// fits below. Other kinds open downward, with no shift, when there is more
					// room below.
					this.openDirection = 0;
					if ((this.menuKind == 2 || this.menuKind == 3) && this.alignMode != 0) {
						if (this.anchorY - this.touchBounds.y < this.touchBounds.height - (this.anchorY - this.touchBounds.y) - this.childOffset || this.contentHeight < this.touchBounds.height - (this.anchorY - this.touchBounds.y) - this.childOffset) {
							this.openDirection = 1;
							this.anchorY += this.childOffset;
						}
					} else if (this.anchorY - this.touchBounds.y < this.touchBounds.height - (this.anchorY - this.touchBounds.y)) {
						this.openDirection = 1;
					}
				}
			}
		}
	}

	/**
	 * Key 4 on a toggle item (state 2 or 4) swaps its state and queues it with ActionDispatcher
	 * without closing the menu. Otherwise any key opens the child group of the selected item if it
	 * has one. When there is no child, only key 4 confirms the item and requests the chain to
	 * close.
	 */
	private void handleKey(int key) {
		if (key == 4 && this.currentGroup != null && this.currentGroup.getItems() != null && this.selectedIndex < this.currentGroup.getItems().size()) {
			Item item;
			if ((item = (Item)this.currentGroup.getItems().elementAt(this.selectedIndex)).getState() == 2) {
				item.setState(4);
				ActionDispatcher.setPendingEvent(item);
				return;
			}

			if (item.getState() == 4) {
				item.setState(2);
				ActionDispatcher.setPendingEvent(item);
				return;
			}
		}

		if (this.currentGroup != null && this.currentGroup.getItems() != null && this.currentGroup.getPath() != null && this.menuSource != null && this.menuSource.getGroups(this.menuId) != null) {
			for(int i = 0; i < this.menuSource.getGroups(this.menuId).size(); ++i) {
				MenuGroup child;
				if (i != this.groupIndex && (child = (MenuGroup)this.menuSource.getGroups(this.menuId).elementAt(i)).getPath() != null && child.getDepth() == this.currentGroup.getDepth() + 1) {
					int depth;
					for(depth = 0; depth < this.currentGroup.getDepth() && this.currentGroup.getPath()[depth] == child.getPath()[depth]; ++depth) {
					}

					if (depth == this.currentGroup.getDepth() && child.getPath()[depth] == this.selectedIndex) {
						this.highlightTick = -1;
						// The child is anchored at this frame's far side and at the top of the
						// selected row, allowing for scrolling. For example, an upward menu with
						// anchorY 200, contentHeight 127, row pitch 25 and selection 2 gives y =
						// 73 + 50 = 123.
						int x = this.menuKind == 1 ? this.anchorX - this.frameWidth : this.anchorX + this.frameWidth;
						int y = this.openDirection == 0 ? this.anchorY - this.contentHeight + (this.visibleRows == this.itemCount ? this.selectedIndex : this.selectedIndex - this.topRow) * (this.rowHeight + 6) : this.anchorY + (this.visibleRows == this.itemCount ? this.selectedIndex : this.selectedIndex - this.topRow) * (this.rowHeight + 6);
						// The child takes this menu's side (kinds 2 and 3 become 0), the same
						// bounds and menuId, and placement chosen by its own layout.
						this.submenu = new PopupMenu(this.menuSource, this.menuKind != 2 && this.menuKind != 3 ? this.menuKind : 0, x, y, this.touchBounds, 0, i, 0, 0, -1, this.menuId);
						return;
					}
				}
			}

			if (key == 4) {
				confirmed = true;
				if (!closeRequested) {
					closeRequested = true;
				}
			}

		}
	}

	public final void processInput() {
		// Input is ignored until the opening fade has reached its last step. highlightTick then
		// advances once per frame.
		if (this.fadeStep >= this.fadeSteps) {
			++this.highlightTick;
			// Touches are read only by the menu with groupIndex 0, and its pressAt, releaseAt and
			// dragAt pass them down the chain of submenus.
			if (this.groupIndex == 0) {
				if (KeyInput.isKeyJustPressed(1048576)) {
					this.pressAt(KeyInput.touchStartX, KeyInput.touchStartY);
				} else if (KeyInput.isTouchClicked(1048576)) {
					this.releaseAt(KeyInput.releaseX, KeyInput.releaseY);
				} else if (KeyInput.isKeyHeld(1048576, 1)) {
					this.dragAt(KeyInput.touchX, KeyInput.touchY);
				}
			}

			// A finished child is dropped. A live child takes the input instead of this menu
			// unless it requested the chain to close, in which case this menu fades out too.
			if (this.submenu != null) {
				if (this.submenu.finished) {
					this.detachChild();
				} else {
					this.submenu.processInput();
					if (!closeRequested) {
						return;
					}
				}
			}

			if (closeRequested) {
				this.beginFadeOut();
				return;
			}

			// Key 524288 discards the current press tracking.
			if (KeyInput.isKeyJustPressed(524288)) {
				this.resetPress();
			}

			// Keys 1 or 64 step to the previous enabled item and keys 2 or 4096 to the next, both
			// when pressed and when held (isKeyHeld with 5). Keys 4 or 256 and keys 8 or 1024 act
			// sideways. Keys 16 or 512 confirm. Key 131072 or a tap on the OK part of a soft key
			// confirms, and key 262144, a tap on the cancel part or pendingRefresh cancels.
			if (!Container.busy) {
				if (!KeyInput.isKeyJustPressed(2) && !KeyInput.isKeyHeld(2, 5) && !KeyInput.isKeyJustPressed(4096) && !KeyInput.isKeyHeld(4096, 5)) {
					if (!KeyInput.isKeyJustPressed(1) && !KeyInput.isKeyHeld(1, 5) && !KeyInput.isKeyJustPressed(64) && !KeyInput.isKeyHeld(64, 5)) {
						if (!KeyInput.isKeyJustPressed(4) && !KeyInput.isKeyJustPressed(256)) {
							// A left-side (kind 1) menu closes on these keys; any other kind tries
							// to open the selected item's child.
							if (KeyInput.isKeyJustPressed(8) || KeyInput.isKeyJustPressed(1024)) {
								this.clampScroll();
								if (this.menuKind == 1) {
									this.beginFadeOut();
								} else {
									this.handleKey(1);
								}

								this.clampScroll();
								confirmed = false;
								return;
							}

							if (KeyInput.isKeyJustPressed(16) || KeyInput.isKeyJustPressed(512)) {
								this.clampScroll();
								this.handleKey(4);
								this.clampScroll();
								return;
							}

							// The OK area starts at the soft key's left edge in portrait, or
							// okWidth from its right edge otherwise, and is okWidth + 4 wide.
							if (KeyInput.isKeyJustPressed(131072) || KeyInput.isTouchHeld(1048576, 0) && (MenuPanel.leftKeyRect != null && KeyInput.releasedOnRect(MenuPanel.leftKeyRect.x + (GameController.portrait ? 0 : MenuPanel.leftKeyRect.width - MenuPanel.okWidth), MenuPanel.leftKeyRect.y, MenuPanel.okWidth + 4, MenuPanel.leftKeyRect.height) || MenuPanel.rightKeyRect != null && KeyInput.releasedOnRect(MenuPanel.rightKeyRect.x + (GameController.portrait ? 0 : MenuPanel.rightKeyRect.width - MenuPanel.okWidth), MenuPanel.rightKeyRect.y, MenuPanel.okWidth + 4, MenuPanel.rightKeyRect.height))) {
								this.clampScroll();
								this.handleKey(4);
								this.clampScroll();
								return;
							}

							// Cancelling closes the whole chain without a confirmation and
							// consumes a pending refresh request.
							if (KeyInput.isKeyJustPressed(262144) || KeyInput.isTouchHeld(1048576, 0) && (MenuPanel.leftKeyRect != null && KeyInput.releasedOnRect(MenuPanel.leftKeyRect.x + MenuPanel.leftKeyRect.width - (MenuPanel.cancelWidth + 4), GameController.portrait ? MenuPanel.leftKeyRect.y : 0, MenuPanel.cancelWidth + 4, MenuPanel.leftKeyRect.height) || MenuPanel.rightKeyRect != null && KeyInput.releasedOnRect(MenuPanel.rightKeyRect.x + MenuPanel.rightKeyRect.width - (MenuPanel.cancelWidth + 4), GameController.portrait ? MenuPanel.rightKeyRect.y : 0, MenuPanel.cancelWidth + 4, MenuPanel.rightKeyRect.height)) || this.pendingRefresh) {
								if (!closeRequested) {
									closeRequested = true;
								}

								confirmed = false;
								this.beginFadeOut();
								if (this.pendingRefresh) {
									this.pendingRefresh = false;
								}

								return;
							}
						} else {
							// Kinds 1 and 3 try to open the selected child on these keys; kinds 0
							// and 2 close.
							this.clampScroll();
							if (this.menuKind != 0 && this.menuKind != 2) {
								this.handleKey(0);
							} else {
								this.beginFadeOut();
							}

							this.clampScroll();
							confirmed = false;
						}
					} else {
						// The selection steps back past disabled items (state 1) and drags topRow
						// along when it leaves the top of the window. Below 0 it wraps to the last
						// item with the window at the end, and then skips disabled items again.
						this.clampScroll();

						// move up, skipping disabled items
						for(--this.selectedIndex; this.currentGroup != null && this.currentGroup.getItems() != null && this.selectedIndex >= 0 && ((Item)this.currentGroup.getItems().elementAt(this.selectedIndex)).getState() == 1; --this.selectedIndex) {
							if (this.currentGroup == null || this.currentGroup.getItems() == null || this.selectedIndex < 0) {
								break;
							}
						}

						if (this.selectedIndex < this.topRow) {
							this.topRow = this.selectedIndex;
						}

						if (this.selectedIndex < 0) {
							this.selectedIndex = this.itemCount - 1;
							this.topRow = this.selectedIndex - (this.visibleRows - 1);
						}

						while(this.currentGroup != null && this.currentGroup.getItems() != null && this.selectedIndex >= 0 && ((Item)this.currentGroup.getItems().elementAt(this.selectedIndex)).getState() == 1) {
							--this.selectedIndex;
							if (this.currentGroup == null || this.currentGroup.getItems() == null || this.selectedIndex < 0) {
								break;
							}
						}

						this.highlightTick = -1;
						this.clampScroll();
					}
				} else {
					// The selection steps forward past disabled items and scrolls one row when it
					// passes the bottom of the window. Past the last item it wraps to 0 with
					// topRow 0, then skips disabled items again.
					this.clampScroll();

					// move down, skipping disabled items
					for(++this.selectedIndex; this.currentGroup != null && this.currentGroup.getItems() != null && this.selectedIndex < this.currentGroup.getItems().size() && ((Item)this.currentGroup.getItems().elementAt(this.selectedIndex)).getState() == 1; ++this.selectedIndex) {
						if (this.currentGroup == null || this.currentGroup.getItems() == null || this.selectedIndex >= this.currentGroup.getItems().size()) {
							break;
						}
					}

					if (this.selectedIndex > this.topRow + this.visibleRows - 1) {
						++this.topRow;
					}

					if (this.selectedIndex >= this.itemCount) {
						this.selectedIndex = 0;
						this.topRow = 0;
					}

					while(this.currentGroup != null && this.currentGroup.getItems() != null && this.selectedIndex < this.currentGroup.getItems().size() && ((Item)this.currentGroup.getItems().elementAt(this.selectedIndex)).getState() == 1) {
						++this.selectedIndex;
						if (this.currentGroup == null || this.currentGroup.getItems() == null || this.selectedIndex >= this.currentGroup.getItems().size()) {
							break;
						}
					}

					this.highlightTick = -1;
					this.clampScroll();
				}
			}
		}
	}

	/**
	 * Only a scrolling list is adjusted. A selection outside the window becomes the top row,
	 * limited so the window stays full; for example, with 10 items, 4 visible rows and selection
	 * 8, topRow becomes 6.
	 */
	private void clampScroll() {
		if (this.visibleRows != this.itemCount && (this.selectedIndex < this.topRow || this.selectedIndex >= this.visibleRows + this.topRow)) {
			this.topRow = this.selectedIndex;
			if (this.topRow > this.itemCount - this.visibleRows) {
				this.topRow = this.itemCount - this.visibleRows;
			}
		}

	}

	/**
	 * Presses are ignored during a fade. The deepest menu gets the first chance, and a hit in this
	 * menu fades out its child and clears GameController.ready.
	 */
	private boolean pressAt(int x, int y) {
		if (!this.opening && !this.closing) {
			++pressDepth;
			if (this.submenu != null && this.submenu.pressAt(x, y)) {
				return true;
			} else if (!this.hitTest(x, y, true)) {
				--pressDepth;
				return false;
			} else {
				if (this.submenu != null) {
					this.submenu.beginFadeOut();
				}

				GameController.ready = false;
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Like pressAt without depth counting; because it passes pressed=true, dragging over rows
	 * moves the selection and over strips re-arms scrolling.
	 */
	private boolean dragAt(int x, int y) {
		if (!this.opening && !this.closing) {
			if (this.submenu != null && this.submenu.dragAt(x, y)) {
				return true;
			} else if (!this.hitTest(x, y, true)) {
				return false;
			} else {
				if (this.submenu != null) {
					this.submenu.beginFadeOut();
				}

				GameController.ready = false;
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns true for any point inside the frame, even between rows, so the touch is consumed. A
	 * press (pressed=true) only records the target. A release acts only when it lands at the same
	 * depth as the press and on the same strip or row.
	 */
	private boolean hitTest(int x, int y, boolean pressed) {
		if (x >= this.anchorX - (this.menuKind == 1 ? this.frameWidth : 0) && x <= this.anchorX + (this.menuKind == 1 ? 0 : this.frameWidth) && y >= this.anchorY - (this.openDirection == 0 ? this.contentHeight : 0) && y <= this.anchorY - (this.openDirection == 0 ? 0 : -this.contentHeight)) {
			// Scroll strips are gutterWidth - 3 tall. For most kinds the up strip is at the top
			// and the down strip at the bottom. Kind 2 has one strip at its far edge, split into a
			// left half for up and a right half for down. Both directions wrap around.
			if (this.visibleRows < this.itemCount) {
				// scroll-up area
				if (this.menuKind != 2 && y >= this.anchorY - (this.openDirection == 0 ? this.contentHeight : 0) && y <= this.anchorY - (this.openDirection == 0 ? this.contentHeight : 0) + this.gutterWidth - 3 || this.menuKind == 2 && y >= this.anchorY - (this.openDirection == 0 ? this.contentHeight : -this.contentHeight + this.gutterWidth - 3) && y <= this.anchorY - (this.openDirection == 0 ? this.contentHeight - (this.gutterWidth - 3) : -this.contentHeight) && x >= this.anchorX - (this.menuKind == 1 ? this.frameWidth : 0) && x <= this.anchorX - (this.menuKind == 1 ? this.frameWidth >> 1 : -(this.frameWidth >> 1))) {
					if (pressed) {
						this.lastHitKind = 2;
					} else if (pressDepth == releaseDepth && this.lastHitKind == 2) {
						if (this.topRow > 0) {
							--this.topRow;
						} else {
							this.topRow = this.itemCount - this.visibleRows;
						}
					}

					return true;
				}

				// scroll-down area
				if (this.menuKind != 2 && y >= this.anchorY - (this.openDirection == 0 ? 0 : -this.contentHeight) - (this.gutterWidth - 3) && y <= this.anchorY - (this.openDirection == 0 ? 0 : -this.contentHeight) || this.menuKind == 2 && y >= this.anchorY - (this.openDirection == 0 ? this.contentHeight : -this.contentHeight + this.gutterWidth - 3) && y <= this.anchorY - (this.openDirection == 0 ? this.contentHeight - (this.gutterWidth - 3) : -this.contentHeight) && x <= this.anchorX + (this.menuKind == 1 ? 0 : this.frameWidth) && x >= this.anchorX - (this.menuKind == 1 ? this.frameWidth >> 1 : -(this.frameWidth >> 1))) {
					if (pressed) {
						this.lastHitKind = 3;
					} else if (pressDepth == releaseDepth && this.lastHitKind == 3) {
						if (this.topRow < this.itemCount - this.visibleRows) {
							++this.topRow;
						} else {
							this.topRow = 0;
						}
					}

					return true;
				}
			}

			// Finds the row under y using the row pitch, rowHeight + 6, below the top gutter. A
			// downward kind 2 menu has no top gutter because its strip is at the bottom.
			int row = 0;

			while(true) {
				if (row >= this.visibleRows) {
					return true;
				}

				if (y >= this.anchorY - (this.openDirection == 0 ? this.contentHeight : 0) + row * this.rowHeight + row * 6 + (this.menuKind == 2 && this.openDirection == 1 ? 0 : this.gutterWidth - 3) && y <= this.anchorY - (this.openDirection == 0 ? this.contentHeight : 0) + row * this.rowHeight + row * 6 + (this.menuKind == 2 && this.openDirection == 1 ? 0 : this.gutterWidth - 3) + this.rowHeight + 6) {
					break;
				}

				++row;
			}

			// Disabled items and rows past the end ignore the touch. Pressing an item selects it,
			// and releasing on that same item activates it as key 4.
			if (this.currentGroup != null && this.currentGroup.getItems() != null && this.topRow + row < this.currentGroup.getItems().size() && ((Item)this.currentGroup.getItems().elementAt(this.topRow + row)).getState() != 1) {
				if (pressed) {
					this.selectedIndex = this.topRow + row;
				} else if (pressDepth == releaseDepth && this.selectedIndex == this.topRow + row) {
					this.handleKey(4);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * A release that hits no menu closes the chain only when no press was tracked (pressDepth <
	 * 0); otherwise it is returned as unhandled.
	 */
	private boolean releaseAt(int x, int y) {
		if (!this.opening && !this.closing) {
			++releaseDepth;
			if (this.submenu != null && this.submenu.releaseAt(x, y)) {
				return true;
			} else if (this.hitTest(x, y, false)) {
				this.resetPress();
				return true;
			} else if (pressDepth < 0) {
				this.beginFadeOut();
				this.resetPress();
				return true;
			} else {
				--releaseDepth;
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Draws this menu and then each descendant in turn; a menu that has finished closing is
	 * skipped while its children are still drawn.
	 */
	public final void paint(GraphicsWrapper gfx) {
		PopupMenu menu = this;

		// draws this menu and then each open submenu in turn
		while(true) {
			drawing: {
				if (menu.currentGroup != null) {
					// fadeStep starts at 0 with fadeSteps 1. The first frame raises it to 1, and
					// the second overshoots to 2, clamps back to 1 and ends the opening state.
					// Closing counts down, and at 0 the menu is marked finished so its parent
					// drops it.
					if (menu.opening) {
						menu.fadeStep++;
						if (menu.fadeStep > menu.fadeSteps) {
							menu.fadeStep = menu.fadeSteps;
							menu.opening = false;
						}
					} else if (menu.closing) {
						menu.fadeStep--;
						if (menu.fadeStep <= 0) {
							menu.closing = false;
							menu.finished = true;
							break drawing;
						}
					}

					int width;
					// Kind 2 keeps its full width during the fade, and layoutMode 0 keeps the full
					// height; otherwise each is scaled by fadeStep/fadeSteps.
					if (menu.menuKind == 2) {
						width = menu.frameWidth;
					} else {
						width = menu.fadeStep * menu.frameWidth / menu.fadeSteps;
					}

					int height;
					if (menu.layoutMode == 0) {
						height = menu.contentHeight;
					} else {
						height = menu.fadeStep * menu.contentHeight / menu.fadeSteps;
					}

					menu.drawRect.set(menu.anchorX - (menu.menuKind == 1 ? width : 0), menu.anchorY - (menu.openDirection == 0 ? height : 0), width, height);
					WidgetPainter.drawFrame(gfx, menu.drawRect, true, menu.fillColor, menu.drawBorder, menu.backgroundColor, true, false, 0, menu.touchBounds);
					// Scroll strips: kind 2 gets one strip at the far edge and the other kinds get
					// one at the top and one at the bottom.
					if (menu.visibleRows < menu.itemCount) {
						if (menu.menuKind == 2) {
							menu.drawRect.set(menu.anchorX, menu.anchorY - (menu.openDirection == 0 ? height : -height + (menu.gutterWidth - 3)), width, menu.gutterWidth - 3);
							WidgetPainter.drawFrame(gfx, menu.drawRect, true, menu.frameColor, menu.drawBorder, menu.backgroundColor, false, false, 0, menu.touchBounds);
						} else {
							menu.drawRect.set(menu.anchorX - (menu.menuKind == 1 ? width : 0), menu.anchorY - (menu.openDirection == 0 ? height : 0), width, menu.gutterWidth - 3);
							WidgetPainter.drawFrame(gfx, menu.drawRect, true, menu.frameColor, menu.drawBorder, menu.backgroundColor, false, false, 0, menu.touchBounds);
							menu.drawRect.set(menu.anchorX - (menu.menuKind == 1 ? width : 0), menu.anchorY + (menu.openDirection == 0 ? 0 : height) - (menu.gutterWidth - 3), width, menu.gutterWidth - 3);
							WidgetPainter.drawFrame(gfx, menu.drawRect, true, menu.frameColor, menu.drawBorder, menu.backgroundColor, false, false, 0, menu.touchBounds);
						}
					}

					// Only the window from topRow to topRow + visibleRows is drawn. The selected
					// row gets a gradient inset by 1 + padding on each side.
					for(int row = 0; row < menu.visibleRows; ++row) {
						if (row + menu.topRow == menu.selectedIndex) {
							menu.drawRect.set(menu.anchorX - (menu.menuKind == 1 ? width : 0) + 1 + menu.padding, menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : 0) + row * menu.rowHeight + row * 6 + (menu.menuKind == 2 && menu.openDirection != 0 ? 0 : menu.gutterWidth - 3) + menu.padding, width - 2 - (menu.padding << 1), menu.rowHeight + 6 - (menu.padding << 1));
							WidgetPainter.drawGradient(gfx, menu.highlightColor, menu.arrowColor, menu.drawRect, false, false, menu.drawArrows, menu.shadowColor, false, menu.drawRect);
						}

						if (menu.currentGroup != null && menu.currentGroup.getItems() != null && menu.currentGroup.getItems().elementAt(row) != null) {
							Item item = (Item)menu.currentGroup.getItems().elementAt(row + menu.topRow);
							// The icon cell is a square of rowHeight + 6 near the popup's far
							// edge: right of the labels for kind 0 and at the left for kind 1.
							menu.drawRect.set(menu.anchorX - (menu.menuKind == 1 ? (menu.popupWidth < width ? menu.popupWidth : width) : -menu.popupWidth + menu.rowHeight), menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : 0) + row * (menu.rowHeight + 6) + (menu.menuKind == 2 && menu.openDirection != 0 ? 0 : menu.gutterWidth - 3), menu.rowHeight + 6, menu.rowHeight + 6);
							Object icon;
							// Toggle items show one of two fixed images by state, the selected row
							// shows the item's selectedIcon, and other rows show the image from
							// loadImageFile(null).
							if (item.getState() == 2) {
								icon = ImageCache.loadImageById(2019);
							} else if (item.getState() == 4) {
								icon = ImageCache.loadImageById(2018);
							} else if (row + menu.topRow == menu.selectedIndex) {
								icon = item.selectedIcon;
							} else {
								icon = ImageCache.loadImageFile(null);
							}

							WidgetPainter.drawObject(gfx, icon, menu.drawRect, 36, false, false, 0, menu.touchBounds);
							menu.drawRect.set(menu.anchorX - (menu.menuKind == 1 ? (menu.textOffset < width - (menu.hasIcons ? menu.rowHeight : 0) ? menu.textOffset : width - (menu.hasIcons ? menu.rowHeight : 0)) : 0) + 3 + menu.padding, menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : 0) + row * (menu.rowHeight + 6) + (menu.menuKind == 2 && menu.openDirection != 0 ? 0 : menu.gutterWidth - 3), menu.textWidth, menu.rowHeight + 6);
							// The selected label uses highlightTextColor and highlightTick,
							// disabled items (state 1) use disabledTextColor, and the rest use a
							// palette color.
							WidgetPainter.drawLabel(gfx, item.subtitle, row + menu.topRow == menu.selectedIndex ? menu.highlightTextColor : (item.getState() == 1 ? menu.disabledTextColor : Palette.colors[5][2]), menu.textSpec, menu.drawRect, false, false, 0, false, 0, 0, row + menu.topRow == menu.selectedIndex ? menu.highlightTick : -1, 2, false, false, 0, false, 0, menu.touchBounds);
						}

						// arrow marking an item that opens a submenu
						if (menu.hasChildFlags != null && menu.hasChildFlags[row + menu.topRow]) {
							// A small triangle, 6 pixels wide and 8 tall, at the frame's far edge
							// and centered on the row, points outward. On the selected row it sits
							// 1 pixel further out and uses selectedBorderColor.
							WidgetPainter.fillTriangle(gfx, row + menu.topRow == menu.selectedIndex ? menu.selectedBorderColor : menu.borderColor,
									menu.anchorX + (menu.menuKind == 1 ? -width + (row + menu.topRow == menu.selectedIndex ? 2 : 3) : width - (row + menu.topRow == menu.selectedIndex ? 2 : 3)),
									menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : 0) + row * (menu.rowHeight + 6) + (6 + menu.rowHeight >> 1) + (menu.menuKind == 2 && menu.openDirection != 0 ? 0 : menu.gutterWidth - 3),
									menu.anchorX + (menu.menuKind == 1 ? -width + (row + menu.topRow == menu.selectedIndex ? 8 : 7) : width - (row + menu.topRow == menu.selectedIndex ? 8 : 7)),
									menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : 0) + row * (menu.rowHeight + 6) + (6 + menu.rowHeight >> 1) + (menu.menuKind == 2 && menu.openDirection != 0 ? 0 : menu.gutterWidth - 3) - 4,
									menu.anchorX + (menu.menuKind == 1 ? -width + (row + menu.topRow == menu.selectedIndex ? 8 : 7) : width - (row + menu.topRow == menu.selectedIndex ? 8 : 7)),
									menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : 0) + row * (menu.rowHeight + 6) + (6 + menu.rowHeight >> 1) + (menu.menuKind == 2 && menu.openDirection != 0 ? 0 : menu.gutterWidth - 3) + 4, false);
						}
					}

					// scroll arrows
					if (menu.visibleRows != menu.itemCount) {
						// This arrow points up, with its tip 2 pixels into the top strip and its
						// base 4 pixels lower, centered on the frame. For kind 2 it sits in the
						// single strip instead, a quarter of the width in from the far side.
						WidgetPainter.fillTriangle(gfx, menu.borderColor,
								menu.anchorX + (menu.menuKind == 1 ? -width + (width >> (menu.menuKind == 2 ? 2 : 1)) : width - (width >> (menu.menuKind == 2 ? 2 : 1))),
								menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : menu.menuKind == 2 ? -menu.contentHeight + (menu.gutterWidth - 3) : 0) + 2,
								menu.anchorX + (menu.menuKind == 1 ? -width + (width >> (menu.menuKind == 2 ? 2 : 1)) - 4 : width - (width >> (menu.menuKind == 2 ? 2 : 1)) - 4),
								menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : menu.menuKind == 2 ? -menu.contentHeight + (menu.gutterWidth - 3) : 0) + 6,
								menu.anchorX + (menu.menuKind == 1 ? -width + (width >> (menu.menuKind == 2 ? 2 : 1)) + 4 : width - (width >> (menu.menuKind == 2 ? 2 : 1)) + 4),
								menu.anchorY - (menu.openDirection == 0 ? menu.contentHeight : menu.menuKind == 2 ? -menu.contentHeight + (menu.gutterWidth - 3) : 0) + 6, false);
						// This arrow points down, mirroring the up arrow at the bottom strip; for
						// kind 2 it sits a quarter of the width in from the anchor side of the
						// single strip.
						WidgetPainter.fillTriangle(gfx, menu.borderColor,
								menu.anchorX + (menu.menuKind == 1 ? -(width >> (menu.menuKind == 2 ? 2 : 1)) : width >> (menu.menuKind == 2 ? 2 : 1)),
								menu.anchorY - (menu.openDirection == 0 ? (menu.menuKind == 2 ? menu.contentHeight - (menu.gutterWidth - 3) : 0) : -menu.contentHeight) - 2,
								menu.anchorX + (menu.menuKind == 1 ? -(width >> (menu.menuKind == 2 ? 2 : 1)) - 4 : (width >> (menu.menuKind == 2 ? 2 : 1)) - 4),
								menu.anchorY - (menu.openDirection == 0 ? (menu.menuKind == 2 ? menu.contentHeight - (menu.gutterWidth - 3) : 0) : -menu.contentHeight) - 6,
								menu.anchorX + (menu.menuKind == 1 ? -(width >> (menu.menuKind == 2 ? 2 : 1)) + 4 : (width >> (menu.menuKind == 2 ? 2 : 1)) + 4),
								menu.anchorY - (menu.openDirection == 0 ? (menu.menuKind == 2 ? menu.contentHeight - (menu.gutterWidth - 3) : 0) : -menu.contentHeight) - 6, false);
					}
				}
			}

			if (menu.submenu == null) {
				return;
			}

			menu = menu.submenu;
		}
	}

	/**
	 * Closing is recursive, so the whole subtree under this menu fades out together.
	 */
	private void beginFadeOut() {
		if (this.submenu != null) {
			this.submenu.beginFadeOut();
		}

		this.opening = false;
		this.closing = true;
	}

	public final boolean isDone() {
		return this.finished;
	}

	/**
	 * This menu draws through paint(GraphicsWrapper) instead, and the other BaseWidget hooks below
	 * are empty or return false.
	 */
	public final void paint(GraphicsWrapper g, int x, int y) {
	}

	public final boolean isFocusable() {
		return false;
	}

	public final boolean isPressable() {
		return false;
	}

	public final void update() {
	}

	public final void layout() {
	}

	/**
	 * Returns the selected item only after a confirmation, and null when the index is past the
	 * group's end.
	 */
	public final Item getSelectedItem() {
		return confirmed && this.currentGroup != null && this.currentGroup.getItems() != null && this.selectedIndex < this.currentGroup.getItems().size() ? (Item)this.currentGroup.getItems().elementAt(this.selectedIndex) : null;
	}

	/**
	 * Compares trimmed labels exactly and returns the first match; the argument is trimmed too, so
	 * it must not be null.
	 */
	public final Item findItem(String label) {
		if (this.currentGroup != null && this.currentGroup.getItems() != null) {
			for(int i = 0; i < this.currentGroup.getItems().size(); ++i) {
				Item item;
				if ((item = (Item)this.currentGroup.getItems().elementAt(i)) != null && item.subtitle != null && item.subtitle.trim().compareTo(label.trim()) == 0) {
					return item;
				}
			}

		}

		return null;
	}

	/**
	 * Walks to the deepest open submenu, which holds the item the user actually confirmed.
	 */
	public final Item getActiveItem() {
		PopupMenu menu;
		for(menu = this; menu.submenu != null; menu = menu.submenu) {
		}

		return menu.getSelectedItem();
	}

	/**
	 * Unlinks the whole chain below this menu, deepest level first.
	 */
	private void detachChild() {
		if (this.submenu != null) {
			this.submenu.detachChild();
		}

		this.submenu = null;
	}

	/**
	 * Clears the static counters that every menu in the chain shares, not just this instance's
	 * state.
	 */
	private void resetPress() {
		this.lastHitKind = -1;
		releaseDepth = -1;
		pressDepth = -1;
	}
}
