/*
 * Pins BillCodeUtils to fixed sample codes. It covers the bill id check and the type label derived
 * from it, the payment id checks tied to a bill id, and splitting a barcode into bill id, payment
 * id and amount.
 */
package com.solmevo.apan.infrastracture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BillCodeUtilsTest {

    @Test
    public void billIdCheckDigitAndType() {
        assertTrue(BillCodeUtils.isValidChecksum("123455"));
        assertFalse(BillCodeUtils.isValidChecksum("123456"));
        assertFalse(BillCodeUtils.isValidChecksum("12345"));
        assertFalse(BillCodeUtils.isValidChecksum("123403"));
        assertEquals("قبض تلفن همراه", BillCodeUtils.getStatusDescription("123455"));
        // A bill id that fails the check still gets a label: the error text rather than null.
        assertEquals("خطا", BillCodeUtils.getStatusDescription("123456"));
    }

    @Test
    public void paymentIdCheckDigitsCoverTheBillId() {
        assertTrue(BillCodeUtils.isValidPair("123455", "1234554"));
        assertFalse(BillCodeUtils.isValidPair("123455", "1234555"));
        // The pair check fails when the bill id itself is invalid, even if the payment id matches
        // a valid one.
        assertFalse(BillCodeUtils.isValidPair("123456", "1234554"));
    }

    @Test
    public void barcodeSplitAndAmount() {
        // The expected values take the bill id from the first thirteen characters and return the
        // payment id without its leading zeros.
        String barcode = "1234567890123" + "0000" + "000012345";
        assertEquals("1234567890123", BillCodeUtils.getBillId(barcode));
        assertEquals("12345", BillCodeUtils.getPaymentId(barcode));
        // A string too short to hold a bill id gives null instead of throwing.
        assertNull(BillCodeUtils.getBillId("123"));
        assertEquals(12345000, BillCodeUtils.getAmount("1234500012"));
        // A payment id that yields no amount gives 0.
        assertEquals(0, BillCodeUtils.getAmount("12345"));
    }
}
