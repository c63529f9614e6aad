/*
 * Operations the near-shops screen asks of its presenter: load the types, then load the shops.
 */
package com.solmevo.apan.view.ui.shop;

import android.content.Context;

import com.solmevo.apan.model.terminal.shop.GetNearShopsModel;

public interface NearShopsPresenter {
    void loadShopTypes(Context context);
    void loadNearShops(Context context, GetNearShopsModel getNearShopsModel);
}
