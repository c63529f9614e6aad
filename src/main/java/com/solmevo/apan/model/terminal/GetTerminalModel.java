/*
 * Request for one terminal, identified by a hash id, on top of the shared fields of
 * BaseRequestApiModel.
 */
package com.solmevo.apan.model.terminal;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class GetTerminalModel extends BaseRequestApiModel {
    private String terminalHashId;

    /**
     * The only declared constructor; callers pass the hash id up front.
     */
    public GetTerminalModel(String terminalHashId) {
        this.terminalHashId = terminalHashId;
    }

    public String getTerminalHashId() {
        return terminalHashId;
    }

    public void setTerminalHashId(String terminalHashId) {
        this.terminalHashId = terminalHashId;
    }

}
