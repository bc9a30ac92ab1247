/*
 * Retrofit contract in which generatedoc form-posts userid and inspid to generate_Doc and parses
 * the reply as Exportmodel.
 */
package com.belroRio.utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Retrofit_apis {

    @FormUrlEncoded()
    @POST("generate_Doc")
    Call<Exportmodel> generatedoc(@Field("userid") String userid, @Field("inspid") String inspid);
}
