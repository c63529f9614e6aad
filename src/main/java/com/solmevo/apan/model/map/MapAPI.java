/*
 * Retrofit interface whose getDirection makes a GET to a path relative to the client's base URL,
 * adding units, origin, destination and mode as query parameters.
 */
package com.solmevo.apan.model.map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MapAPI {
    @GET("api/directions/json?key=YOUR_API_KEY")
    Call<Object> getDirection(@Query("units") String units, @Query("origin") String origin, @Query("destination") String destination,
                              @Query("mode") String mode);
}
