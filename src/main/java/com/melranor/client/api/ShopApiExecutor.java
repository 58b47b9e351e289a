/*
 * Turns an old-API call into a typed object. request runs the call through ApiExecutor, parses the
 * returned text with Gson, and turns each failure into an Exception carrying one of the two
 * configured messages. getShop and getNewsRecord are thin wrappers that pick the endpoint and the
 * class to parse into.
 */
package com.melranor.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melranor.client.api.networking.ApiExecutor;
import com.melranor.client.models.NewsRecord;
import com.melranor.client.models.ShopResponse;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.functions.Func1;

/**
 * Synchronous old-API requests (call them off the main thread). A failure becomes an exception
 * whose message is the network-error text when the server could not be reached, else the error
 * text.
 */
public class ShopApiExecutor {
    private final String errorMessage;
    private final String networkErrorMessage;
    private final ApiExecutor executor;
    private final Gson gson;

    public ShopApiExecutor(String errorMessage, String networkErrorMessage, ApiExecutor executor, Gson gson) {
        this.errorMessage = errorMessage;
        this.networkErrorMessage = networkErrorMessage;
        this.executor = executor;
        this.gson = gson;
    }

    /** The article's HTML body. */
    public String getNewsRecord(String articleId) throws Exception {
        // The answer is parsed as a whole NewsRecord, but only body is kept; the id and title are
        // dropped.
        return request(api -> api.getNews(articleId), NewsRecord.class).body;
    }

    public ShopResponse getShop(String regionId) throws Exception {
        return request(api -> api.getShop(regionId), ShopResponse.class);
    }

    private <T> T request(Func1<ShopApiInterface, Response> call, Class<T> type) throws Exception {
        try {
            T result = gson.fromJson(executor.execute(call), type);
            // Gson gives null for an empty body, and that case is reported with the generic error
            // text instead of being returned.
            if (result == null) {
                throw new Exception(errorMessage);
            }
            return result;
        } catch (RetrofitError e) {
            // Only failures where the server could not be reached (Kind.NETWORK) get the network
            // text; HTTP error codes and other Retrofit failures get the generic text.
            throw new Exception(e.getKind() == RetrofitError.Kind.NETWORK ? networkErrorMessage : errorMessage, e);
        } catch (IOException e) {
            // The IOException comes from reading the body in ApiExecutor, so it is treated as a
            // network failure.
            throw new Exception(networkErrorMessage, e);
        } catch (JsonParseException e) {
            throw new Exception(errorMessage, e);
        }
    }
}
