/*
 * Retrofit service that POSTs uploads to a full URL given on each call, with every form offered
 * both as a Call and as an RxJava Observable of HttpEntity. The plain variants send one
 * RequestBody as the whole request body, while the @Multipart variants send a list of parts,
 * optionally with a map of extra named parts.
 */
package com.component.network;

import com.telrera.retrofit.HttpEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import rx.Observable;

public interface IUploadRequest {

    @POST
    Call<HttpEntity> upload(@Url String path, @Body RequestBody file);

    @POST
    Observable<HttpEntity> uploadRx(@Url String path, @Body RequestBody file);

    @Multipart
    @POST
    Call<HttpEntity> upload(@Url String path, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<HttpEntity> uploadRx(@Url String path, @Part List<MultipartBody.Part> parts);

    /**
     * Each map key names one extra part, and its RequestBody becomes that part's content.
     */
    @Multipart
    @POST
    Call<HttpEntity> upload(@Url String path, @Part List<MultipartBody.Part> parts, @PartMap Map<String,RequestBody> properties);

    @Multipart
    @POST
    Observable<HttpEntity> uploadRx(@Url String path, @Part List<MultipartBody.Part> parts, @PartMap Map<String,RequestBody> properties);
}
