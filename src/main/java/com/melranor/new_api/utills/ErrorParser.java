/*
 * Turns a failed Retrofit call into an optional MelranorError by reading the JSON error body the
 * server sent back. A value comes back only for a RetrofitError whose response body holds a
 * "response" object with both "description" and "error" strings. Any other throwable, or any
 * failure while reading or parsing, yields an empty Optional.
 */
package com.melranor.new_api.utills;

import com.annimon.stream.Optional;
import com.melranor.new_api.models.MelranorError;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ErrorParser {

    public static Optional<MelranorError> getOptionalError(Throwable throwable) {
        if ( throwable instanceof RetrofitError ) {
            try {
                Response response = ( (RetrofitError) throwable ).getResponse();
                if ( response != null ) {
                    // The cast expects the body to be a TypedByteArray. Any other body type throws
                    // ClassCastException, which the catch below turns into an empty result.
                    String responseStr = new String(( (TypedByteArray) response.getBody() ).getBytes());
                    JSONObject responseJSON = new JSONObject(responseStr);
                    // If a key is missing, getJSONObject or getString throws JSONException rather
                    // than returning null, so that case also ends in the catch.
                    JSONObject responseField = responseJSON.getJSONObject("response");
                    String description = responseField.getString("description");
                    if ( description != null ) {
                        String error = responseField.getString("error");
                        if ( error != null )
                            return Optional.of(new MelranorError(error, description, true));
                    }
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return Optional.empty();
    }
}
