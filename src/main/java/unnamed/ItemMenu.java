/*
 * Draws a four-column touch bar along the bottom of the screen and turns a tap on a column into a
 * pending event for the matching Item. addItems() collects Items per group. paint() and layout()
 * both pick the active group and walk the items in insertion order, skipping other groups, so the
 * nth matching item fills column n. Nothing is drawn or handled while GameController.alertPanel is
 * null.
 */
package unnamed;

import java.util.Vector;

public final class ItemMenu extends BaseWidget {

    private int buttonWidth = 0;
    private Vector items = new Vector();
    private int selectedIndex = -1;
    private int groupCount = 0;
    private int defaultGroup = 0;
    private Rect drawArea = new Rect();

    public ItemMenu() {
        // The bar height is this image's height plus 6, and it must be stored before update()
        // sizes bounds from it.
        ImageWrapper barImage = new ImageWrapper(ImageCache.loadImage("touch/gg"));
        Container.touchBarHeight = barImage.getHeight() + 6;
        update();
    }

    public final boolean isFocusable() {
        return false;
    }

    public final boolean isPressable() {
        return false;
    }

    public final void addItems(ScreenBase c, int groupId, String rootMenu, int layer) {
        Vector buttons = MenuRegistry.getMenusFor(rootMenu);
        for (int i = 0; i < buttons.size(); i++) {
            Item mi = (Item)buttons.elementAt(i);
            mi.flags = groupId;
            mi.owner = c;

            // Items of type 12, 0 or 6 get ownerId 0, so they show only in group 0.
            if (mi.getType() == 12 || mi.getType() == 0 || mi.getType() == 6)
                mi.ownerId = 0;

            items.addElement(mi);
        }
        defaultGroup = 0;
        // With exactly one addItems call, group 0 is used; after more calls the group comes from
        // alertPanel.
        groupCount++;
    }

    public final void paint(GraphicsWrapper g, int scrollOffsetX, int scrollOffsetY) {
        if (GameController.alertPanel == null)
            return;
        drawArea.set(0, GameController.screenHeight - Container.touchBarHeight + 1, GameController.screenWidth, Container.touchBarHeight);
        WidgetPainter.drawLine(g, drawArea.x, drawArea.y, drawArea.x + drawArea.width, drawArea.y, 0, true, touchBounds);
        WidgetPainter.drawLine(g, drawArea.x, drawArea.y + 1, drawArea.x + drawArea.width, drawArea.y + 1, 0xFFFFFF, true, touchBounds);
        // Below a black and a white line, the rest is split into two mirrored gradient halves. A
        // bar height of 40 leaves 38, so each half is 19; an odd remainder loses one row.
        drawArea.y += 2;
        drawArea.height -= 2;
        drawArea.height >>= 1;
        WidgetPainter.drawGradient(g, Palette.colors[10][4], Palette.colors[10][3],
        drawArea, false, false, false, 0xFFFFFF, true, touchBounds);
        drawArea.y += drawArea.height;
        WidgetPainter.drawGradient(g, Palette.colors[10][3], Palette.colors[10][4],
        drawArea, false, false, false, 0xFFFFFF, true, touchBounds);
        drawArea.y -= drawArea.height;
        drawArea.height <<= 1;
        drawArea.width = buttonWidth;
        int groupId = groupCount == 1 ? defaultGroup : GameController.alertPanel.getCurrentGroup();
        int itemIndex = 0;
        // Always four columns: if fewer items match, the later columns stay empty, and matching
        // items past the fourth are not drawn.
        for (int column = 0; column < 4; column++) {
            if(column != 0) {
                WidgetPainter.drawLine(g, drawArea.x - 1, drawArea.y, drawArea.x - 1, drawArea.y + drawArea.height, 
                0xFFFFFF, true, touchBounds);
                
                WidgetPainter.drawLine(g, drawArea.x, drawArea.y, drawArea.x, drawArea.y + drawArea.height, 
                0x000000, true, touchBounds);
            }
                
            for (; itemIndex < items.size(); itemIndex++) {
                Item item = (Item)items.elementAt(itemIndex);

                if (item.ownerId != groupId)
                    continue;

                if (selectedIndex == column) {
                    if (item.selectedIcon != null) {
                        WidgetPainter.drawObject(g, ImageCache.loadImage("touch/" + (String)item.selectedIcon),
                        drawArea, 36, true, false, 0, touchBounds);
                    }
                }
                else if (item.data != null) {
                    WidgetPainter.drawObject(g, ImageCache.loadImage("touch/" + (String)item.data),
                    drawArea, 36, true, false, 0, touchBounds);
                }

                // break skips the loop's own increment, so the index is bumped here and the next
                // column resumes after this item.
                itemIndex++;
                break;
            }
            drawArea.x += buttonWidth;
        }
    }

    public final void update() {
        buttonWidth = GameController.screenWidth / 4;
        bounds = new Rect(0, GameController.screenHeight - Container.touchBarHeight, GameController.screenWidth,
        Container.touchBarHeight);
        touchBounds = new Rect(0, 0, GameController.screenWidth, GameController.screenHeight);
    }

    public final void layout() {
        if (GameController.isLoading())
            return;

        if (GameController.alertPanel != null && GameController.ready &&
        KeyInput.isTouchHeld(0x100000, 0)) {
            if (KeyInput.currentIn(bounds)) {
                // Computes ceil(touchX / buttonWidth) - 1. With width 60, x 59 and x 60 give 0, x
                // 61 gives 1, and x 0 gives -1.
                selectedIndex = KeyInput.touchX
                / buttonWidth +
                (KeyInput.touchX % buttonWidth == 0
                ? 0 : 1) - 1;
                if (KeyInput.releasedIn(bounds)) {
                    int groupId = groupCount == 1 ? defaultGroup : GameController.alertPanel.getCurrentGroup();
                    int column = 0;
                    // Counts matching items in the same order paint() uses, so column n maps to
                    // the item drawn there.
                    for (int i = 0; i < items.size(); i++) {
                        Item item = (Item)items.elementAt(i);
                        if (item.ownerId != groupId)
                            continue;

                        if (selectedIndex == column) {
                            ActionDispatcher.setPendingEvent(item);
                            KeyInput.reset();
                            break;
                        }
                        column++;
                    }

                    // The highlight is cleared on release whether or not an item matched.
                    selectedIndex = -1;
                }
            }
            else {
                selectedIndex = -1;
            }
        }
    }
}
