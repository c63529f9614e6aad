/*
 * Starts a request for one page of customer accounts, given a page size and page number.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.content.Context;

public interface AccountsLoader {
    void requestAccounts(Context context, Long pageSize, Long pageNumber);
}
