/*
 * Routes a downloaded byte payload to the widget this handler targets, and counts down the pending
 * responses of that widget's page. ScorePanel targets and Choice targets receive a decoded image.
 * AnimatedSprite targets receive GIF frames or a single image. Two static helpers parse an integer
 * with an optional hex prefix and read a named value from a '#'-separated parameter string.
 */
package unnamed;

public class ResponseHandler implements ResponseListener {
   private BaseWidget target;

   public final void onResponse(String key, Object response) {
      // Once the target's page has no remaining count, responses are dropped; a target with no
      // page always proceeds. The count drops for every accepted response, whether or not it is a
      // byte array.
      if (this.target != null && (this.target.currentPage != null && this.target.currentPage.getRemaining() > 0 || this.target.currentPage == null)) {
         if (this.target.currentPage != null) {
            --this.target.currentPage.remaining;
         }

         if (response instanceof byte[]) {
            if (this.target instanceof ScorePanel) {
               ScorePanel panel = (ScorePanel)this.target;
               Object image = ImageCache.decodeImage((byte[])response);
               if (image != null) {
                  panel.data = image;
               }
            }

            if (this.target instanceof AnimatedSprite) {
               AnimatedSprite sprite = (AnimatedSprite)this.target;
               byte[] bytes;
               // "GIF" header
               if ((bytes = (byte[])response)[0] == 71 && bytes[1] == 73 && bytes[2] == 70) {
                  ImageDecoder decoder;
                  ImageCache.loadImageBytes(decoder = new ImageDecoder(), bytes);
                  sprite.setFrames(decoder);
                  return;
               }

               // Payloads without the GIF header are decoded as one still image.
               sprite.setImage(ImageCache.decodeImage(bytes));
               return;
            }

            if (this.target instanceof Choice) {
               Choice choice = (Choice)this.target;
               choice.data = ImageCache.decodeImage((byte[])response);
               ImageWrapper wrapper = new ImageWrapper(choice.data);
               // Bounds follow the decoded image size. The id sent to the parent is panelIndex
               // shifted left by 8 and OR'd with flags, so panelIndex 2 and flags 5 give 517.
               if (choice.data != null && (wrapper.getWidth() != choice.bounds.width || wrapper.getHeight() != choice.bounds.height)) {
                  choice.bounds.width = wrapper.getWidth();
                  choice.bounds.height = wrapper.getHeight();
                  if (choice.parentPanel != null) {
                     choice.parentPanel.registerId(choice.panelIndex << 8 | choice.flags);
                  }
               }

               choice.update();
            }
         }
      }

   }

   /**
    * Null or empty input returns -1, the same result as parsing "-1". "0x1F" gives 31, and
    * non-numeric text throws NumberFormatException.
    */
   public static int parseIntValue(String value) {
      if (value != null && value.length() > 0) {
         if (value.startsWith("0x")) {
            return Integer.parseInt(value.substring(2).trim(), 16);
         }

         return Integer.parseInt(value.trim());
      } else {
         return -1;
      }
   }

   /**
    * Matches name case-insensitively in text like "a=1#b=2#" and returns what lies between '=' and
    * the next single '#'. An empty value or a value with no closing '#' yields null.
    */
   public static String getParamValue(String params, String name) {
      if (params != null && name != null && params.length() != 0 && name.length() != 0) {
         int pos = -1;

         // pos starts at -1, which indexOf treats as 0.
         while(pos < params.length()) {
            if ((pos = params.toLowerCase().indexOf(name.toLowerCase(), pos)) < 0) {
               return null;
            }

            if (params.length() <= pos + name.length()) {
               return null;
            }

            if (params.charAt(pos + name.length()) == '=') {
               pos += name.length() + 1;

               // Doubled '#' are skipped and kept in the value. For "a=x##y#" the scan passes
               // index 3 and stops at 6, giving "x##y".
               int end;
               // "##" is an escaped separator inside a value
               for(end = params.indexOf("#", pos); end + 1 < params.length() && params.charAt(end + 1) == '#' && end + 2 < params.length(); end = params.indexOf("#", end + 2)) {
               }

               // With no closing '#', end is -1 and the loop searches on from pos for a later
               // match.
               if (pos <= end) {
                  String value;
                  if ((value = params.substring(pos, end)) != null && value.length() == 0) {
                     return null;
                  }

                  return value;
               }
            } else {
               // A match not followed by '=' jumps to the next '#', and the search resumes from
               // there.
               pos = params.indexOf("#", pos);
               if (pos < 0) {
                  return null;
               }
            }
         }

         return null;
      } else {
         return null;
      }
   }
}
