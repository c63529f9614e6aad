/*
 * Maps the score part of a transaction result: whether score exchange is active, the minimum score
 * for an exchange, the current score, a coefficient and a price, each bound to its JSON key.
 */
package com.solmevo.apan.model.adapter.transaction.finalModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class Score {

    /**
     * The only primitive field here, so it reads as false when absent while the others read as
     * null.
     */
    @SerializedName("IsActiveExchangeScore")
    @Expose
    private boolean isActiveExchangeScore;
    @SerializedName("MinimalExchangeScore")
    @Expose
    private Integer MinimalExchangeScore;
    @SerializedName("Score")
    @Expose
    private Integer score;
    @SerializedName("ScoreCoefficient")
    @Expose
    private Integer scoreCoefficient;
    @SerializedName("ScorePrice")
    @Expose
    private Long scorePrice;

    public Integer getMinimalExchangeScore() {
        return MinimalExchangeScore;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getScoreCoefficient() {
        return scoreCoefficient;
    }

    public Long getScorePrice() {
        return scorePrice;
    }

    public boolean isActiveExchangeScore() {
        return isActiveExchangeScore;
    }

    public void setActiveExchangeScore(boolean activeExchangeScore) {
        isActiveExchangeScore = activeExchangeScore;
    }

    public void setMinimalExchangeScore(Integer minimalExchangeScore) {
        MinimalExchangeScore = minimalExchangeScore;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setScoreCoefficient(Integer scoreCoefficient) {
        this.scoreCoefficient = scoreCoefficient;
    }

    public void setScorePrice(Long scorePrice) {
        this.scorePrice = scorePrice;
    }
}
