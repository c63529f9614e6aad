/*
 * Marks a response status as a warning by its type alone; code and message live in ResponseStatus.
 */
package com.solmevo.apan.model.chargeModel;

public class WarningStatus extends ResponseStatus {
    public WarningStatus(int code, String message) {
        super(code, message);
    }
}
