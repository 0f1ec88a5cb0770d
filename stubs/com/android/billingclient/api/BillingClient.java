// Stand-in for Google Play Billing, a billing service that is not rebuilt here: a small store of
// one-time products. Its catalog starts empty and its payment screen answers unpaid; only a
// test's own call, addProductForTest or payNextForTest, adds a product or lets the next payment
// go through. A bought product stays owned until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final Map<String, String> catalog = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    public static void addProductForTest(String productId, String formattedPrice) {
        catalog.put(productId, formattedPrice);
    }

    public static void payNextForTest() {
        payNext = true;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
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

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The setup answer here is always OK and comes synchronously inside this call, unlike Play
     * Billing, which connects to the Play service asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * This method answers synchronously and ignores whether the client is ready, unlike Play
     * Billing, which answers later and reports SERVICE_DISCONNECTED when not connected.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = catalog.get(product.productId);
            if (price != null) found.add(new ProductDetails(product.productId, price));
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    // Answers OK at once; the payment screen's outcome reaches the listener afterwards.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        int responseCode = BillingResponseCode.OK;
        List<Purchase> purchases = null;
        if (owned.stream().anyMatch(p -> p.getProducts().contains(productId))) {
            responseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (!payNext) {
            responseCode = BillingResponseCode.USER_CANCELED;
        } else {
            payNext = false;
            Purchase purchase = new Purchase(activity.getPackageName(), productId, UUID.randomUUID().toString(),
                    "GPA." + UUID.randomUUID(), params.obfuscatedAccountId);
            owned.add(purchase);
            purchases = Collections.singletonList(purchase);
        }
        BillingResult update = result(responseCode);
        List<Purchase> updated = purchases;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(update, updated));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = ProductType.INAPP.equals(params.productType) ? new ArrayList<>(owned) : new ArrayList<>();
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
    }

    /**
     * The consume answer comes within the call even after endConnection; Play Billing answers
     * asynchronously and reports SERVICE_DISCONNECTED when not connected.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.purchaseToken);
    }
}
