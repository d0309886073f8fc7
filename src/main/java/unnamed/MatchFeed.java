package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

// 解析服务器返回的赛程数据
public class MatchFeed {
    private Match[] liveMatches; // 正在进行的比赛
    private Match[] upcomingMatches; // 即将开始的比赛

    // 从服务器响应中解析即将开始和正在进行的比赛
    public MatchFeed(JSONObject data) {
        try {
            // A missing array leaves the field null, not empty, so callers must check for null.
            JSONArray nodes = data.optJSONArray("upcomingMatches");
            if (nodes != null) {
                upcomingMatches = new Match[nodes.length()];
                for (int i=0 ; i<nodes.length() ; i++) {
                    // A non-object element throws, and the catch below drops the rest. Later slots
                    // stay null, and liveMatches is not read if this happens while reading
                    // upcomingMatches.
                    upcomingMatches[i] = new Match(nodes.getJSONObject(i));
                }
            }

           nodes = data.optJSONArray("liveMatches");
            if (nodes != null) {
                liveMatches = new Match[nodes.length()];
                for (int i=0 ; i<nodes.length() ; i++) {
                    liveMatches[i] = new Match(nodes.getJSONObject(i));
                }
            }
        } catch (Exception ex) { }
    }

    public final Match[] getUpcomingMatches() {
        return upcomingMatches;
    }

    public final Match[] getLiveMatches() {
        return liveMatches;
    }

    public MatchFeed() { }

    // 解析服务器发来的日期（格式：yyyy-MM-dd HH:mm:ss +0000）
    public static Date parseDate(String str) {
        Calendar cal = Calendar.getInstance();
        // Characters 20–24 hold the offset, so "+0800" becomes the ID "GMT+0800". Shorter strings
        // keep the default zone.
        if (str.length() >= 25) {
            TimeZone zone = TimeZone.getTimeZone("GMT" + str.substring(20, 25));
            cal.setTimeZone(zone);
        }

        // 设置年月日时分秒
        cal.set(Calendar.YEAR, Integer.parseInt(str.substring(0,4)));
        // Calendar months start at zero, so "08" becomes 7.
        cal.set(Calendar.MONTH, Integer.parseInt(str.substring(5, 7)) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(str.substring(8, 10)));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str.substring(11, 13)));
        cal.set(Calendar.MINUTE, Integer.parseInt(str.substring(14, 16)));
        cal.set(Calendar.SECOND, Integer.parseInt(str.substring(17, 19)));

        cal.getTime();
        // Milliseconds are never set, so the result keeps the millisecond of the current time.
        return cal.getTime();
    }

    /**
     * month is 1-based. For example, (2024, 3) builds "2024-03-01 12:00:00", which has no offset
     * and is read in the default zone.
     */
    public static int getMonthStartDay(int year, int month) {
        // 拼接日期字符串并转为 Date
        // （取本地时区 1 日正午：DateUtil 加上时区偏移后，东西各时区都落在 1 日）
        String date = year +
                "-" +
                (month > 9 ? ""+ month : "0" + month) +
                "-" +
                "01 12:00:00";
        return DateUtil.toDayNumber(parseDate(date));
    }

    // 返回月份名称（英文）
    public static String getMonthName(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String month = null;
        int m = cal.get(Calendar.MONTH);
        if (m == Calendar.JANUARY) month = "January";
        else if (m == Calendar.FEBRUARY) month = "February";
        else if (m == Calendar.MARCH) month = "March";
        else if (m == Calendar.APRIL) month = "April";
        else if (m == Calendar.MAY) month = "May";
        else if (m == Calendar.JUNE) month = "June";
        else if (m == Calendar.JULY) month = "July";
        else if (m == Calendar.AUGUST) month = "August";
        else if (m == Calendar.SEPTEMBER) month = "September";
        else if (m == Calendar.OCTOBER) month = "October";
        else if (m == Calendar.NOVEMBER) month = "November";
        else if (m == Calendar.DECEMBER) month = "December";
        return month;
    }

    // 返回年份字符串
    public static String getYearString(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) + "";
    }

    // 返回月中的日期
    public static String getDayOfMonthString(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH) + "";
    }

    // 将比赛日期字符串转为本地时间的显示时间
    public static String formatTime(String date) {
        Date d = parseDate(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        String minuteString = cal.get(Calendar.MINUTE) + "";
        // Only the minute is padded, so 9:05 shows as "9:05" and the hour is never zero-padded.
        if (minuteString.length() < 2) {
            return cal.get(Calendar.HOUR_OF_DAY) + ":0" + cal.get(Calendar.MINUTE);
        }
        return cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
    }


}
