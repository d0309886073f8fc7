/*
 * Converts instants to whole local day numbers counted from the epoch, using the default zone's
 * raw offset, and back again. Calendar fields for a day number are read through one shared
 * Calendar, which each getter resets with setTime before reading.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {
   private static Calendar calendar = Calendar.getInstance();
   /**
    * The raw offset ignores daylight saving and is read once when the class loads.
    */
   private static int zoneOffset = TimeZone.getDefault().getRawOffset();

   public static int toDayNumber(Date date) {
      // Example at UTC+1 (offset 3600000): an instant of 82800000 ms gives (82800000 + 3600000) /
      // 86400000 = day 1.
      return (int)((date.getTime() + (long)zoneOffset) / 86400000L);
   }

   private static Date dayToDate(int day) {
      // Inverse of toDayNumber: gives the instant of that day's local midnight under the raw
      // offset.
      return new Date((long)day * 86400000L - (long)zoneOffset);
   }

   public static int today() {
      return (int)((System.currentTimeMillis() + (long)zoneOffset) / 86400000L);
   }

   public static int yearOf(int day) {
      calendar.setTime(dayToDate(day));
      return calendar.get(Calendar.YEAR);
   }

   public static int monthOf(int day) {
      calendar.setTime(dayToDate(day));
      // Calendar.MONTH is zero-based, so adding one yields 1 to 12.
      return calendar.get(Calendar.MONTH) + 1;
   }

   public static int dayOfMonth(int day) {
      calendar.setTime(dayToDate(day));
      return calendar.get(Calendar.DAY_OF_MONTH);
   }

   public static int weekdayOf(int day) {
      calendar.setTime(dayToDate(day));
      return calendar.get(Calendar.DAY_OF_WEEK);
   }

   public static int daysInMonth(int year, int month) {
      // Gregorian rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible by 100
      // only).
      boolean leap = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
      int days = 0;

      int m;
      // Only the last pass counts, so this returns the length of month itself; month 0 or less
      // returns 0, and months above 12 fall to the default of 30.
      for(m = 1; m <= month; ++m) {
         switch(m) {
         case 1:
         case 3:
         case 5:
         case 7:
         case 8:
         case 10:
         case 12:
            days = 31;
            break;
         case 2:
            days = leap?29:28;
            break;
         default:
            days = 30;
         }
      }

      return days;
   }
}
