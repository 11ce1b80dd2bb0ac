/*
 * Retrofit declaration of one GET to statusapi.php whose body comes back as raw text.
 */
package com.cydarix.anseva311;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RecyclerInterface {
    @GET("statusapi.php")
    Call<String> getString();
}
