/*
 * Wraps the ScoreItemModel list found under "Scores" in one CustomerAccounts entry; the list is
 * null when that key is absent.
 */
package com.solmevo.apan.entity.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.ScoreItemModel;

import java.util.List;

public class ScoresModel {

    @SerializedName("Scores")
    @Expose
    private List<ScoreItemModel> scores = null;

    public List<ScoreItemModel> getScores() {
        return scores;
    }


}
