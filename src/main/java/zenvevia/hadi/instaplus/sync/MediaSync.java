/*
 * Downloads the user's own feed page by page and bulk-inserts each page's rows, tagged with the
 * stored user id, into the TempMedia table. syncMedia drives the paging and hands each page to
 * insertMedia.
 */
package zenvevia.hadi.instaplus.sync;

import android.content.ContentValues;
import android.content.Context;

import java.util.Vector;

import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.MediaItemParser;
import zenvevia.hadi.instaplus.data.StatisticsContract;

public class MediaSync {
  Context context;
  String userId;

  public MediaSync(Context context,String userId) {
    this.context = context;
    this.userId = userId;

  }

  /**
   * Empty pages are skipped, so bulkInsert never receives an empty array.
   */
  public void insertMedia(Vector<ContentValues> contentValuesVector){
    if (contentValuesVector.size() > 0) {
      ContentValues[] cvArray = new ContentValues[contentValuesVector.size()];
      contentValuesVector.toArray(cvArray);
      context.getContentResolver()
          .bulkInsert(StatisticsContract.TempMedia.contentUri, cvArray);

    }
  }

  /**
   * Pages through the own feed until no next max id remains, inserting each page and notifying the
   * callback after each. Returns false on the first failed page.
   */
  public boolean syncMedia(SyncCallback callback){

    SessionManager sessionManager = new SessionManager(context);
    String maxId = null;
    MediaItemParser mediaItemParser;
    do {
      mediaItemParser = sessionManager.fetchOwnFeed(maxId);
      if(!mediaItemParser.checkStatusOk())
        return false;
      Vector<ContentValues> cv = mediaItemParser.toContentValues(userId);
      insertMedia(cv);

      // maxId only changes when another page exists, and the loop condition checks the same flag,
      // so the last page ends the loop.
      if(mediaItemParser.hasNextMaxId())
        maxId = mediaItemParser.getNextMaxId();
      if(callback!=null)
        callback.onDone();
    }while (mediaItemParser.hasNextMaxId());

    return true;
  }




}
