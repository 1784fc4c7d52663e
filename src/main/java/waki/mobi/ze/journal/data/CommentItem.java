/*
 * Holds one comment's author name, date-time text, body, "via" value, user id and photo, all set
 * once by the constructor; the class has no setters, so the getters only read back those values.
 */
package waki.mobi.ze.journal.data;

public class CommentItem {
    private String by, dateTimeString, content, commentVia, userID, photo;

	public String getUserID() {
		return userID;
	}

	public String getPhoto() {
		return photo;
	}
	
	public CommentItem(String by, String dateTimeString, String content, String commentVia, String userId, String photo) {
		this.by = by;
		this.dateTimeString = dateTimeString;
		this.content = content;
		this.commentVia = commentVia;
        this.userID = userId;
        this.photo	= photo;
	}

	public String getBy() {
		return by;
	}

	public String getDateTimeString() {
		return dateTimeString;
	}

	public String getContent() {
		return content;
	}
	
	@Override
	public String toString() {
		// Builds "by (dateTimeString): content", so "A", "10:00" and "hi" give "A (10:00): hi"; a
		// null field prints as "null".
		return by+" ("+dateTimeString+"): "+content; 
	}

	public String getCommentVia() {
		return commentVia;
	}
}
