/*
 * Reads and writes per-user leaderboard rows in one Parse class named by mName. Each row holds a
 * name column, one id column per user-id type, one column per score id and optional file columns
 * for attachments. Every public request runs through Parse background calls and reports its
 * outcome only through the native callbacks declared at the end, since all public methods return
 * void. Writing scores first looks up the user's row, then uploads any attachments, and saves the
 * row once after the last upload finishes; reads convert rows into LeaderboardUserData arrays.
 * initializeParse has to run before any query is issued.
 */
package melratec.rusdk.ruleaderboard;

import android.content.Context;

import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class Leaderboards {


    /**
     * Column holding the display name, written whenever a row is created and whenever the stored
     * name differs from the new one.
     */
    private static final String NAME_ID_COLUMN_NAME = "name";
    /**
     * Appended to a score id to name the column that stores its uploaded file; for example, score
     * id "best" gives column "best_a".
     */
    private static final String ATTACHMENT_POST_FIX = "_a";
    private static final String USER_ID_TYPE_COLUMN_POSTFIX = "Id";
    /**
     * Upper bound on the page size in getScoresForLeaderboard, so larger requests are cut to this
     * value.
     */
    private static final int MAX_PARSE_QUERY_LIMIT = 1000;

    /**
     * Parse class name used as the table for every query and every new row.
     */
    private String mName;

    private static final Logger LOGGER = Logger.getLogger("RuApp_" + Leaderboards.class.getName());

    /**
     * Static and independent of any instance; Parse requires this initialization before the first
     * query, so callers run it before using a Leaderboards object.
     */
    public static void initializeParse(Context a_Context, String a_ApplicationId, String a_ClientKey, String a_Server) {
        // initialize parse objects

        Parse.Configuration.Builder parseConfiguration = new Parse.Configuration.Builder(a_Context);
        parseConfiguration.clientKey(a_ClientKey);
        parseConfiguration.server(a_Server);
        parseConfiguration.applicationId(a_ApplicationId);
        Parse.initialize(parseConfiguration.build());

    }

    Leaderboards(String a_Name) {
        mName = a_Name;
    }

    /**
     * Derives the id column by lowercasing the id type and appending "Id"; for example, "Email"
     * gives "emailId", and a null type throws NullPointerException.
     */
    private String getUserIdTableColumnName(String a_UserIdType) {
        return a_UserIdType.toLowerCase() + USER_ID_TYPE_COLUMN_POSTFIX;
    }

    /**
     * Starts the write path by finding rows whose id column equals a_UserId, then passes the
     * result to the success or failure handler on completion. It returns before anything is saved,
     * and the outcome arrives through onLeaderboardSetScoresSuccess or
     * onLeaderboardSetScoresFailure.
     */
    public void setLeaderboardScores(final String a_UserName, final String a_UserIdType, final String a_UserId, final LeaderboardScore[] a_LeaderboardScores){
        // Log Info
        setLeaderboardScoresLogInfo(a_UserName, a_UserId, a_LeaderboardScores);

        final String tableName = mName;
        final String userIdTypeColumnName = getUserIdTableColumnName(a_UserIdType);

        // create a query object
        ParseQuery<ParseObject> queryObject = ParseQuery.getQuery(tableName);

        // get the query for user so we can determine if any ParseObject for this user exists yet or not
        queryObject.whereEqualTo(userIdTypeColumnName, a_UserId);
        queryObject.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> a_ParseUserScoresList, ParseException e) {
                if(e == null) {
                    parseQueryGetUserLeaderboardScoresSuccess(tableName, a_UserName, a_UserIdType, a_UserId, a_LeaderboardScores, a_ParseUserScoresList);

                } else {
                    parseQueryGetUserLeaderboardScoresFailure(a_UserIdType, a_UserId, e);
                }
            }
        });
    }


    /**
     * Reuses the first matching row or creates one, writes each score into it, and uploads
     * attachments first so their file columns can be set. The row is saved once: immediately when
     * no score has an attachment, otherwise from the callback that finishes the last upload.
     */
    private void parseQueryGetUserLeaderboardScoresSuccess(String a_TableName, String a_UserName, String a_UserIdType, String a_UserId, LeaderboardScore[] a_LeaderboardScores, List<ParseObject> a_ParseUserScoresList) {
        // get the column name for this userIdType
        LOGGER.info("setLeaderboardScores() - successful query for user " + a_UserId);
        final String userIdTypeColumnName = getUserIdTableColumnName(a_UserIdType);

        // we can now either create a new database entry if one does not exist, or we can update the existing entry in the database
        ParseObject parseUserScore;
        // When several rows match, only the first is updated and the rest stay untouched; the
        // duplicate is logged, not removed.
        if (a_ParseUserScoresList.size() > 0) {
            // the query should only return 1 row; more than one means duplicate entries for this userId
            parseUserScore = a_ParseUserScoresList.get(0);
            if (a_ParseUserScoresList.size() > 1){
                LOGGER.info("setLeaderboardScores() - duplicate entry found for user " + a_UserId);
            }

            // make sure the username is set and up to date
            String existingUserName = parseUserScore.getString(NAME_ID_COLUMN_NAME);
            // Treats a missing stored name as empty so the equals call below cannot throw on null.
            if (existingUserName == null){
                existingUserName = "";
            }

            // if username has been updated or changed, we update this in the db so we do not have orphaned usernames in the db
            if (!existingUserName.equals(a_UserName)) {
                parseUserScore.put(NAME_ID_COLUMN_NAME, a_UserName);
            }

        } else {
            // we have no entry for this userid, so we have to create a new entry
            parseUserScore = new ParseObject(a_TableName);
            parseUserScore.put(userIdTypeColumnName, a_UserId);
            parseUserScore.put(NAME_ID_COLUMN_NAME, a_UserName);
        }

        // first we call save on any attached files (because they take an extra step)
        // - we will record how many files we have to save, so we know when done
        // - we will also record which scoreIds we were requesting to update, but which have a record for successfully saved files
        int numAttachments = 0;
        // Counts attachments up front so the SaveInfo countdown knows how many upload callbacks
        // must report before the row is saved.
        for (LeaderboardScore score : a_LeaderboardScores) {
            if (score.hasAttachment())
            {
                numAttachments++;
            }
        }

        // Shared state for the upload callbacks: the remaining-upload counter, the score ids to
        // report as saved, and the row they all write into. As a local class, it gets a fresh
        // instance on each call of this method.
        class SaveInfo {
            SaveInfo(String a_UserId, int a_NumAttachments, ParseObject a_ParseLeaderboardUserScore) {
                userId = a_UserId;
                numAttachments = a_NumAttachments;
                updatedScoreIds = new ArrayList<>();
                parseLeaderboardUserScore = a_ParseLeaderboardUserScore;
            }

            public String userId;
            public int numAttachments;
            public List<LeaderboardScoreId> updatedScoreIds;
            public ParseObject parseLeaderboardUserScore;


        }
        final SaveInfo saveInfo= new SaveInfo(a_UserId, numAttachments, parseUserScore);

        // Example: three scores, two of which carry attachments, start the counter at 2. The plain
        // score is written and listed at once, and the row is saved when the second upload
        // callback brings the counter to 0, whichever upload finishes last.
        for (final LeaderboardScore score : a_LeaderboardScores) {
            if (score.hasAttachment()) {
                // Column name for the file, such as "best_a" for score id "best";
                // getLeaderboardAttachment builds the same name to read it back.
                final String attachmentId = score.scoreId.id + ATTACHMENT_POST_FIX;
                // create a ParseFile
                final ParseFile parseFile = new ParseFile(score.scoreId.id, score.attachment.data);
                parseFile.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // On success, the score value and file are written and the id is listed.
                        // On failure, only the counter moves, so that score's value is not written
                        // and its id is left out of the ids reported on success.
                        if (e == null) {
                            saveInfo.numAttachments--;
                            saveInfo.updatedScoreIds.add(score.scoreId);

                            // since we could save the attachment in the parseFile, we need to save the ID as well so when we read this back, we know the name of the attachement to retrieve
                            UpdateParseObject(score, saveInfo.parseLeaderboardUserScore, attachmentId, parseFile);

                        } else {
                            saveInfo.numAttachments--;
                        }

                        // Whichever callback brings the counter to zero triggers the single row
                        // save, whether or not its own upload succeeded.
                        if (saveInfo.numAttachments == 0) {
                            saveLeaderboardUserScoreParseObject(saveInfo.parseLeaderboardUserScore, a_UserIdType, a_UserId, saveInfo.updatedScoreIds);
                        }
                    }
                });

            } else {
                saveInfo.updatedScoreIds.add(score.scoreId);
                UpdateParseObject(score, saveInfo.parseLeaderboardUserScore, null, null);
            }
        }

        // Uses the local count, not the SaveInfo counter, so this save runs only when no upload
        // was started and never repeats the callback's save.
        if (numAttachments == 0) {
            saveLeaderboardUserScoreParseObject(saveInfo.parseLeaderboardUserScore, a_UserIdType, a_UserId, saveInfo.updatedScoreIds);

        }
    }

    /**
     * Writes the value from the slot chosen by the id's type into the column named by the score
     * id. The file is stored under the attachment column only when both attachment arguments are
     * given.
     */
    private void UpdateParseObject(LeaderboardScore a_Score, ParseObject a_ParseLeaderboardUserScore, String a_AttachmentId, ParseFile a_ParseFile) {
        // score id types: 0 = float, 1 = integer, otherwise string
        if (a_Score.scoreId.type == 0) {
            a_ParseLeaderboardUserScore.put(a_Score.scoreId.id, a_Score.floatValue);

        } else if (a_Score.scoreId.type == 1) {
            a_ParseLeaderboardUserScore.put(a_Score.scoreId.id, a_Score.integerValue);

        } else {
            a_ParseLeaderboardUserScore.put(a_Score.scoreId.id, a_Score.stringValue);
        }

        if (a_AttachmentId != null && a_ParseFile != null) {
            a_ParseLeaderboardUserScore.put(a_AttachmentId, a_ParseFile);
        }

    }

    /**
     * Logs the query error and reports failure with the same arguments a save failure uses, so the
     * native side cannot tell the two apart.
     */
    private void parseQueryGetUserLeaderboardScoresFailure(String a_UserIdType, String a_UserId, ParseException e) {
        LOGGER.info("setLeaderboardScores() - failed query for user " + a_UserId + " " + e.getMessage());
        onLeaderboardSetScoresFailure(a_UserIdType, a_UserId);
    }

    /**
     * Final step of the write path: saves the row and, on success, reports only the score ids
     * whose values were written. For example, if one of two uploads failed, the array holds the
     * plain scores plus the one successful attachment score.
     */
    private void saveLeaderboardUserScoreParseObject(ParseObject a_ParseLeaderboardUserScore, final String a_UserIdType, final String a_UserId, final List<LeaderboardScoreId> a_UpdatedScoreIds) {
        a_ParseLeaderboardUserScore.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // convert scoreId list to array and notify our activity
                    LeaderboardScoreId[] scoreIdArray = a_UpdatedScoreIds.toArray(new LeaderboardScoreId[a_UpdatedScoreIds.size()]);
                    LOGGER.info("setLeaderboardScores() - successfully saved score for user " + a_UserId);
                    onLeaderboardSetScoresSuccess(a_UserIdType, a_UserId, scoreIdArray);
                } else {
                    // notify our activity that the update failed
                    LOGGER.info("setLeaderboardScores() - failed to save score for user " + a_UserId + " " + e.getMessage());
                    onLeaderboardSetScoresFailure(a_UserIdType, a_UserId);
                }
            }
        });
    }

    /**
     * Logs the request and, for each score, its id, type, value text and attachment byte count; a
     * missing attachment or missing data counts as 0 bytes.
     */
    private void setLeaderboardScoresLogInfo(String a_UserName, String a_UserId, LeaderboardScore[] a_LeaderboardScores) {
        // log launch
        LOGGER.info("setLeaderboardScores() - user " + a_UserName + " " + a_UserId + " wants to update " + a_LeaderboardScores.length + " leaderboard columns");

        LOGGER.info("Leaderboard Score Data");
        for (LeaderboardScore score : a_LeaderboardScores) {
            LOGGER.info("ScoreId : " + score.scoreId.id);
            LOGGER.info("ScoreId type : " + score.scoreId.type);
            LOGGER.info("Score : " + score.getValueAsString());
            int numAttachmentBytes = 0;
            if (score.attachment != null) {
                if (score.attachment.data != null) {
                    numAttachmentBytes = score.attachment.data.length;
                }
            }
            LOGGER.info("Attachment : " + numAttachmentBytes);
        }

    }


    /**
     * Ranks a_Value by counting rows that have the column and hold a strictly smaller value, then
     * adding one, so lower values get smaller rank numbers. Example: stored values 10, 20 and 30
     * with a_Value 25 give a count of 2 and rank 3. Ties share a rank because equal values are not
     * counted.
     */
    public void getScoreRanking(final String a_UserIdType, final String a_UserId, final String a_ScoreId, float a_Value) {
        // create a parse object
        ParseQuery<ParseObject> query = ParseQuery.getQuery(mName);
        query.whereExists(a_ScoreId);
        query.whereLessThan(a_ScoreId, a_Value);

        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    onLeaderboardGetScoreRankingSuccess(a_UserIdType, a_UserId, a_ScoreId, (count+1));

                } else {
                    onLeaderboardGetScoreRankingFailure(a_UserIdType, a_UserId, a_ScoreId);
                }
            }
        });
    }

    /**
     * Pages through rows that have at least one of the given id columns and a value for the first
     * score id, sorted by that first score id. The remaining score ids are only read back, never
     * filtered or sorted on, and a_ScoreIds must hold at least one element or indexing it throws.
     */
    public void getScoresForLeaderboard(final String[] a_UserIdTypes, final LeaderboardScoreId[] a_ScoreIds, int a_Limit, int a_StartIndex, boolean a_AscendingOrder) {
        final String tableName = mName;

        // create the OR nested queries for all pair of userIds and userIdTypes we are searching for
        List<ParseQuery<ParseObject>> usersQuery = new ArrayList<>();
        for (String userIdType : a_UserIdTypes) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(tableName);
            final String idColumnName = getUserIdTableColumnName(userIdType);
            query.whereExists(idColumnName);
            usersQuery.add(query);
        }

        // An OR of one exists-filter per id type, so a row matches if it carries any of those id
        // columns.
        ParseQuery<ParseObject> allUsersQuery = ParseQuery.or(usersQuery);

        // only add score data, if it exists in the DB
        final LeaderboardScoreId scoreId = a_ScoreIds[0];
        allUsersQuery.whereExists(scoreId.id);

        // setup parse limits etc
        int clampedLimit = Math.max(0, Math.min(a_Limit, MAX_PARSE_QUERY_LIMIT));
        allUsersQuery.setLimit(clampedLimit);
        allUsersQuery.setSkip(a_StartIndex);

        if (a_AscendingOrder) {
            allUsersQuery.orderByAscending(scoreId.id);
        } else {
            allUsersQuery.orderByDescending(scoreId.id);
        }

        // find all of the scores for this leaderboard
        allUsersQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> a_ParseLeaderboardScoreList, ParseException e) {
                if (e == null) {

                    LOGGER.info("onLeaderboardGetScoresForLeaderboard() query success - " + a_ParseLeaderboardScoreList.size() + " users retrieved");

                    // convert each entry into the array of leaderboard data objects we can pass back to our activity
                    LeaderboardUserData[] userDataArray = new LeaderboardUserData[a_ParseLeaderboardScoreList.size()];
                    // Each row's id type is resolved separately, because rows from the OR query
                    // can carry different id columns.
                    for(int i=0; i<a_ParseLeaderboardScoreList.size(); i++) {
                        ParseObject parseUserScoreObject = a_ParseLeaderboardScoreList.get(i);
                        String userIdType = getParseObjectUserIdType(a_UserIdTypes, parseUserScoreObject);
                        userDataArray[i] = convertParseObjectToLeaderboardUserDataWithoutAttachment(parseUserScoreObject, userIdType, a_ScoreIds);

                    }

                    onLeaderboardGetScoresForLeaderboardSuccess(userDataArray);

                } else {
                    LOGGER.info("onLeaderboardGetScoresForLeaderboard() query failure - " + e.getMessage());
                    onLeaderboardGetScoresForLeaderboardFailure();

                }
            }
        });

    }

    /**
     * Returns the first type in a_UserIdTypes whose column the row has, so array order decides
     * when a row has several id columns. It returns "none" when the row has none, which makes the
     * later user id lookup read the "noneId" column.
     */
    private String getParseObjectUserIdType(String[] a_UserIdTypes, ParseObject a_ParseUserScoreObject) {

        for(String userIdType : a_UserIdTypes) {
            if (a_ParseUserScoreObject.has(getUserIdTableColumnName(userIdType))) {
                return userIdType;
            }

        }

        return "none";
    }

    /**
     * Fetches, in one query, the rows whose a_UserIdType column equals any of a_UserIds, and
     * reports them all converted with the same id type. Ids with no row are simply absent from the
     * result rather than reported as failures.
     */
    public void getLeaderboardScores(final String a_UserIdType, final String[] a_UserIds, final LeaderboardScoreId[] a_ScoreIds) {
        final String tableName = mName;

        final String userIdTypeColumnName = getUserIdTableColumnName(a_UserIdType);
        getLeaderboardScoresLogInfo(a_UserIdType, a_UserIds, a_ScoreIds, tableName);

        // create a query object
        ParseQuery<ParseObject> query = ParseQuery.getQuery(tableName);
        query.whereContainedIn(userIdTypeColumnName, Arrays.asList(a_UserIds));

        // find all of the scores for this leaderboard for the given user Ids
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> a_ParseLeaderboardScoreList, ParseException e) {
                if (e == null) {

                    LOGGER.info("getLeaderboardScores() query success - " + a_ParseLeaderboardScoreList.size() + " users retrieved");

                    // convert each entry into the array of leaderboard data objects we can pass back to our activity
                    LeaderboardUserData[] userDataArray = new LeaderboardUserData[a_ParseLeaderboardScoreList.size()];
                    for (int i = 0; i < a_ParseLeaderboardScoreList.size(); i++) {
                        ParseObject parseUserScoreObject = a_ParseLeaderboardScoreList.get(i);
                        userDataArray[i] = convertParseObjectToLeaderboardUserDataWithoutAttachment(parseUserScoreObject, a_UserIdType, a_ScoreIds);
                    }

                    onLeaderboardGetScoresSuccess(a_UserIdType, userDataArray);

                } else {
                    LOGGER.info("getLeaderboardScores() query failure - " + e.getMessage());
                    onLeaderboardGetScoresFailure();
                }
            }
        });
    }

    /**
     * Builds user data whose score array lines up index for index with a_ScoreIds; a slot stays
     * null when the row has no column for that score id, so callers must check each entry. The
     * name falls back to empty, but the user id stays null when the id column is missing.
     */
    private LeaderboardUserData convertParseObjectToLeaderboardUserDataWithoutAttachment(ParseObject a_ParseUserScoreObject, String a_IdType, LeaderboardScoreId[] a_ScoreIds) {
        // get the user name from the parse object
        String userName = a_ParseUserScoreObject.getString(NAME_ID_COLUMN_NAME);
        if (userName == null) {
            userName = "";
        }

        // get the user Id from the parse object
        final String userIdTypeColumnName = getUserIdTableColumnName(a_IdType);
        String userId = a_ParseUserScoreObject.getString(userIdTypeColumnName);

        // create our data object
        LeaderboardUserData userData = new LeaderboardUserData(userName, a_IdType, userId);
        userData.leaderboardScores = new LeaderboardScore[a_ScoreIds.length];


        // loop through each score we wish to store in the leaderboard data object
        for (int i=0; i<a_ScoreIds.length; i++) {
            // get the score from the parse object - we need to handle format properly
            LeaderboardScoreId scoreId = a_ScoreIds[i];

            if (a_ParseUserScoreObject.has(scoreId.id)) {

                // The id's type code, not the stored value, decides how the column is read: an
                // integer-typed id reads through getInt, and a float-typed id converts whatever
                // number is stored to float.
                if (scoreId.type == 0) {
                    float floatValue = a_ParseUserScoreObject.getNumber(scoreId.id).floatValue();
                    userData.leaderboardScores[i] = new LeaderboardScore(scoreId, floatValue, null);

                } else if (scoreId.type == 1) {
                    int integerValue = a_ParseUserScoreObject.getInt(scoreId.id);
                    userData.leaderboardScores[i] = new LeaderboardScore(scoreId, integerValue, null);

                } else {
                    String stringValue = a_ParseUserScoreObject.getString(scoreId.id);
                    userData.leaderboardScores[i] = new LeaderboardScore(scoreId, stringValue, null);
                }
            }
        }

        return userData;

    }

    private void getLeaderboardScoresLogInfo(String a_UserIdType, String[] a_UserIds, LeaderboardScoreId[] a_ScoreIds, String a_TableName) {
        // log launch
        LOGGER.info("getLeaderboardScores() - getting leaderboard scores for " + a_UserIds.length + " users of type " + a_UserIdType + ", " + a_ScoreIds.length + " columns");

        LOGGER.info("Table name " + a_TableName);

        LOGGER.info("UserIds : ");
        for (int i = 0; i < a_UserIds.length; i++) {
            LOGGER.info(a_UserIds[i]);
        }

        LOGGER.info("scoreIds : ");
        String scoreStrings = "";
        for (int i = 0; i < a_ScoreIds.length; i++) {
            scoreStrings += a_ScoreIds[i].id + ", ";
        }
        LOGGER.info(scoreStrings);
    }

    /**
     * Reads the first row for the user, looks for the score id's attachment column, and downloads
     * that file. Every missing step (query error, no row, no column, null file, download error)
     * ends in the same failure callback.
     */
    public void getLeaderboardAttachment(final String a_UserIdType, final String a_UserId, final String a_ScoreId) {
        final String tableName = mName;
        final String userIdTypeColumnName = getUserIdTableColumnName(a_UserIdType);

        // log launch
        getLeaderboardAttachmentLogInfo(a_UserIdType, a_UserId, a_ScoreId);

        final String leaderboardAttachmentName = a_ScoreId + ATTACHMENT_POST_FIX;

        // create a parse object
        ParseQuery<ParseObject> query = ParseQuery.getQuery(tableName);
        query.whereEqualTo(userIdTypeColumnName, a_UserId);

        // get the row for this userId from leaderboard attachments database
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> a_List, ParseException e) {
                if (e == null) {
                    LOGGER.info("getLeaderboardAttachment() query success - " + a_List.size() + " users retrieved");
                    if (a_List.size() > 0) {
                        ParseObject parseUserScoreObject = a_List.get(0);

                        // check the column for this attachment does exist
                        LOGGER.info("Attachment NAME > " + leaderboardAttachmentName);

                        if (parseUserScoreObject.has(leaderboardAttachmentName)) {
                            // retrieve the attachment
                            ParseFile parseFile = (ParseFile) parseUserScoreObject.get(leaderboardAttachmentName);

                            if (parseFile != null) {
                                LOGGER.info("Attachment FILE > " + parseFile.getName());
                                LOGGER.info("Attachment URL > " + parseFile.getUrl());

                                parseFile.getDataInBackground(new GetDataCallback() {
                                    @Override
                                    public void done(byte[] a_Data, ParseException e) {
                                        if (e == null) {
                                            LeaderboardAttachment attachment = new LeaderboardAttachment();
                                            // An empty download still reports success, but the
                                            // attachment's data is then left unset.
                                            if (a_Data.length > 0) {
                                                attachment.data = a_Data;
                                            }

                                            onLeaderboardGetAttachmentSuccess(a_UserIdType, a_UserId, a_ScoreId, attachment);

                                        } else {
                                            LOGGER.info("getLeaderboardAttachment() file getData failure " + e.getMessage());
                                            onLeaderboardGetAttachmentFailure(a_UserIdType, a_UserId, a_ScoreId);
                                        }
                                    }
                                });

                            } else {
                                LOGGER.info("getLeaderboardAttachment() file failure - file does not exist");
                                // failure !
                                onLeaderboardGetAttachmentFailure(a_UserIdType, a_UserId, a_ScoreId);
                            }

                        } else {
                            LOGGER.info("getLeaderboardAttachment() file failure - file does not exist");
                            // failure !
                            onLeaderboardGetAttachmentFailure(a_UserIdType, a_UserId, a_ScoreId);
                        }

                    } else {
                        LOGGER.info("getLeaderboardAttachment() query failure - query returned no data");
                        // failure - query did not return any data when it should do !
                        onLeaderboardGetAttachmentFailure(a_UserIdType, a_UserId, a_ScoreId);
                    }

                } else {
                    LOGGER.info("getLeaderboardAttachment() query failure " + e.getMessage());
                    // failure !
                    onLeaderboardGetAttachmentFailure(a_UserIdType, a_UserId, a_ScoreId);
                }
            }
        });

    }

    private void getLeaderboardAttachmentLogInfo(String a_UserIdType, String a_UserId, String a_ScoreId) {
        LOGGER.info("getLeaderboardAttachment() - getting " + a_ScoreId + " attachment for "  + a_UserId + "" + "of type " + a_UserIdType);
    }


    // Native callbacks when network request complete
    native void onLeaderboardSetScoresSuccess(String a_UserIdType, String a_UserId, LeaderboardScoreId[] a_LeaderboardScoresIds);
    native void onLeaderboardSetScoresFailure(String a_UserIdType, String a_UserId);

    native void onLeaderboardGetScoresSuccess(String a_UserIdType, LeaderboardUserData[] a_LeaderboardUserDataArray);
    native void onLeaderboardGetScoresFailure();

    native void onLeaderboardGetAttachmentSuccess(String a_UserIdType, String a_UserId, String a_ScoreId, LeaderboardAttachment a_Attachment);
    native void onLeaderboardGetAttachmentFailure(String a_UserIdType, String a_UserId, String a_ScoreId);

    /**
     * a_Ranking is the 1-based rank computed in getScoreRanking.
     */
    native void onLeaderboardGetScoreRankingSuccess(String a_UserIdType, String a_UserId, String a_ScoreId, int a_Ranking);
    native void onLeaderboardGetScoreRankingFailure(String a_UserIdType, String a_UserId, String a_ScoreId);

    native void onLeaderboardGetScoresForLeaderboardSuccess(LeaderboardUserData[] a_LeaderboardUserDataArray);
    native void onLeaderboardGetScoresForLeaderboardFailure();
}
