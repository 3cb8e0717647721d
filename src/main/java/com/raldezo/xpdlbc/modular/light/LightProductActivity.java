/*
 * Shows a four-column grid of saved light products for one of three command types. The grid is
 * fetched from the server on each resume, on each change of type tab, and after a successful add
 * or delete. The list field is the adapter's backing data: getList refills it and setList rebinds
 * the adapter and its click listener. Bluetooth actions go through the LightsSendingCodeUtils
 * singleton, which needs a listener registered before connectLightsDevices or setLightGruop is
 * called. While the screen is resumed, a background thread posts to the handler every five seconds
 * to refresh the clock text.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.LightsSendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.ScanLightListener;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.modular.coding.MyCodingActivity;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.FileUtil;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>描述：灯光场景</p>
 */
public class LightProductActivity extends BaseActivity {

    /**
     * Views of the group-number dialog. They stay null until onGruopSet first builds it, and they
     * are reused on every later opening.
     */
    RecyclerView groupRecyclerView;
    LightGroupAdapter lightGroupAdapter;
    Dialog groupDialog;
    EditText et_group;
    /**
     * Add-product dialog and its views, built once by onSaveDialog and reused, so the typed title
     * and the chosen image remain between openings.
     */
    Dialog dialog;
    EditText etTitle;
    ImageView iv_product_image;
    ImageView iv_camera;
    ImageView iv_photo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    /**
     * Markers for the three type tabs; each tab's click handler shows its own marker and hides the
     * other two.
     */
    @BindView(R.id.iv_tpye_1)
    ImageView ivTpye1;
    @BindView(R.id.iv_tpye_2)
    ImageView ivTpye2;
    @BindView(R.id.iv_tpye_3)
    ImageView ivTpye3;

    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Selected product type, 1 to 3. It is sent as the type parameter when listing and when
     * saving, and the item click passes it to MyCodingActivity.
     */
    int command_type = 1;
    private LightProductAdapter adapter;
    /**
     * imageUri is the content URI handed to the camera. path is the local file uploaded on save;
     * it is set when the camera is launched or when a gallery pick is resolved.
     */
    private Uri imageUri;
    private String path;
    /**
     * Device from the last successful scan on this screen. It is null until then and is passed as
     * it is to the matrix screen and to prefill the group field.
     */
    private LightMatrixGroupModel connectLightDevice;
    /**
     * The one list instance shared with the adapter. This field is never reassigned; only its
     * contents are cleared and refilled.
     */
    private List<LightProductModel> list = new ArrayList<>();
    private SendLightDataUtil dataUtil;

    /**
     * Makes the adapter here on the empty list, so the click handlers that set adapter.status find
     * it non-null; the first fetch happens in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_product);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        setList(list);
        dataUtil = new SendLightDataUtil();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon reflects the singleton's connection state, which may have changed while another
        // screen was in front.
        if (LightsSendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        getList();
        // A new thread is made on every resume because onPause ends the previous one; it posts
        // message 0 at once and then every 5000 ms until timeStop is set.
        timeThread = new Thread(() -> {
            while (!timeStop) {
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // timeStop is cleared before start so the loop does not exit on its first check; the field
        // starts out true.
        timeStop = false;
        timeThread.start();
        // 102 equals 0x66, the value the iv_new toggle sets, so the icon follows the shared static
        // LIGHT_TYPE, which is read again on each resume.
        if (BlueDataUtils.LIGHT_TYPE == 102) {
            ivNew.setSelected(true);
        } else {
            ivNew.setSelected(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the flag and then interrupting wakes the thread from its sleep; the
        // InterruptedException is printed, the loop then sees timeStop and ends.
        timeStop = true;
        if (timeThread != null) {
            timeThread.interrupt();
        }
    }

    @OnClick({R.id.iv_add, R.id.iv_group, R.id.iv_back, R.id.iv_blue,
            R.id.iv_new, R.id.v_matrix, R.id.iv_all, R.id.iv_edit, R.id.v_type_1,
            R.id.v_type_2, R.id.v_type_3
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            // When connected, this opens the group dialog at once. Otherwise it first enables
            // Bluetooth or scans, and only a successful scan opens the dialog.
            case R.id.iv_group: {
                if (LightsSendingCodeUtils.getInstance().isConnecting()) {
                    onGruopSet();
                } else {
                    // With the adapter off, this tap only asks to turn it on and returns; the user
                    // must tap again to scan.
                    if (!LightsSendBluetoothManager.getInstance().isOpen()) {
                        LightsSendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    // The listener is registered before connectLightsDevices is called, so the
                    // scan result reaches this screen.
                    LightsSendingCodeUtils.getInstance().setScanLightListener(new ScanLightListener() {
                        @Override
                        public void scanLightSuccess(LightMatrixGroupModel device) {
                            hideLoading();
                            ivBlue.setSelected(true);
                            connectLightDevice = device;
                            onGruopSet();
                        }

                        @Override
                        public void scanLightFail() {
                            hideLoading();
                            toastMessage(R.string.ljsb);
                        }
                    });
                    LightsSendingCodeUtils.getInstance().connectLightsDevices();
                }
                break;
            }
            // Toggles the connection. It disconnects when connected; otherwise it follows the same
            // enable-or-scan path as iv_group, without opening the dialog.
            case R.id.iv_blue: {
                if (LightsSendingCodeUtils.getInstance().isConnecting()) {
                    ivBlue.setSelected(false);
                    LightsSendingCodeUtils.getInstance().disConnect();
                } else {
                    if (!LightsSendBluetoothManager.getInstance().isOpen()) {
                        LightsSendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    LightsSendingCodeUtils.getInstance().setScanLightListener(new ScanLightListener() {
                        @Override
                        public void scanLightSuccess(LightMatrixGroupModel device) {
                            hideLoading();
                            ivBlue.setSelected(true);
                            connectLightDevice = device;
                        }

                        @Override
                        public void scanLightFail() {
                            hideLoading();
                            toastMessage(R.string.ljsb);
                        }
                    });
                    LightsSendingCodeUtils.getInstance().connectLightsDevices();
                }
                break;
            }
            case R.id.iv_new: {
                // Flips the shared LIGHT_TYPE: 102 (0x66) becomes 0x42, and any other value
                // becomes 0x66.
                if (BlueDataUtils.LIGHT_TYPE == 102) {
                    BlueDataUtils.LIGHT_TYPE = 0x42;
                    ivNew.setSelected(false);
                } else {
                    BlueDataUtils.LIGHT_TYPE = 0x66;
                    ivNew.setSelected(true);
                }
                break;
            }
            case R.id.v_matrix: {
                // connectLightDevice is passed as it is, so it is null when no scan has succeeded
                // on this screen.
                startActivity(new Intent(this, LightMatrixGroupActivity.class)
                        .putExtra("device", connectLightDevice));
                break;
            }
            case R.id.v_type_1: {
                // Each type tab sets command_type, shows only its own marker and reloads the list
                // for that type.
                command_type = 1;
                ivTpye1.setVisibility(View.VISIBLE);
                ivTpye2.setVisibility(View.GONE);
                ivTpye3.setVisibility(View.GONE);
                // Setting status to 0 leaves edit mode before the new type's list is fetched.
                adapter.status = 0;
                getList();
                break;
            }
            case R.id.v_type_2: {
                command_type = 2;
                ivTpye1.setVisibility(View.GONE);
                ivTpye2.setVisibility(View.VISIBLE);
                ivTpye3.setVisibility(View.GONE);
                adapter.status = 0;
                getList();
                break;
            }
            case R.id.v_type_3: {
                command_type = 3;
                ivTpye1.setVisibility(View.GONE);
                ivTpye2.setVisibility(View.GONE);
                ivTpye3.setVisibility(View.VISIBLE);
                adapter.status = 0;
                getList();
                break;
            }
            case R.id.iv_add: {
                onSaveDialog();
                break;
            }
            case R.id.iv_all: {
                // The selected state of iv_all decides the label and the command. The icon and the
                // label change even when nothing is connected, and the command is sent only while
                // connected.
                if (ivAll.isSelected()) {
                    ivAll.setSelected(false);
                    tvAll.setText(R.string.qm);
                    if (LightsSendingCodeUtils.getInstance().isConnecting()) {
                        // Deselecting sends six 0x11 values and 0; selecting sends six 0x22 values
                        // and 0.
                        dataUtil.sendLightDataNew(0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0);
                    }
                } else {
                    ivAll.setSelected(true);
                    tvAll.setText(R.string.ql);
                    if (LightsSendingCodeUtils.getInstance().isConnecting()) {
                        dataUtil.sendLightDataNew(0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0);
                    }
                }
                break;
            }
            case R.id.iv_edit: {
                // Edit mode is held in adapter.status, 1 while editing and 0 otherwise.
                // notifyDataSetChanged redraws every item in the new mode.
                if (ivEdit.isSelected()) {
                    ivEdit.setSelected(false);
                    adapter.status = 0;
                    tvEdit.setText(R.string.bj);
                } else {
                    ivEdit.setSelected(true);
                    adapter.status = 1;
                    tvEdit.setText(R.string.wc);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 保存产品
    private void onSaveDialog() {
        // The dialog and its listeners are made on first use only; the listeners read the fields,
        // so later openings reuse them.
        if (dialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_light_product, null);
            dialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(dialogView).create();
            dialog.setCancelable(false);

            iv_product_image = dialogView.findViewById(R.id.iv_product_image);
            etTitle = dialogView.findViewById(R.id.et_title);
            iv_photo = dialogView.findViewById(R.id.iv_photo);
            iv_camera = dialogView.findViewById(R.id.iv_camera);

            iv_photo.setOnClickListener(view -> {
                // Gallery pick; the chosen image comes back to onActivityResult under
                // RC_CHOOSE_PHOTO.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, AppConfig.RC_CHOOSE_PHOTO);
            });

            iv_camera.setOnClickListener(view -> {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Photos go into an xpdlbc folder at the root of external storage, which is
                // created when it is missing.
                File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "xpdlbc" + File.separator);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                /**
                 *设置Action Content:拍照结果的存储路径
                 */

                String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File tempFile = null;
                try {
                    // createTempFile puts a random part between the timestamp prefix and .jpg, so
                    // two shots in the same second get distinct files.
                    tempFile = File.createTempFile(filename, ".jpg", fileDir);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the file could not be created, the camera is not launched and path keeps its
                // earlier value.
                if (tempFile == null) {
                    return;
                }
                // path is recorded before launching the camera because the camera result carries
                // no data. onActivityResult for RC_TAKE_PHOTO loads this path.
                path = tempFile.getAbsolutePath();
                // The camera app writes into the file through this FileProvider URI, so the
                // authority must match the app's declared provider.
                imageUri = FileProvider.getUriForFile(this, "com.raldezo.xpdlbc.fileProvider", tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, AppConfig.RC_TAKE_PHOTO);
            });

            dialogView.findViewById(R.id.iv_yes).setOnClickListener(view -> {
                // The dialog is hidden before validation. On a missing title or image this handler
                // shows a toast and returns, and the user must reopen the dialog, where the
                // entries remain.
                dialog.cancel();
                showLoading();
                String title = etTitle.getText().toString();
                if (StringUtils.isBlank(title)) {
                    hideLoading();
                    toastMessage(getResources().getString(R.string.input_sence));
                    return;
                }

                // path is blank when no photo was taken or picked, or when the gallery lookup gave
                // an empty path.
                if (StringUtils.isBlank(path)) {
                    hideLoading();
                    toastMessage(getResources().getString(R.string.input_photo));
                    return;
                }
                saveProduct(title);
            });

            dialogView.findViewById(R.id.iv_no).setOnClickListener(v -> dialog.cancel());
        }
        dialog.show();
    }

    private void saveProduct(String title) {
        // Posts the user id, the image file, the language, the title and the current command_type.
        // On success it shows the server's error_msg text and reloads the list.
        OkGo.<BaseModel<Object>>post(AppConfig.LIGHTINGPRODUCTADD)
                .params("eid", UserInfoUtils.getUid())
                .params("image", new File(path))
                .params("language", AppConfig.CURRENT_LANGUAGE)
                .params("productName", title)
                .params("type", command_type)
                .execute(new JsonCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        hideLoading();
                        toastMessage(response.body().error_msg);
                        getList();
                    }

                    @Override
                    public void onError(Response<BaseModel<Object>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change the preview; other results leave it and path untouched.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == AppConfig.RC_TAKE_PHOTO) {
                    // Both Glide caches are skipped, so the preview is decoded from the file each
                    // time.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this)
                            .load(path)
                            .apply(options)
                            .into(iv_product_image);
                }

                if (requestCode == AppConfig.RC_CHOOSE_PHOTO) {
                    // The gallery URI is turned into a file path because the upload sends a File;
                    // the preview loads only when a path comes back.
                    path = FileUtil.getFilePathByUri(this, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        RequestOptions options = new RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(iv_product_image);
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as null result data, is printed and the preview stays as
                // it was.
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 灯光组
    private void onGruopSet() {
        // The field is prefilled from connectLightDevice only when the dialog is first built, so a
        // later scan does not change the number it shows.
        if (groupDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_light_group, null);
            groupDialog = new AlertDialog.Builder(this, R.style.NobackDialog)
                    .setView(dialogView).create();

            groupRecyclerView = dialogView.findViewById(R.id.recy);
            et_group = dialogView.findViewById(R.id.et_group);
            if (connectLightDevice != null) {
                et_group.setText(connectLightDevice.getDeviceNum());
            }

            groupRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            // Tapping a number in the grid copies it into the text field, which is what confirm
            // sends.
            lightGroupAdapter = new LightGroupAdapter(new LightGroupAdapter.OnNumberListener() {
                @Override
                public void onNumClcik(int num) {
                    et_group.setText(String.valueOf(num));
                }
            });
            groupRecyclerView.setAdapter(lightGroupAdapter);

            groupDialog.setCancelable(false);

            dialogView.findViewById(R.id.iv_yes).setOnClickListener(view -> {
                groupDialog.cancel();
                showLoading();

                int num = 0;
                try {
                    // Empty or non-numeric text is printed and leaves num at 0, which is then
                    // sent.
                    num = Integer.parseInt(et_group.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The connect listener is set before setLightGruop is called, so the success or
                // failure toast follows this request.
                LightsSendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
                    @Override
                    public void connectSuccess() {
                        hideLoading();
                        toastMessage(R.string.sefzcg);
                    }

                    @Override
                    public void connectFail() {
                        hideLoading();
                        toastMessage(R.string.szfzsb);
                    }
                });
                LightsSendingCodeUtils.getInstance().setLightGruop(num, 0);
            });

            dialogView.findViewById(R.id.iv_cancel).setOnClickListener(v -> groupDialog.cancel());
        }
        groupDialog.show();
    }

    private void setList(List<LightProductModel> list) {
        // The first call creates the adapter on the list; later calls hand it the same list
        // through updateList. The click listener is set again on every call.
        if (adapter == null) {
            adapter = new LightProductAdapter(this, list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateList(list);
        }
        adapter.setOnLightClickListener(new LightProductAdapter.OnLightClickListener() {
            @Override
            public void onItemClcik(int position) {
                // Opens the coding screen with the tapped product and the current type.
                startActivity(new Intent(LightProductActivity.this, MyCodingActivity.class)
                        .putExtra("command_type", command_type)
                        .putExtra("LightProductModel", list.get(position)));
            }

            @Override
            public void onDelete(int position) {
                // The confirm message names the product; Yes deletes it by its pid.
                String delete = String.format(getString(R.string.light_product_del), list.get(position).getProductName());
                new androidx.appcompat.app.AlertDialog.Builder(LightProductActivity.this)
                        .setMessage(delete)
                        .setPositiveButton(getString(R.string.yes), (dialog, which) ->
                                deleteItem(list.get(position).getPid()))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                        .create()
                        .show();
            }
        });
    }

    private void getList() {
        // list is the same object handed to the adapter. Refilling it in onSuccess changes the
        // adapter's data directly, and setList then refreshes it.
        final int type = command_type;
        // The request carries the captured type, so the check in onSuccess compares against the
        // type that was asked for.
        OkGo.<BaseModel<List<LightProductModel>>>get(AppConfig.LIGHTINGPRODUCTLIST)
                .tag(this)
                .params("type", type)
                .params("eid", UserInfoUtils.getUid())
                .params("language", AppConfig.CURRENT_LANGUAGE)
                .execute(new JsonCallback<BaseModel<List<LightProductModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<List<LightProductModel>>> response) {
                        // Each answer for the tab shown replaces the items, so loads that overlap
                        // show one load's items, each once; an answer for another tab is dropped.
                        if (type != command_type) return;
                        list.clear();
                        // Items are added in the order the server returns them in the response
                        // body's result.
                        list.addAll(response.body().result);
                        setList(list);
                    }

                    @Override
                    public void onError(Response<BaseModel<List<LightProductModel>>> response) {
                        super.onError(response);
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * Deletes by pid. On success it shows the server message and reloads the current type's list,
     * and the loading indicator is cleared in both outcomes.
     */
    private void deleteItem(String pid) {
        showLoading();
        OkGo.<BaseModel<Object>>get(AppConfig.LIGHTINGPRODUCTDEL)
                .tag(this)
                .params("pid", pid)
                .execute(new JsonCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        hideLoading();
                        toastMessage(response.body().error_msg);
                        getList();
                    }

                    @Override
                    public void onError(Response<BaseModel<Object>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * Clock thread and its stop flag. timeStop starts true and is cleared only in onResume, just
     * before a new thread starts.
     */
    private Thread timeThread;
    private boolean timeStop = true;

    /**
     * Created with the activity on the main thread, so it can update the clock view; every
     * message, whatever its what, redraws the time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Date date = new Date();
            // 12-hour time with an English AM/PM marker, for example 03:07 PM, whatever the device
            // language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            tvTime.setText(dateFormat.format(date));
        }
    };
}
