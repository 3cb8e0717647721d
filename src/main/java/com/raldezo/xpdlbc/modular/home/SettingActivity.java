/*
 * Shows the current language as the selected one of two text views and handles taps on back, the
 * two languages and logout. Picking a language that differs from the current one saves it, updates
 * AppConfig.CURRENT_LANGUAGE, finishes the collected screens and starts HomeActivity. Logout posts
 * the user id to AppConfig.LOGOUT. Only on success does it sign the user out locally and close
 * this screen.
 */
package com.raldezo.xpdlbc.modular.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

/**
 * 设置: the language (中文 / English) and signing out.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_chinese)
    TextView tvChinese;
    @BindView(R.id.tv_english)
    TextView tvEnglish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Language code 1 marks Chinese and any other value counts as English, so exactly one of
        // the two views is selected.
        tvChinese.setSelected(AppConfig.CURRENT_LANGUAGE == 1);
        tvEnglish.setSelected(AppConfig.CURRENT_LANGUAGE != 1);
    }

    @OnClick({R.id.iv_back, R.id.tv_chinese, R.id.tv_english, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chinese:
                // The string and the code must stay paired as onCreate reads them: "zh" with 1,
                // "en" with 2.
                switchLanguage("zh", 1);
                break;
            case R.id.tv_english:
                switchLanguage("en", 2);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * Stores the language as BaseApplication reads it at start, then restarts the screens from
     * home, since each screen takes its locale when it is created.
     */
    private void switchLanguage(String language, int current) {
        // Tapping the language already in use returns early, so the screens are not restarted for
        // nothing.
        if (AppConfig.CURRENT_LANGUAGE == current) {
            return;
        }
        UserInfoUtils.setLanguage(language);
        AppConfig.CURRENT_LANGUAGE = current;
        // HomeActivity is started only after the stored language and AppConfig are updated, so it
        // is created with the new setting.
        ActivityCollector.finishAll();
        startActivity(new Intent(this, HomeActivity.class));
    }

    private void logout() {
        showLoading();
        OkGo.<BaseModel<Object>>post(AppConfig.LOGOUT)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .execute(new JsonCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        hideLoading();
                        // Local sign-out happens only after the server accepts the request. On
                        // error the user stays signed in and sees the message.
                        UserInfoUtils.signOut();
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
}
