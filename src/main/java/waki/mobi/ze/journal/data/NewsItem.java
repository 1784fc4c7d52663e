/*
 * Carries one news article between Android components as a Parcelable. It has two constructors:
 * one fills only the list-view fields (category, date string, timestamp, thumbnail), and the other
 * fills only the detail fields (detail date, detail image, author, editor, content, video, rss
 * source). Any field a constructor skips stays null, or 0 for timestamp. writeToParcel and the
 * private Parcel constructor must keep the same field order. The URL helpers build image and web
 * addresses from the article id.
 */
package waki.mobi.ze.journal.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import waki.mobi.ze.journal.comm.APIHostUrl;
import waki.mobi.ze.journal.utils.Language;

public class NewsItem implements Parcelable {
	private long id, timestamp;
	private String title, category, dateTimeString, imageUrl, imageDetailUrl, dateTimeDetail, author, editor ,content, videoUrl;
	private String rssAuthor, rssLink, rssName;

    /**
     * Android uses this to rebuild items from a Parcel through the private constructor, and to
     * size arrays of items.
     */
    public static final Parcelable.Creator<NewsItem> CREATOR
    = new Parcelable.Creator<NewsItem>() {
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };


	/**
	 * Reads values in exactly the order writeToParcel writes them: one long, four strings, one
	 * long, then eight strings. Adding or moving a field means changing both methods, or later
	 * values would land in the wrong fields.
	 */
	private NewsItem(Parcel in) {
		this.id = in.readLong();
		this.title = in.readString();
		this.category = in.readString();
		this.dateTimeString = in.readString();
		this.dateTimeDetail = in.readString();
		this.timestamp = in.readLong();
		this.imageUrl = in.readString();
		this.imageDetailUrl = in.readString();
		this.author = in.readString();
		this.editor = in.readString();
		this.content = in.readString();
		this.videoUrl = in.readString();

        this.rssAuthor = in.readString();
        this.rssLink = in.readString();
        this.rssName = in.readString();
	}

	/**
	 * Used for list entries; detail, content and rss fields stay null.
	 */
	public NewsItem(long id, String title, String category, String dateTimeString, long timestamp, String imageUrl) {
		this.id = id;
		this.title = title;
		this.category = category;
		this.dateTimeString = dateTimeString;
		this.timestamp = timestamp;
		this.imageUrl = imageUrl;
	}

	/**
	 * Used for the detail view; category, dateTimeString and imageUrl stay null and timestamp
	 * stays 0.
	 */
	public NewsItem(long id, String title,
			String dateTimeDetail, String imageDetailUrl,
			String author, String editor, String content, String videoUrl,
			String rssAuthor, String rssLink, String rssName) {
		this.id = id;
		this.title = title;
		this.dateTimeDetail = dateTimeDetail;
		this.imageDetailUrl = imageDetailUrl;
		this.author = author;
		this.editor = editor;
		this.content = content;
		this.videoUrl = videoUrl;
                this.rssAuthor = rssAuthor;
                this.rssLink = rssLink;
                this.rssName = rssName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getDateTimeString() {
		return dateTimeString;
	}

	public String getDateTimeDetail() {
		return dateTimeDetail;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getImageUrl() {
		return imageUrl;
	}

    public String getRssAuthor() {
        return rssAuthor;
    }

    public String getRssLink() {
        return rssLink;
    }

    public String getRssName() {
        return rssName;
    }

    /**
     * Picks the first non-empty value from rssName, then rssAuthor, then the link. For example,
     * name "" and author "X" returns "X". length() is called on each value, so the rss fields must
     * not be null here.
     */
    public String getRealSource() {
        if (getRssName().length() > 0) return getRssName();
        if (getRssAuthor().length() > 0) return getRssAuthor();
        return getRealSourceUrl();
    }

    public String getRealSourceUrl() {
        return (getRssLink().length() > 0) ? getRssLink() : "";
    }

	public String getImageUrl(Context context, int width, int height) {
		// Appends the query parameters to the server base from APIHostUrl. For example, id 42 at
		// 300 by 200 adds "m=image_handler&id=42&width=300&height=200".
		return APIHostUrl.getServerUrl(context)+"m=image_handler&id="+id+"&width="+width+"&height="+height;
	}

	public String getImageDetailUrl() {
		return imageDetailUrl;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the item holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(category);
		dest.writeString(dateTimeString);
		dest.writeString(dateTimeDetail);
		dest.writeLong(timestamp);
		dest.writeString(imageUrl);
		dest.writeString(imageDetailUrl);
		dest.writeString(author);
		dest.writeString(editor);
		dest.writeString(content);
		dest.writeString(videoUrl);

        dest.writeString(rssAuthor);
        dest.writeString(rssLink);
        dest.writeString(rssName);
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getWebUrl(Context context) {
		// Maps the stored language name to a path prefix: "English" gives the en path, "Indonesia"
		// gives the id path, and any other value gives the path with no language segment.
		String url = "";
		String language = Language.getLanguage(context);
		if (language.equals("English")) {
			url = "http://news-site.example/en/index.php/news/show_detail/"+getId();
		} else if (language.equals("Indonesia")) {
			url = "http://news-site.example/id/index.php/news/show_detail/"+getId();
			
		} else {
			url = "http://news-site.example/index.php/news/show_detail/"+getId();
		}
		return url;
	}
	
	public String getWebUrl(String lang) {
		String url = "";
		// Does the same as the Context version but takes a short code, so "fr" with id 7 falls to
		// the default path ending in show_detail/7. A switch on a null String throws
		// NullPointerException.
		switch (lang) {
		case "en":
			url = "http://news-site.example/en/index.php/news/show_detail/"+getId();
			break;
		case "id":
			url = "http://news-site.example/id/index.php/news/show_detail/"+getId();			
			break;
		default:
			url = "http://news-site.example/index.php/news/show_detail/"+getId();
			break;
		}
		return url;
	}


}
