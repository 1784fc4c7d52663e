/*
 * Declares scroll-change callbacks, giving new and old x and y, overloaded for two
 * ObservableScrollView types.
 */
package waki.mobi.ze.journal;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView,
			int x, int y, int oldx, int oldy);

	void onScrollChanged(com.bvapp.arcmenulibrary.widget.ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy);

}
