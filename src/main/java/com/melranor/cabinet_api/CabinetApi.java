/*
 * Provides one process-wide client for the cabinet endpoints. init stores the OkHttp client, the
 * app identity fields, the token source and the URL source, then builds a Retrofit adapter from
 * them. Each public request method adds either the shared appId, platform and locale or the
 * current access token. It then calls the matching CabinetApiInterfaces method with a URL taken
 * from the holder and passes the result through wrapObservable. Until init has run, apiInterfaces
 * and the holders are null, so request methods throw a NullPointerException. Calling init again
 * replaces every setting and rebuilds the adapter.
 */
package com.melranor.cabinet_api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melranor.cabinet_api.models.error.CabinetError;
import com.melranor.cabinet_api.models.request.CabinetAuthRequest;
import com.melranor.cabinet_api.models.response.CabinetEmptyResponse;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.CabinetResponseData;
import com.melranor.cabinet_api.models.response.CabinetTokenResponse;
import com.melranor.cabinet_api.models.response.MessageResponseData;
import com.melranor.cabinet_api.models.response.OrdersResponse;
import com.melranor.cabinet_api.models.response.RegistrationResponse;
import com.melranor.cabinet_api.models.response.SignUpFieldsResponse;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CabinetApi {
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance that
     * another thread published.
     */
    private static volatile CabinetApi INSTANCE;

    private AccessTokenHolder accessTokenHolder;
    private String appId;
    private String platform;
    private String locale;

    private CabinetUrlsHolder cabinetUrlsHolder;

    private OkHttpClient client;

    private CabinetApiInterfaces apiInterfaces;

    /**
     * Configures the single instance, and request methods rely on it having run. The base URL and
     * log level are fixed here. The appId, access token and per-endpoint URLs are read again on
     * each request.
     */
    public static void init(OkHttpClient client,
                            String appId,
                            String platform,
                            String locale,
                            boolean isDebug,
                            AccessTokenHolder accessTokenHolder,
                            CabinetUrlsHolder cabinetUrlsHolder){
        getInstance().setParams(client,
                appId,
                platform,
                locale,
                accessTokenHolder,
                cabinetUrlsHolder,
                isDebug);
    }

    public static CabinetApi getInstance() {
        // The volatile field is read once into a local, so the common path costs a single volatile
        // read. The second check inside the lock stops two threads that both saw null from each
        // creating an instance.
        CabinetApi result = INSTANCE;

        if(result == null){
            synchronized(CabinetApi.class){
                result = INSTANCE;
                if(result == null)
                    INSTANCE = result = new CabinetApi();
            }
        }

        return result;
    }

    private void setParams(OkHttpClient client,
                           String appId,
                           String platform,
                           String locale,
                           AccessTokenHolder accessTokenHolder,
                           CabinetUrlsHolder cabinetUrlsHolder,
                           boolean isDebug){
        this.client = client;
        this.appId = appId;
        this.platform = platform;
        this.locale = locale;
        this.accessTokenHolder = accessTokenHolder;
        this.cabinetUrlsHolder = cabinetUrlsHolder;

        // Runs after client and cabinetUrlsHolder are assigned because buildApi reads both fields.
        this.apiInterfaces = buildApi(isDebug);
    }

    /**
     * Takes effect on the next login, registration or recovery call without rebuilding the
     * adapter, because appId is only read when a request is assembled.
     */
    public void setAppId(String appId){
        this.appId = appId;
    }

    private CabinetApiInterfaces buildApi(boolean isDebug){
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setClient(new OkClient(client))
                .setLogLevel(isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setEndpoint(cabinetUrlsHolder.getBaseUrl())
                .setRequestInterceptor(request -> request.addHeader("content-type", "application/json"));

        RestAdapter adapter = builder.build();

        return adapter.create(CabinetApiInterfaces.class);
    }

    public AccessTokenHolder getAccessTokenHolder(){
        return accessTokenHolder;
    }

    /**
     * Requests run on the IO scheduler and results are delivered on the Android main thread.
     * onErrorReturn turns a failure into an emitted CabinetResponse that holds a CabinetError.
     * Subscribers therefore receive request errors in onNext, after which the stream completes.
     */
    private <ResponseType extends CabinetResponseData> Observable<CabinetResponse<ResponseType>> wrapObservable(Observable<CabinetResponse<ResponseType>> response){
        return response
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> {
                    RetrofitError error = (RetrofitError) e;
                    CabinetResponse<ResponseType> r;
                    CabinetError cError = null;
                    // A server error body that parses as CabinetError is passed on as is;
                    // otherwise (no body, or one such as a gateway's error page) a generic ERROR
                    // status is built.
                    try {
                        cError = (CabinetError) error.getBodyAs(CabinetError.class);
                    } catch (RuntimeException notCabinetError) {
                    }
                    if(cError == null){
                        cError = new CabinetError(CabinetResponse.ResponseStatus.ERROR, "Unexpected error");
                        r = error.getKind() == RetrofitError.Kind.UNEXPECTED ? new CabinetResponse<>(cError) : new CabinetResponse<>(cError);
                    }
                    else{
                        r = new CabinetResponse<>(cError);
                    }

                    return r;
                });
    }

    public Observable<CabinetResponse<CabinetTokenResponse>> logInCabinet(@NonNull String username,
                                                                          @NonNull String password,
                                                                          @Nullable String pushToken,
                                                                          @Nullable String regionId,
                                                                          @Nullable String savedPhone,
                                                                          @Nullable String savedEmail){
        // The body combines the caller's credentials with the appId, platform and locale stored by
        // init. The nullable fields are passed through exactly as given.
        CabinetAuthRequest cabinetAuthRequest = new CabinetAuthRequest(username,
                password,
                appId,
                platform,
                locale,
                pushToken,
                regionId,
                savedPhone,
                savedEmail);

        return wrapObservable(apiInterfaces.authorizationMethod(cabinetUrlsHolder.getAuthorizationUrl(), cabinetAuthRequest));
    }

    public Observable<CabinetResponse<RegistrationResponse>> registerInCabinet(HashMap<String, String> params,
                                                                               @Nullable String pushToken,
                                                                               @Nullable String regionId,
                                                                               @Nullable String savedPhone,
                                                                               @Nullable String savedEmail){
        // Writes straight into the caller's map and overwrites any entries already under these
        // keys. Null arguments are stored as null values rather than left out.
        params.put("appId", appId);
        params.put("platform", platform);
        params.put("locale", locale);
        params.put("pushToken", pushToken);
        params.put("regionId", regionId);
        params.put("savedPhone", savedPhone);
        params.put("savedEmail", savedEmail);

        return wrapObservable(apiInterfaces.registrationMethod(cabinetUrlsHolder.getRegistrationUrl(), params));
    }

    /**
     * Like registerInCabinet, this adds the three shared fields to the caller's own map before the
     * map is sent as the body.
     */
    public Observable<CabinetResponse<MessageResponseData>> recoverPassword(HashMap<String, String> params){
        params.put("appId", appId);
        params.put("platform", platform);
        params.put("locale", locale);

        return wrapObservable(apiInterfaces.recoveryPasswordMethod(cabinetUrlsHolder.getResetPasswordUrl(), params));
    }

    public Observable<CabinetResponse<CabinetEmptyResponse>> logOut(){
        // The token is fetched from the holder on every call and sent unchanged as the
        // Authorization header value. No prefix is added here.
        return wrapObservable(apiInterfaces.logOut(accessTokenHolder.getAccessToken(), cabinetUrlsHolder.getLogOutUrl()));
    }

    public Observable<CabinetResponse<CabinetProfileResponse>> getUserProfile(){
        return wrapObservable(apiInterfaces.getProfile(accessTokenHolder.getAccessToken(), cabinetUrlsHolder.getProfileUrl()));
    }

    public Observable<CabinetResponse<OrdersResponse>> getUserOrders(){
        return wrapObservable(apiInterfaces.getOrders(accessTokenHolder.getAccessToken(), cabinetUrlsHolder.getOrdersUrl()));
    }

    /**
     * The two field-list requests carry no token, so they can be made before login.
     */
    public Observable<CabinetResponse<SignUpFieldsResponse>> getRegistrationFields(){
        return wrapObservable(apiInterfaces.getRegistrationFields(cabinetUrlsHolder.getRegFieldsUrl()));
    }

    public Observable<CabinetResponse<SignUpFieldsResponse>> getRecoveryFields(){
        return wrapObservable(apiInterfaces.getRecoveryFields(cabinetUrlsHolder.getResetPasswordFieldsUrl()));
    }
}
