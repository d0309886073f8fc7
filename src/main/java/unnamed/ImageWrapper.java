/*
 * Wraps one image object and forwards image creation and width and height queries to a single
 * GraphicsApi backend. The static factories return raw backend images, which callers wrap to
 * measure.
 */
package unnamed;

//Platform-neutral image wrapper

public final class ImageWrapper {
    private Object value;
    /**
     * Fetched once, when the class is initialized, and shared by every wrapper.
     */
    private static GraphicsApi backend = GameLoop.getGraphics();

    public ImageWrapper(Object image) {
        this.value = image;
    }

    public final void setValue(Object image) {
        this.value = image;
    }

    public static Object createFromIntArray(int[] argb, int width, int height) {
        return backend.createRgbImage(argb, width, height);
    }

    public static Object createBlank(int width, int height) {
        return backend.createImage(width, height);
    }

    public static Object createFromString(String path) {
        return backend.loadImage(path);
    }

    public static Object createFromBytes(byte[] data, int offset, int length) {
        return backend.decodeImage(data, offset, length);
    }

    public final int getWidth() {
        return backend.getImageWidth(value);
    }

    public final int getHeight() {
        return backend.getImageHeight(value);
    }
}
