package unnamed;

import java.util.Vector;

public final class ItemMenu extends BaseWidget {

    private int itemHeight = 0;
    private Vector items = new Vector();
    private int selectedIndex = -1;
    private int groupCount = 0;
    private int scrollRow = 0;
    private Rect drawArea = new Rect();

    public ItemMenu() {
        ImageWrapper tmp = new ImageWrapper(ImageCache.loadImage("touch/gg"));
        Container.defaultHeight = tmp.getHeight() + 6;
        update();
    }

    public final boolean isFocusable() {
        return false;
    }

    public final boolean isPressable() {
        return false;
    }

    public final void addItems(ScreenBase c, int groupDesc, String rootMenu, int layer) {
        Vector v2 = MenuRegistry.getMenusFor(rootMenu);
        for (int i = 0; i < v2.size(); i++) {
            Item mi = (Item)v2.elementAt(i);
            mi.flags = groupDesc;
            mi.owner = c;

            if (mi.getType() == 12 || mi.getType() == 0 || mi.getType() == 6)
                mi.width = 0;

            items.addElement(mi);
        }
        scrollRow = 0;
        groupCount++;
    }

    public final void paint(GraphicsWrapper g, int scrollOffsetX, int scrollOffsetY) {
        if (GameController.alertPanel == null)
            return;
        drawArea.set(0, GameController.screenHeight - Container.defaultHeight + 1, GameController.screenWidth, Container.defaultHeight);
        WidgetPainter.drawBox(g, drawArea.x, drawArea.y, drawArea.x + drawArea.width, drawArea.y, 0, true, touchBounds);
        WidgetPainter.drawBox(g, drawArea.x, drawArea.y + 1, drawArea.x + drawArea.width, drawArea.y + 1, 0xFFFFFF, true, touchBounds);
        drawArea.y += 2;
        drawArea.height -= 2;
        drawArea.height >>= 1;
        WidgetPainter.drawSlider(g, Palette.colors[10][4], Palette.colors[10][3],
        drawArea, false, false, false, 0xFFFFFF, true, touchBounds);
        drawArea.y += drawArea.height;
        WidgetPainter.drawSlider(g, Palette.colors[10][3], Palette.colors[10][4],
        drawArea, false, false, false, 0xFFFFFF, true, touchBounds);
        drawArea.y -= drawArea.height;
        drawArea.height <<= 1;
        drawArea.width = itemHeight;
        int groupId = groupCount == 1 ? scrollRow : GameController.alertPanel.getCurrentGroup();
        int dtoId = 0;
        for (int itemId = 0; itemId < 4; itemId++) {
            if(itemId != 0) {
                WidgetPainter.drawBox(g, drawArea.x - 1, drawArea.y, drawArea.x - 1, drawArea.y + drawArea.height, 
                0xFFFFFF, true, touchBounds);
                
                WidgetPainter.drawBox(g, drawArea.x, drawArea.y, drawArea.x, drawArea.y + drawArea.height, 
                0x000000, true, touchBounds);
            }
                
            for (; dtoId < items.size(); dtoId++) {
                Item item = (Item)items.elementAt(dtoId);

                if (item.width != groupId)
                    continue;

                if (selectedIndex == itemId) {
                    if (item.data2 != null) {
                        WidgetPainter.drawObject(g, ImageCache.loadImage("touch/" + (String)item.data2),
                        drawArea, 36, true, false, 0, touchBounds);
                    }
                }
                else if (item.data != null) {
                    WidgetPainter.drawObject(g, ImageCache.loadImage("touch/" + (String)item.data),
                    drawArea, 36, true, false, 0, touchBounds);
                }

                dtoId++;
                break;
            }
            drawArea.x += itemHeight;
        }
    }

    public final void update() {
        itemHeight = GameController.screenWidth / 4;
        bounds = new Rect(0, GameController.screenHeight - Container.defaultHeight, GameController.screenWidth,
        Container.defaultHeight);
        touchBounds = new Rect(0, 0, GameController.screenWidth, GameController.screenHeight);
    }

    public final void layout() {
        if (GameController.isLoading())
            return;

        if (GameController.alertPanel != null && GameController.ready &&
        KeyInput.isTouchHeld(0x100000, 0)) {
            if (KeyInput.currentIn(bounds)) {
                selectedIndex = KeyInput.touchX
                / itemHeight +
                (KeyInput.touchX % itemHeight == 0
                ? 0 : 1) - 1;
                if (KeyInput.releasedIn(bounds)) {
                    int groupId = groupCount == 1 ? scrollRow : GameController.alertPanel.getCurrentGroup();
                    int column = 0;
                    for (int i = 0; i < items.size(); i++) {
                        Item item = (Item)items.elementAt(i);
                        if (item.width != groupId)
                            continue;

                        if (selectedIndex == column) {
                            ActionDispatcher.setPendingEvent(item);
                            KeyInput.reset();
                            break;
                        }
                        column++;
                    }

                    selectedIndex = -1;
                }
            }
            else {
                selectedIndex = -1;
            }
        }
    }
}
