/*
 * Manages a strip of tabs over menu panels for a Container. dispatch routes incoming widgets into
 * groups, one group per tab, and each group is a Vector of MenuPanel whose first enabled entry is
 * the one shown. update runs once per frame and turns taps on the strip, switching keys and
 * horizontal swipes into a new current index; otherwise it forwards input to the shown panel
 * unless Container.busy is set. paint works out which tabs fit the owner's width only after a
 * switch or reset, then draws the strip and the shown panel and records the tab hit rectangles
 * that update reads. Focus moves between the strip (the focused flag) and the shown panel's
 * content through the focus and visibility methods.
 */
package unnamed;

import java.util.Vector;

public final class ChatTabGroup
{
  /**
   * The Container these tabs belong to; its bounds, title bar, touchBounds, flags and depth drive
   * layout, painting and which widgets dispatch accepts.
   */
  protected Container owner = null;
  /**
   * One entry per tab, each entry a Vector of MenuPanel; it stays null until dispatch or
   * insertItem first runs, so readers check for null or go through getItem.
   */
  protected Vector items = null;
  /**
   * Position of the shown group in items; tab taps, switching keys and long swipes change it,
   * wrapping at both ends, and update clamps a negative value to 0.
   */
  public int index = 0;
  /**
   * The index shown before the last switch, or during a swipe the neighbour group painted beside
   * the current one; it is -1 while a held swipe has no horizontal movement.
   */
  private int previousIndex = 0;
  private boolean active = false;
  /**
   * Set by update when a swipe is released; paint overwrites it with the negated owner width when
   * it draws the neighbour panel.
   */
  private int scrollOffset = 0;
  /**
   * First and last tab indices drawn on the strip; paint recomputes them only while needsLayout is
   * set, and it also draws the tab after lastVisible when one exists.
   */
  private int firstVisible = 0;
  private int lastVisible = 0;
  /**
   * 4 after a move to a lower index and 8 after a move to a higher one; paint uses it to choose
   * which side of the strip keeps its tabs when it recomputes the range.
   */
  private int direction = 8;
  /**
   * Every switch and every reset sets it, and paint clears it once it has recomputed the visible
   * range and the current tab bounds, so layout runs once per change rather than every frame.
   */
  private boolean needsLayout = true;
  /**
   * x of the current tab as last painted; paint uses it to size the drawn current tab.
   */
  private int lastX = -1;
  private boolean locked = false;
  /**
   * True while the strip itself holds focus rather than the shown panel's content; the switching
   * keys in update act only while it is set, and paint copies it into the current header's held
   * state.
   */
  private boolean focused = false;
  private PopupMenu filter = null;
  private boolean visible = false;
  /**
   * Header of the shown panel, refreshed at the start of each paint; it is null when nothing is
   * shown or the shown panel has no header, and then paint skips the strip.
   */
  private TextButton currentItem = null;
  /**
   * Hit rectangles that paint rebuilds only when the list is empty, which is right after a
   * relayout cleared it; update reads them to map a press to a tab index.
   */
  private Vector visibleRects = new Vector();
  /**
   * Text area of the current tab; it is set only when the owner's depth is 256 and otherwise keeps
   * its previous value when paint draws the title into it.
   */
  private Rect scratchRect = new Rect();
  /**
   * True while a horizontal swipe is held; update then forces GameController.ready off on every
   * call, and paint draws the neighbour and current panels side by side instead of the normal
   * panel paint.
   */
  private boolean scrolling;
  /**
   * Scratch rectangles for the swipe area, strip area, tab frames and underline, reused on every
   * update and paint so no Rect is allocated per frame.
   */
  private Rect rowRect = new Rect();
  private Rect viewRect = new Rect();
  private Rect drawRect = new Rect();
  private Rect lineRect = new Rect();

  public ChatTabGroup(Container owner)
  {
    this.owner = owner;
  }

  /**
   * Routes a widget into a tab group and returns true once a group, new or existing, holds it.
   * Widgets whose flags equal the owner's are handled first: one owned by another id is offered to
   * every group, while one owned by this container becomes a new tab when its depth is 65536 and
   * otherwise goes to group 0. Anything not placed there is routed below only when the owner's
   * getFlagsLow is negative; every other case returns false.
   */
  public final boolean dispatch(BaseWidget widget)
  {
    // On first use the list is created, and a container with no parentPanel starts with the strip
    // focused so the first key press switches tabs rather than entering panel content.
    if (this.items == null) {
      this.items = new Vector();
      if (this.owner.parentPanel == null) {
        this.focused = true;
      }
    }
    if (this.owner != null) {
      if (this.owner.flags == widget.flags) {
        // A widget from a different owner is offered to each group in order without flag matching;
        // if no group takes it, control falls through to the owner-flag check below.
        if (widget.ownerId != this.owner.widgetId) {
          for (int i = 0; i < this.items.size(); i++) {
            if (tryDispatchAt(widget, i, false)) {
              return true;
            }
          }
        } else if (widget != null) {
          if (widget.depth == 65536) {
            // The widget is attached with the index the new group would have if appended;
            // insertItem may instead merge it into an existing group or place it earlier in the
            // sort order.
            widget.attach(this.owner, this.items.size());
            insertItem(new MenuPanel(this, widget));
            if ((this.owner.depth == 256) && (this.owner.parentPanel != null)) {
              this.owner.parentPanel.clearFallbackMenu(this.owner.flags);
            }
            this.owner.hasBorder = true;
            // Registers the group number shifted left by 8 and OR-ed with the widget flags: with
            // three groups and flags 5 the id is (2 << 8) | 5 = 517, which reset later splits back
            // into group 2 and flags 5.
            this.owner.registerId(this.items.size() - 1 << 8 | widget.flags);
            return true;
          }
          // A widget that is not a header needs a group to land in, so a header-less panel is
          // created as group 0 the first time one arrives.
          if (this.items.size() == 0) {
            insertItem(new MenuPanel(this, null));
          }
          tryDispatchAt(widget, 0, false);
          this.owner.registerId(this.items.size() - 1 << 8 | widget.flags);
          return true;
        }
      }
      // Second routing pass, taken only when the owner's getFlagsLow is negative; each group in
      // turn may replace, append or accept the widget, and the first success returns.
      if (this.owner.getFlagsLow() < 0) {
        try {
          for (int i = 0; i < this.items.size(); i++) {
            Vector group = (Vector)this.items.elementAt(i);
            if ((widget.depth == 65536) && (widget.widgetId == 0)) {
              String update = ResponseHandler.getParamValue(widget.caption, "update");
              boolean replace = false;
              if ((update != null) && (update.trim().compareTo("1") == 0)) {
                replace = true;
              }
              for (int j = 0; j < group.size(); j++) {
                MenuPanel panel = (MenuPanel)group.elementAt(j);
                // When update is 1, a header widget with widgetId 0 takes over the flags of the
                // panel that consumes its high flags, so the addItem check just below can then
                // match it against that panel's header.
                if (replace && (panel != null) && (panel.consumeId(widget.getFlagsHigh(), false))) {
                  if (panel.getHeader() != null) {
                    widget.flags = panel.getHeader().flags;
                  } else {
                    widget.flags = this.owner.flags;
                  }
                  widget.panelIndex = i;
                }
                if ((panel != null) && (panel.getHeader() != null) && (panel.getHeader().flags == widget.flags) && (panel.addItem(widget, i))) {
                  return true;
                }
              }
            }
            // Header widgets with widgetId 0 open a new panel inside the first group whose first
            // header shares their low flags; other groups are skipped.
            if ((widget.depth == 65536) && (widget.widgetId == 0) && (group.size() > 0)) {
              MenuPanel first = (MenuPanel)group.elementAt(0);
              if ((first != null) && (first.getHeader() != null) && (first.getHeader().getFlagsLow() != widget.getFlagsLow())) {
                continue;
              }
              if (first != null) {
                // trim the history, keeping chat-like entries
                while (group.size() > GameController.retryLimit) {
                  // Each pass removes at most the first removable entry; the loop ends once the
                  // group is within GameController.retryLimit or a pass removes nothing, so a
                  // group made only of kept entries can stay above the limit.
                  int size = group.size();
                  for (int j = 0; j < group.size(); j++) {
                    MenuPanel panel = (MenuPanel)group.elementAt(j);
                    String taskId;
                    if ((panel.getHeader() == null)
                        || ((taskId = ResponseHandler.getParamValue(panel.getHeader().caption, "taskID")) == null)
                        || ((taskId.toLowerCase().compareTo("chat") != 0) && (taskId.toLowerCase().compareTo("im") != 0)
                        && (taskId.toLowerCase().compareTo("mess") != 0))) {
                      group.removeElementAt(j);
                      break;
                    }
                  }
                  if (group.size() == size)
                    break;
                }
                // Every enabled panel is disabled here and the last one is remembered, so the new
                // panel added below becomes the only enabled one and getItem shows it.
                boolean accepted = false;
                int enabledIndex = -1;
                for (int j = 0; j < group.size(); j++) {
                  MenuPanel panel = (MenuPanel)group.elementAt(j);
                  if ((!accepted) && (panel.consumeId(widget.getFlagsHigh(), true))) {
                    accepted = true;
                  }
                  if (panel.enabled) {
                    panel.setEnabled(false);
                    enabledIndex = j;
                  }
                }
                // No panel consumed the widget's high flags, so the previously enabled panel is
                // restored and the widget is dropped while the method still reports success.
                if (!accepted) {
                  if ((enabledIndex >= 0) && (enabledIndex < group.size())) {
                    ((MenuPanel)group.elementAt(enabledIndex)).setEnabled(true);
                  }
                  return true;
                }
                // A new panel in the shown group moves focus back to the strip.
                if (this.index == i) {
                  this.focused = true;
                }
                widget.attach(this.owner, i);
                MenuPanel added = new MenuPanel(this, widget);
                added.setEnabled(true);
                group.addElement(added);
                return true;
              }
            }
            // Otherwise the widget is offered first to any panel in the group, then through flag
            // matching, before the loop moves on to the next group.
            if (tryDispatchAt(widget, i, false)) {
              return true;
            }
            if (tryDispatchAt(widget, i, true)) {
              return true;
            }
          }
        }
        catch (Exception e) {
        }
        // Any exception during the group scan ends it silently and control continues here. The
        // widget becomes a new tab if it has depth 65536 and is otherwise added to group 0; unlike
        // the first pass, the id is registered only when group 0 accepts it.
        if (widget != null) {
          if (widget.depth == 65536) {
            widget.attach(this.owner, this.items.size());
            insertItem(new MenuPanel(this, widget));
            this.owner.hasBorder = true;
            this.owner.registerId(this.items.size() - 1 << 8 | widget.flags);
            return true;
          }
          if (this.items.size() == 0) {
            insertItem(new MenuPanel(this, null));
          }
          if (tryDispatchAt(widget, 0, false)) {
            this.owner.registerId(this.items.size() - 1 << 8 | widget.flags);
            return true;
          }
        }
        return false;
      }
    }
    return false;
  }

  /**
   * Adds a panel to an existing group or as a new group. A panel with a header joins the group
   * whose first panel's header has the same flags and widgetId. It first trims that group's
   * history, and when the header caption sets update to 1 it replaces the entry with the same
   * ownerId and widgetId in place. Any other panel starts a new group placed by its getGroup key.
   */
  private void insertItem(MenuPanel panel)
  {
    if (panel == null) {
      return;
    }

    if (this.items == null) {
      this.items = new Vector();
    }
    if (panel.getHeader() != null) {
      for (int i = 0; i < this.items.size(); i++) {
        Vector group = (Vector)this.items.elementAt(i);
        MenuPanel first;
        if ((group.size() > 0) && ((first = (MenuPanel)group.elementAt(0)).getHeader() != null)
            && (first.getHeader().flags == panel.getHeader().flags)
            && (first.getHeader().widgetId == panel.getHeader().widgetId)) {
          // Same trimming as in dispatch, except that only entries with taskID chat or im are kept
          // here; each pass removes the first other entry, and the loop stops at the
          // GameController.retryLimit size or when a pass removes nothing.
          while (group.size() > GameController.retryLimit) {
            int size = group.size();
            for (int j = 0; j < group.size(); j++) {
              MenuPanel entry = (MenuPanel)group.elementAt(j);
              String taskId;
              if ((entry.getHeader() == null)
                  || ((taskId = ResponseHandler.getParamValue(entry.getHeader().caption, "taskID")) == null)
                  || ((taskId.toLowerCase().compareTo("chat") != 0) && (taskId.toLowerCase().compareTo("im") != 0))) {
                group.removeElementAt(j);
                break;
              }
            }
            if (group.size() == size)
              break;
          }

          // An update with no matching entry falls through to a plain append.
          String update = ResponseHandler.getParamValue(panel.getHeader().caption, "update");
          if ((update != null) && (update.trim().compareTo("1") == 0)) {
            for (int j = 0; j < group.size(); j++) {
              MenuPanel entry = (MenuPanel)group.elementAt(j);
              if ((entry.getHeader() != null) && (entry.getHeader().ownerId == panel.getHeader().ownerId)
                  && (entry.getHeader().widgetId == panel.getHeader().widgetId)) {
                group.setElementAt(panel, j);
                return;
              }
            }
          }
          group.addElement(panel);
          return;
        }
      }
    }
    // Example of the ordering: with first-panel keys 1, 3 and 3, a new key 2 goes in at index 1,
    // while a new key 3 finds no greater key and is appended, so equal keys keep arrival order;
    // only the low 16 bits of getGroup are compared.
    Vector group = new Vector();
    group.addElement(panel);
    boolean inserted = false;
    // groups are kept ordered by the low flags of their first panel
    for (int i = 0; i < this.items.size(); i++) {
      Vector other = (Vector)this.items.elementAt(i);
      if ((other.size() > 0) && ((((MenuPanel)other.elementAt(0)).getGroup() & 0xFFFF) > (panel.getGroup() & 0xFFFF))) {
        this.items.insertElementAt(group, i);
        inserted = true;
        break;
      }
    }

    if (!inserted)
      this.items.addElement(group);
  }

  /**
   * Offers a widget to one group and returns true when a panel's addItem accepts it, false for a
   * missing group index. Without matchFlags every panel is asked in order. With matchFlags the
   * scan stops at the first non-null panel that lacks a header or has different low flags, and a
   * panel gets the widget only after consumeId accepts its high flags; the widget then takes on
   * the header's flags.
   */
  private boolean tryDispatchAt(BaseWidget widget, int groupIndex, boolean matchFlags)
  {
    if ((this.items != null) && (this.items.size() > groupIndex)) {
      Vector group = (Vector)this.items.elementAt(groupIndex);
      if (!matchFlags) {
        for (int j = 0; j < group.size(); j++) {
          if (((MenuPanel)group.elementAt(j)).addItem(widget, groupIndex)) {
            return true;
          }
        }
        return false;
      }

      for (int j = 0; j < group.size(); j++) {
        MenuPanel panel = (MenuPanel)group.elementAt(j);
        if (panel == null) {
          continue;
        }
        if ((panel.getHeader() == null) || (panel.getHeader().getFlagsLow() != widget.getFlagsLow())) {
          return false;
        }

        if (panel.consumeId(widget.getFlagsHigh(), false)) {
          if (panel.getHeader() != null) {
            widget.flags = panel.getHeader().flags;
          }
          else {
            widget.flags = this.owner.flags;
          }
          if (panel.addItem(widget, groupIndex)) {
            return true;
          }
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Returns the shown panel of a group: the first enabled one, or, when none is enabled, the last
   * panel, which is enabled as a side effect so later calls find it directly. It returns null for
   * a null list, an out-of-range index or an empty group. Because of that side effect, paint and
   * the query methods can also change which panel is enabled.
   */
  public final MenuPanel getItem(int groupIndex)
  {
    if ((this.items != null) && (groupIndex >= 0) && (groupIndex < this.items.size())) {
      Vector group = (Vector)this.items.elementAt(groupIndex);
      if ((group != null) && (group.size() > 0)) {
        MenuPanel panel = null;
        for (int i = 0; i < group.size(); i++) {
          panel = (MenuPanel)group.elementAt(i);
          if (panel.enabled) {
            break;
          }
          panel = null;
        }

        // fall back to the newest panel when none is enabled
        if (panel == null) {
          panel = (MenuPanel)group.lastElement();
          panel.setEnabled(true);
        }
        return panel;
      }
      return null;
    }
    return null;
  }

  /**
   * Clears the fallback menu of the shown panel of the first group whose header flags equal id and
   * returns true; it returns false when no shown header matches, and hidden panels are never
   * checked.
   */
  public final boolean clearFallbackMenu(int id)
  {
    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        MenuPanel panel = getItem(i);
        if ((panel != null) && (panel.getHeader() != null) && (panel.getHeader().flags == id)) {
          panel.clearFallbackMenu();
          return true;
        }
      }
      return false;
    }

    return false;
  }

  /**
   * Forces a relayout on the next paint and marks the alert panel dirty. It then lays out the
   * panels named by the owner's recorded child ids and clears that record, so each id is acted on
   * once.
   */
  public final void reset()
  {
    this.needsLayout = true;
    if (GameController.alertPanel != null) {
      GameController.alertPanel.dirty = true;
    }
    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        if ((this.owner.childCount > 0) && (!this.owner.layoutAll)) {
          for (int j = 0; j < this.owner.childCount; j++) {
            // Each child id carries its group number in bits 8 to 15. A panel in that group is
            // laid out when its header flags equal the id with those bits cleared, or when it has
            // no header. Example: id 517 gives group (517 >> 8) & 0xFF = 2 and flags 517 & ~0xff00
            // = 5.
            if ((this.owner.childIds[j] >> 8 & 0xFF) == i) {
              Vector group = (Vector)this.items.elementAt(i);
              for (int k = 0; k < group.size(); k++) {
                MenuPanel panel = (MenuPanel)group.elementAt(k);
                // groupIndex is re-synced to the panel's current position, since insertions
                // earlier in items shift the later groups.
                panel.groupIndex = i;
                TextButton item = null;
                if ((panel != null) && ((item = panel.getHeader()) != null)) {
                  if (item.flags == (this.owner.childIds[j] & ~0xff00)) {
                    panel.layout();
                  }
                } else if (item == null) {
                  panel.layout();
                }
              }
            }
          }
        } else if (this.owner.layoutAll) {
          Vector group = (Vector)this.items.elementAt(i);
          for (int k = 0; k < group.size(); k++) {
            MenuPanel panel = (MenuPanel)group.elementAt(k);
            panel.groupIndex = i;
            if (panel != null) {
              panel.layout();
            }
          }
        }
      }
    }
    this.owner.childCount = 0;
    this.owner.childIds = null;
  }

  /**
   * Per-frame input handling for the strip. In order, it handles a press on a tab rectangle, the
   * switching and activation keys while the strip is focused, and a horizontal swipe over the
   * panel area. It ends by passing input to the shown panel unless a swipe consumed it or
   * Container.busy is set.
   */
  public final void update()
  {
    // With ready held off, the tap-selection block below stays idle until the swipe ends; the
    // swipe block still runs because it also accepts scrolling.
    if (this.scrolling) {
      GameController.ready = false;
    }

    if ((!GameController.isLoading()) && (GameController.ready) && (!GameController.overlayActive)
        && (KeyInput.isTouchHeld(1048576, 0))) {
      boolean searching = true;

      // The strip area is the owner's width less 2 pixels on each side, directly under the title
      // bar and one tabHeight tall; a press must fall inside both this area and a tab rectangle.
      this.viewRect.setRect(this.owner.bounds.x + 2, this.owner.bounds.y + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0), this.owner.bounds.width - 4, Container.tabHeight);

      // the first two rectangles are the side markers, tabs follow
      for (int i = 0; i < this.visibleRects.size(); i++) {
        Rect rect = (Rect)this.visibleRects.elementAt(i);
        if ((searching) && (i > 1) &&
          (KeyInput.pressedIn(rect)) && (KeyInput.pressedIn(this.viewRect))) {
          this.previousIndex = this.index;
          // Rectangle i maps to tab firstVisible + i - 2 because the two markers come first; for
          // example, with firstVisible 3 the rectangle at i = 2 selects tab 3.
          this.index = (this.firstVisible + i - 2);
          if (this.index != this.previousIndex) {
            if (this.previousIndex > this.index) {
              this.direction = 4;
            }
            else
            {
              this.direction = 8;
            }
          }
          this.needsLayout = true;
          this.owner.release();
          this.owner.attach(null);
          // After a tab is picked the strip holds focus, and clearing searching stops the loop at
          // the first hit.
          this.focused = true;
          searching = false;
        }

        if (!searching) {
          break;
        }
      }
    }

    if ((!GameController.overlayActive) && (this.items != null) && (this.items.size() > 0) && (this.owner.selected))
    {
      // A negative index is clamped to the first tab and the strip is focused.
      if (this.index < 0) {
        this.index = 0;
        this.focused = true;
      }

      MenuPanel current = getItem(this.index);

      // All key handling below is skipped while the shown panel has a popup.
      if (current.getPopup() == null) {
        if ((this.owner.selected) && (this.focused) && ((KeyInput.isKeyJustPressed(4)) || (KeyInput.isKeyHeld(4, 5)) || (KeyInput.isKeyJustPressed(256)) || (KeyInput.isKeyHeld(256, 5))))
        {
          this.previousIndex = this.index;
          // Key codes 4 or 256, pressed or held with repeat argument 5, step back one tab,
          // wrapping from 0 to the last group.
          this.index = ((this.index - 1 < 0) ? this.items.size() - 1 : this.index - 1);
          this.needsLayout = true;
          if (GameController.alertPanel != null) {
            GameController.alertPanel.dirty = true;
          }

          this.direction = 4;

          // Setting Container.busy stops the shown panel from also receiving this input at the end
          // of update; the owner is detached from its parent unless it has a fixed size.
          Container.busy = true;
          if ((!this.owner.sizeFixed) && (this.owner != null) && (this.owner.parentPanel != null)) {
            this.owner.parentPanel.detach(this.owner);
          }

          // Focus leaves the strip when the newly shown panel has focusable items, so the next
          // keys go to its content; otherwise the strip keeps focus.
          if (getItem(this.index).hasFocusableItems()) {
            this.focused = false;
          }
          else this.focused = true;

        }

        else if ((this.owner.selected) && (this.focused) && ((KeyInput.isKeyJustPressed(8)) || (KeyInput.isKeyHeld(8, 5)) || (KeyInput.isKeyJustPressed(1024)) || (KeyInput.isKeyHeld(1024, 5))))
        {
          this.previousIndex = this.index;
          // Key codes 8 or 1024 mirror the branch above, stepping forward and wrapping from the
          // last group to 0.
          this.index = ((this.index + 1 >= this.items.size()) ? 0 : this.index + 1);
          this.needsLayout = true;
          if (GameController.alertPanel != null) {
            GameController.alertPanel.dirty = true;
          }
          this.direction = 8;

          Container.busy = true;
          if ((!this.owner.sizeFixed) && (this.owner != null) && (this.owner.parentPanel != null)) {
            this.owner.parentPanel.detach(this.owner);
          }

          if (getItem(this.index).hasFocusableItems()) {
            this.focused = false;
          }
          else this.focused = true;

        }

        else if ((this.owner.selected) && (this.focused) && ((KeyInput.isKeyJustPressed(2)) || (KeyInput.isKeyHeld(2, 5)) || (KeyInput.isKeyJustPressed(4096)) || (KeyInput.isKeyHeld(4096, 5))))
        {
          // Key codes 2 or 4096 move focus into the shown panel through enterFocus with direction
          // 2, starting from the header bounds. The strip loses focus when that succeeds, and also
          // on failure when GameController.soundEnabled is set.
          if ((this.items != null) && (this.items.size() > 0) && (this.index >= 0) && (this.index < this.items.size()))
          {
            TextButton item = current.getHeader();

            if (current.enterFocus(2, current.getPopup() != null ? false : isFocusPartlyVisible(), item != null ? item.getBounds(0) : null))
            {
              this.focused = false;
              Container.busy = true;
            } else if (GameController.soundEnabled)
            {
              this.focused = false;
            }
          }
        } else if ((!this.owner.selected) || (!this.focused) ||
          ((!KeyInput.isKeyJustPressed(1)) && (!KeyInput.isKeyHeld(1, 5)) && (!KeyInput.isKeyJustPressed(64)) && (!KeyInput.isKeyHeld(64, 5))))
        {
          // This branch runs unless key codes 1 or 64 arrive while the strip is focused, so those
          // keys do nothing here; key codes 16 or 512 then hand the current header to
          // ActionDispatcher as the pending widget.
          TextButton item;
          if ((this.owner.selected) && (this.focused) && ((KeyInput.isKeyJustPressed(16)) || (KeyInput.isKeyJustPressed(512)))
              && (this.items != null) && (this.items.size() > 0) && (this.index >= 0) && (this.index < this.items.size())
              && ((item = current.getHeader()) != null))
          {
            // A header with non-positive originX and originY is handed over only for depth-1024
            // owners, and only when it has non-zero ownerId and widgetId and a non-blank curl
            // parameter. A header with either origin positive is always handed over, and
            // Container.busy is set in both cases.
            if ((item.originY <= 0) && (item.originX <= 0)) {
              String curl;
              if ((this.owner.depth == 1024) && (item.ownerId != 0) && (item.widgetId != 0)
                  && ((curl = ResponseHandler.getParamValue(item.caption, "curl")) != null) && (curl.trim().length() > 0)) {
                ActionDispatcher.setPendingWidget(item);
              }
            }
            else {
              ActionDispatcher.setPendingWidget(item);
            }

            Container.busy = true;
          }
        }
      }
    }

    // Only a horizontal swipe clears this, which keeps the shown panel from treating the gesture
    // as its own input.
    boolean passThrough = true;

    // Runs while ready or during a swipe, and only for containers that have a parent panel.
    if ((!GameController.isLoading()) && ((GameController.ready) || (this.scrolling)) && (!GameController.overlayActive) && (this.owner.parentPanel != null))
    {
      MenuPanel current = getItem(this.index);

      TextButton item = current.getHeader();
      if (((this.owner.parentPanel == null) && (item != null) && (item.getFlagsHigh() == 0) || (this.owner.parentPanel != null)) &&
        (KeyInput.isTouchHeld(1048576, 0))) {
        // The swipe area is the owner's touch area minus the shown panel's title height at the
        // top.
        this.rowRect.set(this.owner.touchBounds);

        this.rowRect.y += current.getTitleHeight();

        this.rowRect.height -= current.getTitleHeight();

        if (KeyInput.tapReleasedIn(this.rowRect)) {
          int dx = Math.abs(KeyInput.releaseX - KeyInput.touchStartX);

          int dy = Math.abs(KeyInput.releaseY - KeyInput.touchStartY);

          // A movement of 10 pixels or less on both axes counts as a tap and is left to the panel.
          if ((dx > 10) || (dy > 10)) {
            // slope scaled by 1024; flat enough means a horizontal swipe
            int slope = dx == 0 ? Integer.MAX_VALUE : (dy << 10) / dx;

            // The swipe counts as horizontal when dy * 1024 / dx is at most 591. With dx 100, dy
            // 50 gives 512 and switches tabs, while dy 60 gives 614 and passes through; dx 0 gives
            // Integer.MAX_VALUE and is never horizontal.
            if (slope <= 591) {
              passThrough = false;

              // While the touch is still held, previousIndex names the neighbour being dragged in:
              // dragging right shows the previous group and dragging left the next, each wrapping
              // at the ends.
              if (KeyInput.isKeyHeld(1048576, 0)) {
                this.scrolling = true;

                if (KeyInput.touchX > KeyInput.touchStartX) {
                  this.previousIndex = (this.index - 1 < 0 ? this.items.size() - 1 : this.index - 1);

                }
                else if (KeyInput.touchX < KeyInput.touchStartX) {
                  this.previousIndex = (this.index + 1 >= this.items.size() ? 0 : this.index + 1);

                }
                else
                {
                  this.previousIndex = -1;
                }
              }
              else if (KeyInput.isTouchClicked(1048576)) {
                this.scrolling = false;
                // On release, a drag under 20 pixels keeps the current index, records only the
                // neighbour and sets scrollOffset to the width left uncovered. A drag of 20 or
                // more switches the index toward the drag and sets scrollOffset to the distance.
                // Example: with width 240, a 15-pixel drag gives 225 and a 60-pixel drag gives 60.
                if (Math.abs(KeyInput.touchX - KeyInput.touchStartX) != 0) {
                  if (Math.abs(KeyInput.touchX - KeyInput.touchStartX) < 20)
                  {
                    if (KeyInput.touchX > KeyInput.touchStartX) {
                      this.previousIndex = (this.index - 1 < 0 ? this.items.size() - 1 : this.index - 1);

                      this.direction = 8;
                    }
                    if (KeyInput.touchX < KeyInput.touchStartX) {
                      this.previousIndex = (this.index + 1 >= this.items.size() ? 0 : this.index + 1);

                      this.direction = 4;
                    }
                    this.scrollOffset = (this.owner.bounds.width - Math.abs(KeyInput.touchStartX - KeyInput.touchX));
                  }
                  else
                  {
                    this.needsLayout = true;
                    this.previousIndex = this.index;
                    if (KeyInput.touchX > KeyInput.touchStartX) {
                      this.index = (this.index - 1 < 0 ? this.items.size() - 1 : this.index - 1);

                      this.direction = 4;
                    }
                    if (KeyInput.touchX < KeyInput.touchStartX) {
                      this.index = (this.index + 1 >= this.items.size() ? 0 : this.index + 1);

                      this.direction = 8;
                    }
                    this.scrollOffset = Math.abs(KeyInput.touchX - KeyInput.touchStartX);
                  }
                }
              }
            }
            else {
              passThrough = true;
            }
          }
        }
      }
    }

    MenuPanel current;
    // Input reaches the shown panel only when no swipe consumed it and Container.busy is clear.
    if ((passThrough) && (this.items != null) && (!Container.busy) && ((current = getItem(this.index)) != null)) {
      current.handleInput();
    }
  }

  /**
   * Returns the strip width of the tabs from the smaller to the larger index, inclusive. An icon
   * tab (header data set) counts as tabHeight and a text tab as its subtitle's string width, each
   * plus 8 of padding; indices outside items are skipped. Example: text tabs 30 and 40 pixels wide
   * give 30 + 8 + 40 + 8 = 86.
   */
  private int measureRange(int from, int to)
  {
    TextButton item = null;
    int total = 0;
    int low;
    int high;
    if (from < to) {
      low = from;
      high = to;
    } else {
      low = to;
      high = from;
    }
    for (int i = low; i <= high; i++) {
      if ((i < this.items.size()) && (i >= 0)) {
        MenuPanel panel = getItem(i);
        if (panel != null) {
          item = panel.getHeader();
        }
        if (item != null) {
          if (item.data != null) {
            total += Container.tabHeight;
          } else {
            total += item.fontMetrics.stringWidth(item.subtitle);
          }
          total += 8;
        }
      }
    }
    return total;
  }

  /**
   * Walks from start + step in direction step while the tabs from the walked index back to start +
   * step fit in space. It returns the farthest index that fitted, or start itself when the
   * neighbour alone is too wide, and the walk also stops at either end of items. Example: start 5,
   * step -1, space 90 and tabs 40 wide with padding: index 4 needs 40, index 3 needs 80 and index
   * 2 needs 120, so 3 is returned.
   */
  private int findEdge(int start, int step, int space)
  {
    int i;
    for (i = start + step; (i >= 0) && (i < this.items.size()) && (measureRange(i, start + step) <= space); i += step) {
    }
    return i - step;
  }

  /**
   * Draws the strip and the shown panel at the given offsets. When needsLayout is set, it first
   * chooses firstVisible and lastVisible so the current tab stays on screen, keeping the side it
   * was approached from, and it sets the current header's bounds. It then draws the tabs in that
   * range, the shown panel, any popup and, during a swipe, the neighbour panel. Hit rectangles for
   * update are gathered only on the first paint after a relayout.
   */
  public final void paint(GraphicsWrapper graphics, int offsetY, int offsetX)
  {
    if (this.items != null) {
      this.currentItem = null;
      PopupMenu overlay = null;
      // Usable strip width: the owner's width less 2 pixels on each side and 8 of leading inset.
      int available = this.owner.bounds.width - 4 - 8;
      for (int i = 0; i < this.items.size(); i++) {
        // The loop only locates the shown group; every other index is skipped, and the loop ends
        // after the shown one.
        if (this.index != i) {
          continue;
        }
        MenuPanel panel = getItem(i);
        if (panel != null) {
          this.currentItem = panel.getHeader();
          overlay = panel.getPopup();
        }
        if ((this.currentItem != null) && (this.needsLayout)) {
          // Clearing the hit rectangles here makes the drawing pass below collect fresh ones for
          // the new layout.
          this.visibleRects.removeAllElements();
          int itemWidth = this.currentItem.getContentSize() + 8;
          // A current tab wider than the strip is shown on its own, clipped to the available
          // width.
          if (available < itemWidth) {
            this.drawRect.setRect(this.owner.bounds.x + 2 + 8, this.owner.bounds.y + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
                available, Container.tabHeight - 4);
            this.currentItem.setBounds(this.drawRect);
            this.firstVisible = i;
            this.lastVisible = i;
          } else if (this.direction == 4) {
            if (this.index <= this.lastVisible) {
              if (available - itemWidth - (this.index == this.lastVisible ? 0 : measureRange(this.index + 1, this.lastVisible)) > 0) {
                this.firstVisible = findEdge(this.index, -1, available - itemWidth - (this.index == this.lastVisible ? 0 : measureRange(this.index + 1, this.lastVisible)));
              } else {
                this.firstVisible = this.index;
                this.lastVisible = findEdge(this.index, 1, available - itemWidth);
              }
            } else {
              this.lastVisible = this.index;
              this.firstVisible = findEdge(this.index, -1, available - itemWidth);
            }
          } else if (this.direction == 8) {
            if (this.index >= this.firstVisible) {
              if (available - itemWidth - (this.index == this.firstVisible ? 0 : measureRange(this.index - 1, this.firstVisible)) > 0) {
                this.lastVisible = findEdge(this.index, 1, available - itemWidth - (this.index == this.firstVisible ? 0 : measureRange(this.index - 1, this.firstVisible)));
              } else {
                this.firstVisible = findEdge(this.index, -1, available - itemWidth);
                this.lastVisible = this.index;
              }
            } else {
              this.firstVisible = this.index;
              this.lastVisible = findEdge(this.index, 1, available - itemWidth);
            }
          }
          this.needsLayout = false;
          // A range starting at 0 is widened right to use leftover space, and a range reaching the
          // last tab is clamped and widened left, so the strip fills from whichever end it
          // touches.
          if (this.firstVisible == 0) {
            this.lastVisible = findEdge(this.index, 1, available - itemWidth - (this.index == this.firstVisible ? 0 : measureRange(this.index - 1, this.firstVisible)));
          }
          if (this.lastVisible >= this.items.size() - 1) {
            this.lastVisible = this.items.size() - 1;
            this.firstVisible = findEdge(this.index, -1, available - itemWidth - (this.index == this.lastVisible ? 0 : measureRange(this.index + 1, this.lastVisible)));
          }
          this.firstVisible = this.firstVisible < 0 ? 0 : this.firstVisible;
          // The current tab starts after the widths of the tabs from firstVisible up to the one
          // before it, plus the 8-pixel inset and the paint offset, less 2. Its width is the
          // available width when that is smaller than its content size, and otherwise its content
          // size plus 3.
          this.drawRect.setRect(this.owner.bounds.x + 8 + (this.index == this.firstVisible ? 0 : measureRange(this.index - 1, this.firstVisible)) + offsetX - 2,
              this.owner.bounds.y + offsetY + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 1),
              available < itemWidth - 8 ? available : itemWidth - 8 + 3, Container.tabHeight);
          this.currentItem.setBounds(this.drawRect);
          this.currentItem.setTouchBounds(this.owner.touchBounds);
        }
        break;
      }
      if (this.currentItem != null) {
        boolean collect = false;
        // Rectangles are collected only while the list is empty, which after a relayout happens
        // once; the two edge markers, 2 pixels wide at the owner's left and right edges, go first.
        if (this.visibleRects.size() == 0) {
          collect = true;
        }
        this.drawRect.setRect(this.owner.bounds.x + 1, this.owner.bounds.y + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0), 2, Container.tabHeight - 2);
        if (collect) {
          this.visibleRects.addElement(new Rect(this.drawRect));
        }
        this.drawRect.x = this.owner.bounds.x + this.owner.bounds.width - 2 + 3;
        if (collect) {
          this.visibleRects.addElement(new Rect(this.drawRect));
        }
        // One tab past lastVisible is also drawn so a partly visible tab can show, and the method
        // returns once the column runs past the last group.
        for (int column = this.firstVisible; column <= this.lastVisible + 1; column++) {
          if (column >= this.items.size()) {
            return;
          }
          if (column == this.index) {
            this.lastX = this.currentItem.bounds.x;
            // Only owners of depth 256 draw the current tab's frame, its bottom band and the line
            // over it, and only they set scratchRect; depths 1024 and 512 set drawRect without
            // drawing it here.
            if (this.owner.depth == 256) {
              int tabWidth = this.currentItem.getContentSize() + 8 < available ? this.currentItem.getContentSize() + 8 : available;
              // The width is capped so the tab never extends past its content size plus 8 from its
              // bounds x.
              if (this.lastX + tabWidth > this.currentItem.bounds.x + this.currentItem.getContentSize() + 8) {
                tabWidth = this.currentItem.bounds.x + this.currentItem.getContentSize() + 8 - this.lastX;
              }
              this.scratchRect.setRect(this.lastX - offsetX, this.owner.bounds.y, tabWidth + 1, Container.tabHeight - 2);
              this.drawRect.setRect(this.lastX - offsetX, this.owner.bounds.y, tabWidth + 1, Container.tabHeight + 1);
              WidgetPainter.drawFrame(graphics, this.drawRect, true, Palette.colors[9][0], true, Palette.colors[0][4], true, true, 0, this.owner.touchBounds);
              this.lineRect.setRect(this.drawRect.x, this.drawRect.y + this.drawRect.height - 8, this.drawRect.width, 8);
              WidgetPainter.drawFrame(graphics, this.lineRect, true, Palette.colors[9][0], true, Palette.colors[0][4], true, false, 0, this.owner.touchBounds);
              WidgetPainter.drawLine(graphics, this.lineRect.x + 1, this.lineRect.y, this.lineRect.x + this.lineRect.width - 2,
                  this.lineRect.y, Palette.colors[9][0], false, this.owner.touchBounds);
            } else if ((this.owner.depth == 1024) || (this.owner.depth == 512)) {
              int tabWidth = this.currentItem.getContentSize() + 8 < available ? this.currentItem.getContentSize() + 8 : available;
              if (this.lastX + tabWidth > this.currentItem.bounds.x + this.currentItem.getContentSize() + 8) {
                tabWidth = this.currentItem.bounds.x + this.currentItem.getContentSize() + 8 - this.lastX;
              }
              this.drawRect.setRect(this.lastX - offsetX, this.owner.bounds.y + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0), tabWidth, Container.tabHeight - 1);
            }
          }
          MenuPanel panel = getItem(column);
          if (panel != null) {
            if (column != this.index) {
              TextButton item = panel.getHeader();
              if (item != null) {
                if (item.held) {
                  item.setHeld(false);
                }
                // A tab after the current one starts after the current tab's full width, the tabs
                // from firstVisible up to the current one, and those between the current one and
                // this column. A tab before it starts after the tabs from firstVisible up to it,
                // and 2 pixels of margin and 8 of inset are added in both cases.
                int tabX = this.owner.bounds.x + 2 + (column > this.index
                    ? this.currentItem.getContentSize() + 8 + (this.firstVisible == this.index ? 0 : measureRange(this.firstVisible, this.index - 1))
                    + (this.index + 1 == column ? 0 : measureRange(this.index + 1, column - 1)) : this.firstVisible == column ? 0 : measureRange(this.firstVisible, column - 1)) + 8;
                Rect clip = new Rect(this.owner.bounds.x + 2,
                    this.owner.bounds.y + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
                    this.owner.bounds.width - 4, Container.tabHeight);
                // Other tabs are drawn only when the owner is flagged visible and the strip
                // overlaps its touch area: icon tabs as a square of tabHeight, and text tabs as a
                // frame with a band and a line under the subtitle.
                if ((this.owner.isVisibleFlag()) && (clip.intersects(this.owner.touchBounds))) {
                  if (item.data != null) {
                    this.drawRect.setRect(tabX, this.owner.bounds.y + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0), Container.tabHeight,
                        Container.tabHeight);
                    WidgetPainter.drawObject(graphics, item.data, this.drawRect, 36, true, false, 0, clip);
                  } else {
                    this.drawRect.setRect(tabX - 4,
                        this.owner.bounds.y + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0) + 2,
                        item.fontMetrics.stringWidth(item.subtitle) + 8 + 1, Container.tabHeight - 1);
                    WidgetPainter.drawFrame(graphics, this.drawRect, true, 9868950, true, Palette.colors[0][4], true, true, 0, clip);
                    this.lineRect.setRect(this.drawRect.x, this.drawRect.y + this.drawRect.height - 8, this.drawRect.width, 8);
                    WidgetPainter.drawFrame(graphics, this.lineRect, true, 9868950, true, Palette.colors[0][4], true, false, 0, clip);
                    WidgetPainter.drawLine(graphics, this.lineRect.x + 1, this.lineRect.y,
                        this.lineRect.x + this.lineRect.width - 2, this.lineRect.y, 9868950, false,
                        this.owner.touchBounds);
                    WidgetPainter.drawAlignedText(graphics, this.drawRect, item.subtitle, Palette.colors[0][4], item.textFont, 36, false, 0, false, 0, true, clip);
                  }
                  if (collect) {
                    // store hit areas in screen coordinates
                    this.drawRect.x += offsetX;
                    clip.x += offsetX;
                    if (this.drawRect.intersects(this.owner.touchBounds)) {
                      this.visibleRects.addElement(new Rect(this.drawRect));
                    }
                    clip.x -= offsetX;
                    this.drawRect.x -= offsetX;
                  }
                }
              }
            } else {
              if (!this.scrolling) {
                panel.paint(graphics, offsetY, offsetX);
              }
              // The current header's held state follows focused, so it looks pressed while the
              // strip holds focus.
              if (this.currentItem.held != this.focused) {
                this.currentItem.setHeld(this.focused);
              }
              // The current tab's hit rectangle is stored with offsetY removed, and the bounds are
              // then restored for the drawing that follows.
              if (collect) {
                this.currentItem.bounds.y -= offsetY;
                this.visibleRects.addElement(new Rect(this.currentItem.bounds));
                this.currentItem.bounds.y += offsetY;
              }
              WidgetPainter.drawAlignedText(graphics, this.scratchRect, this.currentItem.subtitle, Palette.colors[0][3], this.currentItem.textFont, 36, false, 0, false, 0, true, this.scratchRect);
              if (this.owner.isVisibleFlag()) {
                // A full-width line runs under the strip, with a shorter line in the highlight
                // colour under the current tab.
                WidgetPainter.drawLine(graphics, this.owner.touchBounds.x, this.scratchRect.y + this.scratchRect.height + 2,
                    this.owner.touchBounds.x + this.owner.touchBounds.width - 1, this.scratchRect.y + this.scratchRect.height + 2,
                    Palette.colors[0][4], true, this.owner.touchBounds);
                WidgetPainter.drawLine(graphics, this.scratchRect.x, this.scratchRect.y + this.scratchRect.height + 2,
                    this.scratchRect.x + this.scratchRect.width - 1, this.scratchRect.y + this.scratchRect.height + 2,
                    Palette.colors[9][0], true, this.owner.touchBounds);
              }
              // The popup is drawn after the panel so it sits on top.
              if (overlay != null) {
                overlay.paint(graphics);
                overlay = null;
              }
              // During a swipe the neighbour is drawn one owner width to the left, and the current
              // panel is then drawn at offset 0.
              if (this.scrolling) {
                // draw the neighbour panel sliding in beside the current one
                MenuPanel neighbour = getItem(this.previousIndex);
                if (neighbour != null) {
                  this.scrollOffset = -this.owner.bounds.width;
                  neighbour.paint(graphics, offsetY, this.scrollOffset);
                }
                panel.paint(graphics, offsetY, 0);
              }
            }
          }
        }
        return;
      }
      // Reached when the shown panel has no header: its popup is drawn, and a panel is painted
      // only when exactly one group exists.
      if (overlay != null) {
        overlay.paint(graphics);
      }
      MenuPanel only;
      if ((this.items.size() == 1) && ((only = getItem(0)) != null)) {
        only.paint(graphics, offsetY, 0);
      }
      return;
    }
  }

  /**
   * Returns the shown panel's getYOffset, or 0 when no panel is shown.
   */
  public final int getContentHeight()
  {
    MenuPanel panel = getItem(this.index);
    if (panel != null) {
      return panel.getYOffset();
    }
    return 0;
  }

  /**
   * Moves focus to the strip when its area is on screen, measured in the owner's scrolled
   * coordinates and only tabHeight tall when the owner has a border. Overlapping the touch area is
   * enough when prevVisible is false, and full containment is needed when it is true. On success
   * it sets Container.busy and returns true.
   */
  public final boolean focusTitle(boolean fromKey, boolean prevVisible)
  {
    if (!prevVisible) {
      if (WidgetPainter.overlapsVertically(new Rect(this.owner.bounds.x,
          this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
          this.owner.bounds.width, this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds)) {
        this.focused = true;
        Container.busy = true;
        return true;
      }
    } else {
      if (WidgetPainter.containsVertically(new Rect(this.owner.bounds.x,
          this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
          this.owner.bounds.width, this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds)) {
        this.focused = true;
        Container.busy = true;
        return true;
      }
    }
    return false;
  }

  /**
   * Reports the shown panel's soft menu state, and false when no panel is shown.
   */
  public final boolean hasSoftMenu()
  {
    MenuPanel panel = getItem(this.index);
    if (panel != null) {
      return panel.hasSoftMenu();
    }
    return false;
  }

  /**
   * Acts on the shown panel of the given group, which need not be the current one; returns false
   * when that group has no panel.
   */
  public final boolean stepScroller(int groupIndex, boolean prevVisible)
  {
    MenuPanel panel = getItem(groupIndex);
    if (panel != null) {
      return panel.stepScroller(prevVisible);
    }
    return false;
  }

  public final boolean setScrollerLocked(int groupIndex, boolean lock)
  {
    MenuPanel panel = getItem(groupIndex);
    if (panel != null) {
      return panel.setScrollerLocked(lock);
    }
    return false;
  }

  /**
   * Handles focus entering from outside. Direction 2 into a bordered owner lands on the strip, but
   * only when the strip area lies wholly within the touch area, whichever prevVisible is; an
   * unbordered owner passes it to the shown panel. Direction 1 always goes to the shown panel, and
   * any other direction, or a null list, returns false.
   */
  public final boolean handleAction(int focusDirection, boolean prevVisible, Rect area)
  {
    MenuPanel panel = getItem(this.index);
    if (this.items != null) {
      if (focusDirection == 2) {
        if (this.owner.hasBorder) {
          if (!prevVisible) {
            if (!WidgetPainter.containsVertically(new Rect(this.owner.bounds.x,
                this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0), this.owner.bounds.width,
                this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds)) {
              return false;
            }
          } else {
            if (!WidgetPainter.containsVertically(new Rect(this.owner.bounds.x,
                this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0), this.owner.bounds.width,
                this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds)) {
              return false;
            }
          }
          this.focused = true;
          return true;
        }
        if (panel != null) {
          return panel.enterFocus(focusDirection, prevVisible, area);
        }
      } else if ((focusDirection == 1) && (panel != null)) {
        return panel.enterFocus(focusDirection, prevVisible, area);
      }
    }
    return false;
  }

  /**
   * Drops strip focus for bordered owners and clears the highlights in the shown panel.
   */
  public final void clearHighlights()
  {
    if (this.items != null) {
      if ((this.owner.hasBorder) && (this.focused)) {
        this.focused = false;
      }
      MenuPanel panel = getItem(this.index);
      if (panel != null) {
        panel.clearHighlights();
      }
    }
  }

  /**
   * The strip flag can change only while it is already set on a bordered owner, so passing true
   * never moves focus onto the strip; the shown panel's cursor highlight follows focus either way.
   */
  public final void setCurrentSelected(boolean focus)
  {
    if (this.items != null) {
      if ((this.owner.hasBorder) && (this.focused)) {
        this.focused = focus;
      }
      MenuPanel panel = getItem(this.index);
      if (panel != null) {
        panel.setCursorHighlighted(focus);
      }
    }
  }

  /**
   * While a bordered owner's strip holds focus, the result is whether the strip area lies wholly
   * inside the touch area; otherwise the shown panel judges its cursor item.
   */
  public final boolean isFocusFullyVisible()
  {
    if ((this.owner.hasBorder) && (this.focused)) {
      return WidgetPainter.containsVertically(new Rect(this.owner.bounds.x,
          this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
          this.owner.bounds.width, this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds);
    }
    MenuPanel panel = getItem(this.index);
    if (panel != null) {
      return panel.isCursorItemFullyVisible();
    }
    return false;
  }

  /**
   * Same as isFocusFullyVisible, but overlap with the touch area is enough.
   */
  public final boolean isFocusPartlyVisible()
  {
    if ((this.owner.hasBorder) && (this.focused)) {
      return WidgetPainter.overlapsVertically(new Rect(this.owner.bounds.x,
          this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
          this.owner.bounds.width, this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds);
    }
    MenuPanel panel = getItem(this.index);
    if (panel != null) {
      return panel.isCursorItemPartlyVisible();
    }
    return false;
  }

  /**
   * A bordered owner whose strip is fully visible sets the strip flag to focus and reports
   * success; otherwise the shown panel focuses its first item.
   */
  public final boolean focusFirst(boolean focus)
  {
    if ((this.owner.hasBorder) && (WidgetPainter.containsVertically(new Rect(this.owner.bounds.x,
        this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
        this.owner.bounds.width, this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds))) {
      this.focused = focus;
      return true;
    }
    MenuPanel panel = getItem(this.index);
    if (panel != null) {
      return panel.focusFirstItem(focus);
    }
    return false;
  }

  /**
   * Returns the rectangle of whatever holds focus. That is the header's bounds for the given part
   * while the strip is focused (null for a header-less panel), else the shown panel's focus
   * rectangle, else the owner's bounds when no panel is shown.
   */
  public final Rect getBounds(int part)
  {
    MenuPanel panel = getItem(this.index);
    if ((this.owner.hasBorder) && (this.focused) && (panel != null)) {
      TextButton item = panel.getHeader();
      if (item == null) {
        return null;
      }
      return item.getBounds(part);
    }
    if (panel != null) {
      return panel.getFocusRect(part);
    }
    return this.owner.bounds;
  }

  public final boolean isCursorItemFocused()
  {
    MenuPanel panel = getItem(this.index);
    if (panel != null) {
      return panel.isCursorItemFocused();
    }
    return false;
  }

  /**
   * id holds a high and a low 16-bit half. In each group the panels are walked while their headers
   * share id's low half: each press count is incremented and raised to at least the first panel's
   * count, and a panel whose header high half matches id gets that count as an active id. At a
   * group's last panel the count and low half are returned packed, so count 4 and id 0x00030007
   * give 0x00040007; with no such panel only the low half is returned.
   */
  public final int syncCursor(int id)
  {
    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        Vector group = (Vector)this.items.elementAt(i);
        int firstCursor = -1;
        for (int j = 0; j < group.size(); j++) {
          MenuPanel panel = (MenuPanel)group.elementAt(j);
          if (panel != null) {
            TextButton item = panel.getHeader();
            if (item != null) {
              if (item.getFlagsLow() != (id & 0xFFFF)) {
                break;
              }
              panel.incrementPressCount();
              if (firstCursor == -1) {
                firstCursor = panel.pressCount;
              } else if (panel.pressCount < firstCursor) {
                panel.pressCount = firstCursor;
              }
              if (item.getFlagsHigh() == (id >> 16 & 0xFFFF)) {
                panel.addActiveId(panel.pressCount);
              }
            }
            if (j == group.size() - 1) {
              return (panel.pressCount & 0xFFFF) << 16 | id & 0xFFFF;
            }
          }
        }
      }
    }
    return id & 0xFFFF;
  }

  /**
   * Looks up a soft menu by source id in the shown panel of the given group.
   */
  public final SoftMenu getEntry(int groupIndex, int sourceId)
  {
    MenuPanel panel = getItem(groupIndex);
    if (panel != null) {
      return panel.findMenu(sourceId);
    }
    return null;
  }

  /**
   * True when groupIndex is the current non-negative index; with check set, the owner's
   * isTopmostPressed(0, true) must also hold.
   */
  public final boolean isCurrent(int groupIndex, boolean check)
  {
    if (check) {
      if ((this.index >= 0) && (this.index == groupIndex)) {
        return this.owner.isTopmostPressed(0, check);
      }
    } else if ((this.index >= 0) && (this.index == groupIndex)) {
      return true;
    }
    return false;
  }

  /**
   * Top-level or fixed-size owners let the shown panel focus its default item. Any other owner
   * gives the flag value to the strip when the strip overlaps the touch area, and reports false
   * otherwise.
   */
  public final boolean focusDefault(boolean focus)
  {
    MenuPanel panel = getItem(this.index);
    if (this.owner.parentPanel == null) {
      if (panel != null) {
        return panel.focusDefaultItem(focus);
      }
    } else if (this.owner.sizeFixed) {
      if (panel != null) {
        return panel.focusDefaultItem(focus);
      }
    } else {
      if (WidgetPainter.overlapsVertically(new Rect(this.owner.bounds.x,
          this.owner.bounds.y - this.owner.scrollOffset + (this.owner.titleBar != null ? this.owner.titleBar.bounds.height : 0),
          this.owner.bounds.width, this.owner.hasBorder ? Container.tabHeight : 0), this.owner.touchBounds)) {
        this.focused = focus;
        return true;
      }
    }
    return false;
  }

  /**
   * True when the shown panel of some group has a header whose low flags equal id's low 16 bits;
   * hidden panels are not checked.
   */
  public final boolean containsFlags(int id)
  {
    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        MenuPanel panel = getItem(i);
        if ((panel != null) && (panel.getHeader() != null) && (panel.getHeader().getFlagsLow() == (id & 0xFFFF))) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Asks the shown panel to focus the widget; nothing happens when no panel is shown.
   */
  public final void focusItem(BaseWidget widget)
  {
    MenuPanel panel = getItem(this.index);
    if (panel != null) {
      panel.focusItem(widget);
    }
  }

  /**
   * Finds the panel holding a widget with exactly these flags, matching header flags or, for
   * header-less panels, the first item's flags, and asks it whether the widget is its last item.
   * Scanning a group stops at the first panel whose low flags differ, and when no panel matches
   * the result is true.
   */
  public final boolean isLastItem(BaseWidget widget)
  {
    int flags = widget.flags;
    MenuPanel found = null;
    search: {
      if (this.items != null) {
        for (int i = 0; i < this.items.size(); i++) {
          Vector group = (Vector)this.items.elementAt(i);
          for (int j = 0; j < group.size(); j++) {
            MenuPanel panel = (MenuPanel)group.elementAt(j);
            TextButton item = panel.getHeader();
            if (item != null) {
              if (item.getFlagsLow() != (flags & 0xFFFF)) {
                break;
              }
              if (item.flags == flags) {
                found = panel;
                break search;
              }
            } else {
              BaseWidget other = panel.getFirstItem();
              if (other != null) {
                if (other.getFlagsLow() != (flags & 0xFFFF)) {
                  break;
                }
                if (other.flags == flags) {
                  found = panel;
                  break search;
                }
              }
            }
          }
        }
      }
      // Reached only when the scan finished without a match, since a match leaves the labelled
      // block early and skips this assignment.
      found = null;
    }
    if (found != null) {
      return found.isLastItem(widget);
    }
    return true;
  }

  public final boolean isFocused()
  {
    return this.focused;
  }

  public final void setFocused(boolean focused)
  {
    this.focused = focused;
  }

  /**
   * Same action as key codes 2 or 4096 in update: focus enters the shown panel with direction 2
   * from the header bounds, and the strip loses focus on success, or on failure when
   * GameController.soundEnabled is set. Container.busy is set only on success.
   */
  public final void activate()
  {
    MenuPanel panel = getItem(this.index);
    if ((this.items != null) && (this.items.size() > 0) && (this.index >= 0) && (this.index < this.items.size())) {
      TextButton item = panel.getHeader();
      if (panel.enterFocus(2, panel.getPopup() != null ? false : isFocusPartlyVisible(), item != null ? item.getBounds(0) : null)) {
        this.focused = false;
        Container.busy = true;
        return;
      }
      if (GameController.soundEnabled) {
        this.focused = false;
      }
    }
  }

  // Container.update 用它选出要清除后备软键菜单的标签页编号；-1 表示不清除
  public final int getMenuResetId()
  {
    return -1;
  }
}
