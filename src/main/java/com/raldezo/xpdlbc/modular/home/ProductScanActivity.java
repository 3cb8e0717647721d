/*
 * Opens the QR scanner as soon as the screen is created, and again from the scan button. The
 * scanned text goes to activate, which posts it to AppConfig.ACTION together with the user id and
 * the type and pid taken from the launching Intent. A loading indicator stays up during the
 * request. Success shows a toast and closes the screen. An error shows the exception message and
 * leaves the screen open for another scan.
 */
package com.raldezo.xpdlbc.modular.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

/**
 * 扫码激活: scans the QR code of a light board (type 1), or of a product (type 2, pid) or the
 * programming box (type 2, pid 0), and sends it to the server, which activates it.
 */
public class ProductScanActivity extends BaseActivity {
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private int type;
    private int pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_scan);
        ButterKnife.bind(this);
        // Defaults apply when the caller passes no extras: type 2 and pid 0.
        type = getIntent().getIntExtra("type", 2);
        pid = getIntent().getIntExtra("pid", 0);
        // The tip text also becomes the scanner's prompt in startScan, so it must be set before
        // the first scan starts here.
        tvTips.setText(type == 1 ? R.string.smjhdg : R.string.smjhcp);
        startScan();
    }

    @OnClick({R.id.iv_back, R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_scan:
                startScan();
                break;
        }
    }

    /**
     * IntentIntegrator launches the ZXing scan screen, limited to QR codes and with the beep off.
     * The result comes back through onActivityResult, not as a return value.
     */
    private void startScan() {
        new IntentIntegrator(this)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setPrompt(tvTips.getText().toString())
                .setBeepEnabled(false)
                .initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // go to the superclass. A non-null result with null contents means the scan was cancelled,
        // so nothing is sent.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (result.getContents() != null) {
            activate(result.getContents());
        }
    }

    private void activate(String code) {
        showLoading();
        // Both type and pid are sent on every request, whichever kind of code was scanned.
        OkGo.<BaseModel<Object>>post(AppConfig.ACTION)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("code", code)
                .params("type", type)
                .params("pid", pid)
                .execute(new JsonCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        // The loading indicator is hidden before finish, so it does not outlive
                        // the screen.
                        hideLoading();
                        toastMessage(R.string.jhcg);
                        finish();
                    }

                    @Override
                    public void onError(Response<BaseModel<Object>> response) {
                        // The parent callback's error handling runs first; then the indicator is
                        // hidden and the message shown, and the screen stays open.
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }
}
