package unnamed;

public final class ValueHolder
{
  private static GraphicsApi impl = GameLoop.getGraphics();
  private Object value;

  public ValueHolder(Object paramObject)
  {
    this.value = paramObject;
  }

  public final void setValue(Object paramObject)
  {
    this.value = paramObject;
  }

  public final Object getValue()
  {
    return this.value;
  }

  public final int indexOfString(String paramString)
  {
    return impl.measureString(this.value, paramString);
  }

  public final int indexOfChar(char paramChar)
  {
    return impl.measureChar(this.value, paramChar);
  }

  public final int sizeOf()
  {
    return impl.measureHeight(this.value);
  }

  public static Object emptyObject()
  {
    return impl.emptyObject();
  }

  public static Object defaultObject()
  {
    return impl.defaultObject();
  }

  public static Object nullObject()
  {
    return impl.nullObject();
  }

  // The arguments are ignored; the values 32, 0, 0 are always used
  public static Object createDefault(int paramInt1, int paramInt2, int paramInt3)
  {
    return impl.createObject(32, 0, 0);
  }
}
