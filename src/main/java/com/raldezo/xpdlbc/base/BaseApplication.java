/*
 * Application subclass that sets up shared state at process start: it records itself as the static
 * instance, initializes the utility library, derives AppConfig.CURRENT_LANGUAGE from the stored
 * language, caches the logged-in user, configures OkGo with a common User-Agent header and
 * body-level logging, and initializes the two code-sending singletons.
 */
package com.raldezo.xpdlbc.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * Application的基类
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private UserModel loginUser;

    /**
     * Reloads from stored user info only while the cached value is null, so after
     * setLoginUser(null) the next call reads storage again.
     */
    public UserModel getLoginUser() {
        if (loginUser == null) {
            loginUser = UserInfoUtils.getUserInfo();
        }
        return loginUser;
    }

    public void setLoginUser(UserModel loginUser) {
        this.loginUser = loginUser;
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /**
     * 重载onCreate
     */
    @Override
    public void onCreate() {
        // Assigned first so that code run during the rest of onCreate gets this object from
        // getInstance.
        instance = this;
        Utils.init(this);
        // Only the exact text zh yields 1; any other value, such as zh-CN, yields 2.
        if (UserInfoUtils.getLanguage().equals("zh")) {
            AppConfig.CURRENT_LANGUAGE = 1;
        } else {
            AppConfig.CURRENT_LANGUAGE = 2;
        }
        loginUser = UserInfoUtils.getUserInfo();

        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", "Cooliefang");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("HttpLog");
        // BODY level logs the full request and response bodies of every call made through OkGo.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .addCommonHeaders(headers);
        SendingCodeUtils.getInstance().init();
        LightsSendingCodeUtils.getInstance().init();
        super.onCreate();
    }
}
