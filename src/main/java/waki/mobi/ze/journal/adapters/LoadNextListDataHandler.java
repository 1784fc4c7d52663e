/*
 * Callback the list adapter calls when its last row is bound, to fetch more rows.
 */
package waki.mobi.ze.journal.adapters;

public interface LoadNextListDataHandler {
	void loadNextData();
}
