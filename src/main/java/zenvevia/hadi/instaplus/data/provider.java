/*
 * Exposes the app's SQLite tables through Android's ContentProvider interface by turning each
 * content URI into an integer code with a static UriMatcher, then switching on that code in
 * insert, query, delete, update and bulkInsert. Codes for plain tables read and write one table
 * directly. Other codes are read-only and run prebuilt SQLiteQueryBuilder joins or raw SQL strings
 * over the followers, following, mutual, like, comment and media tables. For those raw queries the
 * caller passes bound values, such as an owner id, in the selection string and sometimes in
 * selectionArgs, rather than SQL clauses. Writes notify observers of the URI they changed, and
 * every cursor from query registers for its own URI, so a write to a URI refreshes cursors read
 * from that same URI.
 */
package zenvevia.hadi.instaplus.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;

/**
 * Apart from the database helper, all state here is static and shared by every instance: the
 * matcher, the join builders and the SQL strings.
 */
public class provider extends ContentProvider {

    // The URI Matcher used by this content provider.
    static UriMatcher uriMatcher = buildUriMatcher();

    /**
     * Registers every path under one authority with its integer code; the switches in the CRUD
     * methods repeat these numbers as literals, so renumbering a path here means changing every
     * case that uses it.
     */
    static UriMatcher buildUriMatcher() {
        // All paths added to the UriMatcher have a corresponding code to return when a match is
        // found.  The code passed into the constructor represents the code to return for the root
        // URI.  It's common to use NO_MATCH as the code for this case.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A URI must carry exactly this authority to match; insert, query, delete and update throw
        // for URIs with any other authority.
        final String authority = "com.example.instaplus";
        // For each type of URI you want to add, create a corresponding code.
        matcher.addURI(authority, "user", 100);
        // The '*' matches any single path segment, so user/abc yields 101; no CRUD switch has a
        // case for 101, so insert, query, delete and update throw for it, and bulkInsert hands it
        // to the superclass.
        matcher.addURI(authority, "user/*", 101);
        matcher.addURI(authority, "following", 103);
        matcher.addURI(authority, "followers", 102);
        matcher.addURI(authority, "mutual", 105);
        matcher.addURI(authority, "notfollowingback", 107);
        matcher.addURI(authority, "fans", 109);
        matcher.addURI(authority, "old_followers", 110);
        // The join codes 104, 106, 108, 111, 112 and 116 to 118 have cases only in query; insert,
        // update and delete throw for them.
        matcher.addURI(authority, "join_mutual", 104);
        matcher.addURI(authority, "joinNotFollowingBack", 106);
        matcher.addURI(authority, "joinFans", 108);
        matcher.addURI(authority, "joinLostFollowers", 111);
        matcher.addURI(authority, "joinNewFollowers", 112);
        matcher.addURI(authority, "newFollowers", 114);
        matcher.addURI(authority, "lostFollowers", 113);
        matcher.addURI(authority, "statistics", 115);
        matcher.addURI(authority, "joinMutualNewFollowersAndLostFollowers", 116);
        matcher.addURI(authority, "joinLostFollowersCleanUp", 117);
        matcher.addURI(authority, "joinNewFollowersCleanUp", 118);
        matcher.addURI(authority, "likers", 119);
        matcher.addURI(authority, "comments", 120);
        matcher.addURI(authority, "media", 122);
        matcher.addURI(authority, "media_general_statistics", 121);
        matcher.addURI(authority, "top_likers_in_my_instagram", 123);
        matcher.addURI(authority, "top_commenters_in_my_instagram", 124);

        // Codes 125 to 132 have cases only in query; each runs a raw query or a builder whose
        // bound values come from selection and selectionArgs rather than from SQL the caller
        // writes.
        matcher.addURI(authority, "people_who_never_liked", 125);
        matcher.addURI(authority, "people_who_never_commented", 126);
        matcher.addURI(authority, "people_who_not_followed_but_liked", 127);
        matcher.addURI(authority, "people_who_not_followed_but_commented", 128);
        matcher.addURI(authority, "people_who_i_not_followed_but_liked", 129);
        matcher.addURI(authority, "people_who_i_not_followed_but_commented", 130);
        // UriMatcher compares path segments as exact text, so these two paths match only when sent
        // in upper case.
        matcher.addURI(authority, "PEOPLE_WHO_NOT_LIKED_THIS_PHOTO", 131);
        matcher.addURI(authority, "PEOPLE_WHO_NOT_COMMENTED_THIS_PHOTO", 132);
        matcher.addURI(authority, "media_statistics_development", 133);
        matcher.addURI(authority, "statistics_percentage", 134);
        matcher.addURI(authority, "path_white_list", 135);
        matcher.addURI(authority, "joinNotFollowingBackWhithWhiteList", 136);
        // The temp paths 137 to 141 each back one table and support insert, bulkInsert, query and
        // delete, but update throws for them.
        matcher.addURI(authority, "temp_followers", 137);
        matcher.addURI(authority, "temp_following", 138);
        matcher.addURI(authority, "tempMedia", 139);
        matcher.addURI(authority, "tempLikers", 140);
        matcher.addURI(authority, "tempComments", 141);
        matcher.addURI(authority, "pathPeopleWithMutualRelationButNotLikedME", 142);
        matcher.addURI(authority, "pathPeopleWithMutualRelationButNotCommentedME", 143);

        return matcher;
    }

    /**
     * INNER JOIN keeps only usernames found in both followers and following; because both tables
     * have a Username column, an unprefixed Username in the caller's projection or selection is
     * ambiguous to SQLite, so it needs a table prefix.
     */
    private static final SQLiteQueryBuilder followersFollowingJoin;

    static {
        // Each builder holds only the FROM text; its query call adds the caller's column list,
        // WHERE selection and ORDER BY.
        followersFollowingJoin = new SQLiteQueryBuilder();

        followersFollowingJoin.setTables("followers INNER JOIN following ON followers.Username = following.Username");
    }

    /**
     * Used by code 108.
     */
    private static final SQLiteQueryBuilder followersMutualJoin;

    static {
        followersMutualJoin = new SQLiteQueryBuilder();
        // LEFT JOIN keeps every follower row; mutual columns are NULL for followers whose Username
        // has no matching mutual.mutualFollowers, so a selection of mutual.mutualFollowers IS NULL
        // isolates them.
        followersMutualJoin.setTables("followers LEFT JOIN mutual ON followers.Username = mutual.mutualFollowers");
    }

    /**
     * Used by code 106.
     */
    private static final SQLiteQueryBuilder notFollowingBackJoin;

    static {

        notFollowingBackJoin = new SQLiteQueryBuilder();
        // The tables text carries its own WHERE with one placeholder, which is bound from the
        // first selectionArgs entry, so the caller passes the owner id there; the rows are the
        // owner's following entries whose Username has no mutual match.
        notFollowingBackJoin.setTables("following LEFT JOIN mutual ON (following.Username = mutual.mutualFollowers) WHERE (mutual.mutualFollowers IS NULL AND following.owener_id=?)");
    }

    /**
     * The inner select T1 takes the owner's following rows that have no mutual row with the same
     * id; the outer LEFT JOIN then drops any T1 row whose id is in whiteListEntry.userID. For
     * example, following ids 1, 2 and 3, mutual id 1 and whitelisted id 3 leave only id 2.
     */
    private static final String followingWithoutWhiteListQuery =
            "SELECT T1.id,T1.Username,T1.full_name,T1.profile_picture FROM (SELECT following.id,following.Username,following.full_name,following.profile_picture FROM following LEFT JOIN mutual ON following.id=mutual.id WHERE (mutual.mutualFollowers IS NULL AND following.owener_id=?)) AS T1 LEFT JOIN whiteListEntry ON T1.id=whiteListEntry.userID WHERE (userID IS NULL)";

    /**
     * Used by code 112.
     */
    private static final SQLiteQueryBuilder followersOldFollowersJoin;

    static {
        followersOldFollowersJoin = new SQLiteQueryBuilder();
        // Every current follower survives the LEFT JOIN; old_followers columns are NULL for
        // usernames that were absent from old_followers.
        followersOldFollowersJoin.setTables("followers LEFT JOIN old_followers ON followers.Username = old_followers.Username");
    }

    /**
     * Used by code 111.
     */
    private static final SQLiteQueryBuilder oldFollowersFollowersJoin;

    static {
        oldFollowersFollowersJoin = new SQLiteQueryBuilder();
        // The mirror of the join above: every old_followers row survives, and followers columns
        // are NULL for usernames no longer in followers.
        oldFollowersFollowersJoin.setTables("old_followers LEFT JOIN followers ON old_followers.Username = followers.Username");

    }

    /**
     * Used by code 117.
     */
    private static final SQLiteQueryBuilder lostFollowersFollowingJoin;

    static {
        lostFollowersFollowingJoin = new SQLiteQueryBuilder();
        // Keeps every lostFollowers row and attaches following columns when the lost username is
        // also in following, NULL otherwise.
        lostFollowersFollowingJoin.setTables("lostFollowers LEFT JOIN following ON lostFollowers.lostFollowers = following.Username");
    }

    /**
     * Used by code 118.
     */
    private static final SQLiteQueryBuilder newFollowersFollowingJoin;

    static {
        newFollowersFollowingJoin = new SQLiteQueryBuilder();
        // Keeps every newFollowers row and attaches following columns when the new username is
        // also in following, NULL otherwise.
        newFollowersFollowingJoin.setTables("newFollowers LEFT JOIN following ON newFollowers.newFollowers = following.Username");
    }

    /**
     * Used by code 116.
     */
    private static final SQLiteQueryBuilder newFollowersLostFollowersJoin;

    static {
        newFollowersLostFollowersJoin = new SQLiteQueryBuilder();
        // Keeps ids present in both newFollowers and lostFollowers for one owner; the owner id
        // fills the embedded placeholder from the first selectionArgs entry.
        newFollowersLostFollowersJoin.setTables("newFollowers INNER JOIN lostFollowers ON newFollowers.id = lostFollowers.id WHERE newFollowers.owener_id=?");

    }

    /**
     * Gives one row of three aggregates over the owner's media: media count, total likes and total
     * comments. With no media, COUNT gives 0 and the two SUMs give NULL.
     */
    private static final String statisticsQuery =
            "SELECT COUNT(mediaId),SUM(likeCount),SUM(commentCount) FROM mediaListEntry WHERE owener_id=? LIMIT 1";

    /**
     * One row per userId, where numberOfLikes counts that user's likersEntry rows, ordered from
     * most to fewest. For example, a user with like rows on 3 media gets 3. SQLite takes the other
     * selected columns, such as mediaId, from one of the grouped rows.
     */
    private static final String topLikersQuery =
            "SELECT _id,mediaId,userId,userName,fullName,profilePic,pic1,pic2, COUNT(userId) AS numberOfLikes FROM likersEntry WHERE owener_id=? GROUP BY userId ORDER BY numberOfLikes DESC";

    /**
     * The same grouping as the likers query, but over commentsEntry, so numberOfComments counts
     * each user's comment rows and commentText comes from one of them.
     */
    private static final String topCommentersQuery =
            "SELECT _id,mediaId,userId,userName,fullName,profilePic,commentText,commentCreationDate, COUNT(userId) AS numberOfComments FROM commentsEntry WHERE owener_id=? GROUP BY userId ORDER BY numberOfComments DESC";

    /**
     * Followers of the owner with state 'y' for whom the LEFT JOIN finds no likersEntry row with
     * userId equal to their id; the likersEntry.mediaId column in the result is NULL on every row
     * it returns.
     */
    private static final String peopleWhoNeverLikedQuery =
            "SELECT followers.id,followers.Username,followers.full_name,followers.profile_picture,likersEntry.mediaId FROM followers LEFT JOIN likersEntry ON id=userId WHERE (likersEntry.mediaId IS NULL AND state='y' AND followers.owener_id=?)";
    /**
     * The comment-table twin of the query above: followers with state 'y' and no commentsEntry
     * row.
     */
    private static final String peopleWhoNeverCommentedQuery =
            "SELECT followers.id,followers.Username,followers.full_name,followers.profile_picture,commentsEntry.mediaId FROM followers LEFT JOIN commentsEntry ON id=userId WHERE (commentsEntry.mediaId IS NULL AND state='y' AND followers.owener_id=?)";

    /**
     * Two scalar subqueries give one row: how many of the owner's followers have no like row and
     * how many have no comment row. Unlike the two queries above, there is no state filter. It has
     * two placeholders, and both take the owner id.
     */
    private static final String statisticsPercentageQuery =
            "SELECT (SELECT COUNT(followers.id) FROM followers LEFT JOIN likersEntry ON id=userId WHERE (likersEntry.mediaId IS NULL AND followers.owener_id=?)),(SELECT COUNT(followers.id) FROM followers LEFT JOIN commentsEntry ON id=userId WHERE commentsEntry.mediaId IS NULL AND followers.owener_id=?)";


    /**
     * Likers whose userId is not among the followers ids, excluding one user id. The myownerid
     * token is swapped for a second placeholder in query, giving two bound values in order: the
     * excluded user id, then the owner id. GROUP BY collapses several likes by one user into one
     * row.
     */
    private static final String notFollowedButLikedQuery =
            "SELECT likersEntry.userId,likersEntry.userName,likersEntry.fullName,likersEntry.profilePic,followers.id FROM likersEntry LEFT JOIN followers ON likersEntry.userId=followers.id WHERE (followers.id IS NULL AND userId!=? AND likersEntry.owener_id=myownerid) GROUP BY userId";
    /**
     * Same shape as the likers query, over commentsEntry, with the same two bound values in the
     * same order.
     */
    private static final String notFollowedButCommentedQuery =
            "SELECT commentsEntry.userId,commentsEntry.userName,commentsEntry.fullName,commentsEntry.profilePic,followers.id FROM commentsEntry LEFT JOIN followers ON commentsEntry.userId=followers.id WHERE (followers.id IS NULL AND userId!=? AND commentsEntry.owener_id=myownerid) GROUP BY userId";

    /**
     * Used by code 129.
     */
    private static final SQLiteQueryBuilder fansLikersJoin;

    static {
        fansLikersJoin = new SQLiteQueryBuilder();
        // One row per like made by a fan, since each likersEntry row for that id joins separately;
        // the owner id fills the placeholder in the tables text.
        fansLikersJoin.setTables("fans INNER JOIN likersEntry ON fans.id = likersEntry.userId WHERE fans.owener_id=?");
    }

    /**
     * Used by code 130.
     */
    private static final SQLiteQueryBuilder fansCommentersJoin;

    static {
        fansCommentersJoin = new SQLiteQueryBuilder();
        // One row per comment made by a fan, with the same placeholder as the likers join.
        fansCommentersJoin.setTables("fans INNER JOIN commentsEntry ON fans.id = commentsEntry.userId WHERE fans.owener_id=?");
    }
    /**
     * First bound value is the mediaId that filters likersEntry inside t1. googoolimagooli is
     * replaced by a second placeholder for the owner id. The result is followers with no like row
     * for that one media.
     */
    private static final String peopleWhoNotLikedThisPhotoQuery =
            "SELECT followers.Username,followers.profile_picture,followers.id,followers.full_name FROM followers LEFT JOIN (SELECT * FROM likersEntry WHERE mediaId=?) AS t1  ON followers.id=t1.userId WHERE (t1.mediaId IS NULL AND followers.owener_id=googoolimagooli)";
    /**
     * Same as the query above, but checks commentsEntry for the given mediaId.
     */
    private static final String peopleWhoNotCommentedThisPhotoQuery =
            "SELECT followers.Username,followers.profile_picture,followers.id,followers.full_name FROM followers LEFT JOIN (SELECT * FROM commentsEntry WHERE mediaId=?) AS t1  ON followers.id=t1.userId WHERE (t1.mediaId IS NULL AND followers.owener_id=googoolimagooli)";
    /**
     * Mutual rows with state 'y' and no likersEntry row for their id, limited to one owner through
     * the single placeholder.
     */
    private static final String mutualNotLikedMeQuery =
            "SELECT mutual.id,mutual.mutualFollowers,mutual.full_name,mutual.profile_picture,mutual.state FROM mutual LEFT JOIN likersEntry ON mutual.id=likersEntry.userId WHERE (likersEntry.userId IS NULL AND state='y' AND mutual.owener_id=?)";

    /**
     * Same as the mutual query above, with commentsEntry in place of likersEntry.
     */
    private static final String mutualNotCommentedMeQuery =
            "SELECT mutual.id,mutual.mutualFollowers,mutual.full_name,mutual.profile_picture,mutual.state FROM mutual LEFT JOIN commentsEntry ON mutual.id=commentsEntry.userId WHERE (commentsEntry.userId IS NULL AND state='y' AND mutual.owener_id=?)";

    /**
     * Set in onCreate and used by every operation to get a readable or writable database, so
     * nothing here may run before onCreate.
     */
    private InstaPlusDbHelper dbHelper;

    /**
     * Builds the bound-argument array for raw queries that need the caller's selectionArgs
     * followed by one more value. For example, {"42"} plus "7" gives {"42", "7"}.
     */
    private static String[] appendArg(String[] args, String value) {
        // With no caller arguments, the appended value becomes the only argument.
        if (args == null) {
            return new String[]{value};
        }
        // copyOf makes a new array one slot longer, so the caller's array is left unchanged.
        String[] result = Arrays.copyOf(args, args.length + 1);
        result[args.length] = value;
        return result;
    }

    /**
     * Only creates the helper and returns true to report a successful load.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new InstaPlusDbHelper(getContext());
        return true;
    }

    /**
     * Inserts one row into the table for the matched code and returns a row URI built by the
     * matching StatisticsContract entry. A failed insert throws SQLException, and codes without a
     * case throw UnsupportedOperationException; among these are 110, 113, 114, 119, 120 and 122,
     * which only bulkInsert accepts.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri returnUri;

        // Each case below repeats one pattern: insert, check the returned row id, then build a URI
        // or throw.
        int match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                // Plain insert uses no conflict clause, so a constraint violation on this table
                // makes insert return -1 and the branch throws instead of replacing the row.
                long _id1 = db.insert("nvdmqop84", null, contentValues);
                // SQLiteDatabase.insert returns -1 on failure, so a positive id means a row was
                // written.
                if (_id1 > 0)
                    returnUri = StatisticsContract.User.uriWithId(_id1);
                else
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                break;
            case 103:
                // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary
                // key and inserts the new one, so re-inserting the same entry does not fail.
                long _id2 = db.insertWithOnConflict("following", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (_id2 > 0)
                    returnUri = StatisticsContract.Following.uriWithId(_id2);
                else
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                break;
            case 102:
                long _id3 = db.insertWithOnConflict("followers", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (_id3 > 0)
                    returnUri = StatisticsContract.Followers.uriWithId(_id3);
                else
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                break;
            case 105:
                long _id4 = db.insertWithOnConflict("mutual", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (_id4 > 0)
                    returnUri = StatisticsContract.Mutual.uriWithId(_id4);
                else
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                break;
            case 107:
                long _id5 = db.insertWithOnConflict("notfollowingback", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (_id5 > 0)
                    returnUri = StatisticsContract.NotFollowingBack.uriWithId(_id5);
                else
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                break;
            case 109:
                long _id6 = db.insertWithOnConflict("fans", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (_id6 > 0)
                    returnUri = StatisticsContract.Fans.uriWithId(_id6);
                else
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                break;
            case 115:
                long _id7 = db.insertWithOnConflict("statistics", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (_id7 > 0) {
                    returnUri = StatisticsContract.Statistics.uriWithId(_id7);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            case 133:
                long _id8 = db.insertWithOnConflict("mediaStatisticsDevelopmentEntry", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if ( _id8 > 0 ) {
                    returnUri = StatisticsContract.MediaStatisticsDevelopment.uriWithId(_id8);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            case 135:
                long _idWhiteList = db.insertWithOnConflict("whiteListEntry",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                if (_idWhiteList > 0){
                    returnUri = StatisticsContract.WhiteList.uriWithId(_idWhiteList);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            case 137:
                long _idTempFollowers = db.insertWithOnConflict("tempFollowers",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                if (_idTempFollowers > 0){
                    returnUri = StatisticsContract.TempFollowers.uriWithId(_idTempFollowers);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            case 138:
                long _idTempFollowing = db.insertWithOnConflict("tempFollowing",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                if (_idTempFollowing > 0){
                    returnUri = StatisticsContract.TempFollowing.uriWithId(_idTempFollowing);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            case 139:
                long _idTempMedia = db.insertWithOnConflict("tempMediaListEntry",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                if (_idTempMedia > 0){
                    returnUri = StatisticsContract.TempMedia.uriWithId(_idTempMedia);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            case 140:
                long _idTempLikers = db.insertWithOnConflict("tempLikersEntry",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                if (_idTempLikers > 0){
                    returnUri = StatisticsContract.Likers.uriWithId(_idTempLikers);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            case 141:
                long _idTempComments = db.insertWithOnConflict("tempCommentsEntry",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                if (_idTempComments > 0){
                    returnUri = StatisticsContract.TempComments.uriWithId(_idTempComments);
                } else {
                    throw new android.database.SQLException("Failed to insert row into " + uri);
                }
                break;
            // Read-only codes such as the joins and raw queries also land here.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Reached only after a successful insert, because each failure branch throws first.
        getContext().getContentResolver().notifyChange(uri,null);
        return returnUri;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns a cursor for the matched code. Plain table codes pass projection, selection,
     * selectionArgs and sortOrder straight to SQLiteDatabase.query. Builder codes pass the same
     * values to the builder. Raw query codes ignore projection and sortOrder and bind selection,
     * and sometimes selectionArgs, as values.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            // This case and the other single-table cases below differ only in the table name.
            case 100:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "nvdmqop84",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 102:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "followers",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 103:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "following",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 104 reads the followers and following inner join; the caller's selection
            // filters the joined rows.
            case 104:
            {
                cursor = followersFollowingJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 105:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "mutual",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 107:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "notfollowingback",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 106 relies on the placeholder inside notFollowingBackJoin's tables text, filled
            // from the first selectionArgs entry.
            case 106:
            {
                cursor = notFollowingBackJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Projection, selectionArgs and sortOrder are unused here; the raw SQL fixes the four
            // returned columns.
            case 136:
            {
                // The selection holds the owner id, which is bound into the raw query.
                cursor = dbHelper.getReadableDatabase().rawQuery(followingWithoutWhiteListQuery,new String[]{selection});
                break;
            }

            case 109:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "fans",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 110:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "old_followers",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 108 reads followers left-joined with mutual.
            case 108:
            {
                cursor = followersMutualJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 111 reads old followers with current follower columns, which are NULL for
            // usernames that have left.
            case 111:
            {
                cursor = oldFollowersFollowersJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 112 reads current followers with old follower columns, which are NULL for
            // usernames not seen before.
            case 112:
            {
                cursor = followersOldFollowersJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 113:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "lostFollowers",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 114:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "newFollowers",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 115:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "statistics",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 116 also binds the owner id from the first selectionArgs entry into its
            // embedded WHERE.
            case 116:
            {
                cursor = newFollowersLostFollowersJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 117 attaches following columns to lost followers.
            case 117:
            {
                cursor = lostFollowersFollowingJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Code 118 attaches following columns to new followers.
            case 118:
            {
                cursor = newFollowersFollowingJoin.query(
                        dbHelper.getReadableDatabase(),
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 119:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "likersEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 120:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "commentsEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // The selection string is the owner id; it becomes the only bound value of the
            // aggregate query.
            case 121:
            {
                cursor = dbHelper.getReadableDatabase().rawQuery(statisticsQuery,new String[]{selection});
                break;
            }
            case 122:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "mediaListEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // The owner id in selection fills the single placeholder; projection and sortOrder
            // have no effect on this grouped result.
            case 123:
            {
                cursor = dbHelper.getReadableDatabase().rawQuery(topLikersQuery,new String[]{selection});
                break;
            }
            case 124:
            {
                cursor = dbHelper.getReadableDatabase().rawQuery(topCommentersQuery,new String[]{selection});
                break;
            }
            // The owner id in selection fills the only placeholder; the state='y' filter is fixed
            // in the SQL.
            case 125:
            {
                cursor = dbHelper.getReadableDatabase().rawQuery(peopleWhoNeverLikedQuery,new String[]{selection});
                break;
            }
            case 126:
            {
                cursor = dbHelper.getReadableDatabase().rawQuery(peopleWhoNeverCommentedQuery,new String[]{selection});
                break;
            }
            case 127:
            {
                // The token becomes a second placeholder, after the userId!=? one, at query time.
                String peopleWhoNotFollowedButLiked = notFollowedButLikedQuery.replace("myownerid","?");
                // Argument order must match placeholder order: selectionArgs supplies the user id
                // to exclude and selection supplies the owner id. For example, selectionArgs
                // {"42"} and selection "7" give userId!=42 and owner 7.
                cursor = dbHelper.getReadableDatabase().rawQuery(peopleWhoNotFollowedButLiked,appendArg(selectionArgs,selection));
                break;
            }
            case 128:
            {
                // Same substitution as code 127, applied to the comments query.
                String peopleWhoNotFollowedButCommented = notFollowedButCommentedQuery.replace("myownerid","?");
                cursor = dbHelper.getReadableDatabase().rawQuery(peopleWhoNotFollowedButCommented,appendArg(selectionArgs,selection));
                break;
            }
            // Selection, projection and sortOrder are passed as null, so every column of fans and
            // likersEntry is returned and the only placeholder is the embedded owner id from
            // selectionArgs.
            case 129:
            {
                cursor = fansLikersJoin.query(
                        dbHelper.getReadableDatabase(),
                        null,
                        null,
                        selectionArgs,
                        null,
                        null,
                        null
                );
                break;
            }
            // Same as code 129, but joined to commentsEntry.
            case 130:
            {
                cursor = fansCommentersJoin.query(
                        dbHelper.getReadableDatabase(),
                        null,
                        null,
                        selectionArgs,
                        null,
                        null,
                        null
                );
                break;
            }
            case 131:
            {
                // The token becomes the second placeholder, so the mediaId placeholder stays
                // first.
                String peopleWhoNotLiked = peopleWhoNotLikedThisPhotoQuery.replace("googoolimagooli","?");
                // selectionArgs must hold the mediaId and selection the owner id. For example,
                // {"m1"} and "7" give mediaId=m1 and owner 7.
                cursor = dbHelper.getReadableDatabase().rawQuery(peopleWhoNotLiked,appendArg(selectionArgs,selection));
                break;
            }
            case 132:
            {
                String peopleWhoNotCommented = peopleWhoNotCommentedThisPhotoQuery.replace("googoolimagooli","?");
                cursor = dbHelper.getReadableDatabase().rawQuery(peopleWhoNotCommented,appendArg(selectionArgs,selection));
                break;
            }
            case 133:
            {
                cursor = dbHelper.getReadableDatabase().query(
                        "mediaStatisticsDevelopmentEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // Both subqueries filter by owner, so the same selection value is bound twice.
            case 134:
            {
                cursor = dbHelper.getReadableDatabase().rawQuery(statisticsPercentageQuery,new String[]{selection,selection});
                break;
            }
            case 135:
            {
                cursor =  dbHelper.getReadableDatabase().query(
                        "whiteListEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 137: {
                cursor =  dbHelper.getReadableDatabase().query(
                        "tempFollowers",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 138: {
                cursor =  dbHelper.getReadableDatabase().query(
                        "tempFollowing",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }case 139: {
                cursor =  dbHelper.getReadableDatabase().query(
                        "tempMediaListEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 140: {
                cursor =  dbHelper.getReadableDatabase().query(
                        "tempLikersEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            case 141: {
                cursor =  dbHelper.getReadableDatabase().query(
                        "tempCommentsEntry",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            }
            // The owner id in selection fills the single placeholder of the mutual-not-liked
            // query.
            case 142: {
                cursor = dbHelper.getReadableDatabase().rawQuery(mutualNotLikedMeQuery,new String[]{selection});
                break;
            }
            case 143: {
                cursor = dbHelper.getReadableDatabase().rawQuery(mutualNotCommentedMeQuery,new String[]{selection});
                break;
            }
            // Reached for NO_MATCH, for 101, and for any code registered only for writes.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Registers the cursor for its request URI, so a later notifyChange on that URI from a
        // write tells holders of this cursor to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
    /**
     * Deletes rows from the table for the matched code and returns how many were removed. Join and
     * raw query codes throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The same table name is used for code 100 in insert, query and update.
        final String USER_TABLE = "nvdmqop84";

        // Each case replaces the empty name, and the default throws, so the empty string never
        // reaches db.delete.
        String tableNameForQuery = "";
        // A null selection deletes all rows.
        if (null == selection) selection = "1";
        // Replacing a null selection with "1" makes the WHERE true for every row while SQLite
        // still reports how many rows it removed.
        switch (uriMatcher.match(uri)) {

            case 100:
                tableNameForQuery = USER_TABLE;
                break;
            case 102:
                tableNameForQuery = "followers";
                break;
            case 105:
                tableNameForQuery= "mutual";
                break;
            case 107:
                tableNameForQuery = "notfollowingback";
                break;
            case 103:
                tableNameForQuery = "following";
                break;
            case 109:
                tableNameForQuery = "fans";
                break;
            case 110:
                tableNameForQuery = "old_followers";
                break;
            case 114:
                tableNameForQuery = "newFollowers";
                break;
            case 115:
                tableNameForQuery = "statistics";
                break;
            case 113:
                tableNameForQuery = "lostFollowers";
                break;
            case 137:
                tableNameForQuery = "tempFollowers";
                break;
            case 138:
                tableNameForQuery = "tempFollowing";
                break;
            case 139:
                tableNameForQuery = "tempMediaListEntry";
                break;
            case 140:
                tableNameForQuery = "tempLikersEntry";
                break;
            case 141:
                tableNameForQuery = "tempCommentsEntry";
                break;
            case 122:
                tableNameForQuery = "mediaListEntry";
                break;
            case 120:
                tableNameForQuery = "commentsEntry";
                break;
            case 119:
                tableNameForQuery = "likersEntry";
                break;
            case 133:
                tableNameForQuery = "mediaStatisticsDevelopmentEntry";
                break;
            case 135:
                tableNameForQuery = "whiteListEntry";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // selectionArgs fill the placeholders in selection; with the "1" substitute there are none
        // to fill.
        int rowsDeleted = db.delete(tableNameForQuery, selection, selectionArgs);

        // Observers are told only when something was removed, so a no-op delete causes no requery.
        if (0 != rowsDeleted) {
            getContext().getContentResolver().notifyChange(uri,null);
        }

        return rowsDeleted;
    }

    /**
     * Updates rows for a few plain table codes. Codes 105, 103 and 109 update their table at once
     * and also notify derived query URIs. The rest name a table for the shared update after the
     * switch. Any other code throws.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Left null when the update was already done together with extra notifications.
        String tableNameForQuery = null;
        // Stays 0 for the table-name branches until the shared update below sets it.
        int rowsUpdated = 0;
        switch (uriMatcher.match(uri)){
            case 102:
                tableNameForQuery = "followers";
                break;
            case 105:
                // These four notifications fire even when no row matched, before the rowsUpdated
                // check below.
                rowsUpdated = db.update("mutual",values,selection,selectionArgs);
                getContext().getContentResolver().notifyChange(StatisticsContract.peopleWhoNeverLikedUri(),null);
                getContext().getContentResolver().notifyChange(StatisticsContract.peopleWhoNeverCommentedUri(),null);
                getContext().getContentResolver().notifyChange(StatisticsContract.mutualNotLikedMeUri(),null);
                getContext().getContentResolver().notifyChange(StatisticsContract.mutualNotCommentedMeUri(),null);
                break;
            case 107:
                tableNameForQuery = "notfollowingback";
                break;
            case 103:
                // Updating following notifies the never-liked and never-commented URIs whether or
                // not a row changed.
                rowsUpdated = db.update("following",values,selection,selectionArgs);
                getContext().getContentResolver().notifyChange(StatisticsContract.peopleWhoNeverLikedUri(),null);
                getContext().getContentResolver().notifyChange(StatisticsContract.peopleWhoNeverCommentedUri(),null);
                break;
            case 109:
                // Same two derived notifications as the following case, for the fans table.
                rowsUpdated = db.update("fans",values,selection,selectionArgs);
                getContext().getContentResolver().notifyChange(StatisticsContract.peopleWhoNeverLikedUri(),null);
                getContext().getContentResolver().notifyChange(StatisticsContract.peopleWhoNeverCommentedUri(),null);
                break;
            case 114:
                tableNameForQuery = "newFollowers";
                break;
            case 115:
                tableNameForQuery = "statistics";
                break;
            case 113:
                tableNameForQuery = "lostFollowers";
                break;
            case 100:
                tableNameForQuery = "nvdmqop84";
                break;
            default:
                throw new UnsupportedOperationException("Invalid uri entered: " + uri);

        }
        // Non-null only for the branches that did not update inside the switch, so no table is
        // updated twice.
        if (tableNameForQuery != null) {
            rowsUpdated = db.update(tableNameForQuery,values,selection,selectionArgs);
        }
        // Applies to every branch, so the matched URI's own observers hear only of real changes.
        if(0 != rowsUpdated) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    /**
     * Inserts a batch into one table inside a single transaction and returns the count of rows
     * written. Codes without a case go to the superclass.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsInserted = 0;// expected return value for a bulk insert
        int match = uriMatcher.match(uri);

        switch (match){
            case 102:
            {
                // One transaction per batch gives a single commit instead of one per row; if an
                // exception escapes the loop, the missing success mark makes endTransaction roll
                // back the whole batch.
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        // CONFLICT_REPLACE swaps out a clashing row, and the new row still counts
                        // as inserted.
                        long _id = db.insertWithOnConflict("followers",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        // insertWithOnConflict reports a failed row as -1; such rows are skipped
                        // and not counted, and the batch continues.
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    // Must run after the loop and before endTransaction, or the batch is rolled
                    // back.
                    db.setTransactionSuccessful();

                }finally {
                    // In finally, so the transaction ends even when an exception leaves the loop;
                    // it commits only if marked successful.
                    db.endTransaction();
                }
                break;
            }
            case 103:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("following",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 105:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("mutual",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 107:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("notfollowingback",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            // Media rows enter only through bulkInsert, because insert has no case for code 122.
            case 122:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("mediaListEntry",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 109:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("fans",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            // old_followers, and below lostFollowers, newFollowers, likersEntry and commentsEntry,
            // are likewise bulk-only, since insert throws for their codes.
            case 110:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("old_followers",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 113:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("lostFollowers",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 114:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("newFollowers",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 119:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("likersEntry",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 120:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("commentsEntry",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            // Code 133 can also be written one row at a time through insert.
            case 133:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("mediaStatisticsDevelopmentEntry",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            // The temp tables 137 to 141 follow the same per-batch transaction pattern.
            case 137:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("tempFollowers",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 138:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("tempFollowing",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 139:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("tempMediaListEntry",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 140:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("tempLikersEntry",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }
            case 141:
            {
                db.beginTransaction();
                try{
                    for (ContentValues value : values){
                        long _id = db.insertWithOnConflict("tempCommentsEntry",null,value,SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1){
                            rowsInserted++;
                        }
                    }
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                break;
            }


            // The ContentProvider default calls insert once per value, so codes 100, 115 and 135
            // still work row by row, while other codes throw from insert on the first value.
            default:
                return super.bulkInsert(uri, values);
        }
        // Fires once per batch, even when the batch is empty or no row was counted.
        getContext().getContentResolver().notifyChange(uri,null);
        return rowsInserted;
    }
}
