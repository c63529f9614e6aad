/*
 * Score entry whose description, price and score are fixed at construction; only the active flag
 * can change afterwards.
 */
package com.solmevo.apan.model.EWalletModels;

public class ScoreDetail {

    private String description;

    private Integer price;

    private int score;

    private Boolean active;


    /**
     * The constructor takes a primitive boolean, so a new entry never has a null active flag; only
     * setActive can make getActive return null.
     */
    public ScoreDetail(String description, Integer price, int score, boolean active) {
        this.description = description;
        this.price = price;
        this.score = score;
        this.active = active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Integer getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getActive() {
        return active;
    }

    public int getScore() {
        return score;
    }
}
