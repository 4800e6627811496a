/*
 * Static helpers shared by the app's screens and services. They map the numeric table ids
 * 1101–1107 to provider URIs and column names, switch which of a few views is visible, manage the
 * active account and sync, and gate follow and unfollow actions. startFollowAction ties most of
 * this together: it checks connectivity, asks ActionLimiter whether the hourly quota allows the
 * action, marks the row pending through getTableUri, getStateColumn and getIdColumn, then starts
 * followingService. ActionLimiter keeps its counters and window start times in the default shared
 * preferences, the same store that holds the first-run flags, the premium flag and the
 * limit-dialog timestamp.
 */
package zenvevia.hadi.instaplus;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.MiniDrawer;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.SyncAdapter;

public class AppUtils {

    /**
     * Maps a table id to the key used for that list's count; for example 1106 gives
     * "followers_count" and 1102 gives "notFollowing". Any id outside 1101–1107 throws
     * UnsupportedOperationException, just as getTableUri, getStateColumn and getIdColumn do.
     */
    public static String getCountKey(int code) {
        switch (code) {
            case 1107:
                return "following_count";
            case 1106:
                return "followers_count";
            case 1105:
                return "fans_count";
            case 1104:
                return "lostFollowers_count";
            case 1103:
                return "newFollowers_count";
            case 1102:
                return "notFollowing";
            case 1101:
                return "mutual_count";
            default:
                throw new UnsupportedOperationException("unknown table id");
        }
    }

    /**
     * Builds the Persian message shown when ActionLimiter refuses an action. It embeds the stored
     * "max" limit (default 100), names the action as unfollow for code 1002 and as follow for any
     * other code, and inserts the remaining wait computed from the matching window start time.
     */
    public static final String buildLimitMessage(Context context, int counterCode) {
        String sb = "شما به پایان محدودیت " +
            PreferenceManager.getDefaultSharedPreferences(context).getLong("max", 100) +
            (counterCode == 1002 ? " آنفالو" : " فالو") + " در هر ساعت رسیده اید." +
            "شما " +
            ActionLimiter.formatRemainingTime(counterCode == 1002 ? ActionLimiter.getUnfollowStartTime(context) : ActionLimiter.getFollowStartTime(context)) +
            " دیگر می توانید مجددا این عملیات را انجام دهید. " +
            "در صورتی که می خواهید این محدودیت را بردارید یا کمتر کنید می توانید به بخش ارتقاء مراجعه کنید.";
        return sb;
    }

    /**
     * Wipes the local state of the current account in this order: task timestamps, the account
     * record, then every statistics table, and finally it opens the intro screen. Each delete
     * passes a null selection, so all rows go, not only the active owner's.
     */
    public static void resetApp(Context context) {
        TaskTimeStore.getInstance(context).resetTimestamps();
        LocalAccountManager localAccountManager = new LocalAccountManager(context);
        localAccountManager.deleteCurrentAccount();
        context.getContentResolver().delete(StatisticsContract.User.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Followers.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Following.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.OldFollowers.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.NotFollowingBack.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.NewFollowers.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.LostFollowers.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Fans.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Mutual.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Statistics.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Media.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Likers.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.Comments.contentUri, null, null);
        context.getContentResolver().delete(StatisticsContract.MediaStatisticsDevelopment.contentUri, null, null);
        // 268468224 combines Intent.FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the
        // intro screen starts on a fresh task and the old back stack is dropped.
        context.startActivity(new Intent(context, intro.class).addFlags(268468224));
    }

    /**
     * The first-row flag must be cleared before deleteCurrentAndSwitch, because after the switch
     * getActiveAccount returns a different account. The drawer's current selection is then set
     * again so its content refreshes for the new profile, and the mini drawer rebuilds its items.
     */
    public static void removeActiveAccount(Context context, AccountHeader accountHeader, Drawer drawer, MiniDrawer miniDrawer) {
        LocalAccountManager localAccountManager = new LocalAccountManager(context);
        resetFirstRowFlag(context, localAccountManager.getActiveAccount().getUserId());
        localAccountManager.deleteCurrentAndSwitch();
        accountHeader.removeProfile(accountHeader.getActiveProfile());
        drawer.setSelection(drawer.getCurrentSelection());
        miniDrawer.createItems();
    }

    /**
     * -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until the user acts. Retry restarts sync
     * only while a network is connected; otherwise it shows a short toast (0 is
     * Toast.LENGTH_SHORT).
     */
    public static void showRetrySnackbar(View view) {
        Snackbar snackbar =
            Snackbar.make(view, "به روزرسانی انجام نشد :(", -2);
        snackbar.setAction("سعی مجدد", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkConnected(view.getContext())) {
                    AppUtils.restartSync(view.getContext());
                    return;
                }
                Context context = view.getContext();
                Toast.makeText(context, "خطا! لطفا ارتباط اینترنت خود را بررسی کنید.", 0).show();
            }
        });
        snackbar.show();
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE. Like showLoadingLayout and showScrollOnly, this takes
     * the same three views and leaves exactly one visible; here it is the first layout.
     */
    public static void showEmptyLayout(ScrollView scrollView, LinearLayout linearLayout, LinearLayout linearLayout2) {
        scrollView.setVisibility(8);
        linearLayout2.setVisibility(8);
        linearLayout.setVisibility(0);
    }

    /**
     * Replaces whatever fragment sits in R.id.fragmentContainer. commit() only schedules the
     * transaction, so findFragmentByTag may not see the new fragment until it has run.
     */
    public static void replaceFragment(AppCompatActivity activity, Fragment fragment, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragmentContainer, fragment, tag);
        transaction.commit();
    }

    /**
     * Hides the list and shows the text view. The third layout that showRecyclerState and
     * showListLayout touch is left as it is.
     */
    public static void showEmptyState(RecyclerView recyclerView, TextView textView) {
        recyclerView.setVisibility(8);
        textView.setVisibility(0);
    }

    /**
     * Shows the list and hides both the empty text and the layout.
     */
    public static void showRecyclerState(RecyclerView recyclerView, TextView textView, LinearLayout linearLayout) {
        recyclerView.setVisibility(0);
        textView.setVisibility(8);
        linearLayout.setVisibility(8);
    }

    /**
     * The tag must name a fragment already added to this manager, because the same instance is
     * detached and then re-attached.
     */
    public static void reloadFragmentByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.detach(fragment);
        // androidx drops a detach and attach of one fragment in one transaction; two recreate the view
        transaction.commit();
        transaction = fragmentManager.beginTransaction();
        transaction.attach(fragment);
        transaction.commit();
    }

    /**
     * "n" always renders as done: the label plus a suffix, grey, disabled. "p" depends on
     * finished. While the action runs, it shows an in-progress text and stays disabled. Once
     * finished, it shows the label with a negative suffix in red and is enabled again so the user
     * can retry. Any other state shows the plain label, enabled.
     */
    public static final void setButtonState(Boolean finished, String state, Button button, String label) {
        if (finished) {
            if (state.equals("n")) {
                button.setText(label + " شد");
                button.setTextColor(button.getContext().getResources().getColor(R.color.md_blue_grey_300));
                button.setEnabled(false);
            } else if (state.equals("p")) {
                button.setText(label + " نشد");
                button.setEnabled(true);
                button.setTextColor(button.getContext().getResources().getColor(R.color.md_red_A400));
            } else {
                button.setText(label);
                button.setEnabled(true);
                button.setTextColor(button.getContext().getResources().getColor(R.color.md_black_1000));
            }
        } else if (state.equals("n")) {
            button.setText(label + " شد");
            button.setTextColor(button.getContext().getResources().getColor(R.color.md_blue_grey_300));
            button.setEnabled(false);
        } else if (state.equals("p")) {
            button.setText("در حال " + label + "...");
            button.setEnabled(false);
            button.setTextColor(button.getContext().getResources().getColor(R.color.md_grey_500));
        } else {
            button.setText(label);
            button.setEnabled(true);
            button.setTextColor(button.getContext().getResources().getColor(R.color.md_black_1000));
        }
    }

    /**
     * Connectivity is checked before the quota. isActionAllowed increments the hourly counter when
     * it returns true, so the action is counted as soon as this check passes, before the service
     * has done anything.
     */
    public static final void startFollowAction(String pendingText, Button button, int actionCode, int tableId, FragmentManager fragmentManager) {
        if (!isNetworkConnected(button.getContext())) {
            Toast.makeText(button.getContext(), button.getContext().getString(R.string.noInternet), 0).show();
        } else if (!ActionLimiter.isActionAllowed(button.getContext(), actionCode)) {
            MessageDialog.newInstance(buildLimitMessage(button.getContext(), actionCode)).show(fragmentManager, "msg");
        } else {
            button.setText(pendingText);
            button.setTextColor(button.getContext().getResources().getColor(R.color.md_grey_500));
            button.setEnabled(false);
            ContentValues contentValues = new ContentValues();
            // The active account's row is marked "p" before the service starts, so the list shows
            // it as pending while the service runs. The button's tag must hold the row id, because
            // it is used both in the update selection and as the service's "id" extra.
            contentValues.put(getStateColumn(tableId), "p");
            button.getContext().getContentResolver().update(getTableUri(tableId), contentValues, getIdColumn(tableId) + "=? AND owener_id=?",
                    new String[]{button.getTag().toString(), new LocalAccountManager(button.getContext()).getActiveAccount().getUserId()});
            button.getContext().startService(new Intent(button.getContext(), followingService.class).putExtra("id", button.getTag().toString()).putExtra("code", actionCode).putExtra("table", tableId));
        }
    }

    /**
     * Scans every sync currently running and matches on both the account and the authority.
     */
    @TargetApi(11)
    private static boolean isSyncRunning(Account account, String authority) {
        for (SyncInfo syncInfo : ContentResolver.getCurrentSyncs()) {
            if (syncInfo.account.equals(account) && syncInfo.authority.equals(authority)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the intent with
     * the default category count.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * becomes false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Every known table uses the "state" column. The switch only validates the id, so an unknown
     * id fails here rather than building a query against the wrong table.
     */
    public static String getStateColumn(int tableId) {
        String column = "state";
        switch (tableId) {
            case 1101:
            case 1102:
            case 1103:
            case 1104:
            case 1105:
            case 1106:
            case 1107:
                return column;
            default:
                throw new UnsupportedOperationException("unknown table id");
        }
    }

    public static String getEmptyValue(Context context) {
        return "";
    }

    /**
     * Hides both the list and the empty text and shows only the layout.
     */
    public static void showListLayout(RecyclerView recyclerView, TextView textView, LinearLayout linearLayout) {
        recyclerView.setVisibility(8);
        textView.setVisibility(8);
        linearLayout.setVisibility(0);
    }

    /**
     * Leaves only the second layout visible.
     */
    public static void showLoadingLayout(ScrollView scrollView, LinearLayout linearLayout, LinearLayout linearLayout2) {
        scrollView.setVisibility(8);
        linearLayout.setVisibility(8);
        linearLayout2.setVisibility(0);
    }

    /**
     * The selection already limits rows to this owner with likeCount above 750, so the first row
     * normally ends the loop. The loop reads column index 2, which depends on the Media table's
     * column order because the projection is null. The cursor is closed on both exits.
     */
    public static boolean hasHighLikes(Context context, String ownerId) {
        Cursor query = context.getContentResolver().query(StatisticsContract.Media.contentUri, null, "owener_id=? AND likeCount>750", new String[]{ownerId}, null);
        if (query.moveToFirst()) {
            do {
                if (query.getInt(2) > 750) {
                    query.close();
                    return true;
                }
            } while (query.moveToNext());
        }
        query.close();
        return false;
    }

    /**
     * Translates a table id into the provider URI for that list, for example 1101 gives Mutual and
     * 1107 gives Following.
     */
    public static Uri getTableUri(int tableId) {
        switch (tableId) {
            case 1101:
                return StatisticsContract.Mutual.contentUri;
            case 1102:
                return StatisticsContract.NotFollowingBack.contentUri;
            case 1103:
                return StatisticsContract.NewFollowers.contentUri;
            case 1104:
                return StatisticsContract.LostFollowers.contentUri;
            case 1105:
                return StatisticsContract.Fans.contentUri;
            case 1106:
                return StatisticsContract.Followers.contentUri;
            case 1107:
                return StatisticsContract.Following.contentUri;
            default:
                throw new UnsupportedOperationException("unknown table id");
        }
    }

    /**
     * Any active or pending sync for this account and authority is cancelled first, so the request
     * that follows starts a fresh run. The account name is the app name and its type equals the
     * authority string, the same pair that isSyncing builds.
     */
    public static void restartSync(Context context) {
        Account account = new Account(context.getString(R.string.app_name), "com.example.instaplus");
        String authority = "com.example.instaplus";
        if (ContentResolver.isSyncActive(account, authority) || ContentResolver.isSyncPending(account, authority)) {
            ContentResolver.cancelSync(account, authority);
        }
        SyncAdapter.requestSync(context);
    }

    /**
     * Removes the per-user key that isFirstRun reads. Because getInt defaults to 0, isFirstRun
     * then returns true again for that user.
     */
    public static void resetFirstRowFlag(Context context, String userId) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.remove("firstRowNumberInsertedInFollowers_" + userId);
        edit.apply();
    }

    /**
     * Leaves only the scroll view visible.
     */
    public static void showScrollOnly(ScrollView scrollView, LinearLayout linearLayout, LinearLayout linearLayout2) {
        linearLayout.setVisibility(8);
        linearLayout2.setVisibility(8);
        scrollView.setVisibility(0);
    }

    /**
     * As with getStateColumn, every known table uses "id", and the switch only rejects unknown
     * ids. The returned name goes into the update selection in startFollowAction.
     */
    public static String getIdColumn(int tableId) {
        String column = "id";
        switch (tableId) {
            case 1101:
            case 1102:
            case 1103:
            case 1104:
            case 1105:
            case 1106:
            case 1107:
                return column;
            default:
                throw new UnsupportedOperationException("unknown table id");
        }
    }

    /**
     * Expects an active account to exist, since the result of getActiveAccount is used directly.
     */
    public static String getCurrentUsername(Context context) {
        return new LocalAccountManager(context).getActiveAccount().getUsername();
    }

    /**
     * A user counts as on first run while the per-user key is missing or 0. markFirstRowInserted
     * stores 1 to end that state, and resetFirstRowFlag removes the key.
     */
    public static boolean isFirstRun(Context context, String userId) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        StringBuilder sb = new StringBuilder();
        sb.append("firstRowNumberInsertedInFollowers_");
        sb.append(userId);
        return defaultSharedPreferences.getInt(sb.toString(), 0) == 0;
    }

    public static void markFirstRowInserted(Context context, String userId) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        StringBuilder sb = new StringBuilder();
        sb.append("firstRowNumberInsertedInFollowers_");
        sb.append(userId);
        defaultSharedPreferences.edit().putInt(sb.toString(), 1).apply();
    }

    /**
     * Reads the "p" preference flag, which is false when it has never been written.
     */
    public static boolean isPremiumUser(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("p", false);
    }

    /**
     * getRunningServices with Integer.MAX_VALUE requests the full list. The match is on the fully
     * qualified class name string, so renaming or moving that service class makes this return
     * false.
     */
    public static boolean isAutoUnfollowServiceRunning(Context context) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if ("zenvevia.hadi.instaplus.autoUnfollowAndFollowService".equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same class-name match as isAutoUnfollowServiceRunning, here for the sync service.
     */
    public static boolean isSyncServiceRunning(Context context) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if ("zenvevia.hadi.instaplus.sync.doSyncViaService".equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null active network means no connection at all.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * From SDK 11 it checks the list of current syncs; older platforms expose only a single
     * current sync, which is compared directly.
     */
    public static boolean isSyncing(Context context) {
        String authority = "com.example.instaplus";
        Account account = new Account(context.getString(R.string.app_name), authority);
        if (Build.VERSION.SDK_INT >= 11) {
            return isSyncRunning(account, authority);
        }
        SyncInfo currentSync = ContentResolver.getCurrentSync();
        return currentSync != null && currentSync.account.equals(account) && currentSync.authority.equals(authority);
    }

    // Returns true at most once per day; the first call only records the timestamp.
    public static boolean shouldShowLimitDialog(Context context) {
        // A worked example for a missing key: the default equals now, so the difference is at most
        // 0 and now is stored. The second check then finds at most 86400000 ms (24 h) elapsed and
        // returns false. Twenty-five hours later the difference exceeds the limit, the stamp is
        // reset to now and the method returns true. apply() updates the in-memory preferences at
        // once, so the second read sees the first write.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        if (Calendar.getInstance().getTimeInMillis() - defaultSharedPreferences.getLong("reachLimitDisplay", Calendar.getInstance().getTimeInMillis()) <= 0) {
            edit.putLong("reachLimitDisplay", Calendar.getInstance().getTimeInMillis());
            edit.apply();
        }
        if (Calendar.getInstance().getTimeInMillis() - defaultSharedPreferences.getLong("reachLimitDisplay", Calendar.getInstance().getTimeInMillis()) <= 86400000) {
            return false;
        }
        edit.putLong("reachLimitDisplay", Calendar.getInstance().getTimeInMillis());
        edit.apply();
        return true;
    }

    // Hourly follow (1001) / unfollow (1002) counters kept in shared preferences.
    public static final class ActionLimiter {
        /**
         * Reads the current count and writes it back plus one. apply() makes the new value visible
         * to the next in-process read straight away.
         */
        private static final void incrementFollowCount(Context context) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putLong("FCount", getFollowCount(context) + 1);
            edit.apply();
        }

        /**
         * A worked example: inside the 3600000 ms (one hour) window with max 100 and FCount 99,
         * the action is allowed and the count becomes 100. The next call is refused until the hour
         * has passed. After that it restarts the window at now, sets the count to 1 for the
         * current action and allows it. Any code other than 1001 or 1002 returns false.
         */
        public static final boolean isActionAllowed(Context context, int actionCode) {
            if (actionCode == 1001) {
                if (Calendar.getInstance().getTimeInMillis() - getFollowStartTime(context) <= 3600000) {
                    // When no start time is stored, the getter returns the current time, so this
                    // equality normally holds on the first use and persists that time as the
                    // window start.
                    if (Calendar.getInstance().getTimeInMillis() == getFollowStartTime(context)) {
                        resetFollowStartTime(context);
                    }
                    if (getFollowCount(context) < getMaxLimit(context)) {
                        incrementFollowCount(context);
                        return true;
                    }
                } else {
                    resetFollowStartTime(context);
                    resetFollowCount(context);
                    return true;
                }
            } else if (actionCode != 1002) {
                return false;
            } else {
                if (Calendar.getInstance().getTimeInMillis() - getUnfollowStartTime(context) <= 3600000) {
                    if (Calendar.getInstance().getTimeInMillis() == getUnfollowStartTime(context)) {
                        resetUnfollowStartTime(context);
                    }
                    if (getUnfollowCount(context) < getMaxLimit(context)) {
                        incrementUnfollowCount(context);
                        return true;
                    }
                } else {
                    resetUnfollowStartTime(context);
                    resetUnfollowCount(context);
                    return true;
                }
            }
            return false;
        }

        /**
         * Computes the seconds left in the one-hour window that began at startTime. For example, a
         * start 10 minutes ago gives 3000 seconds, 0 hours and 50 minutes, and returns the minutes
         * text. A start two hours ago gives -3600 seconds and falls through to the "unknown" text.
         */
        private static String formatRemainingTime(long startTime) {
            long remainingSeconds = 3600 - ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
            long j2 = 86400;
            long hours = remainingSeconds / j2;
            long minutes = hours > 0 ? (remainingSeconds % hours) / 3600 : remainingSeconds / 60;
            if (minutes > 0) {
                remainingSeconds %= minutes;
            }
            if (hours > 0 && minutes > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(hours);
                sb.append(" ساعت و ");
                sb.append(minutes);
                sb.append(" دقیقه");
                return sb.toString();
            } else if (minutes > 0) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(minutes);
                sb2.append(" دقیقه");
                return sb2.toString();
            } else if (remainingSeconds <= 0) {
                return "نامعلوم";
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(remainingSeconds);
                sb3.append(" ثانیه");
                return sb3.toString();
            }
        }

        /**
         * When the key is missing, it defaults to the current time, so the elapsed time reads as
         * about zero and the caller stays inside the window.
         */
        public static final long getFollowStartTime(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("FfirstOperationTime", Calendar.getInstance().getTimeInMillis());
        }

        /**
         * The count restarts at 1, not 0, because the call that opens the new window is itself the
         * first action in it.
         */
        private static final void resetFollowCount(Context context) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putLong("FCount", 1);
            edit.apply();
        }

        /**
         * Uses commit() instead of apply(), so the new window start is written to disk
         * synchronously before the method returns.
         */
        public static final void resetFollowStartTime(Context context) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putLong("FfirstOperationTime", Calendar.getInstance().getTimeInMillis());
            edit.commit();
        }

        /**
         * Unfollow counterpart of incrementFollowCount, stored under "UFCount".
         */
        private static final void incrementUnfollowCount(Context context) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putLong("UFCount", getUnfollowCount(context) + 1);
            edit.apply();
        }

        private static final long getFollowCount(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("FCount", 0);
        }

        private static final long getUnfollowCount(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("UFCount", 0);
        }

        /**
         * Like getFollowStartTime, a missing key yields the current time.
         */
        public static final long getUnfollowStartTime(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("UFfirstOperationTime", Calendar.getInstance().getTimeInMillis());
        }

        /**
         * Starts at 1 for the same reason as resetFollowCount.
         */
        private static final void resetUnfollowCount(Context context) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putLong("UFCount", 1);
            edit.apply();
        }

        /**
         * Written with commit(), like the follow start time.
         */
        public static final void resetUnfollowStartTime(Context context) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putLong("UFfirstOperationTime", Calendar.getInstance().getTimeInMillis());
            edit.commit();
        }

        /**
         * Reads the same "max" key with the same default of 100 that buildLimitMessage reports, so
         * the message and the check agree.
         */
        public static final long getMaxLimit(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("max", 100);
        }
    }

    /**
     * Returns a fixed Base64 string that StringDecoder consumes.
     */
    public static final class EncodedConstants {
        public static final String getEncodedPayload() {
            return "TUlITk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHN0FEQ0J0d0tCcndEQkQ1OVorTkhqNzNCRkZQcUxDNlNnNDlBdkI2MkNQS3JROXBFTDdBTDMxRFpoa3VnN1VmaWNaeDN6SlFUeXNaN1B2SzZEOGp4S015TFh4T3VKS2ZvTUdMM2IydFVXbElmUVo2TmcrU3BZWkw4Q0ErVWtHL3pFb2VFYXdTWU1EeFU3TGlXR0l6V0xvTUphMFBqTWd1YXVRYWRGSHhLTThaTW44VkFwbVlkd3R2ek1RRWJsUklCNkRsR2crQW8yTk93SXRXbGVBR2ZYZTh3Sm5iTzJncEp1YUZuVm9RQnVZNkIyK1FXNzRITUNBd0VBQVE9PQ==";
        }
    }

    public static final class StringDecoder {
        /**
         * Decodes the Base64 payload with flag 0 (Base64.DEFAULT) and reads the bytes as UTF-8. If
         * that encoding is unsupported, it prints the stack trace and returns the initial empty
         * string.
         */
        public static final String decode() {
            String str = "";
            try {
                str = new String(Base64.decode(EncodedConstants.getEncodedPayload().getBytes(), 0), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return str;
        }
    }
}
