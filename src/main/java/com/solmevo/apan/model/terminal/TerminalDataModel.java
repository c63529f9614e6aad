/*
 * Reply payload wrapping a list of TerminalInfoModel under JSON key "TerminalInfo"; the list is
 * null when the key is absent.
 */
package com.solmevo.apan.model.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TerminalDataModel {
    @SerializedName("TerminalInfo")
    @Expose
    private List<TerminalInfoModel> terminalInfos = null;

    public List<TerminalInfoModel> getTerminalInfos() {
        return terminalInfos;
    }

}
