package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galnenia.billingSou2020.AndroidGooglePurchase;
import com.galnenia.billingSou2020.PurchaseBase$PurchaseItemType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.StandInServer;

/**
 * Purchases through AndroidGooglePurchase: the store stand-in is unpaid unless the test sets a
 * purchase; a bought receipt goes to the stand-in receipt server.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS (stand-in server and HttpURLConnection) does not work with Conscrypt installed
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PurchaseTest {
    private static final String REGISTER_URL = "https://portal.example/receipt/register";
    private Activity activity;
    private AndroidGooglePurchase purchase;

    @BeforeClass
    public static void startServer() {
        StandInServer.get();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        purchase = new AndroidGooglePurchase();
        purchase.galneniaId = "100000000042";
        purchase.galneniaToken = "t100000000042";
    }

    @Test
    public void unpaidStoreBuysNothing() {
        String id = "com.galnenia.celes_gp_coin100";
        purchase.initialize(activity, REGISTER_URL, new String[]{id}, new String[0]);
        purchase.purchase(id, PurchaseBase$PurchaseItemType.Inapp);
        assertFalse(purchase.sendReceipt(id, false, false));
    }

    @Test
    public void boughtSubscriptionIsRegistered() throws Exception {
        String id = "com.galnenia.celes_gp_course300";
        String receipt = "{\"orderId\":\"GPA.0001\",\"productId\":\"" + id + "\",\"purchaseState\":0}";
        purchase.initialize(activity, REGISTER_URL, new String[0], new String[]{id});
        BillingHelper.setTestPurchase(new Purchase2(receipt, "c2lnbmF0dXJl+/=", 1, purchase.galneniaId));
        purchase.purchase(id, PurchaseBase$PurchaseItemType.Subscription);
        // the receipt server's answer "0" makes the receipt done: a subscription is saved
        SharedPreferences saved = activity.getSharedPreferences("billing2020sou", 0);
        long end = System.currentTimeMillis() + 30000;
        while (!saved.contains(id)) {
            if (System.currentTimeMillis() > end) {
                fail("receipt not registered");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(receipt, saved.getString(id, ""));
    }
}
