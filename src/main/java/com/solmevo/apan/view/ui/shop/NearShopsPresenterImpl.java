/*
 * Presenter that passes the view's load requests to a NearShopsInteractorImpl and turns each
 * callback into one NearShopsView call. The interactor is built in the constructor with this
 * presenter as its callback, so results go back to the same view.
 */
package com.solmevo.apan.view.ui.shop;

import android.content.Context;

import com.solmevo.apan.model.terminal.shop.GetNearShopsModel;
import com.solmevo.apan.model.terminal.shop.ShopInfo;
import com.solmevo.apan.model.terminal.shop.ShopTypeItem;

import java.util.List;

public class NearShopsPresenterImpl implements NearShopsPresenter, NearShopsInteractor.NearShopsCallback {

    /**
     * Kept for the life of the presenter and called directly from the interactor callbacks.
     */
    NearShopsView view;
    NearShopsInteractor interactor;

    public NearShopsPresenterImpl(NearShopsView view) {
        this.view = view;
        this.interactor = new NearShopsInteractorImpl(this);
    }

    @Override
    public void loadShopTypes(Context context) {
        interactor.loadShopTypes(context);
    }

    @Override
    public void onShopTypesLoaded(List<ShopTypeItem> shopTypes) {
        view.showShopTypes(shopTypes);
    }

    @Override
    public void onNearShopsLoaded(List<ShopInfo> response) {
        view.showNearShops(response);
    }

    @Override
    public void onServerError() {
        view.showServerError();
    }

    @Override
    public void onRetryError() {
        view.showRetryError();
    }

    @Override
    public void onOperationError() {
        view.showOperationError();
    }

    @Override
    public void onDefaultError() {
        // The default error shows the same dialog as an operation error, so its retry reloads the
        // shop types.
        view.showOperationError();

    }

    @Override
    public void loadNearShops(Context context, GetNearShopsModel getNearShopsModel) {
        interactor.loadNearShops(context, getNearShopsModel);
    }
}
