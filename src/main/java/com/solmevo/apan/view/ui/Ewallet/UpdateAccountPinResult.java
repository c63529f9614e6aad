package com.solmevo.apan.view.ui.Ewallet;

import com.solmevo.apan.model.url.TranscationBaseResultModel;

/**
 * Reply of the wallet PIN update/reset calls: the transaction result fields (error code and
 * string, new MAC and PIN keys).
 */
public class UpdateAccountPinResult extends TranscationBaseResultModel {
}
