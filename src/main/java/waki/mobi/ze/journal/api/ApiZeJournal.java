/*
 * Retrofit declarations for three POST calls: a contact message sent entirely as query parameters
 * and parsed into ResponseModel, and two subscriber saves that put the email, and optionally the
 * language, into the path and return the raw body as a String.
 */
package waki.mobi.ze.journal.api;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiZeJournal {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/api-v4/index.php?c=contact&m=send_mail")
    Call<ResponseModel> sendContact(@Query("name") String name,
                                    @Query("email") String email,
                                    @Query("subject") String subject,
                                    @Query("message") String message,
                                    @Query("lang") String lang);

    @POST("/index.php/news/save_subscriber/{email}")
    Call<String> sendSubscriptions(@Path("email") String email);

    @POST("/{lang}/index.php/news/save_subscriber/{email}")
    Call<String> sendSubscriptions(@Path("lang") String lang, @Path("email") String email);
}
