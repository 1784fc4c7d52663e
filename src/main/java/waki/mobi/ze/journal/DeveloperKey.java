/*
 * Holds one public string constant, DEVELOPER_KEY, that other code can read.
 */
package waki.mobi.ze.journal;

public class DeveloperKey {
	public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
