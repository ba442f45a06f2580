/*
 * Holds an optional byte payload saved with a score; hasData is false for both null and empty
 * arrays.
 */
package melratec.rusdk.ruleaderboard;

/**
 * The file saved with a score; data stays null when there is none.
 */
public class LeaderboardAttachment {

    public LeaderboardAttachment() {
    }

    public boolean hasData() {
        return data != null && data.length > 0;
    }

    // Attributes
    public byte[] data = null;
}
