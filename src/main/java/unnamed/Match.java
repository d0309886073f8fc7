/*
 * Holds one match's fields as strings, read from and written back to a JSONObject with the same
 * keys, and derives display text from them. The team-name methods cut a name to the widest prefix
 * that fits within 120 width units of GameController.fontBody. The date methods parse the stored
 * date through MatchFeed and map the Calendar month or weekday to a short English label.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

// 单场赛事的实体，包含比分、队伍和时间
public final class Match {
    private String key;
    private String homeTeamName;
    private String awayTeamName;
    private String homeTeamScore;
    private String awayTeamScore;
    private String status;
    private String clazz;
    private String date; // 比赛日期字符串（yyyy-MM-dd HH:mm:ss +XXXX）
    private String playTime;
    private String seasonId;
    private String homeTeamKey;
    private String awayTeamKey;

    public Match() {
    }

    // 从服务器发送的数据中解析比赛信息
    public Match(JSONObject data) {
        // Keys are read in this order, and getString throws on the first missing one. That
        // exception is caught, so fields read before it keep their values and the rest stay null.
        try {
            key = data.getString("key");
            homeTeamName = data.getString("homeTeamName");
            awayTeamName = data.getString("awayTeamName");
            homeTeamScore = data.getString("homeTeamScore");
            awayTeamScore = data.getString("awayTeamScore");
            status = data.getString("status");
            clazz = data.getString("clazz");
            date = data.getString("date");
            playTime = data.getString("playTime");
            seasonId = data.getString("seasonId");
            homeTeamKey = data.getString("homeTeamKey");
            awayTeamKey = data.getString("awayTeamKey");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    // 转换为 JSONObject 用于序列化
    public final JSONObject toData() {
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
            data.put("homeTeamName", homeTeamName);
            data.put("awayTeamName", awayTeamName);
            data.put("homeTeamScore", homeTeamScore);
            data.put("awayTeamScore", awayTeamScore);
            data.put("status", status);
            data.put("clazz", clazz);
            data.put("date", date);
            data.put("playTime", playTime);
            data.put("seasonId", seasonId);
            // competitionId has no field in this class and is always passed as null.
            data.put("competitionId", (String) null);
            data.put("homeTeamKey", homeTeamKey);
            data.put("awayTeamKey", awayTeamKey);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return data;
    }

    public final String getKey() {
        return key;
    }

    // 截取总宽度不超过 120 的主队名称前缀用于显示
    public final String getShortHomeTeamName() {
        StringBuffer front = new StringBuffer();
        int length = homeTeamName.length();
        int stringWidth = 0;
        // An empty name skips the loop and gives an empty string.
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                char ch = homeTeamName.charAt(i);
                // Widths are summed before the test, and the loop stops at the first character
                // that would pass 120, even if later ones are narrower. Example: if every
                // character is 7 wide, 17 characters sum to 119 and are kept; the 18th makes 126
                // and ends the prefix.
                if ((stringWidth += GameController.fontBody.charWidth(ch)) <= 120) {
                    front.append(ch);
                } else {
                    break;
                }
            }
        }
        return front.toString();
    }

    // 截取总宽度不超过 120 的客队名称前缀用于显示
    public final String getShortAwayTeamName() {
        StringBuffer back = new StringBuffer();
        int length = awayTeamName.length();
        int stringWidth = 0;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                char ch = awayTeamName.charAt(i);
                // Same rule as the home name: the loop stops at the first character whose added
                // width passes 120.
                if ((stringWidth += GameController.fontBody.charWidth(ch)) <= 120) {
                    back.append(ch);
                } else {
                    break;
                }
            }
        }
        return back.toString();
    }

    public final String getHomeTeamScore() {
        return homeTeamScore;
    }

    public final String getAwayTeamScore() {
        return awayTeamScore;
    }

    public final String getStatus() {
        return status;
    }

    public final String getDate() {
        return date;
    }

    // 从日期字符串中解析比赛开始时间（HH:mm）
    public final String getStartTime() {
        // Gives the same result as getDisplayTime, which makes the same call.
        return MatchFeed.formatTime(date);
    }

    // 生成短日期格式（如 3 Aug.）
    public final String getShortDate() {
        String dayOfMonthString = null;
        String monthName = null;
        Date date = MatchFeed.parseDate(this.date);
        dayOfMonthString = MatchFeed.getDayOfMonthString(date);
        // Calendar.getInstance uses the device's default time zone, so the month label follows
        // that zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);

        if (month == Calendar.JANUARY) monthName = "Jan.";
        else if (month == Calendar.FEBRUARY) monthName = "Feb.";
        else if (month == Calendar.MARCH) monthName = "Mar.";
        else if (month == Calendar.APRIL) monthName = "Apr.";
        else if (month == Calendar.MAY) monthName = "May.";
        else if (month == Calendar.JUNE) monthName = "Jun.";
        else if (month == Calendar.JULY) monthName = "Jul.";
        else if (month == Calendar.AUGUST) monthName = "Aug.";
        else if (month == Calendar.SEPTEMBER) monthName = "Sep.";
        else if (month == Calendar.OCTOBER) monthName = "Oct.";
        else if (month == Calendar.NOVEMBER) monthName = "Nov.";
        else if (month == Calendar.DECEMBER) monthName = "Dec.";

        // May is also written with a trailing dot, as "May.", so every month label has the same
        // shape.
        return dayOfMonthString + " " + monthName;
    }

    // 返回比赛日期对应的星期（Mon、Tue 等）
    public final String getDayOfWeek() {
        String theday = null;
        Date date = MatchFeed.parseDate(this.date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK is read in the default time zone, and each of its seven values maps to a
        // three-letter name.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.MONDAY) theday = "Mon";
        else if (day == Calendar.TUESDAY)  theday = "Tue";
        else if (day == Calendar.WEDNESDAY)  theday = "Wed";
        else if (day == Calendar.THURSDAY)  theday = "Thu";
        else if (day == Calendar.FRIDAY)  theday = "Fri";
        else if (day == Calendar.SATURDAY)  theday = "Sat";
        else if (day == Calendar.SUNDAY)  theday = "Sun";
        return theday;
    }

    // 解析原始日期，返回本地时区的显示时间
    public final String getDisplayTime() {
        return MatchFeed.formatTime(this.date);
    }
}
