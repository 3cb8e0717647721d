package com.raldezo.xpdlbc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vendorapi.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the vendor API stand-in, then runs the manifest's launcher in
 * Robolectric, the app's host, and prints what the screen shows.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // The server has to be up before the activity starts, so that its first requests get
        // answers.
        VendorServer.shared();
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                    .asSubclass(Activity.class), main).setup().get();
            // 100 rounds of idling plus a 20 ms sleep give about 2 s of real time, so HTTP answers
            // from other threads can post back and be handled.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            // isShowing filters the recorded dialogs so only those still on screen are printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog");
                    print(dialog.getWindow().getDecorView(), "");
                }
            }
        }

        private static void print(View view, String indent) {
            // A view that is not visible is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                // An id with no resource entry throws; the line then goes out without a name.
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException ignored) {
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                // A drawable built from a resource prints that resource's name; any other drawable
                // prints as set.
                int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                line.append(" image=").append(res > 0 ? view.getResources().getResourceEntryName(res) : "set");
            }
            // Views with no id, text or image are not printed, but their children still are.
            if (view.getId() != View.NO_ID || view instanceof TextView || view instanceof ImageView) {
                System.out.println(line);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
