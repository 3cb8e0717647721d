/*
 * Base class for activities: it sets each screen's locale from AppConfig.CURRENT_LANGUAGE,
 * registers with ActivityCollector in onCreate and unregisters in onDestroy, and owns one
 * non-cancelable loading dialog plus toast helpers. The dialog is created only in onCreate, so
 * showLoading before then does nothing.
 */
package com.raldezo.xpdlbc.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.utils.ToastUtils;

import java.util.Locale;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    private BaseDialog baseDialog;

    /**
     * 不更改系统语言的配置   正确的做法 重写applyOverrideConfiguration
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override is replaced with the base context's configuration, locale included, and
        // only its own uiMode is kept, so the locale chosen in attachBaseContext is not
        // overwritten.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    @Override
    protected void attachBaseContext(Context context) {
        Locale language ;
        // Only 1 maps to Chinese; 2, or 0 before BaseApplication has set the value, gives English.
        if (AppConfig.CURRENT_LANGUAGE==1){
            language=Locale.CHINA;
        }else {
            language=Locale.ENGLISH;
        }
        super.attachBaseContext(MyContextWrapper.wrap(context, language));
    }

    /**
     * 重载onCreate，调用父类onCreate，并加入activity管理器
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One dialog per activity, made non-cancelable so back presses and outside touches do not
        // close it; hideLoading closes it.
        baseDialog = new BaseDialog();
        baseDialog.setCancelable(false);
        baseDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NobackDialog);
        ActivityCollector.addActivity(this);
    }

    /**
     * 显示进度对话框
     */
    public void showLoading() {
        // isAdded stops the same fragment from being shown twice, which would throw; a call while
        // it is already up is ignored and the old title stays.
        if (baseDialog != null && !baseDialog.isAdded()) {
            // A null title makes the dialog hide its text view.
            baseDialog.setTitle(null);
            baseDialog.show(getSupportFragmentManager(), "base");
        }
    }

    /**
     * 显示进度对话框，使用自定义提示
     *
     * @param message 提示框内容
     */
    public void showLoading(String message) {
        if (baseDialog != null && !baseDialog.isAdded()) {
            baseDialog.setTitle(message);
            baseDialog.show(getSupportFragmentManager(), "base");
        }
    }


    public void hideLoading() {
        // Any exception from dismiss, such as the NullPointerException when onCreate never created
        // the dialog, is printed rather than thrown.
        try {
            baseDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出toast消息
     */
    public void toastMessage(String message) {
        ToastUtils.showToast(getApplicationContext(), message);
    }

    public void toastMessage(int messageid) {
        toastMessage(getString(messageid));
    }

    /**
     * 重载onDestroy，并管理Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
