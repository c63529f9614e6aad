/*
 * Connects a CharityView to a CharityActions interactor. The constructor creates a
 * CharityPresenter that gets this object as its listener. Screen calls (onStart, verifyTerminal,
 * onProgress) go to that interactor, and its listener callbacks go back to the view. showData and
 * showError do nothing.
 */
package com.solmevo.apan.view.ui.charity;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.terminal.TerminalInfoModel;

import java.util.List;

public class CharityPresenter2 implements CharityScreen, CharityActions.CharityListener{

    private CharityActions interactor;
    private CharityView view;

    public CharityPresenter2(CharityView ui) {
        view = ui;
        // The interactor receives this object as its CharityListener, so whatever it loads comes
        // back through the callbacks below and never reaches the view directly.
        interactor = new CharityPresenter(this);
    }
    @Override
    public void onStart(Context context) {
        interactor.onStart(context);
    }

    @Override
    public void verifyTerminal(Context context, String terminalString) {
        interactor.verifyTerminal(context, terminalString);
    }

    @Override
    public void onProgress(Context context, Long totalLength, Long sentLength) {
        interactor.onProgress(context, totalLength, sentLength);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showData(DataModel dataModel) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onTerminalLoaded(TerminalInfoModel terminalInfo) {
        view.showTerminalInfo(terminalInfo);
    }

    @Override
    public void showList(List<PaymentMethodModel> list, String accountNumber) {
        view.showList(list, accountNumber);
    }

    @Override
    public void showErrorDialog(String title, String msg) {
        view.showMessage(title, msg);
    }

    @Override
    public void showMessage(String msg) {
        // Uses the same view method as showErrorDialog but with an empty title, so the view has
        // one message entry point.
        view.showMessage("", msg);
    }
}
