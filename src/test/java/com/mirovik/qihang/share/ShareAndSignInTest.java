/*
 * Drives sharing and third-party sign-in through the Unity commands unity.language, unity.share,
 * unity.sharePic and unity.otherLogin, with each ShareSDK platform told whether its client is
 * installed. What a platform shared is read back from its share params. Sign-in results are read
 * from the data.other_login message sent to Unity. The language set last decides the sheet's
 * layout, texts and toasts for later commands.
 */
package com.mirovik.qihang.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mirovik.qihang.lib.UnityTestCase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareAndSignInTest extends UnityTestCase {

    /**
     * setClientValid decides whether the platform counts as installed. The platform is returned so
     * that its share params and db can be read or filled.
     */
    private static Platform install(String name, boolean installed) {
        Platform platform = ShareSDK.getPlatform(name);
        platform.setClientValid(installed);
        return platform;
    }

    /**
     * Clicks a view in the newest dialog and returns that dialog, so the caller can check whether
     * it closed.
     */
    private static Dialog click(int id) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(id).performClick();
        return sheet;
    }

    @Test
    public void shareSharesTheWebPageThroughTheClickedPlatformAndCancelOrAMissingClientSharesNothing() {
        Platform wechat = install(Wechat.NAME, true);
        send("unity.language", "ChineseSimplified", null);
        send("unity.share", "http://localhost/work", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Clicking a platform shares and closes the sheet, and the shared params carry the
        // command's URL and the webpage share type.
        Dialog sheet = click(R.id.ivWX);
        assertFalse(sheet.isShowing());
        Map<String, Object> shared = wechat.getShareParams();
        assertEquals("http://localhost/work", shared.get("url"));
        assertEquals(Platform.SHARE_WEBPAGE, shared.get("shareType"));

        send("unity.share", null, null);
        // before is the earlier share's params object, and finding the same object afterwards
        // shows that no new share happened.
        Map<String, Object> before = wechat.getShareParams();
        assertFalse(click(R.id.tvCancel).isShowing());
        assertSame(before, wechat.getShareParams());

        wechat.setClientValid(false);
        send("unity.share", null, null);
        click(R.id.ivWX);
        // With the client gone the click only toasts. The toast is in Simplified Chinese because
        // that language is still set from the start of the test.
        assertEquals("分享失败，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertSame(before, wechat.getShareParams());
    }

    @Test
    public void aBuiltShareCarriesNothingOfAnEarlierOne() {
        Platform wechat = install(Wechat.NAME, true);
        new ShareManager.ShareBuilder(activity).withTitle("first").build();
        new ShareManager.ShareBuilder(activity).withText("second").build().shareToWechat();
        // The first builder is built but never shared. The second share holds only its own text
        // and no title.
        assertEquals(Collections.singletonMap("text", "second"), wechat.getShareParams());
    }

    @Test
    public void sharePicSharesASmallJpegCopyAndAMissingFileDoesNothing() throws Exception {
        Platform wechat = install(Wechat.NAME, true);
        // A path with no file behind it opens no sheet.
        send("unity.sharePic", "/no/such/image.jpg", null);
        assertNull(ShadowDialog.getLatestDialog());

        File image = new File(activity.getCacheDir(), "work.jpg");
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", image);
        send("unity.sharePic", image.getPath(), null);
        click(R.id.ivWX);
        assertEquals(Platform.SHARE_IMAGE, wechat.getShareParams().get("shareType"));
        BufferedImage copy = ImageIO.read(new File((String) wechat.getShareParams().get("imagePath")));
        // The copy keeps the 4:3 shape at a width of 1080: 1500 * 1080 / 2000 = 810.
        assertEquals(Arrays.asList(1080, 810), Arrays.asList(copy.getWidth(), copy.getHeight()));
    }

    @Test
    public void anImageShareWaitsForItsPath() {
        ShareDialog sheet = new ShareDialog(activity);
        sheet.setShareType(Platform.SHARE_IMAGE);
        sheet.show();
        // An image share with no image path yet keeps the sheet open on click and toasts that the
        // image is still being processed.
        sheet.findViewById(R.id.ivWX).performClick();
        assertTrue(sheet.isShowing());
        assertEquals("正在处理图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languagePicksTheSheetsLayoutAndTexts() {
        Platform wechat = install(Wechat.NAME, true);
        send("unity.language", "English", null);
        send("unity.share", null, null);
        // In English the WeChat button reads WeChat and the shared title is English; switching
        // back to ChineseSimplified brings back the Chinese labels.
        assertEquals("WeChat", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ivWX)).getText().toString());
        click(R.id.ivWX);
        assertEquals("Come and enjoy the fun of Chinaware", wechat.getShareParams().get("title"));

        send("unity.language", "ChineseSimplified", null);
        send("unity.share", null, null);
        assertEquals("微信", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ivWX)).getText().toString());
    }

    @Test
    public void eachSignInNameGivesItsOwnCode() {
        // Each sign-in name maps to its own platform and code: Google -1, Facebook 2, WeChat 3, QQ
        // 4 and Sina 5.
        String[][] logins = {{"Google", GooglePlus.NAME, "-1"}, {"Facebook", Facebook.NAME, "2"},
                {"WeChat", Wechat.NAME, "3"}, {"QQ", QQ.NAME, "4"}, {"Sina", SinaWeibo.NAME, "5"}};
        for (String[] login : logins) {
            Platform platform = install(login[1], true);
            platform.getDb().put("userID", "u-" + login[2]);
            platform.getDb().put("nickname", "Li");
            platform.getDb().put("token", "t");
            platform.getDb().put("pf", "android");
            send("unity.otherLogin", login[0], null);
            // The message is data.other_login, the code, and then userID, nickname, token and pf
            // from the platform's db; for QQ it begins data.other_login^4^u-4.
            assertEquals("data.other_login^" + login[2] + "^u-" + login[2] + "^Li^t^android", unity().get(unity().size() - 1));
        }
        // One message per sign-in, so no name sends twice.
        assertEquals(logins.length, unity().size());
    }

    @Test
    public void aMissingClientToastsAndStartsNoSignIn() {
        // The client is missing even though a userID is stored, so the toast names QQ and nothing
        // reaches Unity.
        Platform qq = install(QQ.NAME, false);
        qq.getDb().put("userID", "u");
        send("unity.otherLogin", "QQ", null);
        assertEquals("QQ未安装,请先安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(unity().isEmpty());
    }
}
