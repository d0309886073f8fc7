/*
 * Shows a still or animated image inside a scrolling panel, and turns touches and keys on it into
 * a menu or a queued action. layout() advances the animation once frameDelay milliseconds have
 * passed, then handles input. paint() draws in screen coordinates by shifting bounds by the scroll
 * offsets and shifting them back afterwards. Selecting the sprite builds a ScrollPanel that
 * paint() passes to GameController each frame, and deselecting drops it.
 */
package unnamed;

public final class AnimatedSprite extends BaseWidget {

    private ScrollPanel button = null;
    private String label2 = null;
    private int index = -1;
    private byte[] data = null;
    private ImageDecoder frames = null;
    private long lastFrameTime = 0;
    private int id = -1;
    private int value = -1;
    private boolean firstFrame = true;
    /**
     * Starts at -1; while it is zero or more and an icon is set, paint() draws nothing and only
     * increments missCount.
     */
    private int count = -1;
    private int frameNo = 0;
    private int missCount = -10;
    /**
     * Milliseconds between frames; it stays 1000 until the second animation tick reads the
     * decoder's delay for that frame.
     */
    private int frameDelay = 1000;
    private String hint = null;
    private int frameCount = 1;
    private boolean loaded = false;
    private ImageWrapper image = null;
    // 当前帧图像（父类的 data 被本类的 byte[] data 遮蔽）
    private Object icon = null;
    private String command = "";

    public final void setFrames(ImageDecoder decoder) {
        frames = decoder;
    }

    /**
     * Null does nothing. Otherwise the data array reference is shared, not copied. The image comes
     * from the other sprite's icon if it has one, or else from decoding data; a failed decode is
     * ignored and leaves the current image unchanged.
     */
    public final void copyFrom(AnimatedSprite other) {
        if(other != null) {
            value = other.value;
            id = other.id;
            data = other.data;
            label2 = other.label2;
            index = other.index;
            setVisibleFlag(true);

            if(other.icon != null) {
                setImage(other.icon);
            } else {
                try {
                    if(data != null && data.length > 0) {
                        setImage(ImageWrapper.createFromBytes(data, 0, data.length));
                    }
                } catch(Exception theException) {}
            }
        }
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int newValue) {
        value = newValue;
    }

    public final int getCount() {
        return count;
    }

    public final byte[] getData() {
        return data;
    }

    public final boolean isFocusable() {
        // True only when the right edge reaches the parent's right edge less its scrollbar; for
        // example, parent x 0, width 240 and scrollbar 6 need x + width of at least 234.
        return bounds.x + bounds.width >= parentPanel.bounds.x + parentPanel.bounds.width - parentScrollbarWidth();
    }

    public final boolean isPressable() {
        return false;
    }

    public final void update() {
        // With an icon, a visible sprite gets a 2 pixel margin on each side, so a 32×32 image
        // gives 36×36 bounds.
        if(icon != null) {
            if(visible) {
                bounds.width = image.getWidth() + 4;
                bounds.height = image.getHeight() + 4;
            } else {
                bounds.width = image.getWidth();
                bounds.height = image.getHeight();
            }
        }
        touchBounds.width -= parentScrollbarWidth();
    }

    public final void setImage(Object img) {
        icon = img;
        image = new ImageWrapper(icon);
        // Bounds change only when the new image size differs, and the parent is then told through
        // an id with panelIndex above the low 8 bits; panelIndex 3 and flags 5 give 0x305.
        if(icon != null && (image.getWidth() != bounds.width || image.getHeight() != bounds.height)) {
            bounds.width = image.getWidth();
            bounds.height = image.getHeight();
            if(parentPanel != null)
                parentPanel.registerId((panelIndex << 8) | flags);
        }
    }

    public final void paint(GraphicsWrapper g, int scrollY, int scrollX) {
        if(count >= 0 && icon != null) {
            missCount++;
            return;
        }

        scrollOffset = scrollY;
        horizontalScroll = scrollX;
        // bounds is kept in content coordinates; these shifts move it to the screen, and the final
        // two lines undo them, so no return may come in between.
        bounds.y -= scrollY;
        bounds.x -= scrollX;
        WidgetPainter.drawFrame(g, bounds, selected ? fillSelected : fillNormal, selected ? Palette.colors[4][0] : Palette.colors[4][1], selected ? borderSelected : borderNormal, selected ? Palette.colors[4][3] : Palette.colors[4][2], true, rounded, 0, touchBounds);

        if(icon != null) {
            // An icon no bigger than a text line is drawn with the frame's border colours; a
            // larger one is drawn 2 pixels in from the left, and bounds is restored right after.
            if(bounds.height <= GameController.lineHeight && bounds.width <= GameController.lineHeight) {
                WidgetPainter.drawObject(g, icon, bounds, 
                36, true, selected ? borderSelected : borderNormal, selected 
                ? Palette.colors[4][3] : Palette.colors[4][2], touchBounds);
            } else {
                bounds.x += 2;
                WidgetPainter.drawObject(g, icon, bounds, 
                0, true, false, 0, touchBounds);
                bounds.x -= 2;
            }
        }

        if(button != null)
            GameController.setMenuOverlay(button);

        // Dots show while a press on the selected sprite is 0 to 15 ticks old, the same limit past
        // which layout() opens the long-press menu.
        if(selected && KeyInput.pressedIn(bounds) && KeyInput.tapTicks >= 0 &&
                KeyInput.tapTicks <= 15) {
            WidgetPainter.drawDots(g, KeyInput.tapTicks, KeyInput.touchStartX, KeyInput.touchStartY);
        }

        if(activeMenu != null)
            GameController.setOverlay(activeMenu);

        bounds.y += scrollY;
        bounds.x += scrollX;
    }

    public final void setSelected(boolean state) {
        selected = state;
        if(state) {
            button = null;
            // Anchors the panel at the middle of the bottom edge in screen coordinates; x 10,
            // width 40, y 100, height 30 and scrollOffset 20 give (30, 110).
            button = new ScrollPanel(caption, bounds.x + bounds.width / 2, bounds.y + bounds.height - scrollOffset, bounds.height, GameController.bodyFont, touchBounds, 2);
        } else
            button = null;
    }

    public final void layout() {
        if(System.currentTimeMillis() - lastFrameTime >= frameDelay) {
            lastFrameTime = System.currentTimeMillis();
            if(frames != null) {
                // Wraps after frameCount - 1, so with 3 frames frameNo runs 0, 1, 2, 0.
                if(frameNo < frameCount - 1) {
                    frameNo++;
                } else {
                    frameNo = 0;
                }
                // The first tick goes through setImage so bounds are sized to frame 0; later ticks
                // swap icon and image without resizing. If the decoder reports 0 frames, no image
                // is ever set.
                if(firstFrame) {
                    firstFrame = false;
                    frameCount = frames.getFrameCount();
                    if(frameCount > 0) {
                        setImage(frames.getFrame(0));
                    }
                } else if(!firstFrame && frameCount > 0) {
                    icon = frames.getFrame(frameNo);
                    image = new ImageWrapper(icon);
                    frameDelay = frames.getFrameDelay(frameNo);
                }
            }
        }

        if(Container.busy) {
            return;
        }
        if(runMenu()) {
            return;
        }
        if(visible && !GameController.overlayActive && GameController.ready &&
                KeyInput.isTouchHeld(1048576, 0) &&
                KeyInput.pressedIn(touchBounds)) {
            // Moves bounds to screen coordinates for the touch tests; the matching add below moves
            // them back.
            bounds.y -= scrollOffset;

            if(KeyInput.pressedIn(bounds)) {
                if(!selected && parentPanel != null) {
                    parentPanel.release();
                    parentPanel.attach(this);
                    selected = true;
                }

                GameController.ready = false;
                // A hold past 15 ticks opens the menu at the touch start, with bounds back in
                // content coordinates. Setting tapTicks to -1 stops it from opening again for the
                // same hold.
                if(KeyInput.tapTicks > 15) {
                    bounds.y += scrollOffset;
                    openMenuAt(KeyInput.touchStartX,
                               KeyInput.touchStartY);
                    bounds.y -= scrollOffset;
                    KeyInput.tapTicks = -1;
                }
            }
            if(KeyInput.tapReleasedIn(bounds)) {
                bounds.y += scrollOffset;
                // A caption parameter popm of "1" makes a tap open the menu. Otherwise the sprite
                // is queued as pending only if it has a label or its command is ">>" or "<<".
                String s = ResponseHandler.getParamValue(caption, "popm");
                boolean flag = s != null && s.trim().compareTo("1") == 0;
                if(flag)
                    openMenuAt(-1, -1);
                else if(this.label != null || 
                command.equals(">>") || 
                command.equals("<<")) {
                    ActionDispatcher.setPendingWidget(this);
                }
                bounds.y -= scrollOffset;
            }
            bounds.y += scrollOffset;
        }
        if(!selected || GameController.overlayActive)
            return;

        // Keys 16 or 512 act like a tap, and 0x4000 opens the menu; both apply only while the
        // sprite is selected and no overlay is shown.
        if(KeyInput.isKeyJustPressed(16) || KeyInput.isKeyJustPressed(512)) {
            String s = ResponseHandler.getParamValue(caption, "popm");
            boolean flag = s != null && s.trim().compareTo("1") == 0;
            if(flag)
                openMenuAt(-1, -1);
            else if(this.label != null || 
            command.equals(">>") || 
            command.equals("<<")) {
                ActionDispatcher.setPendingWidget(this);
            }
        } else if(KeyInput.isKeyJustPressed(0x4000))
            openMenuAt(-1, -1);
    }
}
