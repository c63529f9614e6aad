/*
 * Read-only pair of Integer values from JSON keys "Score" and "ScoreCoefficient"; with no setters,
 * only deserialization fills them, and a missing key leaves null.
 */
package com.solmevo.apan.model.subscriber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreModel {

    @SerializedName("Score")
    @Expose
    private Integer score;
    @SerializedName("ScoreCoefficient")
    @Expose
    private Integer scoreCoefficient;

    public Integer getScore() {
        return score;
    }

    public Integer getScoreCoefficient() {
        return scoreCoefficient;
    }
}
