/*
 * Holds at most one pending event and one pending widget in static fields, set from input
 * handling, and dispatches them later when processPending runs. Each is offered to its owner
 * first; only if the owner declines does the dispatcher fall back to quitting or going back
 * according to the item's originX code.
 */
package unnamed;

public final class ActionDispatcher {
   private static Item pendingEvent = null;
   private static BaseWidget pendingWidget = null;
   private static BaseWidget lastWidget = null;
   private GameController app;

   public ActionDispatcher(GameController app) {
      this.app = app;
   }

   public static void setPendingEvent(Item event) {
      pendingEvent = event;
   }

   public static void setPendingWidget(BaseWidget widget) {
      pendingWidget = widget;
      // lastWidget is overwritten along with the pending slot but is never cleared by
      // processPending, so it keeps the most recent widget.
      lastWidget = widget;
   }

   public final void processPending() {
      try {
         if(pendingEvent != null) {
            int code = pendingEvent.originX;
            boolean handled = false;
            if(pendingEvent.owner != null) {
               handled = pendingEvent.owner.handleEvent(pendingEvent);
            }

            if(!handled) {
               // Fallback codes: 1003 ends the game loop, while 1001 and 1009 go back one page;
               // any other unhandled code is dropped.
               if(code == 1003) {
                  GameLoop.quit();
               } else if(code == 1001 || code == 1009) {
                  this.app.navigator.goBack();
               }
            }

            // Clearing the slot after dispatch stops the same event being handled again on the
            // next call.
            pendingEvent = null;
         }

         if(pendingWidget == null) {
            return;
         }

         int origin = pendingWidget.originX;
         boolean handled = false;
         if(pendingWidget.owner != null) {
            handled = pendingWidget.owner.handleItem(pendingWidget);
         }

         // Widgets get only the go-back fallback; a widget with origin 1003 is not treated as
         // quit.
         if(!handled && (origin == 1001 || origin == 1009)) {
            this.app.navigator.goBack();
         }

         pendingWidget = null;
         return;
      } catch (Exception e) {
         // Both slots are cleared on any exception, so a failing item is not retried on every
         // later call; the error text is shown to the user.
         pendingEvent = null;
         pendingWidget = null;
         GameController.showMessage(e.toString(), ImageCache.loadImage("icon.png"), 0);
         e.printStackTrace();
      }

   }
}
