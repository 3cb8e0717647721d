/*
 * Tests the app's start path: the manifest's launcher activity, images and strings that depend on
 * the language, the login that binds this device and whose id appears in the Bluetooth connect
 * frames, the privacy dialog, the version check, and the result of a permission request. Every
 * launch goes through launch(), which signs out first, so waiting for UserInfoUtils.getUserInfo to
 * become non-null means this start's login has come back. The After method restores the server's
 * version fields and the stored language, because the server and the preferences outlive a single
 * test.
 */
package com.raldezo.xpdlbc.modular.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.base.BaseApplication;
import com.raldezo.xpdlbc.blueutils.LightsSendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vendorapi.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The server's shared account state. Tests set newestVersion and updateForced on it directly.
     */
    private final Accounts accounts = TestSupport.server().accounts;

    @After
    public void resetServer() {
        accounts.newestVersion = "1.0";
        accounts.updateForced = false;
        UserInfoUtils.setLanguage("zh");
    }

    /**
     * The manifest's launcher, as the system starts it. SPUtils keeps the user an earlier start
     * stored, so it is signed out first: a stored user then means this start's login came back.
     */
    private static ActivityController<? extends Activity> launch() throws Exception {
        UserInfoUtils.signOut();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the package's ACTION_MAIN and CATEGORY_LAUNCHER entry
        // instead of naming HomeActivity, so the assertion that the result is HomeActivity also
        // checks the manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup();
    }

    private static String image(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Gives the resource entry name the view's drawable was created from, such as index_light
        // or index_light_en, so the languages can be told apart by name.
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static AlertDialog versionDialog() {
        // The version answer arrives asynchronously, so this waits until the latest dialog is an
        // AlertDialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startsHomeInChineseAndInEnglishWhenTheStoredLanguageIsNotZh() throws Exception {
        Activity home = launch().get();
        assertTrue(home instanceof HomeActivity);
        assertEquals("index_light", image(home, R.id.iv_light));
        assertEquals("index_control", image(home, R.id.iv_control));
        assertEquals("index_coding", image(home, R.id.iv_coding));
        assertEquals("确定", home.getString(R.string.yes));

        UserInfoUtils.setLanguage("en");
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        home = launch().get();
        assertEquals("index_light_en", image(home, R.id.iv_light));
        assertEquals("index_coding_en", image(home, R.id.iv_coding));
        assertEquals("OK", home.getString(R.string.yes));
    }

    @Test
    public void loginBindsTheDeviceOnStartAndResumeAndStampsTheAppId() throws Exception {
        ActivityController<? extends Activity> home = launch();
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo() != null);
        // bind returns the server user tied to this device's id, and its eid must match the stored
        // user's.
        Accounts.User bound = accounts.bind(StringUtils.getID());
        assertEquals(bound.eid, UserInfoUtils.getUserInfo().getEid());
        assertEquals(0, UserInfoUtils.getUserInfo().getBoxStatus());

        SendBluetoothManager.getInstance().OpenBluetooth();
        SendingCodeUtils.getInstance().connectDevices(1);
        // The connect frame starts with 0xAA and carries the eid as eid/255 and eid%255. For
        // example, eid 1000 gives 3 and 235.
        int eid = Integer.parseInt(bound.eid);
        int[] frame = TestSupport.lastFrame();
        assertEquals(0xAA, frame[0]);
        assertEquals(eid / 255, frame[1]);
        assertEquals(eid % 255, frame[2]);
        // The lights link carries the same pair one byte later, at indexes 2 and 3, read after a
        // 200 ms advance.
        LightsSendBluetoothManager.getInstance().OpenBluetooth();
        LightsSendingCodeUtils.getInstance().connectLightsDevices();
        TestSupport.advance(200);
        frame = TestSupport.lastFrame();
        assertEquals(eid / 255, frame[2]);
        assertEquals(eid % 255, frame[3]);

        // After the product is activated on the server, a pause and resume must refresh the stored
        // box status to 1. box_status is put back to 0 afterwards because the server user is
        // shared with later tests.
        TestSupport.server().products.activate(bound.eid, "2", "0");
        home.pause().resume();
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo().getBoxStatus() == 1);
        bound.box_status = 0;
    }

    @Test
    public void privacyDialogIsAcceptedOnceDeclinedClosesHomeAndItsTitleOpensThePolicy() throws Exception {
        Activity home = launch().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        TextView content = policy.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the dialog's text opens AgreementActivity, whose WebView
        // must load an https address.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://"));

        // Cancelling finishes home and leaves AGREEMENT_CACHE empty, so the next launch asks
        // again. Accepting stores "1", and after that a launch shows no dialog.
        policy.findViewById(R.id.iv_cancel).performClick();
        assertTrue(home.isFinishing());
        assertEquals("", home.getSharedPreferences("cache", Context.MODE_PRIVATE).getString("AGREEMENT_CACHE", ""));

        // Resetting ShadowDialog makes getLatestDialog report only what the next launch shows.
        // Without it, the final null check would see an earlier dialog.
        ShadowDialog.reset();
        launch();
        policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.iv_yes).performClick();
        assertFalse(policy.isShowing());
        assertEquals("1", home.getSharedPreferences("cache", Context.MODE_PRIVATE).getString("AGREEMENT_CACHE", ""));

        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionCheckOffersAnOptionalUpdateOnceADay() throws Exception {
        // A newer version that is not forced gets a dialog with both buttons. The positive button
        // may start more than one activity, so the loop skips ahead to the chooser, whose wrapped
        // intent views an https link while home stays open.
        accounts.newestVersion = "1.1";
        Activity home = launch().get();
        AlertDialog offer = versionDialog();
        assertEquals(home.getString(R.string.new_version), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(offer.getButton(AlertDialog.BUTTON_NEGATIVE));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals("https", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().getScheme());
        assertFalse(home.isFinishing());

        ShadowDialog.reset();
        // A second launch on the same day waits for login, then 200 ms of real time and an idle
        // main looper, and must show no version dialog.
        launch();
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo() != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void forcedUpdateEndsEveryActivity() throws Exception {
        accounts.newestVersion = "2.0";
        accounts.updateForced = true;
        // The agreement activity is started before home so the test can show that the forced
        // update's positive button finishes it too, not only home. The negative button is hidden.
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        Activity home = launch().get();
        AlertDialog forced = versionDialog();
        assertFalse(forced.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void deniedPermissionsToastAndLoginGoesOn() throws Exception {
        Activity home = launch().get();
        // The request must include CAMERA. When every permission comes back denied, the mxgnwf
        // toast shows and the login still completes.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(0, asked, denied);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals(home.getString(R.string.mxgnwf), toast.getText().toString());
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo() != null);
    }
}
