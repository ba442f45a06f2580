/*
 * The constructor is package-private, so only leaderboard code builds rows; leaderboardScores
 * stays null until that code fills it.
 */
package melratec.rusdk.ruleaderboard;

/**
 * One leaderboard row: the user's name and id, and the requested scores in the requested order.
 */
public class LeaderboardUserData {

    LeaderboardUserData(String a_UserName, String a_UserIdType, String a_UserId) {
        userName = a_UserName;
        userIdType = a_UserIdType;
        userId = a_UserId;
    }

    // Attributes
    public String userName;
    public String userIdType;
    public String userId;
    public LeaderboardScore[] leaderboardScores = null;
}
