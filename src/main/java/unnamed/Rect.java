/*
 * Mutable rectangle whose constructors and setters all funnel into set(int,int,int,int), where the
 * KEEP sentinel leaves a field unchanged; intersects treats edges as closed.
 */
package unnamed;

// 矩形区域：x、y 为左上角，width、height 为宽高
public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;
    private static final int KEEP = -10000;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public Rect(Rect r) {
        set(r);
    }

    // -10000 表示该分量保持不变（布局时只改位置或只改尺寸）
    public final void set(int x, int y, int width, int height) {
        // Example: set(-10000, 5, -10000, -10000) changes only y to 5, so -10000 can never be
        // stored as a real value through set.
        if (x != KEEP) {
            this.x = x;
        }
        if (y != KEEP) {
            this.y = y;
        }
        if (width != KEEP) {
            this.width = width;
        }
        if (height != KEEP) {
            this.height = height;
        }
    }

    public final void set(Rect r) {
        set(r.x, r.y, r.width, r.height);
    }

    public final void setRect(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public final void copyFrom(Rect r) {
        set(r);
    }

    // 两个矩形是否相交（含边界，零宽高的点也算）
    public final boolean intersects(Rect r) {
        return intersects(this, r);
    }

    public static boolean intersects(Rect a, Rect b) {
        // Edges count as touching: a at x 0 with width 10 and b at x 10 intersect, as do zero-size
        // points.
        return a.x <= b.x + b.width && b.x <= a.x + a.width
            && a.y <= b.y + b.height && b.y <= a.y + a.height;
    }

    public static int centerX(Rect r) {
        return r.x + r.width / 2;
    }
}
