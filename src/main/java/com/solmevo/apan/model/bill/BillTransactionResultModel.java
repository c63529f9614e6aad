/*
 * A bill-payment result type that adds nothing to the base result it extends.
 */
package com.solmevo.apan.model.bill;

import com.solmevo.apan.model.url.TranscationBaseResultModel;

public class BillTransactionResultModel extends TranscationBaseResultModel {
}
