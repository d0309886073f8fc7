/*
 * Holds one page of widgets for a ChatTabGroup, with an optional header TextButton, and lays out,
 * scrolls, focuses and paints them. addItem routes each incoming widget to one of several places:
 * the soft menus, a header swap that clears the page, the floating or deferred sprite lists, the
 * item list, or a child Container or ChoiceGroup. layout then stacks the items in rows, totals
 * their height in yOffset and builds a Scrollbar only when the content is taller than the view.
 * handleInput and moveFocus move the cursor and lastFocus indexes through the items. paint draws
 * the items and sets the static soft-key rectangles and widths that handleInput hit-tests on the
 * next frame, so layout must run before paint.
 */
package unnamed;

import java.util.Vector;

public final class MenuPanel {
	/**
	 * The tab group this page belongs to; its own owner is the Container that supplies ids,
	 * bounds, selection state and the scroller fallback.
	 */
	private ChatTabGroup owner = null;

	private TextButton header = null;
	/**
	 * Widgets of the page in layout order; cursor and lastFocus are indexes into this list.
	 */
	private Vector items = null;
	/**
	 * Sprites with a positive count; paint draws only the head of this list and drops it once its
	 * count reaches zero.
	 */
	private Vector deferredItems = null;
	private Scrollbar scroller = null;
	private int yOffset = 0;
	private PopupMenu popup = null;
	private SoftMenu fallbackMenu = null;
	private SoftMenu menu = null;
	/**
	 * Soft menus started by type-9 items; later items are offered to them in order, and findMenu
	 * searches them by source id.
	 */
	private Vector menus = null;
	/**
	 * Empty sprites kept as numbered slots; each slot's value is its own index, and later sprites
	 * carrying data are copied into these slots.
	 */
	private Vector floatingItems = null;

	private Rect bounds = new Rect();
	/**
	 * Static and shared by every panel: set by paint when a footer bar is drawn and null
	 * otherwise; handleInput tests touch releases against it.
	 */
	public static Rect leftKeyRect = null;
	/**
	 * Cleared when a top-level panel paints, and set once a footer label is drawn, so only the
	 * first nested panel painted in a frame draws the footer bar.
	 */
	private static boolean menuDrawn = false;
	public static Rect rightKeyRect = null;
	/**
	 * Width of the left label, raised to at least a third of the screen width; in landscape,
	 * handleInput shifts the left touch area by width minus okWidth.
	 */
	public static int okWidth = 0;
	public static int cancelWidth = 0;
	/**
	 * -1 means no item. During moveFocus, cursor may briefly be -1 or items.size() as it steps
	 * past either end.
	 */
	private int lastFocus = -1;
	private int cursor = -1;
	private int spacing = 0;
	protected boolean enabled = false;
	/**
	 * Grows by one entry per addActiveId call; consumeId negates an entry to mark it used.
	 */
	private int[] activeIds = null;
	protected int pressCount = 0;
	public int groupIndex = 0;
	/**
	 * Reused rectangle for label and frame drawing in paint.
	 */
	private Rect scratch = new Rect();

	/**
	 * Registers the header's id, packed as panelIndex shifted left 8 bits OR flags; for example,
	 * panelIndex 3 and flags 5 give 768 | 5 = 773.
	 */
	public MenuPanel(ChatTabGroup owner, BaseWidget headerItem) {
		this.owner = owner;

		if(headerItem != null && headerItem instanceof TextButton) {
			header = (TextButton)headerItem;

			this.owner.owner.registerId((header.panelIndex << 8) | header.flags);
		}
	}

	public final void setEnabled(boolean enable) {
		enabled = enable;
	}

	/**
	 * Returns true when some part of this page absorbed the item, and false when nothing accepted
	 * it. The checks run in order: group match, soft-menu routing, header replacement, sprite
	 * handling, items owned by this panel, and finally child containers or choice groups.
	 */
	public final boolean addItem(BaseWidget item, int itemIndex) {
		if(items == null) {
			items = new Vector();
		}

		// The ids come from the header when there is one, and otherwise from the enclosing
		// Container.
		int panelId;
		int groupId;
		if(header == null) {
			panelId = owner.owner.widgetId;
			groupId = owner.owner.flags;
		} else {
			panelId = header.widgetId;
			groupId = header.flags;
		}

		// A negative group on either side means no constraint; two non-negative groups must be
		// equal, or the item is rejected at once.
		if(groupId >= 0 && item.flags >= 0) {
			if(groupId != item.flags) return false;
		}

		if(item instanceof Item) {
			// Depth-8192 items of type 9 to 11 belong to the menus list. A type-9 item owned by
			// this panel starts a new SoftMenu; any other such item is offered to the existing
			// menus in order, and the first to accept it wins. If none accepts, the item falls
			// through to the later checks.
			if(item.depth == 8192 && ((Item)item).getType() >= 9 && ((Item)item).getType() <= 11) {
				if(((Item)item).getType() != 9 || panelId != item.ownerId) {
					if(menus != null) {
						for(int i = 0; i < menus.size(); i++) {
							SoftMenu m;

							if((m = (SoftMenu)menus.elementAt(i)).add((Item)item)) {
								return true;
							}
						}
					}		
				} else {
					if(menus == null) {
						menus = new Vector();
					}

					SoftMenu newMenu;

					if(header != null) {
						newMenu = new SoftMenu(header);
					} else {
						newMenu = new SoftMenu(owner.owner);
					}

					if(newMenu.add((Item)item)) {
						menus.addElement(newMenu);

						return true;
					}
				}
			}

			// Depth-8192 items of type 0 to 8 go to fallbackMenu, or failing that to a Container
			// in the first item slot. A menu created just for this item is discarded when it
			// refuses the item, because hasSoftMenu reports true for any non-null fallbackMenu.
			if(item.depth == 8192 && ((Item)item).getType() >= 0 && ((Item)item).getType() <= 8) {
				boolean created = false;

				if(header != null) {
					if(fallbackMenu == null) {
						fallbackMenu = new SoftMenu(header);

						created = true;
					}
				} else {
					if(fallbackMenu == null) {
						fallbackMenu = new SoftMenu(owner.owner);

						created = true;
					}
				}

				if(fallbackMenu.add((Item)item)) {
					return true;
				}

				if(items.size() > 0 && items.elementAt(0) instanceof Container) {
					if(((Container)items.elementAt(0)).addChild(item)) {
						return true;
					}
				}	

				if(created) {
					fallbackMenu = null;
				}			
			} else 
			if(item.depth == 24576 && ((Item)item).getType() >= 0 && ((Item)item).getType() <= 8) {
				boolean created = false;

				if(header != null) {
					if(menu == null) {
						menu = new SoftMenu(header);

						created = true;
					}
				} else {
					if(menu == null) {
						menu = new SoftMenu(owner.owner);

						created = true;
					}
				}

				if(menu.add((Item)item)) {
					return true;
				}

				for(int i = 0; i < items.size(); i++) {
					if(items.elementAt(i) instanceof Container) {
						if(((Container)items.elementAt(i)).addChild(item)) {
							return true;
						}
					}	
				}	

				if(created) {
					menu = null;
				}
			} 
		}

		// A TextButton with the header's owner and widget ids replaces the header. It keeps the
		// old panelIndex and clears all menus, items, floating sprites and the cursor.
		if(header != null && header.ownerId == item.ownerId && header.widgetId == item.widgetId &&
			item instanceof TextButton) {
			// If the cursor was on an item and this tab is current, focus moves to the title
			// before the items are dropped.
			if(items != null && cursor >= 0 && cursor < items.size() && owner.isCurrent(itemIndex, true)) {
				owner.focusTitle(true, false);
			}

			item.panelIndex = header.panelIndex;
			header = (TextButton)item;			

			if(menus != null) {
				menus.removeAllElements();
				menus = null;
			}

			fallbackMenu = null;
			menu = null;

			if(items != null) {
				items.removeAllElements();
				items = null;
			}

			if(floatingItems != null) {
				floatingItems.removeAllElements();
				floatingItems = null;
			}

			cursor = -1;

			if(owner.owner.selected && owner.getItem(owner.index) == this) {
				owner.focusTitle(true, false);
			}

			if(header != null) {
				owner.owner.registerId((itemIndex << 8) | header.flags);
			} else {
				owner.owner.registerId(itemIndex);
			}

			return true;
		} else 
		if(owner.owner.parentPanel == null && item instanceof AnimatedSprite) {
			AnimatedSprite anim = (AnimatedSprite)item;

			// An empty sprite becomes a new slot whose value is its index; for example, the third
			// slot added gets value 2.
			if(anim.getCount() <= 0 && ((BaseWidget)anim).data == null && anim.getData() == null) {
				if(floatingItems == null) {
					floatingItems = new Vector();

					if(header != null) {
						ResponseHandler.getParamValue(header.caption, "curl");
					}
				}

				anim.setValue(floatingItems.size());
				floatingItems.addElement(anim);
			} else
			if(anim.getData() != null) {
				if(anim.getData().length == 2) {
					byte b1 = anim.getData()[0];
					byte b2 = anim.getData()[1];

					// signed 16-bit index of the item to link to
					int k = (b1 & 0xff) << 8 | b2 & 0xff;
					// Example: bytes 0xFF and 0xFE give 65534, which becomes -2, so the range
					// check below skips the copy.
					if(k > Short.MAX_VALUE) k -= 65536;

					if(floatingItems != null && k >= 0 && k < floatingItems.size() && anim.getValue() >= 0 && anim.getValue() < floatingItems.size()) {
						((AnimatedSprite)floatingItems.elementAt(anim.getValue())).copyFrom((AnimatedSprite)floatingItems.elementAt(k));
					}
				} else {
					if(floatingItems != null && anim.getValue() >= 0 && anim.getValue() < floatingItems.size()) {
						((AnimatedSprite)floatingItems.elementAt(anim.getValue())).copyFrom(anim);
					}
				}

				return true;
			}			
		}

		// Items owned by this panel are attached with their index. A sprite with a positive count
		// is re-attached with index 0 and deferred without registering an id; any other item is
		// appended and its id registered.
		if(panelId == item.ownerId) {
			item.attach(owner.owner, itemIndex);
			if(item instanceof AnimatedSprite && ((AnimatedSprite)item).getCount() > 0) {
				item.attach(owner.owner, 0);

				if(deferredItems == null) {
					deferredItems = new Vector();
				}

				deferredItems.addElement(item);

				return true;
			} else {
				items.addElement(item);
			}

			if(header != null) {
				owner.owner.registerId((itemIndex << 8) | header.flags);
			} else {
				owner.owner.registerId(itemIndex);
			}

			return true;
		} else {
			// Items owned elsewhere are offered to each Container item, and Choice items also to
			// each ChoiceGroup; the first acceptance registers the id and ends the search.
			for(int i = 0; i < items.size(); i++) {
				if(items.elementAt(i) instanceof Container) {
					if(((Container)items.elementAt(i)).addChild(item)) {
						if(header != null) {
							owner.owner.registerId((itemIndex << 8) | header.flags);
						} else {
							owner.owner.registerId(itemIndex);
						}

						return true;
					}
				} else if(item instanceof Choice) {
					if(items.elementAt(i) instanceof ChoiceGroup) {
						if(((ChoiceGroup)items.elementAt(i)).addItem((Choice)item)) {
							if(header != null) {
								owner.owner.registerId((itemIndex << 8) | header.flags);
							} else {
								owner.owner.registerId(itemIndex);
							}

							return true;
						}
					}
				}
			}		
		}

		return false;
	}

	/**
	 * Height reserved for the header row; it feeds yOffset and the child sizes in layout.
	 */
	public final int getTitleHeight() {
		if(header != null) {
			return Container.tabHeight;
		}

		return Container.tabHeight;
	}

	/**
	 * Positions every item and sets yOffset to the header height plus the content height, then
	 * rebuilds the scroller for fixed-size containers. Items are modified in place: marker and
	 * Overlay entries are removed from the list during the pass.
	 */
	public final void layout() {
		Container f = owner.owner;

		// A header in a non-zero mode spans the container and is one tab height tall.
		if(header != null) {
			if(header.getMode() != 0) {
				header.setBounds(owner.owner.bounds);
				header.bounds.height = getTitleHeight();
				header.setTouchBounds(header.bounds);
			}
		}

		yOffset = (f.titleBar != null ? f.titleBar.bounds.height : 0) + (header == null ? 0 : getTitleHeight());

		int x = f.bounds.x;
		int y = f.bounds.y + yOffset;

		// The view area is the dialog rectangle for dialogs. For a top-level panel it is the area
		// below the header, minus the footer when isFocusable2 holds. A fixed-size child uses its
		// touch bounds shifted down by yOffset; any other child uses its touch bounds unchanged.
		if(f.isDialog) {			
			bounds.set(f.dialogRect);
		} else if(f.parentPanel == null) {
			bounds.set(x, y, f.touchBounds.width, f.touchBounds.height - yOffset - (f.isFocusable2() ? Container.footerHeight : 0));
		} else if(f.sizeFixed) {
			bounds.set(f.touchBounds);
			bounds.y += yOffset;
			bounds.height -= yOffset;
		} else {
			bounds.set(f.touchBounds);
		}

		int lineHeight = 0;

		if(items != null) {
			BaseWidget lastItem = null;
			
			for(int i = 0; i < items.size(); i++) {
				boolean newRow = false;
				
				BaseWidget item = (BaseWidget)items.elementAt(i);

				// A MenuItem whose text and label are both "wep@autoAdd" is removed unless it is
				// last; i is decremented so the item that slides into slot i is not skipped.
				if(item instanceof MenuItem && i < (items.size() - 1) && item.text != null && item.label != null
						&& item.text.compareTo("wep@autoAdd") == 0 && item.label.compareTo("wep@autoAdd") == 0) {
					items.removeElementAt(i);
					i--;
					continue;
				}

				// An Overlay following a pressable item that has no line break is dropped, and
				// that item gets a line break instead.
				if(item instanceof Overlay && lastItem != null && lastItem.isPressable() && !lastItem.lineBreakAfter) {
					lastItem.lineBreakAfter = true;
					items.removeElementAt(i);

					i--;

					continue;
				}

				item.setTouchBounds(bounds);

				// A Container always starts a new row, with y advanced by the previous row's
				// height.
				if(item instanceof Container) {
					newRow = true;

					y += lineHeight;

					Container child = (Container)item;

					if(child != null) {
						// Top-level children are marked depth 512, which makes them keep their own
						// bounds below.
						if(child.parentPanel == null) {
							child.depth = 512;
						} else if(child.parentPanel.parentPanel == null && child.parentPanel.behavior != null && child.parentPanel.behavior.items != null && child.depth == 256) {
							for(int j = 0; j < child.parentPanel.behavior.items.size(); j++) {
								MenuPanel panel;
								Vector panelItems;

								if((panelItems = (panel = child.parentPanel.behavior.getItem(j)) != null ? panel.items : null) != null) {
									if(panelItems.size() > 0) {
										if(panelItems.elementAt(0) == child) {
											child.setBounds(child.parentPanel.bounds.x, child.parentPanel.bounds.y + (child.parentPanel.titleBar != null ? child.parentPanel.titleBar.bounds.height : 0), child.parentPanel.bounds.width, child.parentPanel.bounds.height - getTitleHeight() - (owner.owner.isFocusable2() ? Container.footerHeight : 0));
											child.depth = 256;

											break;
										}
									}
								}
							}
						}

						// Children at depth 512 or 256 keep their bounds; all others flow at the
						// current y, with the scrollbar width left free in fixed-size parents, and
						// are then marked depth 1024.
						if(child.depth == 512 || child.depth == 256) {

						} else {
							if(child.bounds.width > 0) {
								child.setBounds(child.bounds.x, y, child.bounds.width, -10000);
								child.setTouchBounds(child.bounds);
							} else {
								child.setBounds(child.parentPanel.bounds.x, y, child.parentPanel.bounds.width - (child.parentPanel.sizeFixed ? Scrollbar.barWidth : 0), -10000);
							}
							child.depth = 1024;
						}
					}
				} else {
					// Non-container items move right by 2 pixels and sit on the current row,
					// unless they start a new one.
					x += 2;

					item.setRect(x, y, -10000, -10000);

					// Pressable items take a full-width row of their own. Depth-2097152 items are
					// set 2 pixels wider than other pressable items.
					if(item.isPressable()) {
						newRow = true;
						x = f.bounds.x + 2;
						y += lineHeight;

						if(item.depth == 2097152) {
							item.setRect(f.bounds.x + 2, y, f.bounds.width - (f.sizeFixed ? Scrollbar.barWidth : 0) - 2, -10000);
						} else {
							item.setRect(x, y, f.bounds.width - (f.sizeFixed ? Scrollbar.barWidth : 0) - 4, -10000);
						}
					} else if(lastItem != null) {
						if(lastItem.isPressable()) {
							newRow = true;
							x = f.bounds.x + 2;
							y += lineHeight;

							item.setRect(x, y, f.bounds.width - (f.sizeFixed ? Scrollbar.barWidth : 0) - 4, -10000);
						} else {
							item.offsetY = lineHeight;
						}
					}
				}

				item.update();

				// Wrapped MenuItems and ChoiceGroups reset x and y to their padding and add their
				// height beyond one text line to yOffset. For example, height 50 with lineHeight
				// 16 adds 34 now, and the remaining 16 is added when the next row starts or at the
				// last item.
				if(item instanceof MenuItem || (item instanceof ChoiceGroup && item.depth == 1048576)) {
					boolean stacked;
					
					if(item instanceof MenuItem) {
						stacked = ((MenuItem)item).isWrapped();
					} else {
						stacked = ((ChoiceGroup)item).isWrapped();
					}

					if(stacked) {
						x = item.paddingLeft;
						y = item.paddingTop - GameController.lineHeight;
						
						if(newRow) {
							yOffset += lineHeight;
						}
						
						lineHeight = GameController.lineHeight;

						yOffset += item.bounds.height - GameController.lineHeight;
					} else {
						x += item.bounds.width;

						if(newRow) {
							yOffset += lineHeight;
						}

						// A row's height is the height of its first item, because lineHeight is
						// only replaced on a new row or while it is still zero.
						if(newRow || lineHeight == 0)
							lineHeight = item.bounds.height;
					}
				} else {
					if(newRow) {
						yOffset += lineHeight;
					}

					if(newRow || lineHeight == 0)
						lineHeight = item.bounds.height;

					x += item.bounds.width;
				}

				// A depth-1048576 ChoiceGroup has its width finalised once the item after it
				// starts a new row.
				if(newRow && lastItem != null) {
					if(lastItem instanceof ChoiceGroup && lastItem.depth == 1048576) {
						((ChoiceGroup)lastItem).setBoundsWidth(true);
						lastItem.update();
					}
				}

				lastItem = item;

				// Example: a title of 10 and two pressable items of heights 20 and 30 give 10,
				// then 10 + 20 = 30, then 30 + 30 = 60 after the last item.
				if(i == (items.size() - 1)) {
					yOffset += lineHeight;
				}
			}
		}

		if(owner != null) {
			int offset = 0;

			// Only fixed-size containers get a scroller; its content length is yOffset minus the
			// header height.
			if(f.sizeFixed) {
				int headerHeight;

				headerHeight = (f.titleBar != null ? f.titleBar.bounds.height : 0) + (header == null ? 0 : getTitleHeight());

				Scrollbar newScroller = new Scrollbar(f.touchBounds.x, f.touchBounds.y + headerHeight, f.touchBounds.width, f.touchBounds.height - headerHeight - (f.isFocusable2() ? Container.footerHeight : 0), 2, yOffset - headerHeight);

				if(scroller != null) {
					offset = scroller.getOffset();

					// While the tab group's index equals groupIndex, the scroll position is reset
					// to the top.
					if(owner.index == groupIndex) {
						offset = 0;
						scroller.setOffset(0);
					}

					if(offset >= 0) {
						// keep the relative position when only the content size changed
						if(newScroller.getRemaining(false) == scroller.getRemaining(false) && newScroller.getRange() != scroller.getRange()) {
							// Example: position 30, old range 100 and new remaining 150 give 4500
							// / 100 = 45, then 46 after the increment.
							offset = (scroller.getPosition() * newScroller.getRemaining(true)) / scroller.getRange();
							offset++;
						}

						if(offset < 0) offset = 0;
					}
				}

				newScroller.setOffset(offset);

				if(!newScroller.isScrollable()) {
					newScroller.setOffset(0);
				}

				// The scroller is kept only when the content is taller than the view; a null
				// scroller makes paint and input skip scrolling.
				scroller = null;

				if((yOffset - headerHeight) > newScroller.bounds.height) {
					scroller = newScroller;
				}
			}
		}
	}

	/**
	 * While a popup is open it takes all input; once done, its selection is queued as a pending
	 * event. Container.busy is set so that other handlers skip this frame.
	 */
	public final void handleInput() {
		if(popup != null) {
			popup.processInput();

			if(popup.isDone()) {
				ActionDispatcher.setPendingEvent(popup.getSelectedItem());

				popup = null;
			}

			Container.busy = true;

			return;
		}

		SoftMenu it;
		
		if(!GameController.overlayActive) {
			// Key 131072, or a touch released over the left part of a footer rectangle, triggers
			// the left soft action. With bit 1 of the menu flags clear this opens a popup,
			// anchored left in portrait and at mid-screen in landscape; with the bit set, the left
			// action is dispatched directly.
			if(KeyInput.isKeyJustPressed(131072) ||
				((GameController.ready && KeyInput.isTouchHeld(1048576, 0)) &&
					((leftKeyRect != null && KeyInput.releasedOnRect(leftKeyRect.x + (GameController.portrait ? 0 : (leftKeyRect.width - okWidth)), leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height)) ||
					(rightKeyRect != null && KeyInput.releasedOnRect(rightKeyRect.x + (GameController.portrait ? 0 : (rightKeyRect.width - okWidth)), rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height))))) {
				it = menu;

				if(it == null) {
					it = fallbackMenu;
				}

				if(it != null && it.getLeft() != null) {
					if(!GameController.isLoading()) {
						if((it.getFlags() & 1) == 0) {
							if(popup == null) {
								if(GameController.portrait) {
									popup = new PopupMenu(it, 0, 0, GameController.screenHeight - Container.footerHeight, new Rect(0, Container.tabHeight, GameController.screenWidth, (GameController.screenHeight - Container.tabHeight) - Container.footerHeight), 2, 0, 0, 0, -1, 1);
								} else {
									popup = new PopupMenu(it, 0, (GameController.screenWidth) / 2, GameController.screenHeight - Container.footerHeight, new Rect(0, Container.tabHeight, GameController.screenWidth, (GameController.screenHeight - Container.tabHeight) - Container.footerHeight), 2, 0, 0, 0, -1, 1);
								}
							}
						} else {
							ActionDispatcher.setPendingEvent(it.getLeft());
						}
					}

					Container.busy = true;
				}
			} else if((KeyInput.isKeyJustPressed(262144) ||
				((GameController.ready && KeyInput.isTouchHeld(1048576, 0)) &&
					((leftKeyRect != null && KeyInput.releasedOnRect(Rect.centerX(leftKeyRect), GameController.portrait ? leftKeyRect.y : 0, leftKeyRect.width >> 1, leftKeyRect.height)) ||
					(rightKeyRect != null && KeyInput.releasedOnRect(Rect.centerX(rightKeyRect), GameController.portrait ? rightKeyRect.y : 0, rightKeyRect.width >> 1, rightKeyRect.height)))))) {
				it = menu;

				if(it == null) {
					it = fallbackMenu;
				}

				if(it != null && it.getRight() != null && !GameController.isLoading()) {
					if((it.getFlags() & 2) == 0) {
						if(popup == null) {
							popup = new PopupMenu(it, 1, (bounds.x + bounds.width) - 7, bounds.y + bounds.height, bounds, 2, 0, 0, 0, -1, 2);
						}
					} else {
						ActionDispatcher.setPendingEvent(it.getRight());
					}

					Container.busy = true;
				}
			}			

			if(scroller != null) {
				scroller.handlePointer();
			}
		}

		// While the tab strip is unfocused or has no tabs, keys 32 and 128 go straight to the
		// scroller.
		if(!owner.isFocused() || owner.items.size() <= 0) {
			if(owner.owner.selected) {
				if(KeyInput.isKeyJustPressed(32) || KeyInput.isKeyHeld(32, 5) || KeyInput.isKeyJustPressed(128) || KeyInput.isKeyHeld(128, 5)) {
					if(scroller != null) {
						scroller.handleKey();
					}
				}
			}
		}

		if(items != null) {
			// With no item under the cursor, key 2 or 4096 enters the items from the top. If the
			// tab strip had focus and entry succeeds, the strip loses focus; otherwise focus on
			// the title is tried first.
			if(!GameController.overlayActive && (cursor < 0 || cursor >= items.size()) && owner.owner.selected) {
				if(KeyInput.isKeyJustPressed(2) || KeyInput.isKeyHeld(2, 5) || KeyInput.isKeyJustPressed(4096) || KeyInput.isKeyHeld(4096, 5)) {
					if(owner.isFocused()) {
						if(enterFocus(2, false, null)) {
							owner.setFocused(false);
						}
					} else {
						if(!owner.focusTitle(true, false)) {
							enterFocus(2, false, null);
						}
					}
				}

				// Key 1 or 64 enters from the bottom. When the top is locked, this only happens on
				// a top-level panel that is scrolled away from the top.
				if(!owner.owner.isTopLocked()) {
					if(KeyInput.isKeyJustPressed(1) || KeyInput.isKeyHeld(1, 5) || KeyInput.isKeyJustPressed(64) || KeyInput.isKeyHeld(64, 5)) {
						enterFocus(1, false, null);
					}
				} else {
					if(owner.owner.parentPanel == null) {
						if(scroller != null) {
							if(scroller.getOffset() > 0) {
								if(KeyInput.isKeyJustPressed(1) || KeyInput.isKeyHeld(1, 5) || KeyInput.isKeyJustPressed(64) || KeyInput.isKeyHeld(64, 5)) {
									enterFocus(1, false, null);
								}
							}
						}
					}
				}

				if(!Container.busy) {
					for(int i = 0; i < items.size(); i++) {
						if(items.elementAt(i) != null) {
							((BaseWidget)items.elementAt(i)).layout();
						}
					}
				}
			} else {
				if(!Container.busy) {
					for(int i = 0; i < items.size(); i++) {
						if(items.elementAt(i) != null) {
							((BaseWidget)items.elementAt(i)).layout();
						}
					}
				}
				
				// With an item under the cursor, directions 4 and 8 step the cursor by index,
				// while keys 4/256 and 8/1024 hand focus to the tab strip unless the container is
				// a dialog.
				if(!Container.busy && !GameController.overlayActive && owner.owner.selected) {	
					if((KeyInput.isKeyJustPressed(1) || KeyInput.isKeyHeld(1, 5) || KeyInput.isKeyJustPressed(64) || KeyInput.isKeyHeld(64, 5)) && cursor >= 0) {
						moveFocus(4, false, null, false);
					}

					if((KeyInput.isKeyJustPressed(2) || KeyInput.isKeyHeld(2, 5) || KeyInput.isKeyJustPressed(4096) || KeyInput.isKeyHeld(4096, 5)) && cursor < items.size()) {
						moveFocus(8, false, null, false);
					}

					if(KeyInput.isKeyJustPressed(4) || KeyInput.isKeyHeld(4, 5) || KeyInput.isKeyJustPressed(256) || KeyInput.isKeyHeld(256, 5)) {
						if(owner.owner.isDialog) {
						} else {
							owner.setFocused(true);
							owner.update();
						}
					}

					if(KeyInput.isKeyJustPressed(8) || KeyInput.isKeyHeld(8, 5) || KeyInput.isKeyJustPressed(1024) || KeyInput.isKeyHeld(1024, 5)) {
						if(!owner.owner.isDialog) {
							owner.setFocused(true);
							owner.update();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true once an item accepts focus. Directions 4 and 8 step by index. Directions 1 and
	 * 2 also match rows by geometry: items in the previous focus's row are skipped, then the item
	 * in the next row closest horizontally to the previous focus's centre is chosen.
	 */
	private boolean moveFocus(int direction, boolean givenVisible, Rect prevSelected, boolean prevSet) {
		if(items != null) {
			int step = 0;
			int oldCursor = cursor;
			if(direction == 1 || direction == 4) step = -1;
			else if(direction == 2 || direction == 8) step = 1;
			cursor += step;		

			boolean prevVisible = false;
			Rect prevRect = null;
			boolean atLeftEdge = false;
			int lastCursor = -1;
			int alignCursor = -1;
			Rect prevEdge = null;

			// The previous rectangle is read only for directions 1 and 2, and only when the caller
			// did not supply one.
			if(!prevSet && lastFocus >= 0 && lastFocus < items.size()) {
				if(direction == 1 || direction == 2) {
					prevRect = ((BaseWidget)items.elementAt(lastFocus)).getBounds(direction);
				}

				prevVisible = ((BaseWidget)items.elementAt(lastFocus)).canDeselect();
			}

			if(prevSet) {
				prevVisible = givenVisible;
				prevRect = prevSelected;
			}

			do {
				boolean lastNeeded = false;

				if(cursor >= 0 && cursor < items.size()) {
					BaseWidget item = (BaseWidget)items.elementAt(cursor);
					Rect currentRect;

					// A candidate is first compared using its edge that faces the previous focus,
					// and switches to the edge in the direction of travel when it lies in the same
					// row.
					if(direction == 1) {
						currentRect = item.getBounds(2);
					} else {
						currentRect = item.getBounds(1);
					}

					if(!atLeftEdge && prevRect != null) {
						if(isNear(currentRect, prevRect, GameController.lineHeight)) {
							currentRect = item.getBounds(direction);
						}
					} else {
						if(atLeftEdge && prevEdge != null && !isNear(currentRect, prevEdge, GameController.lineHeight)) {
							Rect itemRect = item.getBounds(direction);

							if(isNear(itemRect, prevEdge, GameController.lineHeight)) {
								currentRect = itemRect;
							}
						}
					}

					// A candidate in the previous focus's row is passed over. The first focusable
					// item in another row sets lastCursor, alignCursor and prevEdge; the scan
					// continues along that row unless this item already covers the previous centre
					// or is at the end of the list.
					if(prevRect != null && (direction == 1 || direction == 2)) {
						if(!atLeftEdge && isNear(currentRect, prevRect, GameController.lineHeight)) {
							lastNeeded = true;
						} else if(!atLeftEdge) {
							if(item.isFocusable()) {
								lastCursor = cursor;
								alignCursor = cursor;
								prevEdge = currentRect;
								atLeftEdge = true;

								if(!isVisibleIn(currentRect, prevRect) && !((cursor == 0 && direction == 1) || (cursor == (items.size() - 1) && direction == 2))) {
									lastNeeded = true;
								}
							}
						} else if(prevEdge != null) {
							// Focusable items in the same row extend alignCursor; leaving the row
							// or reaching a non-focusable item ends the row scan.
							boolean foundAlign = false;

							if(item.isFocusable()) {
								if(!isNear(currentRect, prevEdge, GameController.lineHeight)) {
									lastNeeded = true;
									foundAlign = true;
								} else {
									alignCursor = cursor;

									if(!isVisibleIn(currentRect, prevRect)) {
										lastNeeded = true;
									}
								}
							} else {
								lastNeeded = true;
							}

							if(lastNeeded && ((cursor == 0 && direction == 1) || (cursor == (items.size() - 1) && direction == 2) || foundAlign)) {
								if(alignCursor != lastCursor) {
									// pick the item of the aligned row closest to the previous focus centre
									int minDist = 10000;
									int bestCursor = -1;
									int i = -1;

									while(true) {
										if(i == -1) {
											i = lastCursor;
										} else if(lastCursor < alignCursor ? ++i > alignCursor : --i < alignCursor) {
											cursor = bestCursor;

											item = (BaseWidget)items.elementAt(cursor);

											break;
										}

										BaseWidget check;

										if((check = (BaseWidget)items.elementAt(i)).isFocusable()) {
											Rect checkRect;

											if(i == lastCursor) {
												checkRect = prevEdge;
											} else {
												if(direction == 1) {
													checkRect = check.getBounds(2);
												} else {
													checkRect = check.getBounds(1);
												}

												if(!isNear(prevEdge, checkRect, GameController.lineHeight)) {
													checkRect = check.getBounds(direction);
												}
											}

											int dist = minDist;

											Rect a = prevRect;

											Rect b = checkRect;
											
											if(a != null) {
												// The distance is the horizontal gap from the
												// previous centre to the nearer edge of the
												// candidate, counted only when it is at most the
												// current minimum. For example, centre 100 against a
												// left edge of 120 gives 20, and a later candidate
												// whose right edge is 90 gives 10 and wins.
												if(a.x + (a.width >> 1) < b.x && a.x + (a.width >> 1) >= b.x - dist) {
													dist = (b.x) - (a.x + (a.width >> 1));
												} else if(a.x + (a.width >> 1) > b.x + b.width && a.x + (a.width >> 1) <= b.x + b.width + dist) {
													dist = (a.x + (a.width >> 1)) - (b.x + b.width);
												}
											}

											if(dist != minDist) {
												minDist = dist;

												bestCursor = i;
											}
										}
									}
								} else {
									cursor = lastCursor;

									item = (BaseWidget)items.elementAt(cursor);
								}

								lastNeeded = false;
							}
						}
					}

					if(!lastNeeded) {
						if(item.isFocusable()) {
							// On acceptance, the old item is deselected unless the caller supplied
							// the previous state. On refusal, the cursor is restored and the page
							// scrolls instead, using the container's stepScroller when the page
							// has no scroller of its own.
							if(item.handleInput(direction, prevVisible, prevRect)) {
								Container.busy = true;
								if(!prevSet && lastFocus >= 0 && lastFocus < items.size()) {
									((BaseWidget)items.elementAt(lastFocus)).setSelected(false);
								}
								lastFocus = cursor;

								return true;
							}

							cursor = oldCursor;
							if(scroller != null) {
								if(!prevVisible) {
									// The trySelect result is stored in both Container.busy and
									// GameController.soundEnabled.
									Container.busy = GameController.soundEnabled = owner.owner.trySelect(false, false);
								}

								scroller.handleKey();
							} else {
								owner.owner.stepScroller(owner.owner.panelIndex, prevVisible);
							}

							return false;
						}
					}				
				}

				if(cursor >= 0 && cursor < items.size()) {
					cursor = cursor + step;
				}

				// Running off the top scrolls up when the page is scrolled. At the top, a wrapping
				// container tries to focus the title; otherwise the cursor is restored and false
				// returned.
				if(cursor < 0) {
					if(scroller != null && scroller.getOffset() > 0) {
						if(!prevVisible) {
							Container.busy = GameController.soundEnabled = owner.owner.trySelect(false, false);
						}

						scroller.handleKey();
					}

					if((scroller != null && scroller.getOffset() == 0) || scroller == null) {
						if(owner.owner.wrapsFocus) {
							if(owner.focusTitle(true, prevVisible)) {
								Container.busy = true;
								if(!prevSet && lastFocus >= 0 && lastFocus < items.size()) {
									((BaseWidget)items.elementAt(lastFocus)).setSelected(false);
								}
								lastFocus = cursor;
						
								return true;
							}

							cursor = oldCursor;
							if(scroller != null) {
								if(!prevVisible) {
									Container.busy = GameController.soundEnabled = owner.owner.trySelect(false, false);
								}

								scroller.handleKey();
							} else {
								owner.owner.stepScroller(owner.owner.panelIndex, prevVisible);
							}
							return false;
						}
					}

					cursor = oldCursor;

					return false;
				}
			} while(cursor < items.size());

			// Running off the bottom closes a dialog and otherwise scrolls, always leaving the
			// cursor where it started.
			if(owner.owner.isDialog) {
				cursor -= lastFocus;

				owner.owner.closeDialog();

				owner.owner.setDialogOpen(false);
			}

			cursor = oldCursor;
			if(scroller != null) {
				if(!prevVisible) {
					Container.busy = GameController.soundEnabled = owner.owner.trySelect(false, true);
				}

				scroller.handleKey();
			}

			return false;
		}

		return false;
	}

	/**
	 * Counts two rectangles as one row when their tops or bottoms match, or when both are at most
	 * tolerance tall and their centres differ by at most half of it. Example: tolerance 16,
	 * centres 16 and 21 differ by 5, which is at most 8.
	 */
	private static boolean isNear(Rect a, Rect b, int tolerance) {
		return a.y == b.y || a.y + a.height == b.y + b.height || a.height <= tolerance && b.height <= tolerance && Math.abs((a.y + (a.height >> 1)) - (b.y + (b.height >> 1))) <= (tolerance >> 1);
	}

	/**
	 * True when region is null or its horizontal centre falls within r's x span.
	 */
	private static boolean isVisibleIn(Rect r, Rect region) {
		return region == null || region.x + (region.width >> 1) >= r.x && region.x + (region.width >> 1) <= r.x + r.width;
	}

	/**
	 * Paints one frame. A nested panel with no focus yet selects its first enabled item. A
	 * top-level panel clears menuDrawn, which lets the first nested panel painted afterwards draw
	 * the shared footer.
	 */
	public final void paint(GraphicsWrapper graphics, int offsetY, int offsetX) {
		Container e;
		
		if((e = owner.owner).parentPanel == null) {
			menuDrawn = false;
		} else {
			if(lastFocus == -1 && cursor == -1 && items != null && items.size() > 0) {
				for(int i = 0; i < items.size(); i++) {
					BaseWidget item;

					if((item = (BaseWidget)items.elementAt(i)).enabled) {
						item.selected = true;
						lastFocus = i;
						cursor = i;

						break;
					}
				}
			}
		}

		// The background frame extends 3 pixels past the view on each side and 3 below it.
		if(e.hasBackground()) {
			if(bounds.width > 0) {
				scratch.set(bounds.x - 3, bounds.y, bounds.width + 6, bounds.height + 3);
				WidgetPainter.drawFrame(graphics, scratch, true, Palette.colors[9][0], true, Palette.colors[9][1], true, true, 0, scratch);
			}
		}

		if(items != null) {
			for(int i = 0; i < items.size(); i++) {	
				if(scroller != null) {
					((BaseWidget)items.elementAt(i)).paint(graphics, scroller.getOffset(), offsetX);
				} else {
					((BaseWidget)items.elementAt(i)).paint(graphics, offsetY, offsetX);
				}
			}
		}

		// 滚动条：推进按键和拖动后的惯性滚动并绘制滑块
		if(scroller != null) {
			getScroller().paint(graphics);
		}

		SoftMenu it;

		// When neither this container nor its parent has a focusable footer, the labels go in
		// rightKeyRect along the screen bottom and leftKeyRect is cleared. The left label width is
		// at least a third of the screen, for example 80 on a screen 240 wide.
		if(!e.isFocusable2() && (e.parentPanel == null || !e.parentPanel.isFocusable2())) {
			rightKeyRect = new Rect();
			rightKeyRect.set(2, GameController.screenHeight - Container.footerHeight, GameController.screenWidth - 4, Container.footerHeight + 2);

			it = menu;
			if(it == null) {
				it = fallbackMenu;
			}			

			if((it != null && it.getLeft() != null) || GameController.overlayActive) {
				okWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().subtitle);
				if(okWidth < (GameController.screenWidth / 3)) {
					okWidth = (GameController.screenWidth / 3);
				}

				if(!GameController.isLoading()) {
					if(GameController.portrait) {
						scratch.set(rightKeyRect.x, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height);
						WidgetPainter.drawAlignedText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().subtitle, Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					} else {
						scratch.set(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height);
						WidgetPainter.drawAlignedText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().subtitle, Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					}
				}
			}

			if((it != null && it.getRight() != null) || GameController.overlayActive) {
				cancelWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : it.getRight().subtitle);

				if(!GameController.isLoading()) {
					if(GameController.portrait) {
						WidgetPainter.drawAlignedText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : it.getRight().subtitle, Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					} else {
						// In landscape, the cancel label is drawn at the top of the screen by
						// moving the rectangle to y 0 and back.
						rightKeyRect.y = 0;
						WidgetPainter.drawAlignedText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : it.getRight().subtitle, Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
						rightKeyRect.y = GameController.screenHeight - Container.footerHeight;
					}
				} else {
					cancelWidth = GameController.fontFooter.stringWidth(LocalizedText.lookup("|:menu_cancel"));

					if(GameController.portrait) {
						WidgetPainter.drawAlignedText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), LocalizedText.lookup("|:menu_cancel"), Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					} else {
						rightKeyRect.y = 0;
						WidgetPainter.drawAlignedText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), LocalizedText.lookup("|:menu_cancel"), Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
						rightKeyRect.y = GameController.screenHeight - Container.footerHeight;
					}
				}
			}

			leftKeyRect = null;
		} else if(!menuDrawn) {
			if(e.parentPanel != null) {
				e = e.parentPanel;
			}

			leftKeyRect = new Rect();
			leftKeyRect.set(e.touchBounds);
			leftKeyRect.y = e.touchBounds.y + e.touchBounds.height - Container.footerHeight;
			leftKeyRect.height = Container.footerHeight + 2;

			WidgetPainter.drawGradient(graphics, Palette.colors[10][1], Palette.colors[10][2], leftKeyRect, false, false, true, 16777215, true, e.touchBounds);
			WidgetPainter.drawLine(graphics, Rect.centerX(leftKeyRect), leftKeyRect.y, Rect.centerX(leftKeyRect), leftKeyRect.y + leftKeyRect.height, 0, true, leftKeyRect);
			WidgetPainter.drawLine(graphics, Rect.centerX(leftKeyRect) + 1, leftKeyRect.y, Rect.centerX(leftKeyRect) + 1, leftKeyRect.y + leftKeyRect.height, 16777215, true, leftKeyRect);

			// Labels are inset by 2 pixels on each side; the inset is undone at the end of this
			// branch, so leftKeyRect keeps the full footer width.
			leftKeyRect.x += 2;
			leftKeyRect.width -= 4;

			it = menu;
			if(it == null) {
				it = fallbackMenu;
			}

			if(!e.hideSoftKeys) {
				if((it != null && it.getLeft() != null) || GameController.overlayActive) {
					okWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : "" + it.getLeft().subtitle);
					if(okWidth < (GameController.screenWidth / 3)) {
						okWidth = (GameController.screenWidth / 3);
					}

					if(e.showsSoftKeys() && !GameController.isLoading()) {
						if(GameController.portrait) {
							scratch.set(leftKeyRect.x, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							WidgetPainter.drawAlignedText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().subtitle, Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.touchBounds);
						} else {
							scratch.set(leftKeyRect.x + (leftKeyRect.width) / 2, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							WidgetPainter.drawAlignedText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().subtitle, Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.touchBounds);
						}
					}

					menuDrawn = true;
				}

				if((it != null && it.getRight() != null) || GameController.overlayActive) {
					cancelWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : "" + it.getRight().subtitle);

					// In this branch the cancel label is drawn only while loading, and uses the
					// localized cancel text.
					if(e.showsSoftKeys() && GameController.isLoading()) {
						cancelWidth = GameController.fontFooter.stringWidth(LocalizedText.lookup("|:menu_cancel"));

						if(GameController.portrait) {
							scratch.set(leftKeyRect.x + (leftKeyRect.width) / 2, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							WidgetPainter.drawAlignedText(graphics, scratch, LocalizedText.lookup("|:menu_cancel"), Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.touchBounds);
						} else {
							leftKeyRect.y = 0;
							scratch.set(leftKeyRect.x + (leftKeyRect.width) / 2, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							WidgetPainter.drawAlignedText(graphics, scratch, LocalizedText.lookup("|:menu_cancel"), Palette.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.touchBounds);
							leftKeyRect.y = e.touchBounds.y + e.touchBounds.height - Container.footerHeight;
						}
					}

					menuDrawn = true;
				}
			}

			leftKeyRect.x -= 2;
			leftKeyRect.width += 4;
		}

		// Only the head of the deferred list is painted; once its count reaches zero it is
		// removed, and the next sprite is painted from the following frame.
		if(deferredItems != null) {
			if(deferredItems.size() > 0) {
				AnimatedSprite sprite;

				if((sprite = (AnimatedSprite)deferredItems.elementAt(0)).getCount() == 0) {
					deferredItems.removeElementAt(0);
				} else {
					sprite.paint(graphics, 0, offsetX);
				}
			}
		}

		// The open popup is handed to the controller as the overlay on every frame.
		if(popup != null) {
			GameController.setOverlay(popup);
		}
	}

	public final TextButton getHeader() {
		return header;
	}

	public final Scrollbar getScroller() {
		return scroller;
	}

	public final int getYOffset() {
		return yOffset;
	}

	/**
	 * A header alone makes the page count as focusable.
	 */
	public final boolean hasFocusableItems() {
		if(header != null) {
			return true;
		} else {
			if(items != null) {
				for(int i = 0; i < items.size(); i++) {
					BaseWidget ti = (BaseWidget)items.elementAt(i);

					if(ti.isFocusable()) {
						return true;
					}
				}
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Scrolls one step when there is a scroller. The selection attempt is made only when the
	 * previous focus was not partly visible.
	 */
	public final boolean stepScroller(boolean prevVisible) {
		if(scroller != null) {
			if(!prevVisible) {
				Container.busy = GameController.soundEnabled = owner.owner.trySelect(false, true);
			}

			scroller.handleKey();

			return true;
		}

		return false;
	}

	public final boolean setScrollerLocked(boolean locked) {
		if(scroller != null) {
			scroller.setLocked(locked);

			return true;
		}

		return false;
	}

	/**
	 * Deselects every item; a dialog also forgets its cursor and last focus.
	 */
	public final void clearHighlights() {
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				BaseWidget ti = (BaseWidget)items.elementAt(i);
				ti.setSelected(false);
			}

			if(owner.owner.isDialog) {
				lastFocus = cursor = -1;
			}
		} else {
			return;
		}
	}

	public final void setCursorHighlighted(boolean highlighted) {
		if(items != null) {
			if(cursor >= 0 && cursor < items.size()) {
				BaseWidget ti = (BaseWidget)items.elementAt(cursor);				

				if(ti.isFocusable()) {
					ti.setSelected(highlighted);
				}
			}
		}
	}

	/**
	 * Places the cursor one step outside the list so the first step lands on the last item
	 * (direction 1) or the first item (direction 2). A non-null prevRect means the caller's values
	 * replace the stored focus.
	 */
	public final boolean enterFocus(int direction, boolean prevVisible, Rect prevRect) {
		if(items != null) {
			if(direction == 1) {
				cursor = items.size();
			} else if(direction == 2) {
				cursor = -1;
			}

			return moveFocus(direction, prevVisible, prevRect, prevRect != null);
		}

		return false;
	}

	public final boolean isCursorItemFullyVisible() {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((BaseWidget)items.elementAt(cursor)).canSelect();
		}

		return false;
	}

	public final boolean isCursorItemPartlyVisible() {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((BaseWidget)items.elementAt(cursor)).canDeselect();
		}

		return false;
	}

	/**
	 * Focuses the first item whose tryScroll succeeds; the cursor moves only when highlighting.
	 */
	public final boolean focusFirstItem(boolean highlight) {
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				BaseWidget item;

				if((item = (BaseWidget)items.elementAt(i)).tryScroll(highlight)) {
					item.selected = highlight;

					if(highlight) {
						cursor = i;
						lastFocus = cursor;
					}

					return true;
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * Falls back to the container bounds when no item is under the cursor.
	 */
	public final Rect getFocusRect(int direction) {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((BaseWidget)items.elementAt(cursor)).getBounds(direction);
		}

		return owner.owner.bounds;
	}

	public final PopupMenu getPopup() {
		return popup;
	}

	public final boolean isCursorItemFocused() {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((BaseWidget)items.elementAt(cursor)).selected;
		}

		return false;
	}

	/**
	 * Counts fallbackMenu and nested containers' menus, but not menu or menus.
	 */
	public final boolean hasSoftMenu() {
		if(fallbackMenu == null) {
			if(items != null) {
				for(int i = 0; i < items.size(); i++) {
					if(items.elementAt(i) instanceof Container) {
						if(((Container)items.elementAt(i)).hasSoftMenu()) {
							return true;
						}
					}
				}
			} else {
				return false;
			}
		} else {
			return true;
		}

		return false;
	}

	public final void clearFallbackMenu() {
		fallbackMenu = null;
	}

	public final SoftMenu findMenu(int sourceId) {
		if(menus != null) {
			for(int i = 0; i < menus.size(); i++) {
				SoftMenu m;
				
				if((m = (SoftMenu)menus.elementAt(i)).getSource().widgetId == sourceId) {
					return m;
				}
			}

			return null;
		}

		return null;
	}

	/**
	 * A fixed-size Container in the first slot gets the first chance; otherwise the first enabled
	 * item whose tryScroll succeeds is focused.
	 */
	public final boolean focusDefaultItem(boolean focus) {
		if(items != null) {
			if(items.size() > 0) {
				if(items.elementAt(0) instanceof Container) {
					Container child;

					if((child = (Container)items.elementAt(0)).sizeFixed) {
						if(child.trySelect(focus, false)) {
							if(focus) {
								lastFocus = cursor = 0;
							}
						
							return true;
						}
					}
				}

				for(int i = 0; i < items.size(); i++) {
					BaseWidget item;

					if((item = (BaseWidget)items.elementAt(i)).enabled) {
						if(item.tryScroll(focus)) {
							item.selected = focus;

							if(focus) {
								cursor = i;
								lastFocus = cursor;
							}
						
							return true;
						}
					}
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Copies into an array one longer each time; duplicates are kept.
	 */
	public final void addActiveId(int id) {
		if(activeIds == null) {
			activeIds = new int[1];
			activeIds[0] = id;
		} else {
			int[] temp;

			temp = new int[activeIds.length + 1];

			for(int i = 0; i < activeIds.length; i++) {
				temp[i] = activeIds[i];
			}

			temp[temp.length - 1] = id;

			activeIds = temp;
		}
	}

	/**
	 * Matches by absolute value, and the first match decides the result. Example: entries {5};
	 * consumeId(5, true) returns true and stores -5, then any later call for 5 returns false. An
	 * id of 0 stays 0 when negated, so it is never marked used.
	 */
	public final boolean consumeId(int id, boolean active) {
		if(activeIds != null) {
			for(int i = 0; i < activeIds.length; i++) {
				if(Math.abs(activeIds[i]) == id) {
					// a negative entry marks an id that was already used
					if(activeIds[i] < 0) {
						return false;
					} else {
						if(active) {
							activeIds[i] = -Math.abs(activeIds[i]);
						}

						return true;
					}
				}
			}

			return false;
		}

		return false;
	}

	public final void incrementPressCount() {
		pressCount++;
	}

	public final void focusItem(BaseWidget item) {
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				if(items.elementAt(i) == item) {
					cursor = i;

					lastFocus = cursor;

					return;
				} else {
					continue;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * An absent or empty list counts any widget as last.
	 */
	public final boolean isLastItem(BaseWidget item) {
		if(items != null) {
			if(items.size() > 0) {
				if(items.lastElement() == item) {
					return true;
				}

				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public final BaseWidget getFirstItem() {
		if(items != null) {
			if(items.size() > 0) {
				return (BaseWidget)items.elementAt(0);
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Uses the header's flags, else the first item's, else -1.
	 */
	public final int getGroup() {
		if(header != null) {
			return header.flags;
		}

		BaseWidget firstItem;

		if((firstItem = getFirstItem()) != null) {
			return firstItem.flags;
		}

		return -1;
	}
}
