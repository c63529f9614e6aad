/*
 * Read-only Gson model of a score entry with Long ScorePrice and Score values; it has no setters,
 * so only Gson fills it.
 */
package com.solmevo.apan.model.EWalletModels.apiResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreApiModel {
    @SerializedName("ScorePrice")
    @Expose
    private Long scorePrice;

    public Long getScorePrice() {
        return scorePrice;
    }

    @SerializedName("Score")
    @Expose
    private Long score;

    public Long getScore() {
        return score;
    }

}
