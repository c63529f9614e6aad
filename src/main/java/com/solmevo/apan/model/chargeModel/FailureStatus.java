/*
 * Marks a response status as a failure by its type alone; code and message live in ResponseStatus.
 */
package com.solmevo.apan.model.chargeModel;

public class FailureStatus extends ResponseStatus {
    public FailureStatus(int code, String message) {
        super(code, message);
    }
}
