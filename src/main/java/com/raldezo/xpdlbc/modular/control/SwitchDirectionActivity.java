/*
 * Screen with two toggles that flip and persist the IS_FORWARD_BACK and IS_LEFT_RIGHT flags
 * through SPUtils. onCreate shows each stored value, false when absent, as the view's selected
 * state, and each click inverts that state and writes it at once, so screens reading the flags
 * later see the change.
 */
package com.raldezo.xpdlbc.modular.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;

/**
 * 方向设置: reverses forward/back and left/right of the slider screens (Control2_1Activity and
 * Control2_1_Activity read the two flags on resume).
 */
public class SwitchDirectionActivity extends BaseActivity {
    @BindView(R.id.tv_forward_back)
    TextView tvForwardBack;
    @BindView(R.id.tv_left_right)
    TextView tvLeftRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_direction);
        // Binding must come before the setSelected calls below, which use the bound fields.
        ButterKnife.bind(this);
        tvForwardBack.setSelected(SPUtils.getInstance().getBoolean(AppConfig.IS_FORWARD_BACK, false));
        tvLeftRight.setSelected(SPUtils.getInstance().getBoolean(AppConfig.IS_LEFT_RIGHT, false));
    }

    @OnClick({R.id.iv_back, R.id.tv_forward_back, R.id.tv_left_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forward_back:
                // The view's selected state is the source of truth: it is toggled first and the
                // result saved.
                tvForwardBack.setSelected(!tvForwardBack.isSelected());
                SPUtils.getInstance().put(AppConfig.IS_FORWARD_BACK, tvForwardBack.isSelected());
                break;
            case R.id.tv_left_right:
                tvLeftRight.setSelected(!tvLeftRight.isSelected());
                SPUtils.getInstance().put(AppConfig.IS_LEFT_RIGHT, tvLeftRight.isSelected());
                break;
        }
    }
}
