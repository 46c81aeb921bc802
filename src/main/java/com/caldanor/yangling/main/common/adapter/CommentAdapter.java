/*
 * Binds a list of comments, each with up to two visible replies, into recycled row views, and
 * turns taps on those rows into like, reply and delete actions. getView fills one row from the
 * model list and wires listeners that capture the row's holder and position. Taps on comment text
 * show one of two caller-supplied popups, and the popup's buttons come back through onClick, which
 * reads the shared selectedPosition and currentPopup fields those taps set. Like and delete
 * requests run asynchronously, then write the outcome into the model so later rebinds show it.
 * setPopup must be called before any text tap, and setData before the list is shown.
 */
package com.caldanor.yangling.main.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.CircleTransform;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.ExpandableTextView;
import com.caldanor.yangling.base.view.NoDoubleClickListener;
import com.caldanor.yangling.base.view.TimeTextView;
import com.caldanor.yangling.main.common.CommentActivity;
import com.caldanor.yangling.main.common.NewsActivity;
import com.caldanor.yangling.main.common.bean.CommentBean;
import com.caldanor.yangling.main.government.ConsultDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as both the list's data source and the click listener for the popup buttons. onClick
 * dispatches on the ids comment_popup_reply and comment_popup_delete, so one instance can be
 * registered on both buttons of both popups.
 */
public class CommentAdapter extends BaseAdapter implements View.OnClickListener {


    /**
     * Must be an Activity: activities for consult detail, news, reply and login are started
     * through a cast to Activity.
     */
    public Context context;
    private PopupWindow minePopup;
    private PopupWindow otherPopup;
    /**
     * Set on every bind, and again on each tap to the tapped comment's or reply's own: minePopup when
     * its nickname equals the logged-in user's nickname, otherwise otherPopup. onClick dismisses
     * whichever one this holds.
     */
    private PopupWindow currentPopup;

    /**
     * One int addresses either a comment or one of its two shown replies, with n = items.size():
     * comment i is i, its first reply is n + i, its second is 2n + i. For example, with n = 5 the
     * second reply of comment 3 is 13. onClick and deleteComment decode it with % n and / n - 1.
     */
    private int selectedPosition;
    /**
     * Written by the touch listeners on the text views and read by the click listeners that
     * follow, so the popup drops down near the touched height rather than at a fixed place.
     */
    private int popupOffsetY;

    /**
     * Passed to praiseComment to mark a like on the first shown reply; null marks a like on the
     * comment itself.
     */
    private final String replyTagOne = "subment_1";
    /**
     * Marks a like on the second shown reply, so praiseComment updates getReplayComments().get(1).
     */
    private final String replyTagTwo = "subment_2";

    /**
     * When true, each row also shows the title and image of the commented object, and tapping them
     * opens that object.
     */
    private boolean showMineOnly = false;//个人中心我的评论

    /**
     * Starts empty so getCount is 0 before setData; setData swaps in the caller's list itself, so
     * the caller's later edits to it are seen here.
     */
    private ArrayList<CommentBean.ItemsEntity> items = new ArrayList<CommentBean.ItemsEntity>();
    private ProgressDialogHelper progressHelper = ProgressDialogHelper.getInstance();
    /**
     * One array shared by all rows. Each text view passes it to ExpandableTextView.setText
     * together with its own key, using the same scheme as selectedPosition, so no two text views
     * share a key.
     */
    private final SparseBooleanArray checkedStates;

    public CommentAdapter(Context context) {
        this.context = context;
        checkedStates = new SparseBooleanArray();
    }

    public CommentAdapter(Context context, boolean showMineOnly) {
        this.context = context;
        this.showMineOnly = showMineOnly;
        checkedStates = new SparseBooleanArray();
    }

    /**
     * Only replaces the reference; it does not call notifyDataSetChanged, so the caller must do
     * that for the list to redraw.
     */
    public void setData(ArrayList<CommentBean.ItemsEntity> items) {
        this.items = items;
    }


    /**
     * minePopup is shown for the logged-in user's own comments and replies, otherPopup for
     * everyone else's. Both must be non-null before a tap, since the click listeners call
     * showAsDropDown on the chosen one without a check.
     */
    public void setPopup(PopupWindow minePopup, PopupWindow otherPopup) {
        this.minePopup = minePopup;
        this.otherPopup = otherPopup;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CommentViewHolder holder;
        // Rows are recycled, so every branch below sets visibility, tags and listeners again;
        // leaving one unset would let a recycled row keep the previous comment's state.
        if (view == null) {
            view = View.inflate(context, R.layout.comment_item_new, null);
            holder = new CommentViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        final CommentBean.ItemsEntity item = items.get(position);

        //设置回复的弹窗
        if (MyApplication.get().getNickName().equals(item.getNickName())) {
            currentPopup = minePopup;
        } else {
            currentPopup = otherPopup;
        }

        //设置头像
        String imgUrl = item.getImgUrl();
        // An empty image URL shows the default avatar. A value starting with "http" is loaded as
        // given; any other value is treated as a path and prefixed with the fixed server base.
        if (!StringUtils.isEmpty(imgUrl)) {
            if (imgUrl.startsWith("http") || imgUrl.startsWith("https")) {
                Picasso.with(context).load(imgUrl).placeholder(R.drawable.avatar_comment_default).
                        error(R.drawable.avatar_comment_default).transform(new CircleTransform()).into(holder.headerImage);
            } else {
                String url = "http://portal.example/icity" + imgUrl;
                Picasso.with(context).load(url).placeholder(R.drawable.avatar_comment_default).
                        error(R.drawable.avatar_comment_default).transform(new CircleTransform()).into(holder.headerImage);
            }
        } else {
            holder.headerImage.setImageResource(R.drawable.avatar_comment_default);
        }

        //点赞显示
        holder.likeCountText.setText(item.getPraiseCount() + "");
        // A custom praised status of -1 means no like has happened on this device, so the server's
        // praisedStatus decides. Once praiseComment succeeds it sets the custom status to 1, which
        // wins here. For example, praisedStatus 0 with custom 1 is drawn as liked after a rebind.
        if (item.getCustompraisedStatus() == -1) {  // 初始状态
            if (item.getPraisedStatus() == 0) { //未点赞
                // The tag on likeLayout is the like state its click listener reads: 0 sends a like
                // request, 1 does nothing more.
                holder.likeLayout.setTag(0);
                holder.likeCountText.setTextColor(context.getResources().getColor(R.color.comment_tv));
                holder.likeIcon.setImageResource(R.drawable.msg_praise);
            } else if (item.getPraisedStatus() == 1) {//已经点赞
                holder.likeLayout.setTag(1);
                holder.likeIcon.setImageResource(R.drawable.msg_praise_on);
                holder.likeCountText.setTextColor(context.getResources().getColor(R.color.hall_collected));
                holder.likeIcon.setClickable(false);
            }
        } else if (item.getCustompraisedStatus() == 0) { //未点赞
            holder.likeLayout.setTag(0);
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.comment_tv));
            holder.likeIcon.setImageResource(R.drawable.msg_praise);
        } else if (item.getCustompraisedStatus() == 1) { //已经点赞
            holder.likeLayout.setTag(1);
            holder.likeIcon.setImageResource(R.drawable.msg_praise_on);
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.hall_collected));
            holder.likeIcon.setClickable(false);
        }
        holder.timeText.setTime(item.getCreateTime());
        holder.titleText.setText(item.getNickName());

        // isDeleted is set to 1 by deleteComment after a successful delete, so the rebind replaces
        // the text with the comment_deleted string.
        if (item.getIsDeleted() == 0) {
            String contentStr = item.getComment();
            // Text such as "@Amy: hi" gets the part from '@' up to and including the first ':'
            // colored. indexOf(":") is 4, so the span covers [0, 5) = "@Amy:". Text without ':' is
            // shown uncolored. This path uses plain setText and does not pass checkedStates.
            if (contentStr.startsWith("@")) {
                SpannableString spannableString = new SpannableString(contentStr);
                if (contentStr != null && contentStr.length()>0){
                    if (contentStr.substring(0, 1).equals("@") && contentStr.contains(":")) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#23669A")), 0, contentStr.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.contentText.setText(spannableString);
            } else {
                // Top-level comment text uses key position in checkedStates; replies use n +
                // position and 2n + position.
                holder.contentText.setText(item.getComment(), checkedStates, position);
            }
        } else {
            holder.contentText.setText(context.getString(R.string.comment_deleted));
        }

        // Rows outside this mode hide the object link, so a recycled row never keeps a stale link
        // from this mode.
        if (showMineOnly) {
            holder.mineLayout.setVisibility(View.VISIBLE);
            holder.mineText.setText(item.getTitle());
            // With no comment image the icon is hidden rather than left showing a recycled row's
            // picture.
            if (!StringUtils.isEmpty(item.getCommentImgUrl())){
                holder.mineIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load("http://portal.example/icity" + item.getCommentImgUrl()).placeholder(R.drawable.list_default).error(R.drawable.list_default).into
                        (holder.mineIcon);
            }else {
                holder.mineIcon.setVisibility(View.GONE);
            }
            // The listener captures this row's item, so the tap opens the object of the comment
            // bound last to this view.
            holder.mineLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String type = item.getObjectType();
                    // The types "consults" and "complain" open ConsultDetailActivity; every other
                    // type opens NewsActivity with the object's goto URL. Both start for result
                    // with request code 104 and the extra "finsh" set to "mine".
                    if ("consults".equals(type) || "complain".equals(type)) {
                        Intent intent = new Intent(context, ConsultDetailActivity.class);
                        intent.putExtra("consultId", item.getObjectId() + "");
                        intent.putExtra("type", type);
                        intent.putExtra("finsh", "mine");
                        ((Activity) context).startActivityForResult(intent, 104);
                    } else {
                        Intent intent = new Intent(context, NewsActivity.class);
                        intent.putExtra("id", item.getObjectId() + "");
                        intent.putExtra("type", item.getObjectType());
                        intent.putExtra("loadUrl", item.getGotoUrl());
                        intent.putExtra("finsh", "mine");
                        ((Activity) context).startActivityForResult(intent, 104);
                    }
                }
            });
        } else {
            holder.mineLayout.setVisibility(View.GONE);
        }

        //点赞事件事件处理
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int praise = (Integer) holder.likeLayout.getTag();
                if (praise == 0) { //未点赞
                    // The null reply tag makes praiseComment update the comment at position rather
                    // than one of its replies.
                    praiseComment(position, holder.likeIcon, holder.likeCountText, holder.likeLayout, item.getId(), null);
                } else {
                    holder.likeIcon.setClickable(false);
                }
            }
        });

        // Records which comment the popup is for, then chooses the popup by author. It is anchored
        // under the nickname, 160 px to the right, at the height the preceding touch stored.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                currentPopup = popupFor(item.getNickName());
                currentPopup.showAsDropDown(holder.titleText, 160, popupOffsetY);
            }
        });

        // Returning false leaves the event unconsumed, so the view still sees the same gesture as
        // a click and the click listener runs with the fresh offset. The 30 px shift raises the
        // popup above the touch point.
        holder.contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupOffsetY = (int) event.getY() - 30;
                return false;
            }
        });

        //设置回复数
        if (item.getReplayCommentsCount() != 0) {
            if (item.getReplayCommentsCount() == 1) {
                final CommentBean.ItemsEntity.ReplayCommentsBean item1 = item.getReplayComments().get(0);
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyLayout1.setVisibility(View.VISIBLE);
                // With one reply the second slot and the "all replies" text are hidden, clearing
                // whatever a recycled row showed.
                holder.replyLayout2.setVisibility(View.GONE);
                holder.replyAllText.setVisibility(View.GONE);
                holder.replyTitle1.setText(item1.getNickName());
                // Reply text is blanked by the reply's own isDeleted flag.
                if (item1.getIsDeleted() == 0) {
                    holder.replyContent1.setText(item1.getComment(), checkedStates, items.size() + position);
                } else {
                    holder.replyContent1.setText(context.getString(R.string.comment_deleted));
                }

                //点赞显示
                holder.replyLikeText1.setText(item1.getPraiseCount() + "");
                if (item1.getCustompraisedStatus() == -1) {
                    if (item1.getPraisedStatus() == 0) {
                        holder.replyLikeLayout1.setTag(0);
                        holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.comment_tv));
                        holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise);
                    } else if (item1.getPraisedStatus() == 1) {
                        holder.replyLikeLayout1.setTag(1);
                        holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise_on);
                        holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.hall_collected));
                        holder.replyLikeIcon1.setClickable(false);
                    }
                } else if (item1.getCustompraisedStatus() == 0) {
                    holder.replyLikeLayout1.setTag(0);
                    holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.comment_tv));
                    holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise);
                } else if (item1.getCustompraisedStatus() == 1) {
                    holder.replyLikeLayout1.setTag(1);
                    holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise_on);
                    holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.hall_collected));
                    holder.replyLikeIcon1.setClickable(false);
                }

                // position here is the comment's index; replyTagOne tells praiseComment to update
                // the first reply of that comment.
                holder.replyLikeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int praise = (Integer) holder.replyLikeLayout1.getTag();
                        if (praise == 0) {
                            praiseComment(position, holder.replyLikeIcon1, holder.replyLikeText1, holder.replyLikeLayout1, item1.getId(), replyTagOne);
                        } else {
                            holder.replyLikeIcon1.setClickable(false);
                        }
                    }
                });

                holder.replyContent1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First reply of comment i maps to n + i, which onClick decodes back to
                        // comment i, reply 0.
                        selectedPosition = position + items.size();
                        currentPopup = popupFor(item1.getNickName());
                        currentPopup.showAsDropDown(holder.titleText, 160, popupOffsetY);
                    }
                });

                holder.replyContent1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupOffsetY = (int) event.getY() - 30;
                        return false;
                    }
                });
            } else {
                // From here on both reply slots are filled from the same list, index 0 into slot 1
                // and index 1 into slot 2.
                final List<CommentBean.ItemsEntity.ReplayCommentsBean> item2 = item.getReplayComments();
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyLayout1.setVisibility(View.VISIBLE);
                holder.replyLayout2.setVisibility(View.VISIBLE);

                holder.replyTitle1.setText(item2.get(0).getNickName());
                holder.replyTitle2.setText(item2.get(1).getNickName());
                if (item2.get(0).getIsDeleted() == 0) {
                    holder.replyContent1.setText(item2.get(0).getComment(), checkedStates, items.size() + position);
                } else {
                    holder.replyContent1.setText(context.getString(R.string.comment_deleted));
                }

                if (item2.get(1).getIsDeleted() == 0) {
                    // Key 2n + position keeps the second reply's entry apart from the comment's
                    // and the first reply's.
                    holder.replyContent2.setText(item2.get(1).getComment(), checkedStates, items.size() * 2 + position);
                } else {
                    holder.replyContent2.setText(context.getString(R.string.comment_deleted));
                }

                //点赞显示
                holder.replyLikeText1.setText(item2.get(0).getPraiseCount() + "");
                // Same precedence as for the comment: a custom status other than -1 overrides the
                // server's praisedStatus for this reply.
                if (item2.get(0).getCustompraisedStatus() == -1) {  // 初始状态
                    if (item2.get(0).getPraisedStatus() == 0) { //未点赞
                        holder.replyLikeLayout1.setTag(0);
                        holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.comment_tv));
                        holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise);
                    } else if (item2.get(0).getPraisedStatus() == 1) {//已经点赞
                        holder.replyLikeLayout1.setTag(1);
                        holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise_on);
                        holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.hall_collected));
                        holder.replyLikeIcon1.setClickable(false);
                    }
                } else if (item2.get(0).getCustompraisedStatus() == 0) { //未点赞
                    holder.replyLikeLayout1.setTag(0);
                    holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.comment_tv));
                    holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise);
                } else if (item2.get(0).getCustompraisedStatus() == 1) { //已经点赞
                    holder.replyLikeLayout1.setTag(1);
                    holder.replyLikeIcon1.setImageResource(R.drawable.msg_praise_on);
                    holder.replyLikeText1.setTextColor(context.getResources().getColor(R.color.hall_collected));
                    holder.replyLikeIcon1.setClickable(false);
                }

                holder.replyLikeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int praise = (Integer) holder.replyLikeLayout1.getTag();
                        if (praise == 0) {
                            praiseComment(position, holder.replyLikeIcon1, holder.replyLikeText1, holder.replyLikeLayout1, item2.get(0).getId(), replyTagOne);
                        } else {
                            holder.replyLikeIcon1.setClickable(false);
                        }
                    }
                });

                // Second reply's like state is read from index 1 and written back by praiseComment
                // under replyTagTwo.
                holder.replyLikeText2.setText(item2.get(1).getPraiseCount() + "");
                if (item2.get(1).getCustompraisedStatus() == -1) {  // 初始状态
                    if (item2.get(1).getPraisedStatus() == 0) { //未点赞
                        holder.replyLikeLayout2.setTag(0);
                        holder.replyLikeText2.setTextColor(context.getResources().getColor(R.color.comment_tv));
                        holder.replyLikeIcon2.setImageResource(R.drawable.msg_praise);
                    } else if (item2.get(1).getPraisedStatus() == 1) {//已经点赞
                        holder.replyLikeLayout2.setTag(1);
                        holder.replyLikeIcon2.setImageResource(R.drawable.msg_praise_on);
                        holder.replyLikeText2.setTextColor(context.getResources().getColor(R.color.hall_collected));
                        holder.replyLikeIcon2.setClickable(false);
                    }
                } else if (item2.get(1).getCustompraisedStatus() == 0) { //未点赞
                    holder.replyLikeLayout2.setTag(0);
                    holder.replyLikeText2.setTextColor(context.getResources().getColor(R.color.comment_tv));
                    holder.replyLikeIcon2.setImageResource(R.drawable.msg_praise);
                } else if (item2.get(1).getCustompraisedStatus() == 1) { //已经点赞
                    holder.replyLikeLayout2.setTag(1);
                    holder.replyLikeIcon2.setImageResource(R.drawable.msg_praise_on);
                    holder.replyLikeText2.setTextColor(context.getResources().getColor(R.color.hall_collected));
                    holder.replyLikeIcon2.setClickable(false);
                }

                holder.replyLikeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int praise = (Integer) holder.replyLikeLayout2.getTag();
                        if (praise == 0) {
                            praiseComment(position, holder.replyLikeIcon2, holder.replyLikeText2, holder.replyLikeLayout2, item2.get(1).getId(), replyTagTwo);
                        } else {
                            holder.replyLikeIcon2.setClickable(false);
                        }
                    }
                });

                // 查看更多回复
                if (item.getReplayCommentsCount() == 2) {
                    holder.replyAllText.setVisibility(View.GONE);
                } else {
                    holder.replyAllText.setVisibility(View.VISIBLE);
                    holder.replyAllText.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                        }
                    });
                }

                // In this branch the first reply's listeners are set again, because a recycled row
                // may still hold listeners from the one-reply branch that point at another item.
                holder.replyContent1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = position + items.size();
                        currentPopup = popupFor(item2.get(0).getNickName());
                        currentPopup.showAsDropDown(holder.titleText, 160, popupOffsetY);
                    }
                });
                holder.replyContent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Second reply of comment i maps to 2n + i; for n = 5 and i = 3 that is
                        // 13, which decodes to comment 13 % 5 = 3, reply 13 / 5 - 1 = 1.
                        selectedPosition = position + items.size() * 2;
                        currentPopup = popupFor(item2.get(1).getNickName());
                        currentPopup.showAsDropDown(holder.titleText, 160, popupOffsetY);
                    }
                });

                holder.replyContent1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupOffsetY = (int) event.getY() - 30;
                        return false;
                    }
                });

                holder.replyContent2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupOffsetY = (int) event.getY() - 30;
                        return false;
                    }
                });
            }
        } else { //没有回复
            // Hiding the outer reply container is enough; the inner slots are set again the next
            // time this row has replies.
            holder.replyLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The popup for a comment or reply by this nickname: with delete for the user's own, reply only for others'.
     */
    private PopupWindow popupFor(String nickName) {
        // Matching is by exact nickname equality with the app's current user, so two users with
        // the same nickname both get minePopup.
        return MyApplication.get().getNickName().equals(nickName) ? minePopup : otherPopup;
    }

    @Override
    public void onClick(View v) {
        // A null currentPopup means no row has been bound yet, so the tap is ignored. Otherwise
        // the popup is dismissed first, so it closes even when login is missing or the delete
        // request fails.
        if (currentPopup != null) {
            currentPopup.dismiss();
            switch (v.getId()) {
                case R.id.comment_popup_reply:
                    // A value below n addresses a comment itself; anything else is decoded into a
                    // comment index and a reply index.
                    if (selectedPosition < items.size()) {//回复
                        final CommentBean.ItemsEntity item = items.get(selectedPosition);
                        // Replying needs a logged-in user; without one the login screen is opened
                        // with a target built from the current activity's class name, so the app
                        // can come back to it.
                        if (LoginUtils.isLogin(context)) {
                            Intent intent = new Intent(context, CommentActivity.class);
                            // The reply screen gets the comment's own id, its object type and
                            // object id, and the author's nickname to reply to, and starts with
                            // request code 109.
                            intent.putExtra("id", "" + item.getId());
                            intent.putExtra("type", item.getObjectType());
                            intent.putExtra("commentId", "" + item.getObjectId());
                            intent.putExtra("commentType", "replyComment");
                            intent.putExtra("userName", item.getNickName());
                            ((Activity) context).startActivityForResult(intent, 109);
                        } else {
                            LoginUtils.jumptoLoginFromDetail((Activity) context, "com.caldanor.weihai." + ((Activity) context).getLocalClassName());
                        }
                    } else {//子回复
                        // Decodes the popup's reply address: for n = 4 and selectedPosition 6, the
                        // comment is 6 % 4 = 2 and the reply is 6 / 4 - 1 = 0, its first shown
                        // reply.
                        int indexOfItem = selectedPosition % items.size();
                        int indexOfReplay = (selectedPosition / items.size()) - 1;
                        final CommentBean.ItemsEntity.ReplayCommentsBean replayBean;
                        replayBean = items.get(indexOfItem).getReplayComments().get(indexOfReplay);

                        if (LoginUtils.isLogin(context)) {
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("id", "" + replayBean.getId());
                            intent.putExtra("type", replayBean.getObjectType());
                            intent.putExtra("commentId", "" + replayBean.getObjectId());
                            intent.putExtra("commentType", "replyComment");
                            intent.putExtra("userName", replayBean.getNickName());
                            ((Activity) context).startActivityForResult(intent, 109);
                        } else {
                            LoginUtils.jumptoLoginFromDetail((Activity) context, "com.caldanor.weihai." + ((Activity) context).getLocalClassName());
                        }
                    }
                    break;

                // Deletion passes both the server id and the encoded address, so the success
                // callback can mark the right model object without searching.
                case R.id.comment_popup_delete://删除

                    if (selectedPosition < items.size()) {//回复
                        deleteComment(items.get(selectedPosition).getId(), selectedPosition);
                    } else {//子回复
                        int indexOfItem = selectedPosition % items.size();
                        int indexOfReplay = (selectedPosition / items.size()) - 1;
                        CommentBean.ItemsEntity.ReplayCommentsBean replayBean;
                        replayBean = items.get(indexOfItem).getReplayComments().get(indexOfReplay);
                        deleteComment(replayBean.getId(), selectedPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog, posts the comment id, and closes the dialog on both error and
     * response. Only a response status of 90502 marks the model entry deleted; other statuses
     * change nothing. The address is decoded with items.size() at response time, so it only points
     * at the same entry if the list size has not changed since the tap.
     */
    private void deleteComment(int commentId, final int position) {
        progressHelper.showProgressDialog(context, "", context.getString(R.string.progressing));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("commentId", "" + commentId);
        new IcityRequest(true, context, "http://portal.example/icity/news/deleteComments", params) {


            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(context, context.getString(R.string.delete_error));
                progressHelper.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int status, String response) {
                progressHelper.closeProgressDialog();
                switch (status) {
                    case 90502:
                        if (position < items.size()) {//回复
                            items.get(position).setIsDeleted(1);
                        } else {//子回复
                            int indexOfItem = position % items.size();
                            int indexOfReplay = (position / items.size()) - 1;
                            CommentBean.ItemsEntity.ReplayCommentsBean replayBean;
                            replayBean = items.get(indexOfItem).getReplayComments().get(indexOfReplay);
                            replayBean.setIsDeleted(1);
                        }
                        // Redraws the list so the entry just marked shows the comment_deleted
                        // placeholder.
                        notifyDataSetChanged();
                        break;

                }
            }
        };
    }

    /**
     * Sends a like for the given comment or reply id and, on status 90501, updates both the passed
     * views and the model. Updating the model matters because rows are recycled: without it, the
     * next bind would redraw the like from the server's old praisedStatus.
     */
    private void praiseComment(final int position, final ImageView likeIcon, final TextView likeCountText, final LinearLayout linearlayout, int id, @Nullable final String replyTag) {
        progressHelper.showProgressDialog(context, "", context.getString(R.string.progressing));
        String url = "http://portal.example/icity/cust/comments/" + id + "/praise";
        // The like request sends no parameters; the id travels in the path.
        new IcityRequest(true, context, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(context, context.getString(R.string.praise_error));
                progressHelper.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int status, String response) {
                progressHelper.closeProgressDialog();
                switch (status) {
                    case 90501:
                        // A null tag means the like was for the comment at position; otherwise the
                        // tag selects reply 0 or reply 1 of that comment.
                        if (replyTag == null) {//回复点赞
                            likeIcon.setImageResource(R.drawable.msg_praise_on);
                            linearlayout.setTag(1);
                            // The new count is the count shown on screen plus one, e.g. "7"
                            // becomes 8 both on screen and in the model, so the displayed text
                            // must be a plain integer.
                            int likeNum = Integer.parseInt(likeCountText.getText().toString());
                            likeCountText.setText(likeNum + 1 + "");

                            // Setting the custom status to 1 makes getView draw this comment as
                            // liked from now on, regardless of praisedStatus.
                            items.get(position).setCustompraisedStatus(1);
                            items.get(position).setPraiseCount(likeNum + 1);
                            likeCountText.setTextColor(context.getResources().getColor(R.color.hall_collected));
                        } else {//子回复点赞
                            // replyTagOne writes to reply index 0, replyTagTwo to index 1; any
                            // other non-null tag updates nothing.
                            if (replyTag.equals(replyTagOne)) {
                                likeIcon.setImageResource(R.drawable.msg_praise_on);
                                linearlayout.setTag(1);
                                int likeNum = Integer.parseInt(likeCountText.getText().toString());
                                likeCountText.setText(likeNum + 1 + "");

                                items.get(position).getReplayComments().get(0).setCustompraisedStatus(1);
                                items.get(position).getReplayComments().get(0).setPraiseCount(likeNum + 1);
                                likeCountText.setTextColor(context.getResources().getColor(R.color.hall_collected));
                            } else if (replyTag.equals(replyTagTwo)) {
                                likeIcon.setImageResource(R.drawable.msg_praise_on);
                                linearlayout.setTag(1);
                                int likeNum = Integer.parseInt(likeCountText.getText().toString());
                                likeCountText.setText(likeNum + 1 + "");

                                items.get(position).getReplayComments().get(1).setCustompraisedStatus(1);
                                items.get(position).getReplayComments().get(1).setPraiseCount(likeNum + 1);
                                likeCountText.setTextColor(context.getResources().getColor(R.color.hall_collected));
                            }
                        }
                        break;
                    default:
                        break;

                }
            }
        };
    }


    /**
     * Holds each row's views so a recycled row skips the lookups; it is created once per inflated
     * view and kept in its tag.
     */
    static class CommentViewHolder {
        ImageView headerImage;
        TextView likeCountText;
        ImageView likeIcon;
        LinearLayout likeLayout;
        TextView titleText;
        TimeTextView timeText;
        ExpandableTextView contentText;
        TextView mineText;
        ImageView mineIcon;
        LinearLayout mineLayout;
        RelativeLayout replyLayout1;
        LinearLayout replyLikeLayout1;
        ImageView replyLikeIcon1;
        TextView replyLikeText1;
        TextView replyTitle1;
        ExpandableTextView replyContent1;

        RelativeLayout replyLayout2;
        LinearLayout replyLikeLayout2;
        ImageView replyLikeIcon2;
        TextView replyLikeText2;
        TextView replyTitle2;
        ExpandableTextView replyContent2;

        TextView replyAllText;
        LinearLayout replyLayout;

        public CommentViewHolder(View itemView) {
            headerImage = (ImageView) itemView.findViewById(R.id.comment_item_header);
            likeCountText = (TextView) itemView.findViewById(R.id.comment_item_like_tv);
            likeIcon = (ImageView) itemView.findViewById(R.id.comment_item_like_iv);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.comment_item_like_ll);
            titleText = (TextView) itemView.findViewById(R.id.comment_item_title);
            timeText = (TimeTextView) itemView.findViewById(R.id.comment_item_time);
            // Each text container holds an inner view with the same id, expand_text_view, so it is
            // looked up inside its own container to get the comment's, the first reply's and the
            // second reply's separate views.
            contentText = (ExpandableTextView) itemView.findViewById(R.id.comment_item_content).findViewById(R.id.expand_text_view);
            mineText = (TextView) itemView.findViewById(R.id.comment_item_mine_tv);
            mineIcon = (ImageView) itemView.findViewById(R.id.comment_item_mine_iv);
            mineLayout = (LinearLayout) itemView.findViewById(R.id.comment_item_mine);
            replyLayout1 = (RelativeLayout) itemView.findViewById(R.id.comment_item_reply_rl_1);
            replyLikeLayout1 = (LinearLayout) itemView.findViewById(R.id.comment_item_reply_like_ll_1);
            replyLikeIcon1 = (ImageView) itemView.findViewById(R.id.comment_item_reply_like_iv_1);
            replyLikeText1 = (TextView) itemView.findViewById(R.id.comment_item_reply_like_tv_1);
            replyTitle1 = (TextView) itemView.findViewById(R.id.comment_item_reply_title_1);
            replyContent1 = (ExpandableTextView) itemView.findViewById(R.id.comment_item_reply_content_1).findViewById(R.id.expand_text_view);

            replyLayout2 = (RelativeLayout) itemView.findViewById(R.id.comment_item_reply_rl_2);
            replyLikeLayout2 = (LinearLayout) itemView.findViewById(R.id.comment_item_reply_like_ll_2);
            replyLikeIcon2 = (ImageView) itemView.findViewById(R.id.comment_item_reply_like_iv_2);
            replyLikeText2 = (TextView) itemView.findViewById(R.id.comment_item_reply_like_tv_2);
            replyTitle2 = (TextView) itemView.findViewById(R.id.comment_item_reply_title_2);
            replyContent2 = (ExpandableTextView) itemView.findViewById(R.id.comment_item_reply_content_2).findViewById(R.id.expand_text_view);

            replyAllText = (TextView) itemView.findViewById(R.id.comment_item_reply_all);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.comment_item_reply);


        }
    }


}
