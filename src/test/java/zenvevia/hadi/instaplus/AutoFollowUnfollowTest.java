/*
 * Drives the auto follow/unfollow header of MainActivity under Robolectric. setUp logs an account
 * in on standIn, runs FollowersSync on its own thread to fill the provider's tables, binds
 * autoTask and builds the activity. Each test opens a drawer screen with open and starts a run
 * from the header's button. It then moves the worker past its sleeps with run, awaitPause or
 * skipPausesUntilDone, and reads the header text and provider rows. Those helpers find the sleeps
 * by reading live stack traces through sleepsIn. The main looper advances only through idle,
 * because the choreographer is paused.
 */
package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import instagram.standin.InstagramStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenvevia.hadi.instaplus.data.StatisticsContract;
import zenvevia.hadi.instaplus.sync.FollowersSync;

/**
 * The auto follow/unfollow headers on the Not-following-back and Fans screens, run by the bound
 * autoTask against the Instagram stand-in. The 2-second pause is the worker's own Thread.sleep,
 * whose InterruptedException the worker catches and goes on: the tests interrupt the worker only
 * while it sleeps there (and the sync's page pause the same way), so the pause stays as it is.
 * Robolectric's clock does not reach Thread.sleep.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoFollowUnfollowTest {
    /**
     * Text the header must show after the stop button ends a run; both rounds of the stop test
     * compare against it.
     */
    private static final String STOPPED = "عملیات متوقف شد...";

    /**
     * The Robolectric application, reused for resolver queries, preferences and the connectivity
     * service.
     */
    private Context context;
    /**
     * Started fresh in every setUp and stopped in tearDown, so no follow-graph change leaks
     * between tests.
     */
    private InstagramStandIn standIn;
    /**
     * Built once per test; every open call switches screens on this same instance.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // standIn is started before login and sync, since both of them talk to it.
        standIn = StandInAccount.start(context);
        StandInAccount.loginSara(context);
        // The tables are filled before the activity is built, so the first screen opened reads
        // synced rows.
        sync();
        StandInAccount.bindAutoTask((Application) context);
        // The ads banner's animations chain forever; frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // setup() moves the activity through create, start and resume; idle then drains what those
        // steps posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void autoUnfollowUnfollowsEveryNotFollowingBackRow() throws Exception {
        // The four rows still at state "y" for owner 1001 before the run; the loop after the run
        // checks each of them against standIn.
        List<String> ids = ids(StatisticsContract.NotFollowingBack.contentUri, "y");
        assertEquals(4, ids.size());
        // Adds a row with the first id under another account; the count on owener_id=1002 below
        // expects that row to stay at state 'y' after the run.
        StandInAccount.otherAccountsRow(context, StatisticsContract.NotFollowingBack.contentUri, "notfollowing", "", ids.get(0));
        // Drawer id 3 is the not-following-back screen, whose header unfollows.
        View header = open(3);
        List<String> texts = run(header);
        // The text captured at the third pause names position 3 of 4; texts.toString() is the
        // failure message, so every captured text shows if this one is missing.
        assertTrue(texts.toString(), texts.contains("در حال آنفالوی نفر 3ام از 4 ..."));
        assertEquals("عملیات با موفقیت انجام شد.", text(header));
        for (String id : ids) {
            assertFalse(id, standIn.follows("1001", id));
        }
        // The rows are not deleted: all four are now at state "n".
        assertEquals(4, ids(StatisticsContract.NotFollowingBack.contentUri, "n").size());
        assertEquals(1, count(StatisticsContract.NotFollowingBack.contentUri, "owener_id=1002 AND state='y'"));
    }

    @Test
    public void autoFollowFollowsEveryFan() throws Exception {
        // leila.moradi leaves and comes back: a new follower as well as a fan.
        standIn.setFollows("2006", "1001", false);
        sync();
        standIn.setFollows("2006", "1001", true);
        sync();
        assertEquals(Arrays.asList("2006"), ids(StatisticsContract.NewFollowers.contentUri, "y"));
        List<String> ids = ids(StatisticsContract.Fans.contentUri, "y");
        assertEquals(7, ids.size());
        // Drawer id 4 is the fans screen, whose header follows.
        View header = open(4);
        run(header);
        assertEquals("عملیات با موفقیت پایان یافت.", text(header));
        for (String id : ids) {
            assertTrue(id, standIn.follows("1001", id));
        }
        assertEquals(7, ids(StatisticsContract.Fans.contentUri, "n").size());
        // The followed fans join the owner's following and mutual lists; the new follower is followed.
        assertEquals(17, count(StatisticsContract.Following.contentUri, "owener_id=1001"));
        // The six mutual users from before, plus the seven fans who are now followed back.
        assertEquals(6 + 7, count(StatisticsContract.Mutual.contentUri, "owener_id=1001"));
        assertEquals(Arrays.asList("2006"), ids(StatisticsContract.NewFollowers.contentUri, "n"));
        Cursor stats = context.getContentResolver().query(StatisticsContract.Statistics.contentUri, null, null, null, null);
        // The last statistics row is read as the one holding the counts after the run.
        stats.moveToLast();
        // The 13 followers are the 6 mutual users plus the 7 fans; following the fans leaves this
        // number as it was.
        assertEquals(13, stats.getInt(stats.getColumnIndex("followers_count")));
        assertEquals(17, stats.getInt(stats.getColumnIndex("following_count")));
        stats.close();
    }

    @Test
    public void stopEndsTheRunAndTheNextRunCanBeStoppedToo() throws Exception {
        View header = open(3);
        // Two rounds check that a stopped header can be started and stopped again.
        for (int round = 0; round < 2; round++) {
            header.findViewById(R.id.autoUnfollow).performClick();
            // The click is made only once the worker sleeps in autoTask's pause, so the stop lands
            // in the middle of a run.
            Thread worker = awaitPause();
            Button stop = header.findViewById(R.id.stop_autoFollowAndUnfollow);
            assertTrue(stop.isEnabled());
            stop.performClick();
            // After the stop the worker may still be in a sleep; its pauses are cut so it can end,
            // and the looper is then drained so the stopped text reaches the header.
            skipPausesUntilDone(worker);
            idle();
            assertEquals(STOPPED, text(header));
        }
        // Each round got through part of the list before stopping: 2 of the 4 rows remain at state
        // "y".
        assertEquals(2, ids(StatisticsContract.NotFollowingBack.contentUri, "y").size());
    }

    @Test
    public void aScreenOpenedAgainDuringTheRunShowsItsEnd() throws Exception {
        // The run starts on screen 3; while the worker is paused, the test opens screen 4 and then
        // screen 3 again.
        open(3).findViewById(R.id.autoUnfollow).performClick();
        Thread worker = awaitPause();
        open(4);
        // This is the header of the reopened screen, not the one whose button started the run; it
        // must still receive the end text.
        View header = open(3);
        skipPausesUntilDone(worker);
        idle();
        assertEquals("عملیات با موفقیت انجام شد.", text(header));
    }

    @Test
    public void emptyListEndsWithTheEmptyText() throws Exception {
        // A null selection sets every NotFollowingBack row, for every owner, to "n".
        ContentValues done = new ContentValues();
        done.put("state", "n");
        context.getContentResolver().update(StatisticsContract.NotFollowingBack.contentUri, done, null, null);
        View header = open(3);
        run(header);
        assertEquals("لیست خالی است :)", text(header));
        // The header ends with the empty text, and autoTask's running flag is down again.
        assertFalse(autoTask.running);
    }

    @Test
    public void hourlyLimitEndsTheRunAndShowsTheLimitMessage() throws Exception {
        // Preloads the hourly quota: 100 unfollows counted from now, so the run hits the limit at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("UFfirstOperationTime", System.currentTimeMillis()).putLong("UFCount", 100).commit();
        View header = open(3);
        run(header);
        assertEquals("محدودیت ساعتی!!!", text(header));
        // The limit message is shown in the dialog fragment tagged "message".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
        TextView message = dialog.getDialog().findViewById(R.id.TextView_messageDialog);
        assertTrue(message.getText().toString().startsWith("شما به پایان محدودیت 100 آنفالو در هر ساعت رسیده اید."));
        assertEquals(4, ids(StatisticsContract.NotFollowingBack.contentUri, "y").size());
    }

    @Test
    public void standInErrorEndsTheRunWithTheErrorText() throws Exception {
        // With unfollow requests refused, the run ends on the error text, and all four rows keep
        // state "y".
        standIn.refusePath("friendships/destroy");
        View header = open(3);
        run(header);
        assertEquals("خطا! عملیات با مشکل مواجه شد...", text(header));
        assertEquals(4, ids(StatisticsContract.NotFollowingBack.contentUri, "y").size());
    }

    @Test
    public void noNetworkEndsTheRunWithTheConnectionText() throws Exception {
        // A null active network makes the app see no connection before any request is sent.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View header = open(3);
        run(header);
        assertEquals("خطای ارتباط...", text(header));
        assertEquals(context.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ids(StatisticsContract.NotFollowingBack.contentUri, "y").size());
    }

    /** Fills the tables as the app's sync does, off the main thread. */
    private void sync() throws InterruptedException {
        // The sync runs on a plain thread as the app would run it, and skipPausesUntilDone joins
        // it.
        Thread sync = new Thread(() -> new FollowersSync(context).runSync(false, 1));
        sync.start();
        // The sync sleeps between pages; those sleeps are interrupted so the join does not wait
        // them out.
        skipPausesUntilDone(sync);
    }

    /** Opens a screen from the drawer and returns its auto follow/unfollow header. */
    private View open(int drawerId) {
        activity.open(drawerId);
        idle();
        // The header is looked up through the activity, so it belongs to the screen just opened.
        return activity.findViewById(R.id.header_auto_follow_unfollow);
    }

    /**
     * Taps the header's start button and lets the worker run to its end; at each pause the main
     * looper catches up and the header's text is kept. Returns those texts.
     */
    private List<String> run(View header) throws Exception {
        // Snapshot of the threads alive before the click, so that only threads created by the
        // click are followed.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        header.findViewById(R.id.autoUnfollow).performClick();
        List<String> texts = new ArrayList<>();
        // For each new default-named thread, the loop polls with join(10) until that thread dies
        // or its own 30-second deadline passes.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            long deadline = System.currentTimeMillis() + 30000;
            while (!before.contains(thread) && thread.getName().startsWith("Thread-") && thread.isAlive()
                    && System.currentTimeMillis() < deadline) {
                // At each autoTask pause the looper is drained first, so the header shows what the
                // worker posted; the text is kept, then the interrupt ends the sleep early.
                if (sleepsIn(thread, "zenvevia.hadi.instaplus.autoTask")) {
                    idle();
                    texts.add(text(header));
                    thread.interrupt();
                }
                thread.join(10);
            }
        }
        // A last drain delivers the text the worker posts when it ends.
        idle();
        return texts;
    }

    /** Waits until the task's worker sleeps in its pause and returns it. */
    private Thread awaitPause() throws InterruptedException {
        // The search is retried every 10 ms for up to 10 seconds; if no worker is found sleeping
        // in autoTask by then, an AssertionError is raised.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (sleepsIn(thread, "zenvevia.hadi.instaplus.autoTask")) {
                    return thread;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the task never paused");
    }

    /** Joins the thread, cutting each pause the app's code sleeps in short. */
    private static void skipPausesUntilDone(Thread thread) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (thread.isAlive() && System.currentTimeMillis() < deadline) {
            // The prefix matches any class of the app package, so both autoTask's pause and the
            // sync's page pause are cut.
            if (sleepsIn(thread, "zenvevia.hadi.instaplus.")) {
                thread.interrupt();
            }
            thread.join(10);
        }
        // Fails if the thread is still alive after the 30-second deadline.
        assertFalse("still running", thread.isAlive());
    }

    private static boolean sleepsIn(Thread thread, String caller) {
        StackTraceElement[] stack = thread.getStackTrace();
        // The loop stops one frame short because it reads frame i+1, the caller of the first
        // Thread.sleep frame; a stack with no sleep frame gives false.
        for (int i = 0; i < stack.length - 1; i++) {
            if (stack[i].getClassName().equals("java.lang.Thread") && stack[i].getMethodName().equals("sleep")) {
                return stack[i + 1].getClassName().startsWith(caller);
            }
        }
        return false;
    }

    /** Lets the main looper catch up; the clock moves a frame on so the drawing barrier lifts. */
    private static void idle() {
        // Advances the paused clock 100 ms while draining, enough for a frame to run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static String text(View header) {
        // The header's description view is where every status and progress text in these tests is
        // read.
        return ((TextView) header.findViewById(R.id.fragment_description)).getText().toString();
    }

    private List<String> ids(Uri uri, String state) {
        List<String> ids = new ArrayList<>();
        // The owner is fixed at 1001 and the state is bound as an argument; ids come back in the
        // provider's order.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"id"}, "state=? AND owener_id=1001", new String[]{state}, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    private int count(Uri uri, String selection) {
        // A null projection and no sort order are used; only the number of matching rows matters
        // here.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
