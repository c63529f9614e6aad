package com.solmevo.apan.view.ui.balance;

import io.realm.RealmObject;
import io.realm.c1;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored balance record; balance has no setter in this class, so only amount can be changed
 * here.
 */
public class BalanceRealmModel extends RealmObject implements c1 {

    private int balance;
    private int amount;

    public BalanceRealmModel() {
        // Only proxy subclasses run this extra step; a plain instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).k();
        }
    }

    @Override
    public int E() {
        return balance;
    }

    @Override
    public int O() {
        return amount;
    }

    @Override
    public void c(int amount) {
        this.amount=amount;
    }
}
