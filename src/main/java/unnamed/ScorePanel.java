/*
 * Selectable widget that paints a two-layer frame, a two-band gradient while selected, its image
 * data and an optional overlay. Bounds are shifted by the scroll offsets while painting and
 * shifted back at the end. update sizes the widget from the image, and layout turns the select
 * key, or a tap released inside it, into a pending widget for ActionDispatcher.
 */
package unnamed;

public final class ScorePanel extends BaseWidget {
   private Container overlay;
   private Rect frameRect;
   // 内框与渐变条共用的临时矩形
   private Rect inner = new Rect();

   public final void paint(GraphicsWrapper g, int scrollY, int scrollX) {
      this.scrollOffset = scrollY;
      this.horizontalScroll = scrollX;
      // shift into scrolled coordinates while painting, restored at the end
      this.bounds.y -= scrollY;
      this.bounds.x -= scrollX;
      this.frameRect.y -= scrollY;
      this.frameRect.x -= scrollX;
      // Outer frame uses palette row 11 entry 0; the inner frame below is inset by one pixel and
      // uses entry 1.
      WidgetPainter.drawFrame(g, this.bounds, false, 0, this.selected, Palette.colors[11][0], true, false, 0, this.touchBounds);
      this.inner.setRect(this.bounds.x + 1, this.bounds.y + 1, this.bounds.width - 2, this.bounds.height - 2);
      WidgetPainter.drawFrame(g, this.inner, false, 0, this.selected, Palette.colors[11][1], true, false, 0, this.touchBounds);
      if(this.selected) {
         // With height 40 the upper band starts at y+2 and the lower at y+20, each 18 pixels high,
         // leaving a two-pixel margin top and bottom.
         this.inner.setRect(this.bounds.x + 2, this.bounds.y + 2, this.bounds.width - 4, this.bounds.height / 2 - 2);
         WidgetPainter.drawGradient(g, Palette.colors[11][2], Palette.colors[11][3], this.inner, false, false, false, 0, true, this.touchBounds);
         this.inner.setRect(this.bounds.x + 2, this.bounds.y + this.bounds.height / 2, this.bounds.width - 4, this.bounds.height / 2 - 2);
         WidgetPainter.drawGradient(g, Palette.colors[11][4], Palette.colors[11][5], this.inner, false, false, false, 0, true, this.touchBounds);
      }

      // The image is drawn into frameRect, which update sized to the image's own width and height.
      WidgetPainter.drawObject(g, this.data, this.frameRect, 36, true, false, 16777215, this.touchBounds);

      if(this.overlay != null) {
         this.overlay.paint(g, scrollY, scrollX);
      }

      // Undoing the shifts in reverse keeps bounds and frameRect in layout coordinates between
      // paints.
      this.frameRect.y += scrollY;
      this.frameRect.x += scrollX;
      this.bounds.y += scrollY;
      this.bounds.x += scrollX;
   }

   public final void update() {
      // Height follows the image in data; any overlay is dropped and frameRect is rebuilt at the
      // current origin.
      this.bounds.height = new ImageWrapper(this.data).getHeight();
      this.overlay = null;
      this.frameRect = new Rect(this.bounds.x, this.bounds.y, new ImageWrapper(this.data).getWidth(), this.bounds.height);
   }

   public final boolean isFocusable() {
      return true;
   }

   public final boolean isPressable() {
      return true;
   }

   /**
    * When prevVisible is false canDeselect decides, otherwise canSelect; if the check fails the
    * selection is left unchanged and false is returned.
    */
   public final boolean handleInput(int direction, boolean prevVisible, Rect area) {
      if(!prevVisible) {
         if(!this.canDeselect()) {
            return false;
         }
      } else if(!this.canSelect()) {
         return false;
      }

      this.selected = true;
      return true;
   }

   public final void setSelected(boolean selected) {
      this.selected = selected;
      // On deselection an existing overlay has its behaviour reset and is released.
      if(!selected && this.overlay != null) {
         this.overlay.getBehavior().reset();
         this.overlay.release();
      }

   }

   public final void layout() {
      // While Container.busy is set the widget ignores both key and touch input.
      if(!Container.busy) {
         if(this.selected && KeyInput.isKeyJustPressed(16)) {
            ActionDispatcher.setPendingWidget(this);
         }

         if(this.visible && !GameController.overlayActive && GameController.ready && KeyInput.isTouchHeld(1048576, 0) && KeyInput.pressedIn(this.touchBounds)) {
            // Only y is moved by the scroll so the bounds can be compared with touch positions on
            // screen; it is restored below.
            this.bounds.y -= this.scrollOffset;
            if(KeyInput.currentIn(this.bounds)) {
               // The first touch selects the widget through its parent panel, which releases its
               // previous choice and attaches this one.
               if(!this.selected && this.parentPanel != null) {
                  this.parentPanel.release();
                  this.parentPanel.attach(this);
                  this.selected = true;
               }

               // Clearing ready stops any widget that requires it, this one included, from
               // handling the same touch again.
               GameController.ready = false;
               if(KeyInput.tapReleasedIn(this.bounds)) {
                  ActionDispatcher.setPendingWidget(this);
               }
            }

            this.bounds.y += this.scrollOffset;
         }

      }
   }
}
