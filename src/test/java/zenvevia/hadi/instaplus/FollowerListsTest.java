/*
 * Exercises the list screens opened from MainActivity's drawer after a FollowersSync has filled
 * the provider from standIn's follow graph. open switches the fragment, then calls waitFor until
 * the new fragment's list has rows; waitFor polls, advances the main looper and interrupts the
 * sync's sleeps. shown and row force a measure and a layout, so the RecyclerView has child views
 * to read. A follow or unfollow tap starts followingService, and tapAndRunService runs it by hand
 * because Robolectric records started services but does not run them. Assertions compare standIn's
 * state, the provider tables, the default shared preferences and dialogs found by tag.
 */
package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import instagram.standin.InstagramStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.doSyncViaService;

/** The six follower-list screens opened from MainActivity's drawer after the app's sync against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FollowerListsTest {
    /**
     * The application, used for resolver queries, preferences and the record of started services.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private InstagramStandIn standIn;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = StandInAccount.start(context);
        StandInAccount.loginSara(context);
        // The sync runs before the activity is built, so every screen opens on synced rows.
        sync();
        StandInAccount.bindAutoTask(context);
        // MainActivity's ad banner animates without end: frames run only as waitFor moves the clock.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops services recorded during setup, so getNextStartedService returns only what a
        // test's taps start.
        shadowOf(context).clearStartedServices();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Runs the app's follower sync off the main thread, cutting short its pauses between pages. */
    private void sync() throws Exception {
        Thread thread = new Thread(() -> new FollowersSync(context).runSync(false, 1));
        thread.start();
        // Polls every 10 ms, cutting each page pause, until the sync thread ends, then drains what
        // it posted.
        while (thread.isAlive()) {
            cutSyncPauses();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void cutSyncPauses() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            // Only a thread whose top frame is a sleep called straight from FollowersSync is
            // interrupted; other sleeping threads are left alone.
            if (stack.length > 1 && stack[0].getMethodName().equals("sleep") && stack[1].getClassName().equals(FollowersSync.class.getName()))
                thread.getKey().interrupt();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // waitFor gives up quietly after 20 seconds; callers assert the outcome themselves
        // afterwards.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            cutSyncPauses();
            Thread.sleep(20);
            // Each poll sleeps 20 ms of real time for background work, then moves the paused clock
            // 20 ms so frames and posted work run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private RecyclerView list() {
        androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The whitelist screen's list has its own view id; every other screen uses recyclerView.
        return shown.getView().findViewById(shown instanceof WhiteListedUsersFragment ? R.id.fragment_white_list_recycler_view : R.id.recyclerView);
    }

    /** Opens a drawer entry and returns the user names its list shows (the bold line of each row). */
    private List<String> open(int id, int nameView) throws Exception {
        // The fragment shown before the switch is kept, so the wait does not end on the old list's
        // rows.
        Object before = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        activity.open(id);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != before
                && list().getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the screen change's animation ends
        return shown(nameView);
    }

    private List<String> shown(int nameView) {
        RecyclerView list = list();
        // An exact width of 720 and a height of up to 20000 let every row of these short lists be
        // laid out as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(nameView)).getText().toString());
        // Names are sorted in natural order, so comparisons do not depend on the adapter's row
        // order.
        names.sort(null);
        return names;
    }

    private View row(String username, int nameView) {
        // shown is called first for its measure and layout, so the rows exist as children to
        // search.
        shown(nameView);
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(nameView)).getText().toString().equals(username))
                return list.getChildAt(i);
        throw new AssertionError(username + " not shown");
    }

    /** Taps the row's button and runs the followingService it started, as the system would. */
    private void tapAndRunService(String username) throws Exception {
        Button button = row(username, R.id.recycler_item_phoneNumber).findViewById(R.id.btn_unfollow);
        button.performClick();
        // The button must be disabled at once, before the service has done anything.
        assertFalse(button.isEnabled());
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(followingService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly on the test thread, so standIn has changed by the time
        // this returns.
        Robolectric.buildIntentService(followingService.class, started).create().get().onHandleIntent(started);
    }

    /** The row's button once the list has reloaded with the text expected. */
    private String buttonAfterReload(String username, String text) throws Exception {
        // If the text never matches within the deadline, the current text is still returned, and
        // the caller's assertEquals shows it.
        waitFor(() -> text.equals(buttonOf(username).getText().toString()));
        return buttonOf(username).getText().toString();
    }

    private Button buttonOf(String username) {
        return row(username, R.id.recycler_item_phoneNumber).findViewById(R.id.btn_unfollow);
    }

    /** Between two syncs farid.ghasemi (2016) starts following Sara, who had unfollowed him, and omid.nouri (2003) stops. */
    private void secondSyncWithNewAndLost() throws Exception {
        // Id 2016 becomes a new follower that Sara does not follow back, and 2003 drops out of the
        // followers.
        standIn.setFollows("1001", "2016", false);
        standIn.setFollows("2016", "1001", true);
        standIn.setFollows("2003", "1001", false);
        sync();
    }

    @Test
    public void listsShowTheSyncedGraph() throws Exception {
        int user = R.id.recycler_item_phoneNumber;
        // Drawer ids 3, 4 and 5 give the not-following-back, fans and mutual screens.
        assertEquals(Arrays.asList("coffee.house.tehran", "daily.photos", "farid.ghasemi", "travel.iran"), open(3, user));
        assertEquals(Arrays.asList("arash.hosseini", "babak.jafari", "hamed.rostami", "leila.moradi", "parisa.amini",
                "shirin.tehrani", "yasmin.farahani"), open(4, user));
        assertEquals(Arrays.asList("ali.karimi", "kaveh.azadi", "mina.rahimi", "neda.sadeghi", "omid.nouri", "reza.demo"),
                open(5, user));
        // the provider's following-minus-mutual join gives the same four
        Cursor join = context.getContentResolver().query(Uri.withAppendedPath(StatisticsContract.baseUri, "joinNotFollowingBack"),
                null, null, new String[]{"1001"}, null);
        assertEquals(4, join.getCount());
        join.close();

        secondSyncWithNewAndLost();
        // Drawer ids 6 and 7 list the new and the lost followers from the second sync.
        assertEquals(Arrays.asList("farid.ghasemi"), open(6, user));
        assertEquals(Arrays.asList("omid.nouri"), open(7, user));
    }

    @Test
    public void followFromFans() throws Exception {
        open(4, R.id.recycler_item_phoneNumber);
        tapAndRunService("arash.hosseini");
        assertTrue(standIn.follows("1001", "2009"));
        assertEquals("فالو شد", buttonAfterReload("arash.hosseini", "فالو شد"));
        // The statistics row Home shows: Sara follows one more, her followers stay, the fan became mutual.
        Cursor statistics = context.getContentResolver().query(StatisticsContract.Statistics.contentUri, null, null, null, null);
        statistics.moveToLast();
        // Following goes 10 to 11 and followers stay at 13, while fans drop from 7 to 6 and mutual
        // rise from 6 to 7.
        assertEquals("11 13 6 7", statistics.getInt(statistics.getColumnIndex("following_count")) + " "
                + statistics.getInt(statistics.getColumnIndex("followers_count")) + " "
                + statistics.getInt(statistics.getColumnIndex("fans_count")) + " "
                + statistics.getInt(statistics.getColumnIndex("mutual_count")));
        statistics.close();
    }

    @Test
    public void followFromNewFollowersMakesThemMutual() throws Exception {
        secondSyncWithNewAndLost();
        open(6, R.id.recycler_item_phoneNumber);
        tapAndRunService("farid.ghasemi");
        assertTrue(open(5, R.id.recycler_item_phoneNumber).contains("farid.ghasemi"));
    }

    @Test
    public void unfollowFromNotFollowingBack() throws Exception {
        // This extra row under another account lets the check below prove the unfollow changed
        // only owner 1001's row.
        StandInAccount.otherAccountsRow(context, StatisticsContract.NotFollowingBack.contentUri, "notfollowing", "coffee.house.tehran", "2013");
        open(3, R.id.recycler_item_phoneNumber);
        tapAndRunService("coffee.house.tehran");
        assertFalse(standIn.follows("1001", "2013"));
        assertEquals("آنفالو شد", buttonAfterReload("coffee.house.tehran", "آنفالو شد"));
        // another account's row for the same user keeps its state
        Cursor others = context.getContentResolver().query(StatisticsContract.NotFollowingBack.contentUri, null, "owener_id=1002 AND state='y'", null, null);
        assertEquals(1, others.getCount());
        others.close();
    }

    @Test
    public void unfollowFromMutualMakesThemAFan() throws Exception {
        open(5, R.id.recycler_item_phoneNumber);
        tapAndRunService("ali.karimi");
        assertTrue(open(4, R.id.recycler_item_phoneNumber).contains("ali.karimi"));
    }

    @Test
    public void whitelistAddThenRemove() throws Exception {
        open(3, R.id.recycler_item_phoneNumber);
        // Tapping the row's card opens the bottom sheet tagged "sheet", whose button adds the user
        // to the whitelist.
        row("daily.photos", R.id.recycler_item_phoneNumber).findViewById(R.id.item_nonFollowers_CARDVIEW).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        WhiteListFragment sheet = (WhiteListFragment) activity.getSupportFragmentManager().findFragmentByTag("sheet");
        sheet.getView().findViewById(R.id.whitelist_addToWhiteList).performClick();
        // A whitelisted user drops out of the not-following-back list once the list reloads.
        waitFor(() -> !shown(R.id.recycler_item_phoneNumber).contains("daily.photos"));
        assertEquals(Arrays.asList("coffee.house.tehran", "farid.ghasemi", "travel.iran"), shown(R.id.recycler_item_phoneNumber));

        // Drawer id 8 is the whitelist, whose rows show the name in recycle_item_personName.
        assertEquals(Arrays.asList("daily.photos"), open(8, R.id.recycle_item_personName));
        // On a whitelist row, btn_unfollow removes the entry, which empties the list and shows
        // emptyText.
        row("daily.photos", R.id.recycle_item_personName).findViewById(R.id.btn_unfollow).performClick();
        waitFor(() -> list().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());
        // an entry added while the empty whitelist is shown brings the list back
        ContentValues entry = new ContentValues();
        entry.put("userID", "2001");
        entry.put("userNAME", "ali.karimi");
        entry.put("fullName", "");
        entry.put("profilePic", "");
        entry.put("owener_id", "1001");
        context.getContentResolver().insert(StatisticsContract.WhiteList.contentUri, entry);
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("ali.karimi"), shown(R.id.recycle_item_personName));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyText).getVisibility());
        // After removal, the user is back in the not-following-back list.
        assertEquals(Arrays.asList("coffee.house.tehran", "daily.photos", "farid.ghasemi", "travel.iran"),
                open(3, R.id.recycler_item_phoneNumber));
    }

    @Test
    public void longPressOnPictureOpensTheProfile() throws Exception {
        open(4, R.id.recycler_item_phoneNumber);
        row("babak.jafari", R.id.recycler_item_phoneNumber).findViewById(R.id.recycle_item_profilepic).performLongClick();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://instagram.com/_u/babak.jafari", started.getDataString());
    }

    @Test
    public void pastTheHourlyLimitTheDialogShowsAndNothingIsSent() throws Exception {
        // 100 unfollows counted from now fill the hourly quota before the tap.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("UFCount", 100)
                .putLong("UFfirstOperationTime", System.currentTimeMillis()).commit();
        open(3, R.id.recycler_item_phoneNumber);
        buttonOf("travel.iran").performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("msg");
        assertTrue(dialog.getArguments().getString("msg").startsWith("شما به پایان محدودیت 100 آنفالو در هر ساعت رسیده اید."));
        // No service is started, the follow in standIn stays, and the button keeps its text.
        assertNull(shadowOf(context).getNextStartedService());
        assertTrue(standIn.follows("1001", "2015"));
        assertEquals("آنفالو", buttonOf("travel.iran").getText().toString());
    }

    @Test
    public void offlineShowsAToastAndUsesNoQuota() throws Exception {
        open(4, R.id.recycler_item_phoneNumber);
        // The network is cut after the list has loaded, so only the tap sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        buttonOf("leila.moradi").performClick();
        assertEquals(context.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(context).getNextStartedService());
        // A tap made while offline must not add to the follow counter.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getLong("FCount", 0));
        assertTrue(buttonOf("leila.moradi").isEnabled());
    }

    @Test
    public void blockedPutsTheRowBackAndShowsTheBlockedDialog() throws Exception {
        // While blocked, the unfollow does not reach standIn: the follow stays, the row's button
        // returns to its first text and the "blocked" dialog shows.
        standIn.setBlocked(true);
        open(5, R.id.recycler_item_phoneNumber);
        tapAndRunService("mina.rahimi");
        assertTrue(standIn.follows("1001", "2002"));
        assertEquals("آنفالو", buttonAfterReload("mina.rahimi", "آنفالو"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("blocked") instanceof BlockedDialogFragment);
    }

    @Test
    public void aShownListReloadsWhenTheSyncEnds() throws Exception {
        open(4, R.id.recycler_item_phoneNumber);
        // Fan 2010 stops following, so after the reload the list has six names, one fewer than the
        // seven shown at first.
        standIn.setFollows("2010", "1001", false);
        doSyncViaService.start(context);
        Intent started = shadowOf(context).getNextStartedService();
        // The recorded sync service is built and sent one start command; the shown list must
        // reload on its own when that sync ends.
        Robolectric.buildIntentService(doSyncViaService.class, started).create().startCommand(0, 1);
        List<String> expected = Arrays.asList("arash.hosseini", "babak.jafari", "hamed.rostami", "leila.moradi",
                "shirin.tehrani", "yasmin.farahani");
        waitFor(() -> list().getVisibility() == View.VISIBLE && expected.equals(shown(R.id.recycler_item_phoneNumber)));
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(expected, shown(R.id.recycler_item_phoneNumber));
    }
}
