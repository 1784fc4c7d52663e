/*
 * Shows news search results for the query carried in an intent under SearchManager.QUERY. onCreate
 * sets the labels and adds a NewsListFragment built from the launching intent's query. onNewIntent
 * stores any later intent in a field. onResumeFragments reads that stored intent, refreshes the
 * keyword label and replaces the fragment, so every resume shows the list for the latest query.
 * The search button asks the framework for a new search.
 */
package waki.mobi.ze.journal;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import waki.mobi.ze.journal.fragments.NewsListFragment;
import waki.mobi.ze.journal.utils.Language;

public class SearchActivity extends FragmentActivity implements OnClickListener{
	/**
	 * This holds the latest intent received. It starts as getIntent() and is overwritten by
	 * onNewIntent, and onResumeFragments reads it.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		
		intent = getIntent();
		// The query is null when the intent has no such extra, and String.valueOf then yields the
		// text "null". htmlEncode escapes the query, so a query like a<b displays literally after
		// fromHtml instead of being parsed as a tag.
		String query = intent.getStringExtra(SearchManager.QUERY);

		((TextView) findViewById(R.id.tvFooter)).setText(Language.getString(this, Language.FOOTER_ABOUT_LABEL));
		((TextView) findViewById(R.id.tvTitle)).setText(Language.getString(this, Language.SEARCH_RESULT));
		((TextView) findViewById(R.id.textSearchKeyword)).setText(Html.fromHtml(Language.getString(this, Language.SEARCH_KEYWORD) + " " + TextUtils.htmlEncode(String.valueOf(query))));

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.mainFragment, NewsListFragment.newInstance(query));
		ft.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The intent is stored because getIntent() keeps returning the launching intent; without
		// this field, onResumeFragments would redisplay the old query.
		this.intent = intent;
		super.onNewIntent(intent);
	}	
	
	@Override
	protected void onResumeFragments() {
		// This also runs right after onCreate, so the fragment added there is replaced by a fresh
		// one for the same query. Any exception in this block is caught and ignored, which leaves
		// the earlier label and list on screen.
		try {
			String query = intent.getStringExtra(SearchManager.QUERY);
			((TextView) findViewById(R.id.textSearchKeyword)).setText(Html.fromHtml(Language.getString(this, Language.SEARCH_KEYWORD) + " " + TextUtils.htmlEncode(String.valueOf(query))));
			
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.mainFragment, NewsListFragment.newInstance(query));
			ft.commit();
		} catch(Exception ex) {
		}
		
		super.onResumeFragments();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSearch:
                // This triggers the framework's search request, which is the path by which a new
                // query can reach this activity.
                onSearchRequested();
                break;

        }
    }
}
