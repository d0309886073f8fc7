/*
 * Builds a tree of panels in which each Container may have a parent panel and hands its children,
 * focus, scrolling and painting to a ChatTabGroup that addChild creates on first use. layout runs
 * each frame: a root panel calls update, which rebuilds the title bar and recomputes the height,
 * and then the group is updated and activated. registerId, setScrollerLocked, stepScroller,
 * findMenu and isTopmostPressed walk up through parentPanel, and at each step up they swap the
 * index for the child panel's panelIndex. The static busy flag is shared with TextButton.layout,
 * which returns at once while it is set.
 */
package unnamed;

public final class Container extends BaseWidget {

    /**
     * Height of the border strip that paint draws under the title bar when a group exists.
     */
    public static int tabHeight = 20;
    /**
     * Height of the bottom band that layout leaves out of its full-screen touch test.
     */
    public static int footerHeight = 20;
    public static int touchBarHeight = 20;
    private boolean ready = false;
    public boolean dirty = false;
    public Rect bounds2 = null;
    /**
     * Stays null until the first addChild, so most delegating methods return false, the raw id, or
     * this panel's own bounds until a child has been added.
     */
    protected ChatTabGroup behavior = null;
    /**
     * Set by setBounds when given a positive height; while it is true, update leaves bounds.height
     * alone.
     */
    protected boolean sizeFixed = false;
    /**
     * Starts true, so the first layout of a root panel clears input, runs a full update and sets
     * depth to 512.
     */
    public boolean layoutAll = true;
    /**
     * Matches childIds.length after every registerId; when it is zero, later root layouts skip
     * update.
     */
    protected int childCount = 0;
    protected int[] childIds = null;
    protected MenuItem titleBar = null;
    public boolean hasBorder = false;
    /**
     * Static and shared by every panel and by TextButton.layout, which skips all its input
     * handling while it is set.
     */
    public static boolean busy = false;
    private boolean focusable = false;
    private boolean enabled3 = true;
    private Rect innerRect = new Rect();

    @Override
    public final boolean isDisabled() {
        return false;
    }

    public final ChatTabGroup getBehavior() {
        return behavior;
    }

    public Container(String text, String subtitle, String label,
            String caption) {
        this.subtitle = subtitle;
        this.text = text;
        depth = 1;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * A zero or negative height leaves sizeFixed unchanged, so once a positive height has fixed
     * the size it stays fixed.
     */
    public final void setBounds(int x, int y, int w, int h) {
        setRect(x, y, w, h);
        if (h > 0) {
            sizeFixed = true;
        }
    }

    public final boolean addChild(BaseWidget child) {
        // Any exception from the flag reads or from dispatch is turned into a false result.
        try {
            // Rejects the child only when both low flag values are non-negative and differ. A
            // negative value on either side acts as a wildcard: 3 against 5 is rejected, while -1
            // against 5 passes.
            if (getFlagsLow() >= 0
                    && child.getFlagsLow() >= 0
                    && getFlagsLow()
                    != child.getFlagsLow()) {
                return false;
            }
            if (behavior == null) {
                behavior = new ChatTabGroup(this);
            }
            return behavior.dispatch(child);
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean clearFallbackMenu(int id) {
        try {
            if (behavior == null) {
                return false;
            }
            // Same wildcard rule as addChild: a mismatch counts only when both this panel's flags
            // and the id are non-negative.
            if (flags >= 0 && id >= 0
                    && flags != id) {
                return false;
            }
            return behavior.clearFallbackMenu(id);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void layout() {
        // While the loading box is shown, an input that hits it cancels the pending request.
        // Loading is cleared, the dispatcher's last request id is released, and busy is set so
        // button input is skipped.
        if (GameController.isLoading()
                && GameController.ready
                && KeyInput.isKeyHeld(1048576, 0)
                && KeyInput.tapIn(GameController.loadingBox)) {
            GameController.setLoading(false);
            GameLoop.getDispatcher().release(
                PageRouter.lastRequestId);
            GameController.ready = false;
            busy = true;
            KeyInput.reset();
        }

        // Only a root panel recomputes layout; child panels rely on the root's update having run.
        if (parentPanel == null) {
            if (layoutAll) {
                KeyInput.reset();
                update();
                layoutAll = false;
                depth = 512;
            } else if (childCount > 0) {
                update();
            }
            // The soundEnabled flag is consumed once: the current selection is cleared and focus
            // moves to the default item of this root.
            if (GameController.soundEnabled) {
                if (behavior != null) {
                    behavior.setCurrentSelected(false);
                }
                GameController.soundEnabled = false;
                trySelect(true, false);
            }
        }
        if (behavior != null && !busy) {
            // While loading, a touch anywhere above the footer band sets busy before the group
            // updates, unless the key check on 262144 fired this frame.
            if (GameController.isLoading()
                    && !KeyInput.isKeyJustPressed(262144)
                    && GameController.ready
                    && KeyInput.touchHitsRect(0, 0,
                        GameController.screenWidth,
                        GameController.screenHeight
                        - footerHeight)) {
                busy = true;
            }
            behavior.update();
        }
        // Runs after behavior.update so that activation sees this frame's focus state.
        if (behavior != null && behavior.isFocused()) {
            behavior.activate();
        }
    }

    @Override
    public final void update() {
        if (subtitle != null) {
            // The title bar is rebuilt on every update from subtitle and takes this panel's bounds
            // and touch bounds.
            titleBar = new MenuItem(null, null, null, subtitle,
                null, null, null);
            titleBar.setBounds(bounds);
            titleBar.setTouchBounds(touchBounds);
            titleBar.setSize(bounds.x, bounds.width);
            titleBar.update();
        }
        if (behavior != null) {
            behavior.reset();
            // After the group is reset, its menu reset id goes through clearFallbackMenu, so the
            // flags wildcard rule applies to it.
            clearFallbackMenu(behavior.getMenuResetId());
        }
        // Height is 2 plus the group's content height, or 2 plus the title bar height when there
        // is no group or its content is empty. For example, content 0 with an 18-pixel title gives
        // 20, and content 60 gives 62 whatever the title's height.
        if (!sizeFixed) {
            if (behavior != null) {
                if (behavior.getContentHeight() == 0) {
                    bounds.height = 2
                        + (titleBar != null
                            ? titleBar.bounds.height
                            : 0);
                } else {
                    bounds.height = 2
                        + behavior.getContentHeight();
                }
            } else {
                bounds.height = 2
                    + (titleBar != null
                        ? titleBar.bounds.height
                        : 0);
            }
        }
        new Rect(0,
            GameController.screenHeight - footerHeight,
            GameController.screenWidth / 2,
            footerHeight);
        new Rect(GameController.screenWidth / 2,
            GameController.screenHeight - footerHeight,
            GameController.screenWidth / 2,
            footerHeight);
    }

    @Override
    public final void paint(GraphicsWrapper g, int scrollY,
            int scrollX) {
        scrollOffset = scrollY;
        horizontalScroll = scrollX;
        // Bounds are shifted into screen space for painting and restored at the end; the two
        // shifts must stay paired or bounds drift on every frame.
        bounds.y -= scrollY;
        bounds.x -= scrollX;
        innerRect.set(bounds);

        if (titleBar != null) {
            titleBar.paint(g, scrollY, scrollX);
        }

        if (hasBorder) {
            // The strip sits directly under the title bar, is tabHeight tall when a group exists
            // and 20 otherwise, and is drawn only on a root panel while GameController.enabled is
            // false.
            innerRect.set(bounds.x,
                bounds.y
                + (titleBar != null
                    ? titleBar.bounds.height
                    : 0),
                bounds.width,
                behavior != null ? tabHeight : 20);
            if (parentPanel == null && !GameController.enabled) {
                WidgetPainter.drawGradient(g,
                    Palette.colors[3][0],
                    Palette.colors[3][1],
                    innerRect, false, false, false,
                    0, true, this.touchBounds);
                // A one-pixel line in 0x636363 is drawn along the strip's bottom row.
                WidgetPainter.drawLine(g,
                    innerRect.x,
                    innerRect.y + innerRect.height - 1,
                    innerRect.x + innerRect.width,
                    innerRect.y + innerRect.height - 1,
                    0x636363, true, innerRect);
            }
        }

        // The group is painted after the strip so its content appears on top of it.
        if (behavior != null) {
            behavior.paint(g, scrollY, scrollX);
        }

        bounds.y += scrollY;
        bounds.x += scrollX;
    }

    @Override
    public final boolean isFocusable() {
        return true;
    }

    @Override
    public final boolean isPressable() {
        return true;
    }

    // Records the id here, then in each ancestor as (panel index << 8 | group id)
    public final void registerId(int id) {
        Container cursor = this;
        while (true) {
            // A duplicate id ends the whole walk, so ancestors are not updated either. A negative
            // id is skipped at this level, but the walk still climbs.
            if (id >= 0) {
                if (cursor.childIds != null) {
                    for (int i = 0; i < cursor.childIds.length; i++) {
                        if (cursor.childIds[i] == id) {
                            return;
                        }
                    }
                }
                cursor.childCount++;
                // The array grows by exactly one slot per new id, with old entries copied in
                // order.
                int[] newIds = new int[cursor.childCount];
                int k;
                for (k = 0; cursor.childIds != null
                        && k < cursor.childIds.length; k++) {
                    newIds[k] = cursor.childIds[k];
                }
                // After the copy loop k equals the old length, which is 0 when childIds was null,
                // so the new id lands in the last slot.
                newIds[k] = id;
                cursor.childIds = newIds;
            }
            if (cursor.parentPanel == null) {
                return;
            }
            Container parent = cursor.parentPanel;
            // Example: a child panel with panelIndex 2 and flags 5 registers 2 << 8 | 5 = 517 in
            // its parent.
            id = cursor.panelIndex << 8
                | cursor.flags;
            cursor = parent;
        }
    }

    public final void setFocusable(boolean value) {
        focusable = value;
    }

    public final boolean isFocusable2() {
        return focusable;
    }

    public final void setEnabled(boolean value) {
        enabled3 = value;
    }

    public final boolean isEnabled() {
        return enabled3;
    }

    public final void setScrollerLocked(int index, boolean locked) {
        // Climbs until a group accepts the index; the walk stops at the first panel without a
        // group, and at the root, without trying further.
        Container cursor = this;
        while (cursor.behavior != null) {
            if (cursor.behavior.setScrollerLocked(index, locked)) {
                break;
            }
            if (cursor.parentPanel == null) {
                return;
            }
            Container parent = cursor.parentPanel;
            index = cursor.panelIndex;
            cursor = parent;
        }
    }

    public final void stepScroller(int index, boolean prevVisible) {
        // Same climbing rule as setScrollerLocked: each step up passes the child panel's
        // panelIndex to the parent's group.
        Container cursor = this;
        while (cursor.behavior != null) {
            if (cursor.behavior.stepScroller(index, prevVisible)) {
                break;
            }
            if (cursor.parentPanel == null) {
                return;
            }
            Container parent = cursor.parentPanel;
            index = cursor.panelIndex;
            cursor = parent;
        }
    }

    public final boolean handleInput(int direction, boolean prevVisible, Rect prevRect) {
        if (behavior != null) {
            // selected is set only when the group handled the input; a failed attempt leaves it
            // unchanged.
            if (behavior.handleAction(direction, prevVisible, prevRect)) {
                selected = true;
                return true;
            }
            return false;
        }
        return false;
    }

    public final void setSelected(boolean flag) {
        if (behavior != null) {
            behavior.setCurrentSelected(flag);
        }
        selected = flag;
    }

    public final boolean canSelect() {
        if (behavior != null) {
            return behavior.isFocusFullyVisible();
        }
        return false;
    }

    public final boolean canDeselect() {
        if (behavior != null) {
            return behavior.isFocusPartlyVisible();
        }
        return false;
    }

    public final boolean tryScroll(boolean focus) {
        if (behavior != null) {
            return behavior.focusFirst(focus);
        }
        return false;
    }

    public final Rect getBounds(int index) {
        if (behavior != null) {
            return behavior.getBounds(index);
        }
        return bounds;
    }

    public final boolean isActive() {
        if (behavior != null) {
            return behavior.isCursorItemFocused();
        }
        return false;
    }

    public final boolean trySelect(boolean flag, boolean fromRoot) {
        Container cursor = this;
        // With fromRoot the call acts on the root panel; otherwise it acts on this panel.
        while (cursor.parentPanel != null && fromRoot) {
            cursor = cursor.parentPanel;
        }
        // selected is set to flag only on the panel whose group accepted the default focus.
        if ((cursor.behavior != null
                && cursor.behavior.focusDefault(flag))) {
            cursor.selected = flag;
            return true;
        }
        return false;
    }

    public final int getFlags(int id) {
        if (behavior != null) {
            return behavior.syncCursor(id);
        }
        // Without a group, only the low 16 bits of the id are returned, e.g. 0x12345 gives 0x2345.
        return id & 65535;
    }

    public final SoftMenu findMenu(int index, int entryIndex) {
        Container cursor = this;
        SoftMenu result;
        // Unlike the scroller walks, a panel without a group is passed over, not treated as the
        // end. The search returns null only after the root has also failed.
        while (cursor.behavior == null
                || (result = cursor.behavior
                    .getEntry(index, entryIndex)) == null) {
            if (cursor.parentPanel == null) {
                return null;
            }
            Container parent = cursor.parentPanel;
            index = cursor.panelIndex;
            cursor = parent;
        }
        return result;
    }

    /**
     * The first level honours wasHandled. From then on acc is false, so the first ancestor that
     * has a group answers, using the child panel's panelIndex as the source. Reaching the root
     * without an answer, or calling this on a root, returns true.
     */
    public final boolean isTopmostPressed(int source, boolean wasHandled) {
        Container cursor = this;
        int currentSource = source;
        boolean acc = wasHandled;
        while (cursor.parentPanel != null) {
            if (!acc && cursor.behavior != null) {
                return cursor.behavior.isCurrent(
                    currentSource, false);
            }
            Container parent = cursor.parentPanel;
            int idx = cursor.panelIndex;
            cursor = parent;
            currentSource = idx;
            acc = false;
        }
        return true;
    }

    public final boolean containsFlags(int id) {
        if (behavior != null) {
            return behavior.containsFlags(id);
        }
        return false;
    }

    public final void release() {
        // Forwards to the root, so only the root's group clears its highlights.
        if (parentPanel != null) {
            parentPanel.release();
        } else if (behavior != null) {
            behavior.clearHighlights();
        }
    }

    public final void attach(BaseWidget child) {
        // Attaching propagates upward first, so each ancestor focuses the panel below it and every
        // panel on the chain ends up selected.
        if (parentPanel != null) {
            parentPanel.attach(this);
        }
        if (child != null && behavior != null) {
            behavior.focusItem(child);
        }
        selected = true;
    }

    public final boolean detach(BaseWidget child) {
        // Always returns true, whatever the group reports.
        if (behavior != null) {
            behavior.isLastItem(child);
        }
        return true;
    }

    // MenuPanel 使用的表单属性：没有代码设置它们，保持默认值
    public boolean isDialog = false;
    public Rect dialogRect = null;
    public boolean wrapsFocus = false;
    public boolean hideSoftKeys = false;

    // 顶部是否锁定（向上键只在已滚动时进入焦点）
    public final boolean isTopLocked() {
        return false;
    }

    // 关闭对话框（只在 isDialog 时调用）
    public final void closeDialog() {
    }

    public final void setDialogOpen(boolean open) {
    }

    // 当前标签页是否有软键菜单
    public final boolean hasSoftMenu() {
        // False when no group exists.
        return behavior != null && behavior.hasSoftMenu();
    }

    // 有标签头的表单绘制与选中标签同色的面板背景
    public final boolean hasBackground() {
        return hasBorder;
    }

    // 屏幕被对话框禁用时不绘制软键文字
    public final boolean showsSoftKeys() {
        // Follows the value last given to setEnabled, which starts as true.
        return isEnabled();
    }
}
