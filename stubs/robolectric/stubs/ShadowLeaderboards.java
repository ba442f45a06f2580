// Part of the stand-in for the native game (see NativeGame): receives Leaderboards' native methods.
package stubs;

import melratec.rusdk.ruleaderboard.LeaderboardAttachment;
import melratec.rusdk.ruleaderboard.LeaderboardScoreId;
import melratec.rusdk.ruleaderboard.LeaderboardUserData;
import melratec.rusdk.ruleaderboard.Leaderboards;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Leaderboards.class)
public class ShadowLeaderboards {
    @Implementation
    protected void onLeaderboardSetScoresSuccess(String userIdType, String userId, LeaderboardScoreId[] scoreIds) {
        NativeGame.record("onLeaderboardSetScoresSuccess", userIdType, userId, scoreIds);
    }

    @Implementation
    protected void onLeaderboardSetScoresFailure(String userIdType, String userId) {
        NativeGame.record("onLeaderboardSetScoresFailure", userIdType, userId);
    }

    @Implementation
    protected void onLeaderboardGetScoresSuccess(String userIdType, LeaderboardUserData[] userData) {
        NativeGame.record("onLeaderboardGetScoresSuccess", userIdType, userData);
    }

    @Implementation
    protected void onLeaderboardGetScoresFailure() {
        NativeGame.record("onLeaderboardGetScoresFailure");
    }

    @Implementation
    protected void onLeaderboardGetAttachmentSuccess(String userIdType, String userId, String scoreId, LeaderboardAttachment attachment) {
        NativeGame.record("onLeaderboardGetAttachmentSuccess", userIdType, userId, scoreId, attachment);
    }

    @Implementation
    protected void onLeaderboardGetAttachmentFailure(String userIdType, String userId, String scoreId) {
        NativeGame.record("onLeaderboardGetAttachmentFailure", userIdType, userId, scoreId);
    }

    @Implementation
    protected void onLeaderboardGetScoreRankingSuccess(String userIdType, String userId, String scoreId, int ranking) {
        NativeGame.record("onLeaderboardGetScoreRankingSuccess", userIdType, userId, scoreId, ranking);
    }

    @Implementation
    protected void onLeaderboardGetScoreRankingFailure(String userIdType, String userId, String scoreId) {
        NativeGame.record("onLeaderboardGetScoreRankingFailure", userIdType, userId, scoreId);
    }

    @Implementation
    protected void onLeaderboardGetScoresForLeaderboardSuccess(LeaderboardUserData[] userData) {
        NativeGame.record("onLeaderboardGetScoresForLeaderboardSuccess", (Object) userData);
    }

    @Implementation
    protected void onLeaderboardGetScoresForLeaderboardFailure() {
        NativeGame.record("onLeaderboardGetScoresForLeaderboardFailure");
    }
}
