/*
 * Sorts menu items by type, as they are added, into a right soft key list, a left soft key list
 * and a popup list. It later hands one of those lists to the popup as a single MenuGroup. One item
 * of type 9 acts as the popup's header; once it is set, only items owned by it join the popup
 * list.
 */
package unnamed;

import java.util.Vector;

// 软键和上下文菜单的模型：收集菜单项，按菜单编号交给 PopupMenu 显示
public final class SoftMenu {
    private BaseWidget source = null;
    private Item header = null;
    private Vector leftItems = new Vector();
    private Vector rightItems = new Vector();
    private Vector popupItems = new Vector();

    public SoftMenu() {
    }

    // source 是拥有此菜单的标签头或表单
    public SoftMenu(BaseWidget source) {
        this.source = source;
    }

    // 种类 0..8 是软键项：第一个放在右键（返回/取消），其余放在左键；
    // 种类 9 是菜单本身，其后的条目按父编号(ownerId)归属于它
    public final boolean add(Item item) {
        // Types 0..8 fill the right key first, so only the first such item lands there and every
        // later one goes left. A second type 9 item is refused. Items of other types added before
        // any header are accepted without an owner check.
        int kind = item.getType();
        if (kind >= 0 && kind <= 8) {
            if (rightItems.size() == 0) {
                rightItems.addElement(item);
            } else {
                leftItems.addElement(item);
            }
            return true;
        }
        if (kind == 9) {
            if (header != null) {
                return false;
            }
            header = item;
            return true;
        }
        if (header != null && item.ownerId != header.widgetId) {
            return false;
        }
        popupItems.addElement(item);
        return true;
    }

    // 菜单编号 1 = 左键，2 = 右键，其他 = 上下文/下拉菜单；只有一层
    public final Vector getGroups(int menuId) {
        Vector groups = new Vector();
        groups.addElement(new MenuGroup(menuId == 1 ? leftItems : menuId == 2 ? rightItems : popupItems, new int[1]));
        return groups;
    }

    public final Item getLeft() {
        return leftItems.size() > 0 ? (Item)leftItems.elementAt(0) : null;
    }

    public final Item getRight() {
        return rightItems.size() > 0 ? (Item)rightItems.elementAt(0) : null;
    }

    // 位 0 / 位 1：左键 / 右键只有一项，直接执行而不弹出菜单
    public final int getFlags() {
        // With one left item and one right item the result is 3; with two left items and none on
        // the right it is 0.
        return (leftItems.size() == 1 ? 1 : 0) | (rightItems.size() == 1 ? 2 : 0);
    }

    public final BaseWidget getSource() {
        return source;
    }
}
