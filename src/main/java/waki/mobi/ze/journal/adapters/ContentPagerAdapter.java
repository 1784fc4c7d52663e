/*
 * Gives the view pager one page per category, each page a NewsListFragment for that category's id,
 * in the list's order.
 */
package waki.mobi.ze.journal.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import waki.mobi.ze.journal.data.CategoryItem;
import waki.mobi.ze.journal.fragments.NewsListFragment;

/**
 * One news list a page, in the order of the categories given.
 */
public class ContentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is held by reference, so the page count follows its current size.
     */
    private ArrayList<CategoryItem> categories;

    public ContentPagerAdapter(FragmentManager fm, ArrayList<CategoryItem> categories) {
        // Only the page on screen is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built per call; the state adapter saves and restores pages that move
        // out of range.
        return NewsListFragment.newInstance(categories.get(position).getId());
    }

    @Override
    public int getCount() {
        return categories.size();
    }
}
