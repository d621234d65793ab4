// Stand-in for Google Play Billing's BillingClient (the billing service is not available here).
// It answers unpaid: a launched billing flow ends in USER_CANCELED with no purchase.
// Its product catalogue is filled by its caller through addProductDetails.
// setAnswerPaid(true) makes a launched flow deliver a Purchase instead, which stays owned until
// it is consumed. Only code under src/test may call setAnswerPaid.
// Results are delivered on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    /** Purchases delivered and not yet consumed, by purchase token. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static volatile boolean answerPaid;
    private static int orderCount;

    public static synchronized void addProductDetails(String productId, String name, String description,
                                                      String formattedPrice, long priceAmountMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, name, description, ProductType.INAPP,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, currencyCode)));
    }

    /** Only code under src/test may call this. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = catalogue.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) found.add(details);
            }
        }
        final int code = found.isEmpty() ? BillingResponseCode.ITEM_UNAVAILABLE : BillingResponseCode.OK;
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(code, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        int code;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (!catalogue.containsKey(productId)) {
                return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product " + productId);
            }
            if (!answerPaid) {
                code = BillingResponseCode.USER_CANCELED;
            } else {
                Purchase purchase = newPurchase(activity.getPackageName(), productId);
                owned.put(purchase.getPurchaseToken(), purchase);
                purchases = new ArrayList<>();
                purchases.add(purchase);
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code, "");
        final List<Purchase> delivered = purchases;
        handler.post(() -> listener.onPurchasesUpdated(result, delivered));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.purchaseToken;
        final int code;
        synchronized (BillingClient.class) {
            code = owned.remove(token) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(code, ""), token));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = ProductType.INAPP.equals(params.productType) ? new ArrayList<>(owned.values()) : new ArrayList<>();
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * Order ids run "order-1", "order-2", ...; the signature is the Base64 SHA-256 digest of the
     * purchase JSON.
     */
    private static Purchase newPurchase(String packageName, String productId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "order-" + (++orderCount));
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            String originalJson = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
