/*
 * Lets the user write a complaint about one business item taken from the intent extra "data". The
 * item's matter name and issuing unit are shown above the title and content fields. Submitting
 * runs two chained requests: the first response is combined with the stored access token to build
 * an encrypted token, and the second posts the form, user and item fields to the guest-book
 * endpoint. The screen finishes only when the post reply has state 1; every other outcome shows a
 * failure toast and keeps the form.
 */
package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.bean.ComplaintBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办件投诉：对一件办件写投诉（extra: data，办件），与咨询、建议同一留言接口，type 为 3
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    private ComplaintBean.DataBean business;
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        // The item must be present before initViews runs, because initViews reads its SXMC and
        // SJDW fields straight away.
        business = (ComplaintBean.DataBean) getIntent().getSerializableExtra("data");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_new)).setText("办件投诉");
        findViewById(R.id.back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.complaint_matter_tv)).setText(business.getSXMC());
        ((TextView) findViewById(R.id.complaint_section_tv)).setText(business.getSJDW());
        titleEdit = (EditText) findViewById(R.id.complaint_title);
        contentEdit = (EditText) findViewById(R.id.complaint_content);
        findViewById(R.id.complaint_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.complaint_commit:
                // The title is checked before the content, so when both are empty only the title
                // toast appears and nothing is sent.
                if (StringUtils.isEmpty(titleEdit.getText().toString())) {
                    ToastUtils.showShortToast(context, "标题不能为空");
                } else if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtils.showShortToast(context, "内容不能为空");
                } else {
                    submitComplaint();
                }
                break;
        }
    }

    private void submitComplaint() {
        // The complaint is sent from inside this request's success callback, because its response
        // text is what TokenUtils.encryptToken needs together with the access token.
        new GovRequest("http://portal.example/icity/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String responseInfo) {
                Map<String, String> map = new HashMap<String, String>();
                String token = "";
                // If encryption throws, the token keeps the empty string set above and the post
                // still goes out with that value.
                try {
                    token = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), responseInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("validation", "1");
                map.put("access_token", token);
                map.put("username", MyApplication.get().getRealName());
                map.put("phone", MyApplication.get().getLoginPhone());
                map.put("email", "");
                map.put("title", titleEdit.getText().toString());
                map.put("content", contentEdit.getText().toString());
                map.put("region_id", MyApplication.get().getBannerRegionId());
                // The department name, matter name, matter code and business serial all come from
                // the passed item, while depart_id and sxid are sent empty.
                map.put("depart_name", business.getSJDW());
                map.put("depart_id", "");
                map.put("sxmc", business.getSXMC());
                map.put("sxbm", business.getSXBM());
                map.put("sxid", "");
                map.put("busi_id", business.getSBLSH());
                map.put("type", "3");
                map.put("user_id", MyApplication.get().getUserId_2());
                map.put("ly", "govApp");
                new GovRequest("http://portal.example/icity/c/api.inlcity/iCityAddGuestBook", "complaint", "complaint", new JSONObject(map)) {
                    @Override
                    public void onGovSuccess(String responseInfo) {
                        try {
                            // The reply must be JSON with an integer "state". Only 1 counts as
                            // success and closes the screen; any other value, or a missing or
                            // unparsable field, shows the same failure toast.
                            JSONObject object = new JSONObject(responseInfo);
                            if (object.getInt("state") == 1) {
                                ToastUtils.showShortToast(context, "提交成功");
                                finish();
                            } else {
                                ToastUtils.showShortToast(context, "提交失败，请检查网络连接或者稍后重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(context, "提交失败，请检查网络连接或者稍后重试");
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        MyApplication.get().logger.e(e.toString());
                        ToastUtils.showShortToast(context, "提交失败，请检查网络连接或者稍后重试");
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                MyApplication.get().logger.e(e.toString());
                ToastUtils.showShortToast(context, "提交失败，请检查网络连接或者稍后重试");
            }
        };
    }
}
