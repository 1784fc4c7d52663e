/*
 * Keeps one shared, process-wide list of CategoryItem objects. Callers fill it through add and
 * empty it through clear, and getCategories hands out the same list instance to everyone.
 */
package waki.mobi.ze.journal.data;

import android.content.Context;

import java.util.ArrayList;

import waki.mobi.ze.journal.comm.ApplicationAPI;

public class NewsCategories {
	private ArrayList<CategoryItem> categories;

	private static  NewsCategories newsCategoriesInstance;

	private NewsCategories() {
		categories = new ArrayList<CategoryItem>();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static NewsCategories getInstance() {
		if (newsCategoriesInstance == null)
			newsCategoriesInstance = new NewsCategories();
		return newsCategoriesInstance;
	}

	public void add(CategoryItem item) {
		categories.add(item);
	}

	public void clear() {
		categories.clear();
	}

	public ArrayList<CategoryItem> getCategories(Context context) {
		if (categories == null) {
			ApplicationAPI.getNewsCategories(context, true);
			categories = NewsCategories.getInstance().getCategories(context);
		}
		// Returns the internal list itself rather than a copy, so a caller's changes alter the
		// shared state.
		return categories;
	}

}
