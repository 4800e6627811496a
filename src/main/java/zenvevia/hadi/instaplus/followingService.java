/*
 * Runs follow and unfollow requests one intent at a time on the IntentService worker thread and
 * mirrors each result into the local statistics provider. The intent's code chooses the action
 * (1001 follow, 1002 unfollow), and its table extra chooses which list row and which counters
 * change. On success the row's state becomes "n", the newest Statistics row's counters are
 * adjusted, and the user is copied or marked across the Following, Mutual, Fans, NewFollowers and
 * LostFollowers tables. On failure the state becomes "y", and a block also sends a local
 * broadcast. ownerId is refreshed from the active account at the start of each request and read by
 * the helper queries.
 */
package zenvevia.hadi.instaplus;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.FriendshipResponse;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class followingService
        extends IntentService {
    /**
     * Set by doFollow and doUnFollow before any helper runs; the exists, delete and set helpers
     * build their where clauses from it, so they rely on that order.
     */
    private String ownerId;

    public followingService() {
        super("followingService");
    }

    // Reads the statistics column that holds the count for the given table id.
    private int getCountByTable(int tableId, Cursor cursor) {
        // Column positions per id: 1101 reads column 10, 1102 column 14, 1103 column 7, 1104
        // column 8 and 1105 column 9; any other id throws.
        switch (tableId) {
            default: {
                throw new UnsupportedOperationException("unknown table id");
            }
            case 1105: {
                return cursor.getInt(9);
            }
            case 1104: {
                return cursor.getInt(8);
            }
            case 1103: {
                return cursor.getInt(7);
            }
            case 1102: {
                return cursor.getInt(14);
            }
            // 1101 has no body, so it leaves the switch and reaches the return of column 10 below.
            case 1101: 
        }
        return cursor.getInt(10);
    }

    private void deleteLostFollowerRow(String id) {
        if (this.existsInLostFollowers(id)) {
            // Only runs when the lookup finds a matching row, so an absent row costs one query and
            // no delete.
            this.getContentResolver().delete(StatisticsContract.LostFollowers.contentUri, "id=? AND owener_id=" + this.ownerId, new String[]{id});
        }
    }

    private void doFollow(String id, int tableId) {
        this.ownerId = new LocalAccountManager(this.getApplicationContext()).getActiveAccount().getUserId();
        // A null user id ends the request before any network call or database write.
        if (this.ownerId == null) {
            return;
        }
        // The network call blocks the worker thread, which is allowed here because onHandleIntent
        // runs off the main thread.
        FriendshipResponse friendshipResponse = new SessionManager(this.getApplicationContext()).followUser(id);
        // A success with isFollowing true marks the row "n" and updates counts and lists, a block
        // marks it "y" and broadcasts 1710, and any other failure marks it "y". A success that is
        // not following and not blocked changes nothing.
        if (friendshipResponse.isSuccessful() && friendshipResponse.isFollowing()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppUtils.getStateColumn(tableId), "n");
            // Counters and related lists change before this row's own state is written.
            this.applyFollowChange(tableId, id, this.ownerId);
            this.getApplicationContext().getContentResolver().update(AppUtils.getTableUri(tableId), contentValues, AppUtils.getIdColumn(tableId) + "=? AND owener_id=" + this.ownerId, new String[]{id});
        }
        if (friendshipResponse.isBlocked()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppUtils.getStateColumn(tableId), "y");
            this.getApplicationContext().getContentResolver().update(AppUtils.getTableUri(tableId), contentValues, AppUtils.getIdColumn(tableId) + "=? AND owener_id=" + this.ownerId, new String[]{id});
            // Sent on the general action; FansFragment's receiver only reacts to code 1400, so it
            // ignores this one.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1710));
        }
        if (!friendshipResponse.isSuccessful() && !friendshipResponse.isBlocked()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppUtils.getStateColumn(tableId), "y");
            this.getApplicationContext().getContentResolver().update(AppUtils.getTableUri(tableId), contentValues, AppUtils.getIdColumn(tableId) + "=? AND owener_id=" + this.ownerId, new String[]{id});
        }
    }

    private void deleteNewFollowerRow(String id) {
        if (this.existsInNewFollowers(id)) {
            this.getContentResolver().delete(StatisticsContract.NewFollowers.contentUri, "id=? AND owener_id=" + this.ownerId, new String[]{id});
        }
    }

    private void doUnFollow(String id, int tableId) {
        this.ownerId = new LocalAccountManager(this.getApplicationContext()).getActiveAccount().getUserId();
        if (this.ownerId == null) {
            return;
        }
        // Same three branches as doFollow, but ownerId is bound as a where argument and a block
        // broadcasts 1720 instead.
        FriendshipResponse friendshipResponse = new SessionManager(this.getApplicationContext()).unfollowUser(id);
        // Unlike doFollow, success here requires isFollowing to be false.
        if (friendshipResponse.isSuccessful() && !friendshipResponse.isFollowing()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppUtils.getStateColumn(tableId), "n");
            this.applyFollowChange(tableId, "" + id, this.ownerId);
            this.getApplicationContext().getContentResolver().update(AppUtils.getTableUri(tableId), contentValues, AppUtils.getIdColumn(tableId) + "=? AND owener_id=?", new String[]{"" + id, this.ownerId});
        }
        if (friendshipResponse.isBlocked()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppUtils.getStateColumn(tableId), "y");
            this.getApplicationContext().getContentResolver().update(AppUtils.getTableUri(tableId), contentValues, AppUtils.getIdColumn(tableId) + "=? AND owener_id=?", new String[]{"" + id, this.ownerId});
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1720));
        }
        if (!friendshipResponse.isSuccessful() && !friendshipResponse.isBlocked()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppUtils.getStateColumn(tableId), "y");
            this.getApplicationContext().getContentResolver().update(AppUtils.getTableUri(tableId), contentValues, AppUtils.getIdColumn(tableId) + "=? AND owener_id=?", new String[]{"" + id, this.ownerId});
        }
    }

    private boolean existsInLostFollowers(String id) {
        Cursor cursor = this.getContentResolver().query(StatisticsContract.LostFollowers.contentUri, null, "id=? AND owener_id=" + this.ownerId, new String[]{id}, null);
        // True when at least one row matches; the cursor is closed before the result is returned.
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (found) {
            return true;
        }
        return false;
    }

    private boolean existsInNewFollowers(String id) {
        Cursor cursor = this.getContentResolver().query(StatisticsContract.NewFollowers.contentUri, null, "id=? AND owener_id=" + this.ownerId, new String[]{id}, null);
        // Same check as existsInLostFollowers against the NewFollowers table.
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (found) {
            return true;
        }
        return false;
    }

    private void setLostFollowerStateNo(String id) {
        if (this.existsInLostFollowers(id)) {
            ContentValues contentValues = new ContentValues();
            // Only the state column changes; the row stays in LostFollowers.
            contentValues.put("state", "n");
            this.getContentResolver().update(StatisticsContract.LostFollowers.contentUri, contentValues, "id=? AND owener_id=" + this.ownerId, new String[]{id});
        }
    }

    private void setNewFollowerStateNo(String id) {
        if (this.existsInNewFollowers(id)) {
            ContentValues contentValues = new ContentValues();
            // Only the state column changes; the row stays in NewFollowers.
            contentValues.put("state", "n");
            this.getContentResolver().update(StatisticsContract.NewFollowers.contentUri, contentValues, "id=? AND owener_id=" + this.ownerId, new String[]{id});
        }
    }

    public void updateCounters(int tableId, String id) {
        // All Statistics rows are read and the last one in cursor order is treated as current;
        // with no rows nothing is written.
        Cursor cursor = this.getContentResolver().query(StatisticsContract.Statistics.contentUri, null, null, null, null);
        if (cursor.moveToLast()) {
            // Column 0 is the row id that every update below targets through _id.
            int rowId = cursor.getInt(0);
            // Read once before any write, so the final decrement compares against the value seen
            // here.
            int count = this.getCountByTable(tableId, cursor);
            // Ids 1101, 1102 and 1104 each lower following_count by one, for example 250 to 249.
            // Ids 1103 and 1105 (a follow) raise it by one instead.
            if (tableId == 1102 || tableId == 1101 || tableId == 1104) {
                // Column 5 supplies the current following_count.
                int followingCount = cursor.getInt(5);
                ContentValues contentValues = new ContentValues();
                contentValues.put("following_count", followingCount - 1);
                this.getContentResolver().update(StatisticsContract.Statistics.contentUri, contentValues, "_id=?", new String[]{"" + rowId});
            }
            if (tableId == 1105 || tableId == 1103) {
                int followingCount = cursor.getInt(5);
                ContentValues contentValues = new ContentValues();
                contentValues.put("following_count", followingCount + 1);
                this.getContentResolver().update(StatisticsContract.Statistics.contentUri, contentValues, "_id=?", new String[]{"" + rowId});
            }
            if (tableId == 1101) {
                // 1101 also raises fans_count by one, starting from column 9.
                int fansCount = cursor.getInt(9);
                ContentValues contentValues = new ContentValues();
                contentValues.put("fans_count", fansCount + 1);
                this.getContentResolver().update(StatisticsContract.Statistics.contentUri, contentValues, "_id=?", new String[]{"" + rowId});
            }
            if (tableId == 1105) {
                // 1105 also raises mutual_count by one, starting from column 10.
                int mutualCount = cursor.getInt(10);
                ContentValues contentValues = new ContentValues();
                contentValues.put("mutual_count", mutualCount + 1);
                this.getContentResolver().update(StatisticsContract.Statistics.contentUri, contentValues, "_id=?", new String[]{"" + rowId});
            }
            // Closed before the last update, which only uses values already read.
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppUtils.getCountKey(tableId), count - 1);
            // The table's own count drops by one only if the stored value still equals the count
            // read earlier: with count 40 the clause requires 40 and writes 39, and if the value
            // changed in between nothing is written.
            this.getContentResolver().update(StatisticsContract.Statistics.contentUri, contentValues, "_id=? and " + AppUtils.getCountKey(tableId) + " = " + count, new String[]{"" + rowId});
            return;
        }
        cursor.close();
    }

    // Updates the counters and moves the user between the local lists for the given table.
    public void applyFollowChange(int tableId, String id, String ownerId) {
        // Counters change first, even when the lookups below find no matching row.
        this.updateCounters(tableId, id);
        switch (tableId) {
            default: {
                // Any other id returns here and skips the shared cleanup after the switch.
                return;
            }
            case 1105: {
                // Copies the fan's username, picture, id and full name (columns 1 to 4) into
                // Following and Mutual with state "y". It then marks the NewFollowers row "n" and removes
                // the id from LostFollowers.
                Cursor cursor = this.getContentResolver().query(StatisticsContract.Fans.contentUri, null, "id=? AND owener_id=" + ownerId, new String[]{id}, null);
                if (cursor.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Username", cursor.getString(1));
                    contentValues.put("profile_picture", cursor.getString(2));
                    contentValues.put("id", cursor.getString(3));
                    contentValues.put("full_name", cursor.getString(4));
                    contentValues.put("state", "y");
                    // parseDouble throws NumberFormatException if ownerId is not numeric.
                    contentValues.put("owener_id", Double.parseDouble(ownerId));
                    this.getContentResolver().insert(StatisticsContract.Following.contentUri, contentValues);
                    ContentValues mutualValues = new ContentValues();
                    mutualValues.put("mutualFollowers", cursor.getString(1));
                    mutualValues.put("profile_picture", cursor.getString(2));
                    mutualValues.put("id", cursor.getString(3));
                    mutualValues.put("full_name", cursor.getString(4));
                    mutualValues.put("state", "y");
                    mutualValues.put("owener_id", Double.parseDouble(ownerId));
                    this.getContentResolver().insert(StatisticsContract.Mutual.contentUri, mutualValues);
                }
                cursor.close();
                this.setNewFollowerStateNo(id);
                this.deleteLostFollowerRow(id);
                return;
            }
            // 1104 only marks the Following row "n" and returns, skipping the shared cleanup.
            case 1104: {
                ContentValues contentValues = new ContentValues();
                contentValues.put("state", "n");
                this.getContentResolver().update(StatisticsContract.Following.contentUri, contentValues, "id=? AND owener_id=" + ownerId, new String[]{id});
                return;
            }
            // 1103 marks the Following row "n", then copies the Fans row into Following and Mutual
            // with state "y", and returns without the shared cleanup.
            case 1103: {
                ContentValues stateValues = new ContentValues();
                stateValues.put("state", "n");
                this.getContentResolver().update(StatisticsContract.Following.contentUri, stateValues, "id=? AND owener_id=" + ownerId, new String[]{id});
                Cursor cursor = this.getContentResolver().query(StatisticsContract.Fans.contentUri, null, "id=? AND owener_id=" + ownerId, new String[]{id}, null);
                if (cursor.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Username", cursor.getString(1));
                    contentValues.put("profile_picture", cursor.getString(2));
                    contentValues.put("id", cursor.getString(3));
                    contentValues.put("full_name", cursor.getString(4));
                    contentValues.put("state", "y");
                    contentValues.put("owener_id", ownerId);
                    this.getContentResolver().insert(StatisticsContract.Following.contentUri, contentValues);
                    contentValues = new ContentValues();
                    contentValues.put("mutualFollowers", cursor.getString(1));
                    contentValues.put("profile_picture", cursor.getString(2));
                    contentValues.put("id", cursor.getString(3));
                    contentValues.put("full_name", cursor.getString(4));
                    contentValues.put("state", "y");
                    contentValues.put("owener_id", ownerId);
                    this.getContentResolver().insert(StatisticsContract.Mutual.contentUri, contentValues);
                }
                cursor.close();
                return;
            }
            // 1102 and 1101 break out of the switch to the shared cleanup: the NewFollowers row is deleted
            // and the LostFollowers row is marked "n". Both steps do nothing when the row is
            // absent.
            case 1102: {
                ContentValues contentValues = new ContentValues();
                contentValues.put("state", "n");
                this.getContentResolver().update(StatisticsContract.Following.contentUri, contentValues, "id=? AND owener_id=" + ownerId, new String[]{id});
                break;
            }
            case 1101: {
                // 1101 copies columns 1 to 4 of the Mutual row into Fans with state "y"; with no
                // Mutual row only the shared cleanup runs.
                Cursor cursor = this.getContentResolver().query(StatisticsContract.Mutual.contentUri, null, "id=? AND owener_id=" + ownerId, new String[]{id}, null);
                if (cursor.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("fanusers", cursor.getString(1));
                    contentValues.put("profile_picture", cursor.getString(2));
                    contentValues.put("id", cursor.getString(3));
                    contentValues.put("full_name", cursor.getString(4));
                    contentValues.put("state", "y");
                    contentValues.put("owener_id", Double.parseDouble(ownerId));
                    this.getContentResolver().insert(StatisticsContract.Fans.contentUri, contentValues);
                }
                cursor.close();
                break;
            }
        }
        this.deleteNewFollowerRow(id);
        this.setLostFollowerStateNo(id);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int code = intent.hasExtra("code") ? intent.getIntExtra("code", 1000) : 1000;
        // A missing code and an explicit 1000 both end here without work.
        if (code == 1000) {
            return;
        }
        // 1002 unfollows, 1001 leaves the switch for the follow call below, and any other code
        // returns.
        switch (code) {
            default: {
                return;
            }
            case 1002: {
                this.doUnFollow(intent.getStringExtra("id"), intent.getIntExtra("table", 1000));
                return;
            }
            case 1001: 
        }
        // Reached only for code 1001; a missing table extra passes 1000.
        this.doFollow(intent.getStringExtra("id"), intent.getIntExtra("table", 1000));
    }
}
