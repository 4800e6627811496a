/*
 * Runs a followers sync on the IntentService worker thread after start() queues an intent. It
 * broadcasts progress 0, sizes the job as the own profile's follower plus following count, chooses
 * runSync arguments by that size, and broadcasts 110 once runSync returns. If a sync is already in
 * progress, it only shows a toast and returns.
 */
package zenvevia.hadi.instaplus.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zenvevia.hadi.instaplus.AppUtils;
import zenvevia.hadi.instaplus.api.SessionManager;
import zenvevia.hadi.instaplus.data.parser.UserProfileParser;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 */
public class doSyncViaService extends IntentService {



  public doSyncViaService() {
    super("doSyncViaService");
  }

  public static void start(Context context) {
    Intent intent = new Intent(context,doSyncViaService.class);
    context.startService(intent);
  }
  public long getWorkload(){
    SessionManager sessionManager = new SessionManager(getApplicationContext());
    UserProfileParser profile = sessionManager.fetchOwnProfile();
    // Each call makes a fresh profile request through SessionManager.
    return profile.getFollowerCount()+profile.getFollowingCount();
  }

  public void sendProgress(int progress){
    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra(
        "code",1400).putExtra("progress",progress));
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    if(AppUtils.isSyncing(getApplicationContext())){
      // Toasts need a looper, so show it on the main thread
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(doSyncViaService.this, "لطفا تا پایان بروزرسانی کنونی صبر نمایید", Toast.LENGTH_SHORT).show();
        }
      });
      return;
    }
    sendProgress(0);
    FollowersSync followersSync = new FollowersSync(getApplicationContext());
    long workLoad = getWorkload();
    // Examples: 15000 gives runSync(false, 4), 25000 gives (true, 4), 90000 gives (true, 5), 5000
    // gives (false, 1) and 150000 gives (true, 6).
    if(workLoad >= 14000 && workLoad < 80000){
      boolean state = false;
      if(workLoad>20000)
        state = true;
      followersSync.runSync(state,4);
    }
    else if( workLoad >= 80000 && workLoad <100000){
      boolean state = false;
      if(workLoad>2000)
        state = true;
      followersSync.runSync(state,5);
    }else if(workLoad < 100000){
      boolean state = false;
      followersSync.runSync(state,1);
    }else {
      boolean state = false;
      if(workLoad>2000)
        state = true;
      followersSync.runSync(state,6);
    }
    sendProgress(110);
  }
}
