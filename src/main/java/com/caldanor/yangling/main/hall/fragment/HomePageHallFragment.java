/*
 * Shows the hall page's four interaction entries (consultation, complaint, suggestion and
 * evaluation) and routes a tap on any of them to its screen. The fragment is the click listener
 * for all four layouts and switches on the view id. Every entry first checks login through
 * LoginUtils and, without a session, sends the user to login with a class name to return to. The
 * activity stored in onAttach is the context for these checks and intents.
 */
package com.caldanor.yangling.main.hall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.AppManager;
import com.caldanor.yangling.base.util.LoginUtils;
import com.caldanor.yangling.main.government.BusinessAppraiseActivity;
import com.caldanor.yangling.main.government.BusinessComplaintActivity;
import com.caldanor.yangling.main.government.MyAdvisoryActivity;
import com.caldanor.yangling.main.government.SuggestActivity;
import com.caldanor.yangling.main.user.fragment.HomePageUserLoginFragment;

public class HomePageHallFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private RelativeLayout complaintLayout;
    private RelativeLayout suggestLayout;
    private RelativeLayout consultLayout;
    private RelativeLayout evaluateLayout;
    private AppManager helper = AppManager.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.activity_hall_list_new, null);
        bindViews(view);
        return view;
    }

    /**
     * Runs once from onCreateView. If an id is missing from activity_hall_list_new, findViewById
     * yields null and the following setOnClickListener throws NullPointerException.
     */
    private void bindViews(View view) {
        consultLayout = (RelativeLayout) view.findViewById(R.id.home_inter_cnsult_rel);
        complaintLayout = (RelativeLayout) view.findViewById(R.id.home_inter_complaint_rel);
        suggestLayout = (RelativeLayout) view.findViewById(R.id.home_inter_suggest_rel);
        evaluateLayout = (RelativeLayout) view.findViewById(R.id.home_inter_evaluate_rel);
        consultLayout.setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case has the same shape: start the screen when logged in, otherwise hand the
            // login flow a class name to come back to.
            case R.id.home_inter_cnsult_rel:
                if (LoginUtils.isLogin(activity)) {
                    startActivity(new Intent(activity, MyAdvisoryActivity.class));
                } else {
                    LoginUtils.jumptoLoginFromDetail(activity, HomePageHallFragment.class.getName());
                }
                break;
            case R.id.home_inter_complaint_rel:
                if (LoginUtils.isLogin(activity)) {
                    // The complaint screen receives its mode in the comefrom extra and its title
                    // text under the key "123".
                    Intent i = new Intent(activity, BusinessComplaintActivity.class);
                    i.putExtra("comefrom", "Complaint");
                    i.putExtra("123", "在线投诉");
                    startActivity(i);
                } else {
                    LoginUtils.jumptoLoginFromDetail(activity, HomePageHallFragment.class.getName());
                }
                break;
            case R.id.home_inter_suggest_rel:
                if (LoginUtils.isLogin(activity)) {
                    startActivity(new Intent(activity, SuggestActivity.class));
                } else {
                    // The suggestion entry passes the user-login fragment's class name to the
                    // login flow, while the other entries pass this fragment's name.
                    LoginUtils.jumptoLoginFromDetail(activity, HomePageUserLoginFragment.class.getName());
                }
                break;
            case R.id.home_inter_evaluate_rel:
                if (LoginUtils.isLogin(activity)) {
                    startActivity(new Intent(activity, BusinessAppraiseActivity.class));
                } else {
                    LoginUtils.jumptoLoginFromDetail(activity, HomePageHallFragment.class.getName());
                }
                break;
        }
    }
}
