package com.raldezo.xpdlbc.modular.light;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.base.UserModel;
import com.raldezo.xpdlbc.blueutils.LightsSendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.coding.MyCodingActivity;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;

import vendorapi.Accounts;
import vendorapi.LightApi;
import vendorapi.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the light tests share: the signed-in user, the radios, board replies and the screens' items. */
public final class Lights {
    /**
     * The light tests share one server; they keep apart only because login binds a fresh number
     * for each test.
     */
    public static final LightApi API = TestSupport.server().lights;

    private Lights() {
    }

    /**
     * What HomeActivity's login does: binds a device at the stand-in, keeps the user, stamps the app
     * ids. Each test binds its own number, so its scenes and commands are its own.
     */
    public static String login() {
        Accounts.User user = TestSupport.server().accounts.bind("light-" + UUID.randomUUID());
        // The Gson round trip turns the server's user into the app's UserModel by matching field
        // names; fields with no counterpart in UserModel are dropped.
        UserInfoUtils.setUserInfo(new Gson().fromJson(new Gson().toJson(user), UserModel.class));
        SendingCodeUtils.getInstance().initAppID();
        LightsSendingCodeUtils.getInstance().initAppID();
        return user.eid;
    }

    /**
     * Bluetooth on and both light links down; no scan or listener left from an earlier test, and
     * ButterKnife's click debounce open again (its re-enabling runnable dies with a test's looper).
     */
    public static void radioOn() {
        try {
            // The flag is static, so it is set with a null target. If the field is renamed, the
            // test fails here at once instead of silently ignoring every later tap.
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Listeners are cleared before the disconnects below, so no callback from them reaches a
        // screen left over from an earlier test.
        LightsSendingCodeUtils.getInstance().setScanLightListener(null);
        LightsSendingCodeUtils.getInstance().setConnectListener(null);
        SendingCodeUtils.getInstance().setConnectListener(null);
        BleManager.getInstance().cancelScan();
        // Both managers are opened before the links are dropped, so every test starts with
        // Bluetooth on.
        LightsSendBluetoothManager.getInstance().OpenBluetooth();
        SendBluetoothManager.getInstance().OpenBluetooth();
        LightsSendingCodeUtils.getInstance().disConnect();
        SendingCodeUtils.getInstance().disConnect(9);
    }

    /** A light board's answer to pairing: its bid, its number (group) and box type 2. */
    public static void board(String address, int bid1, int bid2, int num) {
        // Byte layout: bid at 0 and 1, number at 6, box type at 7. Ints above 255 wrap in the byte
        // cast. The idle lets the main looper handle the reply before the caller goes on.
        TestSupport.reply(address, 0xFFF0, new byte[]{(byte) bid1, (byte) bid2, 0, 0, 0, 0, (byte) num, 2});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Server errors become AssertionErrors, so tests need no throws clause and a refused call
     * fails the test.
     */
    public static List<LightApi.Product> products(String eid, int type) {
        try {
            return API.products(eid, type);
        } catch (VendorServer.ApiError e) {
            throw new AssertionError(e);
        }
    }

    public static List<LightApi.Command> commands(String eid, String pid, int type) {
        try {
            return API.commands(eid, pid, type);
        } catch (VendorServer.ApiError e) {
            throw new AssertionError(e);
        }
    }

    public static LightApi.Product product(String eid, int type, String name) {
        try {
            // The product's data is just the name's bytes, in the platform's default charset.
            return API.addProduct(eid, type, name, name.getBytes());
        } catch (VendorServer.ApiError e) {
            throw new AssertionError(e);
        }
    }

    public static LightApi.Command command(String eid, String pid, String title, int iconId, String xml) {
        try {
            // Commands are always added under type 1.
            return API.addCommand(eid, pid, 1, title, iconId, xml);
        } catch (VendorServer.ApiError e) {
            throw new AssertionError(e);
        }
    }

    /** The name of the resource an ImageView shows. */
    public static String image(ImageView view) {
        // This works only for a drawable the view loaded from a resource id.
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null while no toast has been shown. A toast without the txt_toast layout fails
        // the cast or lookup.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    /** Whether this frame went on air (worker threads may be advertising meanwhile). */
    public static boolean sent(int[] frame) {
        try {
            for (byte[] advert : TestSupport.adverts()) {
                // Each advert's frame is compared as unsigned values against the expected ints.
                if (Arrays.equals(frame, com.raldezo.xpdlbc.blueutils.LightFrames.unsigned(TestSupport.frame(advert)))) {
                    return true;
                }
            }
        } catch (ConcurrentModificationException e) {
            return false;
        }
        return false;
    }

    /** A tap, and what it posts to the main looper (ButterKnife takes the next tap only then). */
    public static void click(View view) {
        view.performClick();
        // The idle runs the posted re-enabling of ButterKnife's debounce; without it the next
        // click is swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The product screen's tap on a scene (type 1), then the coding screen's city tile: that scene's light commands. */
    public static LightActivity openCommands(String scene) {
        LightProductActivity products = Robolectric.buildActivity(LightProductActivity.class).setup().get();
        RecyclerView grid = products.findViewById(R.id.recyclerView);
        // The grid fills from the server asynchronously, and the scene must be its first item.
        TestSupport.waitFor(() -> scene.equals(title(grid, 0)));
        click(item(grid, 0));
        Intent coding = shadowOf(products).getNextStartedActivity();
        // Fails at once if the tap opened some screen other than coding.
        assertEquals(MyCodingActivity.class.getName(), coding.getComponent().getClassName());
        MyCodingActivity city = Robolectric.buildActivity(MyCodingActivity.class, coding).setup().get();
        click(city.findViewById(R.id.iv_city));
        return Robolectric.buildActivity(LightActivity.class, shadowOf(city).getNextStartedActivity()).setup().get();
    }

    /** The item view at a position of a list, laid out. */
    public static View item(RecyclerView list, int position) {
        // The idle lets pending layout passes run. findViewByPosition returns null for a position
        // that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String title(RecyclerView list, int position) {
        View item = item(list, position);
        // Null while the position has no view, so waitFor can poll on it.
        return item == null ? null : ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
    }
}
