/*
 * Runs the document export. exportfile shows a non-cancelable Loading dialog, builds a lenient
 * Gson, an OkHttp client and a Retrofit instance over MyConstants.Base_Url, then sends generatedoc
 * asynchronously. Each outcome hides the dialog first and then reaches the same
 * GetResponseCallback, so the caller gets either the Exportmodel body or the Throwable and must
 * tell them apart with instanceof.
 */
package com.belroRio.utils;

import android.app.Activity;
import android.widget.Toast;

import com.belroRio.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Services {
    public static void exportfile(Activity activity, String userid, String insid, GetResponseCallback getResponseCallback) {
        Loading loading=new Loading(activity);
        loading.showDialog();
        final Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // Connect, read and write each wait up to 540 seconds, which is nine minutes, before the
        // call ends in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(540, TimeUnit.SECONDS)
                .readTimeout(540, TimeUnit.SECONDS)
                .writeTimeout(540, TimeUnit.SECONDS)
                .build();


        // The client and Retrofit are rebuilt on every export, and Retrofit requires Base_Url to
        // end in a slash.
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(MyConstants.Base_Url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        Retrofit_apis retrofit_apis = retrofit.create(Retrofit_apis.class);
        Call<Exportmodel> call = retrofit_apis.generatedoc(userid,insid);
        // enqueue returns at once; on Android, Retrofit delivers both callbacks on the main
        // thread, which the Toast calls need.
        call.enqueue(new Callback<Exportmodel>() {
            @Override
            public void onResponse(Call<Exportmodel> call, Response<Exportmodel> response) {

                loading.hideDialog();
                // Both branches forward response.body(); for a non-2xx reply Retrofit leaves the
                // body null, so null reaches the callback.
                if (response.body() != null && response.body().getStatus()) {
                    getResponseCallback.onResponse(response.body());
                }
                else {

                    getResponseCallback.onResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<Exportmodel> call, Throwable t) {
                loading.hideDialog();
                t.printStackTrace();
                //Show the failure's message when it carries one
                if (t != null && t.getMessage()!=null) {
                    Toast.makeText(activity, "Failed " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                else
                {

                    Toast.makeText(activity, activity.getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
                // The failure is handed on too, so the caller can close its own dialog.
                getResponseCallback.onResponse(t);
            }
        });
    }
}
