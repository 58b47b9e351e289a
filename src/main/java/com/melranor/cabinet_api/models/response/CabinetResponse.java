package com.melranor.cabinet_api.models.response;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;
import com.melranor.cabinet_api.models.error.CabinetError;

public class CabinetResponse<T extends CabinetResponseData> {
    private CabinetError error;
    private ResponseStatus status;

    @SerializedName("data")
    private T data;

    public CabinetResponse(ResponseStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    public CabinetResponse(CabinetError error) {
        this.error = error;
        this.status = error.getStatus();
    }

    /**
     * Checked in order: an error object, then any status other than OK (a missing status counts),
     * then the payload's own flag (a missing payload has none).
     */
    public boolean hasError() {
        return error != null || status != ResponseStatus.OK || (data != null && data.hasError());
    }

    public void setError(CabinetError error) {
        this.error = error;
    }

    /**
     * Message precedence is error object, then the payload's error, then the status name, e.g.
     * "NEED_AUTH" (null when the status is missing too).
     */
    public String getError() {
        return error != null ? error.getMessage() : Optional.ofNullable(data).map(CabinetResponseData::getError).orElseGet(() -> status != null ? status.name() : null);
    }

    public ResponseStatus getType() {
        return status;
    }

    public T getData() {
        return data;
    }

    public enum ResponseStatus {
        @SerializedName("ok") OK,
        @SerializedName("error") ERROR,
        @SerializedName("auth_error") NEED_AUTH;
    }
}
