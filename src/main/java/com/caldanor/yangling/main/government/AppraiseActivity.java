/*
 * Shows a finished business record passed in the Intent, takes a star rating and some text, and
 * posts them as an evaluation. onCreate must read the record before initViews, because initViews
 * fills the header from it, and submitAppraise later reuses the same record for the request. A
 * reply with state 1 closes the screen; any other parsed reply shows its message and leaves the
 * screen open.
 */
package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.config.AppConfig;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.user.bean.MyBusiness;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 办件评价：给一件已办结的办件打星、写评价（extra: data，办件）
 */
public class AppraiseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The record being evaluated; its SXBM value serves both as the number shown and as item_id in
     * the request.
     */
    private MyBusiness.DataBean business;
    private RatingBar ratingBar;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        business = (MyBusiness.DataBean) getIntent().getSerializableExtra("data");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_new)).setText(AppConfig.evaluateTitle);
        ImageView backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        ((TextView) findViewById(R.id.appraise_title_tv)).setText(business.getSBXMMC());
        ((TextView) findViewById(R.id.appraise_number_tv)).setText(business.getSXBM());
        ((TextView) findViewById(R.id.appraise_section_tv)).setText(business.getSJDW());
        ratingBar = (RatingBar) findViewById(R.id.appraise_rating);
        contentEdit = (EditText) findViewById(R.id.appraise_content);
        findViewById(R.id.appraise_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.appraise_commit:
                // Only the text is required; the rating is sent as it is, so zero stars passes
                // this check.
                if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtils.showShortToast(this, "评价内容不能为空!");
                } else {
                    submitAppraise();
                }
                break;
        }
    }

    /**
     * 办件评价与事项评价同一接口，evaluate_type 为 1（办件）
     */
    private void submitAppraise() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.get().getAccessToken());
        params.put("ucid", MyApplication.get().getUcid());
        params.put("item_id", business.getSXBM());
        params.put("item_name", business.getSBXMMC());
        params.put("dept_name", business.getSJDW());
        params.put("busi_id", business.getSBLSH());
        params.put("evaluate_type", "1");
        params.put("evaluate_content", contentEdit.getText().toString());
        // The cast drops any fraction, so 3.5 stars is sent as "3"; the empty-string prefix turns
        // the int into text.
        params.put("star_level", "" + (int) ratingBar.getRating());
        params.put("region_id", MyApplication.get().getBannerRegionId());
        new IcityRequest(true, this, "http://portal.example/icity/c/api.icity/insertGuideEvaluation", params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // A transport or server failure only shows a toast, and the entered text and
                // rating stay in place for another try.
                ToastUtils.showShortToast(AppraiseActivity.this, "服务器异常,提交评价失败！");
            }

            @Override
            public void onIcityResponse(int code, String response) {
                // The body is parsed into a plain map, so state may arrive either as a number or
                // as a string.
                HashMap<String, Object> result = JsonParser.getObject(response, HashMap.class);
                // Concatenating with "" turns either 1 or "1" into "1" before the comparison, so
                // both forms count as success; a missing state becomes "null" and goes to the
                // message branch.
                if (result != null && "1".equals("" + result.get("state"))) {
                    ToastUtils.showShortToast(AppraiseActivity.this, "评价成功");
                    finish();
                } else if (result != null) {
                    ToastUtils.showShortToast(AppraiseActivity.this, "" + result.get("message"));
                }
            }
        };
    }
}
