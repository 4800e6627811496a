/*
 * Registers a local account for the sync framework and runs the followers sync when the framework
 * calls onPerformSync. Static helpers create the account, turn on automatic sync for it and
 * request an expedited manual sync with a force flag. The adapter skips work when the sync service
 * is already running or, for unforced runs, when a run already happened on the same day of the
 * month. Progress goes out as local broadcasts.
 */
package zenvevia.hadi.instaplus.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;

import zenvevia.hadi.instaplus.AppUtils;
import zenvevia.hadi.instaplus.NotificationHelper;
import zenvevia.hadi.instaplus.R;

/**
 * Handle the transfer of data between a server and an app, using the Android sync adapter framework.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {



  public SyncAdapter(Context context, boolean autoInitialize) {
    super(context, autoInitialize);
  }



  public static Account getSyncAccount(Context context) {
    AccountManager accountManager =
        (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

    Account newAccount = new Account(
        context.getString(R.string.app_name), context.getString(R.string.sync_account_type));

    // A null password is taken to mean the account is not registered yet. Automatic sync is
    // switched on only at that first registration, and a failed add returns null.
    if (accountManager.getPassword(newAccount) == null) {
      if (!accountManager.addAccountExplicitly(newAccount, "", null)) {
        return null;
      }
      enableAutoSync(newAccount, context);
    }

    return newAccount;
  }

  private static void enableAutoSync(Account newAccount, Context context) {
    // Uses the same authority string as requestSync, so both act on the same sync.
    ContentResolver.setSyncAutomatically(newAccount, "com.example.instaplus", true);
  }

  public static void initSyncAccount(Context context) {
    getSyncAccount(context);
  }

  public static void requestSync(Context context) {
      Bundle settingsBundle = new Bundle();
      settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
      settingsBundle.putBoolean(
          ContentResolver.SYNC_EXTRAS_MANUAL, true);
      // The force extra lets onPerformSync skip the once-a-day check.
      settingsBundle.putBoolean("force", true);
      ContentResolver.requestSync(getSyncAccount(context), "com.example.instaplus", settingsBundle);
  }
  public void sendProgress(int progress){
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra(
        "code",1400).putExtra("progress",progress));
  }
  public boolean isSyncedToday(){
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    // The default 0 never matches a day of month (1 to 31), so the first call returns false and
    // stores today's day.
    int lastSync = sharedPreferences.getInt("systemSync",0);
    if(lastSync == Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
      return true;
    sharedPreferences.edit().putInt("systemSync",Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).apply();
    return false;

  }
  @Override
  public void onPerformSync(Account account, Bundle extras, String authority,
                            ContentProviderClient provider, SyncResult syncResult) {
    if(AppUtils.isSyncServiceRunning(getContext()))
      return;

    // Because of the short-circuit, forced runs neither read nor update the stored day.
    if ( !extras.getBoolean("force") && isSyncedToday()) {
      sendProgress(110);
      return;
    }

    FollowersSync followersSync = new FollowersSync(getContext());
    boolean isOk = followersSync.runSync(true,8);
    sendProgress(110);
    // The update notification is shown only for unforced runs whose runSync returned true.
    if (!extras.getBoolean("force") && isOk) {
      NotificationHelper.showUpdateNotification(getContext());
    }
  }





}
