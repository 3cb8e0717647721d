/*
 * Lets the user pick a saved block program for each pose and keeps the choices. The caller passes
 * the pose list under "SingelList"; each row opens SelectProgramListActivity with the row index as
 * request code, and an OK result triggers a detail request whose XML is parsed into that pose's
 * play list. After each change the whole list is saved through UserInfoUtils and the rows are
 * redrawn, and leaving the screen returns the list to the caller.
 */
package com.raldezo.xpdlbc.modular.single_pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
import com.raldezo.xpdlbc.modular.program.AnalysisXmlUtils;
import com.raldezo.xpdlbc.modular.program.CommandModel;
import com.raldezo.xpdlbc.modular.program.DiyCommandInfoModel;
import com.raldezo.xpdlbc.modular.program.SelectProgramListActivity;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单手模式设置：为六个姿势各选一个保存的积木程序
 */
public class SingleProSettingActivity extends BaseActivity implements XmlHandleView {
    @BindView(R.id.lv_pose)
    ListView lvPose;

    private List<SingleHandModel> list;
    //只用来把选中的程序解析为动作列表
    private AnalysisXmlUtils analysisXmlUtils;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel_pro_setting);
        ButterKnife.bind(this);
        // Must not be null and must hold at least one entry per pose in dr_poses, since showList
        // and onActivityResult index it directly.
        list = (List<SingleHandModel>) getIntent().getSerializableExtra("SingelList");
        analysisXmlUtils = new AnalysisXmlUtils(this, this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvPose.setAdapter(adapter);
        //请求码即姿势序号
        lvPose.setOnItemClickListener((parent, view, position, id) ->
                startActivityForResult(new Intent(this, SelectProgramListActivity.class), position));
        showList();
    }

    private void showList() {
        String[] poses = getResources().getStringArray(R.array.dr_poses);
        // Cleared first because showList runs again after every saved pose; without it rows would
        // pile up.
        adapter.clear();
        for (int i = 0; i < poses.length; i++) {
            // Rows follow the pose array, not the list: for pose i the row is the pose name, a
            // full-width colon and the title, or the no-program text when the title is null or
            // blank.
            String title = list.get(i).title;
            adapter.add(poses[i] + "：" + (StringUtils.isBlank(title) ? getString(R.string.dr_no_program) : title));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed with back gives a non-OK result and no data, so the pose keeps its
        // program.
        if (resultCode == RESULT_OK && data != null) {
            getProgram(list.get(requestCode), (CommandModel) data.getSerializableExtra("CommandModel"));
        }
    }

    /**
     * 取选中程序的积木文件，解析后交给对应的姿势并保存
     */
    private void getProgram(SingleHandModel model, CommandModel command) {
        // Loading is hidden in both callbacks; the model's fields change only on success, so a
        // failed request leaves the pose as it was.
        showLoading();
        OkGo.<BaseModel<DiyCommandInfoModel>>get(AppConfig.DIYCOMMANDINFO)
                .params("eid", UserInfoUtils.getUid())
                .params("id", command.getId())
                .execute(new JsonCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        hideLoading();
                        model.title = command.getCommandTitle();
                        model.xml = response.body().result.getXmlData();
                        //解析器每次都清空并重填同一个列表，所以复制一份
                        model.playList = new ArrayList<>(analysisXmlUtils.getPlayList(model.xml));
                        // Passes the entire list, not just this pose.
                        UserInfoUtils.setSingelProData(list);
                        showList();
                    }

                    @Override
                    public void onError(Response<BaseModel<DiyCommandInfoModel>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Goes through onBackPressed so the toolbar back and the system back both hand the list
        // back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The cast needs the list's runtime class to be Serializable; the result is OK even when
        // nothing changed.
        setResult(RESULT_OK, new Intent().putExtra("SingelList", (Serializable) list));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        analysisXmlUtils.onDestroy();
    }

    @Override
    public void onRunFinish() {

    }
}
