/*
 * Lets the user draw a route on a PathModeView and sends the drawn points, gear times and scale to
 * a server. It redraws the line the server returns, then drives a Bluetooth-connected vehicle
 * through the returned timed direction steps. onCreate binds views and builds the presenter, whose
 * send version comes from the "sendversion" extra. onResume refreshes the gear times used by the
 * next request. A finished drawing triggers getPathData, whose success fills pathData and redraws
 * the path. The start button replays pathData through handler, which calls playPath again after
 * each step's duration until position passes the end and a stop command is sent.
 */
package com.raldezo.xpdlbc.modular.path;

import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.modular.program.HandleXmlPresenter;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.LogUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ControlDrivePath2Activity extends BaseActivity implements XmlHandleView {

    @BindView(R.id.pahtview)
    PathModeView pahtview;
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.vertical_seekbar)
    VerticalRangeSeekBar verticalSeekbar;
    @BindView(R.id.iv_axis)
    ImageView ivAxis;
    @BindView(R.id.tv_rectf)
    TextView tvRectf;
    @BindView(R.id.iv_restart)
    ImageView ivRestart;
    @BindView(R.id.iv_statr)
    ImageView ivStatr;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    /**
     * Set in onResume through getTime and sent as request parameters in getPathData.
     */
    private String leftTime;
    private String rightTime;
    /**
     * The seek bar's last whole-number value, starting at 5 to match setProgress(5) in initView;
     * it sets the path view's multiple and is sent as d = cacheProgress * 10, so 5 gives 50.
     */
    private int cacheProgress = 5;
    private int sendType;//发送的蓝牙模块
    private HandleXmlPresenter handleXmlPresenter;
    /**
     * Timed direction steps from the last successful request. Each success replaces the list and
     * the restart button clears it. An empty list blocks playback at the start button.
     */
    private List<DrawLineModel.DataBean> pathData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_drive_path2);
        // Binding has to come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        // 0, which is also the default when the extra is absent, selects VERSION_3 for the
        // presenter and BLUE_VERSION_2 for connecting; any other value selects the version-5
        // variants.
        sendType = getIntent().getIntExtra("sendversion", 0);
        handleXmlPresenter = new HandleXmlPresenter(this, this
                , sendType == 0 ? HandleXmlPresenter.SendVersion.VERSION_3 : HandleXmlPresenter.SendVersion.VERSION_5);
    }

    private void initView() {
        verticalSeekbar.setProgress(5);
        verticalSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The listener fires on every drag update with a float, and comparing the
                // truncated int skips updates within the same whole step; for example, 5.3 then
                // 5.8 both stay 5 and cause no redraw.
                if (cacheProgress != (int) leftValue) {
                    cacheProgress = (int) leftValue;
                    //自动设置比例尺草的数值
                    pahtview.setMultiple(cacheProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        // A finished drawing arrives as a string that is passed unchanged as the arr parameter; a
        // border reset shows the new width and height in tvRectf.
        pahtview.setPathListener(new PathModeView.PathListener() {
            @Override
            public void onPathFinish(String arr) {
                getPathData(arr);
            }

            @Override
            public void onBorderReset(float width, float height) {
                tvRectf.setText(String.format(getString(R.string.fgjm), width, height));
            }
        });
        tvRectf.setText(R.string.pdm);
    }

    /**
     * 获取路径信息
     */
    private void getPathData(String arr) {
        showLoading();
        // The loading indicator stays up until resetPath finishes or onError runs. The fixed
        // values v=45, angle=10, span=0 and radius=0 are sent with the drawn points, the grid
        // length and d from the seek bar.
        OkGo.<BaseModel<DrawLineModel>>get(AppConfig.DRAWLINE)
                .params("arr", arr)
                .params("leftTime", leftTime)
                .params("rightTime", rightTime)
                .params("v", 45)
                .params("u", pahtview.getGridLenth())
                .params("d", cacheProgress * 10)
                .params("angle", 10)
                .params("span", 0)
                .params("radius", 0)
                .execute(new JsonCallback<BaseModel<DrawLineModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DrawLineModel>> response) {
                        LogUtil.Log(response.body().result.getNewLine());
                        // pathData is replaced before redrawing, so the start button replays the
                        // steps that belong to the line now shown.
                        pathData = response.body().result.getData();
                        //通过newline绘制🈯️路径
                        resetPathData(response.body().result.getNewLine());
                    }

                    @Override
                    public void onError(Response<BaseModel<DrawLineModel>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * 重绘轨迹
     */
    private void resetPathData(String newline) {
        // Points are separated by 'A' and each point is written as "x,y"; for example, "0,0A10,5"
        // becomes moveTo(0,0) then lineTo(10,5). A point without a comma or with a non-number
        // makes parsing throw.
        String[] newlineList = newline.split("A");
        Path path = new Path();
        for (int i = 0; i < newlineList.length; i++) {
            String[] position = newlineList[i].split(",");
            float x = Float.parseFloat(position[0]);
            float y = Float.parseFloat(position[1]);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        // Loading is hidden here rather than in onSuccess, so it stays up while the returned line
        // is parsed.
        hideLoading();
        pahtview.resetPath(path);
    }

    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_setting, R.id.iv_mode, R.id.iv_restart, R.id.iv_statr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_blue:
                //判断当前蓝牙连接状态,未连接-》连接-》已连接）
                //打开蓝牙连接设备
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    //假如已经处于连接状态，执行一次复位操作
                    SendingCodeUtils.getInstance().controlReset();
                    showLoading();
                    // The disconnect and the icon reset run 500 ms after the reset command is
                    // issued.
                    new Handler().postDelayed(() -> {
                        ivBlue.setSelected(false);
                        SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                        hideLoading();
                    }, 500);
                } else {//判断是否打开蓝牙
                    // With Bluetooth off, the tap only asks to switch it on, and the user must tap
                    // again to connect.
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    // The listener is set before connectDevices is called, so a result that
                    // arrives quickly still reaches it.
                    SendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
                        @Override
                        public void connectSuccess() {
                            hideLoading();
                            ivBlue.setSelected(true);
                        }

                        @Override
                        public void connectFail() {
                            hideLoading();
                            toastMessage(R.string.ljsb);
                        }
                    });
                    if (sendType == 0)
                        SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_2);
                    else SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_5);
                }
                break;
            case R.id.iv_setting:
                startActivity(new Intent(this, PathSettingActivity.class).putExtra("sendversion", sendType));
                break;
            case R.id.iv_mode://模式
                // Entering edit mode swaps the start and restart icons to confirm and cancel,
                // which changes what those two buttons do in the cases below.
                ivMode.setVisibility(View.GONE);
                pahtview.setMode(PathModeView.Mode.MODE_EDIT);
                showEditStatus(View.VISIBLE);
                ivStatr.setImageResource(R.mipmap.path_ok);
                ivRestart.setImageResource(R.mipmap.path_close);
                break;
            case R.id.iv_restart:
                //编辑模式下则为取消修改
                if (pahtview.getMode() == PathModeView.Mode.MODE_EDIT) {
                    pahtview.setMode(PathModeView.Mode.MODE_NORMAL);//取消编辑状态
                    showEditStatus(View.GONE);
                    ivStatr.setImageResource(R.mipmap.start_icon);
                    ivRestart.setImageResource(R.mipmap.restart_icon);
                    ivMode.setVisibility(View.VISIBLE);
                } else {
                    //删除路径
                    pathData.clear();
                    // Clearing pathData as well keeps the start button from replaying the erased
                    // route.
                    pahtview.resetPath(new Path());
                }
                break;
            case R.id.iv_statr:
                //编辑模式-》则确认修改
                if (pahtview.getMode() == PathModeView.Mode.MODE_EDIT) {
                    // Confirming switches the view to MODE_RECTF and hides only the seek bar.
                    // ivAxis and tvRectf stay visible, whereas cancel hides all three through
                    // showEditStatus.
                    pahtview.setMode(PathModeView.Mode.MODE_RECTF);//取消编辑状态
                    verticalSeekbar.setVisibility(View.GONE);
                    ivStatr.setImageResource(R.mipmap.start_icon);
                    ivRestart.setImageResource(R.mipmap.restart_icon);
                    ivMode.setVisibility(View.VISIBLE);
                } else {
                    //开始跑路径
                    if (!SendingCodeUtils.getInstance().isConnecting()) {
                        // The connection is checked before the data, so with neither present the
                        // user sees the connect message.
                        toastMessage(R.string.qxljky);
                        return;
                    }
                    if (pathData.size() == 0) {
                        toastMessage(R.string.myljsj);
                        return;
                    }

                    showLoading();
                    // Resetting position makes playback start from the first step.
                    position = 0;
                    playPath();
                }
                break;
        }
    }

    /**
     * Index of the next pathData step to run; the start button sets it to 0 and playPath advances
     * it by one per step.
     */
    int position;

    /**
     * Every message, whatever its what, just advances playback. onDestroy removes the queued
     * messages, so playback ends when the screen is left.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playPath();
        }
    };

    /**
     * 控制车辆按照模式路线行进
     * 模拟生产，data返回的是行进的每个时间点的方向，循环每个点，每个点行进几秒，则模拟延迟几秒后再进行下个方向的选择。
     */
    private void playPath() {
        // Each call handles one step. A step of t seconds sends its direction command and
        // schedules the next call after (int)(t * 1000) ms, so 1.5 s waits 1500 ms. A step whose
        // time truncates to 0 ms or less, such as 0.0004 s, is skipped through an immediate
        // message. A direction other than 0, 1 or 2 sends nothing but still waits its time. Past
        // the last step, the method sends stop and hides loading.
        if (position < pathData.size()) {
            int time = ((int) (pathData.get(position).getTime() * 1000));
            if (time <= 0) {//删除时间为0的节点
                //继续下一个节点的前进
                position += 1;
                handler.sendEmptyMessage(0);
                return;
            }
            switch (pathData.get(position).getDirection()) {
                case 0://正常行进
                    LogUtil.Log("直行");
                    handleXmlPresenter.normalForward();
                    break;
                case 1://左转
                    LogUtil.Log("左转");
                    handleXmlPresenter.slowForwardLeft();
                    break;
                case 2://右转
                    LogUtil.Log("右转");
                    handleXmlPresenter.slowForwardRight();
                    break;
                default:
                    break;
            }

            //继续下一个节点的前进
            position += 1;
            handler.sendEmptyMessageDelayed(0, time);
        } else {
            LogUtil.Log("停止");
            // Stop is sent only after the last step's delay has run out, so the final command runs
            // for its full time.
            handleXmlPresenter.stopData(0);
            hideLoading();
        }
    }

    /**
     * Shows or hides the seek bar, the axis image and the size text together when edit mode is
     * entered or cancelled.
     */
    private void showEditStatus(int visibility) {
        verticalSeekbar.setVisibility(visibility);
        ivAxis.setVisibility(visibility);
        tvRectf.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The gear values are read again on every resume, so values changed while the screen was
        // away apply to the next path request.
        leftTime = getTime(UserInfoUtils.getGearLeft());
        rightTime = getTime(UserInfoUtils.getGearRight());
        LogUtil.Log("leftTime:" + leftTime);
        LogUtil.Log("rightTime:" + rightTime);
        // Brings ivBlue in line with the actual connection state each time the screen returns.
        if (SendingCodeUtils.getInstance().isConnecting()) ivBlue.setSelected(true);
        else ivBlue.setSelected(false);
    }

    private String getTime(int value) {
        // Maps a gear value to a time string with two decimals, 0.02 per step around 0.58 at value
        // 10. For example, 10 gives "0.58", 15 gives "0.68" and 5 gives "0.48". Locale.US keeps
        // the decimal point as '.' for the server in any locale.
        return String.format(Locale.US, "%.2f", 0.58f + ((value - 10) * 0.02f));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        SendingCodeUtils.getInstance().stopBroadcasting();
        // The null check covers a destroy that happens before onCreate has created the presenter.
        if (handleXmlPresenter != null) handleXmlPresenter.onDestroy();
    }

    /**
     * Required by XmlHandleView; this screen does nothing when the presenter reports a finished
     * run.
     */
    @Override
    public void onRunFinish() {

    }
}
