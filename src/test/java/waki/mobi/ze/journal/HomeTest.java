package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import waki.mobi.ze.journal.data.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    static NewsListActivity startHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(NewsListActivity.class, waitForStart(splash, NewsListActivity.class)).setup().get();
    }

    /** The titles of the news list on screen, once it holds at least that many. */
    static List<String> titles(NewsListActivity home, int atLeast) throws Exception {
        waitFor(() -> {
            ListView list = home.findViewById(android.R.id.list);
            return list != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= atLeast;
        });
        ListView list = home.findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((NewsItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void homeShowsTheServersCategoriesAndNewsThenTheCacheOffline() throws Exception {
        server();
        saveLanguage("English");
        NewsListActivity home = startHome();

        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        GridView grid = home.findViewById(R.id.gvMenu);
        assertEquals("[Highlights, Politics, Economy, Sport]", List.of(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1),
                grid.getAdapter().getItem(2), grid.getAdapter().getItem(3)).toString());
        List<String> online = titles(home, 5);
        assertEquals(List.of("Parliament passes the budget", "Harbour trade grows again", "City club wins the cup",
                "New mayor takes office", "Rice prices fall"), online.subList(0, 5));
        online = titles(home, 7);

        setOffline();
        NewsListActivity offline = startHome();
        assertEquals(4, ((ViewPager) offline.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(online, titles(offline, 7));
    }
}
