/*
 * Client for the shop's JSON HTTP API, built on a Retrofit RestAdapter and RxJava Observables. A
 * process-wide instance builds one Service lazily on the first subscription, using the configured
 * api url, a 25-second connect timeout, a Gson with a Field adapter and an interceptor that adds
 * the stored profile token. Most methods return a wrapped Observable. getForm and postForm instead
 * return a Request, which keeps its parameter so a server error can be reported together with it.
 */
package com.melranor.new_api;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melranor.config.common.Config;
import com.melranor.new_api.converters.FieldDeserializer;
import com.melranor.new_api.methodParameters.ConfirmFormParam;
import com.melranor.new_api.methodParameters.DeliveryMethodsListParam;
import com.melranor.new_api.methodParameters.GetAlbumsParam;
import com.melranor.new_api.methodParameters.GetItemsByIdsParam;
import com.melranor.new_api.methodParameters.GetPhotoParam;
import com.melranor.new_api.methodParameters.NewOrderRequestParam;
import com.melranor.new_api.methodParameters.RegionModelParam;
import com.melranor.new_api.models.MelranorError;
import com.melranor.new_api.models.Region;
import com.melranor.new_api.models.ShopItemsResponse;
import com.melranor.new_api.models.ShopPoint;
import com.melranor.new_api.models.feedback.Field;
import com.melranor.new_api.models.feedback.Form;
import com.melranor.new_api.models.feedback.FormConfirm;
import com.melranor.new_api.models.gallery.AlbumsList;
import com.melranor.new_api.models.gallery.PhotoList;
import com.melranor.new_api.models.order.DeliveryMethodsResponse;
import com.melranor.new_api.models.order.NewOrderResponse;
import com.melranor.new_api.utills.ErrorParser;
import com.melranor.reference.utils.ShopDataStorage;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shop's new API (paths under /api/ of the configured api url). Every Observable does its
 * request on the io scheduler and delivers on the main thread; a server-explained error arrives as
 * an exception carrying the server's description.
 */
public class Api {
    /**
     * Created on first getInstance and kept for the life of the process; the synchronized getter
     * stops two threads from each creating one.
     */
    private static Api instance;

    /**
     * Field is deserialized through FieldDeserializer, and other types use Gson's default mapping.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Field.class, FieldDeserializer.getInstance.get())
            .create();
    private Service service;

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * Built on first use, not in the constructor: every call goes through Observable.defer, so
     * Config only has to be loaded before the first request runs. After that the endpoint is fixed
     * for this instance, and a later change of the configured url is not picked up. Synchronized
     * so that concurrent first requests on io threads build only one Service.
     */
    private synchronized Service service() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient();
            // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
            client.setConnectTimeout(25, TimeUnit.SECONDS);
            service = new RestAdapter.Builder()
                    .setEndpoint(Config.get().getStaticData().melranorApiUrl())
                    .setClient(new OkClient(client))
                    .setConverter(new GsonConverter(gson))
                    .setRequestInterceptor(request -> {
                        String token = ShopDataStorage.getInstance().getProfileAccessToken();
                        if (token != null) {
                            request.addHeader("Authorization", token);
                        }
                    })
                    .build()
                    .create(Service.class);
        }
        return service;
    }

    public Observable<ShopItemsResponse> getItemsByIds(GetItemsByIdsParam ids, RegionModelParam region) {
        // The body holds exactly two keys, "ids" and "region", copied from the two parameter
        // objects and serialized by Gson.
        Map<String, Object> body = new HashMap<>();
        body.put("ids", ids.ids);
        body.put("region", region.region);
        // defer delays service() and the HTTP call until subscription and repeats them for each
        // subscriber, so an Observable that is never subscribed sends nothing.
        return wrap(Observable.defer(() -> service().items(body)));
    }

    public Observable<Region.RegionsList> getRegionsByLocation(double latitude, double longitude) {
        Map<String, Object> body = new HashMap<>();
        body.put("latitude", latitude);
        body.put("longitude", longitude);
        return wrap(Observable.defer(() -> service().detectRegions(body)));
    }

    public Observable<Region.RegionsList> getRegions() {
        // This endpoint receives an empty JSON object, {}, as its body.
        return wrap(Observable.defer(() -> service().regions(new HashMap<>())));
    }

    public Observable<AlbumsList> getAlbums(GetAlbumsParam param) {
        return wrap(Observable.defer(() -> service().albums(param)));
    }

    public Observable<PhotoList> getPhotos(GetPhotoParam param) {
        return wrap(Observable.defer(() -> service().photos(param)));
    }

    public Observable<Region.RegionsList> getPointsRegions(RegionModelParam param) {
        return wrap(Observable.defer(() -> service().pointsRegions(param)));
    }

    public Observable<ShopPoint[]> getPointsList(RegionModelParam param) {
        return wrap(Observable.defer(() -> service().points(param)));
    }

    public Observable<Region.RegionsList> getDeliveryMethodsRegions(RegionModelParam param) {
        return wrap(Observable.defer(() -> service().deliveryRegions(param)));
    }

    public Observable<DeliveryMethodsResponse> getDeliveryMethodsList(DeliveryMethodsListParam param) {
        return wrap(Observable.defer(() -> service().deliveryMethods(param)));
    }

    public Observable<NewOrderResponse> newOrder(NewOrderRequestParam param) {
        return wrap(Observable.defer(() -> service().newOrder(param)));
    }

    public Request<String, Form> getForm(String formId) {
        // Not wrapped, so errors stay raw and Request.invoke can still recognize a server error
        // and pass the original parameter to the handler.
        return new Request<>(formId, Observable.defer(() -> service().form(formId)));
    }

    public Request<ConfirmFormParam, FormConfirm> postForm(String formId, Map<String, Object> answers) {
        return new Request<>(new ConfirmFormParam(formId, answers),
                Observable.defer(() -> service().postForm(formId, answers)));
    }

    /**
     * subscribeOn moves the subscription, and so the deferred HTTP call, to the io pool; observeOn
     * delivers results and errors on the Android main thread.
     */
    private static <T> Observable<T> onMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The error conversion is attached before onMainThread, so it runs on the io thread. If
     * ErrorParser finds a server error, the stream fails with a new Exception whose message is
     * that error's description and whose cause is the original. Otherwise the original throwable
     * passes through unchanged.
     */
    private static <T> Observable<T> wrap(Observable<T> observable) {
        return onMainThread(observable.onErrorResumeNext(t -> Observable.error(
                ErrorParser.getOptionalError(t).<Throwable>map(e -> new Exception(e.description, t)).orElse(t))));
    }

    /**
     * A request started by invoke(Handler); the handler is called on the main thread.
     */
    public static class Request<P, R> {
        private final P param;
        private final Observable<R> call;

        Request(P param, Observable<R> call) {
            this.param = param;
            // Scheduling is applied once here, so every invoke makes its call on io and calls the
            // handler on the main thread.
            this.call = onMainThread(call);
        }

        /**
         * Each invoke subscribes again and so sends a new HTTP request. The returned Subscription
         * lets the caller unsubscribe, for example when a screen closes, so the handler is not
         * called afterwards.
         */
        public Subscription invoke(Handler<P, R> handler) {
            return call.subscribe(handler::onResult, t -> {
                Optional<MelranorError> error = ErrorParser.getOptionalError(t);
                if (error.isPresent()) {
                    handler.onBadArgument(error.get(), param);
                } else {
                    // Non-Exception throwables are wrapped so that onException always receives an
                    // Exception.
                    handler.onException(t instanceof Exception ? (Exception) t : new Exception(t));
                }
            });
        }
    }

    /**
     * Paths are appended to the configured endpoint, and bodies are serialized with the Gson
     * above.
     */
    interface Service {
        @POST("/api/items")
        Observable<ShopItemsResponse> items(@Body Map<String, Object> body);

        @POST("/api/regions/detect")
        Observable<Region.RegionsList> detectRegions(@Body Map<String, Object> body);

        @POST("/api/regions")
        Observable<Region.RegionsList> regions(@Body Map<String, Object> body);

        @POST("/api/albums")
        Observable<AlbumsList> albums(@Body GetAlbumsParam param);

        @POST("/api/photos")
        Observable<PhotoList> photos(@Body GetPhotoParam param);

        @POST("/api/points/regions")
        Observable<Region.RegionsList> pointsRegions(@Body RegionModelParam param);

        /**
         * This endpoint's response is read as a bare array of points, not as a wrapper object.
         */
        @POST("/api/points")
        Observable<ShopPoint[]> points(@Body RegionModelParam param);

        @POST("/api/delivery/regions")
        Observable<Region.RegionsList> deliveryRegions(@Body RegionModelParam param);

        @POST("/api/delivery/methods")
        Observable<DeliveryMethodsResponse> deliveryMethods(@Body DeliveryMethodsListParam param);

        @POST("/api/orders")
        Observable<NewOrderResponse> newOrder(@Body NewOrderRequestParam param);

        @GET("/api/forms/{formId}")
        Observable<Form> form(@Path("formId") String formId);

        /**
         * The answers map is sent as the JSON body as-is; on a server error the same formId and
         * answers reach the handler inside ConfirmFormParam.
         */
        @POST("/api/forms/{formId}")
        Observable<FormConfirm> postForm(@Path("formId") String formId, @Body Map<String, Object> answers);
    }
}
