/*
 * Checks that a scene's tile opens the light command screen for that scene only: with two products
 * and one command under the first, the opened screen names that product and lists exactly that
 * command.
 */
package com.raldezo.xpdlbc.modular.coding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.modular.light.LightActivity;
import com.raldezo.xpdlbc.modular.light.Lights;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vendorapi.LightApi;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCodingActivityTest {

    @Test
    public void aScenesCityTileOpensThatScenesLightCommands() {
        String eid = Lights.login();
        Lights.radioOn();
        LightApi.Product scene = Lights.product(eid, 1, "客厅");
        Lights.product(eid, 2, "花园");
        Lights.command(eid, scene.pid, "呼吸灯", 1, "<xml/>");

        LightActivity commands = Lights.openCommands("客厅");
        assertEquals("客厅", ((TextView) commands.findViewById(R.id.tv_product_name)).getText().toString());
        RecyclerView list = commands.findViewById(R.id.recyclerView);
        // The list fills from an HTTP answer on another thread, so the test polls until the first
        // row shows the command.
        TestSupport.waitFor(() -> "呼吸灯".equals(Lights.title(list, 0)));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
