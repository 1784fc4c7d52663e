/*
 * Static helpers used across the screens: rendering HTML text on any API level, checking an email
 * address with a toast on failure, and hiding the soft keyboard.
 */
package waki.mobi.ze.journal.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Util {

    public static Spanned fromHtml(String html) {
        // On N and later the two-argument form is used, with legacy mode, which renders like the
        // older one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * An invalid address shows "Invalid email format" (string 31) and returns false.
     */
    public static boolean isValidEmail(Context context, String email) {
        // A null or empty address fails before the pattern is tried.
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        }
        Toast.makeText(context, Language.getString(context, Language.INVALID_EMAIL_FORMAT), Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, a new view stands in, so view is never null below.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
