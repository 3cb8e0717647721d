/*
 * Tests the product list and the scan screen against the server's ProductApi. Activated products
 * open a detail screen. A locked product leads through a confirm dialog to the scan screen and is
 * unlocked when the list resumes after an activation. A scanned code the server refuses shows the
 * server's message and leaves the product locked. Each test first calls deactivateAll for the
 * user, because the server keeps its activations across tests.
 */
package com.raldezo.xpdlbc.modular.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.modular.detail.ProductDetail2Activity;
import com.raldezo.xpdlbc.modular.detail.ProductDetailActivity;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import vendorapi.ProductApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    private final ProductApi products = TestSupport.server().products;

    @Test
    public void activatedProductsOpenTheirScreenAndTheOthersLeadToTheScan() throws Exception {
        HomeActivity home = Screens.home();
        String eid = UserInfoUtils.getUid();
        products.deactivateAll(eid);
        // The catalogue order sets the rows: positions 0, 1 and 2 are car, m and tank, and only
        // the first two are activated.
        ProductApi.Product car = products.catalogue.get(0), m = products.catalogue.get(1), tank = products.catalogue.get(2);
        products.activate(eid, "2", car.pid);
        products.activate(eid, "2", m.pid);
        home.findViewById(R.id.iv_control).performClick();
        ActivityController<ProductListActivity> controller = Screens.next(home, ProductListActivity.class);
        ProductListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        assertFalse(((TextView) Screens.item(list, 0).findViewById(R.id.tv_name)).getText().toString().isEmpty());
        // Row 0 opens ProductDetailActivity with the car's pid and stores the car's sid in
        // AppConfig.productListModel. Row 1 opens ProductDetail2Activity with a ProductListModel
        // whose proType is 2.
        Screens.item(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(car.pid, detail.getStringExtra("pid"));
        assertEquals(car.sid, AppConfig.productListModel.getSid());
        TestSupport.advance(1000);
        Screens.item(list, 1).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((ProductListModel) detail.getSerializableExtra("ProductListModel")).getProType());

        View locked = Screens.item(list, 2);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock).getVisibility());
        TestSupport.advance(1000);
        // Tapping the locked row and confirming opens the scan screen with int extras type 2 and
        // pid 3. advance(0) runs the main-looper work the click queued.
        locked.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
        ActivityController<ProductScanActivity> scan = Screens.next(activity, ProductScanActivity.class);
        assertEquals(2, scan.getIntent().getIntExtra("type", 0));
        assertEquals(3, scan.getIntent().getIntExtra("pid", 0));

        // a purchase, which only the test can make, unlocks it on the list's next resume
        products.activate(eid, "2", tank.pid);
        // The list reloads on resume, and the wait ends once row 2's lock is gone.
        controller.pause().resume();
        TestSupport.waitFor(() -> Screens.item(activity.findViewById(R.id.recyclerView), 2).findViewById(R.id.iv_lock).getVisibility() == View.GONE);
    }

    @Test
    public void aScannedCodeIsRefusedWithTheServersMessageAndTheProductStaysLocked() throws Exception {
        HomeActivity home = Screens.home();
        String eid = UserInfoUtils.getUid();
        products.deactivateAll(eid);
        // The scan screen is built directly with the same type and pid extras the list sends for a
        // locked row.
        ProductScanActivity scan = Robolectric.buildActivity(ProductScanActivity.class,
                new Intent(home, ProductScanActivity.class).putExtra("type", 2).putExtra("pid", 3)).setup().get();
        Screens.scan(scan, "a kit's code");
        // The toast must carry the server's exact refusal text, and the screen must stay open.
        TestSupport.waitFor(() -> "二维码无效，激活失败".equals(Screens.toast()));
        assertFalse(scan.isFinishing());
        assertFalse(products.isActivated(eid, "3"));
    }
}
