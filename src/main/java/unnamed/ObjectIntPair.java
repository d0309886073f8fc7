/*
 * Bundles an object reference with an int in one mutable holder.
 */
package unnamed;

final class ObjectIntPair
{
    public Object value;
    public int    index;

    public ObjectIntPair(final Object value, final int index)
    {
        this.value = value;
        this.index = index;
    }
}
