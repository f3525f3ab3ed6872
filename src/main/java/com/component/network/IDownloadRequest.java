/*
 * Retrofit service for GET or POST downloads to a full URL given on each call, returned as a Call
 * or an RxJava Observable. @Streaming leaves the body unbuffered, so callers must read and close
 * it.
 */
package com.component.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface IDownloadRequest {

    @GET
    @Streaming
    Call<ResponseBody> get(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> getRx(@Url String path);

    @POST
    @Streaming
    Call<ResponseBody> post(@Url String path);

    @POST
    @Streaming
    Observable<ResponseBody> postRx(@Url String path);

}
