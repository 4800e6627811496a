package zenvevia.hadi.instaplus.account;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;

/**
 * Keeps the logged-in accounts as rows of the user table, read back through UserCursor's fixed
 * column positions. One row at a time is active (aeijf940e3gks = 1). The ie90efvb column
 * (UserCursor.getState) holds "a" for a saved account and "p" for a login still waiting for its
 * two-factor code.
 */
public class LocalAccountManager {

    // Column names as the table defines them; the position each one has in a row is given beside it.
    private static final String COL_USERNAME = "Jfi90eM";           // 1
    private static final String COL_PICTURE = "Egd2feGr3";          // 2, UNIQUE ON CONFLICT REPLACE
    private static final String COL_USER_ID = "ege5kIocx";          // 3
    private static final String COL_FULL_NAME = "EJnfce3inji";      // 4
    private static final String COL_STATE = "ie90efvb";             // 6
    private static final String COL_CAPTION = "fewk3kg35jg4";       // 12
    private static final String COL_BIO = "zpldf333tr3";            // 13
    private static final String COL_DISPLAY_NAME = "MEkvep43kfbzz"; // 14
    private static final String COL_AVATAR_URL = "MGri3nbie0be0e";  // 20
    private static final String COL_ACTIVE = "aeijf940e3gks";       // 21
    private static final String COL_VALID = "SceSo6D7f2";           // 24, UserCursor.isNew: a sync needs it set

    private static final String STATE_SAVED = "a";
    private static final String STATE_PENDING = "p";

    Context context;

    public LocalAccountManager(Context context) {
        this.context = context;
    }

    /**
     * The active row with every column in table order, or null when there is none. Between a
     * login that needs a code and the code itself, this is the pending two-factor row.
     */
    public UserCursor getActiveAccount() {
        Cursor cursor = context.getContentResolver().query(StatisticsContract.User.contentUri,
                null, COL_ACTIVE + "=?", new String[]{"1"}, null);
        if (cursor == null)
            return null;
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return new UserCursor(cursor);
    }

    /**
     * Stores a logged-in account as the active one, replacing the pending two-factor row and any
     * older row of the same user. Gives false when there is no user id or the insert fails.
     */
    public boolean saveAccount(String userId, String username, String sessionData, String fullName, String picUrl) {
        if (userId == null)
            return false;
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(StatisticsContract.User.contentUri, COL_STATE + "=? OR " + COL_USER_ID + "=?",
                new String[]{STATE_PENDING, userId});

        // The picture column is unique and replaces on conflict, so a second account with the same
        // picture URL (the default avatar, for one) would delete the first; a fragment keeps the
        // URL loading the same image.
        if (picUrl != null) {
            Cursor same = resolver.query(StatisticsContract.User.contentUri, new String[]{"_id"},
                    COL_PICTURE + "=?", new String[]{picUrl}, null);
            if (same != null) {
                if (same.getCount() > 0)
                    picUrl = picUrl + "#" + userId;
                same.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put(COL_USERNAME, username);
        values.put(COL_PICTURE, picUrl);
        values.put(COL_USER_ID, userId);
        values.put(COL_FULL_NAME, fullName);
        values.put(COL_CAPTION, sessionData);
        values.put(COL_STATE, STATE_SAVED);
        values.put(COL_VALID, 1);
        return insertActive(values);
    }

    /**
     * Stores a login that waits for its two-factor code as the active row, in the columns
     * twoFactorAuthActivity reads back. An earlier pending row is dropped.
     */
    public boolean savePendingLogin(String username, String twoFactorIdentifier, String deviceId, String guid, String phoneId, String obfuscatedPhoneNumber) {
        context.getContentResolver().delete(StatisticsContract.User.contentUri, COL_STATE + "=?",
                new String[]{STATE_PENDING});
        ContentValues values = new ContentValues();
        values.put(COL_DISPLAY_NAME, username);
        values.put(COL_CAPTION, twoFactorIdentifier);
        values.put(COL_PICTURE, deviceId);
        values.put(COL_AVATAR_URL, guid);
        values.put(COL_FULL_NAME, phoneId);
        values.put(COL_BIO, obfuscatedPhoneNumber);
        values.put(COL_STATE, STATE_PENDING);
        return insertActive(values);
    }

    /**
     * Inserts the row as active, then clears the flag on every other row, so a failed insert
     * leaves the previous active row in place.
     */
    private boolean insertActive(ContentValues values) {
        ContentResolver resolver = context.getContentResolver();
        values.put(COL_ACTIVE, 1);
        Uri uri;
        try {
            uri = resolver.insert(StatisticsContract.User.contentUri, values);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        if (uri == null)
            return false;
        ContentValues inactive = new ContentValues();
        inactive.put(COL_ACTIVE, 0);
        resolver.update(StatisticsContract.User.contentUri, inactive, "_id!=?",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
        return true;
    }

    /**
     * Every saved account (pending two-factor rows left out), oldest first, or null when none.
     */
    public UserCursor getSavedAccounts() {
        Cursor cursor = context.getContentResolver().query(StatisticsContract.User.contentUri,
                null, COL_STATE + "=?", new String[]{STATE_SAVED}, "_id");
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null)
                cursor.close();
            return null;
        }
        return new UserCursor(cursor);
    }

    /**
     * Makes the saved account with this user id the active one.
     */
    public void setActiveAccount(String userId) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues inactive = new ContentValues();
        inactive.put(COL_ACTIVE, 0);
        resolver.update(StatisticsContract.User.contentUri, inactive, COL_USER_ID + "!=?", new String[]{userId});
        ContentValues active = new ContentValues();
        active.put(COL_ACTIVE, 1);
        resolver.update(StatisticsContract.User.contentUri, active, COL_USER_ID + "=?", new String[]{userId});
    }

    /**
     * Marks the active account no longer valid, so its next sync raises 1700.
     */
    public void markActiveAccountInvalid() {
        ContentValues invalid = new ContentValues();
        invalid.put(COL_VALID, 0);
        context.getContentResolver().update(StatisticsContract.User.contentUri, invalid, COL_ACTIVE + "=?",
                new String[]{"1"});
    }

    public void deleteCurrentAccount() {
        context.getContentResolver().delete(StatisticsContract.User.contentUri, COL_ACTIVE + "=?",
                new String[]{"1"});
    }

    /**
     * Deletes the active row and makes the most recently saved remaining account active, if any.
     */
    public void deleteCurrentAndSwitch() {
        deleteCurrentAccount();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(StatisticsContract.User.contentUri, new String[]{"_id"},
                COL_STATE + "=?", new String[]{STATE_SAVED}, "_id DESC");
        if (cursor == null)
            return;
        if (cursor.moveToFirst()) {
            ContentValues active = new ContentValues();
            active.put(COL_ACTIVE, 1);
            resolver.update(StatisticsContract.User.contentUri, active, "_id=?",
                    new String[]{String.valueOf(cursor.getLong(0))});
        }
        cursor.close();
    }

    /**
     * The number of saved accounts (pending two-factor rows not counted), so a value above 1
     * means another account exists besides the active one.
     */
    public int getSavedAccountCount() {
        Cursor cursor = context.getContentResolver().query(StatisticsContract.User.contentUri,
                new String[]{"_id"}, COL_STATE + "=?", new String[]{STATE_SAVED}, null);
        if (cursor == null)
            return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
