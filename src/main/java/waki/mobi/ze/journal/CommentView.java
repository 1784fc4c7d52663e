/*
 * Provides the row view for one comment: the constructor inflates the comment_item layout into
 * this LinearLayout and keeps its author text, content text and image children, which callers fill
 * through the setters and the image getter.
 */
package waki.mobi.ze.journal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommentView extends LinearLayout {
    private TextView textBy;
    private TextView textContent;
    private ImageView image;

    public CommentView(Context context) {
        super(context);
        // Inflating with this as the root makes the layout's views children of this view, so the
        // lookups below find them here; the setters depend on this having run.
        View.inflate(context, R.layout.comment_item, this);
        textBy = findViewById(R.id.by);
        textContent = findViewById(R.id.content);
        image = findViewById(R.id.imageView1);
    }

    public void setTextBy(String text) {
        textBy.setText(text);
    }

    public void setTextContent(String text) {
        textContent.setText(text);
    }

    /**
     * Returns the inflated image child itself, so callers can load or change the picture in place.
     */
    public ImageView getImageView() {
        return  image;
    }
}
