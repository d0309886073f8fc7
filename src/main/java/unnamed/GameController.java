/*
 * Singleton controller for the screen loop. init creates fonts, layout sizes, colour themes, menus
 * and a full-screen root Container, then opens a start page. Key and pointer events go to
 * KeyInput, and a key press or touch first dismisses any message box. Each frame, update runs a
 * splash countdown, then processes queued actions, lays out the screen or updates an open Dialog,
 * and applies a pending resize; render paints the splash or else the screen, dialog, one-shot
 * overlays, message box and loading box. Static flags such as sizeChanged and pendingReset are set
 * by onSizeChanged and the show methods, and update and render consume them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

public final class GameController {
    public static int screenWidth;
    public static int screenHeight;
    private static boolean widthFirst = true;
    public static Object headerFont = null;
    public static Object bodyFont = null;
    public static Object footerFont = null;
    public static int lineHeight = 0;
    private static int fontHeight = 0;
    public static ValueHolder fontBody = null;
    public static ValueHolder fontHeader = null;
    public static ValueHolder fontFooter = null;
    public static Container screen = null;
    public static Dialog alertPanel;
    /**
     * Created eagerly; the private constructor keeps this the only instance, reached through
     * getInstance.
     */
    private static GameController instance = new GameController();
    private static PopupMenu overlay = null;
    private static ScrollPanel menuOverlay = null;
    private static ScrollPanel messageBox = null;
    /**
     * Full-screen rectangle used for the splash fill and the background frame; rebuilt when the
     * size changes or when render consumes pendingReset.
     */
    private static Rect splashBounds = null;
    private boolean paused = false;
    public static boolean overlayActive = false;
    public static boolean debugMode = false;
    public static boolean soundEnabled = false;
    private boolean wrapped = false;
    private boolean firstFrame = true;
    /**
     * Set by onSizeChanged; while it is true, render draws nothing past the splash until update
     * relayouts the screen and clears it.
     */
    private static boolean sizeChanged = false;
    /**
     * Set by a resize or a new alert; the next full render passes it to any popup, rebuilds
     * splashBounds and then clears it.
     */
    private static boolean pendingReset = false;
    public static boolean portrait = true;
    public static boolean keyLocked = false;
    private static boolean loading = false;
    public static Rect loadingBox = new Rect();
    private static String loadingText = "";
    /**
     * Splash countdown from 0 to 100: update adds 3 and render adds 1, so each frame pair adds 4
     * and the splash lasts about 25 frames.
     */
    private int splashProgress = 0;
    private int spinnerFrame = 0;
    private int pageType = 10;
    public static int retryLimit = 5;

    public static boolean enabled = true;

    public static boolean ready = false;
    private ActionDispatcher dispatcher;

    public PageRouter navigator;

    public static GameController getInstance() {
        return instance;
    }
    public static boolean isLoading() {
        return loading;
    }
    /**
     * Every call also resets the text drawn in the loading box.
     */
    public static void setLoading(boolean value) {
        loading = value;
        loadingText = "Loading...";
    }

    private GameController() {
    }

    /**
     * Reads screenWidth and screenHeight, so these must be set before this call; the dispatcher
     * and navigator must exist before showStartPage runs at the end.
     */
    public final void init(Display display, Object canvas) {
        dispatcher = new ActionDispatcher(this);
        this.navigator = new PageRouter(this);
        splashBounds = new Rect(0, 0, screenWidth, screenHeight);
        // The box is 46 pixels high and 7/8 of the width, starting at 1/16 of the width.
        // Subtraction binds before the shift, so y is (height - 46) / 2; for 240 by 320 this gives
        // x 15, y 137 and width 210.
        loadingBox.set(screenWidth >> 4, screenHeight - 46 >> 1, screenWidth * 7 >> 3, 46);
        headerFont = ValueHolder.getLargeFont();
        bodyFont = ValueHolder.getDefaultFont();
        footerFont = ValueHolder.getSmallFont();
        fontBody = new ValueHolder(bodyFont);
        fontFooter = new ValueHolder(footerFont);
        fontHeader = new ValueHolder(headerFont);
        fontHeight = fontFooter.getHeight();
        lineHeight = fontHeight + 6;
        ValueHolder.createFont(32, 0, 0);
        // Tab height is 8 percent of the screen height, with a floor of the footer font height
        // plus 28. For a height of 320 that is 2560 / 100 = 25, raised to 42 with a 14-pixel font.
        // The lines below then fix footerHeight at 50 and set tabHeight to 0.
        if ((Container.tabHeight = (screenHeight << 3) / 100) < fontFooter.getHeight() + 0x1C) {
            Container.tabHeight = fontFooter.getHeight() + 0x1C;
        }
        Container.footerHeight = 50;
        Container.tabHeight = 0;
        LocalizedText.load();
        // Each row is a theme of 0xRRGGBB colours, and the rows differ in length; they are
        // published through Palette.colors, and what each index means is decided where Palette is
        // read.
        int[][] themes = {
                {0xD7D7D7, 0x74727C, 0x808080, 0, 0xFFFFFF},
                {0xC0C0C0, 0x6F6F6F, 0x1669E, 0x181818, 0, 0xFFFFFF},
                {0xDEDEDE, 0xFFFFFF, 0, 0xA6CAF0, 0x888888},
                {0x6F6F6F, 0xC0C0C0},
                {0x808080, 0xFFFFFF, 0x808080, 0},
                {0, 0xFF, 0x181818, 0xFF, 0xFFFFFF, 0xFF, 0xFFFFFF},
                {0xCAC1CA, 0xFFFFFF, 0xFFFFFF, 0xCAC1CA, 0, 0, 0xFFFFFF, 0xFFFFFF, 0x828282, 0xD7D7D7, 0xA8A8A8},
                {0xFF, 0, 0x75868A, 0xFFFFFF, 0xFF},
                {0x2F2F2F, 0xE0E0E0, 0x2F2F2F, 0xA9A9A9, 0x454545},
                {0x530303, 0xFFFFFF, 0},
                {0x484848, 0xC0C0C0, 0x6F6F6F, 0x3E3E3E, 0x9F9F9F},
                {0x0E61A7, 0xDFEDF8, 0x75B0DC, 0x3F97D7, 0x1F86D3, 0x57AFEE, 0, 0xFF, 0xFFFFFF, 0xFF},
                {0xA8A8A8, 0x272727, 0xFF}
        };
        Palette.colors = themes;
        MenuRegistry.loadMenus();
        // The root container spans the whole screen for both drawing and touch, and starts focused
        // and selected so input reaches it.
        screen = new Container(null, null, null, null);
        screen.setBounds(0, 0, screenWidth, screenHeight);
        screen.setTouchRect(0, 0, screenWidth, screenHeight);
        screen.setFocusable(true);
        screen.setScrollerLocked(1, true);
        screen.setSelected(true);
        screen.setIds(-1, -1, -1);
        // Must come last, because it needs screen and navigator already built.
        showStartPage();
    }

    public final synchronized void keyPressed(int keyCode, Object canvas) {
        // Any key press dismisses the current message box before the key is handled.
        if (messageBox != null) {
            messageBox = null;
        }

        KeyInput.onKeyPressed(keyCode, canvas);
    }

    public final synchronized void keyReleased(int keyCode, Object canvas) {

        KeyInput.onKeyReleased(keyCode, canvas);
    }

    public static void pointerPressed(int x, int y) {
        if (messageBox != null) {
            messageBox = null;
        }
        KeyInput.onPointerPressed(x, y);
    }

    public static void pointerReleased(int x, int y) {

        KeyInput.onPointerReleased(x, y);
    }

    public static void pointerDragged(int x, int y) {

        KeyInput.onPointerDragged(x, y);
    }


    public final void update() {
        // During the splash, update only advances the countdown: no actions are processed and
        // ready stays false.
        if (splashProgress < 100) {
            splashProgress += 3;
            return;
        }

        // The release flag is captured at entry, so it stays visible to the dispatcher and layout
        // for this whole frame and is cleared only at the end. If the flag was false at entry, it
        // is left for the next frame.
        boolean wasTouchReleased = false;
        if (KeyInput.touchReleased) {
            wasTouchReleased = true;
        }

        dispatcher.processPending();
        ready = true;
        Container.busy = false;
        // While a dialog is open, only the dialog is updated and the screen is disabled. Once the
        // dialog reports closed, it is dropped, the right-key rect and input state are reset and
        // the screen is enabled again, with no screen layout in that frame.
        if (alertPanel == null) {
            if (screen != null) {
                screen.layout();
            }
        } else {
            if (alertPanel.isClosed()) {
                alertPanel = null;
                MenuPanel.rightKeyRect = null;
                KeyInput.reset();
                if (screen != null) {
                    screen.setEnabled(true);
                }
            } else {
                alertPanel.update();
                if (screen != null) {
                    screen.setEnabled(false);
                }
            }
        }
        // Applies a resize recorded by onSizeChanged. layoutAll forces a full relayout to the new
        // bounds, and an open dialog is marked dirty so that render draws only the loading box
        // while it stays dirty.
        if (sizeChanged) {
            if (screen != null) {
                screen.layoutAll = true;
                screen.setBounds(0, 0, screenWidth, screenHeight);
                screen.setTouchRect(0, 0, screenWidth, screenHeight);
                screen.layout();
            }
            if (alertPanel != null) {
                alertPanel.dirty = true;
            }
            sizeChanged = false;
        }
        if (wasTouchReleased) {
            KeyInput.touchReleased = false;
        }
        if (firstFrame) {
            firstFrame = false;
        }
    }

    public final void render(GraphicsWrapper canvas) {
        // A splash frame is a solid 0x88AF11 fill with splash.png drawn over it, and each painted
        // frame also advances the countdown.
        if (splashProgress < 100) {
            canvas.setColor(0x88AF11);
            splashBounds.set(0, 0, screenWidth, screenHeight);
            canvas.fillRect(splashBounds.x, splashBounds.y, splashBounds.width, splashBounds.height);
            WidgetPainter.drawObject(canvas, ImageCache.loadImage("splash.png"), splashBounds, 12, true, false, 0, splashBounds);
            splashProgress++;
        }
        // Nothing more is drawn until update has applied the pending resize.
        if (sizeChanged) {
            return;
        }
        if (alertPanel != null && alertPanel.dirty) {
            renderLoading(canvas);
            return;
        }
        if (splashProgress >= 100) {
            WidgetPainter.drawFrame(canvas, splashBounds, true, 0x88AF11, false, 0, true, false, 0, splashBounds);
            if (screen != null) {
                screen.paint(canvas, 0, 0);
                if (alertPanel != null) {
                    alertPanel.paint(canvas);
                }
                // Both overlays are one-shot: each is painted once and then cleared, so a caller
                // must set it again before every frame in which it should stay visible.
                // overlayActive turns false on the first frame with no popup set.
                if (menuOverlay != null) {
                    menuOverlay.paint(canvas);
                    menuOverlay = null;
                }
                if (overlay != null) {
                    overlay.paint(canvas);
                    // A pending reset is forwarded to the popup as a refresh request before
                    // pendingReset is cleared below.
                    if (pendingReset) {
                        overlay.pendingRefresh = true;
                    }
                    overlay = null;
                } else {
                    overlayActive = false;
                }
                if (pendingReset) {
                    pendingReset = false;
                    splashBounds = new Rect(0, 0, screenWidth, screenHeight);
                }
                // Unlike the overlays, the message box stays until a key or pointer press clears
                // it.
                if (messageBox != null) {
                    messageBox.paint(canvas);
                }
            }
            renderLoading(canvas);
        }
    }

    private void renderLoading(GraphicsWrapper canvas) {
        // The box is recomputed on every call: 20 pixels in from each side, 46 high and vertically
        // centred. This replaces the box set by init and onSizeChanged.
        if (loading) {
            loadingBox.set(20, screenHeight - 45 >> 1, screenWidth - 40, 46);
            // The clip is one pixel larger than the box so that the outline on its right and
            // bottom edges is not cut off.
            canvas.setClip(loadingBox.x, loadingBox.y, loadingBox.width + 1, loadingBox.height + 1);
            canvas.setColor(0xE6E6E6);
            canvas.fillRoundRect(loadingBox.x, loadingBox.y, loadingBox.width, loadingBox.height, 10, 10);
            canvas.setColor(0xFFFFFF);
            canvas.drawRoundRect(loadingBox.x + 1, loadingBox.y + 1, loadingBox.width - 2, loadingBox.height - 2, 10, 10);
            canvas.setColor(0x000000);
            canvas.setFont(bodyFont);
            canvas.drawRoundRect(loadingBox.x, loadingBox.y, loadingBox.width, loadingBox.height, 10, 10);
            // The two 10s cancel, so the text starts at x + (width - 80) / 2, for example x + 60
            // for a width of 200, and sits vertically centred plus 2 pixels.
            canvas.drawString(loadingText, loadingBox.x + 10 + (loadingBox.width - 80 >> 1) - 10, loadingBox.y + (loadingBox.height - fontBody.getHeight() >> 1) + 2);
            // loading.png is read as a horizontal strip of 32-pixel frames. The clip shows one 32
            // by 32 cell, and the image is shifted left by 32 times (spinnerFrame mod 8); frame 10
            // shows the cell at offset 64.
            canvas.setClip(loadingBox.x + 24, loadingBox.y + ((loadingBox.height - 32) >> 1), 32, 32);
            canvas.drawImage(
                    ImageCache.loadImage("loading.png"),
                    loadingBox.x + 24 - (spinnerFrame % 8 << 5),
                    loadingBox.y + ((loadingBox.height - 32) >> 1));
            spinnerFrame++;
        }
    }

    public static void setOverlay(PopupMenu menu) {
        overlay = menu;
        overlayActive = true;
    }

    public static void setMenuOverlay(ScrollPanel menu) {
        menuOverlay = menu;
    }

    public static void showMessage(String text, Object image, int duration) {
        String msg;
        // Nothing is shown when the text has no localized entry.
        if ((msg = LocalizedText.lookup(text)) != null) {
            messageBox = new ScrollPanel(msg, bodyFont, 0x10, image, true);
        }
    }

    public static void showAlert(String title, ImageWrapper alertImg, Vector items, int theme, int height, ItemMenu listener) {
        // Replaces any open dialog and sets pendingReset so the next render refreshes the popup
        // and splashBounds; the new dialog disables the screen from the next update.
        alertPanel = null;
        MenuPanel.rightKeyRect = null;
        pendingReset = true;
        alertPanel = new Dialog(null, null, 0x3);
        alertPanel.setListener(listener);
        if (items != null) {
            alertPanel.setItems(items);
        }
    }

    public static void showAlertSimple(String title, ImageWrapper alertImg, Vector items, int theme, int height) {
        alertPanel = null;
        MenuPanel.rightKeyRect = null;
        pendingReset = true;

        alertPanel = new Dialog(null, null, 0x3);
        if (items != null) {
            alertPanel.setItems(items);
        }
        System.out.println("initAlert ok ...");
    }

    private void showStartPage() {
        try {
            // Before init builds the root container there is nothing to navigate in.
            if (screen == null) {
                return;
            }

            int pageId = 0;
            try {
                if (screen != null) {
                    // Page 201 is chosen when an open dialog reports a positive state. Otherwise
                    // the screen's flags for 201 decide, and page 0 is used when they are zero.
                    int state = 201;
                    if (alertPanel != null && alertPanel.getState() > 0) {
                        pageId = state;
                    } else {
                        int flag = screen.getFlags(state);
                        if (flag != 0) {
                            pageId = flag;
                        }
                    }
                } else {
                    if (this.pageType >= 0xFF) {
                        this.wrapped = true;
                        this.pageType = 11;
                        if (screen != null) {
                            while (screen.containsFlags(pageType)) {
                                pageType++;
                            }
                        }
                    }
                    pageId = pageType;
                }
                // The argument string becomes "#pagetype=1001#". Any exception during navigation
                // is swallowed, so startup goes on without a page.
                this.navigator.navigate(pageId, "#pagetype=" + 0x3E9 + "#", true);
            } catch (Exception exc) {
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Needs fontFooter from init. sizeChanged is set only when a dimension actually differs, and
     * only then are the splash bounds, pending reset and loading box rebuilt for the new size.
     */
    public final void onSizeChanged(int width, int height) {
        if (screenWidth != width) {
            screenWidth = width;
            sizeChanged = true;
        }

        if (screenHeight != height) {
            screenHeight = height;
            sizeChanged = true;
        }

        if (sizeChanged) {
            splashBounds = new Rect(0, 0, screenWidth, screenHeight);
            pendingReset = true;
            loadingBox = new Rect(screenWidth >> 4, screenHeight - 46 >> 1, screenWidth * 7 >> 3, 46);
        }
        // With widthFirst set, portrait means the width is not greater than the height, so 240 by
        // 320 is portrait and 320 by 240 is not; the other branch inverts the test.
        if (widthFirst) {
            portrait = screenWidth > screenHeight ? false : true;
        } else {
            portrait = screenWidth < screenHeight ? false : true;
        }
        // Same tab and footer sizing as in init, repeated for the new height.
        if ((Container.tabHeight = (screenHeight << 3) / 100) < fontFooter.getHeight() + 0x1C) {
            Container.tabHeight = fontFooter.getHeight() + 0x1C;
        }
        Container.footerHeight = 50;
        Container.tabHeight = 0;
    }
}
