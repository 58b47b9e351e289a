/*
 * Runs a call against the shared ShopApiInterface and reads the whole response body into a string.
 * The body is copied in 8192-byte chunks into a growing buffer.
 */
package com.melranor.client.api.networking;

import com.melranor.client.api.ShopApiInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Response;
import rx.functions.Func1;

/**
 * Runs old-API calls synchronously and hands back the answer's text. RetrofitError (network or
 * HTTP failure) passes through.
 */
public class ApiExecutor {
    private final ShopApiInterface api;

    public ApiExecutor(ShopApiInterface api) {
        this.api = api;
    }

    public String execute(Func1<ShopApiInterface, Response> call) throws IOException {
        Response response = call.call(api);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the body stream even when a read fails; the IOException then
        // reaches the caller.
        try (InputStream in = response.getBody().in()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        // The bytes are decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
