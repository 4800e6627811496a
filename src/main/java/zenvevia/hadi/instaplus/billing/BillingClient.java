/*
 * startSetup binds the store's service and checks support for in-app items once it is connected.
 * setupDone becomes true only on an OK answer, and queryInventoryAsync and launchPurchaseFlow
 * answer BILLING_UNAVAILABLE at once without it. The inventory is read on a new thread page by
 * page and delivered on the main thread. A purchase starts the store's intent sender, and its
 * outcome arrives only when the host activity forwards onActivityResult to handleActivityResult.
 * dispose unbinds and clears all state, and a connection callback that arrives after it is
 * ignored.
 */
package zenvevia.hadi.instaplus.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * In-app billing through the store's (Bazaar's) billing service, API version 3: owned items
 * (getPurchases) and purchase intents (getBuyIntent). A purchase is accepted only when its
 * signature (SHA1withRSA over the purchase JSON) verifies against the public key given.
 */
public class BillingClient {
    /**
     * 0 and 3 are store codes. The negative values are produced only inside this class, for
     * failures found locally.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_REMOTE_EXCEPTION = -1001;
    static final int RESULT_BAD_RESPONSE = -1002;
    static final int RESULT_VERIFICATION_FAILED = -1003;
    static final int RESULT_SEND_INTENT_FAILED = -1004;
    static final int RESULT_USER_CANCELLED = -1005;
    static final int RESULT_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String SERVICE_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
    /**
     * setPackage limits binding to this package, so another app declaring the same action is never
     * bound.
     */
    private static final String STORE_PACKAGE = "com.farsitel.bazaar";

    public interface SetupFinishedListener {
        void onSetupFinished(Result result);
    }

    public interface InventoryListener {
        void onInventoryQueried(Result result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(Result result, Purchase purchase);
    }

    private final Context context;
    private final String base64PublicKey;
    /**
     * On the main looper, so inventory results posted from the worker thread reach listeners on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ServiceConnection serviceConnection;
    private IInAppBillingService service;
    private boolean setupDone;
    private boolean disposed;
    /**
     * Only one purchase can be pending at a time. A second launch replaces both fields, and the
     * first flow's result is then matched against the newer code.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    public BillingClient(Context context, String base64PublicKey) {
        // The application context lets the binding outlive any activity and keeps it from holding
        // one. It stays bound until dispose.
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public void startSetup(final SetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A bind that completes after dispose returns without calling the listener.
                if (disposed)
                    return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onSetupFinished(new Result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
                    return;
                }
                int response;
                try {
                    // Runs on the thread that delivers onServiceConnected, the main thread.
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = RESULT_REMOTE_EXCEPTION;
                }
                // Any code other than OK, including RESULT_REMOTE_EXCEPTION, leaves setup off but
                // still reaches the listener.
                setupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onSetupFinished(new Result(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, queries and purchases fail fast until setup succeeds again.
                // The setup listener is not called again.
                setupDone = false;
                service = null;
            }
        };
        Intent serviceIntent = new Intent(SERVICE_ACTION);
        serviceIntent.setPackage(STORE_PACKAGE);
        boolean bound;
        try {
            // A SecurityException or a false return both report unavailability synchronously, and
            // onServiceConnected then never runs.
            bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound)
            listener.onSetupFinished(new Result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        if (!setupDone) {
            // Called on the caller's thread with an empty Inventory rather than null, so listeners
            // can call getPurchase without a null check.
            listener.onInventoryQueried(new Result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), new Inventory());
            return;
        }
        // The local copy keeps the worker on one binder even if a disconnect clears the field
        // meanwhile. A dead binder then shows up as a RemoteException.
        final IInAppBillingService billingService = service;
        new Thread(() -> {
            final Inventory inventory = new Inventory();
            int response;
            try {
                response = queryPurchases(billingService, inventory);
            } catch (RemoteException e) {
                response = RESULT_REMOTE_EXCEPTION;
            }
            final Result result = new Result(response);
            handler.post(() -> listener.onInventoryQueried(result, inventory));
        }).start();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String extraData) {
        if (!setupDone) {
            listener.onPurchaseFinished(new Result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
            return;
        }
        try {
            // A blocking binder call made on the caller's thread.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle == null ? RESULT_BAD_RESPONSE : getResponseCode(buyIntentBundle);
            PendingIntent pendingIntent = response == BILLING_RESPONSE_RESULT_OK
                    ? buyIntentBundle.getParcelable("BUY_INTENT") : null;
            if (pendingIntent == null) {
                // An OK code without a BUY_INTENT is reported as RESULT_BAD_RESPONSE. A store
                // failure such as 3 is passed through unchanged.
                listener.onPurchaseFinished(new Result(response == BILLING_RESPONSE_RESULT_OK ? RESULT_BAD_RESPONSE : response), null);
                return;
            }
            // Stored before the intent starts, because the result can arrive only through
            // handleActivityResult.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The empty fill-in Intent and the zero flags start the sender exactly as the store
            // built it.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            purchaseListener = null;
            listener.onPurchaseFinished(new Result(RESULT_SEND_INTENT_FAILED), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new Result(RESULT_REMOTE_EXCEPTION), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes, so the host can handle them. It also returns
        // false once the listener is consumed, so a repeated result calls nothing.
        if (requestCode != purchaseRequestCode || purchaseListener == null)
            return false;
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before the callback so the listener fires at most once per flow.
        purchaseListener = null;
        Bundle extras = data == null ? null : data.getExtras();
        // Missing extras count as a bad response. Extras without RESPONSE_CODE count as OK through
        // getResponseCode.
        int response = extras == null ? RESULT_BAD_RESPONSE : getResponseCode(extras);
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = extras.getString("INAPP_PURCHASE_DATA");
            // A failed signature check or JSON without productId both give a null purchase,
            // reported as RESULT_VERIFICATION_FAILED.
            Purchase purchase = verifyPurchase(purchaseData, extras.getString("INAPP_DATA_SIGNATURE"))
                    ? Purchase.fromJson(purchaseData) : null;
            listener.onPurchaseFinished(new Result(purchase != null ? BILLING_RESPONSE_RESULT_OK : RESULT_VERIFICATION_FAILED), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            // The user confirmed but the store returned a non-OK code, and that code is passed on
            // unchanged.
            listener.onPurchaseFinished(new Result(response), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new Result(RESULT_USER_CANCELLED), null);
        } else {
            listener.onPurchaseFinished(new Result(RESULT_UNKNOWN_PURCHASE_RESPONSE), null);
        }
        return true;
    }

    public void dispose() {
        // Set first, so a pending onServiceConnected that fires later returns early.
        disposed = true;
        setupDone = false;
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                // never bound
            }
        }
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    private int queryPurchases(IInAppBillingService billingService, Inventory inventory) throws RemoteException {
        String continuationToken = null;
        // Each page may carry a continuation token, and the loop repeats until it is null or
        // empty. A non-OK page ends with that code, but items from earlier pages stay in the
        // inventory the listener receives.
        do {
            Bundle ownedItems = billingService.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
                    continuationToken);
            if (ownedItems == null)
                return RESULT_BAD_RESPONSE;
            int response = getResponseCode(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK)
                return response;
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (purchaseDataList == null || signatureList == null)
                return RESULT_BAD_RESPONSE;
            // Pairs data and signature by index and stops at the shorter list.
            for (int i = 0; i < purchaseDataList.size() && i < signatureList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                // an item whose signature does not verify is not owned
                if (!verifyPurchase(purchaseData, signatureList.get(i)))
                    continue;
                Purchase purchase = Purchase.fromJson(purchaseData);
                // Keyed by SKU, so a repeated SKU on a later page replaces the earlier purchase.
                if (purchase != null)
                    inventory.purchases.put(purchase.getSku(), purchase);
            }
            continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private boolean verifyPurchase(String signedData, String signature) {
        // With no key configured, no purchase ever verifies.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(base64PublicKey))
            return false;
        try {
            // The key is decoded and parsed on every call. Bad Base64 raises
            // IllegalArgumentException, which the catch turns into false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    // The store sends the response code as an Integer or a Long; none means OK.
    private static int getResponseCode(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null)
            return BILLING_RESPONSE_RESULT_OK;
        // A value that is not a Number becomes RESULT_BAD_RESPONSE instead of failing the cast.
        return code instanceof Number ? ((Number) code).intValue() : RESULT_BAD_RESPONSE;
    }

    public static class Result {
        private final int response;

        Result(int response) {
            this.response = response;
        }

        public int getResponse() {
            return response;
        }

        public boolean isSuccess() {
            // Only code 0 counts as success, so every negative local code and every other store
            // code is a failure.
            return response == BILLING_RESPONSE_RESULT_OK;
        }

        public boolean isFailure() {
            return !isSuccess();
        }
    }

    public static class Purchase {
        private final String sku;

        Purchase(String sku) {
            this.sku = sku;
        }

        static Purchase fromJson(String purchaseData) {
            try {
                // Only productId is kept. Malformed JSON or a missing productId returns null, and
                // callers then treat the purchase as not owned or not verified.
                return new Purchase(new JSONObject(purchaseData).getString("productId"));
            } catch (JSONException e) {
                return null;
            }
        }

        public String getSku() {
            return sku;
        }
    }

    public static class Inventory {
        private final Map<String, Purchase> purchases = new HashMap<>();

        public Purchase getPurchase(String sku) {
            // Returns null for a SKU with no verified purchase, which is how callers tell an
            // unowned item.
            return purchases.get(sku);
        }
    }
}
