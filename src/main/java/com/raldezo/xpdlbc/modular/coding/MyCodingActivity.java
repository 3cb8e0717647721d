/*
 * Menu screen. Back closes it, and the city button opens LightActivity with every extra from this
 * screen's own intent copied over. The standard and country buttons are bound but have no action.
 */
package com.raldezo.xpdlbc.modular.coding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.modular.light.LightActivity;

/**
 * 我要编程
 */
public class MyCodingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coding);
        // Binding must follow setContentView, because the click targets are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back, R.id.iv_city, R.id.iv_standard, R.id.iv_country})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_city:
                // putExtras(getIntent()) passes along whatever data this screen was started with.
                startActivity(new Intent(this, LightActivity.class).putExtras(getIntent()));
                break;
            case R.id.iv_standard:
                break;
            case R.id.iv_country:
                break;
        }
    }
}
