/*
 * Shows the user's products in a horizontal list fetched from the server. A tap goes to a product
 * detail screen, or to a scan prompt when the product is not activated. The list loads in onCreate
 * and again in every onResume, and each load builds a fresh adapter with a new click handler.
 * Requests are tagged with the activity so onDestroy can cancel any still pending.
 */
package com.raldezo.xpdlbc.modular.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.modular.detail.ProductDetail2Activity;
import com.raldezo.xpdlbc.modular.detail.ProductDetailActivity;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.List;

/**
 * Rvb产品
 */
public class ProductListActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        getList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback reaches the views after
        // destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the foreground, including right after onCreate.
        getList();
    }

    private void getList() {
        // Queries by user id and the current language value; the tag ties the request to this
        // activity for cancellation.
        OkGo.<BaseModel<List<ProductListModel>>>get(AppConfig.ALLPRODUCTLIST)
                .params("eid", UserInfoUtils.getUid())
                .params("language", AppConfig.CURRENT_LANGUAGE)
                .tag(this)//方便取消请求
                .execute(new JsonCallback<BaseModel<List<ProductListModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<List<ProductListModel>>> response) {
                        // Each successful load replaces the previous adapter and its click
                        // handler.
                        ProductListAdapter productListAdapter = new ProductListAdapter(ProductListActivity.this, response.body().result);
                        recyclerView.setAdapter(productListAdapter);
                        productListAdapter.setOnItemClickListener(productListModel -> {
                            // Activation 1 stores the product in the shared AppConfig field, which
                            // HomeActivity clears on resume. It opens ProductDetail2Activity with
                            // the whole model when proType is 2, otherwise ProductDetailActivity
                            // with only the pid.
                            if (productListModel.getIs_activation() == 1) {//已激活
                                AppConfig.productListModel = productListModel;
                                if (productListModel.getProType() == 2) {
                                    startActivity(new Intent(ProductListActivity.this, ProductDetail2Activity.class).putExtra("ProductListModel", productListModel));
                                } else {
                                    startActivity(new Intent(ProductListActivity.this, ProductDetailActivity.class).putExtra("pid", productListModel.getPid()));
                                }
                            } else {
                                // A product that is not activated goes to the scan prompt, with
                                // its pid converted by Integer.valueOf and its proType.
                                goScan(Integer.valueOf(productListModel.getPid()), productListModel.getProType());
                            }
                        });
                    }

                    @Override
                    public void onError(Response<BaseModel<List<ProductListModel>>> response) {
                        super.onError(response);
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * After confirmation, opens ProductScanActivity with type fixed at 2 plus the product's pid
     * and proType. HomeActivity uses type 2 for its coding entry and 1 for light.
     */
    private void goScan(int pid, int proType) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.qzcsms)
                .setPositiveButton(R.string.yes,
                        (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            startActivity(new Intent(ProductListActivity.this, ProductScanActivity.class).putExtra("type", 2).putExtra("pid", pid).putExtra("proType", proType));
                        })
                .setNegativeButton(R.string.cancel,
                        (dialogInterface, i) -> dialogInterface.cancel()).create().show();
    }
}
