package com.solmevo.apan.model.chargeModel;

/**
 * Reply of the charge payment-methods call: the DataModel (ChargeConfigModel) and MessageModel
 * lists of BarcodeLookup.
 */
public class ChargeResponseModel extends BarcodeLookup {
}
