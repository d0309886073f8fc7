/*
 * Item is a widget that holds display data plus a type, a state and a priority, and it takes no
 * part in layout, updating, painting, focus or presses. It is built either from explicit values or
 * by copying another Item, and only its state can change after that.
 */
package unnamed;

public final class Item extends BaseWidget
{
    private int     type;
    private int     state;
    private int     priority;
    public  Object  selectedIcon;
    public  boolean enabled2;

    /**
     * With a null source the item keeps the defaults: type 0, state 0, priority -1. Otherwise each
     * listed field is taken from the source, but enabled2 is not copied and stays true.
     */
    public Item(final Item item)
    {
        this.type = 0;
        this.state = 0;
        this.priority = -1;
        this.enabled2 = true;
        if (item != null)
        {
            this.data = item.data;
            this.selectedIcon = item.selectedIcon;
            this.subtitle = item.subtitle;
            this.originX = item.originX;
            this.originY = item.originY;
            this.caption = item.caption;
            this.flags = item.flags;
            this.ownerId = item.ownerId;
            this.widgetId = item.widgetId;
            this.depth = item.depth;
            this.type = item.type;
            this.state = item.state;
            this.priority = item.priority;
        }
    }

    /**
     * The defaults set first are all overwritten by the arguments, except enabled2, which starts
     * true.
     */
    public Item(final Object data, final Object selectedIcon, final String subtitle, final int originX, final int originY, final String caption, final int flags, final int ownerId, final int widgetId, final int depth, final int type, final int state, final int priority)
    {
        this.type = 0;
        this.state = 0;
        this.priority = -1;
        this.enabled2 = true;
        this.data = data;
        this.selectedIcon = selectedIcon;
        this.subtitle = subtitle;
        this.originX = originX;
        this.originY = originY;
        this.caption = caption;
        this.flags = flags;
        this.ownerId = ownerId;
        this.widgetId = widgetId;
        this.depth = depth;
        this.type = type;
        this.state = state;
        this.priority = priority;
    }

    public final void layout()
    {
    }

    public final void update()
    {
    }

    public final int getPriority()
    {
        return this.priority;
    }

    public final int getType()
    {
        return this.type;
    }

    public final int getState()
    {
        return this.state;
    }

    public final void setState(final int state)
    {
        this.state = state;
    }

    /**
     * Painting does nothing, and the two coordinates are ignored.
     */
    public final void paint(final GraphicsWrapper graphicsWrapper, final int n, final int n2)
    {
    }

    /**
     * Both checks return false, so any caller that tests them treats this item as neither
     * focusable nor pressable.
     */
    public final boolean isFocusable()
    {
        return false;
    }

    public final boolean isPressable()
    {
        return false;
    }
}
