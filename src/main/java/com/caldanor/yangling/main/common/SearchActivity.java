/*
 * Provides one search screen for several content kinds, picked by the intent extra "type" (news,
 * gov, life, consults or park), each with its own adapter on the shared result list and its own
 * request method. Each edit of the search box runs doSearch, which routes the key by type; an
 * empty box shows the saved history for that type from DBHelper, or hot keywords fetched from the
 * server when there is none. Explicit searches (search button, keyboard search key, hot tag) also
 * record the keyword through saveHistory. The list footer is swapped between a no-result view and
 * a load-more view, tracked by footerAdded and loadMoreShown. onCreate must build the views before
 * any branch calls showHistory or doSearch, because both touch those views.
 */
package com.caldanor.yangling.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fyales.tagcloud.library.TagCloudLayout;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.callback.AppParams;
import com.caldanor.yangling.base.callback.IcityRequest;
import com.caldanor.yangling.base.json.JsonParser;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.adapter.HistoryAdapter;
import com.caldanor.yangling.main.common.adapter.HotKeywordAdapter;
import com.caldanor.yangling.main.common.adapter.LifeSearchAdapter;
import com.caldanor.yangling.main.common.bean.SearchHomeBean;
import com.caldanor.yangling.main.common.bean.SearchResult;
import com.caldanor.yangling.main.common.util.SearchResultConverter;
import com.caldanor.yangling.main.common.db.DBHelper;
import com.caldanor.yangling.main.common.db.LocalHistory;
import com.caldanor.yangling.main.government.ConsultDetailActivity;
import com.caldanor.yangling.main.government.adapter.ConsultListAdapter;
import com.caldanor.yangling.main.government.adapter.GovListRightAdapter;
import com.caldanor.yangling.main.government.bean.ConsultBean;
import com.caldanor.yangling.main.government.bean.GovListBean;
import com.caldanor.yangling.main.life.fragment.LifeItemAdapter;
import com.caldanor.yangling.main.life.fragment.bean.LifeItemBean;
import com.caldanor.yangling.main.news.adapter.NewsListAdapter;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean;
import com.caldanor.yangling.main.news.bean.HotSearchKeyBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页搜索
 */
public class SearchActivity extends BaseActivity {
    /**
     * Passed as newsCount on a first search by loadNews and searchLife; loadNews also compares
     * against it to decide whether to show the load-more footer.
     */
    private static final int PAGE_INIT = 12;
    /**
     * Passed as newsCount when the load-more footer is tapped; a loadNews reply for it hides the
     * load-more footer.
     */
    private static final int PAGE_MORE = 0;
    private TextView searchButton;
    private TextView historyClearView;
    private EditText searchEdit;
    private LinearLayout backLayout, normalLayout, homeSearchLayout,
            newsLayout, topicLayout, picLayout;
    private ListView resultList;
    private ListView historyList;
    private View footerView, loadMoreFooter;
    /**
     * Set true in initViews once the no-result footer is added to the result list; the reply
     * handlers read it before adding a footer.
     */
    private boolean footerAdded = false;
    /**
     * True while loadMoreFooter, rather than footerView, is attached to the result list; loadNews
     * and searchLife use it so each swap happens once, not on every reply.
     */
    private boolean loadMoreShown = false;
    private DBHelper dbHelper;
    private LinearLayout historyLayout;
    private String searchType, keyword, comeFrom;
    private TagCloudLayout mTagCloudLayout;
    private HotKeywordAdapter hotSearchAdapter;
    private HistoryAdapter historyAdapter;
    private NewsListAdapter newsAdapter;
    private LifeSearchAdapter lifeAdapter;
    private ConsultListAdapter consultAdapter;
    private TextView loadMoreText;
    private SearchResult searchResult;
    /**
     * Hot keywords from the last non-empty reply of getNewsHotSearchKey; the tag cloud adapter is
     * given this same list, so a tapped tag position indexes straight into it.
     */
    private ArrayList<HotSearchKeyBean> hotKeys = new ArrayList<>();
    private List<SearchResult> searchResults = new ArrayList<>();
    private ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> newsItems = new ArrayList<>();
    private ArrayList<GovListBean> govItems = new ArrayList<>();
    private ArrayList<ConsultBean.ItemsEntity> consultItems = new ArrayList<>();
    private ArrayList<LifeItemBean> parkItems = new ArrayList<>();
    /**
     * Replaced on each showHistory call by the rows DBHelper returns for the current type; it may
     * become null, which showHistory handles.
     */
    private ArrayList<LocalHistory> historyItems = new ArrayList<>();
    private ProgressDialogHelper helper = ProgressDialogHelper.getInstance();
    private boolean guide = true;
    /**
     * Runs a search on every change of the box, so typing three characters sends three requests;
     * the gov, consult and park searches drop replies for all but the latest address.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the raw text in keyword; the load-more footer later searches again with this
            // unescaped value.
            keyword = s.toString();
            // replaceAll takes a regex, so the pattern matches a literal percent sign and each one
            // becomes %25, e.g. 5% turns into 5%25 before it reaches doSearch; the 50-character
            // limit there is then measured on this longer form.
            String key = keyword.replaceAll("\\%", "\\%25");
            if (key.length() >= 1) {// >0---历史隐藏
                doSearch(key);
            } else {
                // 显示历史记录
                showHistory();
                // Set after showHistory, so the history area stays visible even when showHistory
                // hid it for having no rows.
                historyLayout.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private boolean isFromHistory = false;
    RequestCall govCall;
    RequestCall consultCall;
    RequestCall parkCall;
    private String govUrl, consultUrl, parkUrl;
    private LifeItemAdapter parkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_msg_search_fragment);
        dbHelper = DBHelper.getInstance(this);
        // The extras drive the setup below: type picks the adapter and request, key is searched at
        // once only on the news path from SearchHomeActivity, and comefrom tells whether the
        // caller was that screen.
        searchType = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("key");
        comeFrom = getIntent().getStringExtra("comefrom");

        // Views must exist before the type branches below, which call showHistory or doSearch and
        // so touch the lists and layouts.
        initViews();
        initHistoryViews();

        // Each type sets up its own adapter and item handling; any other value sets neither.
        if ("news".equals(searchType)) {
            if (SearchHomeActivity.class.getSimpleName().equals(comeFrom)) {
                // 查找文章
                initNewsList();
                // 直接搜索keyword
                guide = false;
                // The keyword goes in as hint, not text, so the text watcher does not fire and
                // only the explicit doSearch below runs.
                searchEdit.setHint(keyword);
                searchEdit.clearFocus();
                doSearch(keyword);
            } else {
                showHistory();
                initNewsList();
            }
        } else if ("gov".equals(searchType)) {
            initGovList();
            TextView textView = (TextView) findViewById(R.id.main_search);
            textView.setHint(getString(R.string.search_title1));
            // When the application flag was set, the gov screen opens with the home search layouts
            // instead of the history or hot keywords.
            if (consumeGovSearch()) {
                // 政务服务搜索
                normalLayout.setVisibility(View.GONE);
                initHomeSearchLayouts();
            } else {
                showHistory();
            }
        } else if ("life".equals(searchType)) {
            showHistory();
            initLifeList();
        } else if ("consults".equals(searchType)) {
            showHistory();
            initConsultList();
        } else if ("park".equals(searchType)) {
            showHistory();
            initParkList();
        }
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Finds and prepares the search box, result list, footers and hot keyword cloud; the text
     * watcher is attached here, so any later setText on the box also triggers a search.
     */
    private void initViews() {
        searchButton = (TextView) findViewById(R.id.comment_search_right);
        searchEdit = (EditText) findViewById(R.id.main_search);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();

        TextView textView = (TextView) findViewById(R.id.main_search_tv);
        textView.setVisibility(View.GONE);

        backLayout = (LinearLayout) findViewById(R.id.ll_comment_back);
        resultList = (ListView) findViewById(R.id.home_msg_search_frag_lv);
        resultList.setVisibility(View.GONE);

        // The no-result footer is attached now and hidden; it stays in the list until a news or
        // life reply swaps it for the load-more footer.
        footerView = View.inflate(this, R.layout.search_footerview, null);
        resultList.addFooterView(footerView);
        footerAdded = true;
        footerView.setVisibility(View.GONE);

        // Only inflated here; the load-more footer enters the list on the first news reply that
        // has results for a first page.
        loadMoreFooter = View.inflate(this, R.layout.search_loadmore_footer,
                null);
        loadMoreText = (TextView) loadMoreFooter
                .findViewById(R.id.search_loadmore_ll_tv);
        loadMoreFooter.setVisibility(View.GONE);

        normalLayout = (LinearLayout) findViewById(R.id.msg_search_normal);
        normalLayout.setVisibility(View.GONE);
        mTagCloudLayout = (TagCloudLayout) findViewById(R.id.news_hot_search);
        hotSearchAdapter = new HotKeywordAdapter(this, new ArrayList<String>());
        mTagCloudLayout.setAdapter(hotSearchAdapter);
        // setText below fires the text watcher, which already runs doSearch, so a tap sends the
        // request twice; the explicit call and saveHistory follow for the same key.
        mTagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                String key = hotKeys.get(position).getContent();
                searchEdit.setText(hotKeys.get(position).getContent() + "");
                searchEdit.setSelection(key.length());
                doSearch(key);
                saveHistory(searchType, key);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTagCloudLayout.getWindowToken(), 0);
            }
        });

    }

    /**
     * The history list starts hidden; showHistory fills and shows it.
     */
    private void initHistoryViews() {
        historyClearView = (TextView) findViewById(R.id.home_msg_history_tv);
        historyLayout = (LinearLayout) findViewById(R.id.home_msg_history_ll);
        historyList = (ListView) findViewById(R.id.home_msg_history_lv);
        historyAdapter = new HistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalHistory history = (LocalHistory) historyAdapter.getItem(position);
                String key = history.getName();

                isFromHistory = true;
                // Setting the text fires the text watcher, which searches for the key; unlike a
                // tag tap, a history tap does not save the key again.
                searchEdit.setText(history.getName());
                searchEdit.setSelection(key.length());
            }
        });
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * Shaped like a focus-change callback; it acts only when hasFocus is true, and the view
     * argument is not used.
     */
    public void ShowKeyboard(View v, boolean hasFocus) {
        if (hasFocus) {
            searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, 0);
            //光标移动到编辑框的尾部
            int pos = searchEdit.getText().length();
            searchEdit.setSelection(pos);
        }
    }

    /**
     * Reads the application's gov search flag and clears it when set, so a true result is returned
     * once each time the flag is raised.
     */
    private boolean consumeGovSearch() {
        boolean govSearch = MyApplication.get().getGovSearch();
        if (govSearch) {
            MyApplication.get().setGovSearch(false);
        }
        return govSearch;
    }

    /**
     * The news adapter is switched to search mode, and a tap opens NewsActivity with the item id
     * both as an extra and as the id query parameter of the page address.
     */
    private void initNewsList() {
        newsAdapter = new NewsListAdapter(this, "");
        resultList.setAdapter(newsAdapter);
        newsAdapter.setSearch(true);

        resultList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        HomeMsgNewsOfDayBean.ItemsEntity item = (HomeMsgNewsOfDayBean.ItemsEntity) newsAdapter
                                .getItem(position);
                        Intent intent = new Intent(SearchActivity.this,
                                NewsActivity.class);
                        intent.putExtra("id", item.getId() + "");
                        intent.putExtra("type", "news");
                        intent.putExtra("loadUrl", "http://portal.example/appsTest/news/news.html"
                                + "?id=" + item.getId());
                        startActivity(intent);
                    }
                });
    }

    /**
     * homeSearchLayout is only assigned here, so it stays null on screens that never take this
     * path; the search box click handler checks it for null.
     */
    private void initHomeSearchLayouts() {
        homeSearchLayout = (LinearLayout) findViewById(R.id.home_search_ll);
        homeSearchLayout.setVisibility(View.VISIBLE);

        newsLayout = (LinearLayout) findViewById(R.id.home_search_news_ll);
        topicLayout = (LinearLayout) findViewById(R.id.home_search_topic_ll);
        picLayout = (LinearLayout) findViewById(R.id.home_search_pic_ll);
    }

    private GovListRightAdapter govAdapter;

    /**
     * Gov results open in NewsActivity with type gov; the page address carries the item id as its
     * id query parameter.
     */
    private void initGovList() {
        govAdapter = new GovListRightAdapter(this);
        resultList.setAdapter(govAdapter);
        govAdapter.setSearch(true);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GovListBean item = (GovListBean) govAdapter.getItem(position);
                String id2 = item.getId() + "";
                Intent intent = new Intent(SearchActivity.this,
                        NewsActivity.class);
                intent.putExtra("id", id2);
                intent.putExtra("type", "gov");
                intent.putExtra("loadUrl", "http://service.example/icity/app/gov/govDetails_2.1.1.15.html"
                        + "?id=" + item.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Life results use a search-specific adapter that receives both the values and the type of the
     * first result group from searchLife.
     */
    private void initLifeList() {
        lifeAdapter = new LifeSearchAdapter(this);
        resultList.setAdapter(lifeAdapter);
    }

    /**
     * A tap opens ConsultDetailActivity with the consult id passed as a string extra.
     */
    private void initConsultList() {
        consultAdapter = new ConsultListAdapter(this, false);
        resultList.setAdapter(consultAdapter);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultBean.ItemsEntity item = (ConsultBean.ItemsEntity) consultAdapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, ConsultDetailActivity.class);
                intent.putExtra("consultId", item.getId() + "");
                intent.putExtra("type", "consults");
                startActivity(intent);
            }
        });
    }

    /**
     * Park results reuse the life item adapter and get their list from searchPark.
     */
    private void initParkList() {
        parkAdapter = new LifeItemAdapter(SearchActivity.this);
        resultList.setAdapter(parkAdapter);
    }

    /**
     * Called last in onCreate, after the type branch has created the adapter that the load-more
     * handler and search paths rely on.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the keyboard can still be hidden with the
                // clicked view's window token afterwards.
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only on an empty box: the gov home layouts are hidden, if they were shown,
                // so the history can take their place.
                if (searchEdit.getText().toString().length() == 0) {
                    if ("gov".equals(searchType)) {
                        if (homeSearchLayout != null
                                && homeSearchLayout.getVisibility() == View.VISIBLE)
                            homeSearchLayout.setVisibility(View.GONE);
                    }
                    showHistory();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The key is trimmed here; an empty or over-long key still goes to doSearch, which
                // shows the matching message, while saveHistory ignores it.
                String key = searchEdit.getText().toString().trim();
                doSearch(key);
                saveHistory(searchType, key);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 3 is the keyboard's search action; returning true consumes it, while other
                // actions return false and are left to the default handling.
                if (actionId == 3) {
                    // 输入法是软键盘搜索
                    String key = searchEdit.getText().toString().trim();
                    doSearch(key);
                    saveHistory(searchType, key);
                    return true;
                }
                return false;
            }
        });

        // Load more exists only for news and life; it searches again with the raw keyword last
        // typed and the PAGE_MORE count.
        loadMoreFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("news".equals(searchType)) {
                    loadNews(keyword, PAGE_MORE);
                } else if ("life".equals(searchType)) {
                    searchLife(keyword, PAGE_MORE);
                }
            }
        });
    }

    /**
     * Routes a key by searchType after switching the screen from history and hot keywords to the
     * result list. A key of 50 characters or more is refused with a toast, e.g. 52 pasted
     * characters hide the list again; an empty key shows the history instead.
     */
    private void doSearch(String key) {
        if (key.length() >= 1) {
            normalLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            if (key.length() >= 50) {
                resultList.setVisibility(View.GONE);
                ToastUtils.showShortToast(this,getString(R.string.search_error1));
            } else if ("news".equals(searchType)) {
                loadNews(key, PAGE_INIT);
            } else if ("gov".equals(searchType)) {
                searchGov(key);
            } else if ("life".equals(searchType)) {
                searchLife(key, PAGE_INIT);
            } else if ("consults".equals(searchType)) {
                searchConsults(key);
            } else if ("park".equals(searchType)) {
                searchPark(key);
            }
        } else {
            ToastUtils.showShortToast(this,getString(R.string.search_error3));
            showHistory();
            historyLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
        // Runs on every path, including the two message paths.
        hideInputMethod();
    }

    /**
     * Fetches hot keywords for the given type (this parameter shadows the field) and shows them in
     * the tag cloud; showHistory calls it when no history exists.
     */
    public void getNewsHotSearchKey(String searchType) {
        String url = "http://service.example/icity/hotSearch/hotWords?cityCode=" + AppParams.getCityCode(this) + "&type=" + searchType;
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(SearchActivity.this, SearchActivity.this.getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String info) {
                switch (code) {
                    case 90502:
                        // The hot keyword area appears on any reply with this code, even when the
                        // list it brings is empty.
                        if (normalLayout != null) {
                            normalLayout.setVisibility(View.VISIBLE);
                        }

                        ArrayList<HotSearchKeyBean> list = (ArrayList<HotSearchKeyBean>) JsonParser.getArray(info, HotSearchKeyBean.class);
                        // An empty list leaves the previous keywords in place rather than clearing
                        // the cloud.
                        if (list.size() > 0) {
                            hotKeys.clear();
                            hotKeys.addAll(list);
                        }
                        hotSearchAdapter.setData(hotKeys);
                        hotSearchAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Sends the keyword with the count given by page to the home search endpoint and shows the
     * first result group as news items. Both footers are hidden while the request runs; the reply
     * then decides which one is visible.
     */
    private void loadNews(String key, final int page) {
        helper.showProgressDialog(this, "", getString(R.string.progressing));
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityCode", AppParams.getCityCode(this) + "");
        params.put("condition", key);
        params.put("type", searchType);
        params.put("newsCount", page + "");

        footerView.setVisibility(View.GONE);
        loadMoreFooter.setVisibility(View.GONE);
        new IcityRequest(true, this, "http://service.example/icity/home/search", params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                helper.closeProgressDialog();
                ToastUtils.showShortToast(SearchActivity.this, SearchActivity.this.getResources().getString(R.string.common_error_server));

            }

            @Override
            public void onIcityResponse(int code, String info) {
                helper.closeProgressDialog();
                switch (code) {
                    case 90502:
                        // newsItems is cleared on every reply, so a PAGE_MORE reply replaces the
                        // shown items rather than adding to them; searchResults is replaced by the
                        // parsed list right after.
                        searchResults.clear();
                        newsItems.clear();
                        SearchHomeBean searchHomeBean = JsonParser.getObject(info, SearchHomeBean.class);
                        searchResults = searchHomeBean.getResult();
                        // Only the first result group is read; its values decide between showing
                        // results and the no-result footer.
                        searchResult = searchResults.get(0);
                        if (searchResult.getValue().size() > 0) {
                            ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> newsItems1 = SearchResultConverter.SearchResult2HomeMsgNewsOfDayBean(searchResult);
                            newsItems.addAll(newsItems1);
                            newsAdapter.setData(newsItems);
                            newsAdapter.notifyDataSetChanged();
                            // Footer swap, traced: after initViews footerAdded is true and
                            // loadMoreShown false, so the first first-page reply with results
                            // removes footerView, adds loadMoreFooter and sets loadMoreShown;
                            // later first-page replies find loadMoreShown true and only set
                            // visibility.
                            if (page == PAGE_INIT) {
                                loadMoreText
                                        .setText(getString(R.string.search_news_more));
                                if (footerAdded) {
                                    if (!loadMoreShown) {
                                        resultList
                                                .removeFooterView(footerView);
                                        resultList
                                                .addFooterView(loadMoreFooter);
                                        loadMoreShown = true;
                                    }
                                } else {
                                    resultList.addFooterView(loadMoreFooter);
                                    footerAdded = true;
                                }
                                loadMoreFooter.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreFooter.setVisibility(View.GONE);
                            }
                        } else {
                            // With no results the swap runs the other way: if loadMoreFooter is
                            // attached it is replaced by footerView, which is then made visible.
                            if (footerAdded) {
                                if (loadMoreShown) {
                                    resultList
                                            .removeFooterView(loadMoreFooter);
                                    resultList.addFooterView(footerView);
                                    loadMoreShown = false;
                                }
                            } else {
                                resultList.addFooterView(footerView);
                                footerAdded = true;
                            }
                            footerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Posts to the same endpoint as loadNews but with type app instead of searchType, and hands
     * the first result group straight to the life adapter.
     */
    private void searchLife(String key, final int page) {
        helper.showProgressDialog(this, "", getString(R.string.progressing));
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityCode", AppParams.getCityCode(this) + "");
        params.put("condition", key);
        params.put("type", "app");
        params.put("newsCount", page + "");

        // Only the no-result footer is hidden before the request; the load-more footer keeps its
        // state.
        footerView.setVisibility(View.GONE);
        new IcityRequest(true, this, "http://service.example/icity/home/search", params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                helper.closeProgressDialog();
                ToastUtils.showShortToast(SearchActivity.this, SearchActivity.this.getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String info) {
                helper.closeProgressDialog();
                switch (code) {
                    case 90502:
                        searchResults.clear();
                        SearchHomeBean searchHomeBean = JsonParser.getObject(info, SearchHomeBean.class);
                        searchResults = searchHomeBean.getResult();
                        searchResult = searchResults.get(0);
                        // Both branches give the adapter the values, so an empty group clears the
                        // list; only the empty branch also swaps in and shows the no-result
                        // footer.
                        if (searchResult.getValue().size() > 0) {
                            lifeAdapter.setData(searchResult.getValue(), searchResult.getType());
                            lifeAdapter.notifyDataSetChanged();
                        } else {
                            lifeAdapter.setData(searchResult.getValue(), searchResult.getType());
                            lifeAdapter.notifyDataSetChanged();
                            if (footerAdded) {
                                if (loadMoreShown) {
                                    resultList.removeFooterView(loadMoreFooter);
                                    resultList.addFooterView(footerView);
                                    loadMoreShown = false;
                                }
                            } else {
                                resultList.addFooterView(footerView);
                                footerAdded = true;
                            }
                            footerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The keyword is put into the query string, the address is remembered in govUrl, and a reply
     * is applied only if its address is still the latest one.
     */
    private void searchGov(String key) {
        helper.showProgressDialog(this, "", getString(R.string.progressing));
        if (govCall != null) {
            govCall.cancel();
        }
        footerView.setVisibility(View.GONE);
        govItems.clear();
        // Ampersands and hashes are encoded so the key stays one query value, e.g. a&b becomes
        // a%26b instead of starting a new parameter.
        final String url = "http://service.example/icity/gov/search?key=" + key.replace("&", "%26").replace("#", "%23") + "&cityCode=" + AppParams.getCityCode(this);
        govUrl = url;
        govCall = OkHttpUtils.get()
                .url(url)
                .build();
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                helper.closeProgressDialog();
                ToastUtils.showShortToast(SearchActivity.this, SearchActivity.this.getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String info) {
                helper.closeProgressDialog();
                switch (code) {
                    case 90502:
                        // Stale replies are dropped: typing a then ab sets govUrl to the ab
                        // address, so a late reply for a is ignored; the progress dialog is closed
                        // either way.
                        if (!url.equals(govUrl)) {
                            break;
                        }
                        ArrayList<GovListBean> list = (ArrayList<GovListBean>) JsonParser.getArray(info, GovListBean.class);
                        // Cleared on the reply too, so the replies of two searches under way for one key
                        // (setText and doSearch) do not add up.
                        govItems.clear();
                        if (list.size() > 0) {
                            govItems.addAll(list);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        govAdapter.setData(govItems);
                        govAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Follows the same pattern as searchGov, with consultUrl marking the latest request.
     */
    private void searchConsults(String key) {
        helper.showProgressDialog(this, "", getString(R.string.progressing));
        if (consultCall != null) {
            consultCall.cancel();
        }
        footerView.setVisibility(View.GONE);
        consultItems.clear();
        final String url = "http://service.example/icity/consult/search?key=" + key.replace("&", "%26").replace("#", "%23") + "&cityCode=" + AppParams.getCityCode(this);
        consultUrl = url;
        consultCall = OkHttpUtils.get()
                .url(url)
                .build();
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                helper.closeProgressDialog();
                ToastUtils.showShortToast(SearchActivity.this, SearchActivity.this.getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String info) {
                helper.closeProgressDialog();
                switch (code) {
                    case 90502:

                        // Drops replies whose address is no longer the latest, so a slow reply for
                        // an earlier keystroke cannot overwrite newer results.
                        if (!url.equals(consultUrl)) {
                            break;
                        }
                        ArrayList<ConsultBean.ItemsEntity> list = (ArrayList<ConsultBean.ItemsEntity>) JsonParser.getArray(info, ConsultBean.ItemsEntity.class);
                        // Cleared on the reply too, so the replies of two searches under way for one key
                        // (setText and doSearch) do not add up.
                        consultItems.clear();
                        if (list.size() > 0) {
                            consultItems.addAll(list);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }

                        consultAdapter.setData(consultItems);
                        consultAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Follows the same pattern as searchGov, but the address also carries the stored latitude and
     * longitude before the key.
     */
    private void searchPark(String key) {
        helper.showProgressDialog(this, "", getString(R.string.progressing));
        if (parkCall != null) {
            parkCall.cancel();
        }
        footerView.setVisibility(View.GONE);
        parkItems.clear();
        // The key is placed last and encoded like the other searches, so an & in it cannot add
        // parameters after it.
        final String url = "http://service.example/icity/life/search?lat=" + AppParams.getLat(context) +
                "&lng=" + AppParams.getlng(context) + "&cityCode=" + AppParams.getCityCode(this) +
                "&key=" + key.replace("&", "%26").replace("#", "%23");
        parkUrl = url;

        parkCall = OkHttpUtils.get()
                .url(url)
                .build();
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                helper.closeProgressDialog();
                ToastUtils.showShortToast(SearchActivity.this, SearchActivity.this.getResources().getString(R.string.common_error_server));
            }

            @Override
            public void onIcityResponse(int code, String info) {
                helper.closeProgressDialog();
                switch (code) {
                    case 90502:
                        // Same stale reply check as in searchGov, keyed on parkUrl.
                        if (!url.equals(parkUrl)) {
                            break;
                        }
                        ArrayList<LifeItemBean> list = (ArrayList<LifeItemBean>) JsonParser.getArray(info, LifeItemBean.class);
                        // Cleared on the reply too, so the replies of two searches under way for one key
                        // (setText and doSearch) do not add up.
                        parkItems.clear();
                        if (list.size() > 0) {
                            parkItems.addAll(list);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }

                        parkAdapter.setData(parkItems);
                        parkAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Shows the saved keywords for the current type, or hot keywords when there are none. It first
     * shows the history layout and hides the result list, then reloads the rows from DBHelper.
     */
    private void showHistory() {
        historyLayout.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        if (historyItems != null) {
            historyItems.clear();
        }
        historyItems = (ArrayList<LocalHistory>) dbHelper
                .getList(searchType);

        // A null list only changes the clear label to the no-history text; the layout shown above
        // stays visible.
        if (historyItems == null) {
            historyClearView.setText(getString(R.string.search_no_history));
        } else {
            // No rows: both the history and hot keyword layouts are hidden until
            // getNewsHotSearchKey gets a reply with the handled code and shows the hot keyword
            // layout.
            if (historyItems.size() == 0) {
                historyLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                getNewsHotSearchKey(searchType);
            } else {
                if (normalLayout != null) {
                    normalLayout.setVisibility(View.GONE);
                }
                historyAdapter.setData(historyItems);
                historyAdapter.notifyDataSetChanged();
                historyClearView.setText(getString(R.string.search_clear));

                // The click listener is set again on every call; each set replaces the last, so
                // only one handler is active.
                historyClearView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dbHelper.deleteLocalHistory(searchType);
                        // After deleting this type's rows, the recursive call finds none and so
                        // falls through to loading hot keywords.
                        showHistory();
                    }
                });
            }
        }
    }

    /**
     * Blank keys and keys of 50 or more characters are never stored. The lookup uses only the
     * keyword, not the type. Any existing
     * row for it is deleted and a new one is added, so each keyword keeps one row whose id is the
     * current time in milliseconds.
     */
    private void saveHistory(String type, String key) {
        if (key.trim().length() == 0 || key.length() >= 50) {
            return;
        }
        ArrayList<LocalHistory> data = (ArrayList<LocalHistory>) dbHelper.getData(key);

        if (data == null || data.size() == 0) {
            LocalHistory history = new LocalHistory();
            history.setName(key);
            history.setType(type);
            history.setId(System.currentTimeMillis() + "");
            dbHelper.addToTable(history);
        } else {
            // Only the first match is deleted; because the new row gets the current type, a
            // keyword saved earlier under another type moves to this one.
            dbHelper.deleteList(data.get(0).getId());

            LocalHistory history = new LocalHistory();
            history.setName(key);
            history.setType(type);
            history.setId(System.currentTimeMillis() + "");
            dbHelper.addToTable(history);
        }
    }

}
