package com.raldezo.xpdlbc.modular.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vendorapi.ProductApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens as the app reaches them, for the product and control tests. */
public final class Screens {
    private Screens() {
    }

    /** Home as the app starts it, once it has bound the device (an earlier test's stored user signed out). */
    public static HomeActivity home() {
        // Called first so the server is set up before home makes its first request.
        TestSupport.server();
        // Signing out first means the wait below ends only on this start's login.
        UserInfoUtils.signOut();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo() != null);
        return home;
    }

    /** A product's screen as the app opens it: home, the product list, the product (activated). */
    public static Activity product(int index) throws Exception {
        HomeActivity home = home();
        ProductApi products = TestSupport.server().products;
        ProductApi.Product product = products.catalogue.get(index);
        // The product is activated before the list opens, so its row opens the product and not the
        // scan.
        products.activate(UserInfoUtils.getUid(), "2", product.pid);
        home.findViewById(R.id.iv_control).performClick();
        ProductListActivity list = next(home, ProductListActivity.class).get();
        item(list.findViewById(R.id.recyclerView), index).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Which detail screen opens depends on the product, so the class is taken from the intent.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Starts what the activity started last, as the system would. */
    public static <A extends Activity> ActivityController<A> next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The row at a position of a list, once the list has it. */
    public static View item(RecyclerView list, int position) {
        TestSupport.waitFor(() -> {
            // The wait keeps failing until the adapter has enough rows; then a scroll makes the
            // holder exist, since the holder is looked up by position.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            list.scrollToPosition(position);
            TestSupport.advance(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the scan screen sends when the scanner reads a code. */
    public static void scan(ProductScanActivity scan, String code) {
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        // The scanner itself never runs; its result is handed straight back to the scan screen.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    public static String toast() {
        // Returns null while no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }
}
