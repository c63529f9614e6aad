/*
 * Start and progress callbacks; each progress call passes the uploaded and total sizes as Long
 * values.
 */
package com.solmevo.apan.view.payment;

import android.content.Context;

public interface PaymentCallback {
    void onStart(Context context);

    void onProgress(Context context, Long uploaded, Long totalSize);
}
