package com.melranor.cabinet_api.models.response;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class CabinetProfileResponse extends CabinetResponseData {
    private String name;
    private String email;
    private String phone;
    private Bonus bonus;

    public static class Bonus implements Serializable {
        public double amount;
        /** Null when the whole order may be paid with bonuses. */
        public Double availableProportion;
    }
}
