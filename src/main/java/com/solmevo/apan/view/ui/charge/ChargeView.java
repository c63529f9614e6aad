/*
 * Makes the charge screen's view type a ChargeListView, adding no methods.
 */
package com.solmevo.apan.view.ui.charge;

import com.solmevo.apan.view.charge.ChargeListView;

public interface ChargeView extends ChargeListView {
}
