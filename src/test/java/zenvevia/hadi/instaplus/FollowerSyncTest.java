package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.FileOutputStream;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.SyncAdapter;
import zenvevia.hadi.instaplus.sync.doSyncViaService;

/**
 * Follower sync against the Instagram stand-in (sara.demo: 13 followers, 10 following, 6 of them
 * mutual) through Home's refresh button (doSyncViaService) and the sync adapter, and Home showing
 * the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = FollowerSyncTest.ShadowSyncPending.class)
public class FollowerSyncTest {

    /**
     * Authority passed to every onPerformSync call and used for the framework lookups of automatic
     * sync and of requested syncs. It has to match what the retry requests, or getStatus finds no
     * request for it.
     */
    private static final String AUTHORITY = "com.example.instaplus";

    private Application app;
    private InstagramStandIn standIn;
    private ActivityController<MainActivity> main;
    /**
     * Every general broadcast in arrival order, recorded as its code, or as "1400:<progress>" for
     * progress broadcasts. setUp never clears it, but JUnit builds a new test instance for each
     * test method.
     */
    private final List<String> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a code extra is recorded as 0.
            int code = intent.getIntExtra("code", 0);
            received.add(code == 1400 ? "1400:" + intent.getIntExtra("progress", 0) : String.valueOf(code));
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = StandInAccount.start(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("zenvevia.hadi.instaplus.action.generalBroadcast"));
    }

    @After
    public void tearDown() {
        // Unregisters first so broadcasts sent while the activity is torn down are not recorded.
        // An activity exists only in tests that called openMain.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        if (main != null)
            main.pause().stop().destroy();
        standIn.stop();
    }

    @Test
    public void refreshOnHomeSyncsAndHomeShowsTheCounts() throws Exception {
        StandInAccount.loginSara(app);
        MainActivity activity = openMain();
        // The first-refresh button only asks for doSyncViaService to be started;
        // runStartedSyncService then runs it.
        activity.findViewById(R.id.refreshForFirstTime).performClick();
        runStartedSyncService();

        // Mutual means followers that are also followed: 6. Fans are the remaining 13 − 6 = 7
        // followers, and not following back is 10 − 6 = 4 followed accounts. A first sync has
        // nothing to compare with, so new and lost are both 0.
        assertEquals(13, count(StatisticsContract.Followers.contentUri));
        assertEquals(10, count(StatisticsContract.Following.contentUri));
        assertEquals(6, count(StatisticsContract.Mutual.contentUri));
        assertEquals(7, count(StatisticsContract.Fans.contentUri));
        assertEquals(4, count(StatisticsContract.NotFollowingBack.contentUri));
        assertEquals(0, count(StatisticsContract.NewFollowers.contentUri));
        assertEquals(0, count(StatisticsContract.LostFollowers.contentUri));
        // Followers come in pages of 5, 5, 3 and following in pages of 5, 5, giving cumulative
        // counts of 5, 10, 13, 18 and 23 users. Over the total of 23 these truncate to 21, 43, 56,
        // 78 and 100 (for example 5 × 100 / 23 = 21.7 → 21). -5 must be among the broadcasts too.
        assertEquals("13 10 0 0 0 7 6 4", lastStatistics());
        // progress is fetched users over the profile total of 23, in pages of 5
        assertTrue(received.toString(), received.containsAll(Arrays.asList("1400:21", "1400:43", "1400:56", "1400:78", "1400:100", "1400:-5")));

        // The counts reach the views through the main looper after the sync ends, so the first one
        // is awaited and the rest are read once it shows.
        await(() -> "13".equals(text(activity, R.id.home_textview_followersCount)));
        assertEquals("10", text(activity, R.id.home_textview_followingCount));
        assertEquals("6", text(activity, R.id.home_textview_mutualCount));
        assertEquals("7", text(activity, R.id.home_textview_fansCount));
        assertEquals("4", text(activity, R.id.home_textview_notFollowingCount));
        assertEquals("Sara Demo", text(activity, R.id.home_textview_fullName));
        // The failure message is the label's own text, so a mismatch shows what was displayed.
        assertTrue(text(activity, R.id.lastUpdateTextView), text(activity, R.id.lastUpdateTextView).contains("همین الان"));
        // Writes target/home.png. The bitmap is drawn in the class's native graphics mode at the
        // 360 × 640 dp size set in @Config.
        saveScreen(activity, "target/home.png");
        // Home's view was made anew when the sync ended: its receiver is registered once
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Reads LocalBroadcastManager's private map from each receiver to its registrations. A
        // list of two would deliver each broadcast to Home twice.
        java.lang.reflect.Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        assertEquals(1, ((Map<?, List<?>>) receivers.get(LocalBroadcastManager.getInstance(app))).get(home.syncReceiver).size());
    }

    @Test
    public void secondSyncFindsNewAndLostFollowers() throws Exception {
        StandInAccount.loginSara(app);
        // Here the service is started directly, not through Home's button, and no activity is
        // opened.
        doSyncViaService.start(app);
        runStartedSyncService();

        // Between the syncs, 2012 stops following 1001 and 2013 starts. Mutual goes from 6 to 7,
        // so 2013 is an account 1001 follows and 2012 was a fan. Followers stay at 13, fans drop
        // to 13 − 7 = 6 and not following back drops to 10 − 7 = 3, giving the statistics row
        // below.
        standIn.setFollows("2012", "1001", false);
        standIn.setFollows("2013", "1001", true);
        // Sara's fan arash.hosseini in another account's following list stays her fan
        StandInAccount.otherAccountsRow(app, StatisticsContract.Following.contentUri, "Username", "arash.hosseini", "2009");
        // The added Following row belongs to another owner. If it were counted for 1001, 2009
        // would become mutual and fans would fall to 5.
        runInBackground(() -> new SyncAdapter(app, true).onPerformSync(SyncAdapter.getSyncAccount(app), new Bundle(), AUTHORITY, null, new SyncResult()));

        // names returns only rows flagged as this sync's inserts, so each table holds just the one
        // change.
        assertEquals("[coffee.house.tehran]", names(StatisticsContract.NewFollowers.contentUri, "newFollowers"));
        assertEquals("[yasmin.farahani]", names(StatisticsContract.LostFollowers.contentUri, "lostFollowers"));
        assertEquals(7, count(StatisticsContract.Mutual.contentUri));
        assertEquals("13 10 0 1 1 6 7 3", lastStatistics());
        // Notification id 0: its second text line begins with the count of one new follower, and
        // its content intent opens MainActivity.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertTrue(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[1].toString().startsWith("1 فالور جدید"));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refusedPageKeepsTheDataAndTheRetrySyncRuns() throws Exception {
        StandInAccount.loginSara(app);
        // Fetched once so the request recorded by the retry can be looked up for the same account.
        Account account = SyncAdapter.getSyncAccount(app);
        // the day's background sync
        runInBackground(() -> new SyncAdapter(app, true).onPerformSync(account, new Bundle(), AUTHORITY, null, new SyncResult()));
        MainActivity activity = openMain();

        standIn.setFollows("2012", "1001", false);
        // Any request whose path contains /following/ is refused, so this refresh cannot complete
        // the following list.
        standIn.refusePath("/following/");
        // Cleared so the checks below see only this refresh's broadcasts.
        received.clear();
        activity.findViewById(R.id.refreshForFirstTime).performClick();
        runStartedSyncService();
        // The refused run still sends 110, which runStartedSyncService waits for, and also sends
        // 111. Followers stay at 13 and no second Statistics row is written, so the first sync's
        // data is left in place even though 2012 has left.
        assertTrue(received.contains("1400:111"));
        assertEquals(13, count(StatisticsContract.Followers.contentUri));
        assertEquals(1, count(StatisticsContract.Statistics.contentUri));

        // the snackbar's retry asks the framework for a sync; run it as the framework would, on a
        // day whose background sync has already run
        standIn.clearRefusals();
        // Refusals were cleared just before this click, so the requested sync can fetch both
        // lists.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Exactly one request is recorded for this account and authority. Its extras are passed on
        // unchanged, as the framework would pass them.
        ShadowContentResolver.Status requested = ShadowContentResolver.getStatus(account, AUTHORITY);
        assertEquals(1, requested.syncRequests);
        runInBackground(() -> new SyncAdapter(app, true).onPerformSync(account, requested.syncExtras, AUTHORITY, null, new SyncResult()));
        // With 2012 gone, the retry stores 12 followers and adds a second Statistics row.
        assertEquals(12, count(StatisticsContract.Followers.contentUri));
        assertEquals(2, count(StatisticsContract.Statistics.contentUri));
    }

    @Test
    public void tooFewUsersFetchedGives1760AndAMessage() throws Exception {
        StandInAccount.loginSara(app);
        MainActivity activity = openMain();
        activity.findViewById(R.id.refreshForFirstTime).performClick();
        // Started but not awaited, so the follower list can be changed while the sync runs.
        startSyncService();
        // after the first page of followers, eight of the 13 followers leave: the rest of the
        // list is shorter than the profile's count said
        await(() -> count(StatisticsContract.TempFollowers.contentUri) >= 5);
        // Ids 2005 to 2012: eight followers leave once five temporary rows show that the first
        // page of 5 is stored.
        for (int id = 2005; id <= 2012; id++)
            standIn.setFollows(String.valueOf(id), "1001", false);
        // 1400:110 still arrives on this failing run; the checks below come after it.
        await(() -> received.contains("1400:110"));

        // 1760 is broadcast, and Followers and Statistics both stay empty, so the short list is
        // not saved. Home shows a MessageDialog under the tag "message".
        assertTrue(received.contains("1760"));
        assertEquals(0, count(StatisticsContract.Followers.contentUri));
        assertEquals(0, count(StatisticsContract.Statistics.contentUri));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("message") instanceof MessageDialog);
    }

    @Test
    public void syncWithoutAnAccountGives1700() throws Exception {
        // There is no login here. The adapter broadcasts 1700, and the absence of progress 100
        // shows fetching never completed.
        runInBackground(() -> new SyncAdapter(app, true).onPerformSync(SyncAdapter.getSyncAccount(app), new Bundle(), AUTHORITY, null, new SyncResult()));
        assertTrue(received.contains("1700"));
        assertFalse(received.contains("1400:100"));
    }

    @Test
    public void introSetsUpTheSyncAccount() {
        // Setting up the intro activity alone must leave exactly one account of the app's sync
        // type, with automatic sync on for AUTHORITY.
        Robolectric.buildActivity(intro.class).setup();
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.sync_account_type));
        assertEquals(1, accounts.length);
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], AUTHORITY));
    }

    /** Robolectric's ContentResolver lacks isSyncPending (the retry asks it); no sync waits here. */
    @Implements(ContentResolver.class)
    public static class ShadowSyncPending extends ShadowContentResolver {
        @Implementation
        protected static boolean isSyncPending(Account account, String authority) {
            // Answering false lets the retry go on to request the sync that
            // refusedPageKeepsTheDataAndTheRetrySyncRuns then finds in ShadowContentResolver's
            // status.
            return false;
        }
    }

    /**
     * MainActivity as after login, with autoTask's binder answering its bind as on a device. The ads
     * view chains its text animations for ever, so frames wait for the clock.
     */
    private MainActivity openMain() {
        // Set before the activity is built so idleMainLooper below can return; frames then advance
        // only with await's clock steps.
        ShadowChoreographer.setPaused(true);
        // Registered before setup, since MainActivity binds autoTask while it is created.
        StandInAccount.bindAutoTask(app);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs everything setup posted to the main looper before the activity is returned.
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** Runs the service Home's refresh button started, as the system does, until it has finished. */
    private void runStartedSyncService() throws InterruptedException {
        startSyncService();
        // 1400:110 is the broadcast this class treats as the end of a sync.
        await(() -> received.contains("1400:110"));
    }

    /** Starts the doSyncViaService that was asked for (MainActivity's bind of autoTask is listed too). */
    private void startSyncService() {
        // Started intents are consumed in order, discarding those for other components, such as
        // autoTask's. create() builds the IntentService with its worker thread, and onStartCommand
        // with start id 1 only queues the intent there and returns, so the caller still has to
        // wait.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!doSyncViaService.class.getName().equals(started.getComponent().getClassName()));
        // onStartCommand hands the intent to the service's worker thread, as on a device
        Robolectric.buildIntentService(doSyncViaService.class, started).create().get().onStartCommand(started, 0, 1);
    }

    /** Runs a sync on its own thread, as the sync framework does, until it has finished. */
    private void runInBackground(Runnable sync) throws InterruptedException {
        // The test thread drives the main looper that delivers the sync's broadcasts, so running
        // the sync on it would block them. A separate thread lets await keep the looper moving.
        Thread thread = new Thread(sync);
        thread.start();
        await(() -> !thread.isAlive());
    }

    /** Waits, letting the main looper deliver broadcasts and loader results and draw frames. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // 30 seconds of wall time; a timeout fails with the broadcasts seen so far.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                fail("timed out; broadcasts: " + received);
            // Each round wakes sleeping page waits, gives background threads 20 ms of real time,
            // then moves the main looper's clock on 20 ms so due broadcasts, loader results and
            // frames run.
            skipPauseBetweenPages();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // One more step after success lets work posted by the last broadcast, such as view
        // updates, run before the caller checks.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** FollowersSync waits a random 0-6 s after each page; wakes it so the tests do not wait. */
    private static void skipPauseBetweenPages() {
        // Thread.getAllStackTraces gives every live thread's stack, innermost frame first at index
        // 0.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = entry.getValue();
            // Only a sleep called directly from FollowersSync matches, so await's own Thread.sleep
            // is never interrupted. The interrupt makes that sleep throw InterruptedException and
            // end early.
            if (stack.length > 1 && stack[0].getMethodName().equals("sleep")
                    && stack[1].getClassName().equals(FollowersSync.class.getName()))
                entry.getKey().interrupt();
        }
    }

    private int count(Uri uri) {
        // Only rows owned by 1001 (column owener_id) are counted, so rows added for other owners
        // are left out. The cursor is closed by try-with-resources.
        try (Cursor cursor = app.getContentResolver().query(uri, null, "owener_id=?", new String[]{"1001"}, null)) {
            return cursor.getCount();
        }
    }

    private String names(Uri uri, String column) {
        List<String> names = new ArrayList<>();
        // Returns the flagged rows' values in cursor order, printed as a list such as [name], or
        // [] when there are none.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{column}, "owener_id=? AND isThisNewInsert='y'", new String[]{"1001"}, null)) {
            while (cursor.moveToNext())
                names.add(cursor.getString(0));
        }
        return names.toString();
    }

    /** followers, following, blocked, new, lost, fans, mutual and not following back of the latest row. */
    private String lastStatistics() {
        // Sorted by date so moveToLast gives the newest row; the assertion fails if 1001 has no
        // Statistics row. Columns are read as strings, so the row prints as "13 10 0 0 0 7 6 4".
        try (Cursor cursor = app.getContentResolver().query(StatisticsContract.Statistics.contentUri,
                new String[]{"followers_count", "following_count", "blockCount", "newFollowers_count", "lostFollowers_count", "fans_count", "mutual_count", "notFollowing"},
                "owener_id=?", new String[]{"1001"}, "date")) {
            assertTrue(cursor.moveToLast());
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < cursor.getColumnCount(); i++)
                row.append(' ').append(cursor.getString(i));
            return row.toString();
        }
    }

    /** A picture of the screen, to look at. */
    private static void saveScreen(MainActivity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
