/*
 * Implements the GraphicsApi operations for MIDP by casting the untyped handles it receives to
 * LCDUI Graphics, Image and Font objects and calling them directly. Fonts pass through toFont,
 * which accepts a Font, a ValueHolder holding one, or anything else, so font queries fall back
 * rather than fail on an unknown handle. Graphics and image handles are cast without checks, so a
 * handle of the wrong type throws ClassCastException. Factory methods return Font and Image
 * objects as plain Object handles for the platform-neutral code.
 */
package com.taltevel.plaf.me;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsApi;
import unnamed.ValueHolder;

// midlet 图形适配器，包装 LCDUI Graphics 和 Image
public final class GraphicsAdapter extends GraphicsApi {

    // 解包字体句柄（Font 或 ValueHolder 包装），否则使用默认字体
    private Font toFont(Object font) {
        // Both null and any type other than Font or ValueHolder fall back to the default font; a
        // ValueHolder's getFont result is cast to Font.
        return font == null
            ? Font.getDefaultFont()
            : (font instanceof Font
                ? (Font)font
                : (font instanceof ValueHolder
                    ? (Font)((ValueHolder)font).getFont()
                    : Font.getDefaultFont()));
    }

    public final int charWidth(Object font, char ch) {
        return toFont(font).charWidth(ch);
    }

    public final Object createFont(int face, int style, int fontSize) {
        return Font.getFont(face, style, fontSize);
    }

    public final Object createRgbImage(int[] rgb, int width, int height) {
        // processAlpha is true, so the top byte of each int in rgb is kept as that pixel's alpha
        // instead of the image being fully opaque.
        return Image.createRGBImage(rgb, width, height, true);
    }

    public final Object createImage(int width, int height) {
        return Image.createImage(width, height);
    }

    public final Object loadImage(String name) {
        try {
            // An IOException, such as a missing resource, yields null, so callers must check the
            // result; decodeImage below has no such guard.
            return Image.createImage(name);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public final Object decodeImage(byte[] data, int offset, int length) {
        return Image.createImage(data, offset, length);
    }

    /**
     * The TOP | LEFT anchor makes x and y the image's top-left corner.
     */
    public final void drawImage(Object graphics, Object img, int x, int y) {
        ((Graphics)graphics).drawImage((Image)img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawLine(Object graphics, int x1, int y1, int x2, int y2) {
        ((Graphics)graphics).drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(Object graphics, int x, int y, int width, int height) {
        ((Graphics)graphics).drawRect(x, y, width, height);
    }

    public final void drawRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        ((Graphics)graphics).drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    /**
     * Text is also anchored TOP | LEFT, so y is the top of the text line, not its baseline.
     */
    public final void drawString(Object graphics, String text, int x, int y) {
        ((Graphics)graphics).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void fillRect(Object graphics, int x, int y, int width, int height) {
        ((Graphics)graphics).fillRect(x, y, width, height);
    }

    public final void fillRoundRect(Object graphics, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        ((Graphics)graphics).fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final int getClipHeight(Object graphics) {
        return ((Graphics)graphics).getClipHeight();
    }

    public final int getClipWidth(Object graphics) {
        return ((Graphics)graphics).getClipWidth();
    }

    public final int getClipX(Object graphics) {
        return ((Graphics)graphics).getClipX();
    }

    public final int getClipY(Object graphics) {
        return ((Graphics)graphics).getClipY();
    }

    public final Object getSmallFont() {
        // The small font is plain and the large one bold, both from the system face; the default
        // font is whatever the platform supplies.
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public final Object getDefaultFont() {
        return Font.getDefaultFont();
    }

    public final Object getLargeFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

    public final int getFontHeight(Object font) {
        return toFont(font).getHeight();
    }

    public final int getImageHeight(Object img) {
        return ((Image)img).getHeight();
    }

    public final int getImageWidth(Object img) {
        return ((Image)img).getWidth();
    }

    public final void setClip(Object graphics, int x, int y, int width, int height) {
        ((Graphics)graphics).setClip(x, y, width, height);
    }

    /**
     * rgb is read as 0xRRGGBB, and LCDUI ignores its top byte.
     */
    public final void setColor(Object graphics, int rgb) {
        ((Graphics)graphics).setColor(rgb);
    }

    public final void setFont(Object graphics, Object font) {
        ((Graphics)graphics).setFont(toFont(font));
    }

    public final int stringWidth(Object font, String text) {
        return toFont(font).stringWidth(text);
    }

    // 设置绘图颜色，红、绿、蓝各 8 位
    public final void setRgbColor(Object graphics, int red, int green, int blue) {
        ((Graphics)graphics).setColor(red, green, blue);
    }
}
