/*
 * Builds a Retrofit client with a Gson converter for the current baseUrl and delivers every
 * callback through the main looper.
 */
package com.melletec.marathi.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that every ApiService call goes through.
 */
public class ApiClient {

    /**
     * The game server's address; the system property "marathi.server" overrides it, and tests
     * point it at the server they start.
     */
    public static String baseUrl = System.getProperty("marathi.server", "http://localhost:8080/");

    /**
     * baseUrl is read on each call, so a change to it, such as a test's, reaches every client
     * built afterwards, while clients already built keep the old address.
     */
    public static Retrofit getRetrofit() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on a phone.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main looper means callbacks run only when that looper
                        // runs, so tests must idle it before they can see a reply.
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
