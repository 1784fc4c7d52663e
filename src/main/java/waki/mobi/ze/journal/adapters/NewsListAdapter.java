/*
 * Binds NewsItem objects to rows of a list and asks for the next page when the last row is shown.
 * getView reuses row views through a Holder stored as the view's tag and fills the three text
 * views. It then loads each item's image with Glide into a square of 60 density-independent
 * pixels, converted to pixels once in the constructor. The list given to the constructor is passed
 * to the ArrayAdapter superclass and also kept here, and getItemPosition and getArrayList read
 * that kept reference.
 */
package waki.mobi.ze.journal.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import waki.mobi.ze.journal.R;
import waki.mobi.ze.journal.data.NewsItem;

public class NewsListAdapter extends ArrayAdapter<NewsItem> {

    /**
     * May be null; then binding the last row requests nothing.
     */
    private LoadNextListDataHandler mLoadHandler;
    private ArrayList<NewsItem> arrayList;
    private Context context;
    /**
     * Image edge in pixels: 60 times the display density, truncated to int, so a density of 2.0
     * gives 120 and 1.5 gives 90.
     */
    private int px;

    public NewsListAdapter(Context context, int textViewResourceId, ArrayList<NewsItem> objects, LoadNextListDataHandler loadHandler) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.arrayList = objects;
        this.mLoadHandler = loadHandler;
        this.px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources()
                .getDisplayMetrics());

    }

    /**
     * Linear search that returns the index of the first item whose image URL equals the given
     * string, or -1 when none matches.
     */
    public int getItemPosition(String imageUrl) {
        int i = 0;
        for (NewsItem item : this.arrayList) {
            if (item.getImageUrl().equals(imageUrl)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        NewsItem item = getItem(position);
        // A new row is inflated only when the list offers no recycled view; a recycled view brings
        // its Holder in the tag, which spares repeated findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.news_item_layout, null);
            holder = new Holder();
            holder.imageIcon = convertView.findViewById(R.id.imageViewIcon);
            holder.textTitle = convertView.findViewById(R.id.textViewTitle);
            holder.textCategory = convertView.findViewById(R.id.textViewCategory);
            holder.textDateTimeString = convertView.findViewById(R.id.textViewTimestamp);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textTitle.setText(item.getTitle());
        holder.textCategory.setText(item.getCategory());
        holder.textDateTimeString.setText(item.getDateTimeString());
        RequestManager manager = Glide.with(this.context);
        // The item builds its image URL for a px by px size, and Glide decodes the result as a
        // bitmap into the row's icon view.
        manager.load(item.getImageUrl(this.context, this.px, this.px)).asBitmap().into(holder.imageIcon);

        //load more if last list item
        if (position == getCount() - 1 && mLoadHandler != null) {
            // This runs on every bind of the final position, so scrolling back to the last row
            // calls loadNextData again and the handler sees repeated calls.
            mLoadHandler.loadNextData();
        }
        return convertView;
    }

    /**
     * Caches the four child views of one inflated row so that rebinding only sets values.
     */
    private class Holder {
        /**
         * ImageView 'imageIcon' displays the icon for this news item
         */
        private ImageView imageIcon;

        /**
         * TextView 'textTitle' displays the title for this news item
         */
        private TextView textTitle;

        /**
         * TextView 'textCategory' displays the category for this news item
         */
        private TextView textCategory;

        /**
         * TextView 'textDateTimeString' displays the timestamp for this news item
         */

        private TextView textDateTimeString;

    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<NewsItem> getArrayList() {
        return this.arrayList;
    }

}
