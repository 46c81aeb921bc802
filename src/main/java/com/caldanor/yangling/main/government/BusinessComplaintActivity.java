/*
 * Reuses the business-evaluation list screen with a complaint adapter in place of its own. The
 * parent does the loading; this class supplies only the title, the adapter and the parsing of each
 * response into complaint items.
 */
package com.caldanor.yangling.main.government;

import android.support.v7.widget.RecyclerView;

import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.main.government.adapter.BusinessComplaintAdapter;
import com.caldanor.yangling.main.user.bean.ComplaintBean;

import java.util.ArrayList;

/**
 * 办件投诉：用户的办件列表，每件可去投诉（extras: comefrom, common_h5_title）；列表同办事评价，只换了适配器
 */
public class BusinessComplaintActivity extends BusinessAppraiseActivity {

    private BusinessComplaintAdapter complaintAdapter;

    @Override
    protected String defaultTitle() {
        return "办件投诉";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is kept in a field because showBusiness fills it later. It starts with an
        // empty list until the first response arrives.
        complaintAdapter = new BusinessComplaintAdapter(this);
        complaintAdapter.setData(new ArrayList<ComplaintBean.DataBean>());
        return complaintAdapter;
    }

    @Override
    protected boolean showBusiness(String response) {
        ComplaintBean business = JsonParser.getObject(response, ComplaintBean.class);
        // A null parse result, a missing data list and an empty list all return false without
        // touching the adapter's current rows.
        if (business == null || business.getData() == null || business.getData().size() == 0) {
            return false;
        }
        complaintAdapter.setData(business.getData());
        return true;
    }
}
