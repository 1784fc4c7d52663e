/*
 * Caches downloaded news images as files in the app's external files directory, naming each file
 * after the URL path from its first four-character segment starting with "20". getImageFile
 * returns a decoded bitmap when that file exists. Otherwise it starts a background download and
 * returns null; the downloader writes the bytes and broadcasts IMAGE_DOWNLOADED_INTENT_ACTION with
 * the URL so that screens can reload. One shared instance keeps the Context given on first use.
 */
package waki.mobi.ze.journal.comm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCacheManager {

    /**
     * Created on the first getInstance call; later calls ignore their Context argument.
     */
    private static ImageCacheManager manager;
    public static final String IMAGE_DOWNLOADED_INTENT_ACTION = "waki.mobi.ze.journal.IMAGE_DOWNLOADED_ACTION";
    public static final String IMAGE_DOWNLOADED_URL_EXTRA = "IMAGEURL";
    private Context context;

    public static ImageCacheManager getInstance(Context context) {
        if (manager == null) {
            manager = new ImageCacheManager(context);
        }
        return manager;
    }

    private ImageCacheManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * True only for the MEDIA_MOUNTED state; the other methods here do not call it and check
     * getExternalFilesDir for null instead.
     */
    public boolean isStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Deletes every entry in the directory; File.delete fails without an exception on a non-empty
     * subdirectory, so only files and empty folders are removed.
     */
    public void clearCacheFiles() {
        File directory = this.context.getExternalFilesDir(null);
        if (directory != null) {
            String[] list = directory.list();
            if (list != null) {
                for (String file : list) {
                    new File(directory, file).delete();
                }
            }
        }
    }

    /**
     * Returns true only when bytes are written. An existing file of the same length counts as
     * complete and is kept, and one of a different length is replaced; length is the only check.
     */
    private boolean saveImageFile(String fileName, byte[] data) throws IOException {
        File directory = this.context.getExternalFilesDir(null);
        File file = new File(directory, fileName);

        if (file.exists()) {
            if (file.length() != data.length) {
                file.delete();
                // file is corrupted, save a new file
            } else {
                // valid file, skipping
                return false;
            }
        }
        // The false flag overwrites the file instead of appending to it.
        try (FileOutputStream output = new FileOutputStream(file, false)) {
            output.write(data);
        }

        return true;
    }

    /**
     * Does not block on a miss: each call starts a new thread, so repeated calls for the same
     * missing URL can start several downloads, and saveImageFile then skips writes whose file
     * already has the same length.
     */
    public Bitmap getImageFile(String url) throws IOException {
        File directory = this.context.getExternalFilesDir(null);

        if (directory != null) {
            String fileName = generateImageFileName(url);
            Log.i("test", "robin image " + url);
            File file = new File(directory, fileName);
            if (file.exists()) {
                // decodeFile returns null if the file cannot be decoded.
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                new Thread(new ImageDownloader(url)).start();
            }
        }
        return null;
    }

    public boolean isImageExist(String url) {
        File directory = this.context.getExternalFilesDir(null);
        if (directory != null) {
            String fileName = generateImageFileName(url);
            File file = new File(directory, fileName);
            return file.exists();
        }
        return false;
    }

    public static String generateImageFileName(String url) {
        //get only filename
        String[] splits = url.split("/");
        boolean save = false;
        StringBuilder builder = new StringBuilder();
        for (String string : splits) {
            if (save) {
                builder.append('-');
                builder.append(string);
            } else if (string.startsWith("20") && string.length() == "2012".length()) {
                save = true;
                builder.append(string);
            }
        }
        return builder.toString();
    }

    private class ImageDownloader implements Runnable {

        private String url;

        public ImageDownloader(String url) {
            super();
            this.url = url;
        }

        @Override
        public void run() {
            try {
                byte[] data = ApplicationAPI.getImage(this.url, context);
                // Null or empty data skips both saving and broadcasting.
                if (data != null && data.length > 0) {
                    if (saveImageFile(generateImageFileName(this.url), data)) {

                        //send broadcast to notify images have downloaded
                        Intent intent = new Intent(IMAGE_DOWNLOADED_INTENT_ACTION);
                        // The broadcast goes out only when a new file was written, not when a file
                        // of the same length already existed; receivers read the URL from
                        // IMAGE_DOWNLOADED_URL_EXTRA.
                        intent.putExtra(IMAGE_DOWNLOADED_URL_EXTRA, this.url);
                        context.sendBroadcast(intent);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
