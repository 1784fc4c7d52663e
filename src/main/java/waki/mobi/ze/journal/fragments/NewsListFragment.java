/*
 * Shows a list of news items for either one category or one search keyword, fetched in batches in
 * the background, and opens a detail screen when an item is tapped. The arguments bundle picks the
 * mode at attach time. onCreateView starts the first LoadNewsDataTask, and the adapter, which is
 * handed this fragment as its handler, can call loadNextData for the next batch. A swipe runs
 * RefreshTask to put newer items on top. Both tasks share the adapter, the page offset and the
 * loading footer, whose visibility marks a load in progress.
 */
package waki.mobi.ze.journal.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import waki.mobi.ze.journal.NewsDetailActivity;
import waki.mobi.ze.journal.R;
import waki.mobi.ze.journal.adapters.LoadNextListDataHandler;
import waki.mobi.ze.journal.adapters.NewsListAdapter;
import waki.mobi.ze.journal.comm.ApplicationAPI;
import waki.mobi.ze.journal.data.NewsItem;
import waki.mobi.ze.journal.utils.Language;

public class NewsListFragment extends Fragment implements LoadNextListDataHandler, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private Activity activity;
    private LoadNewsDataTask task;
    private NewsListAdapter adapter;
    /**
     * Offset sent with the next load. It grows by the number of items each load returns and
     * becomes -1 once a load returns nothing, which stops further paging.
     */
    private int page = 0;
    /**
     * -1 means no category. With no keyword either, a load fetches nothing and paging ends at
     * once.
     */
    private int categoryId = -1;
    private String searchKeyword = null;
    private ListView listView = null;
    private View loadingFooterView = null;
    private SwipeRefreshLayout swipeLayout;
    private RefreshTask mRefreshTask;

    public static NewsListFragment newInstance(int catID) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", catID);
        fragment.setArguments(args);
        return fragment;
    }

    public static NewsListFragment newInstance(String keyword) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        Bundle args = getArguments();
        this.activity = activity;
        // If both keys were present the keyword would win, so the list would be a search list.
        if (args.containsKey("keyword")) {
            searchKeyword = args.getString("keyword");
        } else if (args.containsKey("categoryId")) {
            categoryId = args.getInt("categoryId");
        }

        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending load or refresh from filling the list after destruction.
        if (task != null) {
            task.cancel();
        }
        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
        }
        // Task callbacks check listView for null, so clearing it makes any late result leave the
        // views alone.
        listView = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.list_content, container, false);
        listView = frameLayout.findViewById(android.R.id.list);
        // Inflated against the list so its layout params fit, and added before setAdapter. Its
        // visibility is the busy flag that loadNextData reads.
        loadingFooterView = inflater.inflate(R.layout.loading_layout, listView, false);
        listView.addFooterView(loadingFooterView);
        // The adapter outlives a recreated view, so items already loaded stay, and the load
        // started below continues from the current page offset.
        if (adapter == null)
            adapter = new NewsListAdapter(activity, 0, new ArrayList<NewsItem>(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        swipeLayout = frameLayout.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        task = new LoadNewsDataTask();
        task.execute(page);
        return frameLayout;
    }

    public ArrayList<NewsItem> getNews() {
        return adapter.getArrayList();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int size = adapter.getCount();
        // Footer views sit after the adapter's items, so a position at or past the count is the
        // loading or empty footer and is ignored.
        if (size == 0 || position >= size) {
            return;
        }
        NewsItem n = adapter.getItem(position);
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("news", n);
        startActivity(intent);
    }

    @Override
    public void loadNextData() {
        // Skipped while a load is running (footer visible), after the last batch (page -1), and
        // for search results, which load only once. When offline, nothing is started either.
        if (loadingFooterView.getVisibility() != View.GONE || page == -1 || searchKeyword != null) {
            return;
        }
        if (ApplicationAPI.isOnline(activity)) {
            task = new LoadNewsDataTask();
            task.execute(page);
        }
    }

    /**
     * Fetches one batch from the given offset and appends it to the adapter. It returns the
     * exception message as the error, or null on success.
     */
    private class LoadNewsDataTask extends AsyncTask<Integer, Void, String> {
        /**
         * Own flag, set by cancel(), so onPostExecute can stop even partway through adding items.
         */
        private boolean isCancelled = false;
        private ArrayList<NewsItem> news;

        @Override
        protected void onPostExecute(String error) {
            if (isCancelled)
                return;
            if (listView != null) {
                // Hidden on error too, which lets a later loadNextData call try again.
                loadingFooterView.setVisibility(View.GONE);
                if (error == null) {
                    // getNewsData gives null, not an empty list, when no item came back
                    if (news == null)
                        page = -1;
                    if (news != null) {
                        if (news.size() == 0)
                            page = -1;
                        else
                            page += news.size();
                        for (NewsItem n : news) {
                            if (isCancelled)
                                return;
                            adapter.add(n);
                        }
                    }
                }
                if (isCancelled)
                    return;
                // No news found: show the empty message (code 17)
                if (adapter.getCount() == 0) {
                    TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.empty_content, null);
                    tv.setText(Language.getString(activity, Language.EMPTY_DATA_LABEL));
                    listView.addFooterView(tv);
                }
            }
            super.onPostExecute(error);
        }

        @Override
        protected void onPreExecute() {
            if (listView != null) {
                loadingFooterView.setVisibility(View.VISIBLE);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... p) {
            try {
                if (searchKeyword != null) {
                    news = ApplicationAPI.getNewsData(searchKeyword, p[0], activity);
                } else if (categoryId != -1) {
                    news = ApplicationAPI.getNewsData(activity, categoryId, p[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // news stays null here, so onPostExecute adds nothing and leaves page unchanged.
                return e.getMessage();
            }
            return null;
        }

        public void cancel() {
            isCancelled = true;
            cancel(true);
        }
    }

    @Override
    public void onRefresh() {
        // Only one refresh runs at a time; a swipe during a running refresh starts nothing new.
        if (mRefreshTask == null || mRefreshTask.getStatus() == AsyncTask.Status.FINISHED) {
            mRefreshTask = new RefreshTask();
            mRefreshTask.execute();
        }
    }

    /**
     * Fetches the items newer than the list's first item for the current category and places them
     * at the top.
     */
    private class RefreshTask extends AsyncTask<Void, Void, String> {
        private ArrayList<NewsItem> news;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeLayout.setRefreshing(true);
        }
        @Override
        protected void onPostExecute(String err) {
            if (news != null && news.size() > 0) {
                for (NewsItem n : news) {
                    if (isCancelled())
                        return;
                    // Each item goes to position 0, so a batch [a, b] ends up as b then a, above
                    // the old items.
                    adapter.insert(n, 0);
                }
            }

            super.onPostExecute(err);
            swipeLayout.setRefreshing(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The first adapter item is taken as the newest one shown, and its id is the point
                // from which newer items are requested.
                news = ApplicationAPI.getNewNewsData(activity, adapter.getItem(0).getId(), categoryId);
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
            return null;
        }
    }
}
