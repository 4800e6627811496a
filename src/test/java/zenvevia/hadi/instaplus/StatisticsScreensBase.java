package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import instagram.standin.InstagramStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import zenvevia.hadi.instaplus.sync.FollowersSync;
import zenvevia.hadi.instaplus.sync.statisticsService;

/** Test helper: sara.demo logged in on the stand-in, her followers synced, MainActivity running. */
public abstract class StatisticsScreensBase {

    Application app;
    InstagramStandIn standIn;
    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The ads view loops its animations for ever: frames only run when the clock moves.
        ShadowChoreographer.setPaused(true);
        standIn = StandInAccount.start(app);
        StandInAccount.loginSara(app);
        // A failed sync stops the test here rather than leaving the screens with no followers.
        assertTrue(new FollowersSync(app).runSync(false, 1));
        // A created statisticsService provides the binder that any bind to its class receives.
        bindable(statisticsService.class, Robolectric.buildService(statisticsService.class).create().get().onBind(null));
        StandInAccount.bindAutoTask(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private void bindable(Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    /** Runs the drawer item and gives the screen's view. */
    View open(int drawerId) {
        activity.open(drawerId);
        // settle runs before the container is read, so the new screen's fragment and its loaders
        // are in place.
        settle();
        return current().getView();
    }

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Taps the screen's first-update button and waits for the update to end. */
    void update(View screen) {
        screen.findViewById(R.id.updateStatisticsButton).performClick();
        // statisticsService.running is a static flag; the wait ends once it is false, or fails
        // after 20 s.
        waitFor(() -> !statisticsService.running);
        settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows, laid out in full. */
    static List<View> rows(View screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // An exact 20000 px height lets RecyclerView lay out every row at once, e.g. 40 rows of
        // 300 px; rows beyond that height are not created and are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of each row, joined with " | ". */
    static List<String> rowTexts(View screen, int listId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(screen, listId))
            texts.add(texts(row));
        return texts;
    }

    /**
     * A TextView gives its text even if empty; groups join their non-empty child texts with " | ",
     * so a row holding ali, an empty text and 12 gives "ali | 12". Visibility is not checked.
     */
    static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty())
                    all.append(all.length() > 0 ? " | " : "").append(text);
            }
        return all.toString();
    }

    /** Lets loaders, bindings and posted work finish. */
    static void settle() {
        // Ten rounds of 50 ms looper time and 20 ms real sleep: 500 ms of clock for timers and
        // about 200 ms for other threads to post.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // Settles between checks; the final assert rechecks, so a condition met on the last round
        // still passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            settle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
