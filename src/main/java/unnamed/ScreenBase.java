/*
 * Base for screens that receive network responses and build pages; subclasses share its
 * controller, current item, divider and item list.
 */
package unnamed;

import java.util.Vector;

public abstract class ScreenBase implements ResponseListener {
   protected MenuItem currentItem;
   protected WrappedText divider;
   protected Vector items;
   protected GameController controller;

   public ScreenBase(GameController context) {
      this.controller = context;
   }

   public abstract boolean handleEvent(Item item);

   public abstract void buildPage(int menuGroup, int pageType);

   public abstract boolean handleItem(BaseWidget widget);
}
