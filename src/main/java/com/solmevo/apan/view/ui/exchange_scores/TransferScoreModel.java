/*
 * Request body for a score transfer, holding the destination subscriber's ENid and the score to
 * send. TransferScoreDialog builds it from the confirmed SubscriberInfo, or from its stored fields
 * on retry, and narrows its long amount with intValue.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class TransferScoreModel extends BaseRequestApiModel {

    /**
     * The parameter order is destination first and score second, the reverse of the field order.
     */
    public TransferScoreModel(String ENidCustomerDestination, Integer score) {
        this.score = score;
        this.eNidCustomerDestination = ENidCustomerDestination;
    }

    private Integer score;
    private String eNidCustomerDestination;

    public Integer getScore() {
        return score;
    }

    public String geteNidCustomerDestination() {
        return eNidCustomerDestination;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void seteNidCustomerDestination(String eNidCustomerDestination) {
        this.eNidCustomerDestination = eNidCustomerDestination;
    }

}
