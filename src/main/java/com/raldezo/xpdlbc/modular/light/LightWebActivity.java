/*
 * Hosts a web-based light program editor in a WebView and ties it to a Bluetooth lighting device
 * and a server. Once the page loads, a command passed in the intent is pushed into the page
 * through importXml. Later, exportXml pulls the edited XML back, either to run it on the device
 * through SendLightDataUtil or to save it. The save dialog exists only after the icon list arrives
 * from the server. So saving first fetches icons if the dialog is still null, then exports the
 * XML, and on confirm posts an add or an edit depending on whether a command was passed in.
 */
package com.raldezo.xpdlbc.modular.light;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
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
import com.raldezo.xpdlbc.modular.help.HelpActivity;
import com.raldezo.xpdlbc.modular.program.CommandModel;
import com.raldezo.xpdlbc.modular.program.IconModel;
import com.raldezo.xpdlbc.modular.program.SaveDailog;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.LogUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.ArrayList;

/**
 * Implements XmlHandleView so the run helper can report completion through onRunFinish, and the
 * dialog's SaveOnClick so a confirmed save reaches onComfirm.
 */
public class LightWebActivity extends BaseActivity implements XmlHandleView, SaveDailog.SaveOnClick {

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;

    @BindView(R.id.iv_start)
    ImageView ivStart;

    /**
     * Command being edited, or null for a new one. It decides whether XML is imported on page
     * load, whether the dialog is prefilled, and whether saving adds or edits.
     */
    private CommandModel model;

    private ArrayList<IconModel> iconModels;

    /**
     * Last exported XML. It is set just before the save dialog shows and is sent as xml_file by
     * savePro or editPro.
     */
    private String xml;

    /**
     * Stays null until getIcons succeeds; the save button checks it to decide whether icons must
     * be fetched first.
     */
    private SaveDailog saveDailog;

    private SendLightDataUtil lightDataUtil;

    /**
     * May be absent from the intent, in which case savePro sends an empty pid.
     */
    private LightProductModel lightProductModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_web);
        ButterKnife.bind(this);

        model = (CommandModel) getIntent().getSerializableExtra("DiyCommandInfoModel");
        lightProductModel = (LightProductModel) getIntent().getSerializableExtra("LightProductModel");

        // The indicator stays up until onPageFinished hides it.
        showLoading(getString(R.string.jzkjz));

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // Importing here rather than in onCreate means importXml is called only once the
                // page has finished loading.
                if (model != null) {
                    // Escaped for the quoted string literal: saved XML may hold newlines and quotes.
                    webView.loadUrl("javascript:importXml('" + model.getXmlData().replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r") + "')");
                }
            }
        });

        // Language value 1 selects one page variant; any other value loads the other.
        if (AppConfig.CURRENT_LANGUAGE == 1) {
            webView.loadUrl("https://editor.example/xp_50.php?token=YOUR_TOKEN");
        } else {
            webView.loadUrl("https://editor.example/xp_en_50.php?token=YOUR_TOKEN");
        }

        lightDataUtil = new SendLightDataUtil(this);

        // Silent prefetch so the save dialog is usually ready before the user taps save; failures
        // still show a toast.
        getIcons(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the Bluetooth icon on each return, since the connection may have changed while
        // another screen was shown.
        if (SendingCodeUtils.getInstance().isLightConnecting()) {
            ivBluetooth.setSelected(true);
        } else {
            ivBluetooth.setSelected(false);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_save, R.id.iv_bluetooth, R.id.iv_start, R.id.iv_introdu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bluetooth:
                if (SendingCodeUtils.getInstance().isLightConnecting()) {
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_LIGHTING);

                    ivBluetooth.setSelected(false);
                } else {
                    // With Bluetooth off, this only asks for it to be switched on and returns; the
                    // user must tap again to connect.
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();

                    // The listener is registered before connectDevices so the result callback is
                    // in place before the attempt starts.
                    SendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
                        @Override
                        public void connectSuccess() {
                            hideLoading();
                            ivBluetooth.setSelected(true);
                        }

                        @Override
                        public void connectFail() {
                            hideLoading();
                            toastMessage(R.string.ljsb);
                        }
                    });

                    SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_LIGHTING);
                }
                break;
            case R.id.iv_save:
                if (saveDailog != null) {
                    getXmlData(1);
                } else {
                    getIcons(true);
                }
                break;
            case R.id.iv_start:
                // Acts as a toggle. While running, it requests a stop and keeps loading shown
                // until onRunFinish hides it and clears the start icon. Otherwise it selects the
                // icon now and exports the XML to run it.
                if (SendingCodeUtils.getInstance().isLightConnecting()) {
                    if (lightDataUtil.isRunning()) {
                        showLoading();

                        lightDataUtil.stopThread();
                    } else {
                        ivStart.setSelected(true);

                        // 开始
                        getXmlData(0);
                    }
                } else {
                    toastMessage(R.string.qxljky);
                }
                break;
            case R.id.iv_introdu:
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }

    // status 0: run the exported XML, otherwise keep it and open the save dialog
    private void getXmlData(int status) {
        // evaluateJavascript delivers the page's result asynchronously on the UI thread,
        // JSON-encoded, so a returned "\"<xml/>\"" decodes to <xml/>.
        webView.evaluateJavascript("javascript:exportXml()", value -> {
            // The page's answer comes as a JSON value: a quoted string, or null when it gives none.
            value = new Gson().fromJson(value, String.class);
            LogUtil.Log(value);
            if (status == 0) {
                lightDataUtil.startRunThread(value);
            } else {
                xml = value;

                // saveDailog is non-null here because status 1 is only requested once the dialog
                // has been built.
                saveDailog.show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * View updates are posted with runOnUiThread, so the callback may arrive from any thread.
     */
    @Override
    public void onRunFinish() {
        runOnUiThread(() -> {
            hideLoading();
            ivStart.setSelected(false);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops device broadcasting when the screen is destroyed.
        SendingCodeUtils.getInstance().stopBroadcasting();
    }

    /**
     * isShow true is the user-initiated path: it shows loading and, on success, goes straight on
     * to exporting XML for the dialog. False is the silent prefetch from onCreate.
     */
    private void getIcons(boolean isShow){
        if (isShow){
            showLoading();
        }
        // The request is tagged with this activity so it can be identified by tag through OkGo.
        OkGo.<BaseModel<ArrayList<IconModel>>>post(AppConfig.LIGHTINGCOMMANDICON)
                .tag(this)
                .execute(new JsonCallback<BaseModel<ArrayList<IconModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<ArrayList<IconModel>>> response) {
                        if (isShow){
                            hideLoading();
                        }
                        iconModels = response.body().result;

                        // A new dialog is built on each success; when editing, it is prefilled
                        // with the command's icon id and title.
                        saveDailog = new SaveDailog();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", iconModels);
                        if(model != null){
                            bundle.putInt("iconId",model.getIconId());
                            bundle.putString("commandTitle",model.getCommandTitle());
                        }
                        saveDailog.setArguments(bundle);

                        saveDailog.setOnSave(LightWebActivity.this);
                        // Style 0 is DialogFragment's normal style, combined with the given theme.
                        saveDailog.setStyle(0, R.style.NobackDialog);
                        if (isShow){
                            getXmlData(1);
                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<ArrayList<IconModel>>> response) {
                        super.onError(response);
                        if (isShow){
                            hideLoading();
                        }
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * Creates a new command from the exported XML; command_type falls back to 1 when the intent
     * has none. Both callbacks hide the loading shown by onComfirm, and success closes the
     * activity.
     */
    private void savePro(String commandTitle, int iconId){
        OkGo.<BaseModel<Object>>post(AppConfig.LIGHTINGCOMMANDADD)
                .params("xml_file", xml)
                .params("command_title", commandTitle)
                .params("eid", UserInfoUtils.getUid())
                .params("iconId",iconId)
                .params("command_type", getIntent().getIntExtra("command_type", 1))
                .params("pid", this.lightProductModel == null ? "" : this.lightProductModel.getPid())
                .execute(new JsonCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        hideLoading();
                        toastMessage(response.body().error_msg);

                        finish();
                    }

                    @Override
                    public void onError(Response<BaseModel<Object>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * Updates the existing command by its id; unlike savePro, it sends neither command_type nor
     * pid.
     */
    private void editPro(String commandTitle, int iconId){
        OkGo.<BaseModel<Object>>post(AppConfig.LIGHTINGCOMMANDEDIT)
                .params("xml_file", xml)
                .params("command_title", commandTitle)
                .params("eid", UserInfoUtils.getUid())
                .params("iconId",iconId)
                .params("id", model.getId())
                .execute(new JsonCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        hideLoading();
                        toastMessage(response.body().error_msg);

                        finish();
                    }

                    @Override
                    public void onError(Response<BaseModel<Object>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    @Override
    public void onComfirm(String commandTitle, int iconId) {
        // Hidden again by the success or error callback of the chosen request.
        showLoading();
        if(model==null){
            savePro(commandTitle,iconId);
        }else{
            editPro(commandTitle,iconId);
        }
    }
}
