/*
 * Widget that, with no subtitle, draws one horizontal line per entry in lineColors, centred in its
 * height. With a subtitle, update repeats the text until it spans the width and then wraps it. The
 * constructor keeps only the colour array; the text and style arguments are not stored, so
 * subtitle starts as null.
 */
package unnamed;

public final class WrappedText extends BaseWidget {
   private int[] lineColors = null;
   private boolean center = false;

   public WrappedText(String text, int[] glyphs, int style) {
      this.subtitle = null;
      this.lineColors = glyphs;
      this.marginTop = 5;
      this.fontMetrics = new ValueHolder(this.textFont);
      this.setVisibleFlag(false);
   }

   public final void update() {
      // Height starts as the larger of marginTop and the line height, but is replaced by marginTop
      // when there is no subtitle.
      if(this.marginTop > GameController.lineHeight) {
         this.bounds.height = this.marginTop;
      } else {
         this.bounds.height = GameController.lineHeight;
      }

      if(this.subtitle == null) {
         this.bounds.height = this.marginTop;
      } else {
         if(this.textFont == null) {
            this.textFont = GameController.bodyFont;
         }

         // repeat the text until it spans the full width
         if(this.fontMetrics.stringWidth(this.subtitle) < this.bounds.width) {
            // Each pass doubles the text: width 100 and text width 30 give 60, then 120, then
            // stop.
            do {
               this.subtitle = (new StringBuffer(String.valueOf(this.subtitle))).append(this.subtitle).toString();
            } while(this.fontMetrics.stringWidth(this.subtitle) < this.bounds.width);
         }

         this.subtitle = WidgetPainter.wrapText(this.subtitle, this.fontMetrics, 0, this.bounds.width, false);
      }

   }

   public final void paint(GraphicsWrapper g, int scrollY, int scrollX) {
      this.scrollOffset = scrollY;
      this.horizontalScroll = scrollX;
      this.bounds.y -= scrollY;
      this.bounds.x -= scrollX;
      if(this.subtitle == null && this.lineColors != null) {
         // Subtraction binds before the shift, so this is (height - colours) / 2: height 5 with 3
         // colours gives 1, drawing rows at y+1 to y+3.
         int offset = this.bounds.height - this.lineColors.length >> 1;
         if(offset < 0) {
            offset = 0;
         }

         // With more colours than height the offset clamps to 0 and rows stop once past the
         // height: height 5 with 8 colours draws rows 0 to 5.
         for(int row = 0; row < this.lineColors.length && offset + row <= this.bounds.height; ++row) {
            WidgetPainter.drawLine(g, this.bounds.x, this.bounds.y + offset + row, this.bounds.x + this.bounds.width, this.bounds.y + offset + row, this.lineColors[row], true, this.touchBounds);
         }
      }

      this.bounds.y += scrollY;
      this.bounds.x += scrollX;
   }

   public final boolean isFocusable() {
      return true;
   }

   public final boolean isPressable() {
      return true;
   }

   /**
    * Does nothing, so the widget takes no key or touch action of its own.
    */
   public final void layout() {
   }
}
