/*
 * Runs a Retrofit call asynchronously behind a progress dialog and reports the outcome through a
 * two-method listener. The dialog is created once per HttpRequest with a localized wait message,
 * shown before enqueue and dismissed in both callbacks. A successful response gives the listener
 * its body, while an offline device, a non-2xx status, a transport failure or an exception thrown
 * while starting the call all end in requestFailed.
 */
package waki.mobi.ze.journal.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import waki.mobi.ze.journal.comm.ApplicationAPI;
import waki.mobi.ze.journal.utils.Language;

public class HttpRequest {

    ProgressDialog pd;
    Context context;

    public HttpRequest(Context c) {
        this.context = c;
        pd = new ProgressDialog(c);
        // string id 29 is the loading message
        pd.setMessage(Language.getString(c, Language.PLEASE_WAIT));
    }

    /**
     * pd.show runs before enqueue on the calling thread, so callers must be on a thread that can
     * show dialogs; Retrofit on Android delivers both callbacks on the main thread.
     */
    public <T> void doRequestAPI(Call<T> call, final HttpResponse<T> listener) {
        try {
            if (ApplicationAPI.isOnline(context)) {
                pd.show();
                call.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, Response<T> response) {
                        pd.dismiss();
                        // isSuccessful covers status codes 200 to 299, and the body is passed on
                        // as is, even when it is null.
                        if (response.isSuccessful()) {
                            listener.requestSucceeded(response.body());
                        } else {
                            // Only the status code is logged, not the error body.
                            FirebaseCrashlytics.getInstance().log("doRequestAPI: " + response.code());
                            listener.requestFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<T> call, Throwable t) {
                        pd.dismiss();
                        FirebaseCrashlytics.getInstance().recordException(t);
                        t.printStackTrace();
                        listener.requestFailed();
                    }
                });

            } else {
                Log.d("REQUEST", "NO CONNECTION");
                // When offline, the call fails at once without showing the dialog or sending
                // anything.
                listener.requestFailed();
            }
        } catch (Exception e) {
            // Catches anything thrown while checking connectivity, showing the dialog or enqueuing
            // the call.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            listener.requestFailed();
        }
    }

    /**
     * Receives the body on success and requestFailed on every failure path above.
     */
    public interface HttpResponse<T> {
        void requestSucceeded(T response);

        void requestFailed();
    }
}
