package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import instagram.standin.InstagramStandIn;
import store.update.check.StoreUpdateCheckService;
import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.data.cursor.UserCursor;
import zenvevia.hadi.instaplus.ui.activity.register;
import zenvevia.hadi.instaplus.ui.activity.twoFactorAuthActivity;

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

/** The start: intro, the login screen, the two-factor code screen and MainActivity's drawer header. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private Application app;
    private InstagramStandIn standIn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = StandInAccount.start(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, since @After always runs.
        standIn.stop();
    }

    /**
     * Three taps on the next button: without the ticked box, with the box but no active network,
     * and with both; only the last one starts register.
     */
    @Test
    public void introNeedsTheTickedBoxAndANetwork() {
        intro activity = Robolectric.buildActivity(intro.class).setup().get();
        View next = activity.findViewById(R.id.Button_goToNext);
        next.performClick();
        assertEquals("ابتدا باید سیاست های حریم شخصی را تایید کنید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.privacyCheckBox.setChecked(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back for the third tap; a null active
        // network gives the offline toast.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        next.performClick();
        assertEquals("لطفاابتدا دستگاه خود را به اینترنت متصل کنید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        next.performClick();
        assertEquals(register.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The status text follows the store app: not installed, installed with no version set for this
     * app, a higher version code than the app's own, then the same one; the expected strings go
     * through TextShaper.reshape because the screen shows reshaped text.
     */
    @Test
    public void introShowsTheStoreUpdateCheck() throws Exception {
        assertEquals(TextShaper.reshape("به جهت نصب نبودن برنامه بازار بررسی بروز بودن برنامه انجام نشد"),
                Robolectric.buildActivity(intro.class).setup().get().statusText.getText().toString());

        PackageInfo storeApp = new PackageInfo();
        storeApp.packageName = "com.farsitel.bazaar";
        // Installing a package under the store's name is what moves intro past the not-installed
        // message.
        shadowOf(app.getPackageManager()).installPackage(storeApp);
        StoreUpdateCheckService store = Robolectric.setupService(StoreUpdateCheckService.class);
        // Any bind to the store's update intent gets the binder of the StoreUpdateCheckService
        // built here, so setVersionCode below changes what intro reads.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage("com.farsitel.bazaar"),
                new ComponentName("com.farsitel.bazaar", "UpdateCheckService"), store.onBind(null));
        long own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;

        assertEquals(TextShaper.reshape("بررسی بروز بودن برنامه انجام نشد"), startIntro().statusText.getText().toString());

        // One above the installed versionCode, e.g. 7 against 6, counts as newer: the status
        // changes and the dialog tagged update is shown with update_text.
        store.setVersionCode(app.getPackageName(), own + 1);
        intro newer = startIntro();
        assertEquals(TextShaper.reshape("ورژن جدیدی برای برنامه موجود است."), newer.statusText.getText().toString());
        DialogFragment dialog = (DialogFragment) newer.getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains(app.getString(R.string.update_text)));

        // Equal codes count as up to date.
        store.setVersionCode(app.getPackageName(), own);
        assertEquals(TextShaper.reshape("برنامه به روز است :)"), startIntro().statusText.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        register activity = login("sara.demo", "wrong");
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("نام کاربری یا رمز عبور اشتباه است"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new LocalAccountManager(app).getActiveAccount());
    }

    @Test
    public void loginSavesTheAccountAndOpensMainActivity() throws Exception {
        register activity = login("sara.demo", "sara-pass-1");
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserCursor account = new LocalAccountManager(app).getActiveAccount();
        assertEquals("1001", account.getUserId());
        assertEquals("sara.demo", account.getUsername());
    }

    @Test
    public void twoFactorLoginTakesTheCode() throws Exception {
        register login = login("reza.demo", "reza-pass-2");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(twoFactorAuthActivity.class.getName(), next.getComponent().getClassName());
        // The account is saved as active before any code is entered; the code screen started
        // without one only shows an error.
        assertEquals("reza.demo", new LocalAccountManager(app).getActiveAccount().getDisplayName());

        // Built from the intent register started, so it carries whatever extras register put in
        // it.
        twoFactorAuthActivity activity = Robolectric.buildActivity(twoFactorAuthActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.code_textview)).setText("111111");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> texts(root).contains("کد وارد شده صحیح نمی باشد"));
        clickText(root, "تلاش مجدد");
        assertTrue(activity.findViewById(R.id.send).isShown());

        ((EditText) activity.findViewById(R.id.code_textview)).setText("246810");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserCursor account = new LocalAccountManager(app).getActiveAccount();
        assertEquals("1002", account.getUserId());
        assertEquals("reza.demo", account.getUsername());
    }

    @Test
    public void twoFactorWithoutAnAccountShowsTheErrorAndCloses() {
        // No intent extras and no saved account: the error appears right after the click, with no
        // waiting, and dismissing it finishes the activity.
        twoFactorAuthActivity activity = Robolectric.buildActivity(twoFactorAuthActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.code_textview)).setText("246810");
        activity.findViewById(R.id.send).performClick();
        clickText(activity.getWindow().getDecorView(), "باشه");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainActivityShowsTheActiveAccountInTheDrawerHeader() {
        StandInAccount.loginSara(app);
        MainActivity activity = startMain();
        String header = texts(activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header));
        assertTrue(header, header.contains("Sara Demo"));
        assertTrue(header, header.contains("sara.demo"));
    }

    @Test
    public void switchingAccountsIsRefusedWhileATaskRuns() {
        // Reza is saved first and sara.demo by loginSara after, so the later save is the active
        // account and reza sits in the header's small first slot.
        new LocalAccountManager(app).saveAccount("1002", "reza.demo", "", "Reza Demo", "https://standin.invalid/pics/1002.jpg");
        StandInAccount.loginSara(app);
        MainActivity activity = startMain();
        View other = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_small_first);
        // autoTask.running is static and shared by every test, so it is reset in finally even if
        // the click throws.
        autoTask.running = true;
        try {
            other.performClick();
        } finally {
            autoTask.running = false;
        }
        // The refusal toast is posted, so the looper is idled before it is read; the active
        // account stays 1001.
        ShadowLooper.idleMainLooper();
        assertEquals("انجام این عملیات قبل از پایان بروزرسانی یا عملیات کنونی ممکن نیست!", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", new LocalAccountManager(app).getActiveAccount().getUserId());

        // With no task running, the same click switches to 1002.
        other.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1002", new LocalAccountManager(app).getActiveAccount().getUserId());
    }

    /**
     * MainActivity as the login screens start it, with autoTask's binder answering its bind. The ads
     * view chains its text animations for ever; with frames run at once an idle would never end.
     * The drawer is opened, as the user does to see the header.
     */
    private MainActivity startMain() {
        ShadowChoreographer.setPaused(true);
        StandInAccount.bindAutoTask(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout)).openDrawer(GravityCompat.START);
        // A bounded clock advance of one second, instead of an idle, lets the drawer open and
        // posted work run while the paused frames cannot loop for ever.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Idles after setup so the update-check result reaches statusText before the caller reads it.
     */
    private intro startIntro() {
        intro activity = Robolectric.buildActivity(intro.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns right after the click; the login answer arrives later, so callers wait for its
     * result with waitFor.
     */
    private static register login(String username, String password) {
        register activity = Robolectric.buildActivity(register.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_editText_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_editText_password)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    /**
     * Checks first, then every 20 ms sleeps and idles the main looper so results posted from
     * background threads are delivered; fails with timed out after 10 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The texts of the visible TextViews under view, one a line. */
    private static String texts(View view) {
        // Null or hidden views give an empty string, so a missing or hidden subtree never matches.
        if (view == null || !view.isShown())
            return "";
        StringBuilder out = new StringBuilder();
        // Every TextView, buttons and edit boxes included, adds a line even when its text is
        // empty.
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /**
     * Clicks every visible TextView whose text equals text exactly, not only the first; other
     * views are searched only if they are groups.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
            view.performClick();
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                clickText(((ViewGroup) view).getChildAt(i), text);
    }
}
