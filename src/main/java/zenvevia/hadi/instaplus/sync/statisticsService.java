/*
 * Runs one statistics refresh at a time on a worker thread and reports to a single listener
 * through a main-thread Handler. update() empties the temp tables, then lets MediaSync fill posts
 * and MediaLikerCommentSync fill likers and comments. It swaps each set into the live tables for
 * this owner only, notifies the content URIs and stores a snapshot row in the development table.
 * The static running flag is the lock between callers. The progress value is kept in a field
 * because the MediaSync callback adds to it on each page.
 */
package zenvevia.hadi.instaplus.sync;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Calendar;

import zenvevia.hadi.instaplus.TaskTimeStore;
import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.InstaPlusDbHelper;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;

/**
 * Bound service that refreshes the media statistics of the active account: own posts, then their
 * likers and comments, each into the temp tables first and then over the account's old rows. One
 * update runs at a time; the listener hears onProgress while it runs, onComplete when it is done
 * and onFailure(111) when it failed, always on the main thread.
 */
public class statisticsService extends Service {

    /**
     * Static, so every instance of the service shares it. startUpdate sets it under the class
     * lock, and the worker clears it when update() returns.
     */
    public static boolean running;

    StatisticsBinder binder = new StatisticsBinder();

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read when the result is posted, not when the update starts. A listener set or cleared while
     * an update runs decides who hears the result.
     */
    SyncProgressListener listener;

    int progress;

    public class StatisticsBinder extends Binder {
        public statisticsService getService() {
            return statisticsService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isUpdating() {
        return running;
    }

    public void setListener(SyncProgressListener listener) {
        this.listener = listener;
    }

    /**
     * A call while an update runs does nothing; the screens check isUpdating first and show their
     * own message.
     */
    public void startUpdate(SyncProgressListener listener) {
        this.listener = listener;
        // The check and the set happen under one lock, so two callers cannot both see false and
        // start two workers.
        synchronized (statisticsService.class) {
            if (running)
                return;
            running = true;
        }
        new Thread(() -> {
            boolean isOk = update();
            // Cleared before the result is posted. isUpdating() is therefore already false when
            // onComplete or onFailure runs, and a new update may start at once.
            running = false;
            handler.post(() -> {
                if (this.listener == null)
                    return;
                if (isOk)
                    this.listener.onComplete();
                else
                    this.listener.onFailure(111);
            });
        }).start();
    }

    private void sendProgress(final int percent) {
        // Each post captures percent as it was when sent, even though the progress field moves on
        // afterwards.
        handler.post(() -> {
            if (listener != null)
                listener.onProgress(percent);
        });
    }

    private boolean update() {
        UserCursor account = new LocalAccountManager(this).getActiveAccount();
        if (account == null)
            return false;
        String ownerId = account.getUserId();
        progress = 0;
        sendProgress(progress);

        // These deletes have no placeholder and empty the temp tables for every account, not just
        // this owner.
        execSQL(new Object[0], "DELETE FROM tempMediaListEntry", "DELETE FROM tempLikersEntry", "DELETE FROM tempCommentsEntry");
        // Each feed page moves the bar on by 5, up to 30.
        if (!new MediaSync(this, ownerId).syncMedia(() -> {
            // Example: four feed pages give 5, 10, 15, 20. Seven pages give 5 through 30 and then
            // 30 again, so the bar stays below the 40 sent after the swap.
            progress = Math.min(progress + 5, 30);
            sendProgress(progress);
        }))
            return false;
        // MediaLikerCommentSync walks the media table, so the new posts go there before it runs.
        execSQL(new Object[]{ownerId}, "DELETE FROM mediaListEntry WHERE owener_id=?",
                "INSERT OR REPLACE INTO mediaListEntry (mediaId,likeCount,commentCount,fetchDate,thumbnail,better_than_thumbnail,owener_id) " +
                        "SELECT mediaId,likeCount,commentCount,fetchDate,thumbnail,better_than_thumbnail,owener_id FROM tempMediaListEntry WHERE owener_id=?");
        sendProgress(40);

        // No progress is sent while likers and comments load, so the bar holds at 40 until this
        // returns.
        if (!new MediaLikerCommentSync(this, ownerId).syncLikesAndComments(null))
            return false;
        sendProgress(80);
        // Every statement gets the same one-element argument array, so each must have exactly one
        // ? for the owner id. Each delete-then-insert pair replaces only this account's rows.
        execSQL(new Object[]{ownerId}, "DELETE FROM likersEntry WHERE owener_id=?",
                "INSERT OR REPLACE INTO likersEntry (mediaId,userId,userName,fullName,profilePic,pic1,pic2,owener_id) " +
                        "SELECT mediaId,userId,userName,fullName,profilePic,pic1,pic2,owener_id FROM tempLikersEntry WHERE owener_id=?",
                "DELETE FROM commentsEntry WHERE owener_id=?",
                "INSERT OR REPLACE INTO commentsEntry (mediaId,userId,userName,fullName,profilePic,commentText,commentCreationDate,owener_id) " +
                        "SELECT mediaId,userId,userName,fullName,profilePic,commentText,commentCreationDate,owener_id FROM tempCommentsEntry WHERE owener_id=?");
        // The tables were written directly, so the screens' loaders are told here.
        Uri[] changed = {StatisticsContract.Media.contentUri, StatisticsContract.Likers.contentUri, StatisticsContract.Comments.contentUri,
                StatisticsContract.topLikersUri(), StatisticsContract.topCommentersUri(),
                StatisticsContract.peopleWhoNotFollowedButLikedUri(), StatisticsContract.peopleWhoNotFollowedButCommentedUri(),
                StatisticsContract.peopleWhoNeverLikedUri(), StatisticsContract.peopleWhoNeverCommentedUri(),
                StatisticsContract.mutualNotLikedMeUri(), StatisticsContract.mutualNotCommentedMeUri()};
        // A null observer argument means every observer registered on these URIs is notified,
        // loaders included.
        for (Uri uri : changed)
            getContentResolver().notifyChange(uri, null);
        sendProgress(90);

        // Columns 2-7 as StatisticsFragment reads them: media, likes, comments, followers who
        // never liked, followers who never commented, followers.
        Cursor general = getContentResolver().query(StatisticsContract.mediaGeneralStatisticsUri(), null, ownerId, null, null);
        // The general row must exist; a null or empty cursor fails the update after the live
        // tables were already replaced.
        if (general == null || !general.moveToFirst())
            return false;
        ContentValues values = new ContentValues();
        values.put("insertion_date", Calendar.getInstance().getTimeInMillis());
        values.put("total_media_count", general.getLong(0));
        values.put("total_like_count", general.getLong(1));
        values.put("comment_count", general.getLong(2));
        general.close();
        // For these URIs the owner id is passed as the selection string itself with no arguments,
        // as in the general query. The Followers count uses a normal owener_id=? filter.
        values.put("people_who_never_liked_count", count(StatisticsContract.peopleWhoNeverLikedUri(), ownerId, null));
        values.put("people_who_never_commented_count", count(StatisticsContract.peopleWhoNeverCommentedUri(), ownerId, null));
        values.put("followerCounts", count(StatisticsContract.Followers.contentUri, "owener_id=?", new String[]{ownerId}));
        values.put("owener_id", ownerId);
        getContentResolver().insert(StatisticsContract.MediaStatisticsDevelopment.contentUri, values);

        // Reached only after every step succeeded, so failed runs are never marked in
        // TaskTimeStore.
        TaskTimeStore.getInstance(this).markStatisticsTask();
        sendProgress(100);
        return true;
    }

    /**
     * Counts by fetching the whole cursor; a null cursor counts as 0.
     */
    private int count(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor == null)
            return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private void execSQL(Object[] bindArgs, String... queries) {
        // A new helper is opened per batch and closed after it. The statements run one by one with
        // no transaction, so a failure midway leaves the earlier ones applied.
        InstaPlusDbHelper helper = new InstaPlusDbHelper(this);
        for (String query : queries)
            helper.getWritableDatabase().execSQL(query, bindArgs);
        helper.close();
    }
}
