/*
 * Retrofit interface for the app's server endpoints; signup() builds it from ApiClient's Retrofit
 * instance to call register. FormUrlEncoded methods send each Field as a form key, GET methods put
 * their argument in the path, and the puzzle methods post a string map as a JSON body. Most
 * replies come back as a raw JsonObject for the caller to read.
 */
package com.melletec.marathi.api;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    @FormUrlEncoded
    @POST("Appuser/auth")
    Call<JsonObject> auth(@Field("username") String username, @Field("password") String password, @Field("fcmToken") String fcmToken);

    /**
     * SignupActivity reads result from this reply and, when result is not 1, error.
     */
    @FormUrlEncoded
    @POST("Appuser/register")
    Call<JsonObject> register(@Field("username") String username, @Field("password") String password,
                              @Field("playerName") String playerName, @Field("fcmToken") String fcmToken);

    /**
     * Form keys go out exactly as written, so userid here and userId in updateFCMToken must each
     * match what their endpoint expects.
     */
    @FormUrlEncoded
    @POST("Appuser/updateProfile")
    Call<JsonObject> updateProfile(@Field("userid") String userId, @Field("password") String password,
                                   @Field("playerName") String playerName);

    /**
     * The id is sent as a long form value; the token goes under the key given in the annotation.
     */
    @FormUrlEncoded
    @POST("Appuser/updateFCMToken")
    Call<JsonObject> updateFCMToken(@Field("userId") long userId, @Field("fcmToke") String fcmToken);

    /**
     * userId is placed into the URL path, and the reply is mapped onto RewardData.
     */
    @GET("Appuser/dailyReward/{userId}")
    Call<RewardData> dailyReward(@Path("userId") long userId);

    /**
     * The reply body is read as a single integer.
     */
    @GET("AppVersion/android")
    Call<Integer> appVersion();

    @FormUrlEncoded
    @POST("Timer/checktime")
    Call<JsonObject> checkTime(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("NextKode")
    Call<JsonObject> fetchNext(@Field("userid") String userid);

    /**
     * The seven puzzle methods differ only in path; the header fixes the content type and the map
     * is serialized as the request body.
     */
    @Headers("Content-type: application/json")
    @POST("NextPuzzle/size3")
    Call<JsonObject> nextSize3Puzzle(@Body HashMap<String, String> param);

    @Headers("Content-type: application/json")
    @POST("NextPuzzle/size4")
    Call<JsonObject> nextSize4Puzzle(@Body HashMap<String, String> param);

    @Headers("Content-type: application/json")
    @POST("NextPuzzle/size5")
    Call<JsonObject> nextSize5Puzzle(@Body HashMap<String, String> param);

    @Headers("Content-type: application/json")
    @POST("NextPuzzle/size6")
    Call<JsonObject> nextSize6Puzzle(@Body HashMap<String, String> param);

    @Headers("Content-type: application/json")
    @POST("NextPuzzle/size7")
    Call<JsonObject> nextSize7Puzzle(@Body HashMap<String, String> param);

    @Headers("Content-type: application/json")
    @POST("NextPuzzle/size8")
    Call<JsonObject> nextSize8Puzzle(@Body HashMap<String, String> param);

    @Headers("Content-type: application/json")
    @POST("NextPuzzle/size9")
    Call<JsonObject> nextSize9Puzzle(@Body HashMap<String, String> param);
}
