/*
 * Tracks key and touch input in static state shared by every caller. The canvas handlers set bits
 * in pressedMask and pendingMask. latchKeys, called once per frame, folds those bits into heldMask
 * and justPressedMask, which the is* queries read. tick advances the counters that isKeyHeld and
 * isTouchHeld compare against thresholds. The pointer handlers record press, drag and release
 * points, which the rect tests match against Rect areas. Bit 0x80000 is set on any key press and
 * 0x100000 marks the pointer.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyInput
{

    /**
     * Holds the characters of recent recognised presses; onKeyPressed trims it to at most five.
     */
    private static StringBuffer keyBuffer = new StringBuffer();
    private static int pressedMask;
    private static int heldMask;
    private static int justPressedMask;
    /**
     * Collects the bits pressed since the last latchKeys. A release does not clear it, so a press
     * and release within one frame is still seen.
     */
    private static int pendingMask;
    /**
     * Holds heldMask from the previous latch, which tells new presses apart from keys already
     * held.
     */
    private static int prevHeldMask;
    /**
     * Counts frames since the newest press of any key. onKeyPressed zeroes it, and tick wraps it
     * at 10000 so it fits a short.
     */
    private static short holdTicks;
    /**
     * Counts frames since the last pointer press, wrapping at 60000.
     */
    private static int clockTicks;
    public static int touchStartX = 0;
    public static int touchStartY = 0;
    public static int touchX = 0;
    public static int touchY = 0;
    public static int releaseX = 0;
    public static int releaseY = 0;
    /**
     * Counts frames since the pointer went down while it still counts as a tap; -1 means no tap,
     * and a drag past 5 pixels or a release sets it to -1.
     */
    public static int tapTicks = -1;
    /**
     * Each pointer release sets this and reset clears it; while it is true, isTouchHeld returns
     * true.
     */
    public static boolean touchReleased = false;

    /**
     * The state is static, so constructing an instance clears the input of all users of the class.
     */
    public KeyInput() {
        reset();
    }

    /**
     * Example: if '5' is pressed and released between latches, 0x200 stays in pendingMask but not
     * in pressedMask. This latch puts 0x200 in heldMask, and also in justPressedMask if the
     * previous latch did not hold it. The next latch drops it.
     */
    public static synchronized void latchKeys() {
        prevHeldMask = heldMask;
        heldMask = pressedMask | pendingMask;
        justPressedMask = pendingMask & ~prevHeldMask;
        pendingMask = 0;
    }

    public static void tick() {
        holdTicks = (short)((holdTicks + 1) % 10000);
        clockTicks = (clockTicks + 1) % 60000;
        if (tapTicks >= 0) {
            tapTicks++;
        }
    }

    public static void reset() {
        pressedMask   = 0;
        heldMask      = 0;
        justPressedMask = 0;
        pendingMask   = 0;
        prevHeldMask  = 0;
        holdTicks     = 0;
        tapTicks      = -1;
        touchReleased = false;
    }

    /**
     * Each press sets its bit in both masks and zeroes holdTicks. The code is tried as a digit, *
     * or #, then through getGameAction, then by fixed codes, then by key name; a stage runs only
     * if no earlier stage claimed the key.
     */
    public static synchronized void onKeyPressed(int keyCode, Object canvasObj) {
        System.out.println((new StringBuffer("KM.keyPressed:")).append(keyCode).toString());
        boolean handled = true;
        pendingMask |= 0x80000;
        pressedMask |= 0x80000;
        holdTicks = 0;
        Canvas canvas = (Canvas)canvasObj;
        switch (keyCode) {
        default: handled = false; break;
        // Codes 48 to 57, 42 and 35 are the character values of '0' to '9', '*' and '#', which are
        // appended to keyBuffer.
        case 48: pendingMask |= 0x4000;  pressedMask |= 0x4000;  keyBuffer.append('0'); break;
        case 49: pendingMask |= 0x20;    pressedMask |= 0x20;    keyBuffer.append('1'); break;
        case 50: pendingMask |= 0x40;    pressedMask |= 0x40;    keyBuffer.append('2'); break;
        case 51: pendingMask |= 0x80;    pressedMask |= 0x80;    keyBuffer.append('3'); break;
        case 52: pendingMask |= 0x100;   pressedMask |= 0x100;   keyBuffer.append('4'); break;
        case 53: pendingMask |= 0x200;   pressedMask |= 0x200;   keyBuffer.append('5'); break;
        case 54: pendingMask |= 0x400;   pressedMask |= 0x400;   keyBuffer.append('6'); break;
        case 55: pendingMask |= 0x800;   pressedMask |= 0x800;   keyBuffer.append('7'); break;
        case 56: pendingMask |= 0x1000;  pressedMask |= 0x1000;  keyBuffer.append('8'); break;
        case 57: pendingMask |= 0x2000;  pressedMask |= 0x2000;  keyBuffer.append('9'); break;
        case 42: pendingMask |= 0x10000; pressedMask |= 0x10000; keyBuffer.append('*'); break;
        case 35: pendingMask |= 0x8000;  pressedMask |= 0x8000;  keyBuffer.append('#'); break;
        }
        if (!handled) {
            try {
                // getGameAction can throw for codes the device does not map, so the failure is
                // swallowed and the key falls to the later stages.
                switch (canvas.getGameAction(keyCode)) {
                case Canvas.FIRE:
                    // soft keys may report FIRE on some devices
                    if (keyCode != -6 && keyCode != -21 && keyCode != -7 && keyCode != -22) {
                        pendingMask |= 0x10; pressedMask |= 0x10; handled = true; keyBuffer.append('F');
                    }
                    break;
                case Canvas.UP:  pendingMask |= 0x1;  pressedMask |= 0x1;  handled = true; keyBuffer.append('U'); break;
                case Canvas.DOWN:  pendingMask |= 0x2;  pressedMask |= 0x2;  handled = true; keyBuffer.append('D'); break;
                case Canvas.LEFT:  pendingMask |= 0x4;  pressedMask |= 0x4;  handled = true; keyBuffer.append('L'); break;
                case Canvas.RIGHT:  pendingMask |= 0x8;  pressedMask |= 0x8;  handled = true; keyBuffer.append('R'); break;
                }
            } catch (Exception e) {}
        }
        if (!handled) {
            if (keyCode == -6 || keyCode == -21 || keyCode == 113) {
                pendingMask |= 0x20000; pressedMask |= 0x20000; handled = true;
            } else if (keyCode == -7 || keyCode == -22 || keyCode == 111) {
                pendingMask |= 0x40000; pressedMask |= 0x40000; handled = true;
            }
        }
        // For codes still unmatched, the key name is searched for the listed substrings. If
        // getKeyName throws, the method returns before the trim, but nothing was appended on that
        // path.
        try {
            if (!handled) {
                String keyName = canvas.getKeyName(keyCode);
                if (keyName != null) {
                    if (keyName.indexOf("left soft") >= 0 || keyName.indexOf("soft1") >= 0 || keyName.indexOf("\u5DE6\u9009\u62e9\u952E") >= 0) {
                        pendingMask |= 0x20000; pressedMask |= 0x20000;
                    } else if (keyName.indexOf("right soft") >= 0 || keyName.indexOf("soft2") >= 0 || keyName.indexOf("\u53F3\u9009\u62e9\u952E") >= 0) {
                        pendingMask |= 0x40000; pressedMask |= 0x40000;
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        // A sixth character pushes out the oldest one.
        if (keyBuffer != null && keyBuffer.length() >= 6) {
            keyBuffer.deleteCharAt(0);
        }
    }

    /**
     * Mirrors onKeyPressed stage by stage but clears only pressedMask, leaving pendingMask and
     * holdTicks unchanged. Bit 0x80000 is cleared on any release, even while another key stays
     * down.
     */
    public static synchronized void onKeyReleased(int keyCode, Object canvasObj) {
        boolean handled = true;
        pressedMask &= ~0x80000;
        Canvas canvas = (Canvas)canvasObj;
        switch (keyCode) {
        default: handled = false; break;
        case 48: pressedMask &= ~0x4000;  break;
        case 49: pressedMask &= ~0x20;    break;
        case 50: pressedMask &= ~0x40;    break;
        case 51: pressedMask &= ~0x80;    break;
        case 52: pressedMask &= ~0x100;   break;
        case 53: pressedMask &= ~0x200;   break;
        case 54: pressedMask &= ~0x400;   break;
        case 55: pressedMask &= ~0x800;   break;
        case 56: pressedMask &= ~0x1000;  break;
        case 57: pressedMask &= ~0x2000;  break;
        case 42: pressedMask &= ~0x10000; break;
        case 35: pressedMask &= ~0x8000;  break;
        }
        if (!handled) {
            try {
                switch (canvas.getGameAction(keyCode)) {
                    case Canvas.FIRE:
                        if (keyCode != -6 && keyCode != -21 && keyCode != -7 && keyCode != -22) {
                            pressedMask &= ~0x10; handled = true;
                        }
                        break;
                    case Canvas.UP: pressedMask &= ~0x1;  handled = true; break;
                    case Canvas.DOWN: pressedMask &= ~0x2;  handled = true; break;
                    case Canvas.LEFT: pressedMask &= ~0x4;  handled = true; break;
                    case Canvas.RIGHT: pressedMask &= ~0x8;  handled = true; break;
                }
            } catch (Exception e) {}
        }
        if (!handled) {
            if (keyCode == -6 || keyCode == -21 || keyCode == 113) {
                pressedMask &= ~0x20000; handled = true;
            } else if (keyCode == -7 || keyCode == -22 || keyCode == 111) {
                pressedMask &= ~0x40000; handled = true;
            }
        }
        try {
            if (handled) return;
            String keyName = canvas.getKeyName(keyCode);
            if (keyName == null) return;
            if (keyName.indexOf("left soft") >= 0 || keyName.indexOf("soft1") >= 0 || keyName.indexOf("\u5DE6\u9009\u62e9\u952E") >= 0) {
                pressedMask &= ~0x20000;
            } else if (keyName.indexOf("right soft") >= 0 || keyName.indexOf("soft2") >= 0 || keyName.indexOf("\u53F3\u9009\u62e9\u952E") >= 0) {
                pressedMask &= ~0x40000;
            }
        } catch (Exception e) {}
    }

    /**
     * Starts a tap by zeroing tapTicks and clockTicks. The release point moves to (-100, -100) so
     * releasedIn no longer tests the previous release.
     */
    public static synchronized void onPointerPressed(int x, int y) {
        clockTicks = 0;
        tapTicks = 0;
        pendingMask |= 0x100000;
        pressedMask |= 0x100000;
        touchStartX = x;
        touchStartY = y;
        touchX = x;
        touchY = y;
        releaseX = -100;
        releaseY = -100;
    }

    /**
     * Clears only pressedMask; the pointer bit in pendingMask survives until the next latchKeys.
     */
    public static void onPointerReleased(int x, int y) {
        pressedMask &= ~0x100000;
        releaseX = x;
        releaseY = y;
        touchReleased = true;
        tapTicks = -1;
    }

    /**
     * Tests a zero-size Rect at the press point, not the current point.
     */
    public static boolean touchHitsRect(int x, int y, int width, int height) {
        return Rect.intersects(new Rect(touchStartX, touchStartY, 0, 0), new Rect(x, y, width, height));
    }

    public static boolean pressedIn(Rect rect) {
        return Rect.intersects(new Rect(touchStartX, touchStartY, 0, 0), rect);
    }

    public static boolean releasedIn(Rect rect) {
        return Rect.intersects(new Rect(releaseX, releaseY, 0, 0), rect);
    }

    public static boolean currentIn(Rect rect) {
        return Rect.intersects(new Rect(touchX, touchY, 0, 0), rect);
    }

    /**
     * Requires the pointer to have gone down in rect and its latest dragged position to still be
     * inside.
     */
    public static boolean tapIn(Rect rect) {
        return pressedIn(rect) && currentIn(rect);
    }

    public static boolean releasedOnRect(int x, int y, int width, int height) {
        return tapReleasedIn(new Rect(x, y, width, height));
    }

    /**
     * Requires both the press point and the release point in rect; before the release, (-100,
     * -100) is what gets tested.
     */
    public static boolean tapReleasedIn(Rect rect) {
        return pressedIn(rect) && releasedIn(rect);
    }

    /**
     * The distance is measured from the start point, so drifting back after passing 5 pixels does
     * not restore the tap.
     */
    public static void onPointerDragged(int x, int y) {
        touchX = x;
        touchY = y;
        if (Math.abs(touchX - touchStartX) > 5 || Math.abs(touchY - touchStartY) > 5) {
            tapTicks = -1;
        }
    }

    public static boolean isKeyJustPressed(int keyMask) {
        return (justPressedMask & keyMask) != 0;
    }

    public static boolean isTouchClicked(int keyMask) {
        // Returns true on the latch where the pointer bit drops out: it was held at the previous
        // latch and is neither held nor newly pressed now.
        return (prevHeldMask & 0x100000) != 0 && (justPressedMask & 0x100000) == 0 && (heldMask & 0x100000) == 0;
    }

    /**
     * holdTicks is shared, so a later press of any key restarts the count for all keys; threshold
     * counts tick calls.
     */
    public static boolean isKeyHeld(int keyMask, int threshold) {
        return (heldMask & keyMask) != 0 && holdTicks >= threshold;
    }

    public static boolean isTouchHeld(int keyMask, int threshold) {
        // && binds tighter than ||, so this reads as (pointer held and clockTicks >= threshold) or
        // touchReleased.
        return (heldMask & 0x100000) != 0 && clockTicks >= threshold || touchReleased;
    }
}
