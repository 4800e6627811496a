package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import instagram.standin.InstagramStandIn;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.ui.activity.register;

/** Account no longer valid (code 1700), and adding an account from the drawer header. */
@RunWith(RobolectricTestRunner.class)
public class AccountLossTest {
    private Application context;
    private InstagramStandIn standIn;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // View animations play only as views are drawn: the ads view cycles its texts without end,
        // which Robolectric's own animation runner would play within a single idle.
        ShadowView.setUseRealViewAnimations(true);
        standIn = StandInAccount.start(context);
        StandInAccount.loginSara(context);
        StandInAccount.bindAutoTask(context);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        drainStartedActivities();
        return activity;
    }

    private MainActivity startMainAndLoseAccount() {
        MainActivity activity = startMain();
        e.o.a.a.a(activity).a(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1700));
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("credential");
        dialog.getDialog().findViewById(R.id.button_relogin).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void drainStartedActivities() {
        while (shadowOf(context).getNextStartedActivity() != null) ;
    }

    @Test
    public void lostOnlyAccountResetsToIntro() {
        startMainAndLoseAccount();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(intro.class.getName(), started.getComponent().getClassName());
        assertNull(new LocalAccountManager(context).getActiveAccount());
    }

    @Test
    public void lostAccountSwitchesToTheOtherAndOpensLogin() {
        new LocalAccountManager(context).saveAccount("2002", "reza.demo", "session", "Reza", "http://pic/reza");
        MainActivity activity = startMainAndLoseAccount();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(register.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", new LocalAccountManager(context).getActiveAccount().getUserId());
        assertEquals(1001L, activity.accountHeader.b().getIdentifier());
    }

    @Test
    public void addAccountFromDrawerHeaderOpensLogin() {
        View list = startMain().findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        list.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "افزودن حساب", View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (item.getParent() != list)
            item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(register.class.getName(), started.getComponent().getClassName());
    }
}
