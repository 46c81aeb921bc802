/*
 * Drives the material upload step of online handling. loadMaterials fetches the item's required
 * materials and sets up one empty file-name list per row. Each upload result from onActivityResult
 * goes through uploadFile, which records the file in pics and materialFiles and marks the row.
 * uploadList, remainCount, pics and materialFiles are the shared state that the remove methods
 * undo and that submit turns into one JSON materials list. Submission is refused while
 * remainCount, less the window entries, stays above zero.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ImageUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.government.adapter.OnlineMaterialAdapter;
import com.caldanor.yangling.main.government.bean.MyDataBaseBean;
import com.caldanor.yangling.main.government.bean.OnlineAccessory;
import com.caldanor.yangling.main.government.bean.PicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 在线办理-上传材料（extras: item_id, item_code, item_name）。每项材料可拍照、选文件上传，可从“我的资料”里选，
 * 也可勾“窗口提交”；材料都有着落后提交办件。
 */
public class OnlineUploadActivity extends BaseActivity implements View.OnClickListener {

    /** 拍照、选文件的请求码，与 OnlineMaterialAdapter 发出的一致 */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    /**
     * 已选的材料：code 为材料编码，data 为从“我的资料”里选的资料；勾“窗口提交”的一行 code 为“行号pos”，data 为 ""
     */
    public List<HashMap<String, Object>> uploadList = new ArrayList<>();
    /** 还没有资料或文件的材料数 */
    public int remainCount;

    private String itemId;
    private String itemCode;
    private String itemName;
    private OnlineMaterialAdapter adapter;
    /** 已上传的文件 */
    private List<PicBean> pics = new ArrayList<>();
    /** 每行材料已上传的文件名，与材料同序 */
    private List<List<String>> materialFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_upload);
        itemId = getIntent().getStringExtra("item_id");
        itemCode = getIntent().getStringExtra("item_code");
        itemName = getIntent().getStringExtra("item_name");
        initViews();
        loadMaterials();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_new)).setText(itemName);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.online_upload_submit).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.online_upload_list);
        // The adapter gets this activity and the root layout; it exposes materials,
        // selectedPosition and photoFileName, which this class reads back.
        adapter = new OnlineMaterialAdapter(this, (RelativeLayout) findViewById(R.id.online_upload_root));
        adapter.setDeleteListener(new OnlineMaterialAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleteClick(int position) {
                // A row delete only refreshes the list here; the file bookkeeping runs through the
                // other listener.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.onMaterItemDeleteListener(new OnlineMaterialAdapter.OnMaterItemDeleteListener() {
            @Override
            public void onMaterItemDeleteClick(String path, int position) {
                // The adapter's path argument is matched against uploaded file names in
                // removeUploadedFile, not against local paths.
                removeUploadedFile(path);
            }
        });
        listView.setAdapter(adapter);
    }

    private void loadMaterials() {
        // The dialog is closed in both callbacks, so each exit path must keep its
        // closeProgressDialog call.
        showProgressDialog(R.string.progressing);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.get().getAccessToken());
        params.put("item_id", itemId);
        params.put("item_code", itemCode);
        new IcityRequest(true, this, "http://portal.example/icity/c/api.inlcity/getOnlineAccessory", params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(OnlineUploadActivity.this, "服务器异常,获取材料列表失败！");
            }

            @Override
            public void onIcityResponse(int code, String response) {
                closeProgressDialog();
                OnlineAccessory accessory = JsonParser.getObject(response, OnlineAccessory.class);
                // Any missing level of the response stops here with a toast and leaves the list
                // empty.
                if (accessory == null || accessory.getData() == null || accessory.getData().getMaterials() == null) {
                    ToastUtils.showShortToast(OnlineUploadActivity.this, "未获取到材料列表");
                    return;
                }
                ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials =
                        new ArrayList<>(accessory.getData().getMaterials());
                // Rebuilt with one empty list per material so that index i in materialFiles
                // matches row i in the adapter.
                materialFiles.clear();
                for (int i = 0; i < materials.size(); i++) {
                    materialFiles.add(new ArrayList<String>());
                }
                adapter.setData(materials);
                adapter.setState(0);
                adapter.setMaterList(materialFiles);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.online_upload_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return without touching any state.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // The photo name and row come from the adapter, which must have set them before the
            // camera was launched.
            uploadFile(new File(AppDirs.photoDir, adapter.photoFileName), adapter.selectedPosition);
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            String path = ImageUtils.getPath(this, data.getData());
            // ImageUtils.getPath signals an unreadable pick with an empty string.
            if ("".equals(path)) {
                ToastUtils.showShortToast(this, "无法读取所选文件");
                return;
            }
            uploadFile(new File(path), adapter.selectedPosition);
        }
    }

    /**
     * 上传一个文件，成功后记到第 position 行材料下
     */
    private void uploadFile(final File file, final int position) {
        showProgressDialog(R.string.progressing);
        // Sends the file under the form name file, with its name encoded by Uri.encode into the
        // request address.
        new IcityRequest(this, "file", file.getName(), file,
                "http://portal.example/icity/bsp/uploadify?action=uploadFileToServer&name=" + Uri.encode(file.getName())) {
            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(OnlineUploadActivity.this, "上传失败");
            }

            @Override
            public void onIcityResponse(int code, String response) {
                closeProgressDialog();
                PicBean pic = JsonParser.getObject(response, PicBean.class);
                // Success needs response code 90502 together with a parsed body carrying a sid;
                // anything else counts as failure.
                if (code != 90502 || pic == null || pic.getSid() == null) {
                    ToastUtils.showShortToast(OnlineUploadActivity.this, "上传失败");
                    return;
                }
                // The row index and local path are stored on the bean so that removePic and submit
                // can map it back to its material.
                pic.setItempos(position);
                pic.setPath(file.getPath());
                pics.add(pic);
                OnlineAccessory.DataBean.MaterialsBean material = adapter.materials.get(position);
                // Only the first file on a row lowers remainCount. For example, with remainCount
                // 3, a first file on row 2 makes it 2, and a second file on row 2 leaves it at 2.
                if (!material.isSelected()) {
                    remainCount--;
                }
                material.setSelected(true);
                material.setPic(true);
                // The server-side file name is kept per row and pushed to the adapter so the row
                // can list its files.
                materialFiles.get(position).add(pic.getUfilename());
                adapter.setMaterList(materialFiles);
            }
        };
    }

    /**
     * 取消一行从“我的资料”里选的资料，或一行的“窗口提交”（code 为“行号pos”）
     */
    public void removeFile(String code) {
        // Every entry with this code is removed, not just the first.
        for (Iterator<HashMap<String, Object>> it = uploadList.iterator(); it.hasNext(); ) {
            HashMap<String, Object> entry = it.next();
            if (code.equals(entry.get("code"))) {
                it.remove();
                // Only document picks add back to the count; window entries are instead subtracted
                // through windowCount in submit.
                if (!"".equals(entry.get("data"))) {
                    remainCount++;
                }
            }
        }
    }

    /**
     * 取消一行材料已上传的全部文件
     */
    public void removePic(String code) {
        boolean removed = false;
        // Matches by the material code of each file's row, so all files of that material are
        // removed at once.
        for (Iterator<PicBean> it = pics.iterator(); it.hasNext(); ) {
            PicBean pic = it.next();
            if (code.equals(adapter.materials.get(pic.getItempos()).getMATERIAL_CODE())) {
                it.remove();
                removed = true;
            }
        }
        // remainCount rises by one however many files were removed; for example, three files on
        // one row still add only one.
        if (removed) {
            remainCount++;
        }
    }

    /**
     * 删掉一行里的一个已上传文件；那一行没有文件了就回到未选
     */
    private void removeUploadedFile(String fileName) {
        for (Iterator<PicBean> it = pics.iterator(); it.hasNext(); ) {
            PicBean pic = it.next();
            // Only the first file with this name is removed, because of the break below.
            if (fileName.equals(pic.getUfilename())) {
                it.remove();
                // The row's name list is checked here, not changed, so it must already be empty
                // for the row to return to unselected and count as remaining again.
                if (materialFiles.get(pic.getItempos()).isEmpty()) {
                    OnlineAccessory.DataBean.MaterialsBean material = adapter.materials.get(pic.getItempos());
                    material.setSelected(false);
                    material.setPic(false);
                    remainCount++;
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 每项材料都要有文件、资料或“窗口提交”，才提交办件
     */
    private void submit() {
        // Counts window entries, which are allowed without any file.
        int windowCount = 0;
        List<Map<String, String>> submitted = new ArrayList<>();
        for (HashMap<String, Object> entry : uploadList) {
            Map<String, String> one = new HashMap<>();
            String code = "" + entry.get("code");
            // An empty data value marks a window entry whose code takes the form 3pos: stripping
            // the three-letter suffix gives row 3, whose material code is sent.
            if ("".equals(entry.get("data"))) {
                windowCount++;
                int row = Integer.parseInt(code.substring(0, code.length() - "pos".length()));
                one.put("code", adapter.materials.get(row).getMATERIAL_CODE());
                one.put("way", "window");
            } else {
                // Any other entry must hold a MyDataBaseBean.DataEntity, or the cast throws
                // ClassCastException.
                MyDataBaseBean.DataEntity doc = (MyDataBaseBean.DataEntity) entry.get("data");
                one.put("code", code);
                one.put("way", "document");
                one.put("docid", doc.getDOCID());
                one.put("name", doc.getYNAME());
            }
            submitted.add(one);
        }
        // Each uploaded file becomes its own entry, so a row with two files sends two upload
        // entries with the same code.
        for (PicBean pic : pics) {
            Map<String, String> one = new HashMap<>();
            one.put("code", adapter.materials.get(pic.getItempos()).getMATERIAL_CODE());
            one.put("way", "upload");
            one.put("docid", pic.getSid());
            one.put("name", pic.getUfilename());
            submitted.add(one);
        }
        // Checked after the list is built. For example, remainCount 3 with two window entries
        // leaves 1, so the toast reads 1 and nothing is sent; Math.max keeps the shown count from
        // going negative.
        if (adapter.materials.isEmpty() || remainCount - windowCount > 0) {
            ToastUtils.showShortToast(this, "还有" + Math.max(remainCount - windowCount, 0) + "项材料未提交");
            return;
        }
        showProgressDialog(R.string.progressing);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.get().getAccessToken());
        params.put("item_id", itemId);
        params.put("item_code", itemCode);
        params.put("item_name", itemName);
        params.put("ucid", MyApplication.get().getUcid());
        // The collected entries are sent as one JSON string built by fastjson.
        params.put("materials", JSON.toJSONString(submitted));
        new IcityRequest(true, this, "http://portal.example/icity/c/api.inlcity/addOnlineBusiness", params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(OnlineUploadActivity.this, "服务器异常,提交失败！");
            }

            @Override
            public void onIcityResponse(int code, String response) {
                closeProgressDialog();
                HashMap<String, Object> result = JsonParser.getObject(response, HashMap.class);
                // state is compared as text, so both a numeric 1 and the string 1 count as
                // success; a null parse shows no message.
                if (result != null && "1".equals("" + result.get("state"))) {
                    ToastUtils.showShortToast(OnlineUploadActivity.this, "提交成功");
                    finish();
                } else if (result != null) {
                    ToastUtils.showShortToast(OnlineUploadActivity.this, "" + result.get("message"));
                }
            }
        };
    }
}
