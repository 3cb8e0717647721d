/*
 * Shows the signed-in user's saved programs and hands the tapped one back to the caller. onCreate
 * sets up an empty ProgramListAdapter and registers the item click before requesting the list, so
 * the HTTP answer fills an adapter that is already attached. A tap returns the program at that
 * position with RESULT_OK and closes the screen.
 */
package com.raldezo.xpdlbc.modular.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择程序: 点击的程序以 "CommandModel" 返回给调用的界面
 */
public class SelectProgramListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ProgramListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_program_list);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProgramListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            // The extra key is AppConfig.GET_PRODATA; a caller must read the result under that
            // same key.
            setResult(RESULT_OK, new Intent().putExtra(AppConfig.GET_PRODATA, adapter.list.get(position)));
            finish();
        });
        getList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Closing without setResult leaves the default cancelled result, so the caller gets no
        // program.
        finish();
    }

    private void getList() {
        OkGo.<BaseModel<List<CommandModel>>>get(AppConfig.DIYCOMMANDLIST)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .execute(new JsonCallback<BaseModel<List<CommandModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<List<CommandModel>>> response) {
                        // The server's result replaces the whole list; on error the list stays
                        // empty and the failure is shown as a toast.
                        adapter.updateList(response.body().result);
                    }

                    @Override
                    public void onError(Response<BaseModel<List<CommandModel>>> response) {
                        super.onError(response);
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }
}
