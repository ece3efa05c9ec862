package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnenia.billingSou2020.AndroidGooglePurchase;
import com.nortedex.app.Device;
import com.nortedex.app.GameRunner;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import standin.ReceiptHandler;

/**
 * Purchases from the shop page's payment link, through the game's web view and its boot
 * controller: the store stand-in is unpaid unless the test sets a purchase; a bought receipt goes
 * to the stand-in receipt server.
 */
@RunWith(GameRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PurchaseTest {
    // the game boots once a process (AppHost is made once), so the tests share one boot
    private static Device device;
    private static AndroidGooglePurchase purchase;
    private static WebView page;

    @Before
    public void openShop() {
        if (device == null) {
            device = Device.boot("url_set=android_alpha");
            purchase = device.activity.bootManager.purchase;
            purchase.debugLog = true;
            // the boot's GL view replaces the activity's content: the shop opens after it, as from the menu
            assertTrue(device.runUntil(() -> "TitleScene".equals(device.scene()), 60000));
            // the shop page, as the main menu opens it
            Application2.getInstance().setNames(14, new String[]{ShopMigrationConfig.shopBaseUrlHttps() + "act=shop", "", "", ""});
            assertTrue("no shop page", device.runUntil(() -> webView(device.activity.getWindow().getDecorView()) != null, 30000));
            page = webView(device.activity.getWindow().getDecorView());
        }
    }

    private static WebView webView(View view) {
        WebView found = view instanceof WebView ? (WebView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = webView(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** The player taps a link on the page. */
    private void tap(String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    private static String log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GalneniaPurchase")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void storeListsTheCatalog() {
        PurchaseRecord coin = purchase.getProductInfo("com.galnenia.celes_gp_coin500");
        assertEquals(500.0, coin.price, 0);
        assertEquals("JPY", coin.priceCurrency);
        assertEquals(300.0, purchase.getProductInfo("com.galnenia.celes_gp_course300").price, 0);
    }

    @Test
    public void unpaidPurchaseFails() {
        Set<String> before = ReceiptHandler.orders();
        tap("asobimopayment://com.galnenia.celes_gp_coin100:payment");
        assertTrue(log(), log().contains("onFailer code = UserCanceled"));
        assertFalse(purchase.sendReceipt("com.galnenia.celes_gp_coin100", false, false));
        assertEquals(before, ReceiptHandler.orders());
    }

    @Test
    public void paidPurchaseIsRegisteredAndConsumed() throws Exception {
        String id = "com.galnenia.celes_gp_coin1000";
        String receipt = "{\"orderId\":\"GPA.1000\",\"productId\":\"" + id + "\",\"purchaseState\":0}";
        BillingHelper.setTestPurchase(new Purchase2(receipt, "c2lnbmF0dXJl+/=", 1, ServerRequests.uniqueId));
        tap("asobimopayment://" + id + ":payment");
        assertTrue(log(), device.runUntil(() -> log().contains("NeedDialogReciptList"), 30000));
        assertTrue(ReceiptHandler.orders().contains("GPA.1000"));
        assertTrue(log(), log().contains("receiptDeal = Discard") && !log().contains("onFailer"));
        assertFalse(purchase.sendReceipt(id, false, false));
    }
}
