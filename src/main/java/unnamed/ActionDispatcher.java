package unnamed;

public final class ActionDispatcher {
   private static Item pendingEvent = null;
   private static BaseWidget pendingScreen = null;
   private static BaseWidget lastScreen = null;
   private GameController app;

   public ActionDispatcher(GameController app) {
      this.app = app;
   }

   public static void setPendingEvent(Item event) {
      pendingEvent = event;
   }

   public static void setPendingScreen(BaseWidget screen) {
      pendingScreen = screen;
      lastScreen = screen;
   }

   public final void processPending() {
      try {
         if(pendingEvent != null) {
            int type = pendingEvent.originX;
            boolean handled = false;
            if(pendingEvent.owner != null) {
               handled = pendingEvent.owner.handleEvent(pendingEvent);
            }

            if(!handled) {
               if(type == 1003) {
                  GameLoop.quit();
               } else if(type == 1001 || type == 1009) {
                  this.app.navigator.goBack();
               }
            }

            pendingEvent = null;
         }

         if(pendingScreen == null) {
            return;
         }

         int origin = pendingScreen.originX;
         boolean handled = false;
         if(pendingScreen.owner != null) {
            handled = pendingScreen.owner.handleItem(pendingScreen);
         }

         if(!handled && (origin == 1001 || origin == 1009)) {
            this.app.navigator.goBack();
         }

         pendingScreen = null;
         return;
      } catch (Exception e) {
         pendingEvent = null;
         pendingScreen = null;
         GameController.showMessage(e.toString(), ImageCache.loadImage("icon.png"), 0);
         e.printStackTrace();
      }

   }
}
