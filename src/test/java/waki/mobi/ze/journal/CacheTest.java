/*
 * Exercises the local storage layer under Robolectric. It checks that Category's insert skips a
 * row whose chosen unique columns already match, and that an unhandled language falls back to the
 * French texts and code. It also checks that the image cache fetches a missing image in the
 * background, broadcasts the finished url, stores the file under the external files directory and
 * can be cleared.
 */
package waki.mobi.ze.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import waki.mobi.ze.journal.comm.ImageCacheManager;
import waki.mobi.ze.journal.database.Category;
import waki.mobi.ze.journal.utils.Language;

/** The SQLite cache, the image cache and the language rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest extends AppTestSupport {

    @Test
    public void insertSkipsARowWithTheSameUniqueValues() {
        Category category = new Category(context());
        category.openDB();
        for (String name : new String[]{"Reader's letters", "Reader's letters", "Sport"}) {
            ContentValues values = new ContentValues();
            values.put("id", 9);
            values.put("categ", name);
            // Naming "id" and "categ" as the unique columns makes the second "Reader's letters"
            // row match the first on both, so it is skipped; "Sport" differs in categ and is kept,
            // so three inserts leave two rows.
            category.insert(values, "id", "categ");
        }
        assertEquals(2, category.fetchAll().getCount());
        // a restriction filters, an order sorts
        assertEquals(1, category.fetch(new String[]{"categ"}, "categ='Sport'").getCount());
        // This fetch takes the field list, the restriction and the order column; ordering does not
        // change the count.
        assertEquals(1, category.fetch(category.getFields(), "categ='Sport'", "id").getCount());
        category.closeDB();
    }

    @Test
    public void anUnknownLanguageGivesTheFrenchTextsAndCode() {
        // "Deutsch" is not a handled language, so both the text lookup and the code lookup fall to
        // the French defaults.
        saveLanguage("Deutsch");
        assertEquals("À la une", Language.getString(context(), Language.MAIN_CATEGORY));
        assertEquals("fr", Language.getCode(context()));
    }

    @Test
    public void imagesAreDownloadedOnceCachedAsFilesAndCleared() throws Exception {
        server();
        String url = "http://news-portal.example/en/images/2025/12/101.png";
        // A one-element array lets the anonymous receiver store the intent, since a captured local
        // must stay effectively final.
        Intent[] downloaded = new Intent[1];
        context().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                downloaded[0] = intent;
            }
        }, new IntentFilter(ImageCacheManager.IMAGE_DOWNLOADED_INTENT_ACTION));

        ImageCacheManager cache = ImageCacheManager.getInstance(context());
        // The first lookup of an uncached url returns null and starts the download; the broadcast
        // waited for below marks its end.
        assertNull(cache.getImageFile(url));
        waitFor(() -> downloaded[0] != null);
        assertEquals(url, downloaded[0].getStringExtra(ImageCacheManager.IMAGE_DOWNLOADED_URL_EXTRA));
        // The cached file name is the url's last three path segments joined with hyphens.
        assertTrue(new File(context().getExternalFilesDir(null), "2025-12-101.png").exists());
        assertNotNull(cache.getImageFile(url));

        // Clearing deletes the cached files, so the same url is reported absent afterwards.
        cache.clearCacheFiles();
        assertFalse(cache.isImageExist(url));
    }
}
