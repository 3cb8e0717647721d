package com.raldezo.xpdlbc.modular.home;

import android.widget.ImageView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final vendorapi.Accounts accounts = TestSupport.server().accounts;

    /** The stored language outlives the test (SPUtils keeps its preferences): back to the default. */
    @After
    public void chinese() {
        UserInfoUtils.setLanguage("zh");
    }

    @Test
    public void switchingToEnglishRestartsTheScreensAndSigningOutForgetsTheUser() {
        HomeActivity home = Screens.home();
        home.findViewById(R.id.iv_set).performClick();
        SettingActivity setting = Screens.next(home, SettingActivity.class).get();
        assertTrue(setting.findViewById(R.id.tv_chinese).isSelected());

        setting.findViewById(R.id.tv_english).performClick();
        assertEquals("en", UserInfoUtils.getLanguage());
        assertTrue(home.isFinishing());
        assertTrue(setting.isFinishing());
        HomeActivity english = Screens.next(setting, HomeActivity.class).get();
        ImageView control = english.findViewById(R.id.iv_control);
        assertEquals(R.mipmap.index_control_en, shadowOf(control.getDrawable()).getCreatedFromResId());
        assertEquals("OK", english.getString(R.string.yes));

        TestSupport.advance(1000);
        english.findViewById(R.id.iv_set).performClick();
        setting = Screens.next(english, SettingActivity.class).get();
        assertTrue(setting.findViewById(R.id.tv_english).isSelected());
        assertEquals("Sign out", ((android.widget.TextView) setting.findViewById(R.id.tv_logout)).getText().toString());
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo() != null);
        setting.findViewById(R.id.tv_logout).performClick();
        TestSupport.waitFor(setting::isFinishing);
        assertNull(UserInfoUtils.getUserInfo());
        assertEquals(2, AppConfig.CURRENT_LANGUAGE);
    }
}
