/*
 * Holds one popup menu level: its item Vector and the int path from the root, both kept as the
 * caller passed them.
 */
package unnamed;

import java.util.Vector;

// 弹出菜单的一层：条目及其从根开始的路径
public final class MenuGroup {
    private Vector items;
    private int[] path;

    public MenuGroup(Vector items, int[] path) {
        this.items = items;
        this.path = path;
    }

    public final Vector getItems() {
        return items;
    }

    public final int[] getPath() {
        return path;
    }

    // 层深 = 路径长度，根为 1
    public final int getDepth() {
        return path.length;
    }
}
