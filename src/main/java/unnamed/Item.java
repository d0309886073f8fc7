package unnamed;

public final class Item extends BaseWidget
{
    private int     type;
    private int     index;
    private int     priority;
    public  Object  data2;
    public  boolean enabled2;

    public Item(final Item item)
    {
        this.type = 0;
        this.index = 0;
        this.priority = -1;
        this.enabled2 = true;
        if (item != null)
        {
            this.data = item.data;
            this.data2 = item.data2;
            this.subtitle = item.subtitle;
            this.originX = item.originX;
            this.originY = item.originY;
            this.caption = item.caption;
            this.flags = item.flags;
            this.width = item.width;
            this.height = item.height;
            this.depth = item.depth;
            this.type = item.type;
            this.index = item.index;
            this.priority = item.priority;
        }
    }

    public Item(final Object data, final Object data2, final String subtitle, final int originX, final int originY, final String caption, final int flags, final int width, final int height, final int depth, final int type, final int index, final int priority)
    {
        this.type = 0;
        this.index = 0;
        this.priority = -1;
        this.enabled2 = true;
        this.data = data;
        this.data2 = data2;
        this.subtitle = subtitle;
        this.originX = originX;
        this.originY = originY;
        this.caption = caption;
        this.flags = flags;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.type = type;
        this.index = index;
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

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex(final int index)
    {
        this.index = index;
    }

    public final void paint(final GraphicsWrapper graphicsWrapper, final int n, final int n2)
    {
    }

    public final boolean isFocusable()
    {
        return false;
    }

    public final boolean isPressable()
    {
        return false;
    }
}
