/*
 * Holds the gateway reference id that Gson reads from the "GatewayRefId" key. ChargeConfigModel
 * keeps a list of these.
 */
package com.solmevo.apan.model.chargeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class TransactionStartInfo {
    @SerializedName("GatewayRefId")
    @Expose
    private String gatewayRefId;

    public String getGatewayRefId() {
        return gatewayRefId;
    }

    public void setGatewayRefId(String gatewayRefId) {
        this.gatewayRefId = gatewayRefId;
    }
}
