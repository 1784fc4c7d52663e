/*
 * Inherits all of SearchActivity's behaviour unchanged, as a separately named activity class.
 */
package waki.mobi.ze.journal;

public class SearchIndonesiaActivity extends SearchActivity {

}
