/*
 * Holds the menu items and touch menu groups in two static tables built from "&"-separated
 * definition strings. loadMenus clears both tables and refills them: menuItems maps an item key to
 * an Item, and touchGroups maps a group name to the ordered keys of its items. getMenusFor then
 * turns a group name into a Vector of new Item objects. loadMenus must run before getMenusFor can
 * return anything, and calling it again replaces both tables.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class MenuRegistry {
    /**
     * Maps an item key, field 0 of each item row, to its Item.
     */
    private static Hashtable menuItems = new Hashtable();
    /**
     * Maps a group name to a Vector of item keys in display order.
     */
    private static Hashtable touchGroups = new Hashtable();

    public static void loadMenus() {
        int i;
        try {
            Vector rows;
            String[] itemDefs;
            try {
                menuItems.clear();
                // Fields of each row: 0 is the key, 1 the text key, 2 and 3 the first two Item
                // arguments, and 4 to 10 integers for the Item. For
                // "back&|:menu_back&no&no&1001&0&2002&2013&6&0&0&", the key is "back" and the
                // integers are 1001, 0, 2002, 2013, 6, 0, 0.
                itemDefs = new String[]{
                        "login&|:menu_login&no&no&1000&0&2000&2013&6&0&0&",
                        "logout&|:menu_logout&no&no&1006&0&2000&2013&0&0&0&",
                        "select&|:menu_select&no&no&1010&0&2002&2013&6&0&0&",
                        "options&|:menu_options&no&no&2004&0&2002&2013&6&0&0&",
                        "search&|:menu_search&no&no&2000&0&2002&2013&6&0&0&",
                        "enter&|:menu_enter&no&no&1013&0&2002&2013&6&0&0&",
                        "back&|:menu_back&no&no&1001&0&2002&2013&6&0&0&",
                        "save&|:menu_save&no&no&2006&0&2002&2013&6&0&0&",
                        "download&|:menu_download&no&no&2002&0&2002&2013&6&0&0&",
                        "cancel&|:menu_cancel&no&no&1009&0&2002&2013&0&0&0&",
                        "setremind&|:menu_setremind&no&no&3004&0&2002&2013&6&0&0&",
                        "selectdv&|:menu_selectdv&no&no&3006&0&2002&2013&6&0&0&",
                        "yes&|:menu_yes&no&no&3011&0&2000&2013&6&0&0&",
                        "no&|:menu_no&no&no&3012&0&2000&2013&0&0&0",
                        "delete&|:menu_delete&no&no&3015&0&2000&2013&6&0&0&",
                        "selectrv&|:menu_select&no&no&3021&0&2000&2013&6&0&0",
                        "exit&|:menu_exit&no&no&1003&0&2002&2013&6&0&0&",
                        "texit&|:menu_exit&exit&exit2&1003&0&2002&2013&12&0&0&",
                        "tback&|:menu_back&back&back2&1001&0&0&4002&12&0&0&",
                        "tcalendar&|:menu_cancel&calendar&calendar2&2003&0&2000&2019&12&0&0&",
                        "tfresh&|:menu_save&refresh&refresh2&1015&0&2000&2020&12&0&0&",
                        "tstandings&|:menu_enter&standing&standing2&2001&0&2000&2021&12&0&0&",
                        "tcomment&|:menu_enter&comment&commtent2&2007&0&2000&2012&12&0&0&",
                        "tstats&|:menu_enter&stats&stats2&2008&0&2000&2012&12&0&0&",
                        "tsummary&|:menu_enter&summary&summary2&2009&0&2000&2012&12&0&0&",
                        "tlineup&|:menu_enter&lineup&lineup2&2010&0&2000&2012&12&0&0&",
                        "tmatch&|:menu_enter&match&match2&2011&0&2000&2012&12&0&0&"
                };
                if ((rows = LocalizedText.splitByDelimiter(itemDefs, "&")) != null && rows.size() > 0) {
                    Vector itemfields;
                    for (i = 0; i < rows.size(); ++i) {
                        itemfields = (Vector) rows.elementAt(i);
                        // A doubled "##" in the text key is collapsed to "#" before the localized
                        // string is looked up.
                        String str = LocalizedText.lookup(
                                LocalizedText.replaceAll(
                                        (String) itemfields.elementAt(1), "##", "#"));
                        // Integer fields 4 to 10 fill the Item's numeric arguments, placed around
                        // the fixed values null, 0 and 8192.
                        Item item = new Item(
                                (String) itemfields.elementAt(2),
                                (String) itemfields.elementAt(3),
                                str,
                                ResponseHandler.parseIntValue((String) itemfields.elementAt(4)),
                                ResponseHandler.parseIntValue((String) itemfields.elementAt(5)),
                                null,
                                0,
                                ResponseHandler.parseIntValue((String) itemfields.elementAt(6)),
                                ResponseHandler.parseIntValue((String) itemfields.elementAt(7)),
                                8192,
                                ResponseHandler.parseIntValue((String) itemfields.elementAt(8)),
                                ResponseHandler.parseIntValue((String) itemfields.elementAt(9)),
                                ResponseHandler.parseIntValue((String) itemfields.elementAt(10)));
                        // A repeated key would replace the earlier item.
                        menuItems.put(itemfields.elementAt(0), item);
                    }
                }
                touchGroups.clear();
                // The first field is the group name and the rest are item keys, so "yesno&no&yes&"
                // becomes group "yesno" with items "no" then "yes". Group names and item keys need
                // not match, as with "setreminder" pointing to "setremind".
                String[] groupDefs = new String[]{
                        "touchcomment&tcomment&tstats&tsummary&tback&",
                        "touchexit&tstandings&tcalendar&tfresh&texit&",
                        "touchtable&tmatch&tstandings&tcalendar&tback&",
                        "login&logout&login&",
                        "select&logout&options&",
                        "search&back&search&",
                        "enter&back&enter&",
                        "save&back&save&",
                        "download&cancel&download&",
                        "setreminder&cancel&setremind&",
                        "selectdv&back&selectdv&",
                        "yesno&no&yes&",
                        "delete&back&delete&",
                        "selectrv&back&select&",
                        "back&back&",
                        "exit&exit&",
                        "f1&back&" };
                if ((rows = LocalizedText.splitByDelimiter(groupDefs, "&")) != null && rows.size() > 0) {
                    for (i = 0; i < rows.size(); ++i) {
                        Vector v = (Vector) rows.elementAt(i);
                        String str = (String) v.elementAt(0);
                        // Removing the name leaves only the item keys in the stored Vector.
                        v.removeElementAt(0);
                        touchGroups.put(str, v);
                    }
                }
            } catch (Exception ex) {
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns null for an unknown group name. Otherwise it builds a new Item from each registered
     * one in the group's order, so the registered Items themselves are never handed out.
     */
    public static Vector getMenusFor(String name) {
        Vector v = null;
        Vector itemNames;
        if (touchGroups != null && (itemNames = (Vector) touchGroups.get(name)) != null) {
            v = new Vector();
            for (int i = 0; i < itemNames.size(); ++i) {
                final String itemName = (String) itemNames.elementAt(i);
                Item item;
                if ((item = menuItems != null ? new Item((Item) menuItems.get(itemName)) : null) != null) {
                    v.addElement(item);
                }
            }
        }
        return v;
    }

}
