/*
 * Holds one leaderboard value, the score id that names its column and selects which of three value
 * slots carries it, and an optional attachment. Each string-id constructor sets the id's type code
 * to match its value overload, and getValueAsString reads the slot that code selects.
 */
package melratec.rusdk.ruleaderboard;

public class LeaderboardScore {

    // score id types: 0 = float, 1 = integer, 2 = string

    LeaderboardScore(LeaderboardScoreId a_ScoreId, float a_Value, LeaderboardAttachment a_Attachment) {
        scoreId = a_ScoreId;
        floatValue = a_Value;
        attachment = a_Attachment;
    }

    /**
     * Builds an id of type 0, so readers of the type take floatValue rather than the other slots.
     */
    LeaderboardScore(String a_ScoreIdString, float a_Value, LeaderboardAttachment a_Attachment) {
        this(new LeaderboardScoreId(a_ScoreIdString, 0), a_Value, a_Attachment);
    }

    LeaderboardScore(LeaderboardScoreId a_ScoreId, int a_Value, LeaderboardAttachment a_Attachment) {
        scoreId = a_ScoreId;
        integerValue = a_Value;
        attachment = a_Attachment;
    }

    LeaderboardScore(String a_ScoreIdString, int a_Value, LeaderboardAttachment a_Attachment) {
        this(new LeaderboardScoreId(a_ScoreIdString, 1), a_Value, a_Attachment);
    }

    LeaderboardScore(LeaderboardScoreId a_ScoreId, String a_Value, LeaderboardAttachment a_Attachment) {
        scoreId = a_ScoreId;
        stringValue = a_Value;
        attachment = a_Attachment;
    }

    LeaderboardScore(String a_ScoreIdString, String a_Value, LeaderboardAttachment a_Attachment) {
        this(new LeaderboardScoreId(a_ScoreIdString, 2), a_Value, a_Attachment);
    }

    /**
     * True only when an attachment exists and also reports data, so a null attachment counts as
     * none.
     */
    public boolean hasAttachment() {
        if (attachment != null) {
            if (attachment.hasData()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any type other than 0 or 1 falls through to stringValue, which stays null unless a string
     * constructor set it; for example, an integer score of 7 gives "7".
     */
    public String getValueAsString() {
        String returnValue = "";
        if (scoreId.type == 0) {
            returnValue = String.valueOf(floatValue);

        } else if (scoreId.type == 1) {
            returnValue = String.valueOf(integerValue);

        } else {
            returnValue = stringValue;
        }
        return returnValue;
    }



    // Attributes
    public LeaderboardScoreId scoreId = null;
    public float floatValue = 0;
    public int integerValue = 0;
    public String stringValue;
    public LeaderboardAttachment attachment = null;
}
