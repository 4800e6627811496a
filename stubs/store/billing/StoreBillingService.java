// Stand-in for the store app's (Cafe Bazaar's) in-app billing service, the one bound with the action
// "ir.cafebazaar.pardakht.InAppBillingService.BIND" in package com.farsitel.bazaar. It answers as for
// a user who has paid for nothing: no owned items, and every purchase ends canceled. It is not in the
// app's manifest; a test binds it through Robolectric's shadows.
package store.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import zenvevia.hadi.instaplus.billing.IInAppBillingService;

public class StoreBillingService extends Service {
    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    private static final int RESPONSE_ITEM_UNAVAILABLE = 4;

    // the skus BuyDialog sells
    private static final String[] SKUS = {"instaPlusGoldenUser", "instaPlusSilverUser", "instaPlusBronzeUser"};

    // sku -> {purchase JSON, signature}; only giveOwnedItemForTest puts anything here
    private final Map<String, String[]> ownedItems = new LinkedHashMap<>();

    public void giveOwnedItemForTest(String sku, String purchaseJson, String signature) {
        synchronized (ownedItems) {
            ownedItems.put(sku, new String[]{purchaseJson, signature});
        }
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == 3 && "inapp".equals(type) ? RESPONSE_OK : RESPONSE_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            for (String item : SKUS) {
                if (item.equals(sku)) {
                    Intent purchase = new Intent(StoreBillingService.this, PurchaseActivity.class);
                    result.putInt("RESPONSE_CODE", RESPONSE_OK);
                    result.putParcelable("BUY_INTENT", PendingIntent.getActivity(StoreBillingService.this, 0,
                            purchase, PendingIntent.FLAG_IMMUTABLE));
                    return result;
                }
            }
            result.putInt("RESPONSE_CODE", RESPONSE_ITEM_UNAVAILABLE);
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (ownedItems) {
                for (Map.Entry<String, String[]> item : ownedItems.entrySet()) {
                    items.add(item.getKey());
                    data.add(item.getValue()[0]);
                    signatures.add(item.getValue()[1]);
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESPONSE_OK);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // The store's purchase screen: the purchase never completes.
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", RESPONSE_USER_CANCELED));
            finish();
        }
    }
}
