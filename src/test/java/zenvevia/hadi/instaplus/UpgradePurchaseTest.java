/*
 * Runs MainActivity's buy dialog under Robolectric against StoreBillingService, which is bound
 * in-process through the shadow application. It covers three cases: a store whose purchase ends
 * unpaid, no bindable store, and an owned item the app refuses. Each test builds MainActivity
 * after the setup in logIn, opens the dialog with openBuyDialog, checks its views, and checks that
 * AppUtils.isPremiumUser stays false. bindStore runs before the activity is built, so the bind
 * mapping is already in place.
 */
package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import instagram.standin.InstagramStandIn;
import store.billing.StoreBillingService;

/** BuyDialog from MainActivity's drawer against the store's billing stand-in (always unpaid). */
@RunWith(RobolectricTestRunner.class)
public class UpgradePurchaseTest {
    /**
     * Together these form the explicit bind intent that bindStore maps to the service and that the
     * no-store test declares unbindable.
     */
    private static final String BIND_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
    private static final String STORE = "com.farsitel.bazaar";

    private final Application application = RuntimeEnvironment.getApplication();
    private InstagramStandIn standIn;
    private StoreBillingService store;

    @Before
    public void logIn() throws Exception {
        ShadowChoreographer.setPaused(true); // the ads view chains its animations for ever: frames wait for the clock
        // Kept so that stop() can shut the server down after each test.
        standIn = StandInAccount.start(application);
        StandInAccount.loginSara(application);
        StandInAccount.bindAutoTask(application);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private void bindStore() {
        // setupService creates the service; the binder from its onBind is what the app receives
        // when it binds with an intent equal to bind.
        store = Robolectric.setupService(StoreBillingService.class);
        Intent bind = new Intent(BIND_ACTION).setPackage(STORE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(STORE, StoreBillingService.class.getName()), store.onBind(bind));
    }

    // frames wait for the clock, and a pending frame holds back the queue: let the clock run a little
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private BuyDialog openBuyDialog(MainActivity activity) throws InterruptedException {
        // If no fragment has the tag "buy" after this call and one idle, dialog is null and the
        // loop below throws.
        activity.open(21);
        idle();
        BuyDialog dialog = (BuyDialog) activity.getSupportFragmentManager().findFragmentByTag("buy");
        // Waits at most 10 seconds of wall time while the loading layout and its progress bar both
        // show. Either the tier list or the no-store message, where the bar is GONE, ends the
        // wait. Sleeping lets work off the main thread progress, and idle() runs what that work
        // posts back.
        long deadline = System.currentTimeMillis() + 10_000;
        while (dialog.loadingLayout.getVisibility() == View.VISIBLE && dialog.progressBar.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        return dialog;
    }

    @Test
    public void unpaidStoreShowsTiersAndPurchaseEndsUnpaid() throws Exception {
        bindStore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuyDialog dialog = openBuyDialog(activity);
        assertEquals(View.VISIBLE, dialog.contentScroll.getVisibility());
        assertEquals(View.VISIBLE, dialog.goldenButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.silverButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.bronzeButton.getVisibility());

        dialog.silverButton.performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        assertEquals(10001, request.requestCode);
        // Robolectric does not deliver activity results, so the store screen is built from the
        // started intent and its result is handed to onActivityResult with the same request code.
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        StoreBillingService.PurchaseActivity storeScreen =
                Robolectric.buildActivity(StoreBillingService.PurchaseActivity.class, purchase).setup().get();
        activity.onActivityResult(10001, shadowOf(storeScreen).getResultCode(), shadowOf(storeScreen).getResultIntent());
        idle();

        assertEquals("خرید انجام نشد :(", dialog.loadingText.getText().toString());
        assertFalse(AppUtils.isPremiumUser(activity));
    }

    @Test
    public void noStoreShowsUnavailableMessage() throws Exception {
        shadowOf(application).declareActionUnbindable(BIND_ACTION); // no store app: the bind fails
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuyDialog dialog = openBuyDialog(activity);
        // A GONE bar is also what ends the wait in openBuyDialog for this case.
        assertEquals(View.GONE, dialog.progressBar.getVisibility());
        assertEquals("جهت ارتقا حتما باید برنامه ی بازار بر روی گوشی شما نصب باشد. همچنین از به روز بودن google play service اطمینان حاصل نمایید.",
                dialog.loadingText.getText().toString());
        assertFalse(AppUtils.isPremiumUser(activity));
    }

    @Test
    public void ownedItemWithBadSignatureIsRefused() throws Exception {
        bindStore();
        // Given before the activity starts, with purchase data for the golden product and a
        // signature the app must reject.
        store.giveOwnedItemForTest("instaPlusGoldenUser",
                "{\"productId\":\"instaPlusGoldenUser\",\"purchaseToken\":\"t-1\"}", "c2lnbmF0dXJl");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuyDialog dialog = openBuyDialog(activity);
        assertEquals(View.VISIBLE, dialog.contentScroll.getVisibility());
        assertEquals(View.VISIBLE, dialog.goldenButton.getVisibility());
        assertFalse(AppUtils.isPremiumUser(activity));
    }
}
