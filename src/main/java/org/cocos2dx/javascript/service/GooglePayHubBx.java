/*
 * Runs Google Play in-app purchases for one-time products and reports them to JavaScript as
 * '#'-joined strings. init() creates a single static BillingClient wired to the instance's
 * purchase listener and connects it. A purchase runs from lanchPayPop through buyOneGoodBx
 * (product lookup) and launchPayBx (billing UI). Play's result then reaches
 * purchasesUpdatedListener, and sendToServer forwards each completed purchase. Purchases stay
 * owned until JavaScript calls consumeBx with their token, and until then budanOrder, run from
 * initIAPBx, onResume and the already-owned case, re-sends them. queryLocalPrice sends localized
 * prices for a fixed list of product IDs.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.util.Log;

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

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.common.JSHelpBx;
import org.cocos2dx.javascript.common.JavaUtilsBx;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayHubBx extends SDKClassBx {
    /**
     * The one client that every static method uses; it is created in initGooglePayBx and replaced
     * if init() runs again.
     */
    static private BillingClient billingClient;

    @Override
    public void init(Context context) {
        super.init(context);

        initGooglePayBx();
    }

    // 退出—— 释放SDK
    @Override
    public void onDestroy() {
        // Ends the connection only when it is ready.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    // 在onresume里补单
    @Override
    public void onResume() {
        // Each resume re-queries owned purchases, so any purchase not yet consumed is sent to
        // JavaScript again.
        GooglePayHubBx.budanOrder();
    }

    private void initGooglePayBx() {
        // With pending purchases enabled, pending ones also reach sendToServer, but only those
        // already PURCHASED are forwarded.
        billingClient = BillingClient.newBuilder(JavaUtilsBx.app).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        Log.e("[GooglePayHubBx]", "初始化谷歌支付服务 成功");
        //连接google play
        connectGooglePlay(true);
    }

    // isConnectAgain 是否再次连接
    private static void connectGooglePlay(boolean isConnectAgain) {
        // Connecting is asynchronous; success is only logged, and callers that find the client not
        // ready call this again themselves.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("[GooglePayHubBx]", "连接GooglePlay OK");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //不再连接service失败回调时再次连接
                Log.e("[GooglePayHubBx]", "连接GooglePlay 断开");
                // Limits automatic reconnection to one attempt: init passes true, the first
                // disconnect reconnects with false, and a second disconnect stops there.
                if (isConnectAgain) {
                    connectGooglePlay(false);
                }
            }
        });
    }

    /**
     * 处理支付的流程：
     * 第一步——下订单时前端Call
     * ①buyOneGoodBx 拉起购买-拿到productDetails
     * ②launchPayBx  phone调起支付界面
     * ③sendToServer 支付成功处理订单
     * 第二步——订单处理流转时/退出/进登录页等检查、刷单 ①budanOrder ②sendToServer
     */

    private static void buyOneGoodBx(String productIDStr, String launchUserID) {
        Log.e("[GooglePayHubBx]", "开始购买 一只商品=" + productIDStr);
        // When the client is not ready, the purchase request is dropped after a reconnect is
        // started, and JavaScript is not told, so the player must tap again.
        if (billingClient.isReady()) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productIDStr).setProductType(BillingClient.ProductType.INAPP).build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            //查询所支持的所有商品信息
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    Log.e("[GooglePayHubBx]", "buyOneGoodBx 返回商品信息OK");
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (list != null) {
                            for (ProductDetails oneProduct : list) {
                                // 商品id和谷歌商品id对下  拉起支付
                                if (oneProduct.getProductId().equals(productIDStr)) {
                                    launchPayBx(oneProduct, launchUserID);
                                    break;
                                }
                            }
                        }
                    } else {
                        Log.e("[GooglePayHubBx]", "onSkuDetailsResponse: " + responseCode + "==" + billingResult.getDebugMessage());
                    }
                }
            });
        } else {
            Log.e("[GooglePayHubBx]", "buyOneGoodBx BillingClient is not ready");
            connectGooglePlay(false);
        }
    }

    private static void launchPayBx(ProductDetails productDetails, String launchUserID) {
        // launchBillingFlow is called on the UI thread with the activity as its host.
        JavaUtilsBx.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调起支付界面
                List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

                // launchUserID travels with the purchase as its account identifier and comes back
                // in sendToServer through getAccountIdentifiers.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).setObfuscatedAccountId(launchUserID).build();
                BillingResult billingResult = billingClient.launchBillingFlow(JavaUtilsBx.app, flowParams);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("[GooglePayHubBx]", "调起支付界面 成功");
                    /**
                     * 支付结果由 onPurchasesUpdated 回调处理
                     */
                } else {
                    Log.e("[GooglePayHubBx]", "调起支付界面 失败");
                    JavaUtilsBx.showToast("launchPayBx failed.");
                }
            }
        });
    }

    /**
     * An instance field initializer, so it already exists when init() passes it to the builder.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            Log.e("[GooglePayHubBx]", "谷歌支付--------支付状态更新");
            int responseCode = billingResult.getResponseCode();
            // A successful update may carry several purchases, and each one is forwarded.
            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    sendToServer(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.e("[GooglePayHubBx]", "用户取消支付");
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.e("[GooglePayHubBx]", "您已经拥有该商品");
                JavaUtilsBx.showToast("You have already purchased this product.");

                // An owned product means an earlier purchase was never consumed; re-querying sends
                // it to JavaScript so it can be delivered and consumed.
                budanOrder();
            } else {
                Log.e("[GooglePayHubBx]", "其他支付状态出错==" + billingResult.getResponseCode());
            }
        }
    };

    private static void sendToServer(Purchase purchase) {
        // Only the first product ID is read, which fits the single-product flows built here.
        Log.e("[GooglePayHubBx]", "处理支付成功的订单 服务端即将发货 SKU==" + purchase.getProducts().get(0));

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Format: "package#productId#purchaseToken#orderId#accountId", where the account ID is
            // the launchUserID given in launchPayBx.
            JSHelpBx.sendStrToJSBx("GOOGLE_PAY_BX", String.format("%s#%s#%s#%s#%s", purchase.getPackageName(),
                    purchase.getProducts().get(0), purchase.getPurchaseToken(), purchase.getOrderId(),
                    purchase.getAccountIdentifiers().getObfuscatedAccountId()));
        } else {
            // Pending purchases are not forwarded; once they complete, a later budanOrder picks
            // them up.
            Log.e("[GooglePayHubBx]", "handlePurchase 订单状态为 PENDING");
        }
    }

    // 包月商品，非消耗品不需要消耗  消耗品必须走consumeAsync 不然买一次就不能再买了
    private static void consumePurchase(String purchaseToken) {
        // JavaScript triggers this through consumeBx after delivery; until then Play keeps
        // reporting the purchase, and the same product cannot be bought again.
        if (billingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    // A failed consume is not retried; the purchase stays owned and shows up again
                    // in budanOrder.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e("[GooglePayHubBx]", "消耗商品订单OK");
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        } else {
            Log.e("[GooglePayHubBx]", "consumePurchase BillingClient is not ready");
            connectGooglePlay(false);
        }
    }


    // 情形是买了商品但是没有成功发放货币 在onresume检查补单
    private static void budanOrder() {
        Log.e("[GooglePayHubBx]", "检查是否存在未发货商品 补单流程");
        // Unlike the other queries, a client that is not ready is skipped here without starting a
        // reconnect.
        if (billingClient.isReady()) {
            PurchasesResponseListener listener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null) {
                            // Every owned purchase is re-sent, including ones already delivered
                            // but not consumed, so JavaScript can receive the same token
                            // repeatedly, for example on each resume.
                            for (Purchase purchase : list) {
                                Log.e("[GooglePayHubBx]", "发现未消耗订单="+purchase.getProducts().get(0));
                                sendToServer(purchase);
                            }
                        }
                    }
                }
            };
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
        }
    }

    // 查询商品信息
    private static void queryProductInfo(List<String> goodsIDList) {
        if (billingClient.isReady()) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            // Adds one INAPP product entry per ID, so all prices come back in a single batch
            // request.
            for (int index=0; index!=goodsIDList.size();index++) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(goodsIDList.get(index)).setProductType(BillingClient.ProductType.INAPP).build());
            }
            QueryProductDetailsParams batchQuery = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            //查询所支持的所有商品信息
            billingClient.queryProductDetailsAsync(batchQuery, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (list != null) {
                            Log.e("[GooglePayHubBx]", "返回商品信息列表 成功 数量==" + list.size());

                            try {
                                JSONArray array2Js = new JSONArray();
                                for (int i=0; i<list.size(); i++) {
                                    ProductDetails product = list.get(i);

                                    JSONObject jsonData = new JSONObject();
                                    jsonData.put("productId", product.getProductId());
                                    // The formatted price includes the local currency, taken from
                                    // the one-time purchase offer.
                                    jsonData.put("localPrice", product.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    array2Js.put(i, jsonData);
                                }

                                // Sends a JSON array of {productId, localPrice} objects as one
                                // string.
                                JSHelpBx.sendStrToJSBx("QUERY_GOODS_RESP", array2Js.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("[GooglePayHubBx]", "商品信息传js错误=" + e.getMessage());
                            }
                        }
                    } else {
                        // 查询失败才走这边
                        Log.e("[GooglePayHubBx]", "onSkuDetailsResponse: " + responseCode + "==" + billingResult.getDebugMessage());
                    }
                }
            });
        } else {
            // 未连接才走这边
            Log.e("[GooglePayHubBx]", "queryProductInfo BillingClient is not ready");
            connectGooglePlay(false);
        }
    }

    // 查询下商品所在国家的本地货币单位+金额
    static private void queryLocalPrice() {
        Log.e("[GooglePayHubBx]", "开始查询本地价格");

        // Prices are fetched only for the IDs listed here, so a new store product needs its ID
        // added before its price reaches JavaScript.
        ArrayList<String> goodsIDList = new ArrayList<String>();
        goodsIDList.add("bx_ot_sclb_1");
        goodsIDList.add("bx_ot_sclb_2");
        goodsIDList.add("bx_ot_sclb_3");
        goodsIDList.add("bx_ot_sc_1");
        goodsIDList.add("bx_ot_sc_2");
        goodsIDList.add("bx_ot_sc_3");
        goodsIDList.add("bx_ot_sc_4");
        goodsIDList.add("bx_ot_sc_5");
        goodsIDList.add("bx_ot_sc_6");
        goodsIDList.add("bx_ot_sc_7");

        goodsIDList.add("bx_ot_cslb_1");
        goodsIDList.add("bx_ot_cslb_2");
        goodsIDList.add("bx_ot_cslb_3");
        goodsIDList.add("bx_ot_cslb_4");
        goodsIDList.add("bx_ot_cslb_5");
        goodsIDList.add("bx_ot_cslb_6");
        goodsIDList.add("bx_ot_cslb_7");
        goodsIDList.add("bx_ot_cslb_8");
        goodsIDList.add("bx_ot_cslb_11");
        goodsIDList.add("bx_ot_cslb_12");

        goodsIDList.add("bx_ot_cjzl_1");
        goodsIDList.add("bx_ot_cjzl_2");

        goodsIDList.add("bx_ot_dfw_1");
        goodsIDList.add("bx_ot_dfw_2");
        goodsIDList.add("bx_ot_dfw_3");
        goodsIDList.add("bx_ot_dfw_4");
        goodsIDList.add("bx_ot_dfw_5");
        goodsIDList.add("bx_ot_dfw_6");
        goodsIDList.add("bx_ot_dfw_10");

        goodsIDList.add("bx_ot_sc_8");
        goodsIDList.add("bx_ot_sc_9");
        goodsIDList.add("bx_ot_sc_10");
        goodsIDList.add("bx_ot_sc_11");
        goodsIDList.add("bx_ot_sc_12");
        goodsIDList.add("bx_ot_sc_13");

        goodsIDList.add("bx_ot_zkyk_0");
        goodsIDList.add("bx_ot_zkyk_1");

        goodsIDList.add("bx_ot_qrkh_1");

        goodsIDList.add("bx_ot_sc_17");
        goodsIDList.add("bx_ot_sc_18");
        goodsIDList.add("bx_ot_sc_19");

        queryProductInfo(goodsIDList);
    }

    /**
     * Entry point called from JavaScript to start buying a product for the given user ID.
     */
    static public void lanchPayPop(String productIDStr, String launchUserID) {
        GooglePayHubBx.buyOneGoodBx(productIDStr, launchUserID);
    }

    /**
     * Both steps need a ready client: if this runs before the connection finishes, budanOrder
     * silently skips and queryProductInfo starts a reconnect.
     */
    static public void initIAPBx() {
        // 先补单，再查询本地价格
        GooglePayHubBx.budanOrder();
        queryLocalPrice();
    }

    /**
     * Call only after the purchase has been delivered, because consuming ends its re-delivery
     * through budanOrder.
     */
    static public void consumeBx(String purchaseToken) {
        consumePurchase(purchaseToken);
    }

}
