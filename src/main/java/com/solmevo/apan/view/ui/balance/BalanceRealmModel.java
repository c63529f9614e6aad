/*
 * Realm-stored record with an integer balance and an integer amount; the balance can only be read,
 * while the amount can be read and set.
 */
package com.solmevo.apan.view.ui.balance;

import io.realm.RealmObject;

public class BalanceRealmModel extends RealmObject {

    private int balance;
    private int amount;

    public BalanceRealmModel() {
    }

    public int getBalance() {
        return balance;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount=amount;
    }
}
