/*
 * Wraps a font object and forwards measuring calls to one shared GraphicsApi, fetched from
 * GameLoop when the class is initialised. The static helpers get or create fonts through the same
 * implementation.
 */
package unnamed;

public final class ValueHolder
{
  private static GraphicsApi impl = GameLoop.getGraphics();
  private Object font;

  public ValueHolder(Object font)
  {
    this.font = font;
  }

  public final void setFont(Object font)
  {
    this.font = font;
  }

  public final Object getFont()
  {
    return this.font;
  }

  public final int stringWidth(String text)
  {
    // Every measure uses the font set most recently through setFont, so changing it affects all
    // later widths and heights.
    return impl.stringWidth(this.font, text);
  }

  public final int charWidth(char ch)
  {
    return impl.charWidth(this.font, ch);
  }

  public final int getHeight()
  {
    return impl.getFontHeight(this.font);
  }

  public static Object getDefaultFont()
  {
    return impl.getDefaultFont();
  }

  public static Object getSmallFont()
  {
    return impl.getSmallFont();
  }

  public static Object getLargeFont()
  {
    return impl.getLargeFont();
  }

  // The arguments are ignored; the values 32, 0, 0 are always used
  public static Object createFont(int face, int style, int size)
  {
    return impl.createFont(32, 0, 0);
  }
}
