/*
 * Reads five home and five away statistic strings from one JSON object and serves them by index,
 * each with a display label, so callers loop from 0 to size() - 1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// 比赛技术统计，来自 MatchData 的 stat 对象
public final class MatchStats {
    /**
     * KEYS and LABELS are parallel arrays: index 2 reads homeShotsOnTarget and awayShotsOnTarget
     * and is shown as Shots on target.
     */
    private static final String[] KEYS = { "Possession", "Shots", "ShotsOnTarget", "Corners", "Fouls" };
    private static final String[] LABELS = { "Possession", "Shots", "Shots on target", "Corners", "Fouls" };
    private String[] home;
    private String[] away;

    public MatchStats(JSONObject response) throws JSONException {
        this.home = new String[KEYS.length];
        this.away = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            // The key is the side prefix followed by the statistic name; a missing key makes
            // getString throw, and the whole object fails.
            this.home[i] = response.getString("home" + KEYS[i]);
            this.away[i] = response.getString("away" + KEYS[i]);
        }
    }

    public final int size() {
        return KEYS.length;
    }

    public final String getLabel(int index) {
        return LABELS[index];
    }

    public final String getHome(int index) {
        return this.home[index];
    }

    public final String getAway(int index) {
        return this.away[index];
    }
}
