/*
 * Runs a keyword search screen over a government search index, with a saved search history, four
 * quick-pick keyword labels, a paged result list and a category panel that splits the hits by
 * theme and by power type. Every network path first asks the server for its current time, turns
 * the stored access token plus that time into a request token with TokenUtils, and only then posts
 * the search. Plain keyword searches go through searchKeyword, which pages through results and
 * records the keyword in the application-wide history; category picks go through
 * loadSearchResults, which returns one unpaged filtered list. The category panel needs two grouped
 * requests in a fixed order, theme first and then power type, because the row positions depend on
 * that order. The fields keyword, pageIndex, isRefreshing, hasMore and resultItems are shared by
 * all these paths and decide whether a response replaces or extends the list.
 */
package com.caldanor.yangling.main.government;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.callback.GovRequest;
import com.caldanor.yangling.base.bean.SearchBean;
import com.caldanor.yangling.base.bean.SearchClassBean;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.DateUtils;
import com.caldanor.yangling.base.util.TokenUtils;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.XListView.XListView;
import com.caldanor.yangling.main.government.adapter.SearchClassAdapter;
import com.caldanor.yangling.main.government.adapter.SearchHistoryAdapter;
import com.caldanor.yangling.main.government.adapter.SearchResultAdapter;
import com.caldanor.yangling.main.government.fragment.WHNewsFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the search controls and as the pull-to-refresh and load-more
 * listener of the result list, so onRefresh and onLoadMore are the entry points for every keyword
 * search.
 */
public class NewSearchActivity extends BaseActivity implements View.OnClickListener,
        XListView.XListViewListener {

    /**
     * Shared progress dialog helper; each request path opens it before the time request and each
     * success or error path closes it.
     */
    private ProgressDialogHelper dialogHelper = ProgressDialogHelper.getInstance();

    private EditText searchEdit;
    private ImageView searchButton;

    private ListView historyListView;
    private SearchHistoryAdapter historyAdapter;

    private XListView resultListView;
    private SearchResultAdapter resultAdapter;

    private RelativeLayout backLayout;

    private ListView classListView;
    private SearchClassAdapter classAdapter;

    private LinearLayout historyPanel;
    private LinearLayout classPanel;

    private TextView keywordLabel1;
    private TextView keywordLabel2;
    private TextView keywordLabel3;
    private TextView keywordLabel4;

    private TextView confirmButton;

    private TextView headClassView;
    private TextView headNumView;

    /**
     * True while another page may exist; onRefresh sets it back to true, and a short page, an
     * empty result or a category search clears it.
     */
    public boolean hasMore = true;
    /**
     * When true, the next successful response clears resultItems before adding new items, so the
     * list is replaced rather than extended.
     */
    private boolean isRefreshing = false;

    /**
     * Page number sent with the next keyword search; reset to 1 by onRefresh and advanced only
     * after a full page arrives.
     */
    public int pageIndex = 1;

    /**
     * Cleared after the first search response of either kind is handled.
     */
    public boolean firstLoad = true;

    /**
     * Current search term, read by every request; set from the edit box, a quick-pick label or a
     * history row before onRefresh runs.
     */
    private String keyword = "";
    private Map<String, String> searchParams;

    private String accessToken = null;
    /**
     * Raw body of the last server-time response; loadPowerTypeClasses reuses it, so that method
     * must run only after a time request has succeeded.
     */
    private String serverTime = "";

    /**
     * Rows of the category panel: an "all" row at index 0, then the theme groups, then the
     * power-type groups.
     */
    private List<SearchClassBean> classBeans = new ArrayList<SearchClassBean>();

    /**
     * Total hit count from the last search response; shown as the count of the "all" row in the
     * category panel.
     */
    private int totalCount = 0;
    /**
     * Number of theme groups, taken before the power-type groups are appended; it marks where
     * theme rows end in classBeans, offset by the "all" row.
     */
    private int groupCount = 0;

    /**
     * Group keys and their hit counts, kept as two parallel lists; index i of one matches index i
     * of the other.
     */
    private ArrayList<String> groupKeys;
    private ArrayList<String> groupCounts;

    private ArrayList<String> historyList = new ArrayList<String>();

    // 上次刷新时间
    private String refreshTime;
    private LayoutInflater inflater;
    TextView headerTimeView;

    /**
     * Items built up across pages and shown by the result adapter; cleared whenever isRefreshing
     * is true when a response comes back.
     */
    private List<SearchBean.DataBean> resultItems;
    private WHNewsFragment.NewsLoadFinishListener loadFinishListener;
    private SearchBean searchBean;

    /**
     * Sets up the layout, prepares the refresh-time label and builds the rest of the screen
     * through initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);

        inflater = LayoutInflater.from(context);

        // The refresh-time label is taken from a separately inflated layout rather than from the
        // activity's content view.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.canrefresh_refresh_time, null);

        resultItems = new ArrayList<>();

        headerTimeView = (TextView) view.findViewById(R.id.can_refresh_header_time);

        initViews();
    }

    /**
     * Finds and wires every view, fills the history list from the application, adds the
     * clear-history footer and the result header, and installs the item-click handlers for the
     * history and category lists.
     */
    private void initViews() {
        this.searchParams = new HashMap<>();
        searchEdit = (EditText) findViewById(R.id.newsearch_edt);
        searchButton = (ImageView) findViewById(R.id.newsearch_search);

        historyListView = (ListView) findViewById(R.id.newsearch_lv);
        resultListView = (XListView) findViewById(R.id.lv_business);

        classListView = (ListView) findViewById(R.id.newsearch_class_lv);

        historyAdapter = new SearchHistoryAdapter(this, null);
        historyListView.setAdapter(historyAdapter);
        // History comes from the application object, so it outlives this activity and is shared
        // with searchKeyword, which appends to it.
        historyAdapter.updateRes(MyApplication.get().getHistoryList());

        // Footer row under the history list; tapping it replaces the stored history with an empty
        // list and redraws the adapter from that list.
        View searchbottonView = inflater.inflate(R.layout.search_history_bottom, null);
        historyListView.addFooterView(searchbottonView);
        searchbottonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyList = new ArrayList<String>();
                MyApplication.get().setHistoryList(historyList);
                historyAdapter.updateRes(MyApplication.get().getHistoryList());
            }
        });
        classPanel = (LinearLayout) findViewById(R.id.newsearch_liner);
        backLayout = (RelativeLayout) findViewById(R.id.newsearch_up);
        backLayout.setOnClickListener(this);

        historyPanel = (LinearLayout) findViewById(R.id.newsearch_line);
        keywordLabel1 = (TextView) findViewById(R.id.newsearch_label1);
        keywordLabel2 = (TextView) findViewById(R.id.newsearch_label2);
        keywordLabel3 = (TextView) findViewById(R.id.newsearch_label3);
        keywordLabel4 = (TextView) findViewById(R.id.newsearch_label4);
        keywordLabel1.setOnClickListener(this);
        keywordLabel2.setOnClickListener(this);
        keywordLabel3.setOnClickListener(this);
        keywordLabel4.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.search_confirm);
        confirmButton.setOnClickListener(this);
        View searchHeadView = inflater.inflate(R.layout.newsearch_headerview, null);
        // The result header carries the category toggle and the hit-count text that both search
        // paths update.
        resultListView.addHeaderView(searchHeadView);
        headClassView = (TextView) searchHeadView.findViewById(R.id.newsearch_head_class);
        headNumView = (TextView) searchHeadView.findViewById(R.id.newsearch_head_num);

        classAdapter = new SearchClassAdapter(this, null);
        classListView.setAdapter(classAdapter);

        headClassView.setOnClickListener(this);

        resultAdapter = new SearchResultAdapter(this);
        resultListView.setAdapter(resultAdapter);
        // Load-more starts off and is turned on only once a full page of results has arrived;
        // pull-to-refresh stays available throughout.
        resultListView.setPullLoadEnable(false);
        resultListView.setPullRefreshEnable(true);
        resultListView.setXListViewListener(this);

        // Stops any refresh indicator and shows the stored refresh time until a search succeeds.
        updateRefreshTime(false);


        // Maps a tapped category row to a search. Rows follow classBeans: with 3 theme groups and
        // 2 power types, position 0 reruns the full keyword search, positions 1 to 3 filter by
        // theme and positions 4 and 5 filter by power type. isRefreshing is set first so the
        // filtered response replaces the current list.
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication.get().logger.e(groupCount + "-----" + position);
                isRefreshing = true;
                if (position == 0) {
                    classPanel.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    classBeans = new ArrayList<SearchClassBean>();
                    classAdapter = new SearchClassAdapter(context, null);
                    onRefresh();
                } else if (position <= groupCount) {
                    classPanel.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    String tClassCode = classBeans.get(position).getClassName();
                    classBeans = new ArrayList<SearchClassBean>();
                    classAdapter = new SearchClassAdapter(context, null);
                    // Passing true puts the code in the theme parameter and leaves power_type
                    // empty.
                    loadSearchResults(tClassCode, true);
                } else {
                    classPanel.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    String tClassCode = classBeans.get(position).getClassName();
                    classBeans = new ArrayList<SearchClassBean>();
                    classAdapter = new SearchClassAdapter(context, null);
                    // Power-type rows show a display name, so it is turned back into its
                    // two-letter code before the request; false puts it in the power_type
                    // parameter.
                    loadSearchResults(toClassCode(tClassCode), false);
                }
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into the application history list.
                keyword = MyApplication.get().getHistoryList().get(position);
                historyPanel.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                searchEdit.setText(keyword);
                onRefresh();
            }
        });


    }


    /**
     * Fetches the server time, derives a token, then posts a single filtered search. When
     * showPowerType is true, classCode is sent as theme and power_type is empty; when false,
     * classCode is sent as power_type and theme is empty. The result replaces or extends
     * resultItems according to isRefreshing, and load-more is switched off afterwards.
     */
    private void loadSearchResults(final String classCode, final boolean showPowerType) {
        MyApplication.get().logger.i("onIcityResponse: ");
        dialogHelper.showProgressDialog(this, "", getString(R.string.progressing));
        ((PostRequest) OkGo.post("http://gov-portal.example/icity/c/api.inlcity/getDateTime")
                .cacheKey("time")
                .cacheMode(CacheMode.DEFAULT))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // If token encryption throws, the stack trace is printed and the request
                        // goes ahead with whatever accessToken held before.
                        serverTime = s;
                        try {
                            accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), serverTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyApplication.get().logger.e(classCode);
                        Map<String, String> params = new HashMap<>();
                        params.put("validation", "1");
                        params.put("access_token", accessToken);
                        if (showPowerType) {
                            params.put("power_type", "");
                            params.put("theme", classCode);
                            params.put("key", keyword);
                        } else {
                            params.put("power_type", classCode);
                            params.put("theme", "");
                            params.put("key", keyword);
                        }
                        JSONObject params_data = new JSONObject(params);
                        // The search outcome is reported through onGovSuccess and onGovError
                        // below.
                        GovRequest post = new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getSearchIndex", "searchclass", "searchclass", params_data) {
                            @Override
                            public void onGovSuccess(String response) {
                                dialogHelper.closeProgressDialog();
                                MyApplication.get().logger.e("onIcityResponse: " + response);
                                firstLoad = false;
                                searchBean = null;
                                try {
                                    searchBean = JsonParser.getObject(response, SearchBean.class);
                                } catch (Exception e) {

                                }

                                // Must come before the null check so that a failed parse during a
                                // refresh still leaves an empty list rather than stale results.
                                if (isRefreshing) {
                                    resultItems.clear();
                                }

                                // An unparsable or empty body ends the refresh with the stored
                                // time label and leaves the previous header count unchanged.
                                if (searchBean == null) {
                                    resultAdapter.setData(resultItems);
                                    isRefreshing = false;
                                    updateRefreshTime(false);
                                    return;
                                }

                                if (searchBean.getData() != null)
                                    resultItems.addAll(searchBean.getData());

                                // the class-filtered request has no page, so there is no more to load
                                hasMore = false;
                                resultListView.setPullLoadEnable(false);

                                // An empty result after merging shows a no-data toast.
                                if (resultItems.size() == 0) {
                                    Toast.makeText(context, "未得到数据", Toast.LENGTH_LONG).show();
                                    hasMore = false;
                                }

                                // Kept so the "all" row of the next category panel can show this
                                // total.
                                totalCount = searchBean.getTotal();
                                headNumView.setText("共找到" + searchBean.getTotal() + "条相关数据");
                                resultAdapter.setData(searchBean.getData());


                                String data = searchBean.getMessage();
                                data = data.substring(data.lastIndexOf(":") + 1);
                                isRefreshing = false;
                                updateRefreshTime(true);
                            }

                            @Override
                            public void onGovError(Call call, Exception e) {
                                dialogHelper.closeProgressDialog();
                                MyApplication.get().logger.e("onIcityError: " + e.toString());
                                ToastUtils.showShortToast(context, "服务器异常,获取资讯列表失败！");
                            }

                            ;
                        };
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialogHelper.closeProgressDialog();
                        ToastUtils.showShortToast(context, "服务器异常,获取资讯列表失败！");
                    }
                });
    }

    /**
     * Dispatches the screen's buttons: the confirm button and the four labels start a new keyword
     * search through onRefresh, the back area hides the category panel, and the header's category
     * text opens it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty edit box is rejected with a toast; otherwise both panels are hidden so only
            // results show before the search starts.
            case R.id.search_confirm:
                keyword = searchEdit.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtils.showShortToast(context, "不能为空");
                } else {
                    classPanel.setVisibility(View.GONE);
                    historyPanel.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    onRefresh();
                }
                break;
            // Each quick-pick label copies its text into the edit box and into keyword, then
            // starts a fresh first-page search.
            case R.id.newsearch_label1:
                historyPanel.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                searchEdit.setText(keywordLabel1.getText().toString());
                keyword = keywordLabel1.getText().toString();
                onRefresh();
                break;
            case R.id.newsearch_label2:
                historyPanel.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                searchEdit.setText(keywordLabel2.getText().toString());
                keyword = keywordLabel2.getText().toString();
                onRefresh();
                break;
            case R.id.newsearch_label3:
                historyPanel.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                searchEdit.setText(keywordLabel3.getText().toString());
                keyword = keywordLabel3.getText().toString();
                onRefresh();
                break;
            case R.id.newsearch_label4:
                historyPanel.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                searchEdit.setText(keywordLabel4.getText().toString());
                keyword = keywordLabel4.getText().toString();
                onRefresh();
                break;
            case R.id.newsearch_up:
                resultListView.setVisibility(View.VISIBLE);
                classPanel.setVisibility(View.GONE);
                break;
            // The group lists are emptied before loading because both group callbacks only append;
            // without this, groups from an earlier keyword would stay in the panel.
            case R.id.newsearch_head_class:

                groupCounts = new ArrayList<String>();
                groupKeys = new ArrayList<String>();
                classBeans = new ArrayList<SearchClassBean>();
                loadGroupedClasses();
                resultListView.setVisibility(View.GONE);
                classPanel.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * First step of filling the category panel: gets the server time, derives a token, and asks
     * the index for the current keyword's hits grouped by theme. On success it records the theme
     * groups and hands off to loadPowerTypeClasses; on a search error it hides the panel again.
     */
    private void loadGroupedClasses() {
        dialogHelper.showProgressDialog(this, "", getString(R.string.progressing));
        ((PostRequest) OkGo.post("http://gov-portal.example/icity/c/api.inlcity/getDateTime")
                .cacheKey("time")
                .cacheMode(CacheMode.DEFAULT))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        serverTime = s;
                        try {
                            accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), serverTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("validation", "1");
                        params.put("access_token", accessToken);
                        // Grouped mode: the response's data object has one key per group, each
                        // mapped to that group's hit count.
                        params.put("m", "group");
                        params.put("groupBy", "theme");
                        params.put("key", keyword);
                        JSONObject params_data = new JSONObject(params);
                        GovRequest post = new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getSearchIndex", "searchclass", "searchclass", params_data) {
                            @Override
                            public void onGovSuccess(String response) {
                                MyApplication.get().logger.e(response);
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    jo = jo.getJSONObject("data");
                                    // Keys are appended in the order the JSONObject iterates them,
                                    // and that order becomes the row order in the panel.
                                    Iterator its = jo.keys();
                                    while (its.hasNext()) {
                                        String key = (String) its.next();
                                        String[] infos = key.split(";");
                                        groupKeys.add(key);
                                        groupCounts.add(jo.getString(key));
                                    }
                                    // Read here, before the power-type keys are appended, so it
                                    // counts only theme groups and marks the boundary the
                                    // row-click handler relies on.
                                    groupCount = groupCounts.size();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Called even when parsing failed, so the power-type groups and
                                // the "all" row are still requested.
                                loadPowerTypeClasses();
                            }

                            @Override
                            public void onGovError(Call call, Exception e) {
                                dialogHelper.closeProgressDialog();
                                MyApplication.get().logger.e("onIcityError: " + e.toString());
                                ToastUtils.showShortToast(context, "服务器异常,获取资讯列表失败！");
                                classPanel.setVisibility(View.GONE);
                                resultListView.setVisibility(View.VISIBLE);
                            }

                            ;
                        };
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialogHelper.closeProgressDialog();
                        ToastUtils.showShortToast(context, "服务器异常,获取资讯列表失败！");
                    }
                });
    }


    /**
     * Second step of filling the category panel: re-derives the token with the saved server time
     * and requests the same keyword grouped by power type. It then builds classBeans as one "all"
     * row carrying totalCount, followed by every collected group with power-type codes turned into
     * display names.
     */
    private void loadPowerTypeClasses() {
        try {
            accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), serverTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the dialog opened by loadGroupedClasses, so this second request runs without a
        // progress dialog.
        dialogHelper.closeProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("validation", "1");
        params.put("access_token", accessToken);
        params.put("m", "group");
        params.put("groupBy", "power_type");
        params.put("key", keyword);

        JSONObject params_data = new JSONObject(params);
        GovRequest post = new GovRequest("http://gov-portal.example/icity/c/api.inlcity/getSearchIndex", "searchclass2", "searchclass2", params_data) {
            @Override
            public void onGovSuccess(String response) {
                try {
                    MyApplication.get().logger.e(response);
                    JSONObject jo = new JSONObject(response);
                    jo = jo.getJSONObject("data");
                    Iterator its = jo.keys();
                    while (its.hasNext()) {
                        String key = (String) its.next();
                        String[] infos = key.split(";");
                        groupKeys.add(key);
                        groupCounts.add(jo.getString(key));
                    }

                    // The "all" row always comes first; the row-click handler treats position 0 as
                    // the full keyword search.
                    SearchClassBean bean = new SearchClassBean();
                    bean.setClassName("全部");
                    bean.setClassNum(totalCount + "");
                    classBeans.add(bean);

                    MyApplication.get().logger.e(groupKeys.size() + "---" + groupCounts.size());
                    ;
                    // Every group key goes through toDisplayName; keys that match none of the
                    // known codes, such as theme names, come back unchanged.
                    for (int i = 0; i < groupKeys.size(); i++) {
                        bean = new SearchClassBean();
                        bean.setClassName(toDisplayName(groupKeys.get(i)));
                        bean.setClassNum(groupCounts.get(i));
                        classBeans.add(bean);
                    }

                    // Attaching the adapter again makes the list show the current classAdapter,
                    // since each row click replaces it with a fresh, unattached instance.
                    classListView.setAdapter(classAdapter);
                    classAdapter.updateRes(classBeans);
                    MyApplication.get().logger.e(classBeans.size() + "--------------------");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGovError(Call call, Exception e) {
                MyApplication.get().logger.e("onIcityError: " + e.toString());
                ToastUtils.showShortToast(context, "服务器异常,获取资讯列表失败！");
                classPanel.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
            }

            ;
        };

    }

    /**
     * Turns each of nine two-letter power-type codes into its label; any other string is returned
     * as given.
     */
    private String toDisplayName(String classCode) {
        if (classCode.equals("CF")) {
            classCode = "行政处罚";
        } else if (classCode.equals("CJ")) {
            classCode = "行政裁决";
        } else if (classCode.equals("JF")) {
            classCode = "行政给付";
        } else if (classCode.equals("JL")) {
            classCode = "行政奖励";
        } else if (classCode.equals("QR")) {
            classCode = "行政确认";
        } else if (classCode.equals("QT")) {
            classCode = "其他权利";
        } else if (classCode.equals("QZ")) {
            classCode = "行政强制";
        } else if (classCode.equals("XK")) {
            classCode = "行政许可";
        } else if (classCode.equals("ZS")) {
            classCode = "行政征用";
        }
        return classCode;
    }

    /**
     * Exact inverse of toDisplayName for the same nine labels; any other string is returned as
     * given, so theme names pass through untouched.
     */
    private String toClassCode(String displayName) {
        if (displayName.equals("行政处罚")) {
            displayName = "CF";
        } else if (displayName.equals("行政裁决")) {
            displayName = "CJ";
        } else if (displayName.equals("行政给付")) {
            displayName = "JF";
        } else if (displayName.equals("行政奖励")) {
            displayName = "JL";
        } else if (displayName.equals("行政确认")) {
            displayName = "QR";
        } else if (displayName.equals("其他权利")) {
            displayName = "QT";
        } else if (displayName.equals("行政强制")) {
            displayName = "QZ";
        } else if (displayName.equals("行政许可")) {
            displayName = "XK";
        } else if (displayName.equals("行政征用")) {
            displayName = "ZS";
        }
        return displayName;
    }

    /**
     * Runs one page of the plain keyword search: gets the server time with a GET, derives a token,
     * records the keyword in history and posts key plus page. The response either replaces
     * resultItems (refresh) or is appended to it (load more), and paging state is updated from the
     * merged size.
     */
    private void searchKeyword() {
        dialogHelper.showProgressDialog(this, "", getString(R.string.progressing));
        String getDatetimeUrl = "http://gov-portal.example/icity/c/api.inlcity/getDateTime";
        OkHttpUtils
                .get() // HTTP GET
                .url(getDatetimeUrl)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    // A failed time request ends the refresh here, because the search itself is
                    // never sent.
                    @Override
                    public void onError(Call call, Exception e) {
                        dialogHelper.closeProgressDialog();
                        ToastUtils.showShortToast(context, "服务器异常,获取资讯列表失败！");
                        isRefreshing = false;
                        updateRefreshTime(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A local token is used here; if encryption throws, null is sent as
                        // access_token.
                        String accessToken = null;
                        try {
                            accessToken = TokenUtils.encryptToken(MyApplication.get().getAccessToken(), response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("validation", "1");
                        params.put("access_token", accessToken);
                        params.put("key", keyword);
                        params.put("page", pageIndex + "");

                        // Adds the keyword to the shared history only if no entry is already equal
                        // to it, then stores the list back so the history panel shows it next
                        // time.
                        historyList = MyApplication.get().getHistoryList();
                        Boolean m = true;
                        for (int i = 0; i < historyList.size(); i++) {
                            if (historyList.get(i).equals(keyword)) {
                                m = false;

                            }
                        }
                        if (m) {
                            historyList.add(keyword);
                        }
                        MyApplication.get().setHistoryList(historyList);


                        // The search outcome is reported through onIcityError and onIcityResponse
                        // below.
                        new IcityRequest(true, context, "http://gov-portal.example/icity/c/api.inlcity/getSearchIndex", params) {

                            @Override
                            public void onIcityError(Call call, Exception e) {
                                dialogHelper.closeProgressDialog();
                                MyApplication.get().logger.i("onIcityError: " + e.toString());
                                ToastUtils.showShortToast(context, "服务器异常,获取资讯列表失败！");
                                updateRefreshTime(false);
                                // Tells an optional listener that loading finished even though it
                                // failed.
                                if (loadFinishListener != null) {
                                    loadFinishListener.LoadFinish();
                                }

                            }

                            @Override
                            public void onIcityResponse(int code, String response) {
                                dialogHelper.closeProgressDialog();
                                MyApplication.get().logger.i("onIcityResponse: " + response);
                                firstLoad = false;
                                searchBean = null;
                                try {
                                    searchBean = JsonParser.getObject(response, SearchBean.class);
                                } catch (Exception e) {

                                }

                                // A refresh drops earlier pages before this response is merged; a
                                // load-more keeps them and appends.
                                if (isRefreshing) {
                                    resultItems.clear();
                                }
                                if (searchBean == null) {
                                    resultAdapter.setData(resultItems);
                                    isRefreshing = false;
                                    updateRefreshTime(false);
                                } else {
                                    if (searchBean.getData() != null)
                                        resultItems.addAll(searchBean.getData());

                                    // Ten items per page count as a full page. With pageIndex 1
                                    // and 10 items, 10 is not below 10, so the page moves to 2 and
                                    // load-more is enabled; if page 2 adds 4 items, 14 is below
                                    // 20, so hasMore turns false and load-more is switched off.
                                    if (resultItems.size() < pageIndex * 10) {
                                        hasMore = false;
                                        resultListView.setPullLoadEnable(false);
                                    } else {
                                        pageIndex++;
                                        resultListView.setPullLoadEnable(true);
                                    }

                                    // An empty merged list shows a no-data toast and stops further
                                    // paging.
                                    if (resultItems.size() == 0) {
                                        Toast.makeText(context, "未得到数据", Toast.LENGTH_LONG).show();
                                        hasMore = false;
                                    }

                                    totalCount = searchBean.getTotal();
                                    headNumView.setText("共找到" + searchBean.getTotal() + "条相关数据");
                                    resultAdapter.setData(resultItems);


                                    String data = searchBean.getMessage();
                                    data = data.substring(data.lastIndexOf(":") + 1);
                                    isRefreshing = false;
                                    updateRefreshTime(true);
                                }


                            }
                        };

                    }
                });


    }


    /**
     * 更新刷新时间
     */
    private void updateRefreshTime(boolean success) {
        // Stops both the pull-to-refresh and the load-more indicators, so every success and error
        // path can end loading with this one call.
        resultListView.stopRefresh();
        // On success the label shows the current time as formatted by DateUtils; otherwise it
        // falls back to the refresh time stored in the application.
        String time = DateUtils.showProperDatetime(DateUtils.formatAllDateTime());
        if (success) {
            headerTimeView.setText(time);
        } else {
            refreshTime = MyApplication.get().getRefreshTime();
            headerTimeView.setText(refreshTime);
        }

        resultListView.stopLoadMore();

    }

    /**
     * Starts a fresh search from page 1: marks the next response as a replacement, restores
     * hasMore, enables load-more and calls searchKeyword with the current keyword.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        pageIndex = 1;
        hasMore = true;
        resultListView.setPullLoadEnable(true);
        searchKeyword();

    }

    /**
     * Requests the next page only while hasMore is true; the page number was already advanced when
     * the last full page arrived. Otherwise it just stops the load-more indicator.
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            isRefreshing = false;
            searchKeyword();

        } else {
            resultListView.stopLoadMore();
        }

    }

    /**
     * Registers the listener that the keyword search notifies when a request fails; null leaves
     * nothing to notify.
     */
    public void setLoadFinishListener(WHNewsFragment.NewsLoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }


}
