package waki.mobi.ze.journal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The app's scroll view, named by ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
