/*
 * Tests the drawer's dialog and store screens, the once-a-day limit dialog, the ads banner, the
 * loss of an account's session and adding an account, each on a MainActivity built by startMain.
 * Results are checked through the Intents that Robolectric records as started activities, through
 * fragments found by tag and through the default shared preferences. After each action, openDialog
 * and click drain the main looper, so dialog fragments and started intents are in place before any
 * assertion. The install helpers register fake activities so that implicit intents resolve only
 * where a test needs a target.
 */
package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import instagram.standin.InstagramStandIn;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowToast;

import zenvevia.hadi.instaplus.account.LocalAccountManager;
import zenvevia.hadi.instaplus.sync.SyncAdapter;
import zenvevia.hadi.instaplus.ui.activity.register;

/**
 * The drawer's remaining screens and dialogs, the once-a-day limit dialog, the ads view of the main
 * screen, account loss (code 1700) and adding an account from the drawer header.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * The Robolectric application; shadowOf(context) records every activity and service the app
     * starts.
     */
    private Application context;
    /**
     * Replaced inside startMainAndLoseAccount, so tearDown stops whichever instance is current.
     */
    private InstagramStandIn standIn;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // View animations play only as views are drawn: the ads view cycles its texts without end,
        // which Robolectric's own animation runner would play within a single idle.
        ShadowView.setUseRealViewAnimations(true);
        // standIn must be running before loginSara, which logs in through it.
        standIn = StandInAccount.start(context);
        StandInAccount.loginSara(context);
        StandInAccount.bindAutoTask(context);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private MainActivity startMain() {
        // The activity is not kept in a field: some tests build a second one to check what a fresh
        // start shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(context).getNextStartedActivity() != null) ;
        return activity;
    }

    private Dialog openDialog(MainActivity activity, int drawerId, String tag) {
        activity.open(drawerId);
        ShadowLooper.idleMainLooper();
        // The fragment is found by the tag passed in, and its Dialog must be showing already, or
        // the test fails.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Intent click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the next recorded started activity, or null when the tap started none.
        return shadowOf(context).getNextStartedActivity();
    }

    private void install(String packageName, IntentFilter filter) {
        // A component named packageName + ".Main" is added, so the package manager has an activity
        // to match the filter against.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        // Implicit intents passed to startActivity resolve only to activities whose filter has
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void installMailApp() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        // Matches the ACTION_SENDTO mailto intents that the mail buttons send.
        filter.addDataScheme("mailto");
        install("com.example.mail", filter);
    }

    private void installBrowser() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Both schemes are added, so http and https store pages both resolve to this browser.
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        install("com.example.browser", filter);
    }

    @Test
    public void aboutUsOpensProfileTwitterAndMail() {
        installMailApp();
        // Drawer id 24 opens the dialog tagged "about_us"; the mail app is installed first so the
        // mail intent has a target.
        Dialog dialog = openDialog(startMain(), 24, "about_us");

        assertEquals("http://instagram.com/example.developer", click(dialog, R.id.aboutUs_ourInstageramBTN).getDataString());
        assertEquals("https://twitter.com/ExampleDeveloper", click(dialog, R.id.aboutUs_ourTwitter).getDataString());
        Intent mailIntent = click(dialog, R.id.aboutUs_sendMailToDeveloper);
        assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
        assertEquals("developer@mail.example", mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The back button dismisses the dialog.
        click(dialog, R.id.backButton);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactUsMailCarriesMessageAndDeviceLines() {
        installMailApp();
        Dialog dialog = openDialog(startMain(), 23, "contact_us");
        ((EditText) dialog.findViewById(R.id.messageBox)).setText("سلام برنامه");

        Intent intent = click(dialog, R.id.button_sendmail);
        assertEquals("mailto:", intent.getDataString());
        String body = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body must carry the typed message together with the device model, the SDK level
        // and the app's version string.
        assertTrue(body, body.contains("سلام برنامه") && body.contains(Build.MODEL) && body.contains(String.valueOf(Build.VERSION.SDK_INT))
                && body.contains("6.9.11"));
    }

    @Test
    public void pleaseVoteOpensStoreRatingAndStoresTheAnswer() {
        Dialog dialog = openDialog(startMain(), 25, "please_vote");
        Intent intent = click(dialog, R.id.pleasevote_vouteUp);
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("http://cafebazaar.ir/app/zenvevia.hadi.instaplus/?l=fa", intent.getDataString());
        // The default passed is true, so reading false proves the tap stored the answer.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("haveYouAnswerYouWantToVote99999414", true));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void faqOpensAndCloses() {
        Dialog dialog = openDialog(startMain(), 22, "faq");
        click(dialog, R.id.addDialog_backBTN);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeScreensOpenTheirStorePages() {
        MainActivity activity = startMain();
        activity.open(19);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.increase_like_getAppFromBazaar).performClick();
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals("com.farsitel.bazaar", intent.getPackage());
        assertEquals("https://cafebazaar.ir/app/com.example.followers/?l=fa", intent.getDataString());

        activity.open(20);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.increase_like_getAppFromBazaar).performClick();
        intent = shadowOf(context).getNextStartedActivity();
        assertEquals("com.farsitel.bazaar", intent.getPackage());
        assertEquals("http://cafebazaar.ir/app/com.example.likestan/?l=fa", intent.getDataString());
    }

    @Test
    public void reachLimitDialogShowsAtMostOnceADay() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("reachLimitDisplay", Calendar.getInstance().getTimeInMillis() - 25 * 3600 * 1000L).commit();
        MainActivity activity = startMain();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reach_limit")).getDialog();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.backBTN);
        assertFalse(dialog.isShowing());

        // A second start right after the first finds no reach_limit fragment.
        assertNull(startMain().getSupportFragmentManager().findFragmentByTag("reach_limit"));
    }

    @Test
    public void adsViewShowsItsSettingsAndOpensTheStore() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("adstext1", "برنامه دیگر").putString("adspackage", "com.example.other").commit();
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads).getVisibility());
        assertEquals("برنامه دیگر", ((TextView) activity.findViewById(R.id.ads_text)).getText().toString());

        activity.findViewById(R.id.ads_layout).performClick();
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals("com.farsitel.bazaar", intent.getPackage());
        assertEquals("http://cafebazaar.ir/app/com.example.other/?l=fa", intent.getDataString());
    }

    @Test
    public void adsViewHiddenForPremiumUsers() {
        MainActivity activity = startMain();
        // The premium flag is set after the activity is up; the broadcast with code 1600 must make
        // the running activity hide the banner.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("p", true).commit();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1600));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.ads).getVisibility());

        // A new activity started with the flag set shows no banner either.
        assertEquals(View.GONE, startMain().findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void withoutStoreAppPagesOpenInTheBrowserAndAdsToast() {
        installBrowser();
        // With checkActivities on, startActivity throws when no installed activity matches; only
        // the browser is installed here.
        shadowOf(context).checkActivities(true);
        MainActivity activity = startMain();
        activity.open(19);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.increase_like_getAppFromBazaar).performClick();
        Intent intent = shadowOf(context).getNextStartedActivity();
        // The store page goes to the browser as an intent with no package, since no store app is
        // installed.
        assertNull(intent.getPackage());
        assertEquals("https://cafebazaar.ir/app/com.example.followers/?l=fa", intent.getDataString());

        activity.findViewById(R.id.ads_layout).performClick();
        // The banner's click starts nothing and shows the toast instead.
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals("برنامه بازار یافت نشد", ShadowToast.getTextOfLatestToast());
    }

    /** Instagram drops the active account's session: a sync marks it no longer valid, the next one raises 1700. */
    private MainActivity startMainAndLoseAccount() throws Exception {
        // A freshly started standIn replaces the one the login used; the two forced syncs below
        // run against it.
        standIn.stop();
        standIn = StandInAccount.start(context);
        MainActivity activity = startMain();
        Bundle force = new Bundle();
        // The "force" extra is set true on every sync run here.
        force.putBoolean("force", true);
        for (int sync = 0; sync < 2; sync++) {
            new SyncAdapter(context, true).onPerformSync(SyncAdapter.getSyncAccount(context), force, "com.example.instaplus", null, new SyncResult());
            // The looper is drained after each sync, so anything it posted to the main thread runs
            // before the next one.
            ShadowLooper.idleMainLooper();
        }
        // The "credential" dialog must be showing by now; its relogin button ends the flow under
        // test.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("credential");
        dialog.getDialog().findViewById(R.id.button_relogin).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void lostOnlyAccountResetsToIntro() throws Exception {
        startMainAndLoseAccount();
        Intent started = shadowOf(context).getNextStartedActivity();
        // With no other account left, the intro activity starts and no account is active.
        assertEquals(intro.class.getName(), started.getComponent().getClassName());
        assertNull(new LocalAccountManager(context).getActiveAccount());
    }

    @Test
    public void lostAccountSwitchesToTheOtherAndOpensLogin() throws Exception {
        // A second saved account gives the app one to switch to once the session is lost.
        new LocalAccountManager(context).saveAccount("1002", "reza.demo", "session", "Reza", "http://pic/reza");
        MainActivity activity = startMainAndLoseAccount();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(register.class.getName(), started.getComponent().getClassName());
        // Both the stored active account and the drawer header's active profile end on 1001; the
        // profile identifier is the user id as a long.
        assertEquals("1001", new LocalAccountManager(context).getActiveAccount().getUserId());
        assertEquals(1001L, activity.accountHeader.getActiveProfile().getIdentifier());
    }

    @Test
    public void addAccountFromDrawerHeaderOpensLogin() {
        View list = startMain().findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // Tapping the account header shows its account list in the same recycler view.
        list.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "افزودن حساب", View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        // Climbs from the text view to the recycler's direct child, the row view that the click is
        // sent to.
        while (item.getParent() != list)
            item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(register.class.getName(), started.getComponent().getClassName());
    }
}
