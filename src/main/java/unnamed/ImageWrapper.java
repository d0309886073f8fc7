package unnamed;

//Platform-neutral image wrapper

public final class ImageWrapper {
    private Object value;
    private static GraphicsApi backend = GameLoop.getGraphics();

    public ImageWrapper(Object theValue) {
        this.value = theValue;
    }

    public final void setValue(Object theValue) {
        this.value = theValue;
    }

    public static Object createFromIntArray(int[] theArray, int theArg, int otherArg) {
        return backend.createRgbImage(theArray, theArg, otherArg);
    }

    public static Object createBlank(int theWidth, int theHeight) {
        return backend.createImage(theWidth, theHeight);
    }

    public static Object createFromString(String theFile) {
        return backend.loadImage(theFile);
    }

    public static Object createFromBytes(byte[] theArray, int theArg, int otherArg) {
        return backend.decodeImage(theArray, theArg, otherArg);
    }

    public final int getWidth() {
        return backend.getImageWidth(value);
    }

    public final int getHeight() {
        return backend.getImageHeight(value);
    }
}
