/*
 * Describes one sign-up form field: its id, input type, title and whether it is required. Lombok
 * generates the getters and a constructor that takes all four fields in their declared order.
 */
package com.melranor.cabinet_api.models.response;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class SignUpField extends CabinetResponseData {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private RegFieldType type;
    @SerializedName("title")
    private String title;
    @SerializedName("required")
    @Nullable
    private boolean required;

    /**
     * Gson maps the lowercase JSON values such as "phone" to these constants through their
     * SerializedName annotations.
     */
    public enum RegFieldType {
        @SerializedName("text") TEXT,
        @SerializedName("email") EMAIL,
        @SerializedName("phone") PHONE,
        @SerializedName("password") PASSWORD
    }

}
