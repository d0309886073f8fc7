/*
 * Draws a touchable button with an optional icon in a square at its left and a text title to the
 * right. layout handles input each frame unless Container.busy is set: a press selects it within
 * its parent panel, a long press or a popm=1 action opens its menu, and other clicks are handed to
 * ActionDispatcher. paint draws the icon and label, counts pressFrames while the button is held or
 * selected, and pushes any active menu as the overlay.
 */
package unnamed;

public final class TextButton extends BaseWidget {

    boolean held;
    /**
     * -1 while idle; setHeld resets it to 0, and paint increments it each frame while held or
     * selected.
     */
    private int pressFrames = -1;
    private boolean selectable = false;
    /**
     * Spacing passed to drawLabel and counted in getContentSize.
     */
    private int padding = 2;
    private int gap = 2;
    private int iconOffset = 0;
    private int cachedSize = 0;
    private Rect clipRect = new Rect();

    public TextButton(ScreenBase owner, int x, int y, int width, int height,
            Object icon, String title, String detail,
            String action, boolean checked, int style) {
        this.owner = owner;
        flags = 7;
        setRect(x, y, width, height);
        data = icon;
        this.subtitle = title;
        caption = action;
        label = detail;
        held = false;
        if (icon != null) {
            // With an icon, text starts after a square as wide as the button is tall.
            iconOffset = height;
        }
        fontMetrics = new ValueHolder(textFont);
        applyStyle(flags, label != null);
        setVisibleFlag(label != null);
    }

    public final void setHeld(boolean value) {
        held = value;
        pressFrames = 0;
    }

    /**
     * Zero means not yet computed. The size is the icon height, plus 2 padding and the title
     * width, plus 4 padding. Example: icon 16, title width 40 and padding 2 give 16 + 4 + 40 + 8 =
     * 68.
     */
    public final int getContentSize() {
        if (cachedSize == 0) {
            if (data != null) {
                cachedSize += new ImageWrapper(data).getHeight();
            }
            if (subtitle != null) {
                cachedSize += padding * 2
                    + fontMetrics.stringWidth(subtitle);
            }
            cachedSize += padding * 4;
        }
        return cachedSize;
    }

    public final void setContent(Object icon) {
        if (icon == null) {
            return;
        }
        // The text offset is set only when the button had no icon before; replacing an icon keeps
        // the current offset.
        if (data == null) {
            iconOffset = bounds.height;
        }
        data = icon;
        // Clears the cache so getContentSize measures the new icon.
        cachedSize = 0;
    }

    @Override
    public final void layout() {
        if (Container.busy) {
            return;
        }
        if (runMenu()) {
            return;
        }
        if (visible && !GameController.overlayActive
                && GameController.ready
                && KeyInput.isTouchHeld(1048576, 0)
                && KeyInput.pressedIn(touchBounds)) {

            // The press is tested against content coordinates, so bounds are shifted by the scroll
            // offset here and restored after the checks.
            bounds.y -= scrollOffset;
            if (KeyInput.pressedIn(bounds)) {
                // The first press moves the selection: the parent clears its highlights, then
                // attaches this button up the panel chain.
                if (!selected && parentPanel != null) {
                    parentPanel.release();
                    parentPanel.attach(this);
                    selected = true;
                }

                GameController.ready = false;
                // A press held past 15 ticks counts as a long press
                if (KeyInput.tapTicks > 15) {
                    // Bounds are unshifted while the menu opens. Setting tapTicks to -1 stops the
                    // long press from firing again and hides the progress dots in paint.
                    bounds.y += scrollOffset;
                    openMenuAt(KeyInput.touchStartX,
                        KeyInput.touchStartY);
                    bounds.y -= scrollOffset;
                    KeyInput.tapTicks = -1;
                }
            }
            // Releasing inside the bounds counts as a click at the release point.
            if (KeyInput.tapReleasedIn(bounds)) {
                bounds.y += scrollOffset;
                handleClick(KeyInput.releaseX,
                    KeyInput.releaseY);
                bounds.y -= scrollOffset;
            }
            bounds.y += scrollOffset;
        }

        if (!selected || GameController.overlayActive) {
            return;
        }
        // Key input applies only to a selected button while no overlay is shown; -1, -1 marks a
        // click without a touch position.
        if (KeyInput.isKeyJustPressed(16)
                || KeyInput.isKeyJustPressed(512)) {
            handleClick(-1, -1);
        } else if (KeyInput.isKeyJustPressed(16384)) {
            openMenuAt(-1, -1);
        }
    }

    private void handleClick(int x, int y) {
        // An action whose popm parameter, trimmed, equals 1 opens the menu instead of dispatching
        // the button.
        String popm = ResponseHandler.getParamValue(caption, "popm");
        if (popm != null && popm.trim().compareTo("1") == 0) {
            openMenuAt(x, y);
        } else {
            ActionDispatcher.setPendingWidget(this);
        }
    }

    @Override
    public final void paint(GraphicsWrapper g, int scrollY,
            int scrollX) {
        scrollOffset = scrollY;
        horizontalScroll = scrollX;
        bounds.y -= scrollY;
        bounds.x -= scrollX;

        if (data != null) {
            // The icon fills a square of bounds.height on each side at the left edge.
            clipRect.set(bounds.x, bounds.y,
                bounds.height, bounds.height);

            WidgetPainter.drawObject(g, data, clipRect, 36, true, false, 0, this
                    .touchBounds);
        }

        clipRect.set(bounds.x + iconOffset, bounds.y,
            bounds.width - iconOffset, bounds.height);
        // The text colour is 255 when a detail label exists, otherwise 0.
        int textColor = label != null ? 255 : 0;

        if (selected) {
            WidgetPainter.drawLabel(g, subtitle, textColor, textFont,
                clipRect, rounded, borderSelected, 0,
                fillSelected, 0x75868A, padding,
                pressFrames, 2, false, true, gap,
                underlineSelected, 0, this.touchBounds);
        } else {
            WidgetPainter.drawLabel(g, subtitle, textColor, textFont,
                clipRect, rounded, borderNormal, 0,
                fillNormal, 0, padding, pressFrames,
                2, false, true, gap,
                underlineNormal, 255, this.touchBounds);
        }

        if (selected && KeyInput.pressedIn(bounds)) {
            // Dots are drawn only during the 0 to 15 tick window, before layout treats the press
            // as long.
            if (KeyInput.tapTicks >= 0 && KeyInput.tapTicks <= 15) {
                WidgetPainter.drawDots(g, KeyInput.tapTicks,
                    KeyInput.touchStartX, KeyInput.touchStartY);
            }
        }

        // An open menu is pushed as the overlay on every paint.
        if (activeMenu != null) {
            GameController.setOverlay(activeMenu);
        }
        if (held || selected) {
            pressFrames++;
        } else {
            pressFrames = -1;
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

    @Override
    public final void update() {
        // Height follows the shared line height, and an icon's square width follows it.
        bounds.height = GameController.lineHeight;
        if (data != null) {
            iconOffset = bounds.height;
        }
    }
}
