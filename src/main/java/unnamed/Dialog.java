/*
 * Manages a panel of widgets held in one child Container. The body and container bounds are
 * computed from the screen size and a style code. The constructor lays out once. update runs the
 * full layout again only while dirty is set, then lays out the container and the listener menu.
 * paint draws a frame, the container, an OK label while the container is inactive, and the
 * listener. close sets state to -1, and any numeric strings held in items are released through the
 * GameLoop dispatcher.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Dialog {
    public int itemCount = 0;
    public String title = null;
    private Vector items = null;
    private ItemMenu listener = null;
    /**
     * state is 1 while open and -1 after close; isClosed tests for a negative value.
     */
    private int state = 1;
    private Container container = null;
    private int screenWidth;
    public boolean dirty = false;
    private Rect screenBounds = new Rect();
    /**
     * groupId is given to the container and written into every added widget's flags.
     */
    private int groupId = 100;
    private Rect bodyBounds = new Rect();
    private int screenHeight;
    private int style;
    private int color;
    private Rect drawBounds;

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The style code selects the body geometry in layout and the result of getFooterHeight; the
     * frame color keeps its fixed start value until setColor is called.
     */
    public Dialog(String title, Object data, int style) {
        new Hashtable();
        this.style = 0;
        color = 0x88af11;
        drawBounds = new Rect();
        this.style = style;
        this.title = title;
        container = new Container(null, null, null, null);
        container.setIds(groupId, 0, 0);
        container.setVisibleFlag(true);
        container.setSelected(true);
        state = 1;
        layout();
    }

    public final void setListener(ItemMenu listener) {
        this.listener = listener;
    }

    /**
     * Screen dimensions are copied in each time, so a new screen size takes effect on the next
     * call. Example for style 0 on a 240x320 screen: the body starts at y 160 and is 238 wide and
     * 163 high. That is the lower half plus 3 pixels. Style 7 moves the body down a further eighth
     * of the height on portrait screens.
     */
    private void layout() {
        screenWidth = GameController.screenWidth;
        screenHeight = GameController.screenHeight;
        screenBounds.set(0, 0, GameController.screenWidth, GameController.screenHeight);
        if(style == 0)
            bodyBounds.set(1, GameController.screenHeight >> 1, GameController.screenWidth - 2, (GameController.screenHeight >> 1) + 3);
        else
        if(style == 3)
            bodyBounds.set(0, 0, GameController.screenWidth, GameController.screenHeight - Container.footerHeight);
        else
        if(style == 1)
            bodyBounds.set(0, GameController.screenHeight / 6, GameController.screenWidth, GameController.screenHeight * 3 / 5);
        else
        if(style == 6)
            bodyBounds.set(GameController.screenWidth >> 5, GameController.screenHeight >> 5, GameController.screenWidth - (GameController.screenWidth >> 4), GameController.screenHeight - (GameController.screenHeight >> 4));
        else
        if(style == 7)
        {
            int shiftY = 0;
            if(GameController.screenHeight > GameController.screenWidth)
                shiftY = GameController.screenHeight >> 3;
            bodyBounds.set(1, (GameController.screenHeight >> 1) + shiftY, GameController.screenWidth - 2, (GameController.screenHeight >> 1) - Container.footerHeight + 1 - shiftY);
        } else
        if(style == 2 && GameController.screen.isFocusable2() == true)
            bodyBounds.set(GameController.screenWidth >> 5, GameController.screenHeight >> 5, GameController.screenWidth - (GameController.screenWidth >> 4), (GameController.screenHeight - (GameController.screenHeight >> 4)) - Container.footerHeight);
        else
            bodyBounds.set(GameController.screenWidth >> 5, GameController.screenHeight >> 5, GameController.screenWidth - (GameController.screenWidth >> 4),
                (GameController.screenHeight - (GameController.screenHeight >> 4)) - Container.touchBarHeight);
        // The container sits below a tab strip of Container.tabHeight. The default inset is 4
        // pixels on each side; style 3 uses 1 pixel, and style 4 uses 5 horizontally with no extra
        // top gap.
        if(style == 3)
            container.setBounds(bodyBounds.x + 1, bodyBounds.y + Container.tabHeight + 1, bodyBounds.width - 2, (bodyBounds.height - Container.tabHeight) - 2);
        else
        if(style == 4)
            container.setBounds(bodyBounds.x + 5, bodyBounds.y + Container.tabHeight, bodyBounds.width - 10, (bodyBounds.height - Container.tabHeight) - 2);
        else
            container.setBounds(bodyBounds.x + 3 + 1, bodyBounds.y + Container.tabHeight + 1 + 3, bodyBounds.width - 2 - 6, (bodyBounds.height - Container.tabHeight) - 2 - 6);
        container.setTouchBounds(container.bounds);
        container.setFocusable(false);
        container.layoutAll = true;
    }

    public final int getFooterHeight() {
        if(style == 2) {
            if(GameController.screen != null && GameController.screen.isFocusable2() == true)
                return Container.footerHeight;
            else
                return Container.touchBarHeight;
        }
        if(style == 3)
            return Container.footerHeight;
        return style == 4 ? Container.touchBarHeight : 0;
    }

    /**
     * Only while dirty is set does this run the full layout again and update the listener. The
     * flag is cleared after the container's layout, so one call applies it. listener.layout is
     * skipped while an overlay is active.
     */
    public final void update() {
        if(container != null && dirty) {
            layout();
            if(listener != null)
                listener.update();
        }
        if(container != null)
            container.layout();
        if(listener != null && GameController.overlayActive == false)
            listener.layout();
        if(container != null && dirty)
            dirty = false;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    /**
     * drawBounds is a scratch rectangle reused for the frame and the OK label. Style 4 draws no
     * frame, and the frame otherwise covers the body minus the tab strip.
     */
    public final void paint(GraphicsWrapper g) {
        drawBounds.set(bodyBounds);
        drawBounds.height = GameController.lineHeight;
        if(style != 4) {
            drawBounds.set(bodyBounds.x, bodyBounds.y + Container.tabHeight, bodyBounds.width, bodyBounds.height - Container.tabHeight);
            WidgetPainter.drawFrame(g, drawBounds, true, color, true, Palette.colors[9][1], true, style != 3, 0, screenBounds);
        }
        if(container != null)
            container.paint(g, 0, 0);
        if(container != null && container.isActive() == false) {
            // Centres the localized OK text horizontally in a footer-high strip at the bottom of
            // the screen.
            drawBounds.set((GameController.screenWidth >> 1) - (GameController.fontBody.stringWidth(LocalizedText.lookup("|:ok")) >> 1), GameController.screenHeight - Container.footerHeight, GameController.fontBody.stringWidth(LocalizedText.lookup("|:ok")), Container.footerHeight);
            WidgetPainter.drawAlignedText(g, drawBounds, LocalizedText.lookup("|:ok"), Palette.colors[9][2], GameController.bodyFont, 36, false, 0, false, 0, true, drawBounds);
        }
        if(listener != null)
            listener.paint(g, 0, 0);
    }

    public final boolean isClosed() {
        return state < 0;
    }

    /**
     * Each entry in items must be a numeric string, or Integer.parseInt throws. Entries are
     * released only when itemCount is positive, and both are reset afterwards.
     */
    public final void close() {
        state = -1;
        if(itemCount > 0 && items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); i++) {
                String key = (String)items.elementAt(i);
                int resId = Integer.parseInt(key);
                GameLoop.getDispatcher().release(resId);
            }

            items = null;
            itemCount = 0;
        }
    }

    /**
     * Each widget is tagged with groupId and with this dialog as its page before it joins the
     * container; a null vector or container makes this a no-op.
     */
    public final void setItems(Vector v) {
        if(container == null || v == null)
            return;
        for(int i = 0; i < v.size(); i++) {
            BaseWidget item = (BaseWidget)v.elementAt(i);
            item.flags = groupId;
            item.currentPage = this;
            container.addChild(item);
        }

    }

    public final int getState() {
        return state;
    }

    /**
     * Only sets state back to 1; the flag argument is not read.
     */
    public final void open(int flag) {
        state = 1;
    }

    /**
     * Follows the container's first cell to a nested Container, takes the cell at that container's
     * behavior index, and returns the ownerId of its first widget. A missing link, a non-Container
     * first widget or an exception gives -1.
     */
    public final int getCurrentGroup() {
        if(container == null) {
            return -1;
        } else {
            Container c;
            ChatTabGroup b;
            try {
                BaseWidget item1 = container.getBehavior().getItem(0).getFirstItem();
                if(item1 == null)
                    return -1;
                if(!(item1 instanceof Container))
                    return -1;
                c = (Container)item1;
                b = c.getBehavior();
                MenuPanel cell = c.getBehavior().getItem(b.index);
                if(cell == null || cell.getFirstItem() == null)
                    return -1;
                return cell.getFirstItem().ownerId;
            } catch(Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    // 尚未完成的图片下载数，ResponseHandler 每收到一个回复减一
    public int remaining = 0;

    public final int getRemaining() {
        return remaining;
    }
}
