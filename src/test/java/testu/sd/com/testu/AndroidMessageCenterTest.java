/*
 * Drives the app's handling of messages from Unity: each test sends one through send, then checks
 * what it caused. The effect may be an intent that nextStarted returns, a toast, the calls that
 * ShadowMobclickAgent records or the replies that unity() collects. Payment answers live in static
 * stub fields, so a test that changes them resets them before it ends.
 */
package testu.sd.com.testu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.AlipayClient;
import com.mirovik.qihang.lib.UnityTestCase;
import com.mirovik.qihang.lib.webview.CommonWebViewActivity;
import com.paypal.PayPalClient;
import com.tencent.mm.WechatPayClient;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AndroidMessageCenterTest extends UnityTestCase {

    @Test
    public void ratingOpensTheStorePageOfTheApp() {
        send("unity.rating", null, null);
        Intent intent = nextStarted();
        assertEquals("market://details?id=com.mirovik.qihang.share", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void ratingToastsWhenNoStoreAppTakesTheIntent() {
        // With this on, Robolectric throws ActivityNotFoundException when no activity resolves a
        // started intent, so the store intent fails and the app has to fall back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        send("unity.rating", null, null);
        assertEquals("Please install GooglePlay first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payReachesTheCashierOfItsTypeAndUnityGetsTheAnswer() {
        PayPalClient.setAnswer("failed", null);
        AlipayClient.setAnswer("paid", "trade-1");
        WechatPayClient.setAnswer("cancelled", null);
        try {
            // Each client answers differently, so the replies show the routing: "2" reaches Alipay
            // (the only "paid"), "3" reaches WeChat Pay (the only "cancelled"), while "1" and the
            // unknown "x" both give -2.
            for (String type : new String[]{"1", "2", "3", "x"}) {
                send("unity.pay", type, "order");
            }
        } finally {
            // Puts the static answers back to the stub default, so later tests pay "failed";
            // PayPal was set to that default already.
            AlipayClient.setAnswer("failed", null);
            WechatPayClient.setAnswer("failed", null);
        }
        assertEquals(Arrays.asList("data.pay^-2^null", "data.pay^0^trade-1", "data.pay^-1^null", "data.pay^-2^null"), unity());
    }

    @Test
    public void statisticsSendsTheEventWithItsValuesAsStrings() {
        send("unity.statistics", "finish", "{\"level\":3,\"name\":\"vase\"}");
        send("unity.statistics", "broken", "{\"level\":");
        // Unparsable JSON still sends its event, with an empty map, and the leading "resume" is
        // recorded before either send.
        assertEquals(Arrays.asList("resume", "finish {level=3, name=vase}", "broken {}"), ShadowMobclickAgent.calls);
    }

    @Test
    public void openUrlShowsThePageInTheWebView() {
        send("unity.open_url", "http://localhost/page", null);
        Intent intent = nextStarted();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/page", shadowOf(webView).getLastLoadedUrl());
    }
}
