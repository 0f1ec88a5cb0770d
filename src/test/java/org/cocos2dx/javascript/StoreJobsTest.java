/*
 * Tests GooglePayHubBx against the billing stub: buying, listing prices, resending owned
 * purchases, consuming them and ending the connection. Each test counts the script events that
 * carry a purchase token to see how often a purchase was sent.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.javascript.service.GooglePayHubBx;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StoreJobsTest extends AppTestBase {

    // Opens the payment screen for a product of the catalog and lets it answer.
    private static void pay(String productId, String userId) {
        // Puts the product in the stub's catalog so the hub can find it before opening the payment
        // screen.
        BillingClient.addProductForTest(productId, "$0.99");
        GooglePayHubBx.lanchPayPop(productId, userId);
        // The stub posts the payment outcome to the main looper, so the outcome reaches the hub
        // only when the looper runs.
        ShadowLooper.idleMainLooper();
    }

    // Buys the product with payment set to go through, and answers the purchase token.
    private static String buy(String productId, String userId) {
        // Without this flag the stub's payment screen answers as cancelled.
        BillingClient.payNextForTest();
        pay(productId, userId);
        String last = lastEvent();
        assertTrue(last, last.startsWith("cc.game.emit('GOOGLE_PAY_BX','com.aldenix.kxjunte#" + productId + "#"));
        assertTrue(last, last.endsWith("#" + userId + "');"));
        // The event's text splits on # into the package, the product id, then the token; the token
        // is a UUID, so it holds no #.
        return last.split("#")[2];
    }

    private static int sent(String token) {
        // Counts every script event that mentions the token, that is, each time the purchase was
        // sent.
        return (int) scriptEvents().stream().filter(e -> e.contains(token)).count();
    }

    @Test
    public void pricesResendOwnedPurchasesThenListCatalogProducts() {
        String token = buy("bx_ot_sc_2", "u1");
        BillingClient.addProductForTest("bx_ot_sc_1", "$1.99");
        BillingClient.addProductForTest("not_asked_for", "$5.00");
        GooglePayHubBx.initIAPBx();
        // The unconsumed purchase is sent once when bought and again when initIAPBx runs, so the
        // count is 2.
        assertEquals(2, sent(token));
        String last = lastEvent();
        assertTrue(last, last.startsWith("cc.game.emit('QUERY_GOODS_RESP','["));
        assertTrue(last, last.contains("{\"productId\":\"bx_ot_sc_1\",\"localPrice\":\"$1.99\"}"));
        // Only the products the hub asks for are listed; a catalog entry it never asks for stays
        // out.
        assertFalse(last, last.contains("not_asked_for"));
    }

    @Test
    public void purchaseIsSentConsumedResentOnResumeAndConnectionEndsOnDestroy() {
        String token = buy("bx_ot_sc_3", "u2");
        // Resuming sends the still-owned purchase again, which takes the count from 1 to 2. After
        // the purchase is consumed, a further resume sends nothing.
        controller.pause().resume();
        assertEquals(2, sent(token));
        GooglePayHubBx.consumeBx(token);
        controller.pause().resume();
        assertEquals(2, sent(token));

        controller.pause().stop().destroy();
        GooglePayHubBx.consumeBx(token);
        // Destroying the activity ends the billing connection, so a later consume only logs that
        // the client is not ready.
        assertTrue(logs("[GooglePayHubBx]").contains("consumePurchase BillingClient is not ready"));
    }

    @Test
    public void cancelledPaymentSendsNothing() {
        int events = scriptEvents().size();
        // payNextForTest is not called, so the stub cancels the payment and no script event is
        // sent.
        pay("bx_ot_sc_4", "u3");
        assertTrue(logs("[GooglePayHubBx]").contains("用户取消支付"));
        assertEquals(events, scriptEvents().size());
    }

    @Test
    public void ownedProductShowsToastAndIsResent() {
        String token = buy("bx_ot_sc_5", "u4");
        // Paying again for an owned product shows a toast and sends the existing purchase again.
        pay("bx_ot_sc_5", "u4");
        assertEquals("You have already purchased this product.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, sent(token));
    }
}
