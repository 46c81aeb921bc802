/*
 * Runs a keyword search over one category picked by the "type" intent extra ("news", "gov",
 * "life", "consults" or "park"), and shows stored search history, server hot keywords or a result
 * list in the same screen. onCreate reads the extras, builds the views and puts that category's
 * adapter and click handler on the shared result ListView, then either shows history or starts a
 * search at once. Every search goes through doSearch, which checks the keyword and hands it to one
 * request method per category; each reply fills that category's list and adapter and switches the
 * result footers. Typing, hot-keyword taps, history taps, the confirm button and the keyboard
 * search action all reach doSearch, but only the confirm button, the keyboard action and
 * hot-keyword taps store the keyword through saveHistory.
 */
package com.caldanor.yangling.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.adapter.HistoryAdapter;
import com.caldanor.yangling.main.common.adapter.HotKeywordAdapter;
import com.caldanor.yangling.main.common.adapter.LifeSearchAdapter;
import com.caldanor.yangling.main.common.util.SearchResultConverter;
import com.caldanor.yangling.main.common.bean.SearchHomeBean;
import com.caldanor.yangling.main.common.bean.SearchResult;
import com.caldanor.yangling.main.common.db.DBHelper;
import com.caldanor.yangling.main.common.db.LocalHistory;
import com.caldanor.yangling.main.government.ConsultDetailActivity;
import com.caldanor.yangling.main.government.adapter.ConsultListAdapter;
import com.caldanor.yangling.main.government.adapter.GovListRightAdapter;
import com.caldanor.yangling.main.government.bean.ConsultBean;
import com.caldanor.yangling.main.government.bean.GovListBean;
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

public class SearchNewActivity extends BaseActivity {

    //标签视图
    private TagCloudLayout tagCloudLayout;
    //热门搜索适配器
    private HotKeywordAdapter hotSearchAdapter;
    //搜索结果适配器
    private LifeSearchAdapter searchResultAdapter;
    //搜索类型（新闻搜索/政务搜索/生活搜索）
    private String searchType;
    //来源页面
    private String comeFrom;
    //搜索字段
    private String searchKey;

    //搜索关键字数据
    private ArrayList<HotSearchKeyBean> hotSearchKeys;
    //新闻数据
    private ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> newsItems;
    //搜索结果数据
    private List<SearchResult> searchResults;
    //搜索结果数据
    private SearchResult searchResult;
    //历史数据
    private LinearLayout historyLayout;
    private ListView historyListView;
    /**
     * Acts as the "clear" button when showHistory finds stored entries, and shows the "no history"
     * text when the database returns null.
     */
    private TextView historyClearText;
    //政务
    private ArrayList<GovListBean> govItems;
    /**
     * Only created by setupGovSearch, so searchGov's reply handler works only when the type is
     * "gov"; consultAdapter and lifeAdapter are tied to "consults" and "park" in the same way.
     */
    private GovListRightAdapter govAdapter;
    //政务
    private ConsultListAdapter consultAdapter;
    private ArrayList<ConsultBean.ItemsEntity> consultItems;
    /**
     * Each category search cancels the call stored in its field before it builds a new one and
     * stores that one instead.
     */
    RequestCall govCall;
    RequestCall consultCall;
    //生活
    private com.caldanor.yangling.main.life.fragment.LifeItemAdapter lifeAdapter;
    private ArrayList<LifeItemBean> lifeItems;
    RequestCall lifeCall;

    //navibar
    private TextView searchConfirmText;
    private LinearLayout backLayout;
    private EditText searchEditText;
    //普通搜索界面（热门搜索词）
    private LinearLayout normalSearchLayout;
    //查询结果
    private ListView resultListView;
    /**
     * The "no more results" footer: initViews attaches it at once but hidden, and the reply
     * handlers show it when a search comes back empty.
     */
    private View footerView;
    /**
     * Set true in initViews, so the branches below that add a footer only when none is attached
     * are reached only if this flag is cleared somewhere.
     */
    private boolean hasFooter = false;
    /**
     * Not attached in initViews; searchNews and searchApp swap it in for footerView when a
     * 12-count search returns results.
     */
    private View loadMoreFooter;
    private TextView loadMoreText;
    /**
     * Records which footer is attached (true for loadMoreFooter), so each swap removes one footer
     * and adds the other only when the state really changes, and the ListView never carries both
     * footers.
     */
    private boolean loadMoreShown = false;
    //查询结果适配器
    private NewsListAdapter newsAdapter;

    //历史记录
    private DBHelper dbHelper;
    private HistoryAdapter historyAdapter;
    //政务搜索结果
    private LinearLayout govSearchLayout;
    private LinearLayout newsLayout;
    private LinearLayout topicLayout;
    private LinearLayout picLayout;

    /**
     * Shared instance: every request method shows the dialog before sending and closes it in both
     * the reply and the error callback.
     */
    private ProgressDialogHelper progressHelper;

    private boolean initialState = true;

    /**
     * 监听输入事件并填充数据
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // Any non-empty text starts a search at once, so every keystroke sends a request. Example:
        // typing "a%b" searches "a%25b", and that replaced string becomes searchKey, which
        // load-more reuses. The confirm button and keyboard action read the field directly and
        // skip this replacement.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //将字符串中"%"替换为"%25"
            String q = s.toString();
            // The regex "\\%" matches a literal percent sign, and in the replacement "\\%" gives a
            // plain "%", so each "%" becomes "%25".
            q = q.replaceAll("\\%", "\\%25");

            if (q.length() >= 1) {
                // typing is the reverse of fromHistory, so doSearch keeps the keyboard open while
                // the user types but hides it after a history pick. fromHistory is cleared so the
                // next keystroke counts as typing, and typing is cleared afterwards so that later
                // direct doSearch calls hide the keyboard.
                typing = !fromHistory;
                fromHistory = false;
                doSearch(q);
                typing = false;
            } else {
                // showHistory can hide historyLayout when no entries are stored for this type;
                // making it visible afterwards keeps it shown in that case.
                showHistory();
                historyLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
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

    /**
     * Set only by a history-item click and used up by the onTextChanged call that the click's
     * setText triggers.
     */
    private boolean fromHistory = false;

    /**
     * True only while a doSearch call started by user typing is running; doSearch reads it to
     * decide whether to hide the keyboard.
     */
    private boolean typing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initHistoryViews and the type branch, because showHistory and
        // doSearch use resultListView, normalSearchLayout and the footers created there.
        // setListeners runs last because it attaches handlers to views built by both init methods.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.home_msg_search_fragment);

        hotSearchKeys = new ArrayList<HotSearchKeyBean>();
        newsItems = new ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>();
        searchResults = new ArrayList<SearchResult>();
        govItems = new ArrayList<GovListBean>();
        consultItems = new ArrayList<ConsultBean.ItemsEntity>();
        lifeItems = new ArrayList<LifeItemBean>();
        localHistories = new ArrayList<LocalHistory>();

        progressHelper = ProgressDialogHelper.getInstance();
        dbHelper = DBHelper.getInstance(this);

        searchType = getIntent().getStringExtra("type");
        searchKey = getIntent().getStringExtra("key");
        comeFrom = getIntent().getStringExtra("comefrom");

        initViews();
        initHistoryViews();

        // A type matching none of these branches gets no result adapter, and doSearch then only
        // switches layouts for it.
        if ("news".equals(searchType)) {
            // Opened from SearchHomeActivity, the passed key is searched at once. It is set as the
            // hint, not the text, so the TextWatcher does not fire, the field stays empty, and no
            // history entry is written. setupNewsSearch runs first so newsAdapter exists when the
            // reply arrives.
            if (SearchHomeActivity.class.getSimpleName().equals(comeFrom)) {
                setupNewsSearch();
                initialState = false;
                searchEditText.setHint(searchKey);
                searchEditText.clearFocus();
                doSearch(searchKey);
            } else {
                showHistory();
                setupNewsSearch();
            }
        } else if ("gov".equals(searchType)) {
            setupGovSearch();
            ((TextView) findViewById(R.id.main_search)).setHint(getString(R.string.search_title1));
            // isGovSearch clears the app-wide flag as it reads it, so the gov result layout
            // replaces history only on the first opening after the flag is set.
            if (isGovSearch()) {
                normalSearchLayout.setVisibility(View.GONE);
                initGovViews();
            } else {
                showHistory();
            }
        } else if ("life".equals(searchType)) {
            showHistory();
            setupLifeSearch();
        } else if ("consults".equals(searchType)) {
            showHistory();
            setupConsultSearch();
        } else if ("park".equals(searchType)) {
            showHistory();
            setupParkSearch();
        }

        setListeners();
    }

    /**
     * Does nothing when hasFocus is false. Otherwise it focuses the field, asks the input method
     * to show the keyboard, and moves the cursor to the end of the current text; the view argument
     * is not used.
     */
    public void ShowKeyboard(View v, boolean hasFocus) {
        if (hasFocus) {
            //输入框获取焦点
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, 0);
            searchEditText.setSelection(searchEditText.getText().length());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * footerView is added here, before any setup method calls setAdapter; ListView required that
     * order before API 19. resultListView and the hot-keyword area start hidden until history, hot
     * keywords or results decide what is shown.
     */
    private void initViews() {
        searchConfirmText = (TextView) findViewById(R.id
                .comment_search_right);
        searchEditText = (EditText) findViewById(R.id.main_search);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        ((TextView) findViewById(R.id.main_search_tv)).setVisibility(View.GONE);
        backLayout = (LinearLayout) findViewById(R.id.ll_comment_back);
        resultListView = (ListView) findViewById(R.id.home_msg_search_frag_lv);
        resultListView.setVisibility(View.GONE);
        footerView = View.inflate(this, R.layout.search_footerview, null);
        resultListView.addFooterView(footerView);
        hasFooter = true;
        footerView.setVisibility(View.GONE);
        loadMoreFooter = View.inflate(this, R.layout.search_loadmore_footer, null);
        loadMoreText = (TextView) loadMoreFooter.findViewById(R.id.search_loadmore_ll_tv);
        loadMoreFooter.setVisibility(View.GONE);

        normalSearchLayout = (LinearLayout) findViewById(R.id.msg_search_normal);
        normalSearchLayout.setVisibility(View.GONE);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.news_hot_search);
        // Starts with an empty list; getNewsHotSearchKey supplies the keywords later.
        hotSearchAdapter = new HotKeywordAdapter(this, new ArrayList<String>());
        tagCloudLayout.setAdapter(hotSearchAdapter);
        tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int pos) {
                String searchKey = hotSearchKeys.get(pos).getContent();
                searchEditText.setText("" + hotSearchKeys.get(pos).getContent());
                searchEditText.setSelection(searchKey.length());
                doSearch(searchKey);
                saveHistory(searchType, searchKey);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tagCloudLayout.getWindowToken(), 0);
            }
        });
    }

    private void initHistoryViews() {
        historyClearText = (TextView) findViewById(R.id.home_msg_history_tv);
        historyLayout = (LinearLayout) findViewById(R.id.home_msg_history_ll);
        historyListView = (ListView) findViewById(R.id.home_msg_history_lv);
        historyAdapter = new HistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fromHistory is set before setText so the search run by the TextWatcher hides the
                // keyboard. A history pick is not saved again, so its stored entry is left as it
                // is.
                LocalHistory history = (LocalHistory) historyAdapter.getItem(position);
                String keyword = history.getName();
                fromHistory = true;
                searchEditText.setText(history.getName());
                searchEditText.setSelection(keyword.length());
            }
        });
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the flag and clears it. Example: with the flag set, the first call returns true and
     * the next returns false until the flag is set again.
     */
    private boolean isGovSearch() {
        boolean isGovSearch = MyApplication.get().getGovSearch();
        if (isGovSearch) {
            MyApplication.get().setGovSearch(false);
        }
        return isGovSearch;
    }

    /**
     * A tapped result opens NewsActivity with the item id, type "news" and a page URL built from
     * the same id.
     */
    private void setupNewsSearch() {
        newsAdapter = new NewsListAdapter(this, "");
        resultListView.setAdapter(newsAdapter);
        newsAdapter.setSearch(true);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeMsgNewsOfDayBean.ItemsEntity item = (HomeMsgNewsOfDayBean
                        .ItemsEntity) newsAdapter.getItem(position);
                Intent intent = new Intent(SearchNewActivity.this, NewsActivity.class);
                intent.putExtra("id", "" + item.getId());
                intent.putExtra("type", "news");
                intent.putExtra("loadUrl", "http://news.example/appsTest/news/news.html?id=" + item.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Only called from onCreate when isGovSearch returned true, so govSearchLayout stays null
     * otherwise; that is why the field's click handler checks it for null.
     */
    private void initGovViews() {
        govSearchLayout = (LinearLayout) findViewById(R.id.home_search_ll);
        govSearchLayout.setVisibility(View.VISIBLE);
        newsLayout = (LinearLayout) findViewById(R.id.home_search_news_ll);
        topicLayout = (LinearLayout) findViewById(R.id.home_search_topic_ll);
        picLayout = (LinearLayout) findViewById(R.id.home_search_pic_ll);
    }

    /**
     * A tapped result opens NewsActivity with type "gov" and a details URL built from the item id.
     */
    private void setupGovSearch() {
        govAdapter = new GovListRightAdapter(this);
        resultListView.setAdapter(govAdapter);
        govAdapter.setSearch(true);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GovListBean item = (GovListBean) govAdapter.getItem(position);
                String id_s = String.valueOf(item.getId());
                Intent intent = new Intent(SearchNewActivity.this,
                        NewsActivity.class);
                intent.putExtra("id", id_s);
                intent.putExtra("type", "gov");
                intent.putExtra("loadUrl",
                        "http://portal.example/service/app/gov/govDetails_2.1.1.15.html?" +
                                "id=" + item.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Used for type "life"; unlike news, gov and consults, no item click listener is set, and the
     * same holds for setupParkSearch.
     */
    private void setupLifeSearch() {
        searchResultAdapter = new LifeSearchAdapter(this);
        resultListView.setAdapter(searchResultAdapter);
    }

    /**
     * A tapped consult opens ConsultDetailActivity, which gets the item id as "consultId".
     */
    private void setupConsultSearch() {
        consultAdapter = new ConsultListAdapter(this, false);
        resultListView.setAdapter(consultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultBean.ItemsEntity item = (ConsultBean.ItemsEntity) consultAdapter.getItem
                        (position);
                Intent intent = new Intent(SearchNewActivity.this, ConsultDetailActivity.class);
                intent.putExtra("consultId", "" + item.getId());
                intent.putExtra("type", "consults");
                startActivity(intent);
            }
        });
    }

    private void setupParkSearch() {
        lifeAdapter = new com.caldanor.yangling.main.life.fragment.LifeItemAdapter
                (this);
        resultListView.setAdapter(lifeAdapter);
    }

    /**
     * Back finishes the activity and then hides the keyboard using the back view's window token.
     */
    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an empty field brings back the history view and, for a gov search, hides
                // the gov result layout first so the two do not overlap.
                if (searchEditText.getText().toString().length() == 0) {
                    if ("gov".equals(searchType) && govSearchLayout != null &&
                            govSearchLayout.getVisibility() == View.VISIBLE) {
                        govSearchLayout.setVisibility(View.GONE);
                    }
                    showHistory();
                }
            }
        });
        searchConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is trimmed before searching. saveHistory skips keys that are blank after
                // trimming or 50 characters or longer.
                String searchKey = searchEditText.getText().toString().trim();
                doSearch(searchKey);
                saveHistory(searchType, searchKey);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = searchEditText.getText().toString().trim();
                    doSearch(searchKey);
                    saveHistory(searchType, searchKey);
                    return true;
                }
                return false;
            }
        });
        loadMoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is passed instead of the 12 used by doSearch, so the handler hides the
                // load-more footer after this request. searchKey is the keyword doSearch ran last.
                if ("news".equals(searchType)) {
                    searchNews(searchKey, 0);
                } else if ("life".equals(searchType)) {
                    searchApp(searchKey, 0);
                }
            }
        });
    }

    /**
     * Replaced on each showHistory call by the list the database returns, which can be null.
     */
    private ArrayList<LocalHistory> localHistories;


    /**
     * The checks run in a fixed order: special characters first, then blank text, then length. "
     * " passes the length check above and is caught as blank here. A 50-character key is refused,
     * while 49 characters go through. Types with no matching branch only hide the history. The
     * keyboard is hidden unless the search comes from typing in the field.
     */
    private void doSearch(String keyword) {
        // searchKey is set before any check, so an empty or rejected keyword still becomes the key
        // that later replies are compared against and that load-more reuses.
        searchKey = keyword;
        // Example: confirming an empty field calls doSearch(""), which lands in the else branch,
        // shows history, and saveHistory then stores nothing.
        if (keyword.length() >= 1) {
            normalSearchLayout.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            if (StringUtils.isContainSpecial(keyword)) {
                resultListView.setVisibility(View.GONE);
                ToastUtils.showShortToast(SearchNewActivity.this, getString(R.string.search_error2));
            } else if (keyword.trim().length() == 0) {
                ToastUtils.showShortToast(SearchNewActivity.this, getString(R.string.search_error3));
            } else if (keyword.length() >= 50) {
                resultListView.setVisibility(View.GONE);
                ToastUtils.showShortToast(SearchNewActivity.this, getString(R.string.search_error1));
            } else if ("news".equals(searchType)) {
                searchNews(keyword, 12);
            } else if ("gov".equals(searchType)) {
                searchGov(keyword);
            } else if ("life".equals(searchType)) {
                searchApp(keyword, 12);
            } else if ("consults".equals(searchType)) {
                searchConsult(keyword);
            } else if ("park".equals(searchType)) {
                searchLife(keyword);
            }
        } else {
            showHistory();
            historyLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        }
        // hideInputMethod is skipped only while the TextWatcher reports real typing.
        if (!typing) {
            hideInputMethod();
        }
    }

    /**
     * 查询新闻热词
     */
    public void getNewsHotSearchKey(String type) {
        String url = "http://portal.example/service/hotSearch/hotWords?cityCode=" +
                AppParams.getCityCode(this) + "&type=" + type;
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityResponse(int resultCode, String content) {
                switch (resultCode) {
                    case 90502:
                        if (normalSearchLayout != null) {
                            normalSearchLayout.setVisibility(View.VISIBLE);
                        }
                        ArrayList<HotSearchKeyBean> result = (ArrayList<HotSearchKeyBean>) JsonParser.getArray(
                                content, HotSearchKeyBean.class);
                        if (result.size() > 0) {
                            hotSearchKeys.clear();
                            hotSearchKeys.addAll(result);
                        }
                        hotSearchAdapter.setData(hotSearchKeys);
                        hotSearchAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtils.showShortToast(SearchNewActivity.this, SearchNewActivity.this
                        .getResources().getString(
                                R.string.common_error_server));
            }
        };
    }

    //新闻
    private void searchNews(final String condition, final int newsCount) {
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        String url = "http://portal.example/service/home/search";
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", "" + AppParams.getCityCode(this));
        map.put("condition", condition);
        map.put("type", searchType);
        map.put("newsCount", "" + newsCount);
        footerView.setVisibility(View.GONE);
        loadMoreFooter.setVisibility(View.GONE);
        new IcityRequest(true, this, url, map) {
            @Override
            public void onIcityResponse(int resultCode, String content) {
                progressHelper.closeProgressDialog();
                switch (resultCode) {
                    case 90502:
                        // The old list is cleared and the field then points at the parsed list;
                        // only the first result group is used.
                        searchResults.clear();
                        SearchHomeBean data = JsonParser.getObject(content, SearchHomeBean.class);
                        searchResults = data.getResult();
                        searchResult = searchResults.get(0);
                        // When the reply has no values, newsItems and the adapter keep the
                        // previous results and only the "no more results" footer appears.
                        if (searchResult.getValue().size() > 0) {
                            ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> newsList =
                                    SearchResultConverter
                                            .SearchResult2HomeMsgNewsOfDayBean(searchResult);
                            newsItems.clear();
                            newsItems.addAll(newsList);
                            newsAdapter.setData(newsItems);
                            newsAdapter.notifyDataSetChanged();
                            // Footer example: at start footerView is attached and loadMoreShown is
                            // false. A search with results and count 12 swaps in loadMoreFooter
                            // and sets loadMoreShown true. A later empty search swaps footerView
                            // back and sets it false.
                            if (newsCount == 12) {
                                loadMoreText.setText(getString(R.string.search_news_more));
                                //显示加载更多新闻并隐藏没有更多结果
                                if (hasFooter) {
                                    if (!loadMoreShown) {
                                        resultListView.removeFooterView(footerView);
                                        resultListView.addFooterView(loadMoreFooter);
                                        loadMoreShown = true;
                                    }
                                } else {
                                    resultListView.addFooterView(loadMoreFooter);
                                    hasFooter = true;
                                }
                                loadMoreFooter.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreFooter.setVisibility(View.GONE);
                            }
                        } else {
                            if (hasFooter) {
                                if (loadMoreShown) {
                                    resultListView.removeFooterView(loadMoreFooter);
                                    resultListView.addFooterView(footerView);
                                    loadMoreShown = false;
                                }
                            } else {
                                resultListView.addFooterView(footerView);
                                hasFooter = true;
                            }
                            footerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                ToastUtils.showShortToast(SearchNewActivity.this, SearchNewActivity.this
                        .getResources().getString(
                                R.string.common_error_server));
            }
        };
    }

    //生活
    private void searchApp(final String condition, final int newsCount) {
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        String url = "http://portal.example/service/home/search";
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", "" + AppParams.getCityCode(this));
        map.put("condition", condition);
        map.put("type", "app");
        map.put("newsCount", "" + newsCount);
        footerView.setVisibility(View.GONE);
        loadMoreFooter.setVisibility(View.GONE);
        new IcityRequest(true, this, url, map) {
            @Override
            public void onIcityResponse(int resultCode, String content) {
                progressHelper.closeProgressDialog();
                switch (resultCode) {
                    case 90502:
                        searchResults.clear();
                        SearchHomeBean data = JsonParser.getObject(content, SearchHomeBean.class);
                        searchResults = data.getResult();
                        searchResult = searchResults.get(0);
                        if (searchResult.getValue().size() > 0) {
                            searchResultAdapter.setData(searchResult.getValue(), searchResult.getType());
                            searchResultAdapter.notifyDataSetChanged();
                            if (newsCount == 12) {
                                loadMoreText.setText(getString(R.string.search_app_more));
                                // As in searchNews, the load-more footer takes the place of the
                                // "no more results" footer once.
                                if (!loadMoreShown) {
                                    resultListView.removeFooterView(footerView);
                                    resultListView.addFooterView(loadMoreFooter);
                                    loadMoreShown = true;
                                }
                                loadMoreFooter.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreFooter.setVisibility(View.GONE);
                            }
                        } else {
                            // Unlike searchNews, an empty reply is still passed to the adapter, so
                            // earlier app results are removed from the list.
                            searchResultAdapter.setData(searchResult.getValue(), searchResult.getType());
                            searchResultAdapter.notifyDataSetChanged();
                            if (hasFooter) {
                                if (loadMoreShown) {
                                    resultListView.removeFooterView(loadMoreFooter);
                                    resultListView.addFooterView(footerView);
                                    loadMoreShown = false;
                                }
                            } else {
                                resultListView.addFooterView(footerView);
                                hasFooter = true;
                            }
                            footerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                ToastUtils.showShortToast(SearchNewActivity.this, SearchNewActivity.this
                        .getResources().getString(
                                R.string.common_error_server));
            }
        };
    }

    //政务
    private void searchGov(final String key) {
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        if (govCall != null) {
            govCall.cancel();
        }
        footerView.setVisibility(View.GONE);
        govItems.clear();
        String url = "http://portal.example/service/gov/search?key=" + key + "&cityCode=" +
                AppParams.getCityCode(this);
        govCall = OkHttpUtils.get()
                .url(url)
                .build();
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityResponse(int resultCode, String content) {
                progressHelper.closeProgressDialog();
                // Replies for a key that is no longer the latest are dropped. Example: a reply for
                // "a" that arrives after typing "ab" set searchKey to "ab" is ignored, though the
                // progress dialog has already been closed.
                if (!key.equals(searchKey)) {
                    return;
                }
                switch (resultCode) {
                    case 90502:
                        ArrayList<GovListBean> result = (ArrayList<GovListBean>) JsonParser.getArray(
                                content, GovListBean.class);
                        // Cleared on the reply too, so the replies of two searches under way for one key
                        // (setText and doSearch) do not add up.
                        govItems.clear();
                        if (result.size() > 0) {
                            govItems.addAll(result);
                        } else {
                            // An empty reply shows the "no more results" footer, and the adapter
                            // is given the emptied list.
                            footerView.setVisibility(View.VISIBLE);
                        }
                        govAdapter.setData(govItems);
                        govAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                ToastUtils.showShortToast(SearchNewActivity.this, SearchNewActivity.this
                        .getResources().getString(
                                R.string.common_error_server));
            }
        };
    }

    //政务
    private void searchConsult(final String key) {
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        if (consultCall != null) {
            consultCall.cancel();
        }
        footerView.setVisibility(View.GONE);
        consultItems.clear();
        String url = "http://portal.example/service/consult/search?key=" + key + "&cityCode=" +
                AppParams.getCityCode(this);
        consultCall = OkHttpUtils.get()
                .url(url)
                .build();
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityResponse(int resultCode, String content) {
                progressHelper.closeProgressDialog();
                if (!key.equals(searchKey)) {
                    return;
                }
                switch (resultCode) {
                    case 90502:
                        ArrayList<ConsultBean.ItemsEntity> result = (ArrayList<ConsultBean.ItemsEntity>) JsonParser.getArray(
                                content, ConsultBean.ItemsEntity.class);
                        // Cleared on the reply too, so the replies of two searches under way for one key
                        // (setText and doSearch) do not add up.
                        consultItems.clear();
                        if (result.size() > 0) {
                            consultItems.addAll(result);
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

            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                ToastUtils.showShortToast(SearchNewActivity.this, SearchNewActivity.this
                        .getResources().getString(
                                R.string.common_error_server));
            }
        };
    }

    //生活
    private void searchLife(final String key) {
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        if (lifeCall != null) {
            lifeCall.cancel();
        }
        footerView.setVisibility(View.GONE);
        lifeItems.clear();
        String url = "http://portal.example/service/life/search?lat=" + AppParams.getLat(mContext) + "&lng="
                + AppParams.getlng(mContext) + "&cityCode=" + AppParams.getCityCode(this) + "&key=" +
                key;
        lifeCall = OkHttpUtils.get()
                .url(url)
                .build();
        new IcityRequest(false, this, url, null) {
            @Override
            public void onIcityResponse(int resultCode, String content) {
                progressHelper.closeProgressDialog();
                if (!key.equals(searchKey)) {
                    return;
                }
                switch (resultCode) {
                    case 90502:
                        ArrayList<LifeItemBean> result = (ArrayList<LifeItemBean>) JsonParser.getArray(
                                content, LifeItemBean.class);
                        // Cleared on the reply too, so the replies of two searches under way for one key
                        // (setText and doSearch) do not add up.
                        lifeItems.clear();
                        if (result.size() > 0) {
                            lifeItems.addAll(result);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        lifeAdapter.setData(lifeItems);
                        lifeAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                progressHelper.closeProgressDialog();
                ToastUtils.showShortToast(SearchNewActivity.this, SearchNewActivity.this
                        .getResources().getString(
                                R.string.common_error_server));
            }
        };
    }

    /**
     * Shows the history view for the current searchType. When no entries are stored it hides the
     * history view and asks for hot keywords instead, so hot keywords appear only while history is
     * empty. When entries exist it hides the hot-keyword area. When the database returns null, the
     * history view stays visible with the "no history" text.
     */
    private void showHistory() {
        historyLayout.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        // The list being cleared is the one bound to historyAdapter by the previous call, before
        // the field is pointed at a new list.
        if (localHistories != null) {
            localHistories.clear();
        }
        localHistories = (ArrayList<LocalHistory>) dbHelper.getList(searchType);
        if (localHistories != null) {
            if (localHistories.size() == 0) {
                historyLayout.setVisibility(View.GONE);
                getNewsHotSearchKey(searchType);
            } else {
                if (normalSearchLayout != null) {
                    normalSearchLayout.setVisibility(View.GONE);
                }
                historyAdapter.setData(localHistories);
                historyAdapter.notifyDataSetChanged();
                historyClearText.setText(getString(R.string.search_clear));
                // The listener is set again on every call. Clearing deletes all entries of this
                // type and runs showHistory again, which then finds none and fetches hot keywords.
                historyClearText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dbHelper.deleteLocalHistory(searchType);
                        showHistory();
                    }
                });
            }
        } else {
            historyClearText.setText(getString(R.string.search_no_history));
        }
    }

    //将搜索关键词存入本地数据库
    private void saveHistory(String type, String key) {
        if (key.trim().length() != 0 && key.length() < 50) {
            ArrayList<LocalHistory> list = (ArrayList<LocalHistory>) dbHelper.getData(key);
            if (list == null || list.size() == 0) {
                LocalHistory local = new LocalHistory();
                local.setName(key);
                local.setType(type);
                local.setId(""
                        + System.currentTimeMillis());
                dbHelper.addToTable(local);
            } else {
                dbHelper.deleteList(list.get(0).getId());
                LocalHistory local = new LocalHistory();
                local.setName(key);
                local.setType(type);
                local.setId(""
                        + System.currentTimeMillis());
                dbHelper.addToTable(local);
            }
        }
    }

}
