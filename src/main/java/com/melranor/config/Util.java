package com.melranor.config;

public class Util {
    /**
     * The constant of cls with the given name, or fallback when name is null or unknown.
     */
    public static <E extends Enum<E>> E findEnum(Class<E> cls, String name, E fallback) {
        for (E constant : cls.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return fallback;
    }
}
