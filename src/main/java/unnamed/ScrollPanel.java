/*
 * Lays out and draws a bordered text box with an optional icon. A MenuItem wraps the title into
 * ViewItems, which are then shifted to absolute positions. The box is either docked near the
 * bottom or middle of a bounding rectangle or placed next to an anchor point. layoutText fills
 * panel, the frame rectangle, and items, the text lines. paint draws the frame, the icon and each
 * line, but only during a window of frame counts. When no alert panel exists, paint lays the text
 * out again whenever the screen height changes. Both constructors end by calling layoutText, so
 * the fields it reads must be set before it runs.
 */
package unnamed;

import java.util.Vector;

public final class ScrollPanel
{
    /**
     * Vertical gap left between the anchor and the text when the text is moved above the anchor.
     */
    private int                        anchorOffset    = 0;
    private int                        borderColor     = 1212116;
    private int                        backgroundColor = 16777215;
    private int                        reserved        = 0;
    private ValueHolder                valueHolder;
    private Vector                     items           = new Vector();
    private Rect                       bounds          = new Rect();
    private Rect                       panel           = new Rect();
    /**
     * A value of 1 forces the text above the anchor. The anchored constructor sets 2, which places
     * the text there only when it would overflow the bounds.
     */
    private int                        placement       = 0;
    private String                     title;
    private int                        alignment       = -1;
    private int                        frameCount      = 0;
    private int                        minFrames       = 2;
    private int                        maxFrames       = 35;
    private Object                     icon            = null;
    private int                        iconWidth       = 0;
    private int                        iconHeight      = 0;
    private boolean                    iconOnLeft      = false;
    private Rect                       iconRect        = new Rect();

    /**
     * Anchored form: x and y are the anchor point. The alignment field stays -1, so layoutText
     * takes the anchored branch.
     */
    public ScrollPanel(String title, int x, int y, int anchorOffset, Object font, Rect bounds, int alignment)
    {
        this.title = title;
        panel.x = x;
        panel.y = y;
        placement = 2;
        this.anchorOffset = anchorOffset;
        this.valueHolder = new ValueHolder(font);
        this.bounds = bounds;
        layoutText();
    }

    /**
     * Docked form: alignment is set to 16 (bottom) and the icon goes on the left, with 4 pixels of
     * margin added to its width. The bounds cover the screen width and the screen height less 2,
     * less the alert footer too when an alert panel exists.
     */
    public ScrollPanel(String title, Object font, int alignment, Object scrollIcon, boolean fullCenter)
    {
        this.title = title;
        this.alignment = 16;
        icon = scrollIcon;
        if (icon != null)
        {
            final ImageWrapper imgobj = new ImageWrapper(scrollIcon);
            iconWidth = imgobj.getWidth() + 4;
            iconHeight = imgobj.getHeight();
        }
        iconOnLeft = true;
        valueHolder = new ValueHolder(font);
        bounds = GameController.alertPanel == null 
            ? new Rect(0, 0, GameController.screenWidth, GameController.screenHeight - 2)
            : new Rect(0, 0, GameController.screenWidth, GameController.screenHeight - GameController.alertPanel.getFooterHeight() - 2);
        layoutText();
    }

    private void layoutText()
    {
        // Without a title nothing is laid out, items stays empty and panel keeps its earlier
        // values.
        if (title == null)
        {
            return;
        }
        if (alignment >= 0)
        {
            final MenuItem titleItem = new MenuItem(null, null, null, title, null, null, null);
            // The wrap width leaves out the icon column, so the text does not run under the icon.
            titleItem.setSize(0, bounds.width - iconWidth);
            titleItem.update();
            titleItem.setTouchBounds(bounds);
            // The height is at least two lines and at least the icon height plus 2. For example,
            // with lineHeight 12, text 18 tall and icon 30, max(18, 24) gives 24, and since 24 <=
            // 32 the height becomes 32.
            if (titleItem.bounds.height > GameController.lineHeight << 1)
            {
                panel.height = titleItem.bounds.height;
            }
            else
            {
                panel.height = GameController.lineHeight << 1;
            }
            if (panel.height <= iconHeight + 2)
            {
                panel.height = iconHeight + 2;
            }
            // 16 docks the panel one pixel above the bottom of the bounds, and 32 centres it
            // vertically. In the centred case the subtraction happens before the shift, so it is
            // (bounds.height - panel.height) / 2. Other values leave panel.y as it was.
            if (alignment == 16)
            {
                panel.y = bounds.height - panel.height - 1;
            }
            else if (alignment == 32)
            {
                panel.y = bounds.height - panel.height >> 1;
            }
            panel.x = 1;
            panel.width = bounds.width - 2;
            int textOffset = 0;
            // Centres the text in a taller panel: a panel of 32 with text of 18 gives an offset of
            // 7.
            if (panel.height > titleItem.bounds.height)
            {
                textOffset = panel.height - titleItem.bounds.height >> 1;
            }
            items = titleItem.getItems();
            int index = 0;
            while (index < items.size())
            {
                final ViewItem viewItem = (ViewItem) items.elementAt(index);
                // Moves each line down to the panel top plus the centring offset, and right past
                // the icon column when the icon is on the left.
                viewItem.bounds.y += panel.y + textOffset;
                if (iconOnLeft)
                {
                    viewItem.bounds.x += iconWidth;
                }
                ++index;
            }
        }
        else
        {
            // Horizontal placement has three cases. Text wider than the bounds minus 4 is clamped
            // to that inner width. Text that would overrun the right edge is moved left to end 2
            // pixels inside it. Otherwise the text starts 2 pixels right of the anchor. For
            // example, with bounds x 0 and width 240, anchor x 200 and text 60, 262 > 238, so the
            // width becomes 62 and x becomes 240 - 62 - 2 = 176.
            int x = panel.x;
            final MenuItem titleItem = new MenuItem(null, null, null, title, null, null, null);
            int textWidth = valueHolder.stringWidth(title);
            if (textWidth >= bounds.width - 4)
            {
                x = bounds.x + 2;
                textWidth = bounds.width - 4;
            }
            else if (x + 2 + textWidth > bounds.x + bounds.width - 2)
            {
                textWidth += 2;
                x = bounds.x + bounds.width - textWidth - 2;
            }
            else
            {
                textWidth += 2;
                x += 2;
            }
            titleItem.setRect(x, panel.y, textWidth, -10000);
            titleItem.setSize(x, textWidth);
            titleItem.update();
            titleItem.setTouchBounds(bounds);
            // panel now refers to the MenuItem's own bounds object, so the changes below also
            // apply to titleItem.bounds.
            panel = titleItem.bounds;
            items = titleItem.getItems();
            // Move the text above the anchor when it would run past the bottom of the bounds
            if (titleItem.bounds.y + titleItem.bounds.height > bounds.y + bounds.height || placement == 1)
            {
                for (int i = 0; i < items.size(); ++i)
                {
                    final ViewItem viewItem = (ViewItem) items.elementAt(i);
                    viewItem.bounds.y = viewItem.bounds.y - anchorOffset - titleItem.bounds.height;
                }
                // The frame moves up by the same amount as the lines. With y 300, height 30 and
                // anchorOffset 5, the new top is 265.
                panel.y -= anchorOffset + titleItem.bounds.height;
            }
            // Unless the width was clamped, the frame gets 2 pixels of padding on each side.
            if (textWidth != bounds.width - 4)
            {
                panel.x -= 2;
                panel.width += 4;
            }
        }
    }

    public final void paint(final GraphicsWrapper graphicsWrapper)
    {
        // The counter rises before the check, so with limits 2 and 35 the panel draws on calls 3
        // through 34 and never again.
        ++this.frameCount;
        // Only drawn while the frame counter is between minFrames and maxFrames
        if (this.frameCount <= minFrames || this.frameCount >= maxFrames)
        {
            return;
        }
        // Without an alert panel, the bounds track the screen height less 2, and any change
        // triggers a fresh layout.
        if (GameController.alertPanel == null)
        {
            final int availableHeight = GameController.screenHeight - 2;
            if (this.bounds.height != availableHeight)
            {
                this.bounds.height = availableHeight;
                this.layoutText();
            }
        }
        WidgetPainter.drawFrame(graphicsWrapper, this.panel, true, this.backgroundColor, true, this.borderColor, true, false, 0, this.bounds);
        if (this.iconOnLeft)
        {
            // The icon fills a column as tall as the panel, at the left or the right edge of the
            // frame.
            this.iconRect.set(this.panel.x, this.panel.y, this.iconWidth, this.panel.height);
            WidgetPainter.drawObject(graphicsWrapper, this.icon, this.iconRect, 36, true, false, 0, this.bounds);
        }
        else
        {
            this.iconRect.set(this.panel.x + this.panel.width - this.iconWidth, this.panel.y, this.iconWidth, this.panel.height);
            WidgetPainter.drawObject(graphicsWrapper, this.icon, this.iconRect, 36, true, false, 0, this.bounds);
        }
        // Each wrapped line is drawn at the absolute bounds computed in layoutText, clipped to the
        // panel bounds.
        for (int i = 0; i < this.items.size(); ++i)
        {
            final ViewItem viewItem = (ViewItem) this.items.elementAt(i);
            WidgetPainter.drawAlignedText(graphicsWrapper, viewItem.bounds, viewItem.label, 0, this.valueHolder.getFont(), 33, false, 0, false, 0, true, this.bounds);
        }
    }
}
