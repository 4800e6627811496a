/*
 * Wraps a Cursor and reads columns by fixed positions, so it only works on a query whose result
 * columns come in the order these indexes assume, up to index 24 for isNew. The constructor moves
 * to the first row, so callers read the current row first and then call moveNext until it returns
 * false. Every accessor reads the row the cursor is on, and toUserItem and getKey combine several
 * of them.
 */
package zenvevia.hadi.instaplus.data.cursor;

import android.database.Cursor;

import zenvevia.hadi.instaplus.api.device.DeviceInfo;

public class UserCursor {
    Cursor cursor;


    private int colUsername = 1;
    private int colProfilePicture = 2;
    private int colUserId = 3;
    private int colFullName = 4;
    private int colState = 6;


    private int colMediaId = 11;
    private int colCaption = 12;

    private int colBio = 13;
    private int colDisplayName = 14;
    private int colFollowFlag = 15;
    private int colOwnerKey = 17;
    private int colRowId = 18;
    private int colThumbnail = 19;
    private int colAvatarUrl = 20;
    private int colIsNew = 24;

    /**
     * Positions on the first row straight away. A null cursor is accepted here, and getRowCount
     * reports 0 for it.
     */
    public UserCursor(Cursor cursor) {

        this.cursor = cursor;
        if (cursor != null)
            cursor.moveToFirst();
    }


    /**
     * Returns false once it moves past the last row.
     */
    public boolean moveNext() {
        return cursor.moveToNext();
    }


    public String getThumbnail() {
        return cursor.getString(colThumbnail);
    }


    public String getMediaId() {
        return cursor.getString(colMediaId);
    }

    /**
     * Returns 0 when the cursor is null or closed, instead of querying it.
     */
    public int getRowCount() {
        if (cursor != null && !cursor.isClosed())
            return cursor.getCount();
        else
            return 0;
    }

    public String getCaption() {
        return cursor.getString(colCaption);
    }

    /**
     * Passes columns 17, 18, 19 and 20 to the DeviceInfo constructor in that order.
     */
    public DeviceInfo toUserItem() {
        return new DeviceInfo(getLabel(), getOwnerAvatar(), getThumbnail(), getAvatarUrl());
    }


    public String getAvatarUrl() {
        return cursor.getString(colAvatarUrl);
    }

    ;

    public String getUserId() {
        return cursor.getString(colUserId);
    }

    ;

    /**
     * Column 0 is read by a literal index, not through a field.
     */
    public int getId() {
        return cursor.getInt(0);
    }

    ;

    public String getBio() {
        return cursor.getString(colBio);
    }

    ;

    public String getFullName() {
        return cursor.getString(colFullName);
    }

    ;

    public String getLabel() {
        return cursor.getString(colOwnerKey);
    }

    ;

    public String getState() {
        return cursor.getString(colState);
    }

    ;


    /**
     * Joins column 1 and column 18 with an underscore: "abc" and "7" give "abc_7".
     */
    public String getKey() {
        return getUsername() + "_" + getOwnerAvatar();
    }


    public String getDisplayName() {
        return cursor.getString(colDisplayName);
    }

    ;


    public String getOwnerAvatar() {
        return cursor.getString(colRowId);
    }

    ;

    public String getUsername() {
        return cursor.getString(colUsername);
    }

    ;

    public String getProfilePicture() {
        return cursor.getString(colProfilePicture);
    }

    ;


    public boolean isCursorClosed() {
        return cursor.isClosed();
    }

    /**
     * Any positive value counts as set. Zero or a negative value gives false.
     */
    public boolean hasFollowFlag() {
        int flag = cursor.getInt(colFollowFlag);
        return flag > 0;
    }

    public boolean hasSingleRow() {
        return cursor.getCount() == 1;
    }

    /**
     * Same rule on column 24: a value of 1 gives true and 0 gives false.
     */
    public boolean isNew() {
        int isNew = cursor.getInt(colIsNew);
        return isNew > 0;
    }
}
