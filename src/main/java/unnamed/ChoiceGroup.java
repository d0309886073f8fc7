/*
 * ChoiceGroup lays out its Choice entries in one of three modes chosen by depth. In 262144 and
 * 524288 they stack vertically under an optional title. In 1048576 they collapse into one value
 * button that opens a PopupMenu built from the choices. addItem collects choices, and in the
 * 1048576 mode it widens minWidth. update rebuilds the geometry and the button, and paint draws
 * with scroll offsets. layout runs each frame, skips while Container.busy is set, and sets that
 * flag once it consumes input.
 */
package unnamed;

import java.util.Vector;

public final class ChoiceGroup extends BaseWidget {
	private Object valueIcon;
	private String valueCaption;
	private Vector items;
	private Item pendingItem;
	private TextButton valueButton;
	private SoftMenu dropdownSource;
	private int titleWidth;
	private int panelX;
	private int panelWidth;
	private boolean wrapped;
	private int itemWidth;
	private int minWidth;
	private PopupMenu dropdown;
	private MenuItem titleBar;
	private Item currentItem;
	private int selectedIndex;
	private boolean pendingRecalc;

	/**
	 * Returns true in every mode except 1048576; isPressable uses the same test.
	 */
	public final boolean isFocusable() {
		if (depth != 1048576) {
			return true;
		}
		return false;
	}

	/**
	 * The flag is not read. minWidth becomes the parent width minus the button's offset inside the
	 * parent and 9 more pixels. Example: a parent at x 10 with width 200 and a button at x 60 give
	 * 200 - (50 + 9) = 141.
	 */
	public final void setBoundsWidth(boolean flag) {
		if (parentPanel != null) {
			minWidth = parentPanel.bounds.width;
			if (valueButton != null) {
				minWidth -= valueButton.bounds.x - parentPanel.bounds.x + 8 + 1;
			}
		}
	}
	
	public final boolean isPressable() {
		if (depth != 1048576) {
			return true;
		}
		return false;
	}

	/**
	 * Height is rebuilt from zero on every call rather than accumulated, and a new title bar and
	 * value button replace the old ones.
	 */
	public final void update() {
		bounds.height = 0;
		if (itemWidth != 0) {
			itemWidth = 0;
		}
		if (parentPanel != null) {
			panelX = parentPanel.bounds.x;
			// The usable panel width leaves out getFlagsHigh() from the parent width.
			panelWidth = parentPanel.bounds.width - getFlagsHigh();
		}
		if (subtitle != null) {
			titleBar = new MenuItem(null, null, null, subtitle, null, null, textFont);
			titleBar.setRect(bounds.x, bounds.y, bounds.width, 0);
			titleBar.setTouchBounds(touchBounds);
			titleBar.setSize(panelX, panelWidth);
			titleBar.update();
			bounds.height += titleBar.bounds.height;
		}
		switch (depth) {
		case 262144:
		case 524288:
			if (items != null) {
				for (int index = 0; index < items.size(); index++) {
					Choice choice = (Choice) items.elementAt(index);
					// Each choice is inset 2 pixels on both sides and placed at the running
					// height. The height it ends up with is then added to the total.
					choice.setRect(bounds.x + 2, bounds.y + bounds.height, bounds.width - 4, -1);
					choice.setDepth(depth);
					choice.setTouchBounds(touchBounds);
					choice.update();
					bounds.height += choice.bounds.height;
				}
			}
			break;
		case 1048576:
			SoftMenu region = new SoftMenu();
			int buttonX;
			int buttonY;
			if (items != null) {
				int index = 0;
				while (index < items.size()) {
					Choice choice = (Choice) items.elementAt(index);
					// Each Choice is mirrored as an Item in a new SoftMenu. A checked choice sets
					// currentItem, the icon and the caption; if several are checked, the last one
					// wins.
					Item entry = new Item(choice.data, null, choice.text, 0, 0, null, flags, -1, choice.widgetId, 32768, 10, 0, 0);
					region.add(entry);
					if (choice.isChecked()) {
						currentItem = entry;
						setValue(choice.data);
						setCaption(choice.text);
					}
					index++;
				}
				dropdownSource = region;
			}
			if (titleBar != null) {
				// With a title, the button starts 9 pixels in from the right edge of touchBounds.
				buttonX = touchBounds.x + touchBounds.width - 4 - 5;
				titleWidth = touchBounds.width;
			} else {
				buttonX = bounds.x;
			}
			// The button wraps to a new row at panelX + 2 only if it would pass the panel's right
			// edge minus 2 and it starts right of the panel's middle. Example: panelX 0, width
			// 240, buttonX 200 and minWidth 80 give 280 > 238 and 200 > 120, so it wraps. Then 2 +
			// 80 fits, so itemWidth stays 80.
			if (buttonX + minWidth > panelX + panelWidth - 2 && buttonX > panelX + (panelWidth >> 1)) {
				buttonX = panelX + 2;
				if (titleBar != null) {
					buttonY = titleBar.paddingTop;
				} else {
					buttonY = bounds.y + GameController.lineHeight;
					bounds.height += GameController.lineHeight;
				}
				// If the button is still too wide after wrapping, it is clamped to the panel width
				// less 4.
				if (buttonX + minWidth > panelX + panelWidth - 2) {
					itemWidth = panelWidth - 4;
				} else {
					itemWidth = minWidth;
				}
				bounds.height += GameController.lineHeight;
				wrapped = true;
			} else {
				itemWidth = minWidth;
				if (titleBar != null) {
					// When not wrapped, the button sits one line height above titleBar.paddingTop.
					// The wrapped case uses paddingTop itself, one line lower.
					buttonY = titleBar.paddingTop - GameController.lineHeight;
				} else {
					buttonY = bounds.y;
					bounds.height += GameController.lineHeight;
				}
			}
			valueButton = new TextButton(null, buttonX, buttonY, itemWidth, GameController.lineHeight, valueIcon, valueCaption, null, null, false, 7);
			valueButton.setTouchBounds(touchBounds);
			// When unwrapped, the width covers the title plus the button. When wrapped,
			// paddingLeft and paddingTop record the button's bottom-right corner.
			if (!wrapped) {
				bounds.width = itemWidth + titleWidth;
			} else {
				paddingLeft = buttonX + itemWidth;
				paddingTop = buttonY + GameController.lineHeight;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only choices with the same widgetId are accepted; any other gives false. In mode 1048576 the
	 * label width is the image width for an icon alone, lineHeight plus text width for icon and
	 * text, or the text width for text alone. minWidth then grows to that width plus lineHeight.
	 * Example: text width 50 and lineHeight 16 make minWidth at least 66.
	 */
	public final boolean addItem(Choice choice) {
		if (widgetId == choice.widgetId) {
			if (items == null) {
				items = new Vector();
			}
			items.addElement(choice);
			if (depth == 1048576) {
				pendingRecalc = true;
				int labelWidth = 0;
				if (choice.data != null && choice.text == null) {
					labelWidth = new ImageWrapper(choice.data).getWidth();
				} else if (choice.data != null && choice.text != null) {
					labelWidth = GameController.lineHeight + GameController.fontFooter.stringWidth(choice.text);
				} else if (choice.data == null && choice.text != null) {
					labelWidth = GameController.fontFooter.stringWidth(choice.text);
				}
				if (minWidth < labelWidth + GameController.lineHeight) {
					minWidth = labelWidth + GameController.lineHeight;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The icon is kept even before the button exists, so that update can pass it to the new
	 * button.
	 */
	private void setValue(Object value) {
		valueIcon = value;
		if (valueButton != null) {
			valueButton.setContent(value);
		}
	}

	/**
	 * A null caption is stored, but the button's existing subtitle is left as it was.
	 */
	private void setCaption(String caption) {
		valueCaption = caption;
		if (valueButton != null) {
			if (caption != null) {
				valueButton.subtitle = caption;
			}
		}
	}

	/**
	 * Bounds are shifted by the offsets for drawing and restored at the end. The offsets are also
	 * kept so layout can do hit tests in the same frame of reference.
	 */
	public final void paint(GraphicsWrapper graphics, int parentY, int parentX) {
		scrollOffset = parentY;
		horizontalScroll = parentX;
		bounds.y -= parentY;
		bounds.x -= parentX;
		switch (depth) {
		case 262144:
		case 524288:
			WidgetPainter.drawFrame(graphics, bounds, selected ? fillSelected : fillNormal, selected ? 255 : 0, selected ? borderSelected : borderNormal, selected ? 0xff00ff : 0, true, rounded, 0, touchBounds);
			if (titleBar != null) {
				titleBar.paint(graphics, parentY, parentX);
			}
			for (int index = 0; index < items.size(); ++index) {
				((Choice)items.elementAt(index)).paint(graphics, parentY, parentX);
			}
			break;
		case 1048576:
			if (titleBar != null) {
				titleBar.paint(graphics, parentY, parentX);
			}
			if (valueButton != null) {
				// The frame is one pixel left of and one pixel below the button, and one pixel
				// wider than itemWidth.
				Rect frame = new Rect(valueButton.bounds.x - parentX - 1, (valueButton.bounds.y + 1) - parentY, itemWidth + 1, GameController.lineHeight);
				WidgetPainter.drawFrame(graphics, frame, selected ? fillSelected : fillNormal, selected ? 255 : 0, selected ? borderSelected : borderNormal, selected ? 0xff00ff : 0, true, rounded, 0, touchBounds);
				valueButton.paint(graphics, parentY, parentX);
			}
			if (dropdown != null) {
				// An open dropdown is handed to GameController as the overlay on every paint.
				GameController.setOverlay(dropdown);
			}
			break;
		default:
			break;
		}
		bounds.y += parentY;
		bounds.x += parentX;
	}

	public final void layout() {
		if (Container.busy) {
			return;
		}
		// While a dropdown is open it takes all the input. It is reloaded once after choices were
		// added, then polled until it reports done.
		if (dropdown != null) {
			if (pendingRecalc) {
				dropdown.reload();
				pendingRecalc = false;
			}
			dropdown.processInput();
			if (dropdown.isDone()) {
				if (dropdown.getSelectedItem() != null) {
					currentItem = dropdown.getSelectedItem();
					pendingItem = dropdown.getActiveItem();
					// When the active item differs from the chosen one, its originX is lowered by
					// 1000 and it is posted as the pending event.
					if (currentItem != pendingItem) {
						pendingItem.originX -= 1000;
						ActionDispatcher.setPendingEvent(pendingItem);
					}
					pendingItem = null;
					if (currentItem != null) {
						setValue(currentItem.data);
						setCaption(currentItem.subtitle);
						if (depth == 1048576) {
							for (int index = 0; index < items.size(); index++) {
								Choice choice = (Choice) items.elementAt(index);
								// Choices are matched to the picked item by text, and two null
								// texts also match. So every choice with the same text becomes
								// checked.
								if ((choice.text != null && currentItem.subtitle != null && choice.text.compareTo(currentItem.subtitle) == 0) || (choice.text == null && currentItem.subtitle == null)) {
									choice.setChecked(true);
								} else {
									choice.setChecked(false);
								}
							}
						}
					}
				} else if (valueCaption != null && valueCaption.length() > 0) {
					// If the dropdown closed with no pick, currentItem is looked up again from the
					// shown caption.
					currentItem = dropdown.findItem(valueCaption);
				}
				dropdown = null;
				setFocusedState(false);
				if (valueButton != null) {
					valueButton.setHeld(true);
				}
			}
			// Busy is set on every frame the dropdown was open, including the frame it closes.
			Container.busy = true;
			return;
		}
		if (!GameController.overlayActive && GameController.ready && KeyInput.isTouchHeld(1048576, 0) && KeyInput.pressedIn(touchBounds)) {
			// Hit tests use bounds shifted by scrollOffset, which are restored below.
			bounds.y -= scrollOffset;
			if (KeyInput.pressedIn(bounds)) {
				// The first press attaches this widget to the parent panel and selects the first
				// choice.
				if (!selected && parentPanel != null) {
					parentPanel.release();
					parentPanel.attach(this);
					selected = true;
					if (items != null && items.size() > 0) {
						selectedIndex = 0;
						((Choice) items.elementAt(selectedIndex)).setSelected(true);
					}
				}
				if (items != null) {
					// no per-choice hit test is done, so hitIndex stays -1
					int hitIndex = -1;
					int index = 0;
					while (index < items.size()) {
						Choice choice = (Choice) items.elementAt(index);
						++index;
					}
					if (hitIndex >= 0) {
						for (int other = 0; other < items.size(); ++other) {
							((Choice) items.elementAt(other)).setSelected(false);
						}
						selectedIndex = hitIndex;
						((Choice) items.elementAt(selectedIndex)).setSelected(true);
					}
				}
				GameController.ready = false;
			}
			if (KeyInput.tapIn(bounds)) {
				if (depth == 1048576) {
					// The dropdown opens only when the tap falls inside the button's rectangle,
					// corrected by both scroll offsets.
					if (valueButton != null && KeyInput.tapIn(new Rect(valueButton.bounds.x - horizontalScroll, valueButton.bounds.y - scrollOffset, itemWidth, GameController.lineHeight))) {
						openDropdown();
					}
				} else if (items != null) {
					// no per-choice hit test is done, so hitIndex stays -1
					int hitIndex = -1;
					int index = 0;
					while (index < items.size()) {
						Choice choice = (Choice) items.elementAt(index);
						++index;
					}
					if (hitIndex >= 0) {
						// In mode 262144 every choice is unchecked before the toggle, which leaves
						// at most one checked. In 524288 each choice toggles on its own.
						if (depth == 262144) {
							for (int other = 0; other < items.size(); ++other) {
								((Choice) items.elementAt(other)).setChecked(false);
							}
						}
						((Choice) items.elementAt(hitIndex)).setChecked(!((Choice) items.elementAt(hitIndex)).isChecked());
					}
				}
			}
			bounds.y += scrollOffset;
		}
		if (selected && !GameController.overlayActive) {
			// Keys 2 or 4096 move the selection by +1 and keys 1 or 64 move it by -1. Keys 4, 256,
			// 8 and 1024 only set busy. In mode 1048576 none of these keys act.
			if (KeyInput.isKeyJustPressed(2) || KeyInput.isKeyHeld(2, 5) || KeyInput.isKeyJustPressed(4096) || KeyInput.isKeyHeld(4096, 5)) {
				if (depth != 1048576) {
					moveSelection(2);
					return;
				}
			} else if (KeyInput.isKeyJustPressed(1) || KeyInput.isKeyHeld(1, 5) || KeyInput.isKeyJustPressed(64) || KeyInput.isKeyHeld(64, 5)) {
				if (depth != 1048576) {
					moveSelection(1);
					return;
				}
			} else if (KeyInput.isKeyJustPressed(4) || KeyInput.isKeyHeld(4, 5) || KeyInput.isKeyJustPressed(256) || KeyInput.isKeyHeld(256, 5)) {
				if (depth != 1048576) {
					Container.busy = true;
					return;
				}
			} else if (KeyInput.isKeyJustPressed(8) || KeyInput.isKeyHeld(8, 5) || KeyInput.isKeyJustPressed(1024) || KeyInput.isKeyHeld(1024, 5)) {
				if (depth != 1048576) {
					Container.busy = true;
					return;
				}
			} else if (KeyInput.isKeyJustPressed(16) || KeyInput.isKeyJustPressed(512)) {
				switch (depth) {
				case 262144:
					// Only the choice at selectedIndex ends up checked.
					for (int index = 0; index < items.size(); ++index) {
						Choice choice = (Choice) items.elementAt(index);
						if (index == selectedIndex) {
							choice.setChecked(true);
						} else {
							choice.setChecked(false);
						}
					}
					Container.busy = true;
					break;
				case 524288:
					((Choice) items.elementAt(selectedIndex)).setChecked(!((Choice) items.elementAt(selectedIndex)).isChecked());
					Container.busy = true;
					break;
				case 1048576:
					openDropdown();
					Container.busy = true;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Does nothing if a dropdown is already open or no source was built. The popup opens at the
	 * button, one pixel up, corrected by scrollOffset, and itemWidth wide.
	 */
	private void openDropdown() {
		if (dropdown != null || dropdownSource == null) {
			return;
		}
		dropdown = new PopupMenu(dropdownSource, 2, valueButton.bounds.x, valueButton.bounds.y - 1 - scrollOffset, touchBounds, 1, 0, itemWidth, GameController.lineHeight + 2, 0, 0x20);
		setFocusedState(true);
		if (valueButton != null) {
			valueButton.setHeld(false);
		}
	}

	public final boolean isWrapped() {
		return wrapped;
	}

	/**
	 * Direction 1 maps to -1, direction 2 to +1, and anything else to 0. A move out of range
	 * restores the index: from index 0, direction 1 gives -1, which goes back to 0. If the old
	 * choice overlapped the view, the new one must fit in it completely. Otherwise the new one
	 * must at least overlap, or the scroller is locked and the index restored.
	 */
	private void moveSelection(int direction) {
		if (items == null) {
			return;
		}
		int effectiveDirection = 0;
		int oldSelectedIndex = selectedIndex;
		if (direction == 1) {
			effectiveDirection = -1;
		} else if (direction == 2) {
			effectiveDirection = 1;
		}
		boolean prevVisible = canDeselect();
		selectedIndex += effectiveDirection;
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			selectedIndex = oldSelectedIndex;
			return;
		}
		if (prevVisible) {
			if (!canSelect()) {
				parentPanel.setScrollerLocked(panelIndex, prevVisible);
				selectedIndex = oldSelectedIndex;
				return;
			}
		} else if (!canDeselect()) {
			// The result of trySelect is stored in both Container.busy and
			// GameController.soundEnabled.
			Container.busy = GameController.soundEnabled = parentPanel.trySelect(false, true);
			parentPanel.setScrollerLocked(panelIndex, prevVisible);
			selectedIndex = oldSelectedIndex;
			return;
		}
		((Choice) items.elementAt(selectedIndex)).setSelected(true);
		if (oldSelectedIndex >= 0 && oldSelectedIndex < items.size()) {
			((Choice) items.elementAt(oldSelectedIndex)).setSelected(false);
		}
		Container.busy = true;
	}

	/**
	 * Entering from direction 2 starts at the first choice, and from direction 1 at the last. It
	 * returns false for an empty list or when the target fails the check picked by prevVisible. It
	 * returns true when there are no items at all.
	 */
	public final boolean handleInput(int direction, boolean prevVisible, Rect rect) {
		if (items != null) {
			if (items.size() == 0) {
				return false;
			}
			if (depth != 1048576) {
				if (direction == 2) {
					selectedIndex = 0;
				} else if (direction == 1) {
					selectedIndex = items.size() - 1;
				}
			}
			if (prevVisible) {
				if (!canSelect()) {
					return false;
				}
			} else if (!canDeselect()) {
				return false;
			}
			selected = true;
			if (depth != 1048576) {
				((Choice) items.elementAt(selectedIndex)).setSelected(true);
			} else if (valueButton != null) {
				valueButton.setHeld(true);
			}
		}
		return true;
	}

	/**
	 * The state goes to the current choice, or to the value button's held state in mode 1048576.
	 */
	public final void setSelected(boolean flag) {
		if (items != null) {
			if (depth != 1048576) {
				if (selectedIndex >= 0 && selectedIndex < items.size()) {
					((Choice) items.elementAt(selectedIndex)).setSelected(flag);
				}
			} else if (valueButton != null) {
				valueButton.setHeld(flag);
			}
		}
		selected = flag;
	}

	/**
	 * The choice's rectangle is found by adding the heights of the title and every earlier choice.
	 * It passes only if it lies fully inside touchBounds vertically. An index out of range counts
	 * as passing.
	 */
	public final boolean canSelect() {
		if (depth != 1048576) {
			if (items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
				return true;
			}
			int yOffset = 0;
			for (int index = 0; index < selectedIndex; ++index) {
				Choice choice = (Choice) items.elementAt(index);
				yOffset += choice.bounds.height;
			}
			if (titleBar != null) {
				yOffset += titleBar.bounds.height;
			}
			if (!WidgetPainter.containsVertically(new Rect(bounds.x, bounds.y - scrollOffset + yOffset, bounds.width, ((Choice) items.elementAt(selectedIndex)).bounds.height), touchBounds)) {
				return false;
			}
		} else if (!WidgetPainter.containsVertically(new Rect(valueButton.bounds.x, valueButton.bounds.y - scrollOffset, itemWidth, GameController.lineHeight), touchBounds)) {
			return false;
		}
		return true;
	}

	/**
	 * Same geometry as canSelect, but a vertical overlap with touchBounds is enough.
	 */
	public final boolean canDeselect() {
		if (depth != 1048576) {
			if (items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
				return true;
			}
			int yOffset = 0;
			for (int index = 0; index < selectedIndex; ++index) {
				Choice choice = (Choice) items.elementAt(index);
				yOffset += choice.bounds.height;
			}
			if (titleBar != null) {
				yOffset += titleBar.bounds.height;
			}
			if (!WidgetPainter.overlapsVertically(new Rect(bounds.x, bounds.y - scrollOffset + yOffset, bounds.width, ((Choice) items.elementAt(selectedIndex)).bounds.height), touchBounds)) {
				return false;
			}
		} else if (!WidgetPainter.overlapsVertically(new Rect(valueButton.bounds.x, valueButton.bounds.y - scrollOffset, itemWidth, GameController.lineHeight), touchBounds)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false unless the group overlaps touchBounds. In the stacked modes it finds the first
	 * choice that overlaps and, when flag is set, moves the selection there.
	 */
	public final boolean tryScroll(boolean flag) {
		if (!WidgetPainter.overlapsVertically(new Rect(bounds.x, bounds.y - scrollOffset, bounds.width, bounds.height), touchBounds)) {
			return false;
		} else if (depth != 1048576) {
			if (items != null) {
				int yOffset = 0;
				if (titleBar != null) {
					yOffset += titleBar.bounds.height;
				}
				int index = 0;
				while (index < items.size()) {
					if (WidgetPainter.overlapsVertically(new Rect(bounds.x, bounds.y - scrollOffset + yOffset, bounds.width, ((Choice) items.elementAt(index)).bounds.height), touchBounds)) {
						if (flag) {
							if (selectedIndex != index && selectedIndex >= 0 && selectedIndex < items.size()) {
								((Choice) items.elementAt(selectedIndex)).setSelected(false);
							}
							selectedIndex = index;
							((Choice) items.elementAt(selectedIndex)).setSelected(true);
						}
						return true;
					}
					yOffset += ((Choice) items.elementAt(index)).bounds.height;
					++index;
				}
				return false;
			}
		} else if (WidgetPainter.overlapsVertically(new Rect(valueButton.bounds.x, valueButton.bounds.y - scrollOffset, itemWidth, GameController.lineHeight), touchBounds)) {
			return true;
		}
		return false;
	}

	/**
	 * When selected, this returns the selected choice's bounds. Otherwise index 1 gives the first
	 * choice and any other index gives the last. It falls back to the group's own bounds.
	 */
	public final Rect getBounds(int index) {
		if (depth != 1048576 && items != null) {
			if (selected) {
				if (selectedIndex >= 0 && selectedIndex < items.size()) {
					return ((Choice)items.elementAt(selectedIndex)).getBounds(index);
				}
			} else if (index == 1) {
				if (items.size() > 0) {
					return ((Choice)items.elementAt(0)).getBounds(index);
				}
			} else if (items.size() > 0) {
				return ((Choice)items.elementAt(items.size() - 1)).getBounds(index);
			}
		}
		return bounds;
	}

}
