/*
 * Holds one cell of a row and returns each part exactly as given: the value (a String or an image
 * object), its x and y inside the row, a color and an untyped font.
 */
package unnamed;

// 行内的一个文字或图片单元，坐标相对于所在行
public final class TextItem {
    private Object value;
    private int x;
    private int y;
    private int color;
    private Object font;

    public TextItem(Object value, int x, int y, int color, Object font) {
        this.value = value;
        this.x = x;
        this.y = y;
        this.color = color;
        this.font = font;
    }

    public final Object getValue() {
        return value;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    // 文字颜色
    public final int getColor() {
        return color;
    }

    public final Object getFont() {
        return font;
    }
}
