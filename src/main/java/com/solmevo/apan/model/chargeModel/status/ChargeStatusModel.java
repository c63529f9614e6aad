/*
 * Declares a charge status type that holds no fields or methods.
 */
package com.solmevo.apan.model.chargeModel.status;

public class ChargeStatusModel {
}
