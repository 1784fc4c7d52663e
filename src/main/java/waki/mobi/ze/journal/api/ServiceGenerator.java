package waki.mobi.ze.journal.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import waki.mobi.ze.journal.ZEJournal;

/**
 * Retrofit services on the news server. The paths in ApiZeJournal are absolute, so they start at
 * the server root. Plain text replies (Call<String>) go through the scalars converter, JSON ones
 * through Gson. Callbacks run on the main thread, since they update the screens.
 */
public class ServiceGenerator {

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ZEJournal.SERVER_URL + "/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
