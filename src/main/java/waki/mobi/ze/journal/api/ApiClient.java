/*
 * Creates one Retrofit service on first use and returns that same instance on every later call.
 * The service uses an OkHttp client, Gson conversion and a fixed base URL, and its interface
 * declares no endpoints.
 */
package waki.mobi.ze.journal.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Ends with a slash, as Retrofit requires of a base URL that has a path.
     */
    private static final String server = "http://203.0.113.1:3000/api/";

    private static SMApiInterface sSMService;

    public static SMApiInterface getSMApiClient() {

        if (sSMService == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(server)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callFactory(httpClient.build())
                    .build();

            sSMService = retrofit.create(SMApiInterface.class);
        }

        return sSMService;
    }

    public interface SMApiInterface {

    }
}
