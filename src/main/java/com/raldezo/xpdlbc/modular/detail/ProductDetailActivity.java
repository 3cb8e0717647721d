/*
 * Shows a product looked up by the pid extra and starts its play screens from the buttons.
 * getDetail fetches name, text and image from PRODUCTDETAILS in the current language and fills the
 * views, toasting any failure. Only the M drive screen receives a ProductListModel, taken from the
 * shared AppConfig.productListModel, and only the path screen receives SEND_VERSION, set to
 * BLUE_VERSION_5; the other screens start with no extras. Requests are tagged with the activity
 * and cancelled in onDestroy.
 */
package com.raldezo.xpdlbc.modular.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.modular.control.Control2_1Activity;
import com.raldezo.xpdlbc.modular.control.Control2_1_Activity;
import com.raldezo.xpdlbc.modular.control.ControlDrive5_1Activity;
import com.raldezo.xpdlbc.modular.control.ControlDriveActivity;
import com.raldezo.xpdlbc.modular.drive.DriveTwo2_1Activity;
import com.raldezo.xpdlbc.modular.path.ControlDrivePath2Activity;
import com.raldezo.xpdlbc.modular.single_pro.SingleProgramActivity;
import com.raldezo.xpdlbc.utils.ExceptionUtil;

/**
 * 产品详情: the product (extra "pid") and the buttons that start its play screens. The chosen
 * product is in AppConfig.productListModel, which the play screens read.
 */
public class ProductDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_product)
    ImageView ivProduct;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        // The pid extra is passed on as given, with no check.
        getDetail(getIntent().getStringExtra("pid"));
    }

    @OnClick({R.id.iv_back, R.id.btn_control, R.id.btn_rocker, R.id.btn_drive, R.id.btn_drive_m, R.id.btn_drive_two, R.id.btn_path, R.id.btn_single})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_control:
                startActivity(new Intent(this, Control2_1Activity.class));
                break;
            case R.id.btn_rocker:
                startActivity(new Intent(this, Control2_1_Activity.class));
                break;
            case R.id.btn_drive:
                startActivity(new Intent(this, ControlDriveActivity.class));
                break;
            case R.id.btn_drive_m:
                // Unlike ProductDetail2Activity, the model comes from the static
                // AppConfig.productListModel, so the extra carries whatever is stored there at
                // click time, null included.
                startActivity(new Intent(this, ControlDrive5_1Activity.class).putExtra("ProductListModel", AppConfig.productListModel));
                break;
            case R.id.btn_drive_two:
                startActivity(new Intent(this, DriveTwo2_1Activity.class));
                break;
            case R.id.btn_path:
                // SEND_VERSION carries BLUE_VERSION_5 to the path screen; no other button here
                // sets it.
                startActivity(new Intent(this, ControlDrivePath2Activity.class).putExtra(AppConfig.SEND_VERSION, AppConfig.BLUE_VERSION_5));
                break;
            case R.id.btn_single:
                startActivity(new Intent(this, SingleProgramActivity.class));
                break;
        }
    }

    private void getDetail(String pid) {
        OkGo.<BaseModel<ProductDetailModel>>get(AppConfig.PRODUCTDETAILS)
                .tag(this)
                .params("pid", pid)
                .params("language", AppConfig.CURRENT_LANGUAGE)
                .execute(new JsonCallback<BaseModel<ProductDetailModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<ProductDetailModel>> response) {
                        // OkGo delivers this on the main thread, so the parsed result can fill the
                        // title, text and product image views directly.
                        ProductDetailModel model = response.body().result;
                        tvTitle.setText(model.getProductName());
                        tvContent.setText(model.getContent());
                        Glide.with(ProductDetailActivity.this).load(model.getProductImage()).into(ivProduct);
                    }

                    @Override
                    public void onError(Response<BaseModel<ProductDetailModel>> response) {
                        super.onError(response);
                        // The base callback handles the error first; ExceptionUtil then turns its
                        // exception into the toast text.
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every request tagged with this activity stops a late detail reply from
        // touching views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
