/*
 * Marks a response status as a success by its type alone; code and message live in ResponseStatus.
 */
package com.solmevo.apan.model.chargeModel;

public class SuccessStatus extends ResponseStatus {
    public SuccessStatus(int code, String message) {
        super(code, message);
    }
}
