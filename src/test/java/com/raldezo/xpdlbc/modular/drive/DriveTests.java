package com.raldezo.xpdlbc.modular.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.detail.ProductDetail2Activity;
import com.raldezo.xpdlbc.modular.detail.ProductDetailActivity;
import com.raldezo.xpdlbc.modular.home.ProductListModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/** What the drive, path, group and single-hand tests share: the box, the phone's tilt, touches, the way in. */
public final class DriveTests {
    private DriveTests() {
    }

    /**
     * Replaced on each reset and read by tilt, so reset has to run before any reading is sent.
     */
    private static Sensor orientation;

    /** Bluetooth on, no box connected, no scan left over; the phone has an orientation sensor. */
    public static void reset() {
        SendBluetoothManager.getInstance().OpenBluetooth();
        // Drops the listener a previous test's screen set, so that screen is not called back.
        SendingCodeUtils.getInstance().setConnectListener(null);
        BleManager.getInstance().cancelScan();
        SendingCodeUtils.getInstance().disConnect(4);
        // A new sensor is registered for each test with the sensor manager.
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors()).addSensor(orientation);
    }

    /* The ways in: the product screens' buttons. */

    /** The product screen of the two-wheel car (the stand-in's product 1). */
    private static Activity product() {
        return open(ProductDetailActivity.class, new Intent().putExtra("pid", "1"));
    }

    public static Activity openDriveTwo() {
        Activity product = product();
        click(product, R.id.btn_drive_two);
        return next(product);
    }

    public static ActivityController<? extends Activity> openPath() {
        Activity product = product();
        click(product, R.id.btn_path);
        return nextController(product);
    }

    /** The product screen of the M series (the stand-in's product 2, type 2). */
    private static Activity productM() {
        // Gson reads the unquoted names and single quotes leniently.
        ProductListModel m = new Gson().fromJson("{pid:'2',sid:'2',proType:2,is_activation:1}", ProductListModel.class);
        return open(ProductDetail2Activity.class, new Intent().putExtra("ProductListModel", m));
    }

    public static Activity openDriveOne(int id) {
        Activity product = productM();
        click(product, id);
        return next(product);
    }

    public static Activity openGroupSet() {
        Activity product = productM();
        click(product, R.id.btn_group_set);
        return next(product);
    }

    public static Activity openSingleProgram() {
        Activity product = product();
        click(product, R.id.btn_single);
        return next(product);
    }

    /** Starts a screen with the extras it reads, as the product screens do. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Null extras start the screen with only its component.
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, running. */
    public static Activity next(Activity from) {
        return nextController(from).get();
    }

    public static ActivityController<? extends Activity> nextController(Activity from) {
        // Each call takes the next recorded start, so a second call returns the start after it. If
        // nothing was started, the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The box answers a running pairing scan: 10-byte frames (box type 0), its id 0x12 0x34. */
    public static void boxAnswers() {
        // A type byte of 0 gives 10-byte frames.
        TestSupport.reply("0C:1D:2E:3F:40:51", 0xFFF0, new byte[]{0x12, 0x34, 0, 0, 0, 0, 0, 0});
        TestSupport.advance(100);
    }

    /** A click, then the main looper, which lets ButterKnife's debounce take the next click. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Without the idle, the next click on the screen is dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects the screen's connect button to the box. */
    public static void connect(Activity screen) {
        click(screen, R.id.iv_blue);
        boxAnswers();
    }

    public static void touch(View view, int action) {
        touch(view, action, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool once the view has handled it.
        event.recycle();
    }

    /** An orientation reading: heading, pitch and roll in degrees. */
    public static void tilt(float heading, float pitch, float roll) {
        // The values are in the order heading, pitch, roll. Each screen decides which of them it
        // reads.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{heading, pitch, roll}).setTimestamp(SystemClock.uptimeMillis()).build());
    }

    /** Waits until the newest frame has these bytes at these places (index, value, index, value...). */
    public static void waitForFrame(int... expected) {
        TestSupport.waitFor(() -> {
            int[] frame;
            try {
                frame = TestSupport.lastFrame();
            } catch (RuntimeException sendLoopAddingOne) {
                return false;
            }
            // The arguments are index/value pairs. An odd count reads past the end of the array.
            for (int i = 0; i < expected.length; i += 2) {
                if (frame[expected[i]] != expected[i + 1]) return false;
            }
            return true;
        });
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}
