/*
 * Lets the user rate an item on five levels and write a comment, then posts both to the evaluation
 * service and closes on success. The radio group listener keeps starLevel in step with the checked
 * button. onClick blocks the submit tap while the text is empty, and submitEvaluation builds the
 * request and reports its outcome by toast. The item id and name are taken from the launching
 * intent in onCreate and used only when the request is built.
 */
package com.caldanor.yangling.main.government.whactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.config.AppConfig;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WriteEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private TextView finishTextView;

    private ImageView backImageView;

    private RadioButton veryGoodRadio;
    private RadioButton goodRadio;
    private RadioButton baseGoodRadio;
    private RadioButton badRadio;
    private RadioButton veryBadRadio;
    private EditText contentEditText;
    /**
     * Starts at 5 to match the top button that initViews pre-checks; that click happens before the
     * listener is attached, so this initial value is what keeps the two in step.
     */
    private int starLevel = 5;

    private String itemId;
    private String itemName;
    private TextView titleTextView;
    private RadioGroup radioGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_evaluate);
        initViews();
        initData();
        itemId = getIntent().getStringExtra("item_id");
        itemName = getIntent().getStringExtra("item_name");
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.tv_write_title);
        titleTextView.setText(AppConfig.evaluateTitle);
        finishTextView = (TextView) findViewById(R.id.tv_write_evaluate_finish);
        finishTextView.setOnClickListener(this);
        backImageView = (ImageView) findViewById(R.id.iv_write_back);
        backImageView.setOnClickListener(this);
        veryGoodRadio = (RadioButton) findViewById(R.id.rb_verygood);
        goodRadio = (RadioButton) findViewById(R.id.rb_good);
        baseGoodRadio = (RadioButton) findViewById(R.id.rb_basegood);
        badRadio = (RadioButton) findViewById(R.id.rb_bad);
        veryBadRadio = (RadioButton) findViewById(R.id.verybad);
        // Checks the top rating before the group listener below is set, so this click does not
        // touch starLevel.
        veryGoodRadio.performClick();
        contentEditText = (EditText) findViewById(R.id.et_write_evaluate_content);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(starChangeListener);
    }

    /**
     * Maps the checked button to a level from 5 for the top button down to 1; an id outside the
     * five cases leaves starLevel unchanged.
     */
    RadioGroup.OnCheckedChangeListener starChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.rb_verygood:
                    starLevel = 5;
                    break;
                case R.id.rb_good:
                    starLevel = 4;
                    break;
                case R.id.rb_basegood:
                    starLevel = 3;
                    break;
                case R.id.rb_bad:
                    starLevel = 2;
                    break;
                case R.id.verybad:
                    starLevel = 1;
                    break;
            }
        }
    };


    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_write_back:
                finish();
                break;
            case R.id.tv_write_evaluate_finish:

                // An empty comment stops the submit with a toast, and no request is sent.
                if (StringUtils.isEmpty(contentEditText.getText().toString())) {
                    ToastUtils.showShortToast(WriteEvaluateActivity.this, "评价内容不能为空!");
                } else {
                    submitEvaluation();
                }

                break;
        }

    }

    /**
     * 提交评价
     */
    private void submitEvaluation() {

        // Every value is sent as text: the star level is turned into a string, the region id is
        // fixed, the department name is empty and evaluate_type is always "3". Missing intent
        // extras go in as null.
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("access_token", MyApplication.get().getAccessToken());
        paramsMap.put("item_id", itemId);
        paramsMap.put("evaluate_type", "3");
        paramsMap.put("evaluate_content", contentEditText.getText().toString());
        paramsMap.put("star_level", "" + starLevel);
        paramsMap.put("region_id", "230833000000");
        paramsMap.put("dept_name", "");
        paramsMap.put("item_name", itemName);
        // The anonymous subclass supplies the two outcomes: onIcityError for a failed call, and
        // onIcityResponse with the response body as text.
        new IcityRequest(true, this, "https://portal.example/icity/c/api.icity/insertGuideEvaluation", paramsMap) {
            @Override
            public void onIcityError(Call call, Exception response) {
                ToastUtils.showShortToast(WriteEvaluateActivity.this, "服务器异常,提交评论失败！");
            }

            @Override
            public void onIcityResponse(int responseMsgId, String jsonStrResult) {
                try {
                    HashMap<String, Object> hashMap = JsonParser.getObject(jsonStrResult, HashMap.class);

                    // Success means a "total" field whose text form is exactly "1". Anything else
                    // shows the server's "message", which prints as "null" when that field is
                    // absent, and the screen stays open.
                    if ("1".equals("" + hashMap.get("total"))) {
                        ToastUtils.showShortToast(WriteEvaluateActivity.this, "评价成功");
                        WriteEvaluateActivity.this.finish();
                    } else {
                        ToastUtils.showShortToast(WriteEvaluateActivity.this, "" + hashMap.get("message"));
                    }

                } catch (Exception e) {
                    // A body that fails to parse ends up here and shows the same toast as a
                    // network failure.
                    e.printStackTrace();
                    ToastUtils.showShortToast(WriteEvaluateActivity.this, "服务器异常,提交评论失败！");
                }

            }

        };


    }


}
