package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

public final class ImageCache {

    /**
     * Shared across all callers for the life of the class; entries are never removed, so every
     * successfully loaded image stays referenced.
     */
    private static Hashtable cache = new Hashtable();

    public static Object loadImage(String key) {
        try {
            Object cached = cache.get(key);
            if (cached == null) {
                // A failed load (null) is not stored, so the same key is retried on every later
                // call; a null key makes Hashtable throw, which the catch turns into null.
                cached = loadImageFile(key);
                if (cached == null) {
                    return cached;
                }
                cache.put(key, cached);
                return cached;
            }
            // Cached String entries are treated as no image
            if (cached instanceof String) {
                return null;
            }
            return cached;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object loadImageById(int id) {
        // An id of 42 becomes the key "42", which loadImageFile resolves to "/42.png".
        return loadImage(new StringBuffer()
            .append(id)
            .toString());
    }

    public static Object loadImageFile(String path) {
        Object result = null;
        if (path != null && path.equals("no")) {
            return null;
        }
        try {
            // A dot after the first character keeps the given extension ("icon.gif" becomes
            // "/icon.gif"); a leading dot or no dot appends ".png" (".x" becomes "/.x.png").
            if (path.indexOf(".") > 0) {
                path = new StringBuffer()
                    .append("/")
                    .append(path)
                    .toString();
                result = ImageWrapper.createFromString(path);
            } else {
                result = ImageWrapper.createFromString(
                    new StringBuffer()
                        .append("/")
                        .append(path)
                        .append(".png")
                        .toString());
            }
        } catch (Exception e) {
        }
        // A null path fails at indexOf and the empty catch leaves result null.
        return result;
    }

    public static Object decodeImage(byte[] data) {
        Object result = null;
        try {
            // Null data yields null without touching ImageWrapper; decode failures are printed and
            // also return null.
            if (data != null) {
                result = ImageWrapper.createFromBytes(
                    data, 0, data.length);
            }
        } catch (Exception e) {
            System.out.println(
                new StringBuffer()
                    .append("Image create error >>>   && ")
                    .append(" ")
                    .append(e.toString())
                    .toString());
        }
        return result;
    }

    public static void loadImageBytes(ImageDecoder decoder, byte[] data) {
        try {
            // Any decoder exception is swallowed, so callers get no signal of failure.
            decoder.decode(new ByteArrayInputStream(data));
        } catch (Exception e) {
        }
    }
}
