/*
 * Help screen that loads product instruction entries for the current language from the server. It
 * lists each entry's subtitle in a RecyclerView and shows the selected entry's video cover above
 * the list. Loading starts in onCreate, and on a non-empty result initList builds a HelpAdapter.
 * upDateData then sizes the cover and loads it, first for entry 0 and later for each newly chosen
 * entry. Tapping the cover plays the selected entry's video full screen in the Jzvd player, which
 * is released in onPause.
 */
package com.raldezo.xpdlbc.modular.help;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.StringUtils;

import java.util.List;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.rcy_explan)
    RecyclerView rcyExplan;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.sclist)
    NestedScrollView sclist;
    /**
     * Set by the request's success callback. It is shared by the adapter, the cover updates and
     * the video click, which all index it with the adapter's selectPosition.
     */
    private List<ProductInstructionsModel> list;
    private HelpAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        // These are static Jzvd settings, so they apply to every Jzvd player in the app, not only
        // to this screen.
        Jzvd.SAVE_PROGRESS = false;//禁止保存历史进度
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//全屏时横屏
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//非全屏时横屏
        Jzvd.TOOL_BAR_EXIST = false;//隐藏底部进度条
        rcyExplan.setLayoutManager(new LinearLayoutManager(this));
        getListData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground, so playback does not go
        // on behind other screens.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.iv_video_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_video_img: {
                // list and adapter stay null until a non-empty list arrives; the cover does nothing
                // until then.
                if (adapter != null && StringUtils.isNotBlank(list.get(adapter.selectPosition).getVideoUrl()))
                    JzvdStd.startFullscreenDirectly(this, JzvdStd.class, list.get(adapter.selectPosition).getVideoUrl(), list.get(adapter.selectPosition).getTitle());
            }
            break;
        }
    }

    /**
     * Runs only after a successful, non-empty load; the first item is shown immediately without
     * waiting for a click.
     */
    private void initList() {
        adapter = new HelpAdapter(list);
        rcyExplan.setAdapter(adapter);
        // The activity, not the adapter, moves the selection here, so it can also swap the cover.
        // Tapping the entry that is already selected does nothing.
        adapter.setOnItemClick(position -> {
            if (adapter.selectPosition != position) {
                adapter.selectPosition = position;
                adapter.notifyDataSetChanged();
                upDateData(position);
            }
        });
        upDateData(0);
    }

    private void upDateData(int position) {
        // Posting defers the work until the view has been laid out, when getWidth returns the real
        // width instead of 0.
        ivVideoImg.post(new Runnable() {
            @Override
            public void run() {
                // Height keeps the cover's aspect ratio, e.g. width 1080 with 9/16 gives 607.
                ivVideoImg.getLayoutParams().height = (int) (ivVideoImg.getWidth() * (list.get(position).getHeight() / list.get(position).getWidth()));
                // Glide loads the image asynchronously into the resized view, tied to this
                // activity's lifecycle.
                Glide.with(HelpActivity.this).load(list.get(position).getVideoImg()).into(ivVideoImg);
                // Scrolls back to the top so the new cover is visible after an entry lower down is
                // chosen.
                sclist.smoothScrollTo(0, 0);
            }
        });
    }

    private void getListData() {
        showLoading();
        // The request is tagged with this activity so OkGo can identify it, and it sends the
        // current language as a query parameter.
        OkGo.<BaseModel<List<ProductInstructionsModel>>>get(AppConfig.PRODUCTINSTRUCTIONS)
                .tag(this)
                .params("language", AppConfig.CURRENT_LANGUAGE)
                .execute(new JsonCallback<BaseModel<List<ProductInstructionsModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<List<ProductInstructionsModel>>> response) {
                        hideLoading();
                        // An empty or missing result leaves the screen without items, as
                        // upDateData(0) needs list.get(0).
                        list = response.body().result;
                        if (list != null && !list.isEmpty()) initList();
                    }

                    @Override
                    public void onError(Response<BaseModel<List<ProductInstructionsModel>>> response) {
                        // The callback's own error handling runs first, then the loading indicator
                        // is closed and the exception is shown as a toast.
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }
}
