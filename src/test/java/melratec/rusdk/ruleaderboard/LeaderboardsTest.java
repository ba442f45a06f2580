/*
 * Runs Leaderboards against a live Parse server and checks saving, reading, ranking, paging and
 * attachment download; each request ends in a callback awaited through NativeCalls. Every test
 * names its user ids and score columns with a run suffix, so rows left by earlier runs never match
 * its queries. The helpers wrap a request and its awaited success call, and return the callback
 * argument that holds the result.
 */
package melratec.rusdk.ruleaderboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import stubs.NativeCalls;

/** Runs against the parse-server that server/start.sh starts; leaderboard.server overrides its address. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {
    /**
     * Read once when the class loads; a leaderboard.server system property given on the command
     * line replaces the local default.
     */
    private static final String SERVER = System.getProperty("leaderboard.server", "http://localhost:1337/parse/");
    /**
     * Static so that it outlives the per-test instances JUnit creates, which lets Parse be
     * initialized only on the first test.
     */
    private static Application parseContext;

    // Ids and score columns of this run, so that rows of earlier runs don't count
    private final String run = Long.toString(System.nanoTime(), 36);
    /**
     * Each test gets a fresh instance because JUnit builds a new object per test; the constructor
     * argument names the Parse class that is read and written.
     */
    private final Leaderboards leaderboards = new Leaderboards("Leaderboard");

    @Before
    public void initializeParse() {
        // Parse can be initialized once a process
        if (parseContext == null) {
            parseContext = RuntimeEnvironment.getApplication();
            Leaderboards.initializeParse(parseContext, "leaderboard", "leaderboard-client-key", SERVER);
        }
        // Clearing after initialization drops any call recorded by earlier tests or by setup.
        NativeCalls.clear();
    }

    private LeaderboardScoreId[] save(String userName, String userIdType, String userId, LeaderboardScore... scores) {
        leaderboards.setLeaderboardScores(userName, userIdType, userId, scores);
        // Argument 1 echoes the saved user id, and argument 2 lists the score ids that were saved.
        Object[] success = NativeCalls.await("onLeaderboardSetScoresSuccess");
        assertEquals(userId, success[1]);
        return (LeaderboardScoreId[]) success[2];
    }

    private LeaderboardUserData[] getScores(String userIdType, String[] userIds, LeaderboardScoreId... scoreIds) {
        leaderboards.getLeaderboardScores(userIdType, userIds, scoreIds);
        return (LeaderboardUserData[]) NativeCalls.await("onLeaderboardGetScoresSuccess")[1];
    }

    @Test
    public void savingCreatesTheRowThenUpdatesIt() {
        String user = "fb" + run;
        LeaderboardScoreId[] saved = save("Ann", "Facebook", user, new LeaderboardScore("best" + run, 12.5f, null),
                new LeaderboardScore("laps" + run, 3, null), new LeaderboardScore("car" + run, "red", null));
        // There is one saved id for each score passed, whatever its value type.
        assertEquals(3, saved.length);
        // The second save changes only the name and one column; laps and car must survive it, so a
        // save updates the existing row rather than replacing it.
        save("Anna", "Facebook", user, new LeaderboardScore("best" + run, 10.25f, null));

        LeaderboardUserData[] rows = getScores("Facebook", new String[] {user}, new LeaderboardScoreId("best" + run, 0),
                new LeaderboardScoreId("laps" + run, 1), new LeaderboardScoreId("car" + run, 2));
        assertEquals(1, rows.length);
        assertEquals("Anna", rows[0].userName);
        assertEquals(user, rows[0].userId);
        // Type codes 0, 1 and 2 pick floatValue, integerValue and stringValue, in the order the
        // ids were asked for.
        assertEquals(10.25f, rows[0].leaderboardScores[0].floatValue, 0);
        assertEquals(3, rows[0].leaderboardScores[1].integerValue);
        assertEquals("red", rows[0].leaderboardScores[2].stringValue);
    }

    @Test
    public void scoresComeBackForTheRowsFoundOnly() {
        save("Bob", "Google", "g" + run, new LeaderboardScore("best" + run, 7, null));

        LeaderboardUserData[] rows = getScores("Google", new String[] {"g" + run, "nobody" + run},
                new LeaderboardScoreId("best" + run, 1), new LeaderboardScoreId("other" + run, 0));
        // The unknown user adds no row, and the column this row lacks comes back as null in its
        // slot.
        assertEquals(1, rows.length);
        assertEquals("Google", rows[0].userIdType);
        assertEquals(7, rows[0].leaderboardScores[0].integerValue);
        assertNull(rows[0].leaderboardScores[1]);
    }

    @Test
    public void rankCountsTheRowsStrictlyBelow() {
        save("A", "Facebook", "a" + run, new LeaderboardScore("time" + run, 30f, null));
        save("B", "Facebook", "b" + run, new LeaderboardScore("time" + run, 40f, null));
        save("C", "Google", "c" + run, new LeaderboardScore("time" + run, 40f, null));
        save("D", "Google", "d" + run, new LeaderboardScore("other" + run, 1f, null));

        // Rank is one plus the number of rows whose value is strictly lower. For 40 only A's 30 is
        // lower, giving 2; C ties and D has no such column, so neither counts. For 30 nothing is
        // lower, giving 1.
        leaderboards.getScoreRanking("Facebook", "b" + run, "time" + run, 40f);
        assertEquals(2, NativeCalls.await("onLeaderboardGetScoreRankingSuccess")[3]);
        leaderboards.getScoreRanking("Facebook", "a" + run, "time" + run, 30f);
        assertEquals(1, NativeCalls.await("onLeaderboardGetScoreRankingSuccess")[3]);
    }

    private LeaderboardUserData[] page(int limit, int startIndex, boolean ascending) {
        leaderboards.getScoresForLeaderboard(new String[] {"Google", "Facebook"},
                new LeaderboardScoreId[] {new LeaderboardScoreId("time" + run, 0)}, limit, startIndex, ascending);
        return (LeaderboardUserData[]) NativeCalls.await("onLeaderboardGetScoresForLeaderboardSuccess")[0];
    }

    @Test
    public void leaderboardPagesAreOrderedLimitedAndSkipped() {
        save("A", "Facebook", "a" + run, new LeaderboardScore("time" + run, 30f, null));
        save("B", "Google", "b" + run, new LeaderboardScore("time" + run, 20f, null));
        save("C", "Facebook", "c" + run, new LeaderboardScore("time" + run, 50f, null));
        save("D", "Facebook", "d" + run, new LeaderboardScore("other" + run, 10f, null));

        // Ascending, first two: B at 20 then A at 30. D lacks the column and never appears, and
        // both networks mix in one list.
        LeaderboardUserData[] rows = page(2, 0, true);
        assertEquals(2, rows.length);
        assertEquals("b" + run, rows[0].userId);
        assertEquals("Google", rows[0].userIdType);
        assertEquals("a" + run, rows[1].userId);
        assertEquals("Facebook", rows[1].userIdType);

        // Descending order is C 50, A 30, B 20, so skipping one leaves two rows even though five
        // were allowed.
        rows = page(5, 1, false);
        assertEquals(2, rows.length);
        assertEquals(30f, rows[0].leaderboardScores[0].floatValue, 0);
        assertEquals(20f, rows[1].leaderboardScores[0].floatValue, 0);

        // A negative limit gives an empty page rather than a failure.
        assertEquals(0, page(-3, 0, true).length);
    }

    @Test
    public void attachmentsAreSavedAndDownloaded() throws Exception {
        LeaderboardAttachment ghost = new LeaderboardAttachment();
        ghost.data = new byte[] {1, 2, 3, 4, 5};
        LeaderboardScoreId[] saved = save("Eve", "Facebook", "e" + run,
                new LeaderboardScore("ghost" + run, 61.5f, ghost), new LeaderboardScore("lap" + run, 2, null));
        assertEquals(2, saved.length);

        // Parse keeps the bytes it saved: without them it has to download the file
        try (Stream<Path> files = Files.walk(new File(parseContext.getCacheDir(), "com.parse/files").toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        leaderboards.getLeaderboardAttachment("Facebook", "e" + run, "ghost" + run);
        // Argument 3 carries the downloaded attachment, whose bytes must equal the saved ones.
        LeaderboardAttachment attachment = (LeaderboardAttachment) NativeCalls.await("onLeaderboardGetAttachmentSuccess")[3];
        assertArrayEquals(ghost.data, attachment.data);

        leaderboards.getLeaderboardAttachment("Facebook", "e" + run, "lap" + run);
        // A column saved without an attachment fails, and so does a user with no row.
        NativeCalls.await("onLeaderboardGetAttachmentFailure");
        leaderboards.getLeaderboardAttachment("Facebook", "nobody" + run, "ghost" + run);
        NativeCalls.await("onLeaderboardGetAttachmentFailure");
    }

    @Test
    public void requestsTheServerRefusesEndInFailure() {
        // A class that the client may not read or write
        Leaderboards refused = new Leaderboards("_JobStatus");
        LeaderboardScoreId[] scoreIds = {new LeaderboardScoreId("time", 0)};

        // Even an empty score list makes a request, which the server refuses.
        refused.setLeaderboardScores("A", "Facebook", "a" + run, new LeaderboardScore[0]);
        NativeCalls.await("onLeaderboardSetScoresFailure");
        refused.getScoreRanking("Facebook", "a" + run, "time", 1f);
        NativeCalls.await("onLeaderboardGetScoreRankingFailure");
        refused.getScoresForLeaderboard(new String[] {"Facebook"}, scoreIds, 10, 0, true);
        NativeCalls.await("onLeaderboardGetScoresForLeaderboardFailure");
        refused.getLeaderboardScores("Facebook", new String[] {"a" + run}, scoreIds);
        NativeCalls.await("onLeaderboardGetScoresFailure");
        refused.getLeaderboardAttachment("Facebook", "a" + run, "time");
        NativeCalls.await("onLeaderboardGetAttachmentFailure");
    }
}
