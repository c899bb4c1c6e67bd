// Stand-in for the store's billing service: prices every requested item, owns nothing, and gives a
// buy Intent that nothing answers. Only a test's call to marcarComprado marks an item owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class StandInBillingService extends IInAppBillingService.Stub {

    /** Action of the Intent behind BUY_INTENT; its extra EXTRA_SKU names the item. */
    public static final String ACTION_BUY = "com.android.vending.billing.STAND_IN_BUY";
    public static final String EXTRA_SKU = "SKU";
    /** The price every item has. */
    public static final String PRICE = "1.99";

    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Context context;
    private final Set<String> owned = new LinkedHashSet<String>();

    public StandInBillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** For tests only: the item counts as bought from now on. */
    public synchronized void marcarComprado(String sku) {
        owned.add(sku);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("productId", sku);
                    item.put("type", type);
                    // Any requested SKU gets details at the one PRICE here; the Play store lists
                    // only products set up for the app, each at its own price.
                    item.put("price", PRICE);
                    item.put("title", sku);
                    item.put("description", sku);
                    details.add(item.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        if (owned.contains(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return answer;
        }
        Intent buy = new Intent(ACTION_BUY).putExtra(EXTRA_SKU, sku);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), buy,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // continuationToken is ignored and every owned SKU comes in one answer, with no
        // INAPP_CONTINUATION_TOKEN.
        for (String sku : owned) {
            try {
                JSONObject purchase = new JSONObject();
                purchase.put("productId", sku);
                purchase.put("packageName", packageName);
                purchase.put("purchaseState", 0);
                items.add(sku);
                data.add(purchase.toString());
                // Each purchase gets an empty signature here, where the Play store signs every
                // purchase's data.
                signatures.add("");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }
}
