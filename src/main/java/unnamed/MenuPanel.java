package unnamed;

import java.util.Vector;

public final class MenuPanel {
	private MenuScreen owner = null;

	private HeaderItem selected = null;
	private Vector items = null;
	private Vector deferredItems = null;
	private Scrollbar scroller = null;
	private int yOffset = 0;
	private Popup popup = null;
	private SoftMenu fallbackMenu = null;
	private SoftMenu menu = null;
	private Vector menus = null;
	private Vector floatingItems = null;

	private Rect bounds = new Rect();
	public static Rect leftKeyRect = null;
	private static boolean menuDrawn = false;
	public static Rect rightKeyRect = null;
	public static int okWidth = 0;
	public static int cancelWidth = 0;
	private int lastFocus = -1;
	private int cursor = -1;
	private int spacing = 0;
	protected boolean enabled = false;
	private int[] activeIds = null;
	protected int pressCount = 0;
	public int lastOffset = 0;
	private Rect scratch = new Rect();

	public MenuPanel(MenuScreen owner, Item defaultItem) {
		this.owner = owner;

		if(defaultItem != null && defaultItem instanceof HeaderItem) {
			selected = (HeaderItem)defaultItem;

			this.owner.form.setLastItem((selected.index << 8) | selected.group);
		}
	}

	public final void setEnabled(boolean enable) {
		enabled = enable;
	}

	public final boolean addItem(Item item, int itemIndex) {
		if(items == null) {
			items = new Vector();
		}

		int menuId;
		int parentId;
		if(selected == null) {
			menuId = owner.form.id;
			parentId = owner.form.group;
		} else {
			menuId = selected.id;
			parentId = selected.group;
		}

		if(parentId >= 0 && item.group >= 0) {
			if(parentId != item.group) return false;
		}

		if(item instanceof MenuAction) {
			if(item.flags == 8192 && ((MenuAction)item).getKind() >= 9 && ((MenuAction)item).getKind() <= 11) {
				if(((MenuAction)item).getKind() != 9 || menuId != item.ownerId) {
					if(menus != null) {
						for(int i = 0; i < menus.size(); i++) {
							SoftMenu m;

							if((m = (SoftMenu)menus.elementAt(i)).add((MenuAction)item)) {
								return true;
							}
						}
					}		
				} else {
					if(menus == null) {
						menus = new Vector();
					}

					SoftMenu newMenu;

					if(selected != null) {
						newMenu = new SoftMenu(selected);
					} else {
						newMenu = new SoftMenu(owner.form);
					}

					if(newMenu.add((MenuAction)item)) {
						menus.addElement(newMenu);

						return true;
					}
				}
			}

			if(item.flags == 8192 && ((MenuAction)item).getKind() >= 0 && ((MenuAction)item).getKind() <= 8) {
				boolean temp = false;

				if(selected != null) {
					if(fallbackMenu == null) {
						fallbackMenu = new SoftMenu(selected);

						temp = true;
					}
				} else {
					if(fallbackMenu == null) {
						fallbackMenu = new SoftMenu(owner.form);

						temp = true;
					}
				}

				if(fallbackMenu.add((MenuAction)item)) {
					return true;
				}

				if(items.size() > 0 && items.elementAt(0) instanceof Form) {
					if(((Form)items.elementAt(0)).forward(item)) {
						return true;
					}
				}	

				if(temp) {
					fallbackMenu = null;
				}			
			} else 
			if(item.flags == 24576 && ((MenuAction)item).getKind() >= 0 && ((MenuAction)item).getKind() <= 8) {
				boolean temp = false;

				if(selected != null) {
					if(menu == null) {
						menu = new SoftMenu(selected);

						temp = true;
					}
				} else {
					if(menu == null) {
						menu = new SoftMenu(owner.form);

						temp = true;
					}
				}

				if(menu.add((MenuAction)item)) {
					return true;
				}

				for(int i = 0; i < items.size(); i++) {
					if(items.elementAt(i) instanceof Form) {
						if(((Form)items.elementAt(i)).forward(item)) {
							return true;
						}
					}	
				}	

				if(temp) {
					menu = null;
				}
			} 
		}

		if(selected != null && selected.ownerId == item.ownerId && selected.id == item.id &&
			item instanceof HeaderItem) {
			if(items != null && cursor >= 0 && cursor < items.size() && owner.selectItem(itemIndex, true)) {
				owner.focusTitle(true, false);
			}

			item.index = selected.index;
			selected = null;

			selected = (HeaderItem)item;			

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

			if(owner.form.hasFocus && owner.getPanel(owner.currentPanel) == this) {
				owner.focusTitle(true, false);
			}

			if(selected != null) {
				owner.form.setLastItem((itemIndex << 8) | selected.group);
			} else {
				owner.form.setLastItem(itemIndex);
			}

			return true;
		} else 
		if(owner.form.parent == null && item instanceof AnimatedItem) {
			AnimatedItem anim = (AnimatedItem)item;

			if(anim.getFrames() <= 0 && anim.target == null && anim.getLink() == null) {
				if(floatingItems == null) {
					floatingItems = new Vector();

					if(selected != null) {
						Attrs.apply(selected.attrs, "curl");
					}
				}

				anim.setIndex(floatingItems.size());
				floatingItems.addElement(anim);
			} else
			if(anim.getLink() != null) {
				if(anim.getLink().length == 2) {
					byte b1 = anim.getLink()[0];
					byte b2 = anim.getLink()[1];

					// signed 16-bit index of the item to link to
					int k = (b1 & 0xff) << 8 | b2 & 0xff;
					if(k > Short.MAX_VALUE) k -= 65536;

					if(floatingItems != null && k >= 0 && k < floatingItems.size() && anim.getIndex() >= 0 && anim.getIndex() < floatingItems.size()) {
						((AnimatedItem)floatingItems.elementAt(anim.getIndex())).link((AnimatedItem)floatingItems.elementAt(k));
					}
				} else {
					if(floatingItems != null && anim.getIndex() >= 0 && anim.getIndex() < floatingItems.size()) {
						((AnimatedItem)floatingItems.elementAt(anim.getIndex())).link(anim);
					}
				}

				return true;
			}			
		}

		if(menuId == item.ownerId) {
			item.attach(owner.form, itemIndex);
			if(item instanceof AnimatedItem && ((AnimatedItem)item).getFrames() > 0) {
				item.attach(owner.form, 0);

				if(deferredItems == null) {
					deferredItems = new Vector();
				}

				deferredItems.addElement(item);

				return true;
			} else {
				items.addElement(item);
			}

			if(selected != null) {
				owner.form.setLastItem((itemIndex << 8) | selected.group);
			} else {
				owner.form.setLastItem(itemIndex);
			}

			return true;
		} else {
			for(int i = 0; i < items.size(); i++) {
				if(items.elementAt(i) instanceof Form) {
					if(((Form)items.elementAt(i)).forward(item)) {
						if(selected != null) {
							owner.form.setLastItem((itemIndex << 8) | selected.group);
						} else {
							owner.form.setLastItem(itemIndex);
						}

						return true;
					}
				} else if(item instanceof GroupEntry) {
					if(items.elementAt(i) instanceof ItemGroup) {
						if(((ItemGroup)items.elementAt(i)).add((GroupEntry)item)) {
							if(selected != null) {
								owner.form.setLastItem((itemIndex << 8) | selected.group);
							} else {
								owner.form.setLastItem(itemIndex);
							}

							return true;
						}
					}
				}
			}		
		}

		return false;
	}

	public final int getTitleHeight() {
		if(selected != null) {
			return Form.titleHeight;
		}

		return Form.titleHeight;
	}

	public final void layout() {
		Form f = owner.form;

		if(selected != null) {
			if(selected.getMode() != 0) {
				selected.setRect(owner.form.rect);
				selected.rect.height = getTitleHeight();
				selected.setClip(selected.rect);
			}
		}

		yOffset = (f.titleBar != null ? f.titleBar.rect.height : 0) + (selected == null ? 0 : getTitleHeight());

		int x = f.rect.x;
		int y = f.rect.y + yOffset;

		if(f.isDialog) {			
			bounds.set(f.dialogRect);
		} else if(f.parent == null) {
			bounds.set(x, y, f.viewport.width, f.viewport.height - yOffset - (f.hasOwnSoftKeys() ? Form.softKeyHeight : 0));
		} else if(f.scrollable) {
			bounds.set(f.viewport);
			bounds.y += yOffset;
			bounds.height -= yOffset;
		} else {
			bounds.set(f.viewport);
		}

		int lineHeight = 0;

		if(items != null) {
			Item lastItem = null;
			
			for(int i = 0; i < items.size(); i++) {
				boolean opened = false;
				
				Item item = (Item)items.elementAt(i);

				if(item instanceof TextItem && i < (items.size() - 1) && item.text != null && item.data != null
						&& item.text.compareTo("wep@autoAdd") == 0 && item.data.compareTo("wep@autoAdd") == 0) {
					items.removeElementAt(i);
					i--;
					continue;
				}

				if(item instanceof LineBreak && lastItem != null && lastItem.startsLine() && !lastItem.lineBreakAfter) {
					lastItem.lineBreakAfter = true;
					items.removeElementAt(i);

					i--;

					continue;
				}

				item.setClip(bounds);

				if(item instanceof Form) {
					opened = true;

					y += lineHeight;

					Form menu = (Form)item;

					if(menu != null) {
						if(menu.parent == null) {
							menu.flags = 512;
						} else if(menu.parent.parent == null && menu.parent.screen != null && menu.parent.screen.panels != null && menu.flags == 256) {
							for(int j = 0; j < menu.parent.screen.panels.size(); j++) {
								MenuPanel panel;
								Vector panelItems;

								if((panelItems = (panel = menu.parent.screen.getPanel(j)) != null ? panel.items : null) != null) {
									if(panelItems.size() > 0) {
										if(panelItems.elementAt(0) == menu) {
											menu.setArea(menu.parent.rect.x, menu.parent.rect.y + (menu.parent.titleBar != null ? menu.parent.titleBar.rect.height : 0), menu.parent.rect.width, menu.parent.rect.height - getTitleHeight() - (owner.form.hasOwnSoftKeys() ? Form.softKeyHeight : 0));
											menu.flags = 256;

											break;
										}
									}
								}
							}
						}

						if(menu.flags == 512 || menu.flags == 256) {

						} else {
							if(menu.rect.width > 0) {
								menu.setArea(menu.rect.x, y, menu.rect.width, -10000);
								menu.setClip(menu.rect);
							} else {
								menu.setArea(menu.parent.rect.x, y, menu.parent.rect.width - (menu.parent.scrollable ? Scrollbar.width : 0), -10000);
							}
							menu.flags = 1024;
						}
					}
				} else {
					x += 2;

					item.setBounds(x, y, -10000, -10000);

					if(item.startsLine()) {
						opened = true;
						x = f.rect.x + 2;
						y += lineHeight;

						if(item.flags == 2097152) {
							item.setBounds(f.rect.x + 2, y, f.rect.width - (f.scrollable ? Scrollbar.width : 0) - 2, -10000);
						} else {
							item.setBounds(x, y, f.rect.width - (f.scrollable ? Scrollbar.width : 0) - 4, -10000);
						}
					} else if(lastItem != null) {
						if(lastItem.endsLine()) {
							opened = true;
							x = f.rect.x + 2;
							y += lineHeight;

							item.setBounds(x, y, f.rect.width - (f.scrollable ? Scrollbar.width : 0) - 4, -10000);
						} else {
							item.gap = lineHeight;
						}
					}
				}

				item.layout();

				if(item instanceof TextItem || (item instanceof ItemGroup && item.flags == 1048576)) {
					boolean stacked;
					
					if(item instanceof TextItem) {
						stacked = ((TextItem)item).isWrapped();
					} else {
						stacked = ((ItemGroup)item).isWrapped();
					}

					if(stacked) {
						x = item.endX;
						y = item.endY - GameController.lineHeight;
						
						if(opened) {
							yOffset += lineHeight;
						}
						
						lineHeight = GameController.lineHeight;

						yOffset += item.rect.height - GameController.lineHeight;
					} else {
						x += item.rect.width;

						if(opened) {
							yOffset += lineHeight;
						}

						if(opened || lineHeight == 0)
							lineHeight = item.rect.height;
					}
				} else {
					if(opened) {
						yOffset += lineHeight;
					}

					if(opened || lineHeight == 0)
						lineHeight = item.rect.height;

					x += item.rect.width;
				}

				if(opened && lastItem != null) {
					if(lastItem instanceof ItemGroup && lastItem.flags == 1048576) {
						((ItemGroup)lastItem).setExpanded(true);
						lastItem.layout();
					}
				}

				lastItem = item;

				if(i == (items.size() - 1)) {
					yOffset += lineHeight;
				}
			}
		}

		if(owner != null) {
			int offset = 0;

			if(f.scrollable) {
				int y2;

				y2 = (f.titleBar != null ? f.titleBar.rect.height : 0) + (selected == null ? 0 : getTitleHeight());

				Scrollbar newScroller = new Scrollbar(f.viewport.x, f.viewport.y + y2, f.viewport.width, f.viewport.height - y2 - (f.hasOwnSoftKeys() ? Form.softKeyHeight : 0), 2, yOffset - y2);

				if(scroller != null) {
					offset = scroller.getPosition();

					if(owner.currentPanel == lastOffset) {
						offset = 0;
						scroller.setPosition(0);
					}

					if(offset >= 0) {
						// keep the relative position when only the content size changed
						if(newScroller.getTrackSize(false) == scroller.getTrackSize(false) && newScroller.getContentSize() != scroller.getContentSize()) {
							offset = (scroller.getOffset() * newScroller.getTrackSize(true)) / scroller.getContentSize();
							offset++;
						}

						if(offset < 0) offset = 0;
					}
				}

				newScroller.setPosition(offset);

				if(!newScroller.isValid()) {
					newScroller.setPosition(0);
				}

				scroller = null;

				if((yOffset - y2) > newScroller.area.height) {
					scroller = newScroller;
				}
			}
		}
	}

	public final void handleInput() {
		if(popup != null) {
			popup.update();

			if(popup.isDone()) {
				Actions.perform(popup.getResult());

				popup = null;
			}

			Form.dirty = true;

			return;
		}

		SoftMenu it;
		
		if(!GameController.overlayActive) {
			if(keys.pressed(131072) ||
				((GameController.ready && keys.pointer(1048576, 0)) &&
					((leftKeyRect != null && keys.tappedIn(leftKeyRect.x + (GameController.portrait ? 0 : (leftKeyRect.width - okWidth)), leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height)) ||
					(rightKeyRect != null && keys.tappedIn(rightKeyRect.x + (GameController.portrait ? 0 : (rightKeyRect.width - okWidth)), rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height))))) {
				it = menu;

				if(it == null) {
					it = fallbackMenu;
				}

				if(it != null && it.getLeft() != null) {
					if(!GameController.isLoading()) {
						if((it.getFlags() & 1) == 0) {
							if(popup == null) {
								if(GameController.portrait) {
									popup = new Popup(it, 0, 0, GameController.screenHeight - Form.softKeyHeight, new Rect(0, Form.titleHeight, GameController.screenWidth, (GameController.screenHeight - Form.titleHeight) - Form.softKeyHeight), 2, 0, 0, 0, -1, 1);
								} else {
									popup = new Popup(it, 0, (GameController.screenWidth) / 2, GameController.screenHeight - Form.softKeyHeight, new Rect(0, Form.titleHeight, GameController.screenWidth, (GameController.screenHeight - Form.titleHeight) - Form.softKeyHeight), 2, 0, 0, 0, -1, 1);
								}
							}
						} else {
							Actions.perform(it.getLeft());
						}
					}

					Form.dirty = true;
				}
			} else if((keys.pressed(262144) ||
				((GameController.ready && keys.pointer(1048576, 0)) &&
					((leftKeyRect != null && keys.tappedIn(Rect.centerX(leftKeyRect), GameController.portrait ? leftKeyRect.y : 0, leftKeyRect.width >> 1, leftKeyRect.height)) ||
					(rightKeyRect != null && keys.tappedIn(Rect.centerX(rightKeyRect), GameController.portrait ? rightKeyRect.y : 0, rightKeyRect.width >> 1, rightKeyRect.height)))))) {
				it = menu;

				if(it == null) {
					it = fallbackMenu;
				}

				if(it != null && it.getRight() != null && !GameController.isLoading()) {
					if((it.getFlags() & 2) == 0) {
						if(popup == null) {
							popup = new Popup(it, 1, (bounds.x + bounds.width) - 7, bounds.y + bounds.height, bounds, 2, 0, 0, 0, -1, 2);
						}
					} else {
						Actions.perform(it.getRight());
					}

					Form.dirty = true;
				}
			}			

			if(scroller != null) {
				scroller.update();
			}
		}

		if(!owner.isTitleFocused() || owner.panels.size() <= 0) {
			if(owner.form.hasFocus) {
				if(keys.pressed(32) || keys.repeated(32, 5) || keys.pressed(128) || keys.repeated(128, 5)) {
					if(scroller != null) {
						scroller.step();
					}
				}
			}
		}

		if(items != null) {
			if(!GameController.overlayActive && (cursor < 0 || cursor >= items.size()) && owner.form.hasFocus) {
				if(keys.pressed(2) || keys.repeated(2, 5) || keys.pressed(4096) || keys.repeated(4096, 5)) {
					if(owner.isTitleFocused()) {
						if(enterFocus(2, false, null)) {
							owner.setTitleFocused(false);
						}
					} else {
						if(!owner.focusTitle(true, false)) {
							enterFocus(2, false, null);
						}
					}
				}

				if(!owner.form.isTopLocked()) {
					if(keys.pressed(1) || keys.repeated(1, 5) || keys.pressed(64) || keys.repeated(64, 5)) {
						enterFocus(1, false, null);
					}
				} else {
					if(owner.form.parent == null) {
						if(scroller != null) {
							if(scroller.getPosition() > 0) {
								if(keys.pressed(1) || keys.repeated(1, 5) || keys.pressed(64) || keys.repeated(64, 5)) {
									enterFocus(1, false, null);
								}
							}
						}
					}
				}

				if(!Form.dirty) {
					for(int i = 0; i < items.size(); i++) {
						if(items.elementAt(i) != null) {
							((Item)items.elementAt(i)).update();
						}
					}
				}
			} else {
				if(!Form.dirty) {
					for(int i = 0; i < items.size(); i++) {
						if(items.elementAt(i) != null) {
							((Item)items.elementAt(i)).update();
						}
					}
				}
				
				if(!Form.dirty && !GameController.overlayActive && owner.form.hasFocus) {	
					if((keys.pressed(1) || keys.repeated(1, 5) || keys.pressed(64) || keys.repeated(64, 5)) && cursor >= 0) {
						moveFocus(4, false, null, false);
					}

					if((keys.pressed(2) || keys.repeated(2, 5) || keys.pressed(4096) || keys.repeated(4096, 5)) && cursor < items.size()) {
						moveFocus(8, false, null, false);
					}

					if(keys.pressed(4) || keys.repeated(4, 5) || keys.pressed(256) || keys.repeated(256, 5)) {
						if(owner.form.isDialog) {
						} else {
							owner.setTitleFocused(true);
							owner.updateFocus();
						}
					}

					if(keys.pressed(8) || keys.repeated(8, 5) || keys.pressed(1024) || keys.repeated(1024, 5)) {
						if(!owner.form.isDialog) {
							owner.setTitleFocused(true);
							owner.updateFocus();
						}

						items.size();
					}
				}
			}
		}
	}

	private boolean moveFocus(int direction, boolean doNotSelect, Rect prevSelected, boolean prevSet) {
		if(items != null) {
			int qualifier = 0;
			int oldCursor = cursor;
			if(direction == 1 || direction == 4) qualifier = -1;
			else if(direction == 2 || direction == 8) qualifier = 1;
			cursor += qualifier;		

			boolean prevDoNotSelect = false;
			Rect prevRect = null;
			boolean atLeftEdge = false;
			int lastCursor = -1;
			int alignCursor = -1;
			Rect prevEdge = null;

			if(!prevSet && lastFocus >= 0 && lastFocus < items.size()) {
				if(direction == 1 || direction == 2) {
					prevRect = ((Item)items.elementAt(lastFocus)).getFocusRect(direction);
				}

				prevDoNotSelect = ((Item)items.elementAt(lastFocus)).isQuiet();
			}

			if(prevSet) {
				prevDoNotSelect = doNotSelect;
				prevRect = prevSelected;
			}

			do {
				boolean lastNeeded = false;

				if(cursor >= 0 && cursor < items.size()) {
					Item item = (Item)items.elementAt(cursor);
					Rect currentRect;

					if(direction == 1) {
						currentRect = item.getFocusRect(2);
					} else {
						currentRect = item.getFocusRect(1);
					}

					if(!atLeftEdge && prevRect != null) {
						if(isNear(currentRect, prevRect, GameController.lineHeight)) {
							currentRect = item.getFocusRect(direction);
						}
					} else {
						if(atLeftEdge && prevEdge != null && !isNear(currentRect, prevEdge, GameController.lineHeight)) {
							Rect itemRect = item.getFocusRect(direction);

							if(isNear(itemRect, prevEdge, GameController.lineHeight)) {
								currentRect = itemRect;
							}
						}
					}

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

											item = (Item)items.elementAt(cursor);

											break;
										}

										Item check;

										if((check = (Item)items.elementAt(i)).isFocusable()) {
											Rect checkRect;

											if(i == lastCursor) {
												checkRect = prevEdge;
											} else {
												if(direction == 1) {
													checkRect = check.getFocusRect(2);
												} else {
													checkRect = check.getFocusRect(1);
												}

												if(!isNear(prevEdge, checkRect, GameController.lineHeight)) {
													checkRect = check.getFocusRect(direction);
												}
											}

											int dist = minDist;

											Rect a = prevRect;

											Rect b = checkRect;
											
											if(a != null) {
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

									item = (Item)items.elementAt(cursor);
								}

								lastNeeded = false;
							}
						}
					}

					if(!lastNeeded) {
						if(item.isFocusable()) {
							if(item.takeFocus(direction, prevDoNotSelect, prevRect)) {
								Form.dirty = true;
								if(!prevSet && lastFocus >= 0 && lastFocus < items.size()) {
									((Item)items.elementAt(lastFocus)).setHighlighted(false);
								}
								lastFocus = cursor;

								return true;
							}

							cursor = oldCursor;
							if(scroller != null) {
								if(!prevDoNotSelect) {
									Form.dirty = GameController.soundEnabled = owner.form.scrollEdge(false, false);
								}

								scroller.step();
							} else {
								owner.form.onEdgeReached(owner.form.index, prevDoNotSelect);
							}

							return false;
						}
					}				
				}

				if(cursor >= 0 && cursor < items.size()) {
					cursor = cursor + qualifier;
				}

				if(cursor < 0) {
					if(scroller != null && scroller.getPosition() > 0) {
						if(!prevDoNotSelect) {
							Form.dirty = GameController.soundEnabled = owner.form.scrollEdge(false, false);
						}

						scroller.step();
					}

					if((scroller != null && scroller.getPosition() == 0) || scroller == null) {
						if(owner.form.wrapsFocus) {
							if(owner.focusTitle(true, prevDoNotSelect)) {
								Form.dirty = true;
								if(!prevSet && lastFocus >= 0 && lastFocus < items.size()) {
									((Item)items.elementAt(lastFocus)).setHighlighted(false);
								}
								lastFocus = cursor;
						
								return true;
							}

							cursor = oldCursor;
							if(scroller != null) {
								if(!prevDoNotSelect) {
									Form.dirty = GameController.soundEnabled = owner.form.scrollEdge(false, false);
								}

								scroller.step();
							} else {
								owner.form.onEdgeReached(owner.form.index, prevDoNotSelect);
							}
							return false;
						}
					}

					cursor = oldCursor;

					return false;
				}
			} while(cursor < items.size());

			if(owner.form.isDialog) {
				cursor -= lastFocus;

				owner.form.closeDialog();

				owner.form.setDialogOpen(false);
			}

			cursor = oldCursor;
			if(scroller != null) {
				if(!prevDoNotSelect) {
					Form.dirty = GameController.soundEnabled = owner.form.scrollEdge(false, true);
				}

				scroller.step();
			}

			return false;
		}

		return false;
	}

	private static boolean isNear(Rect a, Rect b, int tolerance) {
		return a.y == b.y || a.y + a.height == b.y + b.height || a.height <= tolerance && b.height <= tolerance && Math.abs((a.y + (a.height >> 1)) - (b.y + (b.height >> 1))) <= (tolerance >> 1);
	}

	private static boolean isVisibleIn(Rect r, Rect region) {
		return region == null || region.x + (region.width >> 1) >= r.x && region.x + (region.width >> 1) <= r.x + r.width;
	}

	public final void paint(Surface graphics, int relX, int relY) {
		Form e;
		
		if((e = owner.form).parent == null) {
			menuDrawn = false;
		} else {
			if(lastFocus == -1 && cursor == -1 && items != null && items.size() > 0) {
				for(int i = 0; i < items.size(); i++) {
					Item item;

					if((item = (Item)items.elementAt(i)).defaultFocus) {
						item.focused = true;
						lastFocus = i;
						cursor = i;

						break;
					}
				}
			}
		}

		if(e.hasBackground()) {
			if(bounds.width > 0) {
				scratch.set(bounds.x - 3, bounds.y, bounds.width + 6, bounds.height + 3);
				Painter.fillPanel(graphics, scratch, true, Theme.colors[9][0], true, Theme.colors[9][1], true, true, 0, scratch);
			}
		}

		if(items != null) {
			for(int i = 0; i < items.size(); i++) {	
				if(scroller != null) {
					((Item)items.elementAt(i)).paint(graphics, scroller.getPosition(), relY);
				} else {
					((Item)items.elementAt(i)).paint(graphics, relX, relY);
				}
			}
		}

		SoftMenu it;

		if(!e.hasOwnSoftKeys() && (e.parent == null || !e.parent.hasOwnSoftKeys())) {
			rightKeyRect = new Rect();
			rightKeyRect.set(2, GameController.screenHeight - Form.softKeyHeight, GameController.screenWidth - 4, Form.softKeyHeight + 2);

			it = menu;
			if(it == null) {
				it = fallbackMenu;
			}			

			if((it != null && it.getLeft() != null) || GameController.overlayActive) {
				okWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().label);
				if(okWidth < (GameController.screenWidth / 3)) {
					okWidth = (GameController.screenWidth / 3);
				}

				if(!GameController.isLoading()) {
					if(GameController.portrait) {
						scratch.set(rightKeyRect.x, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height);
						Painter.drawText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().label, Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					} else {
						scratch.set(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height);
						Painter.drawText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().label, Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					}
				}
			}

			if((it != null && it.getRight() != null) || GameController.overlayActive) {
				cancelWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : it.getRight().label);

				if(!GameController.isLoading()) {
					if(GameController.portrait) {
						Painter.drawText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : it.getRight().label, Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					} else {
						rightKeyRect.y = 0;
						Painter.drawText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : it.getRight().label, Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
						rightKeyRect.y = GameController.screenHeight - Form.softKeyHeight;
					}
				} else {
					cancelWidth = GameController.fontFooter.stringWidth(LocalizedText.lookup("|:menu_cancel"));

					if(GameController.portrait) {
						Painter.drawText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), LocalizedText.lookup("|:menu_cancel"), Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
					} else {
						rightKeyRect.y = 0;
						Painter.drawText(graphics, new Rect(rightKeyRect.x + (rightKeyRect.width) / 2, rightKeyRect.y, rightKeyRect.width >> 1, rightKeyRect.height), LocalizedText.lookup("|:menu_cancel"), Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, rightKeyRect);
						rightKeyRect.y = GameController.screenHeight - Form.softKeyHeight;
					}
				}
			}

			leftKeyRect = null;
		} else if(!menuDrawn) {
			if(e.parent != null) {
				e = e.parent;
			}

			leftKeyRect = new Rect();
			leftKeyRect.set(e.viewport);
			leftKeyRect.y = e.viewport.y + e.viewport.height - Form.softKeyHeight;
			leftKeyRect.height = Form.softKeyHeight + 2;

			Painter.drawBar(graphics, Theme.colors[10][1], Theme.colors[10][2], leftKeyRect, false, false, true, 16777215, true, e.viewport);
			Painter.drawLine(graphics, Rect.centerX(leftKeyRect), leftKeyRect.y, Rect.centerX(leftKeyRect), leftKeyRect.y + leftKeyRect.height, 0, true, leftKeyRect);
			Painter.drawLine(graphics, Rect.centerX(leftKeyRect) + 1, leftKeyRect.y, Rect.centerX(leftKeyRect) + 1, leftKeyRect.y + leftKeyRect.height, 16777215, true, leftKeyRect);

			leftKeyRect.x += 2;
			leftKeyRect.width -= 4;

			it = menu;
			if(it == null) {
				it = fallbackMenu;
			}

			if(!e.hideSoftKeys) {
				if((it != null && it.getLeft() != null) || GameController.overlayActive) {
					okWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : "" + it.getLeft().label);
					if(okWidth < (GameController.screenWidth / 3)) {
						okWidth = (GameController.screenWidth / 3);
					}

					if(e.showsSoftKeys() && !GameController.isLoading()) {
						if(GameController.portrait) {
							scratch.set(leftKeyRect.x, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							Painter.drawText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().label, Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.viewport);
						} else {
							scratch.set(leftKeyRect.x + (leftKeyRect.width) / 2, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							Painter.drawText(graphics, scratch, GameController.overlayActive ? LocalizedText.lookup("|:menu_ok") : it.getLeft().label, Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.viewport);
						}
					}

					menuDrawn = true;
				}

				if((it != null && it.getRight() != null) || GameController.overlayActive) {
					cancelWidth = GameController.fontFooter.stringWidth(GameController.overlayActive ? LocalizedText.lookup("|:menu_cancel") : "" + it.getRight().label);

					if(e.showsSoftKeys() && GameController.isLoading()) {
						cancelWidth = GameController.fontFooter.stringWidth(LocalizedText.lookup("|:menu_cancel"));

						if(GameController.portrait) {
							scratch.set(leftKeyRect.x + (leftKeyRect.width) / 2, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							Painter.drawText(graphics, scratch, LocalizedText.lookup("|:menu_cancel"), Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.viewport);
						} else {
							leftKeyRect.y = 0;
							scratch.set(leftKeyRect.x + (leftKeyRect.width) / 2, leftKeyRect.y, leftKeyRect.width >> 1, leftKeyRect.height);
							Painter.drawText(graphics, scratch, LocalizedText.lookup("|:menu_cancel"), Theme.colors[1][5], GameController.footerFont, 36, false, 0, false, 0, true, e.viewport);
							leftKeyRect.y = e.viewport.y + e.viewport.height - Form.softKeyHeight;
						}
					}

					menuDrawn = true;
				}
			}

			leftKeyRect.x -= 2;
			leftKeyRect.width += 4;
		}

		if(deferredItems != null) {
			if(deferredItems.size() > 0) {
				AnimatedItem sprite;

				if((sprite = (AnimatedItem)deferredItems.elementAt(0)).getFrames() == 0) {
					deferredItems.removeElementAt(0);
				} else {
					sprite.paint(graphics, 0, relY);
				}
			}
		}

		if(popup != null) {
			GameController.setOverlay(popup);
		}
	}

	public final HeaderItem getSelectedItem() {
		return selected;
	}

	public final Scrollbar getScroller() {
		return scroller;
	}

	public final int getYOffset() {
		return yOffset;
	}

	public final boolean hasFocusableItems() {
		if(selected != null) {
			return true;
		} else {
			if(items != null) {
				for(int i = 0; i < items.size(); i++) {
					Item ti = (Item)items.elementAt(i);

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

	public final boolean stepScroller(boolean keyRepeat) {
		if(scroller != null) {
			if(!keyRepeat) {
				Form.dirty = GameController.soundEnabled = owner.form.scrollEdge(false, true);
			}

			scroller.step();

			return true;
		}

		return false;
	}

	public final boolean setScrollerDragging(boolean keyRepeat) {
		if(scroller != null) {
			scroller.setDragging(keyRepeat);

			return true;
		}

		return false;
	}

	public final void clearHighlights() {
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				Item ti = (Item)items.elementAt(i);
				ti.setHighlighted(false);
			}

			if(owner.form.isDialog) {
				lastFocus = cursor = -1;
			}
		} else {
			return;
		}
	}

	public final void setCursorHighlighted(boolean keyRepeat) {
		if(items != null) {
			if(cursor >= 0 && cursor < items.size()) {
				Item ti = (Item)items.elementAt(cursor);				

				if(ti.isFocusable()) {
					ti.setHighlighted(keyRepeat);
				}
			}
		}
	}

	public final boolean enterFocus(int direction, boolean doNotPlaySound, Rect prevRect) {
		if(items != null) {
			if(direction == 1) {
				cursor = items.size();
			} else if(direction == 2) {
				cursor = -1;
			}

			return moveFocus(direction, doNotPlaySound, prevRect, prevRect != null ? true : false);
		}

		return false;
	}

	public final boolean isCursorItemActivated() {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((Item)items.elementAt(cursor)).isActivated();
		}

		return false;
	}

	public final boolean isCursorItemQuiet() {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((Item)items.elementAt(cursor)).isQuiet();
		}

		return false;
	}

	public final boolean focusFirstItem(boolean highlight) {
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				Item item;

				if((item = (Item)items.elementAt(i)).acceptFocus(highlight)) {
					item.focused = highlight;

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

	public final Rect getFocusRect(int direction) {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((Item)items.elementAt(cursor)).getFocusRect(direction);
		}

		return owner.form.rect;
	}

	public final Popup getPopup() {
		return popup;
	}

	public final boolean isCursorItemFocused() {
		if(items != null && cursor >= 0 && cursor < items.size()) {
			return ((Item)items.elementAt(cursor)).focused;
		}

		return false;
	}

	public final boolean hasSoftMenu() {
		if(fallbackMenu == null) {
			if(items != null) {
				for(int i = 0; i < items.size(); i++) {
					if(items.elementAt(i) instanceof Form) {
						if(((Form)items.elementAt(i)).hasSoftMenu()) {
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

	public final SoftMenu findMenu(int touch) {
		if(menus != null) {
			for(int i = 0; i < menus.size(); i++) {
				SoftMenu m;
				
				if((m = (SoftMenu)menus.elementAt(i)).getSource().getId() == touch) {
					return m;
				}
			}

			return null;
		}

		return null;
	}

	public final boolean focusDefaultItem(boolean lastItem) {
		if(items != null) {
			if(items.size() > 0) {
				if(items.elementAt(0) instanceof Form) {
					Form menu;

					if((menu = (Form)items.elementAt(0)).scrollable) {
						if(menu.scrollEdge(lastItem, false)) {
							if(lastItem) {
								lastFocus = cursor = 0;
							}
						
							return true;
						}
					}
				}

				for(int i = 0; i < items.size(); i++) {
					Item item;

					if((item = (Item)items.elementAt(i)).defaultFocus) {
						if(item.acceptFocus(lastItem)) {
							item.focused = lastItem;

							if(lastItem) {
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

	public final boolean checkActiveId(int id, boolean active) {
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

	public final void focusItem(Item item) {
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

	public final boolean isLastItem(Item item) {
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

	public final Item getFirstItem() {
		if(items != null) {
			if(items.size() > 0) {
				return (Item)items.elementAt(0);
			}

			return null;
		} else {
			return null;
		}
	}

	public final int getGroup() {
		if(selected != null) {
			return selected.group;
		}

		Item firstItem;

		if((firstItem = getFirstItem()) != null) {
			return firstItem.group;
		}

		return -1;
	}
}
