/*
 * Draws one selectable row: a check box, an optional image taken from data, and a text label. The
 * checked flag is its only state of its own. update must run before painting so that bounds.height
 * fits the image. paint stores both scroll offsets in the inherited fields, then lays the three
 * parts left to right. Focus and press are always allowed, but the row handles no input itself.
 */
package unnamed;

// ChoiceGroup 中的一个选项行：勾选框 + 图像 + 文字，输入由所属的 ChoiceGroup 处理
public final class Choice extends BaseWidget {
    private boolean checked = false;
    private Rect area = new Rect();

    // 是否已勾选
    public final boolean isChecked() {
        return checked;
    }

    // 设置勾选状态
    public final void setChecked(boolean value) {
        checked = value;
    }

    public final void paint(GraphicsWrapper g, int scrollY, int scrollX) {
        scrollOffset = scrollY;
        horizontalScroll = scrollX;
        int x = bounds.x - scrollX;
        int y = bounds.y - scrollY;
        // The box is six pixels smaller than a line and is centred vertically: with lineHeight 20
        // and a 20-high row it is 14 square and drawn at y + 3.
        int box = GameController.lineHeight - 6;
        // 勾选框：已勾选时填充
        area.set(x + 3, y + ((bounds.height - box) >> 1), box, box);
        WidgetPainter.drawFrame(g, area, checked, 16777215, true, selected ? 16711935 : 16777215, true, false, 2, touchBounds);
        x += GameController.lineHeight;
        if (data != null) {
            // The width runs to the row's right edge; x - bounds.x + scrollX is how far into the
            // row the drawing cursor already is.
            area.set(x, y, bounds.width - (x - bounds.x + scrollX), bounds.height);
            WidgetPainter.drawObject(g, data, area, 33, true, false, 0, touchBounds);
            x += new ImageWrapper(data).getWidth() + 2;
        }
        area.set(x, y, bounds.width - (x - bounds.x + scrollX), bounds.height);
        WidgetPainter.drawAlignedText(g, area, text, 16777215, textFont, 33, selected, 16711935, false, 0, false, touchBounds);
    }

    // 行高取行高与图像高度中的较大者
    public final void update() {
        bounds.height = GameController.lineHeight;
        if (data != null && new ImageWrapper(data).getHeight() > bounds.height) {
            bounds.height = new ImageWrapper(data).getHeight();
        }
    }

    public final void layout() {
    }

    public final boolean isFocusable() {
        return true;
    }

    public final boolean isPressable() {
        return true;
    }
}
