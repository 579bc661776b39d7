/*
 * Receives string commands with two string parameters and routes them to Android features: store
 * rating, payment, analytics events, microphone capture, photo picking, sharing, third-party
 * login, share region and an in-app web page. SendMessageToAndroid may be called from any thread
 * and posts each command to the main looper, where handlerEvent switches on the command name and
 * calls a private helper. Results go back later through UnityTools callbacks from the payment,
 * permission, photo and login listeners. The only state kept between calls is the static
 * takePhotoProxy, which is held while a photo pick is pending and cleared once a photo is
 * delivered.
 */
package testu.sd.com.testu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.mirovik.qihang.lib.Key;
import com.mirovik.qihang.lib.MyActivityManager;
import com.mirovik.qihang.lib.UnityTools;
import com.mirovik.qihang.lib.YCAudioRecord;
import com.mirovik.qihang.lib.pay.IPayCashier;
import com.mirovik.qihang.lib.pay.OnPayListener;
import com.mirovik.qihang.lib.pay.alipay.AlipayCashier;
import com.mirovik.qihang.lib.pay.paypal.PayPalCashier;
import com.mirovik.qihang.lib.pay.wechatpay.WechatpayCashier;
import com.mirovik.qihang.lib.permission.PermissionUtil;
import com.mirovik.qihang.lib.permission.ResultCallBack;
import com.mirovik.qihang.lib.takephoto.TakePhotoProxy;
import com.mirovik.qihang.lib.takephoto.TakePhotoUtils;
import com.mirovik.qihang.lib.umeng.UMengUtils;
import com.mirovik.qihang.lib.webview.CommonWebViewActivity;
import com.mirovik.qihang.share.PlatformAuth;
import com.mirovik.qihang.share.ShareDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AndroidMessageCenter {
    /**
     * Kept across the asynchronous pick so the photo listener and the permission callback reach
     * the same proxy; it is created lazily in openPhotoAlbum and set back to null when a photo
     * arrives.
     */
    private static TakePhotoProxy takePhotoProxy;

    /**
     * Returns at once because the command is handled later on the main thread, so callers get no
     * result or exception from this call.
     */
    public static void SendMessageToAndroid(final String msg,final String param1,final String param2){
        Log.d("Unity", "msg : " + msg + "  param1 = " + param1 + "  param2 = " + param2);
        // Bound to the main looper so dialogs, toasts and activity starts run on the UI thread
        // whatever thread called in.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handlerEvent(msg, param1, param2);
            }
        });
    }

    /**
     * Command names not listed in the switch are ignored. The current activity may be null; most
     * branches check it here, while the microphone, album, picture-sharing and login cases pass it
     * on as is, and the first three of those check it themselves.
     */
    private static void handlerEvent(String msg,String param1,String param2){
        Activity activity = MyActivityManager.getInstance().get();
        switch (msg){
            case "unity.rating":
                if(activity != null){
                    launchAppDetail(activity);
                }
                break;
            case "unity.pay":
                if(activity != null){
                    startPay(activity,param1,param2);
                }
                break;
            case "unity.statistics":
                if(activity != null){
                    statistics(activity,param1,param2);
                }
                break;
            case "microphone.start":
                startMicrophone(activity);
                break;
            case "microphone.stop":
                // Stopping needs no activity, so it runs even when none is current.
                YCAudioRecord.getInstance().stop();
                break;
            case "unity.get_photo_album":
                openPhotoAlbum(activity,param1);
                break;
            case "unity.share":
                if(activity != null){
                    ShareDialog shareDialog = new ShareDialog(activity);
                    // A null or empty param1 leaves the dialog's share URL unset.
                    if(!TextUtils.isEmpty(param1)){
                        shareDialog.setShareUrl(param1);
                    }
                    shareDialog.show();
                }
                break;
            case "unity.sharePic":
                sharePic(activity,param1);
                break;
            case "unity.otherLogin":
                otherLogin(activity,param1);
                break;
            case "unity.language":
                // Only the exact value "ChineseSimplified" selects the China region; anything
                // else, null included, selects English. The value sits in a static field, so it
                // stays set for later commands.
                if("ChineseSimplified".equals(param1)){
                    ShareDialog.region = "China";
                }else{
                    ShareDialog.region = "English";
                }
                break;
            case "unity.open_url":
                if(activity != null){
                    // param1 is passed as the page URL with no checks here.
                    Intent intent = new Intent(activity,CommonWebViewActivity.class);
                    intent.putExtra(Key.INTENT_WEB_URL,param1);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Flattens a JSON object string into String-to-String pairs by calling toString on each value,
     * so {"level":3,"win":true} becomes level="3" and win="true". If parsing fails, the exception
     * is logged and the event is still sent with an empty map.
     */
    private static void statistics(Context context, String eventId,String json){
        HashMap<String,String> eventMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while(keys.hasNext()){
                String key = keys.next();
                Object value = object.get(key);
                eventMap.put(key,value.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMengUtils.onEvent(context,eventId,eventMap);
    }

    private static void launchAppDetail(Context context) {
        String pkg = context.getPackageName();//要跳转的app的包名
        try {
            if (TextUtils.isEmpty(pkg)) {//异常处理
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            // NEW_TASK lets the activity start from a plain Context, which is all this method
            // receives.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Please install GooglePlay first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps payTypeStr to a cashier singleton: "2" and "3" select their own cashiers, while "1" and
     * any other value share the first one. The listener reports back with code "0" and the result
     * on success, "-1" on cancel and "-2" on failure.
     */
    private static void startPay(final Activity activity, String payTypeStr, String orderInfo){
        if(activity != null){
            IPayCashier cashier;
            switch (payTypeStr){
                case "1":
                    cashier = PayPalCashier.getInstance();
                    break;
                case "2":
                    cashier = AlipayCashier.getInstance();
                    break;
                case "3":
                    cashier = WechatpayCashier.getInstance();
                    break;
                default:
                    cashier = PayPalCashier.getInstance();
            }
            // Order info and listener are set before pay so the shared cashier charges this order
            // and reports to this call's listener.
            cashier.setOrderInfo(orderInfo);
            cashier.setOnPayListener(new OnPayListener() {
                @Override
                public void onPaySuccess(String result) {
                    UnityTools.payComplete("0",result);
                }

                @Override
                public void onPayCancel() {
                    UnityTools.payComplete("-1",null);
                }

                @Override
                public void onPayFailed() {
                    UnityTools.payComplete("-2",null);
                }
            });
            cashier.pay(activity);
        }
    }

    /**
     * Requests RECORD_AUDIO. Only once it is granted does it take transient audio focus, unmute
     * the microphone and call getNoiseLevel on the recorder singleton, which the "microphone.stop"
     * command later stops. The rationale and denial paths both send the permission names back
     * through UnityTools.permissionDenied.
     */
    private static void startMicrophone(final Activity activity){
        if(activity != null){
            PermissionUtil.with(activity)
                    .add(Manifest.permission.RECORD_AUDIO)
                    .request(new ResultCallBack() {
                        @Override
                        public void onGrantedAll() {
                            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                            if(audioManager != null) {
                                // A null listener means focus changes are not observed;
                                // AUDIOFOCUS_GAIN_TRANSIENT asks for short-lived focus on the
                                // music stream.
                                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                                audioManager.setMicrophoneMute(false);
                            }
                            YCAudioRecord.getInstance().getNoiseLevel();
                        }

                        @Override
                        public void onRationalShow(String... permissions) {
                            UnityTools.permissionDenied(permissions);
                        }

                        @Override
                        public boolean onDenied(String... permissions) {
                            UnityTools.permissionDenied(permissions);
                            // Returns whatever the base ResultCallBack decides for a denial.
                            return super.onDenied(permissions);
                        }
                    });
        }
    }
    /*********相册********/

    private static void openPhotoAlbum(final Activity activity,String photoType){
        // photoType is parsed as the pick condition and falls back to 1 when it is not an integer:
        // "abc" or null gives 1, and "2" gives 2.
        if(activity != null){
            // Reuses a proxy still pending from an earlier call, otherwise creates one.
            if(takePhotoProxy == null ){
                takePhotoProxy = new TakePhotoProxy();
            }
            int condition;
            try{
                condition =Integer.parseInt(photoType);
            }catch (NumberFormatException e){
                condition = 1;
            }
            takePhotoProxy.setPickCondition(condition,null);
            // The listener is attached before the permission request, so it is in place before the
            // picker can return a photo.
            takePhotoProxy.setOnTakePhotoListener(new TakePhotoUtils.OnTakePhotoListener() {
                @Override
                public void onTakePhoto(int type, String path, String description) {
                    UnityTools.processPhoto(path);
                    // Cleared after delivery so the next album request builds a fresh proxy.
                    takePhotoProxy = null;//释放
                }
            });
            // The picker opens only after storage write permission is granted; on the rationale
            // path a toast says the album cannot be opened.
            PermissionUtil.with(activity)
                    .add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new ResultCallBack() {
                        @Override
                        public void onGrantedAll() {
                            takePhotoProxy.pickPhotoByPicker(activity);
                        }

                        @Override
                        public void onRationalShow(String... permissions) {
                            Toast.makeText(activity,"权限拒绝，无法打开相册",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**********分享***********/
    private static void sharePic(Activity activity,String imagePath){
        // Returns quietly when there is no activity or no file exists at imagePath.
        if(activity!= null){
            File file = new File(imagePath);
            if(!file.exists()){
                return ;
            }
            try{
                // The dialog is shown first and gets the image path only after compression
                // finishes. If compression throws IOException, the dialog stays open without an
                // image path.
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.setShareType(Platform.SHARE_IMAGE);
                shareDialog.show();

                // Compression runs synchronously on the main thread and writes a JPEG at quality
                // 80, limited to at most 1080 by 1080 pixels.
                File compressedFile = new Compressor(activity)
                        .setMaxWidth(1080)
                        .setMaxHeight(1080)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(file);

                shareDialog.setImagePath(compressedFile.getAbsolutePath());

            } catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Each recognized login type string starts one authorization; null or any other string does
     * nothing, because TextUtils.equals handles null. On completion the platform is forwarded with
     * the code "-1", "2", "3", "4" or "5", one for each of the five types in the order checked.
     */
    private static void otherLogin(Activity activity,String loginTypeStr){
        if(TextUtils.equals(loginTypeStr,"Google")){
            PlatformAuth.authorizeGooglePlus(activity, new PlatformAuth.AuthListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    makePlatform("-1",platform);
                }
            });
        }
        if(TextUtils.equals(loginTypeStr,"Facebook")){
            PlatformAuth.authorizeFacebook(activity, new PlatformAuth.AuthListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    makePlatform("2",platform);
                }
            });
        }
        if(TextUtils.equals(loginTypeStr,"WeChat")){
            PlatformAuth.authorizeWechat(activity, new PlatformAuth.AuthListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    makePlatform("3",platform);
                }
            });
        }
        if(TextUtils.equals(loginTypeStr,"QQ")){
            PlatformAuth.authorizeQQ(activity, new PlatformAuth.AuthListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    makePlatform("4",platform);
                }
            });
        }
        if(TextUtils.equals(loginTypeStr,"Sina")){
            PlatformAuth.authorizeSinaWeibo(activity, new PlatformAuth.AuthListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    makePlatform("5",platform);
                }
            });
        }

    }

    /**
     * Reads the user id, nickname, token and the "pf" entry from the platform's stored
     * authorization data and passes them, with the type code, to UnityTools.otherLogin.
     */
    private static void makePlatform(String loginType,Platform platform){
        PlatformDb platformDb = platform.getDb();
        String pf = platformDb.get("pf");
        UnityTools.otherLogin(loginType,platformDb.getUserId(),platformDb.get("nickname"),platformDb.getToken(),pf);
    }
}
