/*
 * Runs the whole app inside one Robolectric test, steered by system properties. Before launch it
 * sets model and scene extras, marks ShareSDK clients as installed, stores a signed-in account and
 * fixes the microphone level, then starts the app's launcher activity. Each Unity command goes
 * through AndroidMessageCenter. The main looper is then drained in rounds that print toasts and
 * started activities and answer permission and picker requests. Last, the share sheet is checked
 * and can be clicked.
 */
package com.mirovik.qihang.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testu.sd.com.testu.AndroidMessageCenter;

/**
 * The app's start here: Robolectric plays Android, this class plays Unity and the user, and the
 * Unity stand-in prints what reaches Unity. See README.md for its options.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the app's own manifest; its component later names the
        // activity class to build.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (String extra : new String[]{Youcai3DActivity.MODEL, Youcai3DActivity.SCENE}) {
            // The property name is the extra key itself, and its value must parse as an int. Per
            // Youcai3DActivityTest, MODEL 0 and SCENE 1 make the app send
            // model.load^history^background and scene.load^MakeProcess.
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, Integer.parseInt(System.getProperty(extra)));
            }
        }
        // clients lists platform names separated by commas. With the property unset, the split
        // yields one empty name, which still goes to getPlatform.
        for (String client : System.getProperty("clients", "").split(",")) {
            ShareSDK.getPlatform(client).setClientValid(true);
        }
        String[] account = System.getProperty("account", "").split(",");
        // account takes exactly five fields: the platform, then userID, nickname, token and pf,
        // and any other count stores nothing. For instance QQ,u-4,N,t,android fills QQ's db, and
        // unity.otherLogin^QQ then sends data.other_login^4^u-4^N^t^android.
        if (account.length == 5) {
            String[] keys = {"userID", "nickname", "token", "pf"};
            for (int i = 0; i < keys.length; i++) {
                ShareSDK.getPlatform(account[0]).getDb().put(keys[i], account[i + 1]);
            }
        }
        // Every microphone read fills the requested span with this one level and reports it fully
        // read, so recording sees a steady signal. The value must fit a short, from -32768 to
        // 32767.
        short level = Short.parseShort(System.getProperty("microphone", "1000"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, level);
                return size;
            }
        });

        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, as a real launch does.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("started " + activity.getLocalClassName());

        // unity holds commands separated by semicolons, each written msg^param1^param2; empty
        // pieces, such as the one after a trailing semicolon, are skipped.
        for (String command : System.getProperty("unity", "").split(";")) {
            if (command.isEmpty()) {
                continue;
            }
            String[] parts = Arrays.copyOf(command.split("\\^", 3), 3);
            AndroidMessageCenter.SendMessageToAndroid(parts[0], parts[1], parts[2]);
            // Answering a permission or picker request posts more work, so the looper is drained
            // and reported three times; work still pending after that shows up with the next
            // command.
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                report(activity);
            }
            reportSheet(activity);
            Thread.sleep(250);
        }
        // Stops the YCAudioRecord singleton after the last command, as UnityTestCase.close does
        // after each test.
        YCAudioRecord.getInstance().stop();
    }

    /**
     * Prints the toast and the started activities that a command left, and answers what the app
     * asked of the system: permissions as -Dpermissions (grant or deny), the image picker with the
     * file -Dpick (none cancels).
     */
    private void report(Activity activity) {
        // Only the newest toast is printed, and the reset keeps it from printing again in the next
        // round.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Intent started;
        // getNextStartedActivity removes each intent it returns, so every started activity is seen
        // once.
        while ((started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started " + started);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                // Any value but deny grants, and so does an unset property.
                boolean grant = !"deny".equals(System.getProperty("permissions"));
                System.out.println(grant ? "granted" : "denied");
                for (String name : started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) {
                    // Once refused, the system explains the permission when it is asked again.
                    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, !grant);
                }
                answerPermissions(activity, started, grant);
            } else if (Intent.ACTION_PICK.equals(started.getAction())) {
                // With pick unset this prints picked null and cancels the picker.
                System.out.println("picked " + System.getProperty("pick"));
                answerPick(activity, started, System.getProperty("pick"));
            }
        }
    }

    /**
     * Prints whether the share sheet is open and clicks its button -Dclick (a view id name such as
     * ivWX).
     */
    private void reportSheet(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("sheet shown");
            String click = System.getProperty("click");
            if (click != null) {
                // click names a view id in the app's resources, looked up at run time.
                View button = dialog.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName()));
                System.out.println("click " + ((TextView) button).getText());
                button.performClick();
                System.out.println(dialog.isShowing() ? "sheet still open" : "sheet closed");
                // A click can toast or start an activity, such as a missing client's toast, so
                // another report runs before listing what each client shared.
                report(activity);
                for (String client : System.getProperty("clients", "").split(",")) {
                    Map<String, Object> shared = ShareSDK.getPlatform(client).getShareParams();
                    // A client that never shared has null params and prints nothing.
                    if (shared != null) {
                        System.out.println(client + " shared " + shared);
                    }
                }
            }
        }
    }

    /**
     * Answers a permission request as the system does, granting or refusing all that it asks.
     */
    public static void answerPermissions(Activity activity, Intent request, boolean grant) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested name gets the same answer, so the request is granted or refused as a
        // whole.
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow application makes later checkSelfPermission calls pass, so
            // PermissionUtil will not ask again.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        // The answer carries the names and results extras in the form the system's permission
        // activity returns, and the activity passes it to the requester's
        // onRequestPermissionsResult, such as PermissionFragment's.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Answers the image picker with the file at path, or cancels it when path is null.
     */
    public static void answerPick(Activity activity, Intent request, String path) {
        // A cancel carries no data; TakePhotoProxy ignores it both for the result code and for the
        // missing Uri.
        Intent answer = new Intent().setData(path == null ? null : Uri.fromFile(new File(path)));
        shadowOf(activity).receiveResult(request, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }
}
