/*
 * Declares the Retrofit endpoints that CabinetApi turns into an implementation with
 * RestAdapter.create. The interface is package-private, so only code in this package uses it
 * directly. Each method returns an RxJava Observable of a CabinetResponse typed by its payload,
 * and the request runs when that Observable is subscribed.
 */
package com.melranor.cabinet_api;

import com.melranor.cabinet_api.models.request.CabinetAuthRequest;
import com.melranor.cabinet_api.models.response.CabinetEmptyResponse;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.CabinetTokenResponse;
import com.melranor.cabinet_api.models.response.MessageResponseData;
import com.melranor.cabinet_api.models.response.OrdersResponse;
import com.melranor.cabinet_api.models.response.RegistrationResponse;
import com.melranor.cabinet_api.models.response.SignUpFieldsResponse;

import java.util.HashMap;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

interface CabinetApiInterfaces {
    /**
     * The whole relative URL comes from a CabinetUrlsHolder value and replaces "/{url}". Because
     * encode is false, slashes in that URL stay path separators instead of being escaped.
     */
    @POST("/{url}")
    Observable<CabinetResponse<CabinetTokenResponse>> authorizationMethod(@Path(value = "url", encode = false) String url, @Body CabinetAuthRequest cabinetAuthRequest);

    /**
     * Orders, profile and logout send the raw token as the Authorization header.
     */
    @GET("/{url}")
    Observable<CabinetResponse<OrdersResponse>> getOrders(@Header("Authorization") String accessToken, @Path(value = "url", encode = false) String url);

    @GET("/{url}")
    Observable<CabinetResponse<CabinetProfileResponse>> getProfile(@Header("Authorization") String accessToken, @Path(value = "url", encode = false) String url);

    @POST("/{url}")
    Observable<CabinetResponse<MessageResponseData>> recoveryPasswordMethod(@Path(value = "url", encode = false) String url, @Body HashMap<String, String> cabinetRecoveryPasswordRequest);

    @POST("/{url}")
    Observable<CabinetResponse<RegistrationResponse>> registrationMethod(@Path(value = "url", encode = false) String url, @Body HashMap<String, String> cabinetRegisterRequest);

    @DELETE("/{url}")
    Observable<CabinetResponse<CabinetEmptyResponse>> logOut(@Header("Authorization") String accessToken, @Path(value = "url", encode = false) String url);

    @GET("/{url}")
    Observable<CabinetResponse<SignUpFieldsResponse>> getRegistrationFields(@Path(value = "url", encode = false) String url);

    @GET("/{url}")
    Observable<CabinetResponse<SignUpFieldsResponse>> getRecoveryFields(@Path(value = "url", encode = false) String url);
}
