/*
 * Holds a date parsed from fixed positions in a text and exposes its year, month and day as plain
 * numbers.
 */
package unnamed;

public final class SimpleDate {
   private int year;
   private int month;
   private int day;

   /**
    * Null text leaves all three fields at zero; otherwise digits must sit at indices 0-3, 5-6 and
    * 8-9, or parsing throws.
    */
   public SimpleDate(String text) {
      if(text != null) {
         this.year = Integer.parseInt(text.substring(0, 4));
         this.month = Integer.parseInt(text.substring(5, 7));
         this.day = Integer.parseInt(text.substring(8, 10));
      }

   }

   public final int getYear() {
      return this.year;
   }

   public final int getMonth() {
      return this.month;
   }

   public final int getDay() {
      return this.day;
   }
}
