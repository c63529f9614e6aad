/*
 * Marks a response status as an error by its type alone; code and message live in ResponseStatus.
 */
package com.solmevo.apan.model.chargeModel;

public class ErrorStatus extends ResponseStatus {
    public ErrorStatus(int code, String message) {
        super(code, message);
    }
}
