package com.melranor.reference;

import com.melranor.new_api.Api;
import com.melranor.new_api.Handler;
import com.melranor.new_api.methodParameters.ConfirmFormParam;
import com.melranor.new_api.models.MelranorError;
import com.melranor.new_api.models.feedback.FormConfirm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;

/** ErrorParser's error path: a form the server refuses reaches the handler as the server's error. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    @Before
    public void setUp() throws Exception {
        TestApp.server();
        TestApp.resetStorage();
    }

    @Test
    public void aRefusedFormReachesTheHandlerAsTheServersError() {
        AtomicReference<MelranorError> error = new AtomicReference<>();
        Api.getInstance().postForm("feedback", new HashMap<>()).invoke(new Handler<ConfirmFormParam, FormConfirm>() {
            @Override
            public void onResult(FormConfirm result) {
            }

            @Override
            public void onBadArgument(MelranorError e, ConfirmFormParam param) {
                error.set(e);
            }

            @Override
            public void onException(Exception e) {
            }
        });
        waitUntil("the error", () -> error.get() != null);
        assertEquals("required_field", error.get().error);
        assertEquals("Fill in the field \"Phone\"", error.get().description);
    }
}
