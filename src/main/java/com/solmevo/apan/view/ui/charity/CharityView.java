/*
 * Adds terminal details and a titled message to the charge list view; CharityPresenter2 calls
 * both.
 */
package com.solmevo.apan.view.ui.charity;

import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.charge.ChargeListView;

public interface CharityView extends ChargeListView {
    void showTerminalInfo(TerminalInfoModel terminalInfoModel);

    void showMessage(String title, String msg);

}
