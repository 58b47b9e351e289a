/*
 * Sends the old shop API's GET requests and returns the raw Retrofit Response, leaving the reading
 * of the body to the caller. endpoint resolves the full url of an endpoint, path strips the url's
 * leading slash to fit the Service's "/{path}" template, and service finds or builds the Retrofit
 * adapter for that url's scheme, host and port. Each adapter's interceptor adds the app parameters
 * and the current token to every request. Adapters are built once per host and reused; the
 * services map is the shared state, guarded by the synchronized service method.
 */
package com.melranor.client.api;

import com.melranor.cabinet_api.AccessTokenHolder;
import com.melranor.cabinet_api.CabinetApi;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The old shop API. Each endpoint lives at apiUrl + its name ("shop", "news") unless customUrls
 * (endpoint name -> full url, may be null) names another address. Every request carries the app's
 * version, build, platform and id, and the cabinet token when the user is logged in.
 */
public class ShopApiInterface {
    private final boolean isDebug;
    private final String apiUrl;
    private final Map<String, String> customUrls;
    private final String appVersion;
    private final String buildId;
    private final String platformName;
    private final String appId;
    private final OkHttpClient client;
    private final CabinetApi cabinetApi;
    /** One adapter per host, since custom urls may point elsewhere. */
    private final Map<String, Service> services = new HashMap<>();

    public ShopApiInterface(boolean isDebug, String apiUrl, Map<String, String> customUrls, String appVersion,
                            String buildId, String platformName, String appId, OkHttpClient client,
                            CabinetApi cabinetApi) {
        this.isDebug = isDebug;
        this.apiUrl = apiUrl;
        this.customUrls = customUrls;
        this.appVersion = appVersion;
        this.buildId = buildId;
        this.platformName = platformName;
        this.appId = appId;
        this.client = client;
        this.cabinetApi = cabinetApi;
    }

    /** The shop of a region: info, sortings, filters and items. */
    public Response getShop(String regionId) {
        HttpUrl url = endpoint("shop");
        // The region is sent as the region_id query parameter; Retrofit leaves out a query
        // parameter whose value is null.
        return service(url).get(path(url), regionId);
    }

    public Response getNews(String articleId) {
        // The article id becomes one more path segment, e.g. the url ending in /news plus id 42
        // gives a url ending in /news/42; HttpUrl percent-encodes the segment.
        HttpUrl url = endpoint("news").newBuilder().addPathSegment(articleId).build();
        // Articles take no region, so the null region_id is left out of the query.
        return service(url).get(path(url), null);
    }

    private HttpUrl endpoint(String name) {
        // A null map means no endpoint has an override.
        String custom = customUrls == null ? null : customUrls.get(name);
        // A custom url replaces the whole address, so its path need not end in the endpoint name.
        return custom != null ? HttpUrl.parse(custom) : HttpUrl.parse(apiUrl).newBuilder().addPathSegment(name).build();
    }

    private static String path(HttpUrl url) {
        // encodedPath always starts with a slash, e.g. "/api/shop" becomes "api/shop"; with
        // encode=false the already-encoded path is inserted unchanged after the template's own
        // slash.
        return url.encodedPath().substring(1);
    }

    /**
     * Synchronized so two threads cannot each build an adapter for the same host and have one
     * overwrite the other in the map.
     */
    private synchronized Service service(HttpUrl url) {
        // The key holds the port even when it is the scheme's default, e.g. https with no port
        // gives port 443; the path is not part of the key, so endpoints on one host share one
        // adapter.
        String host = url.scheme() + "://" + url.host() + ":" + url.port();
        Service service = services.get(host);
        if (service == null) {
            // In debug builds Retrofit logs full requests and responses; otherwise it logs
            // nothing.
            service = new RestAdapter.Builder()
                    .setEndpoint(host)
                    .setClient(new OkClient(client))
                    .setLogLevel(isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(request -> {
                        // The interceptor runs on every request, so the token is read at send
                        // time, and a token set after the adapter was built is still sent.
                        addParam(request, "appVersion", appVersion);
                        addParam(request, "buildId", buildId);
                        addParam(request, "platformName", platformName);
                        addParam(request, "appId", appId);
                        // The holder is fetched again for each request and may be null; without a
                        // holder or a token, no Authorization header is added.
                        AccessTokenHolder tokens = cabinetApi.getAccessTokenHolder();
                        if (tokens != null && tokens.getAccessToken() != null) {
                            request.addHeader("Authorization", tokens.getAccessToken());
                        }
                    })
                    .build()
                    .create(Service.class);
            services.put(host, service);
        }
        return service;
    }

    private static void addParam(RequestInterceptor.RequestFacade request, String name, String value) {
        // Null values are left out, not sent as empty parameters.
        if (value != null) {
            request.addQueryParam(name, value);
        }
    }

    interface Service {
        /**
         * One generic GET serves every endpoint: the whole path arrives as a single segment that
         * is not encoded again.
         */
        @GET("/{path}")
        Response get(@Path(value = "path", encode = false) String path, @Query("region_id") String regionId);
    }
}
