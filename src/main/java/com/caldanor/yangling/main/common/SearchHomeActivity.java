/*
 * Search entry screen: the user types a query or taps a stored history entry, and a query sent
 * with the button or the keyboard's search key is saved to local history through DBHelper. For the
 * "home" source type the query is also passed on to SearchActivity as a news search. sourceType
 * comes from the "type" extra and selects both which history list resetSearch loads and whether a
 * search is started. The history item click, the text watcher and the button or IME action all end
 * in performSearch, and the fromHistory flag links the click to the watcher so that picking an
 * entry searches at once. onCreate must run initViews and initHistory before resetSearch or
 * initListeners, because those create the views and adapter that the later steps use.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.main.common.adapter.HistoryAdapter;
import com.caldanor.yangling.main.common.bean.SearchHelpBean;
import com.caldanor.yangling.main.common.bean.SearchResult;
import com.caldanor.yangling.main.common.db.DBHelper;
import com.caldanor.yangling.main.common.db.LocalHistory;
import com.caldanor.yangling.main.news.bean.HomeMsgNewsOfDayBean;
import com.caldanor.yangling.main.news.bean.HotSearchKeyBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeActivity extends BaseActivity {
	//待请求接口的数据
	private ArrayList<HotSearchKeyBean> hotKeys = new ArrayList<HotSearchKeyBean>();
	private ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> newsItems = new ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>();
	private List<SearchResult> searchResults = new ArrayList<SearchResult>();
	
	/**
	 * Holds the last list loaded by resetSearch for sourceType; each reset replaces it as a whole
	 * rather than adding to it.
	 */
	private ArrayList<LocalHistory> histories = new ArrayList<LocalHistory>();
	
	//待初始化的View

	private ExpandableListView searchResultList;
	
	private TextView historyTitle;
	private LinearLayout historyLayout;
	private ListView historyList;
	private HistoryAdapter historyAdapter;
	
	private TextView searchButton;
	private EditText searchEdit;
	
	private LinearLayout backLayout;

	private LinearLayout homeLayout;
	private DBHelper dbHelper;
	
	private ProgressDialogHelper settingsManager = ProgressDialogHelper.getInstance();
	
	private ArrayList<SearchHelpBean> helpItems = new ArrayList<>();
	
	private String sourceType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_home);
		dbHelper =  DBHelper.getInstance(this);
		// May be null when the extra is absent; every comparison here puts the literal first
		// ("home".equals), so a null type simply takes the non-home paths.
		sourceType = getIntent().getStringExtra("type");
		initViews();
		// Must come before resetSearch, which needs the historyAdapter and historyLayout created
		// here.
		initHistory();
		if("home".equals(sourceType)){
			// R.id.main_search is the same view as searchEdit; for the home source its hint is
			// cleared and the stored history is shown straight away.
			TextView mainSearch = (TextView) findViewById(R.id.main_search);
			mainSearch.setHint("");
			resetSearch();
		}
		initListeners();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	private void initViews() {
		searchButton = (TextView) findViewById(R.id.comment_search_right);
		searchEdit = (EditText) findViewById(R.id.main_search);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setVisibility(View.VISIBLE);
		searchEdit.requestFocus();
		TextView searchTV=(TextView)findViewById(R.id.main_search_tv);
		searchTV.setVisibility(View.GONE);
		backLayout = (LinearLayout) findViewById(R.id.ll_comment_back);
		searchResultList  = (ExpandableListView) findViewById(R.id.home_msg_search_frag_lv);
		// No group arrow; the result list stays hidden until performSearch accepts a query.
		searchResultList.setGroupIndicator(null);
		searchResultList.setVisibility(View.GONE);
	}
	
	private void initHistory() {
		historyTitle = (TextView) findViewById(R.id.home_msg_history_tv);
		historyLayout = (LinearLayout) findViewById(R.id.home_msg_history_ll);
		historyList = (ListView) findViewById(R.id.home_msg_history_lv);
		historyAdapter = new HistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LocalHistory item = (LocalHistory) historyAdapter.getItem(position);
				String text = item.getName();
				// Set before setText because onTextChanged fires during setText and must already
				// see it to search at once; the watcher clears it again. A search started this way
				// is not passed to recordSearch.
				fromHistory = true;
				searchEdit.setText(item.getName());
				searchEdit.setSelection(text.length());
			}
		});
		// History starts hidden. resetSearch shows it (on opening the home search, and when the box
		// becomes empty).
		historyLayout.setVisibility(View.GONE);
		
	}

	private void initListeners() {
		backLayout.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			}
		});
		
		searchEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap only reloads the history when the box is empty; with text in it, the tap
				// does nothing here.
				if (searchEdit.getText().toString().length() == 0) {
					if ("home".equals(sourceType)) {
					    if(homeLayout!=null){
					        if(homeLayout.getVisibility() ==View.VISIBLE){
					            homeLayout.setVisibility(View.GONE);
					        }
					    }
					}
					resetSearch();
				}
			}
		});
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed before both searching and recording, so "  news " is searched and stored
				// as "news".
				String text = searchEdit.getText().toString().trim();
				performSearch(text);
				recordSearch(sourceType, text);
			}
		});
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchText = searchEdit.getText().toString().trim();			
					performSearch(searchText);
					recordSearch(sourceType, searchText);
					handled = true;
				}
			// Only the search action is consumed; for any other action false is returned, so the
			// default handling still runs.
			return handled;
			}
		});
	}
	
	/**
	 * True only between a history click and the watcher's next change event.
	 */
	private boolean fromHistory = false;

	//点击按钮和输入法回车通用搜索入口
	private void performSearch(String text) {
		// History is hidden whatever the outcome; the result list is shown only for an accepted
		// query.
		historyLayout.setVisibility(View.GONE);
		if (text.trim().length()==0) {
			searchResultList.setVisibility(View.GONE);
			ToastUtils.showShortToast(this, getString(R.string.search_error3));

		}else if (text.length() >= 50) {
			searchResultList.setVisibility(View.GONE);
			ToastUtils.showShortToast(this, getString(R.string.search_error1));
		} else {
			searchResultList.setVisibility(View.VISIBLE);
			if ("home".equals(sourceType)) {
				searchHome(text);
			}
		}
		//隐藏软键盘
		hideInputMethod();
	}

	//输入框内容变化：选中历史记录时直接搜索，清空时显示历史记录
	private TextWatcher searchWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Each "%" becomes "%25" before the length test, so picking the history entry "5%"
			// reaches performSearch as "5%25".
			String text = s.toString().replaceAll("\\%", "\\%25");
			// Non-empty text leads to a search only when it came from a history click; typing
			// alone never searches.
			if(text.length()>=1){
				if(fromHistory==true){
					performSearch(text);
					fromHistory=false;
				}
			}else {
				// An emptied box reloads the history and hides the results.
				resetSearch();
				historyLayout.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.GONE);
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
	 * The results are shown by SearchActivity; this class's simple name is passed as "comefrom".
	 */
	private void searchHome(String text){
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("type", "news");
		intent.putExtra("key", text);
		intent.putExtra("comefrom", SearchHomeActivity.class.getSimpleName());
		startActivity(intent);
	}
	
	private void resetSearch(){
		// Reads this type's history from the database on every call, so entries saved by
		// recordSearch show up on the next reset.
		histories = (ArrayList<LocalHistory>) dbHelper.getList(sourceType);
		historyAdapter.setData(histories);
		historyAdapter.notifyDataSetChanged();
		historyLayout.setVisibility(View.VISIBLE);
	}

	private void recordSearch(String type, String key){
		// Uses the same limits as performSearch, so a rejected query is never stored.
		if (key.trim().length() == 0 || key.length() >= 50) {
			return;
		}
		// Rows that getData returns for this key are deleted first, so a repeated query leaves a
		// single entry, added again with the current time in milliseconds as its id string.
		for (LocalHistory old : dbHelper.getData(key)) {
			dbHelper.deleteList(old.getId());
		}
		dbHelper.addToTable(new LocalHistory(System.currentTimeMillis() + "", key, type));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
}
