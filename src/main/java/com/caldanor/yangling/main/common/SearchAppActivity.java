/*
 * Displays search results passed in by the caller. It reads a SearchResult serialized under
 * "homeResult", shows its count in a formatted string and lists its value through
 * SearchChildAdapter. The back button just finishes the screen.
 */
package com.caldanor.yangling.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.main.common.adapter.SearchChildAdapter;
import com.caldanor.yangling.main.common.bean.SearchResult;

public class SearchAppActivity extends BaseActivity {

	ListView resultList;
	SearchChildAdapter adapter;
	SearchResult searchResult;
	TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_app);
		resultList = (ListView) findViewById(R.id.search_app_lv);
		findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		countView = (TextView) findViewById(R.id.search_count);

		TextView titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText(getString(R.string.search_app_title));

		Intent intent = getIntent();
		// With no intent or no "homeResult" extra, the count text keeps its layout value and the
		// list gets no adapter.
		if (intent != null) {
			searchResult = (SearchResult) intent
					.getSerializableExtra("homeResult");
			if (searchResult != null) {
			// The count is inserted into the search_app_result_count format string.
			countView.setText(getString(R.string.search_app_result_count,
					searchResult.getCount()));

				adapter = new SearchChildAdapter(this, searchResult.getValue());
				resultList.setAdapter(adapter);
			}

		}

	}
}
