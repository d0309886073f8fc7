/*
 * Tracks a scroll offset over content of length extent inside bounds, and draws a vertical bar
 * with a thumb. handlePointer (touch drag and swipe) and handleKey set a velocity, a per-update
 * step and a direction. Each paint then calls updateScroll, which applies that motion, clamps the
 * offset to 0 through extent minus the visible length, and recomputes the thumb. position is fixed
 * point in sixteenths of a pixel, so the thumb sits position >> 4 pixels down. Container.busy and
 * GameController.ready are set here while a gesture or key motion is in progress.
 */
package unnamed;

public final class Scrollbar
{
    /**
     * Controls whether paint draws the bar. A touch sets it, and it is cleared when motion stops,
     * when an end is reached, or on a tap.
     */
    private boolean    dragging    = false;
    private Rect       thumb       = new Rect();
    /**
     * Sign of the motion, 1 or -1, which selects the easing and capping rules in updateScroll.
     */
    private byte       direction   = 0;
    /**
     * Pixels added to offset on each update, capped at 30 in either direction.
     */
    private int        velocity    = 0;
    /**
     * Added to velocity on every update, acting as acceleration or braking.
     */
    private int        step        = 0;
    /**
     * -1 means idle, 0 means input has just started a motion, and 1 means one update has run since
     * then.
     */
    private int        flingState  = -1;
    /**
     * Pixels scrolled into the content, kept between 0 and extent minus the visible length.
     */
    private int        offset      = 0;
    private int        position    = 0;
    private int        extent      = 0;
    private int        orientation = 0;
    public  static int barWidth    = 7;
    private static int thumbSize   = 18;
    private boolean    scrollable  = false;
    private boolean    locked      = false;
    /**
     * startY is -1 when no touch drag is in progress. While it is set, paint does not advance any
     * motion.
     */
    private int        startX      = -1;
    private int        startY      = -1;
    public  Rect       bounds;

    public Scrollbar(int x, int y, int w, int h, int orientation, int extent)
    {
        this.scrollable = false;
        this.bounds = new Rect();
        this.bounds.set(x, y, w, h);
        // Orientation is set to 2, vertical, so the content scrolls only when extent exceeds the
        // height.
        this.orientation = 2;
        this.extent = extent;
        this.dragging = false;
        if (this.orientation == 2)
        {
            this.scrollable = (this.extent > this.bounds.height);
            return;
        }
        if (this.orientation == 1)
        {
            this.scrollable = (this.extent > this.bounds.width);
        }
    }

    public final void paint(final GraphicsWrapper graphicsWrapper)
    {
        if (this.scrollable && !this.locked && this.startY == -1)
        {
            // One frame after a motion starts, a step of 3 or a velocity of at least 30 switches
            // to a braking step of -4. Otherwise, a step of -3 or a velocity at or below -30
            // switches to +4. Other motions keep their step.
            if (this.flingState == 1)
            {
                if (this.step != 3 && this.velocity < 30)
                {
                    if (this.step == -3 || this.velocity <= -30)
                    {
                        this.step = 4;
                    }
                }
                else
                {
                    this.step = -4;
                }
                this.flingState = -1;
            }
            this.updateScroll();
            // A motion started by input moves to state 1 only after one update has been applied.
            if (this.flingState == 0)
            {
                this.flingState = 1;
            }
        }
        if (this.dragging && this.orientation == 2)
        {
            // The track fills the full height at the right edge. The thumb is drawn over it at
            // position >> 4 plus 2 pixels, so a position of 728 puts it 47 pixels below the top.
            this.thumb.set(this.bounds.x + this.bounds.width - Scrollbar.barWidth + 1, this.bounds.y + 1, Scrollbar.barWidth - 3, this.bounds.height - 1);
            WidgetPainter.drawFrame(graphicsWrapper, this.thumb, true, 6052956, true, 16777215, true, false, 0, this.bounds);
            this.thumb.set(this.bounds.x + this.bounds.width - Scrollbar.barWidth, this.bounds.y + (this.position >> 4) + 2, Scrollbar.barWidth, Scrollbar.thumbSize - 3);
            WidgetPainter.drawFrame(graphicsWrapper, this.thumb, true, 11250603, true, 16777215, true, false, 0, this.bounds);
        }
    }

    public final void setLocked(final boolean locked)
    {
        this.locked = locked;
    }

    public final int getPosition()
    {
        return this.position;
    }

    /**
     * Track length in sixteenths of a pixel. The subtraction runs before the shift, so a height of
     * 200 gives (200 - 18) << 4 = 2912. Other orientations return 1.
     */
    public final int getRange()
    {
        if (this.orientation == 2)
        {
            return this.bounds.height - Scrollbar.thumbSize << 4;
        }
        if (this.orientation == 1)
        {
            return this.bounds.width - Scrollbar.thumbSize << 4;
        }
        return 1;
    }

    /**
     * With hiddenOnly it returns the content that does not fit (extent minus the visible length).
     * Otherwise it returns the whole extent.
     */
    public final int getRemaining(final boolean hiddenOnly)
    {
        if (hiddenOnly)
        {
            if (this.orientation == 2)
            {
                return this.extent - this.bounds.height;
            }
            return this.extent - this.bounds.width;
        }
        else
        {
            return this.extent;
        }
    }

    public final int getOffset()
    {
        return this.offset;
    }

    public final boolean isScrollable()
    {
        return this.scrollable;
    }

    public final void setOffset(final int offset)
    {
        this.offset = offset;
    }

    public final void handlePointer()
    {
        // The touch counts as released when an overlay is active, the controller is not ready, or
        // the hold check fails. Release work happens only when a drag had started.
        if (GameController.overlayActive || !GameController.ready || !KeyInput.isTouchHeld(1048576, 3))
        {
            if (this.startY != -1)
            {
                this.startY = -1;
                if (this.offset >= this.extent - this.bounds.height)
                {
                    this.offset = this.extent - this.bounds.height;
                }
                if (this.offset <= 0)
                {
                    this.offset = 0;
                }
                // Maps offset back to the thumb, with divisor 1 when extent equals the height. For
                // example, height 200, extent 600 and offset 100 give (182 * 100) << 4 = 291200,
                // and 291200 / 400 = 728.
                this.position = (this.bounds.height - Scrollbar.thumbSize) * this.offset << 4;
                this.position /= ((this.extent - this.bounds.height == 0) ? 1 : (this.extent - this.bounds.height));
                // A quick swipe on release starts a fling
                final int dragDistance = KeyInput.releaseY - KeyInput.touchStartY;
                // A finger that moved up more than 10 pixels sets velocity +30 with step -2, so
                // offset keeps growing while slowing by 2 per update. A downward swipe does the
                // mirror.
                if (dragDistance < -10)
                {
                    this.step = -2;
                    this.velocity = 30;
                    this.direction = 1;
                    this.flingState = 0;
                }
                else if (dragDistance > 10)
                {
                    this.step = 2;
                    this.velocity = -30;
                    this.direction = -1;
                    this.flingState = 0;
                }
            }
        }
        else if (KeyInput.pressedIn(this.bounds))
        {
            if (this.startY == -1)
            {
                this.dragging = true;
                this.startX = KeyInput.touchStartX;
                this.startY = KeyInput.touchStartY;
                if (!KeyInput.isTouchHeld(1048576, 3))
                {
                    GameController.ready = false;
                }
            }
            else
            {
                final int dx = Math.abs(KeyInput.touchX - this.startX);
                final int dy = Math.abs(KeyInput.touchY - this.startY);
                // A tap released within 10 pixels on both axes ends the drag state.
                if (KeyInput.tapReleasedIn(this.bounds))
                {
                    if (dx < 10 && dy < 10)
                    {
                        this.startX = -1;
                        this.startY = -1;
                        this.dragging = false;
                    }
                }
                else if (dy >= 10)
                {
                    // Moving the finger down lowers position, clamped to 0 through the track
                    // length. offset is then derived from position: 728 * 400 >> 4 = 18200, and
                    // 18200 / 182 = 100, the inverse of the mapping on release.
                    this.position -= KeyInput.touchY - this.startY << 4;
                    if (this.position > this.bounds.height - Scrollbar.thumbSize << 4)
                    {
                        this.position = this.bounds.height - Scrollbar.thumbSize << 4;
                    }
                    else if (this.position < 0)
                    {
                        this.position = 0;
                    }
                    final int scaled = this.position * ((this.extent - this.bounds.height == 0) ? 1 : (this.extent - this.bounds.height)) >> 4;
                    this.offset = Math.abs(scaled / (this.bounds.height - Scrollbar.thumbSize));
                    // The start point is moved to the current touch, so each event applies only
                    // the movement made since the last one.
                    this.startY = KeyInput.touchY;
                    GameController.ready = false;
                    Container.busy = true;
                }
            }
        }
    }

    /**
     * Keys are tested as groups in a fixed order, and each matching group returns, so a call
     * applies at most one action. A fresh press starts a motion of speed 16 that eases out. A held
     * key sets a step of 3 that keeps adding speed. Codes 32 and 128 first jump a page and then
     * continue with a motion. The page is the visible height minus 60, so a height of 200 jumps
     * 140 pixels.
     */
    public final void handleKey()
    {
        // handleKey does nothing while Container.busy is set, and every key action here sets it.
        if (Container.busy)
        {
            return;
        }
        if (!this.scrollable)
        {
            return;
        }
        if (this.locked)
        {
            return;
        }
        if (KeyInput.isKeyJustPressed(2) || KeyInput.isKeyJustPressed(8) || KeyInput.isKeyJustPressed(1024) || KeyInput.isKeyJustPressed(4096))
        {
            this.step = -1;
            this.velocity = 16;
            this.direction = 1;
            Container.busy = true;
            this.flingState = 0;
            return;
        }
        if (KeyInput.isKeyJustPressed(1) || KeyInput.isKeyJustPressed(4) || KeyInput.isKeyJustPressed(256) || KeyInput.isKeyJustPressed(64))
        {
            this.step = 1;
            this.velocity = -16;
            this.direction = -1;
            Container.busy = true;
            this.flingState = 0;
            return;
        }
        if (KeyInput.isKeyHeld(2, 1) || KeyInput.isKeyHeld(8, 1) || KeyInput.isKeyHeld(1024, 1) || KeyInput.isKeyHeld(4096, 1))
        {
            this.step = 3;
            this.direction = 1;
            Container.busy = true;
            this.flingState = 0;
            return;
        }
        if (KeyInput.isKeyHeld(1, 1) || KeyInput.isKeyHeld(4, 1) || KeyInput.isKeyHeld(64, 1) || KeyInput.isKeyHeld(256, 1))
        {
            this.step = -3;
            this.direction = -1;
            Container.busy = true;
            this.flingState = 0;
            return;
        }
        if (KeyInput.isKeyJustPressed(32))
        {
            this.offset -= this.bounds.height - 60;
            Container.busy = true;
            // The page jump is clamped, and the thumb is updated straight away, before the new
            // motion starts.
            this.updateScroll();
            this.step = 1;
            this.velocity = -16;
            this.direction = -1;
            this.flingState = 0;
        }
        else if (KeyInput.isKeyHeld(32, 5))
        {
            this.offset -= this.bounds.height - 60;
            Container.busy = true;
            this.updateScroll();
            this.step = -3;
            this.direction = -1;
            this.flingState = 0;
        }
        else if (KeyInput.isKeyJustPressed(128))
        {
            this.offset += this.bounds.height - 60;
            Container.busy = true;
            this.updateScroll();
            this.step = -1;
            this.velocity = 16;
            this.direction = 1;
            this.flingState = 0;
        }
        else
        {
            if (!KeyInput.isKeyHeld(128, 5))
            {
                return;
            }
            this.offset += this.bounds.height - 60;
            Container.busy = true;
            this.updateScroll();
            this.step = 3;
            this.direction = 1;
            this.flingState = 0;
        }
    }

    /**
     * Adds step to velocity, then applies the rules for the current direction. Backward motion is
     * capped at -30, eases with step 1 between -16 and 0, and stops at 0. Forward motion mirrors
     * this. For example, velocity 16 with step -1 moves 15, 14 and so on down to 1 pixel, 120 in
     * total, then stops.
     */
    private void updateScroll()
    {
        this.velocity += this.step;
        if (this.direction == -1)
        {
            if (this.velocity < -30)
            {
                this.velocity = -30;
                this.step = 0;
            }
            else if (this.velocity < 0 && this.velocity > -16 && this.step > 0)
            {
                this.step = 1;
            }
            else if (this.velocity == 0)
            {
                this.step = 0;
            }
        }
        else if (this.direction == 1)
        {
            if (this.velocity > 0 && this.velocity < 16 && this.step < 0)
            {
                this.step = -1;
            }
            else if (this.velocity == 0)
            {
                this.step = 0;
            }
            else if (this.velocity > 30)
            {
                this.velocity = 30;
                this.step = 0;
            }
        }
        // offset is clamped at both ends, and the bar is hidden whenever an end is reached.
        if (this.orientation == 2)
        {
            this.offset += this.velocity;
            if (this.offset >= this.extent - this.bounds.height)
            {
                this.offset = this.extent - this.bounds.height;
                this.dragging = false;
            }
            if (this.offset <= 0)
            {
                this.offset = 0;
                this.dragging = false;
            }
            this.position = (this.bounds.height - Scrollbar.thumbSize) * this.offset << 4;
            this.position /= ((this.extent - this.bounds.height == 0) ? 1 : (this.extent - this.bounds.height));
        }
        else if (this.orientation == 1)
        {
            this.offset += this.velocity;
            if (this.offset >= this.extent - this.bounds.width)
            {
                this.offset = this.extent - this.bounds.width;
                this.dragging = false;
            }
            if (this.offset <= 0)
            {
                this.offset = 0;
                this.dragging = false;
            }
            this.position = (this.bounds.width - Scrollbar.thumbSize) * this.offset << 4;
            this.position /= ((this.extent - this.bounds.height == 0) ? 1 : (this.extent - this.bounds.height));
        }
        // Once both velocity and step are zero the motion is over, so the bar is hidden.
        if (this.velocity == 0 && this.step == 0)
        {
            this.dragging = false;
        }
    }
}
