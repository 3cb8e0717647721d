/*
 * Runs the home screen. It picks the menu images by the language value and registers the device
 * with the server, after asking for runtime permissions when any is missing. It checks for a new
 * app version at most once a day, and shows a privacy consent dialog until the user agrees.
 * Registration is the login call, which stores the returned user record. The menu taps then read
 * that record to decide whether to open a feature or ask for a product scan first. login runs
 * again on every resume, so the record is refreshed whenever the screen comes back.
 */
package com.raldezo.xpdlbc.modular.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.ActivityCollector;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.base.UserModel;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.modular.light.LightProductActivity;
import com.raldezo.xpdlbc.modular.program.ProgramListActivity;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页
 */
@RuntimePermissions
public class HomeActivity extends BaseActivity {

    /**
     * These three images are swapped between the plain and _en resources in onCreate.
     */
    @BindView(R.id.iv_control)
    ImageView ivControl;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.iv_coding)
    ImageView ivCoding;
    /**
     * The privacy dialog and its text view are built on the first showPolicyDialog call and reused
     * after that.
     */
    Dialog dialog;
    TextView tv_content;

    /**
     * All of these must be granted for login to start directly. The NeedsPermission and
     * OnPermissionDenied annotations and the dispatcher's array list the same eight permissions,
     * so the four lists must change together.
     */
    private String[] permissions = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.CAMERA",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_NETWORK_STATE",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        if (AppConfig.CURRENT_LANGUAGE == 1) {
            ivLight.setImageResource(R.mipmap.index_light);
            ivControl.setImageResource(R.mipmap.index_control);
            ivCoding.setImageResource(R.mipmap.index_coding);
        } else {
            ivLight.setImageResource(R.mipmap.index_light_en);
            ivControl.setImageResource(R.mipmap.index_control_en);
            ivCoding.setImageResource(R.mipmap.index_coding_en);
        }
        // If any permission is missing, the dispatcher takes over and login runs later from
        // onPerSuccess or onPerDenied; otherwise login starts at once. Either way the version
        // check and dialog below run without waiting.
        if (!checkPermissions(this, permissions)) {
            HomeActivityPermissionsDispatcher.onPerSuccessWithPermissionCheck(HomeActivity.this);
        } else {
            login();
        }

        //判断版本更新
        checkVersion(this);
        //隐私协议
        if (StringUtils.isBlank(getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE).getString("AGREEMENT_CACHE", ""))) {
            // A blank AGREEMENT_CACHE value means agree has never been tapped, so the dialog
            // reappears on every launch until it is.
            showPolicyDialog();
        }

    }

    /**
     * Returns false at the first permission that is not granted; with no permissions passed it
     * returns true.
     */
    private boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isAppliedPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean isAppliedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dispatcher calls this once all listed permissions are held, either right away or after
     * the system dialog.
     */
    @NeedsPermission({Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,})
    void onPerSuccess() {
        login();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which routes request code 0 to onPerSuccess or
        // onPerDenied.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(HomeActivity.this, requestCode, grantResults);
    }

    /**
     * 拒绝权限时调用
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void onPerDenied() {
        // Login still runs after the toast, so registration never depends on the permissions being
        // granted.
        toastMessage(R.string.mxgnwf);
        login();
    }

    @OnClick({R.id.iv_coding, R.id.iv_control, R.id.iv_light, R.id.iv_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_coding:
                // The user record comes from the last successful login. Box status 1 opens the
                // program list; any other value asks to scan, with type 2.
                if (UserInfoUtils.getUserInfo().getBoxStatus() == 1) {
                    startActivity(new Intent(this, ProgramListActivity.class));
                } else {
                    goScan(2, 0);
                }
                break;
            case R.id.iv_control:
                startActivity(new Intent(this, ProductListActivity.class));
                break;
            case R.id.iv_light:
                // Light status 1 opens the light products; any other value asks to scan, with type
                // 1.
                if (UserInfoUtils.getUserInfo().getLightStatus() == 1) {
                    startActivity(new Intent(this, LightProductActivity.class));
                } else {
                    goScan(1, 0);
                }
                break;
            case R.id.iv_set:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    /**
     * Posts this device's ID, stores the returned user record, and only then initialises the app
     * ID of both code-sending helpers.
     */
    private void login() {
        OkGo.<BaseModel<UserModel>>post(AppConfig.EQUIPMENTBINDING)
                .params("equipment_number", StringUtils.getID())
                .execute(new JsonCallback<BaseModel<UserModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<UserModel>> response) {
                        UserInfoUtils.setUserInfo(response.body().result);
                        SendingCodeUtils.getInstance().initAppID();
                        LightsSendingCodeUtils.getInstance().initAppID();
                    }

                    @Override
                    public void onError(Response<BaseModel<UserModel>> response) {
                        super.onError(response);
                        // On failure the error is toasted and the stored user record is left as it
                        // was.
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * Asks for confirmation, then opens ProductScanActivity with the given type and pid extras;
     * cancel only closes the dialog.
     */
    private void goScan(int type, int pid) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.qzcsms)
                .setPositiveButton(R.string.yes,
                        (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            startActivity(new Intent(this, ProductScanActivity.class).putExtra("type", type).putExtra("pid", pid));
                        })
                .setNegativeButton(R.string.cancel,
                        (dialogInterface, i) -> dialogInterface.cancel()).create().show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared selected product every time the home screen returns, then refreshes
        // the user record.
        AppConfig.productListModel = null;
        login();
    }

    /**
     * Runs at most once per calendar day. Today formatted as yyyyMMdd is compared with TIPS_DATE,
     * and only a blank or different stored value sends the request.
     */
    public void checkVersion(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        SharedPreferences pre = context.getSharedPreferences("cache", MODE_PRIVATE);
        String date = pre.getString("TIPS_DATE", "");
        //每天执行一次更新检查
        if (StringUtils.isBlank(date) || !date.equals(today)) {
            //获取本地软件版本号
            String versionName = null;
            // If the package lookup throws, versionName stays null and the request is still sent
            // with it.
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception e) {
                Log.e("VersionInfo", "Exception", e);
            }

            // Posts system 2 with the local version; the returned status picks the dialog.
            OkGo.<BaseModel<VersionModel>>post(AppConfig.UPLOADSETTING)
                    .params("system", "2")
                    .params("ver", versionName)
                    .execute(new JsonCallback<BaseModel<VersionModel>>() {
                        @Override
                        public void onSuccess(Response<BaseModel<VersionModel>> response) {
                            // Status 1 offers an optional update that the user may cancel.
                            if ("1".equals(response.body().result.getStatus())) {
                                new AlertDialog.Builder(HomeActivity.this)
                                        .setTitle(R.string.tips)
                                        .setMessage(R.string.new_version)
                                        .setPositiveButton(R.string.yes,
                                                (dialogInterface, i) -> {
                                                    dialogInterface.cancel();
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri.parse("https://app.vendor.example/appNew.php?appname=xb");
                                                    intent.setData(content_url);
                                                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                                })
                                        .setNegativeButton(R.string.cancel,
                                                (dialogInterface, i) -> dialogInterface.cancel()).create().show();
                            } else if ("2".equals(response.body().result.getStatus())) {
                                // Status 2 forces the update. The dialog cannot be dismissed, and
                                // after the download page is opened every collected activity is
                                // finished. Any other status shows nothing.
                                new AlertDialog.Builder(HomeActivity.this)
                                        .setTitle(R.string.tips)
                                        .setMessage(R.string.new_version)
                                        .setPositiveButton(R.string.yes,
                                                (dialogInterface, i) -> {
                                                    dialogInterface.cancel();
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri.parse("https://app.vendor.example/appNew.php?appname=xb");
                                                    intent.setData(content_url);
                                                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                                    ActivityCollector.finishAll();
                                                }).setCancelable(false).create().show();
                            }
                        }

                        @Override
                        public void onError(Response<BaseModel<VersionModel>> response) {
                            super.onError(response);
                        }
                    });

            // The date is saved as soon as the request is queued, before any reply. So a failed
            // check is not repeated until the next day.
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("TIPS_DATE", today).commit();
        }
    }

    /**
     * 初次打开先弹出隐私政策
     */
    private void showPolicyDialog() {
        // Building happens only on the first call; later calls just show the existing dialog.
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_policy, null);
            dialog = new android.app.AlertDialog.Builder(this, R.style.NobackDialog).setView(view).create();
            // Not cancelable, so the user has to tap agree or cancel.
            dialog.setCancelable(false);

            tv_content = view.findViewById(R.id.tv_content);
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append("尊敬的客户您好！竹马编程非常重视您的个人隐私，请您在使用我们的APP前，确认您已经仔细阅读并认可我们的《用户协议与隐私策略》");
            // Offsets 51 to 62 cover the eleven characters of the bracketed agreement title at the
            // end of the sentence, and tapping them opens AgreementActivity. Both numbers must
            // move if the sentence text changes.
            spanString.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startActivity(new Intent(HomeActivity.this, AgreementActivity.class));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //点击事件去下划线
                            ds.setUnderlineText(false);
                        }
                    }, 51, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spanString);
            // The color span is added after the first setText, so the second setText is the one
            // that shows the title in color.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FBC853")),
                    51, 62,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(spanString);

            // Declining closes both the dialog and the home activity.
            view.findViewById(R.id.iv_cancel).setOnClickListener(view1 -> {
                dialog.dismiss();
                finish();
            });
            view.findViewById(R.id.iv_yes).setOnClickListener(view1 -> {
                // Storing "1" keeps the dialog from showing at later launches; commit writes
                // synchronously before the dialog closes.
                getApplication().getSharedPreferences("cache", MODE_PRIVATE).edit().putString("AGREEMENT_CACHE", "1").commit();
                dialog.dismiss();
            });
        }
        dialog.show();
    }
}
