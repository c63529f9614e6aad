/*
 * Declares an empty interface with no methods.
 */
package com.solmevo.apan.view.ui.charge;

public interface ChargeMarker {
}
