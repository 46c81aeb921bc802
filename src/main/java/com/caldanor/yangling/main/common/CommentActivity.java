/*
 * Screen for writing a comment or a reply, posting it, and keeping an unsent draft. onCreate
 * splits the intent's id into the target object id and, for replies, the reply id. initViews sets
 * the title and hint, and restores a stored draft when the draft id matches. sendComment posts to
 * the object's comments path; on code 90502 it clears the stored draft and returns RESULT_OK.
 * onPause saves the text as the draft when the screen is left without a successful send.
 */
package com.caldanor.yangling.main.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 写评论或回复。commentType "comment"：评论条目（extras id、type）；"replyComment"：回复一条评论
 * （extras id 是被回复的评论，type、commentId 是它所评论的条目，userName 是被回复的人）。
 * 发送成功后结果 RESULT_OK 并关闭；未发送就离开时草稿留在 MyApplication，再次打开同一条时带回。
 */
public class CommentActivity extends BaseActivity {

    private String id;
    private String objectType;
    private String objectId;
    private String replyId;
    private String userName;
    private EditText commentEdit;
    /**
     * Set only after the server accepts the comment; onPause checks it so a sent comment is not
     * saved again as a draft.
     */
    private boolean sent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        id = getIntent().getStringExtra("id");
        objectType = getIntent().getStringExtra("type");
        userName = getIntent().getStringExtra("userName");
        // For a reply, id names the comment being answered and commentId names the object;
        // otherwise id itself is the object.
        if ("replyComment".equals(getIntent().getStringExtra("commentType"))) {
            replyId = id;
            objectId = getIntent().getStringExtra("commentId");
        } else {
            objectId = id;
        }
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_common_title);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        // replyId is non-null only in reply mode, so it also serves as the mode flag here and in
        // sendComment.
        if (replyId != null) {
            titleView.setText(getString(R.string.comment_reply_title));
            commentEdit.setHint(getString(R.string.comment_reply_hint, userName));
        } else {
            titleView.setText(getString(R.string.comment_title));
        }
        // The text comes back only when the stored draft id equals this screen's id extra, so a
        // draft returns only for the same target.
        if (id != null && id.equals(MyApplication.get().getCommentId())) {
            commentEdit.setText(MyApplication.get().getCommentText());
        }
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView sendText = (TextView) findViewById(R.id.comment_header_righttitle);
        sendText.setText(getString(R.string.comment_send));
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    private void sendComment() {
        // The trimmed text is both checked and sent; input of only whitespace shows the empty
        // toast and sends nothing.
        String text = commentEdit.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtils.showShortToast(this, getString(R.string.comment_empty));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (replyId != null) {
            // 回复以“@被回复人:”开头，列表中这一段着色显示
            params.put("comment", "@" + userName + ":" + text);
            params.put("replyId", replyId);
        } else {
            params.put("comment", text);
        }
        showProgressDialog(R.string.progressing);
        // The path is built from the type and object id; a reply posts to the same path, with
        // replyId added to the params.
        new IcityRequest(true, this, "http://portal.example/icity/" + objectType + "/" + objectId + "/comments", params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtils.showShortToast(CommentActivity.this, getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String response) {
                closeProgressDialog();
                switch (code) {
                    // Only code 90502 completes the send; any other code just closes the dialog
                    // and leaves the screen open with the text.
                    case 90502:
                        sent = true;
                        MyApplication.get().setCommentId("");
                        MyApplication.get().setCommentText("");
                        ToastUtils.showShortToast(CommentActivity.this, getString(R.string.comment_success));
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits the save to actually leaving the screen, not being covered by another
        // activity; the text is stored untrimmed.
        if (!sent && isFinishing()) {
            MyApplication.get().setCommentId(id);
            MyApplication.get().setCommentText(commentEdit.getText().toString());
        }
    }
}
