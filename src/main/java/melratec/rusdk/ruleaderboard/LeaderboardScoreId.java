/*
 * Requests one score column by name and tells the reader which typed value to fill.
 */
package melratec.rusdk.ruleaderboard;

/**
 * Names a score column and the type of its values: 0 float, 1 integer, otherwise string.
 */
public class LeaderboardScoreId {

    public LeaderboardScoreId(String a_Id, int a_Type) {
        id = a_Id;
        type = a_Type;
    }

    // Attributes
    public String id;
    public int type;
}
