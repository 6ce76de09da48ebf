package com.pelnetro.common.type;

/**
 * Status of a user's identity check (personal, face, bank card), as the server reports it.
 */
public enum AuthStatusType {
    NONE(0),
    SUCCESS(1),
    FAIL(2);

    private final int code;

    AuthStatusType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
