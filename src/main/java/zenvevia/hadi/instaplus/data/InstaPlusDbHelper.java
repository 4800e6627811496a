/*
 * Defines and owns the local SQLite schema: a wide table named nvdmqop84, per-owner user lists
 * (followers, following and lists such as mutual, fans, new and lost followers), statistics
 * snapshots, media with their likers and comments, a whitelist, and temp copies of the follow and
 * media tables. Nearly every table carries owener_id and a UNIQUE key with ON CONFLICT REPLACE, so
 * inserting a row that is fetched again overwrites the old row instead of adding a duplicate. Any
 * version change drops all tables, rebuilds them through onCreate and restarts the app at the
 * intro screen.
 */
package zenvevia.hadi.instaplus.data;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import zenvevia.hadi.instaplus.intro;

/**
 * SQLiteOpenHelper calls onCreate when the database file is first opened and onUpgrade when the
 * stored version is lower than DATABASE_VERSION.
 */
public class InstaPlusDbHelper extends SQLiteOpenHelper {
    /**
     * Kept so that onUpgrade can show a toast and start an activity. Starting an activity from a
     * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which onUpgrade sets.
     */
    Context context;


    /**
     * Raising this number makes every existing install run onUpgrade on its next open, and that
     * deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 17;
    static final String DATABASE_NAME = "instaplus.db";

    public InstaPlusDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Egd2feGr3 is UNIQUE with REPLACE, so inserting a matching Egd2feGr3 deletes the old row
        // and adds the new one under a higher AUTOINCREMENT _id. aeijf940e3gks has no default and
        // must be supplied. SceSo6D7f2 and KOE9Se3nKve fall back to 0 and 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS nvdmqop84 (_id INTEGER PRIMARY KEY AUTOINCREMENT,Jfi90eM TEXT, Egd2feGr3 TEXT UNIQUE ON CONFLICT REPLACE, ege5kIocx TEXT, EJnfce3inji TEXT, EGnniePP TEXT, ie90efvb TEXT, Geevcx54q TEXT, fe4tkmeq3r INTEGER, G3333342g INTEGER, fwefvfege TEXT, fwazbmtp TEXT, fewk3kg35jg4 TEXT, zpldf333tr3 TEXT, MEkvep43kfbzz TEXT, fesj3miv940ige INTEGER, nr5e34tine0ce TEXT, lonjtio30vccccc TEXT, segsesve4r3gb3 TEXT, fe3gb3nibcnaef TEXT, MGri3nbie0be0e TEXT,aeijf940e3gks INTEGER NOT NULL,sneojgkr35rjvrn4 TEXT,geceov567f2 TEXT,SceSo6D7f2 INTEGER DEFAULT 0 NOT NULL,iv9e3nKdwgive TEXT, KOE9Se3nKve INTEGER DEFAULT 1 NOT NULL );");

        // Keeps one row per (owener_id, id). Fetching the same user again for the same owner
        // replaces the row, while the same user under another owner is stored separately. The
        // other follow-list tables and the two temp follow tables use the same key.
        db.execSQL("CREATE TABLE IF NOT EXISTS followers (_id INTEGER PRIMARY KEY,Username TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id,id) ON CONFLICT REPLACE )");


        db.execSQL("CREATE TABLE IF NOT EXISTS old_followers (_id INTEGER PRIMARY KEY,Username TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id,id) ON CONFLICT REPLACE )");

        db.execSQL("CREATE TABLE IF NOT EXISTS following (_id INTEGER PRIMARY KEY,Username TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id,id) ON CONFLICT REPLACE )");

        db.execSQL("CREATE TABLE IF NOT EXISTS mutual (_id INTEGER PRIMARY KEY,mutualFollowers TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id,id) ON CONFLICT REPLACE )");

        db.execSQL("CREATE TABLE IF NOT EXISTS notfollowingback (_id INTEGER PRIMARY KEY,notfollowing TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id, id) ON CONFLICT REPLACE )");

        // fanusers has its own UNIQUE with no conflict clause, so SQLite's default ABORT applies
        // to it table-wide. Only the (id, owener_id) pair replaces.
        db.execSQL("CREATE TABLE IF NOT EXISTS fans (_id INTEGER PRIMARY KEY,fanusers TEXT UNIQUE NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (id,owener_id) ON CONFLICT REPLACE )");

        // Adds an isThisNewInsert text column that must be set on every insert. lostFollowers
        // below has the same shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS newFollowers (_id INTEGER PRIMARY KEY,newFollowers TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, isThisNewInsert TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id,id) ON CONFLICT REPLACE )");

        db.execSQL("CREATE TABLE IF NOT EXISTS lostFollowers (_id INTEGER PRIMARY KEY,lostFollowers TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, isThisNewInsert TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (id,owener_id) ON CONFLICT REPLACE )");

        // date is UNIQUE across all owners. A second snapshot with the same date value replaces
        // the first, even when its owener_id differs.
        db.execSQL("CREATE TABLE IF NOT EXISTS statistics (_id INTEGER PRIMARY KEY,date INTEGER UNIQUE NOT NULL ON CONFLICT REPLACE, username TEXT NOT NULL, profile_picture TEXT NOT NULL, followers_count INTEGER NOT NULL, following_count INTEGER NOT NULL, blockCount INTEGER NOT NULL, newFollowers_count INTEGER NOT NULL, lostFollowers_count INTEGER NOT NULL, fans_count INTEGER NOT NULL, mutual_count INTEGER NOT NULL ,persian_date TEXT NOT NULL ,bio TEXT NOT NULL ,fullName TEXT NOT NULL ,notFollowing TEXT NOT NULL, owener_id INTEGER NOT NULL  )");


        // mediaId alone is UNIQUE with REPLACE, so a media id is stored once for the whole table.
        // The (mediaId, owener_id) pair can only match when mediaId already matches.
        db.execSQL("CREATE TABLE IF NOT EXISTS mediaListEntry (_id INTEGER PRIMARY KEY,mediaId TEXT UNIQUE NOT NULL ON CONFLICT REPLACE , likeCount INTEGER NOT NULL, commentCount INTEGER NOT NULL, fetchDate INTEGER NOT NULL, thumbnail TEXT NOT NULL, better_than_thumbnail TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (mediaId,owener_id) ON CONFLICT REPLACE )");

        // The key is (mediaId, userId) with no owner. profilePic, pic1 and pic2 may be NULL,
        // unlike the picture columns elsewhere.
        db.execSQL("CREATE TABLE IF NOT EXISTS likersEntry (_id INTEGER PRIMARY KEY,mediaId TEXT NOT NULL, userId TEXT NOT NULL, userName TEXT NOT NULL, fullName TEXT NOT NULL, profilePic TEXT , pic1 TEXT, pic2 TEXT, owener_id INTEGER NOT NULL,  UNIQUE (mediaId,userId) ON CONFLICT REPLACE);");


        // Keyed on (mediaId, commentText, userId), so identical text by the same user on another
        // media is a row of its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS commentsEntry (_id INTEGER PRIMARY KEY,mediaId TEXT NOT NULL , userId TEXT NOT NULL, userName TEXT NOT NULL, fullName TEXT NOT NULL, profilePic TEXT NOT NULL, commentText TEXT NOT NULL, commentCreationDate INTEGER NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (mediaId,commentText,userId) ON CONFLICT REPLACE);");

        // Has no UNIQUE key, so each insert appends a row. The counts are TEXT, so ORDER BY on
        // them compares strings: "9" sorts after "10".
        db.execSQL("CREATE TABLE IF NOT EXISTS mediaStatisticsDevelopmentEntry (_id INTEGER PRIMARY KEY,insertion_date TEXT NOT NULL , total_media_count TEXT NOT NULL, total_like_count TEXT NOT NULL, comment_count TEXT NOT NULL,people_who_never_liked_count TEXT NOT NULL,people_who_never_commented_count TEXT NOT NULL,followerCounts TEXT NOT NULL,owener_id INTEGER NOT NULL)");

        // Keeps one row per (userID, owener_id). Adding the same user again for that owner
        // replaces the row.
        db.execSQL("CREATE TABLE IF NOT EXISTS whiteListEntry(_id INTEGER PRIMARY KEY,userID TEXT NOT NULL, userNAME TEXT NOT NULL, fullName TEXT NOT NULL, profilePic TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (userID,owener_id) ON CONFLICT REPLACE )");


        /** Temp Tables **/

        db.execSQL("CREATE TABLE IF NOT EXISTS tempFollowers (_id INTEGER PRIMARY KEY,Username TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id,id) ON CONFLICT REPLACE )");


        db.execSQL("CREATE TABLE IF NOT EXISTS tempFollowing (_id INTEGER PRIMARY KEY,Username TEXT NOT NULL, profile_picture TEXT NOT NULL, id TEXT NOT NULL, full_name TEXT NOT NULL, state TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (owener_id, id) ON CONFLICT REPLACE )");

        //tempMediaLists
        db.execSQL("CREATE TABLE IF NOT EXISTS tempMediaListEntry (_id INTEGER PRIMARY KEY,mediaId TEXT UNIQUE NOT NULL ON CONFLICT REPLACE , likeCount INTEGER NOT NULL, commentCount INTEGER NOT NULL, fetchDate INTEGER NOT NULL, thumbnail TEXT NOT NULL, better_than_thumbnail TEXT NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (mediaId,owener_id) ON CONFLICT REPLACE )");

        //tempLikersEntry
        db.execSQL("CREATE TABLE IF NOT EXISTS tempLikersEntry (_id INTEGER PRIMARY KEY,mediaId TEXT NOT NULL, userId TEXT NOT NULL, userName TEXT NOT NULL, fullName TEXT NOT NULL, profilePic TEXT , pic1 TEXT, pic2 TEXT, owener_id INTEGER NOT NULL,  UNIQUE (mediaId,userId) ON CONFLICT REPLACE);");

        //tempCommentsEntry
        db.execSQL("CREATE TABLE IF NOT EXISTS tempCommentsEntry (_id INTEGER PRIMARY KEY,mediaId TEXT NOT NULL , userId TEXT NOT NULL, userName TEXT NOT NULL, fullName TEXT NOT NULL, profilePic TEXT NOT NULL, commentText TEXT NOT NULL, commentCreationDate INTEGER NOT NULL, owener_id INTEGER NOT NULL,  UNIQUE (mediaId,commentText,userId) ON CONFLICT REPLACE);");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The message is written as Unicode escapes and is shown before anything is dropped.
        Toast.makeText(context,
                "\u0628\u0627\u06cc\u062f \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f",
                Toast.LENGTH_SHORT).show();

        // Must name every table that onCreate creates, and it currently lists all twenty. A table
        // left out here would keep its old schema, because onCreate only creates tables that do
        // not exist.
        String[] tables = {
                "nvdmqop84",
                "followers",
                "tempFollowers",

                "old_followers",
                "following",
                "tempFollowing",

                "newFollowers",
                "lostFollowers",
                "mutual",

                "notfollowingback",
                "fans",
                "statistics",

                "mediaListEntry",
                "likersEntry",
                "commentsEntry",

                "tempMediaListEntry",
                "tempLikersEntry",
                "tempCommentsEntry",

                "mediaStatisticsDevelopmentEntry",
                "whiteListEntry",
        };


        for (String table : tables) {
            try {
                // DROP TABLE without IF EXISTS throws when a table is absent. The empty catch lets
                // the loop go on to the remaining tables.
                db.execSQL("DROP TABLE " + table);
            } catch (Exception e) {
            }
        }
        // Recreates the full current schema on the same handle. Every earlier row is gone, so the
        // app starts with empty tables.
        onCreate(db);


        // CLEAR_TASK together with NEW_TASK removes the current task's activities, so intro
        // becomes the only screen and none of the old screens stay on the back stack.
        context.startActivity(new Intent(context, intro.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

}
