/*
 * Adapter between ShopApiRequest and the presenter. Both loads are handed to ShopApiRequest with
 * this object as the callback, and each of its callbacks is forwarded as one NearShopsCallback
 * call.
 */
package com.solmevo.apan.view.ui.shop;

import android.content.Context;

import com.solmevo.apan.model.terminal.shop.GetNearShopsModel;
import com.solmevo.apan.model.terminal.shop.ShopInfo;
import com.solmevo.apan.model.terminal.shop.ShopTypeItem;

import java.util.List;

public class NearShopsInteractorImpl implements NearShopsInteractor, ShopApiRequest.ShopTypesCallback, ShopApiRequest.NearShopsCallback {

    /**
     * The presenter that receives every result and error; set once in the constructor.
     */
    NearShopsCallback callback;

    public NearShopsInteractorImpl(NearShopsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadShopTypes(Context context) {
        ShopApiRequest.requestShopTypes(context, this);
    }

    @Override
    public void loadNearShops(Context context, GetNearShopsModel GetNearShopsModel) {
        ShopApiRequest.requestNearShops(context, GetNearShopsModel, this);
    }

    @Override
    public void onShopTypesLoaded(List<ShopTypeItem> response) {
        callback.onShopTypesLoaded(response);
    }

    @Override
    public void onError() {
        // A generic request error is reported as the default error.
        callback.onDefaultError();
    }

    @Override
    public void onNearShopsFailure() {
        // A failed near-shop request maps to the retry error, whose dialog resends the near-shop
        // load.
        callback.onRetryError();
    }

    @Override
    public void onShopsLoaded(List<ShopInfo> response) {
        callback.onNearShopsLoaded(response);
    }

    @Override
    public void onShopTypesError() {
        // Shop type errors split in two: an error reply becomes an operation error and a failure
        // becomes a server error.
        callback.onOperationError();
    }

    @Override
    public void onShopTypesFailure() {
        callback.onServerError();
    }



}
