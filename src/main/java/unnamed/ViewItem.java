/*
 * Places an item inside a rectangle, with either a text label or an arbitrary payload; both
 * constructors copy x, y, width and height into bounds.
 */
package unnamed;

public final class ViewItem {
    public Rect bounds = new Rect();
    public String label;
    public Object payload;

    public ViewItem(MenuItem item, String label, int x, int y, int w, int h) {
        this.label = label;
        this.bounds.set(x, y, w, h);
    }

    /**
     * Payload form stores the object and sets label to null.
     */
    public ViewItem(MenuItem item, Object payload, String value, int x, int y, int w, int h) {
        this.bounds.set(x, y, w, h);
        this.payload = payload;
        this.label = null;
        new ImageWrapper(payload).getWidth();
        new ImageWrapper(payload).getHeight();
    }
}
