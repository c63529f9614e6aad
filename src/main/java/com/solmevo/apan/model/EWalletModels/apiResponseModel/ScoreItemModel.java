package com.solmevo.apan.model.EWalletModels.apiResponseModel;

/**
 * One score entry of the login reply: the score and its total (rial) value, ScorePrice.
 */
public class ScoreItemModel extends ScoreApiModel {

    public Long getTotalScore() {
        return getScorePrice();
    }
}
