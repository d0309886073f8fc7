/*
 * Supplies the platform's GraphicsApi implementation through a static factory method.
 */
package unnamed;

public final class PlatformFactory {
    private static PlatformFactory factoryInstance;

    PlatformFactory() {
    }

    static { factoryInstance = new PlatformFactory(); }

    public static GraphicsApi createPlatform() {
        // Each call builds a new adapter rather than reusing a cached one.
        return new com.taltevel.plaf.me.GraphicsAdapter();
    }
}
