/*
 * Calls the form API and the cabinet API directly, with no screens, and collects each callback in
 * an AtomicReference that waitUntil polls. setUp starts the server before storage is reset. The
 * cabinet test adds an OkHttp interceptor that builds the answer itself and never calls proceed,
 * so none of its requests reach the server. It picks the body by URL path.
 */
package com.melranor.reference;

import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.response.CabinetEmptyResponse;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.OrdersResponse;
import com.melranor.new_api.Api;
import com.melranor.new_api.Handler;
import com.melranor.new_api.methodParameters.ConfirmFormParam;
import com.melranor.new_api.models.MelranorError;
import com.melranor.new_api.models.feedback.FormConfirm;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ErrorParser's error path: a form the server refuses reaches the handler as the server's error.
 * Cabinet answers the stand-in server never gives reach their subscribers as responses.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    @Before
    public void setUp() throws Exception {
        // The server must run before storage is reset.
        TestApp.server();
        TestApp.resetStorage();
    }

    @Test
    public void aRefusedFormReachesTheHandlerAsTheServersError() {
        // Holds what the callback sets so the test can poll it and read it afterwards.
        AtomicReference<MelranorError> error = new AtomicReference<>();
        // An empty field map for "feedback" is refused for its required phone field.
        Api.getInstance().postForm("feedback", new HashMap<>()).invoke(new Handler<ConfirmFormParam, FormConfirm>() {
            @Override
            public void onResult(FormConfirm result) {
            }

            @Override
            public void onBadArgument(MelranorError e, ConfirmFormParam param) {
                // Only a bad argument is recorded; a result or exception leaves the reference null
                // until the wait gives up.
                error.set(e);
            }

            @Override
            public void onException(Exception e) {
            }
        });
        // The error and its description are read only after the handler has set them.
        waitUntil("the error", () -> error.get() != null);
        assertEquals("required_field", error.get().error);
        assertEquals("Fill in the field \"Phone\"", error.get().description);
    }

    @Test
    public void cabinetAnswersOutsideItsModelArriveAsResponses() {
        // a gateway's error page for the profile, an OK without data for logout, a payload error without a status for orders
        ReferenceApplication.getInstance().okHttpClient.interceptors().add(chain -> {
            String path = chain.request().httpUrl().encodedPath();
            // /profile gets an HTML page with code 502, /logout a bare status, every other path a
            // data object holding only an error text.
            boolean page = path.endsWith("/profile");
            String body = page ? "<html><body>502 Bad Gateway</body></html>"
                    : path.endsWith("/logout") ? "{\"status\":\"ok\"}" : "{\"data\":{\"error\":\"Try again later\"}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(page ? 502 : 200).message("answer")
                    .body(ResponseBody.create(MediaType.parse(page ? "text/html" : "application/json"), body)).build();
        });
        AtomicReference<CabinetResponse<CabinetProfileResponse>> profile = new AtomicReference<>();
        AtomicReference<CabinetResponse<CabinetEmptyResponse>> logout = new AtomicReference<>();
        AtomicReference<CabinetResponse<OrdersResponse>> orders = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CabinetApi.getInstance().getUserProfile().subscribe(profile::set, failure::set);
        CabinetApi.getInstance().logOut().subscribe(logout::set, failure::set);
        CabinetApi.getInstance().getUserOrders().subscribe(orders::set, failure::set);
        // Stops early on the first failure, otherwise waits for all three answers.
        waitUntil("the answers", () -> failure.get() != null || profile.get() != null && logout.get() != null && orders.get() != null);
        // No answer may fail, not even the HTML one.
        assertNull(failure.get());
        assertTrue(profile.get().hasError());
        // An answer that cannot be read as the model becomes a response with the error "Unexpected
        // error".
        assertEquals("Unexpected error", profile.get().getError());
        assertFalse(logout.get().hasError());
        assertTrue(orders.get().hasError());
        // The error text inside data becomes the response's error even without a status.
        assertEquals("Try again later", orders.get().getError());
    }
}
