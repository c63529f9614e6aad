/*
 * Holds an integer code and a message, both fixed at construction. The Error, Failure, Success and
 * Warning subclasses tell the kinds of status apart by type.
 */
package com.solmevo.apan.model.chargeModel;

public class ResponseStatus {
    private int code;

    private String message;

    public ResponseStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
