/*
 * Shows one consultation or complaint with its replies, and lets the user vote it useful or
 * useless, favorite it, comment on it, open its comment list and share it. onCreate reads the id
 * and kind from the Intent and builds the list with a footer of vote controls. Each onResume
 * reloads the detail: the answer list is rebuilt with the question as its first row, the badges
 * and icon tags are filled, and the click listeners are attached. View tags on the praise icon,
 * like layout, unlike layout and collection icon hold 0 or 1 and decide whether a click adds or
 * removes a vote or favorite. A result of 104 closes this screen and passes 104 back to its
 * caller.
 */
package com.caldanor.yangling.main.government;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.BadgeView;
import com.caldanor.yangling.main.common.CommentActivity;
import com.caldanor.yangling.main.common.CommentListActivity;
import com.caldanor.yangling.main.government.adapter.ConsultAnswerAdapter;
import com.caldanor.yangling.main.government.bean.ConsultAnswersBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 咨询详情界面
 */
public class ConsultDetailActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private TextView titleView;
    private RelativeLayout backLayout;
    private ListView answerList;
    private EditText messageEdit;
    private Button sendButton;
    private ConsultAnswerAdapter answerAdapter;
    /**
     * Id from the "consultId" extra. It is sent as the consultId or complainId query value,
     * depending on the kind, and as the "id" extra to the comment screens.
     */
    private String consultId;
    /**
     * Read from the "finsh" extra and only tested for emptiness in initViews.
     */
    private String finishFlag;
    /**
     * "consults" or "complain" picks the detail URL in loadConsultDetail. Later actions branch on
     * consultBean.getType() instead of this field.
     */
    private String consultType;
    /**
     * Backing list shared with answerAdapter. Each successful load clears and refills it, with the
     * question wrapped as the first entry.
     */
    private List<ConsultAnswersBean.Answer> answers = new ArrayList<ConsultAnswersBean.Answer>();
    private View footerView;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeText;
    private LinearLayout unlikeLayout;
    private ImageView unlikeIcon;
    private TextView unlikeText;
    private RelativeLayout bottomLayout;
    private ImageView commentIcon;//评论图标
    private ImageView shareIcon;//分享图标
    private ImageView collectionIcon;//收藏
    private ImageView goCommentIcon;//去评论图标
    private ImageView praiseIcon;//赞图标
    private View shareView;//分享视图
    private PopupWindow sharePopup;
    /**
     * Put into the email and SMS text and copied to the clipboard. It is only assigned here.
     */
    private String shareUrl = "http://app.example";//分享的链接
    private String logoUrl = "http://service.example/icity/Image/Logo/icity.png";
    /**
     * Replaced by the loaded title once a detail arrives, so shares made before that use this
     * initial value.
     */
    private String shareTitle = "123";//分享标题
    private String shareSubtitle = "123";//分享二级标题
    /**
     * Null until the first successful load. Click handlers and the vote count math read it, which
     * is why the listeners are attached only after it is set.
     */
    ConsultAnswersBean consultBean; //问题与回复
    /**
     * Created lazily on the first load and reused on every reload, so each reload updates the
     * existing badge rather than attaching a new one to commentIcon.
     */
    private BadgeView commentBadge;//评论标记图标
    private BadgeView praiseBadge;
    /**
     * Shared singleton helper. Each request that shows the dialog closes it again in both of its
     * callbacks.
     */
    private ProgressDialogHelper progressHelper = ProgressDialogHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initViews because initViews checks finishFlag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_answer_activity);
        consultId = getIntent().getStringExtra("consultId");
        finishFlag = getIntent().getStringExtra("finsh");
        consultType = getIntent().getStringExtra("type");//判断是咨询还是投诉
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once in onCreate, so the detail, counts and tags are fetched
        // again whenever the screen returns, for example from the comment or login screen.
        loadConsultDetail();
    }

    /**
     * Finds the views, adds the vote footer and binds the adapter. It runs once from onCreate,
     * before any data exists.
     */
    private void initViews() {
        // The close button appears only when the "finsh" extra fails StringUtils.isEmpty.
        if (!StringUtils.isEmpty(finishFlag)) {//关闭按钮
            TextView commentHeaderLeft = (TextView) findViewById(R.id.comment_header_left);
            commentHeaderLeft.setText(getString(R.string.title_close));
            commentHeaderLeft.setVisibility(View.VISIBLE);
            commentHeaderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 104 is the close-chain result code: onActivityResult in this class answers
                    // the same value by finishing and passing it on.
                    setResult(104);
                    finish();
                }
            });
        }
        commentIcon = (ImageView) findViewById(R.id.detail_comment);
        // The bottom bar is looked up inside the included detail_bottom view, not directly on the
        // activity layout.
        bottomLayout = (RelativeLayout) findViewById(R.id.detail_bottom).findViewById(R.id.detail_bottom_rl);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        shareIcon = (ImageView) findViewById(R.id.detail_share);
        collectionIcon = (ImageView) findViewById(R.id.detail_collection);
        goCommentIcon = (ImageView) findViewById(R.id.detail_go_comment);
        praiseIcon = (ImageView) findViewById(R.id.detail_praise);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        answerList = (ListView) findViewById(R.id.question_answer_list);
        messageEdit = (EditText) findViewById(R.id.et_msg);
        sendButton = (Button) findViewById(R.id.btn_send);

        // The footer is inflated without a parent and added before setAdapter. That order matters:
        // older ListView versions reject a footer added after the adapter is set.
        footerView = View.inflate(this, R.layout.consult_detail_footer, null);
        answerList.addFooterView(footerView);
        answerList.setFooterDividersEnabled(false);
        // Must follow the inflation, because it searches footerView for the vote controls.
        initFooterViews();
        // The adapter holds the same answers list, so later changes to it need
        // notifyDataSetChanged to show.
        answerAdapter = new ConsultAnswerAdapter(mContext, answers);
        //数据
        answerList.setAdapter(answerAdapter);
        titleView.setText(R.string.title_consult_answer);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the detail for consultId from the endpoint chosen by consultType and, on a matching
     * response, rebuilds the whole screen state. That includes the tags and listeners the other
     * methods rely on.
     */
    private void loadConsultDetail() {
        //加载数据
        progressHelper.showProgressDialog(ConsultDetailActivity.this, "", getString(R.string.progressing));
        // Stays empty when consultType is neither "consults" nor "complain".
        String url = "";
        if ("consults".equals(consultType)) {
            url = "http://service.example/icity/question/consultDetail?consultId=" + consultId;
        } else if ("complain".equals(consultType)) {
            url = "http://service.example/icity/question/complainDetail?complainId=" + consultId;
        }
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(ConsultDetailActivity.this, getString(R.string.common_error_server));
                progressHelper.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int code, String msg) {
                // The dialog closes before the code is examined, so it closes for every response
                // code, not only the handled one.
                progressHelper.closeProgressDialog();
                switch (code) {
                    // Only this code changes the screen. Any other code leaves the previous
                    // content and shows no message.
                    case 90502:
                        // Clearing first keeps a reload from adding a second copy of the question
                        // and replies.
                        answers.clear();
                        consultBean = JsonParser.getObject(msg, ConsultAnswersBean.class);
                        // Complaints get no favorite icon. The collect and cancelCollect URLs
                        // build only the consult form.
                        if (consultBean != null && consultBean.getType().equals("complain")) {//如果是投诉，不显示favorite图标
                            collectionIcon.setVisibility(View.GONE);
                        }
                        if (consultBean != null) {
                            shareTitle = consultBean.getTitle();
                            shareSubtitle = getString(R.string.tv_consult);
                            // The tag mirrors the loaded favorite state, 1 favorited and 0 not.
                            // The collection click handler reads it to choose between collect and
                            // cancelCollect.
                            if (consultBean.getHasCollectioned() == 1) {
                                collectionIcon.setTag(1);
                                collectionIcon.setImageResource(R.drawable.detail_collection);
                            } else if (consultBean.getHasCollectioned() == 0) {
                                collectionIcon.setTag(0);
                                collectionIcon.setImageResource(R.drawable.detail_uncollection);
                            }
                            if (commentBadge == null) {
                                commentBadge = new BadgeView(ConsultDetailActivity.this);
                                commentBadge.setTargetView(commentIcon);
                            }
                            commentBadge.setBackground(20, getResources().getColor(R.color.icity_color_img));
                            // Prefixing "" turns the int count into the badge text. praise and
                            // cancelPraise later parse this text back to adjust it.
                            commentBadge.setText("" + consultBean.getCommentCount());
                            if (praiseBadge == null) {
                                praiseBadge = new BadgeView(ConsultDetailActivity.this);
                                praiseBadge.setTargetView(praiseIcon);
                            }
                            praiseBadge.setBackground(20, getResources().getColor(R.color.icity_color_img));
                            praiseBadge.setText("" + consultBean.getUsefulCount());
                            likeText.setText(getString(R.string.tv_useful) + consultBean.getUsefulCount());
                            unlikeText.setText(getString(R.string.tv_unuse) + consultBean.getUselessCount());
                            // The footer like control and the header praise icon get the same tag
                            // from usefulStatus, so a click on either acts on the one shared
                            // useful vote.
                            if (consultBean.getUsefulStatus() == 0) {
                                likeIcon.setImageResource(R.drawable.consult_like_unfocus);
                                likeText.setTextColor(Color.parseColor("#9F9F9F"));
                                likeLayout.setTag(0);
                                praiseIcon.setTag(0);
                                praiseIcon.setImageResource(R.drawable.detail_praise);
                            } else if (consultBean.getUsefulStatus() == 1) {
                                likeIcon.setImageResource(R.drawable.consult_like_focus);
                                likeText.setTextColor(Color.parseColor("#FFA800"));
                                likeLayout.setTag(1);
                                praiseIcon.setTag(1);
                                praiseIcon.setImageResource(R.drawable.detail_praise_down);
                            }
                            // Set only while it is still unset, so a reload keeps a useless vote
                            // already recorded on this screen at 1.
                            if (unlikeLayout.getTag() == null) {
                                unlikeLayout.setTag(0);
                            }
                            // Listeners are attached here, after the tags and consultBean exist,
                            // because the handlers unbox the tags and read consultBean. Each
                            // reload replaces them.
                            mOnClick();
                            // The question is wrapped as an Answer so the adapter draws it as the
                            // first row, with the title in the answer-name slot.
                            ConsultAnswersBean.Answer question = new ConsultAnswersBean.Answer();
                            question.setAnswerName(consultBean.getTitle());
                            question.setContent(consultBean.getContent());
                            question.setCreateTime(consultBean.getCreateTime());
                            question.setQuestionId(consultBean.getId());
                            question.setTitle(consultBean.getTitle());
                            question.setType(consultBean.getType());
                            answers.add(question);
                            // The replies follow the question row in the order the bean returns
                            // them.
                            answers.addAll(consultBean.getAnswers());
                            answerAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
    }


    /**
     * Looks the vote controls up inside footerView. It needs the inflated footer and must run
     * before the load fills them.
     */
    private void initFooterViews() {
        likeLayout = (LinearLayout) footerView.findViewById(R.id.consult_detail_like_ll);
        likeIcon = (ImageView) footerView.findViewById(R.id.consult_detail_footer_like_iv);
        likeText = (TextView) footerView.findViewById(R.id.consult_detail_footer_like_tv);
        unlikeLayout = (LinearLayout) footerView.findViewById(R.id.consult_detail_footer_unlike_ll);
        unlikeIcon = (ImageView) footerView.findViewById(R.id.consult_detail_footer_unlike_iv);
        unlikeText = (TextView) footerView.findViewById(R.id.consult_detail_footer_unlike_tv);
    }

    /**
     * Binds every detail action. Only the load success path calls it, once consultBean and the
     * view tags are set.
     */
    public void mOnClick() {
        goCommentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.isLogin(mContext)) {
                    Intent intent = new Intent(ConsultDetailActivity.this, CommentActivity.class);
                    intent.putExtra("id", "" + consultId);
                    intent.putExtra("type", "consults");
                    // The type extra follows the loaded bean's kind, so CommentActivity gets
                    // "complain" for complaints and "consults" otherwise.
                    if (consultBean.getType().equals("complain")) {
                        intent.putExtra("type", "complain");
                    } else {
                        intent.putExtra("type", "consults");
                    }
                    intent.putExtra("commentType", "comment");
                    startActivity(intent);
                } else {
                    //未登录，跳转到登录页面
                    LoginUtils.jumptoLoginFromDetail(ConsultDetailActivity.this, ConsultDetailActivity.class.getName());
                }
            }
        });
        //分享
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
        //赞
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast unboxes the Integer tag set by the load or by praise and cancelPraise.
                // 0 adds the useful vote and 1 withdraws it.
                int tag = (int) v.getTag();
                if (tag == 0) {
                    praise();
                } else if (tag == 1) {
                    cancelPraise();
                }
            }
        });
        //收藏
        collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorites require login. Praise and share have no login check here.
                if (LoginUtils.isLogin(mContext)) {
                    int tag = (int) v.getTag();
                    if (tag == 0) {
                        collect();
                    } else if (tag == 1) {
                        cancelCollect();
                    }
                } else{
                    //未登录，跳转到登录页面
                    LoginUtils.jumptoLoginFromDetail(ConsultDetailActivity.this,ConsultDetailActivity.class.getName());
                }

            }
        });
        //评论列表
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentListActivity.class);
                intent.putExtra("id", "" + consultId);
                // The type extra follows the loaded bean's kind, as in the comment handler.
                if (consultBean.getType().equals("complain")) {
                    intent.putExtra("type", "complain");
                } else {
                    intent.putExtra("type", "consults");
                }
                intent.putExtra("finsh","gov");
                // Request code 104. If the comment list returns result 104, onActivityResult
                // closes this screen as well.
                startActivityForResult(intent, 104);
            }
        });
        //有用
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A useful vote goes through only while neither footer vote is set. The footer
                // therefore records at most one of the two votes and never withdraws one;
                // withdrawal happens only through the header praise icon.
                int like = (int) v.getTag();
                int unLike = (int) unlikeLayout.getTag();
                if (like == 0) {
                    if (unLike == 0) {
                        praise();
                    }
                }
            }
        });
        //没用
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule as the like handler: a useless vote is sent only when neither
                // footer tag is 1.
                int like = (int) likeLayout.getTag();
                int unLike = (int) v.getTag();
                if (like == 0) {
                    if (unLike == 0) {
                        dislike();
                    }
                }
            }
        });
    }

    /**
     * Sends the useful vote to the complaint or consult endpoint, chosen by the loaded bean type.
     * On success it updates the footer, header icon and badge together.
     */
    private void praise() {
        String url = "";
        if (consultBean.getType().equals("complain")) {//投诉
            url = "http://service.example/icity/question/useful?complainId=" + consultId;
        } else {
            url = "http://service.example/icity/cust/useful?consultId=" + consultId;
        }
        new IcityRequest(true, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(ConsultDetailActivity.this, getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String msg) {
                switch (code) {
                    case 90501:
                        // This handler shows no progress dialog, and errors only show a toast.
                        ToastUtils.showShortToast(ConsultDetailActivity.this, getString(R.string.praise_success));
                        likeIcon.setImageResource(R.drawable.consult_like_focus);
                        likeLayout.setTag(1);
                        // The footer count comes from the count loaded with the detail, not from
                        // what is on screen. With 7 loaded and no earlier vote it shows 8.
                        int useful = consultBean.getUsefulCount() - consultBean.getUsefulStatus() + 1;
                        likeText.setText(getString(R.string.tv_useful) + useful);
                        likeText.setTextColor(Color.parseColor("#FFA800"));
                        // The badge is re-targeted and re-styled before its text is changed.
                        praiseBadge.setTargetView(praiseIcon);
                        praiseBadge.setBackground(20, getResources().getColor(R.color.icity_color_img));
                        // The header badge counts from its own text, not from the bean. "7"
                        // becomes "8", and empty text counts as 0, so it becomes "1".
                        String usefulStr = praiseBadge.getText().toString();
                        int usefulCount = 0;
                        if ("".equals(usefulStr)) {
                            usefulCount = 1;
                        } else {
                            usefulCount = Integer.valueOf(usefulStr);
                            usefulCount++;
                        }
                        praiseBadge.setText("" + usefulCount);
                        // Both tags become 1 so either control next withdraws the vote.
                        praiseIcon.setTag(1);
                        praiseIcon.setImageResource(R.drawable.detail_praise_down);
                        break;
                }
            }
        };
    }

    /**
     * Withdraws the useful vote through the delUseful endpoint for the loaded kind. On success it
     * mirrors praise in reverse.
     */
    private void cancelPraise() {
        String url = "";
        if (consultBean.getType().equals("complain")) {
            url = "http://service.example/icity/question/delUseful?complainId=" + consultId;
        } else {
            url = "http://service.example/icity/cust/delUseful?consultId=" + consultId;
        }
        new IcityRequest(true, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(ConsultDetailActivity.this, getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String msg) {
                switch (code) {
                    case 90501:
                        ToastUtils.showShortToast(ConsultDetailActivity.this, getString(R.string.praise_cancle_success));
                        likeIcon.setImageResource(R.drawable.consult_like_unfocus);
                        likeLayout.setTag(0);
                        // Counts back from the loaded values. With 7 loaded and usefulStatus 1 the
                        // footer shows 6; with status 0 it shows 7.
                        int useful = consultBean.getUsefulCount() - consultBean.getUsefulStatus();
                        likeText.setText(getString(R.string.tv_useful) + useful);
                        likeText.setTextColor(Color.parseColor("#9F9F9F"));
                        praiseBadge.setTargetView(praiseIcon);
                        praiseBadge.setBackground(20, getResources().getColor(R.color.icity_color_img));
                        // The header badge drops by one from its own text. "8" becomes "7", and
                        // empty text stays at 0.
                        String usefulStr = praiseBadge.getText().toString();
                        int usefulCount = 0;
                        if ("".equals(usefulStr)) {
                            usefulCount = 0;
                        } else {
                            usefulCount = Integer.valueOf(usefulStr);
                            usefulCount--;
                        }
                        praiseBadge.setText("" + usefulCount);
                        // Tags return to 0, so the next click on either control sends praise
                        // again.
                        praiseIcon.setTag(0);
                        praiseIcon.setImageResource(R.drawable.detail_praise);
                        break;
                }
            }
        };
    }

    //没用
    private void dislike() {
        // Sends the useless vote to the endpoint for the loaded kind, with a progress dialog. An
        // error only closes the dialog, with no message.
        String url = "";
        if (consultBean.getType().equals("complain")) {
            url = "http://service.example/icity/question/useless?complainId=" + consultId;
        } else {
            url = "http://service.example/icity/cust/useless?consultId=" + consultId;
        }
        progressHelper.showProgressDialog(mContext, "", getString(R.string.progressing));
        new IcityRequest(true, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int code, String msg) {
                progressHelper.closeProgressDialog();
                switch (code) {
                    case 90501:
                        // Shows the loaded useless count plus one, so 3 becomes 4. The unlike tag
                        // then becomes 1, which stops both footer handlers from sending again.
                        unlikeText.setText(getString(R.string.tv_unuse) + (consultBean.getUselessCount() + 1));
                        unlikeIcon.setImageResource(R.drawable.consult_unlike_focus);
                        unlikeText.setTextColor(Color.parseColor("#1FADFF"));
                        unlikeLayout.setTag(1);
                        break;
                }
            }
        };
    }

    private void collect() {
        // Adds the favorite for consultId. This path is reached only through the collection icon,
        // which a complaint load hides.
        String url = "http://service.example/icity/consult/" + consultId + "/favorite";
        progressHelper.showProgressDialog(mContext, "", getString(R.string.progressing));
        new IcityRequest(true, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                ToastUtils.showShortToast(ConsultDetailActivity.this, getResources().getString(R.string.common_error_server));
            }
            @Override
            public void onIcityResponse(int code, String msg) {
                progressHelper.closeProgressDialog();
                switch (code) {
                    case 90501://收藏完成
                        ToastUtils.showShortToast(ConsultDetailActivity.this, getString(R.string.collect_success));
                        collectionIcon.setImageResource(R.drawable.detail_collection);
                        collectionIcon.setTag(1);
                        // Raises an application-wide flag after the favorite changes. It is read
                        // outside this class.
                        MyApplication.get().setUserBottomCountUpdateFlag(true);
                        break;
                }
            }
        };
    }

    private void cancelCollect() {
        // Removes the favorite. On success it resets the tag to 0, so the next click calls collect
        // again.
        String url = "http://service.example/icity/consult/" + consultId + "/cancelFavorite";
        progressHelper.showProgressDialog(mContext, "", getString(R.string.progressing));
        new IcityRequest(true, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                ToastUtils.showShortToast(ConsultDetailActivity.this, getResources().getString(R.string.common_error_server));
            }
            @Override
            public void onIcityResponse(int code, String msg) {
                progressHelper.closeProgressDialog();
                switch (code) {
                    case 90501://取消了收藏
                        ToastUtils.showShortToast(ConsultDetailActivity.this, getString(R.string.collect_cancle));
                        collectionIcon.setImageResource(R.drawable.detail_uncollection);
                        collectionIcon.setTag(0);
                        MyApplication.get().setUserBottomCountUpdateFlag(true);
                        break;
                }
            }
        };
    }

    //分享弹窗
    private void showSharePopup() {
        // The popup and its view are built once and reused on later opens.
        if (shareView == null) {
            shareView = View.inflate(this, R.layout.detail_share_layout, null);
            sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A background drawable is set so that touches outside the popup can dismiss it on older
        // Android versions.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is stretched to the full screen width and anchored to the bottom of
        // rootLayout.
        sharePopup.setWidth(ScreenUtils.getScreenW(ConsultDetailActivity.this));
        sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // Rebinds the popup's click listeners on every opening. They are looked up in the same
        // shareView each time.
        initSharePopupViews();
    }

    private void initSharePopupViews() {
        LinearLayout wxFriendsLayout = (LinearLayout) shareView.findViewById(R.id.detail_share_wx_friends_ll);
        LinearLayout wxLayout = (LinearLayout) shareView.findViewById(R.id.detail_share_wx_ll);
        LinearLayout qqFriendsLayout = (LinearLayout) shareView.findViewById(R.id.detail_share_qq_friends_ll);
        LinearLayout qqZoneLayout = (LinearLayout) shareView.findViewById(R.id.detial_share_qq_zone_ll);
        TextView cancleText = (TextView) shareView.findViewById(R.id.detail_share_cancle_tv);
        shareView.findViewById(R.id.pop_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        //邮箱
        shareView.findViewById(R.id.detail_share_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a mailto view with a subject and body built from the consult title
                // resource, shareTitle, shareUrl and the source suffix.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_online_consult) + "-" +shareTitle + getString(R.string.detail_share_comefrom));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.title_online_consult) + "-" +shareTitle + "\n" + shareUrl + getString(R.string.detail_share_comefrom));
                startActivity(intent);
                sharePopup.dismiss();
            }
        });
        //短信
        shareView.findViewById(R.id.detail_share_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_VIEW);
                email.putExtra("sms_body", getString(R.string.title_online_consult) + "-" +shareTitle + "\n" + shareUrl + getString(R.string.detail_share_comefrom));
                // The SMS composer is selected by this MIME type, with the text passed in the
                // "sms_body" extra.
                email.setType("vnd.android-dir/mms-sms");
                startActivity(email);
                sharePopup.dismiss();
            }
        });
        //复制地址
        shareView.findViewById(R.id.detail_share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then shareUrl is copied and a confirmation toast
                // is shown.
                sharePopup.dismiss();
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(shareUrl);
                ToastUtils.showShortToast(ConsultDetailActivity.this, getResources().getString(R.string.detail_share_success));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment list, started with request code 104, can trigger this. Returning 104
        // finishes this screen and passes 104 on, so a chain of screens closes together.
        if (requestCode == 104 && resultCode == 104) {
            setResult(104);
            finish();
        }
    }
}
