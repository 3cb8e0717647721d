/*
 * Shows a product handed in as a serialized ProductListModel, fetching its name, text and image by
 * pid from PRODUCTDETAILS in the current language, and offers buttons for its play screens. The M
 * drive screen gets the same model, the two single-drive buttons open ControlDriveOneActivity with
 * isFromM true and mode 0 or 1, and group set opens with no extras. Requests are tagged with the
 * activity so onDestroy cancels any still running.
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
import com.raldezo.xpdlbc.modular.control.ControlDrive5_1Activity;
import com.raldezo.xpdlbc.modular.drive.ControlDriveOneActivity;
import com.raldezo.xpdlbc.modular.group.GroupSetActivity;
import com.raldezo.xpdlbc.modular.home.ProductListModel;
import com.raldezo.xpdlbc.utils.ExceptionUtil;

/**
 * 产品详情 of a product of type 2 (extra "ProductListModel"), which its play screens are handed on.
 */
public class ProductDetail2Activity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_product)
    ImageView ivProduct;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Kept after onCreate so the M drive button can hand the same object on.
     */
    private ProductListModel productListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail2);
        ButterKnife.bind(this);
        // Precondition: the caller puts this extra; without it the getPid call below throws
        // NullPointerException.
        productListModel = (ProductListModel) getIntent().getSerializableExtra("ProductListModel");
        getDetail(productListModel.getPid());
    }

    @OnClick({R.id.iv_back, R.id.btn_drive_m, R.id.btn_drive_one_tilt, R.id.btn_drive_one_turn, R.id.btn_group_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_drive_m:
                startActivity(new Intent(this, ControlDrive5_1Activity.class).putExtra("ProductListModel", productListModel));
                break;
            case R.id.btn_drive_one_tilt:
                // Mode 0 is sent by the tilt button and mode 1 by the turn button; both set
                // isFromM true.
                startActivity(new Intent(this, ControlDriveOneActivity.class).putExtra("isFromM", true).putExtra("mode", 0));
                break;
            case R.id.btn_drive_one_turn:
                startActivity(new Intent(this, ControlDriveOneActivity.class).putExtra("isFromM", true).putExtra("mode", 1));
                break;
            case R.id.btn_group_set:
                startActivity(new Intent(this, GroupSetActivity.class));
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
                        // OkGo delivers this on the main thread, so the title, text and image
                        // views can be filled directly from the parsed result.
                        ProductDetailModel model = response.body().result;
                        tvTitle.setText(model.getProductName());
                        tvContent.setText(model.getContent());
                        Glide.with(ProductDetail2Activity.this).load(model.getProductImage()).into(ivProduct);
                    }

                    @Override
                    public void onError(Response<BaseModel<ProductDetailModel>> response) {
                        super.onError(response);
                        // After the base callback's own handling, ExceptionUtil turns the
                        // failure's exception into a message shown as a toast.
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by this tag keeps a pending detail request from calling back into a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
    }
}
