/*
 * Drives a connected device by holding a vertical drive lever and tilting or turning the phone.
 * While the lever is held, each orientation reading is mapped to one of six action slots or to a
 * stop value, and the matching slot's parsed play list is run through AnalysisXmlUtils. The slots
 * are loaded from UserInfoUtils, fall back to defaults, and can be replaced from the settings
 * screen. The touch listener, onSensorChanged and onRunFinish share state: currentType tracks the
 * pose, currentCommand tracks what was last started, and a new command starts only when playback
 * is idle or after a run finishes.
 */
package com.raldezo.xpdlbc.modular.single_pro;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.help.HelpActivity;
import com.raldezo.xpdlbc.modular.program.AnalysisXmlUtils;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.ControlDataUtil;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 单手操作界面
 */
public class SingleProgramActivity extends BaseActivity implements XmlHandleView,SensorEventListener {
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_stop)
    ImageView ivStop;
    @BindView(R.id.iv_dirve_bg)
    ImageView ivDirveBg;
    @BindView(R.id.iv_drive)
    ImageView ivDrive;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    
    /**
     * 解析并播放指令
     */
    private AnalysisXmlUtils analysisXmlUtils;
    
    /**
     * Set in initData; mSensor is the orientation sensor, whose values give azimuth in [0] and
     * pitch in [1].
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;
    //传感器值
    float[] mValues;
    //按下时的方位角
    private int cacheZ;
    /**
     * 1 when the azimuth at touch-down was at most 180 degrees, 2 when it was above, and 0 when
     * the lever is released; it selects which wrap-around branch onSensorChanged uses.
     */
    private int startHalf;
    //是否正在按住驱动杆
    private boolean isRuning=false;
    //驱动杆上下移动极限，上次触摸位置
    private int maxMargin,lasty;
    //当前姿态对应的动作序号
    private int currentType=-1;
    //当前播放动作
    private int currentCommand=-1;
    
    /**
     * Action slots indexed by action number; onSensorChanged reads positions 0 to 5 directly, so
     * the list must hold at least six entries.
     */
    private List<SingleHandModel> list;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel_program);
        ButterKnife.bind(this);
        initData();
        initView();
    }
    //初始化传感器和单手数据
    private void initData(){
        mSensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
        if(mSensorManager!=null){
            mSensor=mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    
        // This activity is passed as the XmlHandleView, and it implements that interface's
        // onRunFinish.
        analysisXmlUtils = new AnalysisXmlUtils(this, this);
        
        list= UserInfoUtils.getSingelProData();
        // An empty saved list is replaced by the defaults, which are saved back so the next load
        // finds them.
        if(list.size()==0){
            list= ControlDataUtil.creatSingleHandDefault();
            UserInfoUtils.setSingelProData(list);
        }
    
        // Each slot's XML is parsed once here into playList; slots with blank XML are not parsed,
        // and both play paths skip a null playList.
        for ( SingleHandModel model: list) {
            if(StringUtils.isNotBlank(model.xml)){
                model.playList=analysisXmlUtils.getPlayList(model.xml);
            }
        }
    }
    
    private void initView(){
        //驱动杆上下移动极限
        ivDrive.post(()->{
                FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) ivDrive.getLayoutParams();
                maxMargin=layoutParams.topMargin;
            }
        );
        ivDrive.setOnTouchListener((view, motionEvent) -> {
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) view.getLayoutParams();
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    lasty= (int) motionEvent.getRawY();
                    // mValues is only set by onSensorChanged, so a touch before the first
                    // orientation event has no azimuth to read; startHalf then stays 0 and only the
                    // pitch picks the action.
                    if(mValues!=null){
                        cacheZ= (int) mValues[0];
                        if(cacheZ<=180){
                            startHalf=1;
                        }else {
                            startHalf=2;
                        }
                    }
                    isRuning=true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The lever moves by the raw finger delta and is clamped; e.g. with maxMargin
                    // 300 and topMargin 300, a 50 pixel upward drag gives dy -50 and topMargin
                    // 250, and a further 400 pixel drag up gives -150, clamped to 0.
                    int dy= (int) motionEvent.getRawY()-lasty;
                    int top=layoutParams.topMargin+dy;
                    if(top>maxMargin){
                        layoutParams.topMargin=maxMargin;
                    }else if (top<0){
                        layoutParams.topMargin=0;
                    }else {
                        layoutParams.topMargin=top;
                    }
                    view.setLayoutParams(layoutParams);
                    // lasty is updated after each move, so every delta is measured from the
                    // previous event rather than from the touch-down point.
                    lasty= (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release or cancel snaps the lever back to rest and clears the pose state;
                    // setting both currentType and currentCommand to -1 makes them equal, so a
                    // later onRunFinish starts nothing.
                    layoutParams.topMargin=maxMargin;
                    view.setLayoutParams(layoutParams);
                    startHalf=0;
                    isRuning=false;
                    currentType=-1;
                    currentCommand=-1;
                    //播放动画是否还未完成
                    if(analysisXmlUtils.isRunning()){
                        analysisXmlUtils.stopData();
                    }
                    break;
            }
            return true;
        });
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        analysisXmlUtils.onDestroy();
    }
    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_help, R.id.iv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // When connected, a reset command is sent first and the disconnect runs 500 ms
                // later, with the loading indicator shown in between.
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    SendingCodeUtils.getInstance().controlReset();
                    showLoading();
                    new Handler().postDelayed(() -> {
                        ivBlue.setSelected(false);
                        SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                        hideLoading();
                    }, 500);
    
                } else {
                    //连接4口
                    if(SendBluetoothManager.getInstance().isOpen()){
                        showLoading();
                        // The listener is set before connectDevices so that the success or failure
                        // callback updates this screen's icon and loading state.
                        SendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
                            @Override
                            public void connectSuccess() {
                                hideLoading();
                                ivBlue.setSelected(true);
                            }
    
                            @Override
                            public void connectFail() {
                                hideLoading();
                                ToastUtils.showShort(getString(R.string.ljsb));
                            }
                        });
                        SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_5);
                    }else {
                        // With Bluetooth off, this only asks to turn it on; no connection is
                        // attempted until the button is tapped again.
                        SendBluetoothManager.getInstance().OpenBluetooth();
                    }
                }
                break;
            case R.id.iv_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.iv_setting:
                // Hands the current slot list to the settings screen with request code 0; the
                // edited list comes back in onActivityResult under the same key.
                startActivityForResult(new Intent(this, SingleProSettingActivity.class).putExtra("SingelList", (Serializable) list),0);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data replaces the slot list; any other result keeps the
        // current one.
        if(resultCode==RESULT_OK&&data!=null){
            list = (List<SingleHandModel>) data.getSerializableExtra("SingelList");
            
        }
    }
    //播放完成一次后回调
    @Override
    public void onRunFinish() {
        // Runs after each playback completes. If the pose changed during playback, the new pose
        // starts now: e.g. slot 1 is playing and the phone turns so currentType becomes 4, so when
        // slot 1 ends currentCommand becomes 4 and slot 4 plays. A pose of 6 stops instead, and an
        // unchanged pose starts nothing.
        if(currentCommand!=currentType){
            currentCommand=currentType;
            if(currentCommand==6){
                analysisXmlUtils.stopData();
            }else if(list.get(currentCommand).playList!=null){
                analysisXmlUtils.playCommand(list.get(currentCommand).playList);
            }
        }
    }
    
    
    /**
     * 陀螺仪监听相关代码
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The connection may have changed while this screen was in the background, so the icon is
        // synced on every resume.
        if(SendingCodeUtils.getInstance().isConnecting()){
            ivBlue.setSelected(true);
        }else{
            ivBlue.setSelected(false);
        }
        // Registered in onResume and unregistered in onPause.
        mSensorManager.registerListener(this,mSensor,SensorManager.SENSOR_DELAY_NORMAL);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if(Sensor.TYPE_ORIENTATION==sensorEvent.sensor.getType()){
            // The latest reading is stored even when the lever is not held, so that ACTION_DOWN
            // can read the current azimuth.
            mValues=sensorEvent.values;
            if(!isRuning){
                return;
            }
            //存储当前动作
            int type=6;
            // Type 6 is the default when neither pitch nor azimuth passes a threshold, and it
            // stops playback.
            int valueZ=(int)mValues[0];//方位角
            int valueY=(int)mValues[1];//俯仰角度
            //根据俯仰角和方位角相对按下时的变化计算动作序号
            if(valueY < -30){
                type=0;
            }else if(valueY > 15){
                type=1;
            }else {
                // Pitch takes priority: below -30 gives 0 and above 15 gives 1, and only a pitch
                // in between reaches the azimuth checks. In both halves, an azimuth increase of
                // more than 15 or 45 degrees from cacheZ gives 4 or 5, a decrease gives 2 or 3,
                // and crossing 0/360 is handled by adding 360. startHalf 0 matches no case and
                // leaves 6.
                switch (startHalf) {
                    case 1:
                        if (valueZ > cacheZ && valueZ < (cacheZ+180)) {
                            if(valueZ - cacheZ>45){
                                type=5;
                            }else if(valueZ - cacheZ>15){
                                type=4;
                            }
                        } else {
                            // E.g. cacheZ 10 and valueZ 350: 350 lies outside 10 to 190, so temp
                            // is 10 - 350 + 360 = 20, which gives type 2.
                            int temp=cacheZ-valueZ;
                            if(temp<0){
                                temp+=360;
                            }
                            if(temp>45){
                                type=3;
                            }else if(temp>15){
                                type=2;
                            }
                        }
                        break;
                    case 2:
                        if (valueZ > (cacheZ-180) && valueZ < cacheZ) {
                            if(cacheZ - valueZ>45){
                                type=3;
                            }else if(cacheZ - valueZ>15){
                                type=2;
                            }
                        } else {
                            // E.g. cacheZ 350 and valueZ 20: 20 lies outside 170 to 350, so temp
                            // is 20 - 350 + 360 = 30, which gives type 4.
                            int temp=valueZ-cacheZ;
                            if(temp<0){
                                temp+=360;
                            }
                            if(temp>45){
                                type=5;
                            }else if(temp>15){
                                type=4;
                            }
                        }
                        break;
                }
            }
            // Only a change of pose acts. currentType is updated before the connection check, so
            // while disconnected the pose is recorded but nothing plays until the pose changes
            // again.
            if(currentType!=type){
                currentType=type;
                if(!SendingCodeUtils.getInstance().isConnecting()){
                    return;
                }
                if(type==6){
                    currentCommand=type;
                    analysisXmlUtils.stopData();
                }else if(!analysisXmlUtils.isRunning()){
                    currentCommand=type;
                    if(list.get(type).playList!=null){
                        analysisXmlUtils.playCommand(list.get(type).playList);
                    }
                }
                
                
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
    
}
