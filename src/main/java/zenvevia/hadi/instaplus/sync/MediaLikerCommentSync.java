/*
 * Copies likers and comments for every stored media item of one owner into temporary provider
 * tables. One Media query feeds two passes over the same cursor: the first fetches each item's
 * likers and bulk-inserts every page into TempLikers, and the second rewinds and pages comments
 * into TempComments. Any fetch with a bad status closes the cursor and returns false, and every
 * row is tagged with the active account's user id.
 */
package zenvevia.hadi.instaplus.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Vector;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.CommentsResponse;
import zenvevia.hadi.instaplus.data.parser.UserListResponse;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;

public class MediaLikerCommentSync {

  private Context context;
  private String ownerId ;
  private Cursor cursor;



  public MediaLikerCommentSync(Context context , String ownerId) {
    this.context = context;
    this.ownerId = ownerId;
  }

  /**
   * Returns false when the query yields no cursor or a fetch reports a bad status, and true when
   * the owner has no media or both passes finish.
   */
  public boolean syncLikesAndComments(SyncCallback syncCallback){
    LocalAccountManager accManager = new LocalAccountManager(context);
    UserCursor ownAccount = accManager.getActiveAccount();
    SessionManager sessionManager = new SessionManager(context);
    cursor = context.getContentResolver().query(StatisticsContract.Media.contentUri,
        new String[]{
            "_id",
            "mediaId",
            "thumbnail",
            "better_than_thumbnail",

          },
        "owener_id=?",
        new String[]{""+ownerId},
        null);
    if(cursor == null) {
      return false;
    }
    if(!cursor.moveToFirst()){
      cursor.close();
      return true;
    }
    do {
      // Column index 1 is mediaId because of the projection order above.
      String currentMediaId = cursor.getString(1);
      UserListResponse result = sessionManager.fetchLikers(currentMediaId);
      if(!result.checkStatusOk()){
        cursor.close();
        return false;
      }
      // The likers response pages itself: each advancePage call moves it on, so buildContentValues
      // runs once per page.
      do {

        Vector<ContentValues> valuesVector = result.buildContentValues(ownAccount.getUserId(),currentMediaId);
        if (valuesVector.size() > 0) {
          ContentValues[] cvArray = new ContentValues[valuesVector.size()];
          valuesVector.toArray(cvArray);
          context.getContentResolver()
              .bulkInsert(StatisticsContract.TempLikers.contentUri, cvArray);
        }
      }while (result.advancePage());

      }while (cursor.moveToNext());
    // The first pass leaves the cursor past the last row, so it must be rewound before the comment
    // pass.
    cursor.moveToFirst();


    // start comment fetch

    do {
      String currentMediaId = cursor.getString(1);
      String maxId = null;
      CommentsResponse result;
        // The first comment request goes out with a null maxId, and each later one reuses the
        // previous response's next max id until none is reported.
        do {
          result = sessionManager.fetchComments(currentMediaId,maxId);
          if(!result.checkStatusOk()){
            cursor.close();
            return false;
          }else {
            do {
              Vector<ContentValues> contentValuesVector = result.buildContentValues(ownAccount.getUserId(),currentMediaId);
              ContentValues[] cvArray = new ContentValues[contentValuesVector.size()];
              contentValuesVector.toArray(cvArray);
              context.getContentResolver()
                  .bulkInsert(StatisticsContract.TempComments.contentUri, cvArray);
            }while (result.advancePage());

            if (result.hasNextMaxId()) {
              maxId = result.getNextMaxId();
            }


          }
        }while (result.hasNextMaxId());
      }while (cursor.moveToNext());

    cursor.close();
    return true;
  }






}
