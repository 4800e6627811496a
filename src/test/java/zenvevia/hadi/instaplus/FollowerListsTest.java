package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

import zenvevia.hadi.instaplus.sync.FollowersSync;

/** The six follower-list screens opened from MainActivity's drawer after the app's sync against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FollowerListsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private InstagramStandIn standIn;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = StandInAccount.start(context);
        StandInAccount.loginSara(context);
        long t0 = System.currentTimeMillis();
        sync();
        System.err.println("TIMING sync " + (System.currentTimeMillis() - t0));
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, autoTask.class),
                Robolectric.setupService(autoTask.class).onBind(null));
        // MainActivity's ad banner animates without end: frames run only as waitFor moves the clock.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.err.println("TIMING activity " + (System.currentTimeMillis() - t0));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Runs the app's follower sync off the main thread, cutting short its pauses between pages. */
    private void sync() throws Exception {
        Thread thread = new Thread(() -> new FollowersSync(context).runSync(false, 1));
        thread.start();
        while (thread.isAlive()) {
            StackTraceElement[] stack = thread.getStackTrace();
            if (stack.length > 1 && stack[0].getMethodName().equals("sleep") && stack[1].getClassName().equals(FollowersSync.class.getName()))
                thread.interrupt();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private RecyclerView list() {
        androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return shown.getView().findViewById(shown instanceof WhiteListFragment2 ? R.id.fragment_white_list_recycler_view : R.id.recyclerView);
    }

    /** Opens a drawer entry and returns the user names its list shows (the bold line of each row). */
    private List<String> open(int id, int nameView) throws Exception {
        Object before = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        activity.open(id);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != before
                && list().getAdapter().getItemCount() > 0);
        return shown(nameView);
    }

    private List<String> shown(int nameView) {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(nameView)).getText().toString());
        names.sort(null);
        return names;
    }

    private View row(String username, int nameView) {
        shown(nameView);
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(nameView)).getText().toString().equals(username))
                return list.getChildAt(i);
        throw new AssertionError(username + " not shown");
    }

    @Test
    public void listsShowTheSyncedGraph() throws Exception {
        int user = R.id.recycler_item_phoneNumber;
        assertEquals(Arrays.asList("coffee.house.tehran", "daily.photos", "farid.ghasemi", "travel.iran"), open(3, user));
        assertEquals(Arrays.asList("arash.hosseini", "babak.jafari", "hamed.rostami", "leila.moradi", "parisa.amini",
                "shirin.tehrani", "yasmin.farahani"), open(4, user));
        assertEquals(Arrays.asList("ali.karimi", "kaveh.azadi", "mina.rahimi", "neda.sadeghi", "omid.nouri", "reza.demo"),
                open(5, user));

        standIn.setFollows("2015", "1001", true);
        standIn.setFollows("2003", "1001", false);
        sync();
        assertEquals(Arrays.asList("travel.iran"), open(6, user));
        assertEquals(Arrays.asList("omid.nouri"), open(7, user));
    }
}
