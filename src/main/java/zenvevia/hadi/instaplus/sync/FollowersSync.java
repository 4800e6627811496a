/*
 * Downloads the active account's followers and following page by page into two temp tables. It
 * checks that enough rows arrived, then rebuilds the account's local lists and writes a daily
 * statistics row from them. runSync drives every step: fetchUserData pulls pages through
 * SessionManager, bulk-inserts each chunk through the content resolver and reports progress as
 * local broadcasts. The later steps are raw SQL on InstaPlusDbHelper, scoped by the static
 * ownerId, and their order matters: old_followers is snapshotted before followers is replaced,
 * mutual is built before fans and notfollowingback read it, and new and lost followers are
 * computed before stale entries are pruned and counts are saved. Progress state is shared through
 * GlobalState.expectedCount and GlobalState.fetchedCount.
 */
package zenvevia.hadi.instaplus.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import zenvevia.hadi.instaplus.AppUtils;
import zenvevia.hadi.instaplus.GlobalState;
import zenvevia.hadi.instaplus.PersianCalendar;
import zenvevia.hadi.instaplus.TaskTimeStore;
import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.FollowingPageResponse;
import zenvevia.hadi.instaplus.data.parser.PaginatedUsersResponse;
import zenvevia.hadi.instaplus.data.parser.UserProfileParser;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.data.InstaPlusDbHelper;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FollowersSync{
  /**
   * Static, so the context passed to the most recent constructor is the one every instance uses.
   */
  static Context context;
  LocalAccountManager accountStore;
  /**
   * Active account, loaded by runSync; fetchUserData, isFirstRun and markFirstRunDone read its
   * user id, so they work only after runSync has set it.
   */
  UserCursor account;
  /**
   * Set by runSync from the active account's user id; every SQL statement and provider query here
   * scopes rows by it, concatenated into the text as a number.
   */
  public static long ownerId;
  /**
   * Raised at the start of runSync and lowered on each of its return paths.
   */
  public static boolean isSyncing=false;
  public FollowersSync(Context context){
    this.context=context;
    accountStore=new LocalAccountManager(context);
  }
  /**
   * Compares the rows that reached both temp tables, for all owners, with the expected total, and
   * passes when they exceed 90 percent.
   */
  private boolean isSuccessRateHigh(float totalCount){
    Cursor c1= context.getContentResolver().query(StatisticsContract.TempFollowers.contentUri,null,null,null,null);
    Cursor c2= context.getContentResolver().query(StatisticsContract.TempFollowing.contentUri,null,null,null,null);
    float successful=c1.getCount()+c2.getCount();
    c1.close();
    c2.close();
    // Example: 200 expected and 185 rows gives 92.5 and passes; 170 rows gives 85 and fails.
    float successRate=(successful/totalCount)*100f;

    // A total of zero with no rows gives 0/0, which is NaN and passes; a total of zero with some
    // rows gives infinity, which passes the next test.
    if(Float.isNaN(successRate)){
      return true;
    }

    if(successRate>90){
      return true;
    }
    return false;
  }
  /**
   * Expected row total for the whole sync: the profile's following count plus its follower count,
   * fetched fresh through a new SessionManager.
   */
  private long getTotalCount(){
    SessionManager manager=new SessionManager(context);
    UserProfileParser parser=manager.getUserProfile();
    return parser.getFollowingCount()+parser.getFollowerCount();
  }
  /**
   * Pulls one list to its end, type 1 for followers and any other type for following, following
   * the maxId cursor from page to page. Returns false as soon as a page is null or not ok, leaving
   * rows already inserted in the temp table; returns true once the cursor runs out.
   */
  private boolean fetchUserData(int type,boolean downloadImages, int pageNumber){

    FollowingPageResponse followingPageResponse=null;
    PaginatedUsersResponse paginatedUsersResponse=null;
    boolean shouldContinue=true;
    // Null asks for the first page; each response supplies the next value.
    String maxId=null;
    SessionManager manager=new SessionManager(context);

    while(shouldContinue){
      if(type==1){

        //GET FOLLOWERS
        followingPageResponse=manager.fetchFollowers(maxId,account.getUserId());
        if(followingPageResponse==null||!followingPageResponse.isOk()){
          return false;
        }
        float fetched=GlobalState.fetchedCount;
        // fetchedCount is seeded from the response only while it is still zero, that is, on the first
        // page of the sync.
        if(fetched==0f){
          fetched=followingPageResponse.getErrorStatus();
        }
        GlobalState.fetchedCount=fetched;

        broadcastProgress(getProgressPercent());
        maxId=followingPageResponse.getNextMaxId();
      }else{

        //FETCHING FOLLOWING
        paginatedUsersResponse=manager.fetchFollowing(maxId,account.getUserId());
        if(paginatedUsersResponse==null||!paginatedUsersResponse.isOk()){
          return false;
        }
        // In this pass the counter is normally already nonzero from the followers pass, so it
        // keeps accumulating instead of being reseeded.
        float fetched=GlobalState.fetchedCount;
        if(fetched==0f){
          fetched=paginatedUsersResponse.getErrorStatus();
        }
        GlobalState.fetchedCount=fetched;

        broadcastProgress(getProgressPercent());
        maxId=paginatedUsersResponse.getNextMaxId();

      }

      if(type==1){
        boolean tryAgain=true;
        while(tryAgain){
          // One response can yield several chunks: advancePage reports whether another remains,
          // and each chunk is inserted and counted before moving on.
          int insertedCount=insertChunk(type,followingPageResponse.buildContentValues(ownerId));
          // fetchedCount grows twice per chunk: by the response's getErrorStatus here, and by the
          // inserted row count, capped at 100, in addProgress, which also rebroadcasts the
          // percentage.
          GlobalState.fetchedCount+=followingPageResponse.getErrorStatus();
          addProgress(insertedCount);
          tryAgain= followingPageResponse.advancePage();
        }
      }else{
        boolean tryAgain=true;
        while(tryAgain){
          int insertedCount=insertChunk(type,paginatedUsersResponse.buildContentValues(ownerId));
          GlobalState.fetchedCount+=paginatedUsersResponse.getErrorStatus();
          addProgress(insertedCount);
          tryAgain= paginatedUsersResponse.advancePage();
        }
      }
      // Paging ends on a null cursor or on the literal text "null".
      shouldContinue=(maxId!=null&&!maxId.equals("null"));
      try{
        // Random pause of 0 to 5999 ms between page requests, also taken after the last page; an
        // interrupt only prints a trace and the loop goes on.
        Thread.sleep(new Random().nextInt(6000));
      }catch(InterruptedException e){
        e.printStackTrace();
      }
    }
    return true;
  }
  /**
   * Percentage of expected rows fetched, truncated and capped at 100. Example: 150 fetched of 400
   * expected gives 37. With an expected total of zero the float division gives infinity, capped to
   * 100, or NaN when nothing was fetched, which the int cast turns into 0.
   */
  private int getProgressPercent(){
    float expected=GlobalState.expectedCount;
    float fetched=GlobalState.fetchedCount;

    int result=(int)((fetched/expected)*100f);
    return Math.min(result,100);
  }
  /**
   * One call moves the counter by at most 100, so a 250-row chunk adds 100.
   */
  void addProgress(int howMuch){
    if(howMuch>=100){
      howMuch=100;
    }
    GlobalState.fetchedCount+=howMuch;
    broadcastProgress(getProgressPercent());
  }

  /**
   * Maps the list type to its temp table; any type other than 1 or 2 throws, with the type in the
   * message.
   */
  private Uri getUriForType(int type){
    Uri uri;
    switch(type){
      case 1:
        uri=StatisticsContract.TempFollowers.contentUri;
        break;
      case 2:
        uri=StatisticsContract.TempFollowing.contentUri;
        break;
      default:
        throw new UnsupportedOperationException("معلوم نیست این عددی که دادی فالورز هست یا فالوینگ"+type);
    }
    return uri;
  }
  /**
   * Bulk-inserts one chunk into the type's temp table and returns how many rows the provider
   * reports inserted. An empty vector skips the resolver and returns 0, as does a type other than
   * 1 or 2.
   */
  private int insertChunk(int type,Vector<ContentValues>vector){
    int insertedCount=0;
    if(vector.size()>0){
      ContentValues []chunk=new ContentValues[vector.size()];
      vector.toArray(chunk);
      ContentResolver resolver=context.getContentResolver();
      switch(type){
        case 1:
          insertedCount=resolver.bulkInsert(getUriForType(type),chunk);
          break;
        case 2:
          insertedCount=resolver.bulkInsert(getUriForType(type),chunk);
          break;
      }
    }
    return insertedCount;
  }

  /**
   * Snapshots the owner's current followers into old_followers, replacing its previous snapshot.
   * runSync calls it before replaceFollowers, so old_followers holds the list from the previous
   * sync, which updateNewFollowers and updateLostFollowers diff against.
   */
  private void saveOldFollowers(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    helper.getWritableDatabase().execSQL("DELETE FROM old_followers WHERE owener_id="+ownerId);
    helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO old_followers (id,Username,full_name,profile_picture,state,owener_id) " +
      "SELECT id,Username,full_name,profile_picture,state,owener_id " +
      "FROM followers WHERE owener_id="+ownerId);
    helper.close();
  }
  /**
   * Stores rowNumber only while the saved value is 0 or absent, so the first call that finds it
   * unset wins and later calls change nothing.
   */
  private void saveFirstRowNumber(int rowNumber){
    SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor=pref.edit();
    if(pref.getInt("firstRowNumberInsertedInFollowers",0)==0){
      editor.putInt("firstRowNumberInsertedInFollowers",rowNumber);
      editor.apply();
    }
  }
  /**
   * Drops this owner's followers and copies every tempFollowers row in. The temp table is not
   * filtered by owner here; runSync empties it before fetching, so it holds only this sync's rows.
   */
  private void replaceFollowers(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    helper.getWritableDatabase().execSQL("DELETE FROM followers WHERE owener_id="+ownerId);
    helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO followers "+
      "(id,Username,full_name,profile_picture,state,owener_id) " +
      "SELECT id,Username,full_name,profile_picture,state,owener_id FROM tempFollowers");
    helper.close();
  }
  /**
   * Merges this sync's followers into old_followers on top of the snapshot, so the old and current
   * lists match and the later diffs mark no one as new or lost on that run.
   */
  private void copyTempFollowersToOld(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO old_followers "+
      "(id,Username,full_name,profile_picture,state,owener_id) " +
      "SELECT id,Username,full_name,profile_picture,state,owener_id FROM tempFollowers");
    helper.close();
  }
  /**
   * Same replacement as replaceFollowers, for the following list taken from tempFollowing.
   */
  private void replaceFollowing(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    helper.getWritableDatabase().execSQL("DELETE FROM following WHERE owener_id="+ownerId);
    helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO following " +
      "(id,Username,full_name,profile_picture,state,owener_id) " +
      "SELECT id,Username,full_name,profile_picture,state,owener_id FROM tempFollowing");
    helper.close();
  }
  /**
   * Rebuilds fans as the owner's followers whose Username has no row in mutual, found with a left
   * join and an IS NULL filter. It reads mutual, so it must run after updateMutual.
   */
  private void updateFans(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    String followersQuery="SELECT followers.Username,followers.profile_picture,followers.id,followers.full_name,followers.state,followers.owener_id "+
      "FROM followers"+
      " WHERE followers.owener_id="+ownerId;
    String mutualSelectQuery="SELECT mutual.mutualFollowers,mutual.profile_picture,mutual.id,mutual.full_name,mutual.state,mutual.owener_id " +
      "FROM mutual"+
      " WHERE mutual.owener_id="+ownerId;
    helper.getWritableDatabase().execSQL("DELETE FROM fans WHERE owener_id="+ownerId);
    String query="INSERT OR REPLACE INTO fans " +
      "(fanusers,profile_picture,id,full_name,state,owener_id)"+
      " SELECT f.Username,f.profile_picture,f.id,f.full_name,f.state,f.owener_id"+
      " FROM ("+followersQuery+") "+
      "AS f "+
      "LEFT JOIN ("+mutualSelectQuery+") "+
      "AS m "+
      "ON f.Username = m.mutualFollowers"+
      " WHERE m.mutualFollowers IS NULL";
    helper.getWritableDatabase().execSQL(query);
    helper.close();
  }
  private boolean isFirstRun(){
    return AppUtils.isFirstRun(context,account.getUserId());
  }
  private void updateLostFollowers(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    // Resets the flag on every lostFollowers row, for all owners, so that only rows inserted below
    // carry 'y'; saveDailyStats counts those.
    helper.getWritableDatabase().execSQL("UPDATE lostFollowers SET isThisNewInsert=\'" +
      "n"+"\'");
    String oldfollowersSelectQuery= "SELECT old_followers.Username,"+
      "old_followers.profile_picture,"+
      "old_followers.id,"+
      "old_followers.full_name,"+
      "old_followers.state,"+
      "old_followers.owener_id"+
      " FROM old_followers" +
      " WHERE old_followers.owener_id="+ownerId;
    String currentFollowersSelectQuery="SELECT followers.Username,"+
      "followers.profile_picture,"+
      "followers.id,"+
      "followers.full_name,"+
      "followers.state,"+
      "followers.owener_id"+
      " FROM followers" +
      " WHERE followers.owener_id="+ownerId;
    // Old followers whose Username no longer appears among the current followers are written as
    // lost, flagged 'y'.
    String query="INSERT OR REPLACE INTO lostFollowers "+
      "(lostFollowers,profile_picture,id,full_name,state,isThisNewInsert,owener_id)"+
      " SELECT old.Username,old.profile_picture,old.id,old.full_name,old.state,"+"\'"+"y"+"\',old.owener_id"+
      " FROM ("+oldfollowersSelectQuery+") "+
      "AS old "+
      "LEFT JOIN ("+currentFollowersSelectQuery+")"+
      " AS now "+
      "ON old.Username = now.Username"+
      " WHERE now.Username IS NULL";
    helper.getWritableDatabase().execSQL(query);
    helper.close();
  }
  /**
   * Rebuilds mutual from the owner's followers who also appear in the owner's following; fans and
   * notfollowingback both read this table.
   */
  private void updateMutual(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    // Rows are matched on Username, against the same owner's following.
    helper.getWritableDatabase().execSQL("DELETE FROM mutual WHERE owener_id="+ownerId);
    String query="INSERT OR REPLACE INTO mutual "+
      "(mutualFollowers,profile_picture,id,full_name,state,owener_id)"+
      " SELECT followers.Username,"+
      "followers.profile_picture,"+
      "followers.id,"+
      "followers.full_name,"+
      "followers.state,"+
      "followers.owener_id"+
      " FROM followers"+
      " INNER JOIN following"+
      " ON followers.Username=following.Username AND following.owener_id=followers.owener_id"+
      " WHERE followers.owener_id="+ownerId;
    helper.getWritableDatabase().execSQL(query);
    helper.close();
  }

  private void updateNewFollowers(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    // Same flag reset as in updateLostFollowers, over every newFollowers row.
    helper.getWritableDatabase().execSQL("UPDATE newFollowers SET isThisNewInsert=\'" +
      "n"+"\'");
    String currentFollowersSelectQuery="SELECT followers.Username,"+
      "followers.profile_picture,"+
      "followers.id,"+
      "followers.full_name,"+
      "followers.state,"+
      "followers.owener_id"+
      " FROM followers" +
      " WHERE followers.owener_id="+ownerId;
    String oldFollowersSelectQuery="SELECT old_followers.Username,"+
      "old_followers.profile_picture,"+
      "old_followers.id,"+
      "old_followers.full_name,"+
      "old_followers.state,"+
      "old_followers.owener_id"+
      " FROM old_followers" +
      " WHERE old_followers.owener_id="+ownerId;
    // Current followers with no Username match in old_followers are written as new, flagged 'y'.
    // On a run where isFirstRun held, old_followers was filled from the same list, so this selects
    // nothing.
    String query="INSERT OR REPLACE INTO newFollowers "+
      "(newFollowers,profile_picture,id,full_name,state,isThisNewInsert,owener_id)"+
      " SELECT now.Username,now.profile_picture,now.id,now.full_name,now.state,"+"\'"+"y"+"\',now.owener_id"+
      " FROM ("+currentFollowersSelectQuery+") "+
      "AS now "+
      "LEFT JOIN ("+oldFollowersSelectQuery+")"+
      " AS old "+
      "ON now.Username = old.Username"+
      " WHERE old.Username IS NULL";
    helper.getWritableDatabase().execSQL(query);
    helper.close();
  }

  /**
   * Rebuilds notfollowingback as the owner's following minus anyone in mutual, then minus anyone
   * in the owner's whiteListEntry rows.
   */
  private void updateNotFollowingBack(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    helper.getWritableDatabase().execSQL("DELETE FROM notfollowingback WHERE owener_id="+ownerId);
    String followingSelectQuery="SELECT following.Username,"+
      "following.profile_picture,"+
      "following.id,"+
      "following.full_name,"+
      "following.state,"+
      "following.owener_id"+
      " FROM following"+
      " WHERE following.owener_id="+ownerId;
    String mutualFollowerSelectQuery="SELECT mutual.mutualFollowers,"+
      "mutual.profile_picture,"+
      "mutual.id,"+
      "mutual.full_name,"+
      "mutual.state,"+
      "mutual.owener_id"+
      " FROM mutual"+
      " WHERE mutual.owener_id="+ownerId;
    String inWhiteList="SELECT whiteListEntry.userID,"+
      "whiteListEntry.userNAME,"+
      "whiteListEntry.fullName,"+
      "whiteListEntry.profilePic,"+
      "whiteListEntry.owener_id"+
      " FROM whiteListEntry"+
      " WHERE whiteListEntry.owener_id="+ownerId;

    // Unlike updateFans, this join matches on id rather than Username.
    String query="SELECT f.Username"+
      ",f.profile_picture"+
      ",f.id"+
      ",f.full_name"+
      ",f.state"+
      ",f.owener_id"+
      " FROM ("+followingSelectQuery+") "+
      "AS f "+
      "LEFT JOIN ("+mutualFollowerSelectQuery+")"+
      " AS m "+
      "ON f.id=m.id"+
      " WHERE (m.mutualFollowers IS NULL )";

    // A second left join drops any row whose id equals a whitelisted userID.
    String T1NotWhiteListedQuery="SELECT T1.Username,T1.profile_picture,T1.id,T1.full_name,T1.state,T1.owener_id FROM ("+query+") "+"AS T1 LEFT JOIN ("+inWhiteList+") AS w ON T1.id=w.userID WHERE (w.userID IS NULL)";
    helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO notfollowingback (notfollowing,profile_picture,id,full_name,state,owener_id) "+T1NotWhiteListedQuery);
    helper.close();
  }


  /**
   * Sends the value as the progress extra with code 1400. runSync sends 0 to 100 as percentages,
   * 111 on failure, and -1 to -5 as markers between stages.
   */
  public void broadcastProgress(int progress){
    Intent progressIntent=new Intent("zenvevia.hadi.instaplus.action.generalBroadcast")
      .putExtra("code",1400)
      .putExtra("progress",progress);
    LocalBroadcastManager.getInstance(context).sendBroadcast(progressIntent);

  }
  /**
   * Returns false, after a failure broadcast, when there is no usable account, when
   * AppUtils.getEmptyValue yields null, when either list fails to download, or when the 90 percent
   * check fails. Returns true after every table and the statistics row are written.
   */
  public boolean runSync(boolean downloadImages,int pageNumber){
    isSyncing=true;
    account=accountStore.getActiveAccount();
    // Stops with code 1700 when there is no active account or when isNew() is false.
    if(account==null||!account.isNew()){
      isSyncing=false;
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code",1700));
      return false;
    }
    ownerId=Long.parseLong(account.getUserId());
    broadcastProgress(0);
    if(AppUtils.getEmptyValue(context)==null){
      broadcastProgress(111);
      isSyncing=false;
      return false;
    }
    // expectedCount holds the expected total for progress and the sanity check. fetchedCount counts
    // fetched rows from zero.
    GlobalState.expectedCount=getTotalCount();
    GlobalState.fetchedCount=0;

    //REMOVE TEMP TABLES CONTENTS
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    // Both temp tables are emptied for all owners, so the later copies from them see only this
    // sync's rows.
    helper.getWritableDatabase().execSQL("DELETE FROM tempFollowers");
    helper.getWritableDatabase().execSQL("DELETE FROM tempFollowing");
    helper.close();

    // Followers are fetched first; because fetchedCount is zeroed only once above, the following
    // pass keeps adding to the same counter.
    if(!fetchUserData(1,downloadImages,pageNumber)){
      broadcastProgress(111);
      isSyncing=false;
      return false;
    }
    if(!fetchUserData(2,downloadImages,pageNumber)){
      broadcastProgress(111);
      isSyncing=false;
      return false;
    }
    broadcastProgress(100);

    broadcastProgress(-1);

    //SANITY CHECK 90%
    broadcastProgress(-2);
    // The check runs before any permanent table is touched, so a short download leaves the
    // previous lists intact and broadcasts code 1760.
    if(!isSuccessRateHigh(GlobalState.expectedCount)){
      broadcastProgress(111);
      isSyncing=false;
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code",1760));
      return false;
    }
    //UPDATE TABLES

    //SAVE OLD FOLLOWERS
    saveOldFollowers();

    //REPLACE FOLLOWERS
    replaceFollowers();

    //REPLACE FOLLOWING
    replaceFollowing();

    // This is true only on the first run for this user id, and markFirstRunDone records that the
    // run happened.
    if(isFirstRun()){
      markFirstRunDone();
      //COPY TEMP FOLLOWERS TO OLD FOLLOWERS
      copyTempFollowersToOld();
    }

    // Takes effect only if the preference key is still unset.
    saveFirstRowNumber(50);

    //UPDATE
    //MUTUAL

    broadcastProgress(-3);
    // Mutual is built first because fans and notfollowingback both read it.
    updateMutual();

    //UPDATE FANS
    broadcastProgress(-4);
    updateFans();

    //UPDATE NOT FOLLOWING BACK
    updateNotFollowingBack();

    //UPDATE NEW FOLLOWERS
    updateNewFollowers();

    //UPDATE LOST FOLLOWERS
    updateLostFollowers();
    // Runs after the new and lost lists are rebuilt and prunes earlier runs' entries that have
    // since reversed.
    removeStaleEntries();
    //SAVE DAILY STATISTIC
    broadcastProgress(-5);
    // Counts are taken only after every list is final.
    saveDailyStats();
    //SAVE LAST TIME UPDATE HAPPENED
    TaskTimeStore.getInstance(context).markMainTask();
    isSyncing=false;
    // The lists were rewritten with plain SQL, which tells no observer: the screens' loaders reload.
    for(Uri list:new Uri[]{StatisticsContract.Mutual.contentUri,StatisticsContract.Fans.contentUri,StatisticsContract.NotFollowingBack.contentUri,StatisticsContract.NewFollowers.contentUri,StatisticsContract.LostFollowers.contentUri})
      context.getContentResolver().notifyChange(list,null);
    return true;
  }

  /**
   * Writes one statistics row for the owner from a fresh profile and the row counts of the rebuilt
   * tables. If the profile is not ok or any query returns a null cursor, it returns without
   * inserting.
   */
  private void saveDailyStats(){
    long now= Calendar.getInstance().getTimeInMillis();
    SessionManager manager=new SessionManager(context);

    UserProfileParser parser=manager.getUserProfile();
    if(!parser.isOk()){
      return;
    }

    Cursor fansCursor= context.getContentResolver().query(StatisticsContract.Fans.contentUri,null,"owener_id=?",new String[]{ownerId+""},null);
    if(fansCursor==null)return;

    long fans_count=fansCursor.getCount();
    fansCursor.close();

    Cursor mutualCursor= context.getContentResolver().query(StatisticsContract.Mutual.contentUri,null,"owener_id=?",new String[]{ownerId+""},null);
    if(mutualCursor==null)return;
    long mutual_count=mutualCursor.getCount();
    mutualCursor.close();

    Cursor followingCursor= context.getContentResolver().query(StatisticsContract.Following.contentUri,null,"owener_id=?",new String[]{ownerId+""},null);
    if(followingCursor==null)return;

    // Profile following count minus stored following rows, floored at zero. Example: 520 from the
    // profile and 505 rows gives 15; 530 rows would give -10, stored as 0.
    long blockCount=parser.getFollowingCount()-followingCursor.getCount();
    followingCursor.close();
    if(blockCount<0){
      blockCount=0;
    }

    // Counts only this owner's rows that this sync's update flagged 'y' and whose state is 'y'.
    Cursor newFollowerCursor=context.getContentResolver().query(StatisticsContract.NewFollowers.contentUri,null,"isThisNewInsert="+"\'y\'"
      +" "+"AND "+
      "state="+"\'y\'"
      +" AND owener_id="+ownerId
      ,null,null);
    if(newFollowerCursor==null)return;
    long newFollowersCount=newFollowerCursor.getCount();
    newFollowerCursor.close();

    Cursor lostFollowerCursor=context.getContentResolver().query(StatisticsContract.LostFollowers.contentUri,null,"isThisNewInsert="+"\'y\'"
      +" "+"and "+
      "state="+"\'y\'"
      +" AND owener_id="+ownerId
      ,null,null);
    if(lostFollowerCursor==null)return;
    long lostFollowersCount=lostFollowerCursor.getCount();
    lostFollowerCursor.close();


    Cursor notMutualCursor= context.getContentResolver().query(StatisticsContract.NotFollowingBack.contentUri,null,"owener_id=?",new String[]{ownerId+""},null);
    if(notMutualCursor==null)return;
    long notFollowingBack=notMutualCursor.getCount();


    Calendar calendar=Calendar.getInstance();
    calendar.setTimeInMillis(now);
    PersianCalendar pCal = new PersianCalendar();
    // Calendar.MONTH is zero-based, hence the +1.
    pCal.setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    // The string is split on dashes; the code takes index 1 as the month and index 2 as the day,
    // so it needs at least three parts.
    String [] data=pCal.toString().split("-");

    // Day part, then a suffix, then the month's name.
    String persianDate=data[2]+"ام "+getPersianMonthName(data[1]);

    ContentValues values=new ContentValues();

    values.put("blockCount",blockCount);
    // date holds the epoch millis captured on entry, the same instant the Persian date was built
    // from.
    values.put("date",now);
    values.put("fans_count",fans_count);
    values.put("followers_count",parser.getFollowerCount());
    values.put("following_count",parser.getFollowingCount());

    values.put("lostFollowers_count",lostFollowersCount);
    values.put("mutual_count",mutual_count);
    values.put("newFollowers_count",newFollowersCount);
    values.put("username",parser.getUsername());
    values.put("profile_picture",parser.getProfilePicUrl());
    values.put("persian_date",persianDate);
    values.put("bio",parser.getBiography());
    values.put("fullName",parser.getFullName());
    values.put("notFollowing",notFollowingBack);
    values.put("owener_id",ownerId);

    // This cursor stays open while the values are built and is closed just before the insert.
    notMutualCursor.close();
    context.getContentResolver().insert(StatisticsContract.Statistics.contentUri,values);
  }
  /**
   * Integer.valueOf accepts zero-padded text such as "07"; numbers outside 1 to 12 fall back to a
   * default name, and non-numeric text throws NumberFormatException.
   */
  private String getPersianMonthName(String month){
    switch(Integer.valueOf(month)){
      case 1:return "فروردین";
      case 2:return "اردیبهشت";
      case 3:return "خرداد";
      case 4:return "تیر";
      case 5:return "مرداد";
      case 6: return "شهریور";
      case 7:return "مهر";
      case 8:return "آبان";
      case 9:return "آذر";
      case 10:return "دی";
      case 11:return "بهمن";
      case 12:return "اسفند";
    }
    return "ماه ناشناخته";
  }

  /**
   * Prunes entries that have reversed since they were recorded: a newFollowers name with state 'y'
   * that is no longer among the owner's followers is deleted, as is a lostFollowers name that is
   * back among them. Rows added in the same sync match neither case, since both lists were just
   * derived from followers.
   */
  public void removeStaleEntries(){
    InstaPlusDbHelper helper=new InstaPlusDbHelper(context);
    String tempNewFollowerSelect="SELECT newFollowers.newFollowers "+
      "FROM newFollowers " +
      "WHERE (newFollowers.owener_id="+ownerId+" AND newFollowers.state="+"\'"+"y"+"\')";

    String followersSelect="SELECT followers.Username "+
      "FROM followers "+
      "WHERE followers.owener_id="+ownerId;

    String cleanNewUnfollowedSelect=
      "SELECT nf.newFollowers "+
      "FROM ("+tempNewFollowerSelect +") "+
      "AS nf "+
      "LEFT JOIN ("+followersSelect+") "+
      "AS f "+
      "ON nf.newFollowers = f.Username "+
      "WHERE f.Username IS NULL";

    // Deletion is by name, so every row of this owner with a matching name is removed, whatever
    // its state.
    String removeUnFollowedNewFollowers="DELETE FROM newFollowers "+
      "WHERE (newFollowers.newFollowers IN ("+cleanNewUnfollowedSelect+") "+
      "AND newFollowers.owener_id="+ownerId+")";

    helper.getWritableDatabase().execSQL(removeUnFollowedNewFollowers);
    String tempLostFollowerSelect="SELECT lostFollowers.lostFollowers "+
      "FROM lostFollowers "+
      "WHERE lostFollowers.owener_id="+ ownerId;

    String cleanLostFollower="SELECT l.lostFollowers "+
      "FROM ("+tempLostFollowerSelect+") "+
      "AS l "+
      "LEFT JOIN ("+followersSelect+") "+
      "AS f "+
      "ON l.lostFollowers = f.Username "+
      "WHERE f.Username IS NOT NULL";
    String removeResurrectionLostFollower="DELETE FROM lostFollowers "+
      "WHERE (lostFollowers.lostFollowers IN ("+cleanLostFollower+") "+
      "AND lostFollowers.owener_id="+ownerId+")";
    helper.getWritableDatabase().execSQL(removeResurrectionLostFollower);
    helper.close();
  }


  private void markFirstRunDone(){
    AppUtils.markFirstRowInserted(context,account.getUserId());
  }
}
