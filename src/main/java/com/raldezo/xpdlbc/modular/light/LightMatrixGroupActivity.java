/*
 * Keeps scanned light boards in devices, with a parallel deviceModels list of shown flags, and
 * rebuilds showList from both whenever a board is added or toggled. deviceModels backs both the
 * number strip and the dialog menu; showList backs the grid of boards. While the screen is
 * resumed, sendRunnable runs on the main thread every SEND_INTERVAL ms and sends the next shown
 * board's lamps over Bluetooth; onPause stops that loop and the broadcast. A search tap turns
 * Bluetooth on if it is off, and otherwise scans for a board behind a loading indicator.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.LightsSendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.ScanLightListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：灯光矩阵</p>
 * 扫描到的灯板各显示一个 4x3 的灯阵; 触摸点亮的灯不断轮流发给显示中的每块灯板.
 */
public class LightMatrixGroupActivity extends BaseActivity {
    /**
     * 每隔多久发下一块灯板的灯光数据
     */
    private static final int SEND_INTERVAL = 200;

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.recy_num)
    RecyclerView recyNum;

    // 扫描到的灯板, 和它们的选择状态(同一位置)
    private List<LightMatrixGroupModel> devices = new ArrayList<>();
    /**
     * Entry i must describe devices.get(i). addDevice appends to both lists together, and nothing
     * here removes from either.
     */
    private List<LightMatrixDeviceModel> deviceModels = new ArrayList<>();
    // 正在显示的灯板
    private List<LightMatrixGroupModel> showList = new ArrayList<>();
    private LightMatrixGroupAdapter groupAdapter;
    private SelectDeviceAdapter selectDeviceAdapter;
    private LightMatrixMenuAdapter menuAdapter;
    private Dialog menuDialog;
    /**
     * Holds the board sent last and is advanced before each send. With two shown boards the first
     * send after start goes to index 1; with one board it is always 0.
     */
    private int sendIndex;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            if (showList.size() > 0) {
                // The modulo keeps the index inside showList even after boards are hidden. For
                // example, sendIndex 4 with 3 shown boards sends board (4+1)%3 = 2 next.
                sendIndex = (sendIndex + 1) % showList.size();
                sendLights(showList.get(sendIndex));
            }
            // The runnable reschedules itself even when nothing is shown, so the loop keeps
            // polling until onPause removes it.
            handler.postDelayed(this, SEND_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_matrix_group);
        ButterKnife.bind(this);

        groupAdapter = new LightMatrixGroupAdapter(this, showList);
        recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recy.setAdapter(groupAdapter);

        selectDeviceAdapter = new SelectDeviceAdapter(this, deviceModels);
        selectDeviceAdapter.setOnItemClickListener(this::onDeviceSelect);
        recyNum.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyNum.setAdapter(selectDeviceAdapter);

        // 灯光场景页扫描到的灯板, 没有时为 null
        LightMatrixGroupModel device = (LightMatrixGroupModel) getIntent().getSerializableExtra("device");
        if (device != null) {
            addDevice(device);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post, not postDelayed, sends the first board at once on resume. Each resume adds one
        // loop, which is why onPause must remove it.
        handler.post(sendRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback stops any further sends before the broadcast is stopped.
        handler.removeCallbacks(sendRunnable);
        LightsSendingCodeUtils.getInstance().stopBroadcasting();
    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.iv_device_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // When Bluetooth is off, the tap only asks to turn it on; the user must tap search
                // again to scan.
                if (!LightsSendBluetoothManager.getInstance().isOpen()) {
                    LightsSendBluetoothManager.getInstance().OpenBluetooth();
                    return;
                }
                showLoading();
                // The listener is set before connectLightsDevices, so this scan's result has a
                // receiver. Both outcomes hide the loading indicator.
                LightsSendingCodeUtils.getInstance().setScanLightListener(new ScanLightListener() {
                    @Override
                    public void scanLightSuccess(LightMatrixGroupModel device) {
                        hideLoading();
                        addDevice(device);
                    }

                    @Override
                    public void scanLightFail() {
                        hideLoading();
                        toastMessage(R.string.ljsb);
                    }
                });
                LightsSendingCodeUtils.getInstance().connectLightsDevices();
                break;
            case R.id.iv_device_list:
                onDeviceMenu();
                break;
        }
    }

    /**
     * 新的灯板加入并显示; 已有的同号灯板换成新配对的数据
     */
    private void addDevice(LightMatrixGroupModel device) {
        // Board numbers are compared with equals, so a rescanned board keeps its place and shown
        // flag and only its pairing data changes. The list is not refreshed in that case.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceNum().equals(device.getDeviceNum())) {
                devices.get(i).setDataUtil(device.getDataUtil());
                return;
            }
        }
        devices.add(device);
        // New boards start shown.
        deviceModels.add(new LightMatrixDeviceModel(device.getDeviceNum(), true));
        refreshList();
    }

    private void onDeviceSelect(int position) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        deviceModels.get(position).setIsSelect(!deviceModels.get(position).getIsSelect());
        refreshList();
    }

    private void refreshList() {
        // showList is cleared and refilled in place, keeping the same list object that was handed
        // to groupAdapter in onCreate.
        showList.clear();
        for (int i = 0; i < devices.size(); i++) {
            // Example: boards A, B, C with flags true, false, true give showList A, C.
            if (deviceModels.get(i).getIsSelect()) {
                showList.add(devices.get(i));
            }
        }
        groupAdapter.notifyDataSetChanged();
        selectDeviceAdapter.notifyDataSetChanged();
        // menuAdapter exists only after the menu has been opened once.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    // 灯板列表
    private void onDeviceMenu() {
        // The dialog and its adapter are built on the first open and reused, and refreshList keeps
        // the adapter current.
        if (menuDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_light_matrix_menu, null);
            menuDialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(dialogView).create();
            RecyclerView recyMenu = dialogView.findViewById(R.id.recy);
            recyMenu.setLayoutManager(new LinearLayoutManager(this));
            menuAdapter = new LightMatrixMenuAdapter(this, deviceModels);
            menuAdapter.setOnItemClickListener(this::onDeviceSelect);
            recyMenu.setAdapter(menuAdapter);
        }
        menuDialog.show();
    }

    /**
     * 一块灯板的12个灯, 每行两灯相加为一个字节, 组号为灯板编号
     */
    private void sendLights(LightMatrixGroupModel device) {
        // datas needs at least 12 entries, as each pair makes one row byte; for example, values 1
        // and 2 give 3. Integer.parseInt throws NumberFormatException if the board number is not a
        // decimal integer.
        int[] datas = device.getDatas();
        LightsSendingCodeUtils.getInstance().controlLights(device.getDeviceNum(), device.getDataUtil(),
                datas[0] + datas[1], datas[2] + datas[3], datas[4] + datas[5],
                datas[6] + datas[7], datas[8] + datas[9], datas[10] + datas[11],
                Integer.parseInt(device.getDeviceNum()));
    }
}
