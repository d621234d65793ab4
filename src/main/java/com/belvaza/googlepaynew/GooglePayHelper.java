/*
 * Drives Google Play Billing for one-time in-app products. Every public method first calls
 * connect, which starts a billing connection and then runs the real work. For pay, that work
 * queries product details and launches the billing flow, and the result comes back later through
 * onPurchasesUpdated. handlePurchase stores each paid purchase with the current orderNo, has the
 * server verify it through GooglePurchaseVerifier, and consumes it only after the server accepts
 * it. initQuery runs the same verify-and-consume path for owned purchases whose token still has
 * stored records. pay keeps orderNo, payCallBack and payProduct on the instance for the later
 * callbacks, so a second pay call made before the first finishes replaces them.
 */
package com.belvaza.googlepaynew;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belvaza.googlepaynew.tools.GooglePurchaseVerifier;
import com.belvaza.googlepaynew.tools.TipDialog;
import com.belvaza.payjar.ProductInfo;
import com.belvaza.payjar.baseinterface.BelvaZaIPayCallBack;
import com.belvaza.payjar.baseinterface.BelvaZaPluginHttpRequestCallBack;
import com.belvaza.payjar.baseinterface.BelvaZaProductListQueryListener;
import com.belvaza.payjar.baseinterface.BelvaZaProductQueryListener;
import com.belvaza.payjar.tools.BelvaZaPluginUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One Google Play billing session: product queries, a purchase, and the re-check of paid purchases
 * the server has not verified yet. A paid purchase is written to PurchaseDatabase (order number,
 * purchase token) before it is sent to the server, and is consumed and removed only after the
 * server has verified it.
 */
public class GooglePayHelper implements PurchasesUpdatedListener {

    /**
     * Used to build the BillingClient, to launch the billing flow and to own the TipDialog shown
     * during verification.
     */
    private Activity activity;
    /**
     * Server base URL, ending with "/".
     */
    private String baseUrl;
    /**
     * Passed unchanged to the verifier on every verify call. The one-argument constructor leaves
     * it null.
     */
    private String token;
    /**
     * Built once in the constructor with this object as purchase listener. All queries, billing
     * flows and consumes go through it.
     */
    private BillingClient billingClient;

    /**
     * Written by pay and read when the purchase update arrives, so the stored record and the
     * verify request carry the order that started the flow.
     */
    private String orderNo;
    /**
     * Set when the details for the product being paid arrive. receipt reads its price; while it is
     * still null, receipt's catch returns the bare purchase JSON.
     */
    private ProductDetails payProduct;
    /**
     * Set by pay. onPurchasesUpdated, handlePurchase and the verify callbacks report to whatever
     * callback is stored here when they run.
     */
    private BelvaZaIPayCallBack payCallBack;

    public GooglePayHelper(Activity activity) {
        // baseUrl and token stay null and are handed to the verifier as they are.
        this(activity, null, null);
    }

    public GooglePayHelper(Activity activity, String baseUrl, String token) {
        this.activity = activity;
        this.baseUrl = baseUrl;
        this.token = token;
        // With pending purchases enabled, a pending purchase also reaches onPurchasesUpdated.
        // handlePurchase stores it but reports it as a failure.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Verifies every owned, unconsumed purchase that has an order in PurchaseDatabase.
     */
    public void initQuery() {
        connect(new Runnable() {
            @Override
            public void run() {
                // Only INAPP purchases are listed, the same product type that queryDetails asks
                // for.
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        log("queryPurchases: " + billingResult.getResponseCode());
                        // A failed query only logs, and nothing is retried until initQuery is
                        // called again.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                        for (final Purchase purchase : purchases) {
                            // Pending purchases are skipped here; their records stay until a later
                            // run sees them as PURCHASED.
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                            // Records are matched by purchase token. A token with several records
                            // is verified once per record, each time with that record's own order
                            // number.
                            for (OrderRecord record : PurchaseDatabase.getInstance().queryOrdersByVoucher(purchase.getPurchaseToken())) {
                                verify(record.getOrderInfo(), purchase, new BelvaZaPluginHttpRequestCallBack() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        // No payer is waiting during a recheck, so the null
                                        // callback makes consume only remove the record.
                                        consume(purchase, null);
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        // The record is left in the database, so the next
                                        // initQuery verifies it again.
                                        log("recheck failed " + purchase.getOrderId());
                                    }

                                    @Override
                                    public void onDialogCancel() {
                                    }

                                    @Override
                                    public void onTokenInvalid() {
                                        log("recheck token invalid");
                                    }

                                    @Override
                                    public void netOrServerError(String msg) {
                                        log("recheck error " + msg);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * @param orderNo   the server's order number for this purchase
     * @param productId the Google Play product id
     */
    public void pay(String orderNo, final String productId, BelvaZaIPayCallBack callBack) {
        // Both values are stored before connecting because the purchase result arrives in
        // onPurchasesUpdated, not in this call chain.
        this.orderNo = orderNo;
        this.payCallBack = callBack;
        connect(new Runnable() {
            @Override
            public void run() {
                queryDetails(Collections.singletonList(productId), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // A product id that Google does not know yields an OK code with an empty
                        // list, and both cases report the same message.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                            payCallBack.payFailed(str(R.string.ys4FungGooglePluginPayTip2));
                            return;
                        }
                        // The query asked for a single id, so the first entry is the product to
                        // buy.
                        payProduct = list.get(0);
                        List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                        paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(payProduct).build());
                        BillingResult result = billingClient.launchBillingFlow(activity,
                                BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
                        // An OK result only means the flow was shown. Success or cancel is
                        // reported later by onPurchasesUpdated.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            log("launchBillingFlow: " + result.getResponseCode() + " " + result.getDebugMessage());
                            payCallBack.payFailed(str(R.string.ys4FungGooglePluginPayTip4));
                        }
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs when billing setup returns a non-OK code, before any product query is made.
                payCallBack.payFailed(str(R.string.ys4FungGooglePluginPayTip1));
            }
        });
    }

    /**
     * Reports the product's price in hundredths of its currency unit and its currency code.
     */
    public void queryProduct(final String productId, final BelvaZaProductQueryListener listener) {
        connect(new Runnable() {
            @Override
            public void run() {
                queryDetails(Collections.singletonList(productId), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                            listener.productQueryFailed(str(R.string.ys4FungGooglePluginPayTip2));
                            return;
                        }
                        // These are the one-time offer details that an INAPP product carries.
                        ProductDetails.OneTimePurchaseOfferDetails offer = list.get(0).getOneTimePurchaseOfferDetails();
                        // Micros divided by 10000 give hundredths, and integer division drops the
                        // rest. For example, 1990000 micros (1.99) gives 199.
                        listener.productQuerySuccess((int) (offer.getPriceAmountMicros() / 10000), offer.getPriceCurrencyCode());
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.productQueryFailed(str(R.string.ys4FungGooglePluginPayTip1));
            }
        });
    }

    public void queryProductList(final List<String> productIds, final BelvaZaProductListQueryListener listener) {
        connect(new Runnable() {
            @Override
            public void run() {
                queryDetails(productIds, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // Only a fully empty list fails. When some ids are unknown, the list holds
                        // just the products Google returned.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                            listener.productQueryFailed(str(R.string.ys4FungGooglePluginPayTip2));
                            return;
                        }
                        List<ProductInfo> infoList = new ArrayList<>();
                        for (ProductDetails details : list) {
                            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                            // The formatted price is kept next to the raw micros, unscaled, and
                            // the currency code.
                            infoList.add(new ProductInfo(details.getProductId(), details.getName(), details.getDescription(),
                                    offer.getFormattedPrice(), offer.getPriceAmountMicros(), offer.getPriceCurrencyCode()));
                        }
                        listener.productQuerySuccess(infoList);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Setup failure is reported as no support, not with a message as in the other
                // query methods.
                listener.isNonSupport();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        log("onPurchasesUpdated: " + code + " " + billingResult.getDebugMessage());
        // An OK code with a null list skips this branch and is reported in the last one with Tip4.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Each purchase in the update is handled on its own, all with the same stored orderNo.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel by the user gets its own message, apart from other errors.
            payCallBack.payFailed(str(R.string.ys4FungGooglePluginPayTip3));
        } else {
            payCallBack.payFailed(str(R.string.ys4FungGooglePluginPayTip4));
        }
    }

    private void handlePurchase(final Purchase purchase) {
        // The record is written before the state check, so a pending purchase is also stored, with
        // the time string, orderNo and token, for initQuery to verify once it is paid.
        PurchaseDatabase.getInstance().insertOrder(BelvaZaPluginUtils.getTime(System.currentTimeMillis()), orderNo, purchase.getPurchaseToken());
        // A purchase that is not yet PURCHASED is reported as failed, but its record is kept.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            payCallBack.payFailed(str(R.string.ys4FungGooglePluginPayTip4));
            return;
        }
        // Each branch of the verify callback dismisses this dialog.
        final TipDialog tipDialog = new TipDialog(activity);
        tipDialog.show(str(R.string.ys4FungGooglePluginPayTip6));
        verify(orderNo, purchase, new BelvaZaPluginHttpRequestCallBack() {
            @Override
            public void onSuccess(String msg) {
                tipDialog.dismiss();
                // paySuccess reaches the payer only from consume, after Google answers the consume
                // request.
                consume(purchase, payCallBack);
            }

            @Override
            public void onFailed(String msg) {
                tipDialog.dismiss();
                // The record stays stored, so initQuery can verify the purchase again later.
                payCallBack.payFailed(str(R.string.ys4FungGooglePluginPayTip7));
            }

            @Override
            public void onDialogCancel() {
                // The payer gets no callback in this case; only the dialog is closed.
                tipDialog.dismiss();
            }

            @Override
            public void onTokenInvalid() {
                tipDialog.dismiss();
                payCallBack.onTokenInvalid();
            }

            @Override
            public void netOrServerError(String msg) {
                tipDialog.dismiss();
                payCallBack.payFailed(msg);
            }
        });
    }

    private void verify(String orderNo, Purchase purchase, BelvaZaPluginHttpRequestCallBack callBack) {
        // The server receives Google's original purchase JSON, its signature, the order number and
        // the session token at baseUrl.
        GooglePurchaseVerifier.verifyPurchase(baseUrl, purchase.getOriginalJson(), orderNo, purchase.getSignature(), token, callBack);
    }

    /**
     * Consumes a verified purchase and, once consumed, removes it from PurchaseDatabase. A purchase
     * that could not be consumed stays stored and is verified again by initQuery. callBack, when
     * given, hears of the success with the purchase receipt.
     */
    private void consume(final Purchase purchase, final BelvaZaIPayCallBack callBack) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                log("consume: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The record is deleted by the token given in the consume response. When
                    // consume fails, the record stays.
                    PurchaseDatabase.getInstance().deleteByVoucher(null, purchaseToken);
                }
                // paySuccess follows whether or not consume succeeded, since the server has
                // already accepted the purchase.
                if (callBack != null) {
                    callBack.paySuccess(receipt(purchase));
                }
            }
        });
    }

    /**
     * The purchase JSON with the product's price in micros and its currency code added.
     */
    private String receipt(Purchase purchase) {
        try {
            // The purchase JSON is reparsed so the price fields can be added to it.
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            ProductDetails.OneTimePurchaseOfferDetails offer = payProduct.getOneTimePurchaseOfferDetails();
            json.put("priceAmountMicros", offer.getPriceAmountMicros());
            json.put("priceCurrencyCode", offer.getPriceCurrencyCode());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return purchase.getOriginalJson();
        }
    }

    private void queryDetails(List<String> productIds, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Every id is queried as INAPP, the same product type that initQuery lists.
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        // The answer comes asynchronously to the listener, not as a return value.
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    /**
     * Runs onReady once billing is set up, or onError (when given) if setup fails.
     */
    private void connect(final Runnable onReady, final Runnable onError) {
        // A new connection is started on each call, whether or not a previous one is still open.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                log("onBillingSetupFinished: " + billingResult.getResponseCode());
                // initQuery passes no onError, so its setup failure is only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else if (onError != null) {
                    onError.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here. The next public call starts a fresh connection through
                // connect.
                log("onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Turns a resource id into its text through BelvaZaPluginUtils.
     */
    private String str(int res) {
        return BelvaZaPluginUtils.getResourceStr(res);
    }

    private void log(String msg) {
        // PayLogger joins its own tag and "GooglePayHelper" into the log tag.
        PayLogger.log("GooglePayHelper", msg);
    }
}
