package unnamed;

public final class ValueHolder
{
  private static GraphicsApi impl = GameLoop.getGraphics();
  private Object value;

  public ValueHolder(Object paramObject)
  {
    this.value = paramObject;
  }

  public final void setFont(Object paramObject)
  {
    this.value = paramObject;
  }

  public final Object getValue()
  {
    return this.value;
  }

  public final int stringWidth(String paramString)
  {
    return impl.stringWidth(this.value, paramString);
  }

  public final int indexOfChar(char paramChar)
  {
    return impl.charWidth(this.value, paramChar);
  }

  public final int getHeight()
  {
    return impl.getFontHeight(this.value);
  }

  public static Object emptyObject()
  {
    return impl.getDefaultFont();
  }

  public static Object defaultObject()
  {
    return impl.getSmallFont();
  }

  public static Object nullObject()
  {
    return impl.getLargeFont();
  }

  // The arguments are ignored; the values 32, 0, 0 are always used
  public static Object createDefault(int paramInt1, int paramInt2, int paramInt3)
  {
    return impl.createFont(32, 0, 0);
  }
}
