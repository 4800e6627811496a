/*
 * Drives the in-app purchase dialog for three paid tiers (bronze, silver, golden) through a
 * BillingClient. Setup and the inventory query run only when preferences do not already mark a
 * purchase. Listener callbacks turn each billing outcome into an integer code and broadcast it
 * locally. purchaseReceiver, registered on the same action, maps each code to a view state and
 * persists the tier. The "p" and "max" preferences are what later opens read instead of contacting
 * billing.
 */
package zenvevia.hadi.instaplus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zenvevia.hadi.instaplus.billing.BillingClient;

/**
 * Acts as the click listener for its own buttons, so every button tap arrives in onClick.
 */
public class BuyDialog extends DialogFragment
        implements View.OnClickListener {
    TextView backButton;
    LinearLayout loadingLayout;
    ScrollView contentScroll;
    ProgressBar progressBar;
    TextView loadingText;
    Button bronzeButton, silverButton, goldenButton , iAlreadyPurchasedButton;
    TextView bronzeItemDescription, silverItemDescription;
    TextView bronzeItemTitle, silverItemTitle;
    LinearLayout bronzeItemLayout;
    /**
     * Created in onCreate, then disposed and set to null in onDestroyView; every callback checks
     * for null so that results arriving after the view is gone are dropped.
     */
    private BillingClient billing;

    Tracker tracker;
    /**
     * Starts true and is cleared only by the setup callback when billing reports response 3.
     */
    boolean billingAvailable = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first and then nulling makes any in-flight setup, inventory or purchase
        // callback return early.
        if (billing != null)
            billing.dispose();
        billing = null;
        // Pairs with the registration in onCreateView, so a rebuilt view does not leave a second
        // receiver attached.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(purchaseReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog to full width while its height still follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_buydialog, container, false);
        getDialog().getWindow().requestFeature(1);
        // Every result code from sendResultBroadcast comes back through this receiver, which
        // updates the views.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(purchaseReceiver, new IntentFilter("doe.john.instaplus.GENERAL_BUY_BROADCAST_ACTION"));
        // Outside taps cannot close the dialog until a final state (showContentCancelable,
        // showGoldenOwned or the already-purchased help) turns cancelling back on.
        getDialog().setCanceledOnTouchOutside(false);
        // Must run before showMessage or any show*Owned call below, because those methods use the
        // view fields it assigns.
        initViews(v);
        // Shows the message when an earlier setup on this same instance already found billing
        // unavailable.
        if (!billingAvailable)
            showMessage("جهت ارتقا حتما باید برنامه ی بازار بر روی گوشی شما نصب باشد. همچنین از به روز بودن google play service اطمینان حاصل نمایید.");

        // "max" holds the purchased tier: 200 bronze, 350 silver, 5000000 golden
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("p", false))
            switch ((int) PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("max", 100)) {
                // This branch makes no billing call; the matching show*Owned method rewrites the
                // same preference values and restores the owned view.
                case 200:
                    showBronzeOwned();
                    break;
                case 350:
                    showSilverOwned();
                    break;
                case 5000000:
                    showGoldenOwned();
                    break;
            }
        else
            billing.startSetup(result -> {
                // The setup callback either reports a failure as a message or a code, or continues
                // on to the inventory query.
                if (!result.isSuccess()) {
                    // response 3: billing unavailable on this device
                    if (result.getResponse() == 3)
                        billingAvailable = false;
                    if (!billingAvailable)
                        showMessage("جهت ارتقا حتما باید برنامه ی بازار بر روی گوشی شما نصب باشد. همچنین از به روز بودن google play service اطمینان حاصل نمایید.");
                    else
                        sendResultBroadcast(140);
                    return;
                }
                // The view may have been destroyed while setup was running, in which case there is
                // nothing left to query for.
                if (billing == null)
                    return;
                // inventoryListener turns the result into a code from 100 to 140.
                billing.queryInventoryAsync(inventoryListener);
            });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billing == null)
            return;
        // The billing client claims the result when the result comes from its purchase flow;
        // otherwise it falls through to the default fragment handling.
        if (!billing.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the views and listeners, then puts the dialog in its loading state: the spinner layout
     * is shown, the tier list is hidden and the back button is hidden until a result state is
     * reached. It also records a screen view.
     */
    public void initViews(View innerView) {
        backButton = (TextView) innerView.findViewById(R.id.addDialog_backBTN);
        backButton.setOnClickListener(this);
        goldenButton = (Button) innerView.findViewById(R.id.btn_buy_golden);
        silverButton = (Button) innerView.findViewById(R.id.btn_buy_silver);
        bronzeButton = (Button) innerView.findViewById(R.id.btn_buy_bronze);

        // All three purchase buttons share the single typeface from FontManager.
        silverButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        bronzeButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        goldenButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());

        bronzeButton.setOnClickListener(this);
        silverButton.setOnClickListener(this);
        goldenButton.setOnClickListener(this);

        backButton.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) innerView.findViewById(R.id.buydialog_loadinglayout);
        contentScroll = (ScrollView) innerView.findViewById(R.id.buydialog_layout_content);
        progressBar = (ProgressBar) innerView.findViewById(R.id.marker_progress);
        loadingText = (TextView) innerView.findViewById(R.id.buydialog_loadingTextView);

        loadingLayout.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.GONE);

        silverItemTitle = (TextView) innerView.findViewById(R.id.buydialog_item_textview_siverText);
        silverItemDescription = (TextView) innerView.findViewById(R.id.buyDialog_silverItem_description);
        bronzeItemTitle = (TextView) innerView.findViewById(R.id.buyDialog_item_bronze_title);
        bronzeItemDescription = (TextView) innerView.findViewById(R.id.buyDialog_item_bronze_description);

        bronzeItemLayout = (LinearLayout) innerView.findViewById(R.id.buydialog_item_bronze);
        LinearLayout silverItemLayout = (LinearLayout) innerView.findViewById(R.id.buydialog_item_silver);
        LinearLayout goldenItemLayout = (LinearLayout) innerView.findViewById(R.id.buydialog_item_golden);
        LinearLayout alreadyPurchasedDescriptionLayout = (LinearLayout) innerView.findViewById(R.id.buydialog_item_already_purchased);
        iAlreadyPurchasedButton = (Button) innerView.findViewById(R.id.iAlreadyPurchasedBtn);
        iAlreadyPurchasedButton.setOnClickListener(this);

        // The tracker comes from the application object, which is cast to app.
        tracker = ((app) getActivity().getApplication()).getTracker();
        tracker.setScreenName("ارتقاء");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Reuses the loading layout as a message panel with the spinner hidden. It does not turn
     * outside-tap cancelling back on, so the dialog is closed with the back button.
     */
    public void showPurchaseSuccess(String name) {
        contentScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        loadingText.setText("خرید با موفقیت انجام شد. شما هم اکنون کاربر " + name + " هستید :)");
        // Also broadcasts code 1600 on a second action, as the three show*Owned methods do.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1600));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before onCreateView, which calls startSetup on it.
        billing = new BillingClient(getContext(), AppUtils.StringDecoder.decode());
    }

    /**
     * Maps the purchase outcome to code 130, or to 110, 111 or 112 by SKU; for example, a
     * successful purchase of "instaPlusSilverUser" sends 111.
     */
    BillingClient.PurchaseFinishedListener purchaseFinishedListener = (result, purchase) -> {
        if (billing == null)
            return;
        int code = -1;
        // Failure is tested first, so the purchase is read only after a successful result.
        if (result.isFailure())
            code = 130;
        else if (purchase.getSku().equals("instaPlusGoldenUser"))
            code = 110;
        else if (purchase.getSku().equals("instaPlusSilverUser"))
            code = 111;
        else if (purchase.getSku().equals("instaPlusBronzeUser"))
            code = 112;
        else
            return;
        // Unrecognised SKUs return earlier, so only the four codes listed above are ever sent from
        // here.
        sendResultBroadcast(code);
    };

    /**
     * Shows text in place of the tier list with the spinner hidden, and makes the back button
     * visible so the user can leave.
     */
    public void showMessage(String message) {
        contentScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingText.setText(message);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same action that purchaseReceiver listens on, so this dialog handles its own
     * results.
     */
    public void sendResultBroadcast(int code) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("doe.john.instaplus.GENERAL_BUY_BROADCAST_ACTION").putExtra("code", code));
    }

    /**
     * Leaves outside-tap cancelling off, unlike showContentCancelable, because the user may be
     * about to start a purchase.
     */
    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    public void showContentCancelable() {
        getDialog().setCanceledOnTouchOutside(true);
        loadingLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the tier list visible, but turns the bronze entry into an owned notice so the higher
     * tiers can still be bought.
     */
    public void showBronzeOwned() {
        showContentCancelable();
        bronzeButton.setVisibility(View.GONE);
        bronzeItemDescription.setVisibility(View.GONE);
        bronzeItemTitle.setText("شما هم اکنون کاربر برنزی هستید :)");
        bronzeItemTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // commit writes synchronously, so the value is stored before the broadcast below and
        // before any later open checks "p".
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("p", true).commit();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("max", 200).commit();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1600));
    }

    /**
     * Golden is the highest tier, so the whole list is replaced by a single notice instead of
     * editing one entry.
     */
    public void showGoldenOwned() {
        contentScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingText.setText("شما هم اکنون کاربر طلایی هستید :)");
        backButton.setVisibility(View.VISIBLE);
        getDialog().setCanceledOnTouchOutside(true);
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("p", true).commit();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("max", 5000000).commit();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1600));
    }

    /**
     * Hides the whole bronze entry as well, since silver ranks above it, and leaves golden
     * available.
     */
    public void showSilverOwned() {
        showContentCancelable();
        bronzeItemLayout.setVisibility(View.GONE);
        silverButton.setVisibility(View.GONE);
        silverItemTitle.setText("شما هم اکنون کاربر نقره ای هستید :)");
        silverItemTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        silverItemDescription.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("p", true).commit();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("max", 350).commit();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("zenvevia.hadi.instaplus.action.generalBroadcast").putExtra("code", 1600));
    }

    /**
     * Turns result codes into a view state. Codes 100 to 102 go through show*Owned, which persists
     * the tier itself; codes 110 to 112 show the success text and persist the tier here.
     */
    BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the extra are ignored, so the default value of 0 in getIntExtra is
            // never used.
            if (!intent.hasExtra("code"))
                return;
            // 100-102: already owned, 110-112: just purchased, 120: nothing owned,
            // 130: purchase failed, 140: inventory query failed
            switch (intent.getIntExtra("code", 0)) {
                case 102:
                    showBronzeOwned();
                    break;
                case 101:
                    showSilverOwned();
                    break;
                case 100:
                    showGoldenOwned();
                    break;
                case 120:
                    showContent();
                    break;
                case 130:
                    showMessage("خرید انجام نشد :(");
                    break;
                case 140:
                    showMessage("خطا در برقراری ارتباط با بازار\nلطفا بعد از بررسی وصل بودن اینترنت از ورود به حساب کاربری خود در بازار اطمینان حاصل نمایید");
                    break;
                // The stored values match the ones showGoldenOwned writes, so the next open takes
                // the preference branch and shows the golden state.
                case 110: {
                    showPurchaseSuccess("طلایی");
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("p", true).commit();
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("max", 5000000).commit();

                    // The tracker records a completed-purchase event for each tier, apart from the
                    // event sent when the flow starts.
                    tracker.send(new HitBuilders.EventBuilder("خرید", "خرید موفقیت آمیز طلایی").build());
                    break;
                }
                case 111: {
                    showPurchaseSuccess("نقره ای");
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("p", true).commit();
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("max", 350).commit();
                    tracker.send(new HitBuilders.EventBuilder("خرید", "خرید موفقیت آمیز نقره ای").build());
                    break;
                }
                case 112: {
                    showPurchaseSuccess("برنزی");
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("p", true).commit();
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("max", 200).commit();
                    tracker.send(new HitBuilders.EventBuilder("خرید", "خرید موفقیت آمیز برنزی").build());
                    break;
                }
                default:
                    return;
            }

        }
    };

    /**
     * Checks tiers from highest to lowest, so the best owned tier wins: an account owning both
     * silver and bronze yields 101, and one owning none yields 120.
     */
    BillingClient.InventoryListener inventoryListener = (result, inventory) -> {
        int code = -1;
        if (billing == null)
            return;
        // A failed query sends 140 whatever the inventory holds.
        if (result.isFailure())
            code = 140;
        else if (inventory.getPurchase("instaPlusGoldenUser") != null)
            code = 100;
        else if (inventory.getPurchase("instaPlusSilverUser") != null)
            code = 101;
        else if (inventory.getPurchase("instaPlusBronzeUser") != null)
            code = 102;
        else
            code = 120;
        sendResultBroadcast(code);
    };

    @Override
    public void onClick(View v) {
        // The three purchase buttons start the billing flow with their tier's SKU. The back button
        // closes the dialog, and the last button shows help text on restoring a purchase.
        switch (v.getId()) {
            case R.id.btn_buy_golden:
                // Hides the back button while the purchase flow is open; a later result state
                // shows it again.
                backButton.setVisibility(View.GONE);
                // purchaseFinishedListener receives the outcome once the billing client has
                // handled the activity result passed in through onActivityResult.
                billing.launchPurchaseFlow(getActivity(), "instaPlusGoldenUser", 10001, purchaseFinishedListener,
                        "BuyInstaPlusGoldenAccount");

                tracker.send(new HitBuilders.EventBuilder("خرید", "شروع خرید طلایی").build());
                break;
            case R.id.btn_buy_bronze:
                backButton.setVisibility(View.GONE);
                billing.launchPurchaseFlow(getActivity(), "instaPlusBronzeUser", 10001, purchaseFinishedListener,
                        "BuyInstaPlusBronzeAccount");
                tracker.send(new HitBuilders.EventBuilder("خرید", "شروع خرید برنزی").build());
                break;
            case R.id.btn_buy_silver:
                backButton.setVisibility(View.GONE);
                billing.launchPurchaseFlow(getActivity(), "instaPlusSilverUser", 10001, purchaseFinishedListener,
                        "BuyInstaPlusSilverAccount");
                tracker.send(new HitBuilders.EventBuilder("خرید", "شروع خرید نقره ای").build());
                break;
            case R.id.addDialog_backBTN:
                // Returns straight away because the dialog is being dismissed and nothing else
                // needs updating.
                dismiss();
                return;
            case R.id.iAlreadyPurchasedBtn:
                showMessage("اگر قبلا برنامه ی آنفالویاب را خریده اید و برحسب اتفاق یا نیاز برنامه را حذف کرده اید می توانید به سادگی خرید خود را بازگردانید:\n" +
                        "1. ابتدا برنامه ی بازار را نصب کنید.\n" +
                        "2. در برنامه ی بازار به اکانت بازاری که با آن خرید انجام داده اید وارد شوید.\n" +
                        "3. سپس به برنامه ی انفالویاب بیایید.\n" +
                        "4. بخش ارتقا (همین بخش) را باز کنید. سپس آیتمی که قبلا خریداری کرده‌اید را انتخاب کنید. در این هنگام برنامه با سرور بازار ارتباط پیدا می کند و خرید شما باز می گردد.\n");
                // Lets the user close the help text by tapping outside, in addition to the back
                // button that showMessage shows.
                getDialog().setCanceledOnTouchOutside(true);
        }
    }
}
