package unnamed;

public final class TextItem2 extends BaseWidget
{
  private Object content = null;
  private boolean hovered = false;
  private boolean blinking = false;
  private int blinkCounter = 0;
  private int blinkDuration = 6;
  private int iconOffset = 0;
  private int textOffset = 0;
  private int padding = 0;
  private int renderMode = 0;
  private int lastX = 0;
  private int lastY = 0;
  private TextItem[] items;
  private Rect hitArea = new Rect();

  // The argument is ignored; the mode is always set to 2
  public final void setRenderMode(int paramInt)
  {
    this.renderMode = 2;
  }

  public TextItem2(ScreenBase paramScreenBase, String paramString1, Object paramObject, TextItem[] paramArrayOfTextItem, String paramString2, String paramString3, Object paramObject1)
  {
    this.owner = paramScreenBase;
    this.text = paramString1;
    this.content = paramObject;
    this.items = paramArrayOfTextItem;
    this.label = null;
    if (paramObject1 != null)
      this.background = paramObject1;
    this.model = new ValueHolder(this.background);
    this.depth = 2;
    measure();
    applyKeyAction(2, this.label != null);
    setVisibleFlag(true);
  }

  private void measure()
  {
    int j = 0;
    int m = 0;
    int n = 0;
    ImageWrapper localSizeInfo = new ImageWrapper(this.content);
    if (this.content != null)
    {
      m = localSizeInfo.getWidth() + 2;
      n = localSizeInfo.getHeight() + 2;
      j = n < GameController.lineHeight ? GameController.lineHeight : n;
    }
    else if (this.content != null)
    {
      m = localSizeInfo.getWidth() + 2;
      n = localSizeInfo.getHeight() + 2;
      j = n < GameController.lineHeight ? GameController.lineHeight : n;
    }
    this.bounds.set(-10000, -10000, m, j);
  }

  public final boolean tryScroll(boolean paramBoolean)
  {
    return canSelect();
  }

  public final boolean isPressable()
  {
    if (this.bounds.x + this.bounds.width >= this.parentPanel.bounds.x + this.parentPanel.bounds.width - layerOfParent())
      return true;
    if ((this.items == null) && (this.content != null) && (this.bounds.height > GameController.lineHeight))
      return true;
    return false;
  }

  public final void update()
  {
    measure();
    if (this.offsetY > this.bounds.height)
    {
      Rect localRect = this.bounds;
      localRect.y += this.offsetY - this.bounds.height;
    }
  }

  public final void paint(GraphicsWrapper paramGraphics, int paramInt1, int paramInt2)
  {
    TextItem2 localTextItem2 = this;
    if (localTextItem2.blinking)
      if (localTextItem2.blinkCounter < localTextItem2.blinkDuration)
        localTextItem2.blinkCounter += 1;
      else
      {
        localTextItem2.blinkCounter = 0;
        localTextItem2.blinking = false;
      }
    localTextItem2.scrollOffset = paramInt1;
    localTextItem2.layer = paramInt2;
    localTextItem2.bounds.y -= paramInt1;
    localTextItem2.bounds.x -= paramInt2;
    if (localTextItem2.renderMode == 2)
    {
      localTextItem2.hitArea.set(localTextItem2.bounds.x, localTextItem2.bounds.y, localTextItem2.bounds.width, localTextItem2.bounds.height);
      WidgetPainter.drawItems(paramGraphics, localTextItem2.content, localTextItem2.items, localTextItem2.hitArea, 9, localTextItem2.touchBounds);
    }
    else if (localTextItem2.renderMode == 1)
    {
      localTextItem2.hitArea.set(localTextItem2.bounds.x, localTextItem2.bounds.y, localTextItem2.bounds.width, localTextItem2.bounds.height);
      WidgetPainter.drawItem(paramGraphics, localTextItem2.model, localTextItem2.content, localTextItem2.items[0], localTextItem2.hitArea, 9, localTextItem2.selected, Palette.colors[2][3], localTextItem2.touchBounds);
    }
    else
    {
      localTextItem2.hitArea.set(localTextItem2.bounds.x, localTextItem2.bounds.y + 1, localTextItem2.bounds.width, localTextItem2.bounds.height - 2);
    }
    localTextItem2.bounds.y += paramInt1;
    localTextItem2.bounds.x += paramInt2;
  }

  public final void layout()
  {
    if (Container.busy)
      return;
    if ((!GameController.overlayActive) && (GameController.ready) && (KeyInput.isTouchHeld(1048576, 0)) && (KeyInput.pressedIn(this.touchBounds)))
    {
      this.bounds.y -= this.scrollOffset;
      Rect localRect = new Rect(this.bounds);
      if (KeyInput.pressedIn(localRect))
      {
        if ((!this.selected) && (this.parentPanel != null))
        {
          this.parentPanel.release();
          this.parentPanel.attach(this);
          this.selected = true;
          this.blinking = false;
        }
        GameController.ready = false;
      }
      else
      {
        this.selected = false;
      }
      if (KeyInput.tapReleasedIn(localRect))
      {
        this.blinking = true;
        ActionDispatcher.setPendingWidget(this);
        KeyInput.reset();
      }
      this.bounds.y += this.scrollOffset;
    }
    if ((this.selected) && (!GameController.overlayActive) && (!this.blinking))
    {
      if ((KeyInput.isKeyJustPressed(16)) || (KeyInput.isKeyJustPressed(512)))
      {
        this.blinking = true;
        ActionDispatcher.setPendingWidget(this);
      }
      return;
    }
  }

  public final boolean isFocusable()
  {
    return false;
  }
}
