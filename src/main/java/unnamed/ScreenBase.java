package unnamed;

import java.util.Vector;

public abstract class ScreenBase implements ResponseListener {
   protected MenuItem focusItem;
   protected WrappedText theme;
   protected Vector children;
   protected GameController context;

   public ScreenBase(GameController context) {
      this.context = context;
   }

   public abstract boolean handleEvent(Item item);

   public abstract boolean handleItem(BaseWidget widget);
}
