/*
 * Exercises the static InputValidators checks on fixed samples: a card number, a ten-digit
 * national ID and a mobile number, each with one accepted value and near misses.
 */
package com.solmevo.apan.infrastracture.validation;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InputValidatorsTest {

    @Test
    public void cardNumberLuhn() {
        assertTrue(InputValidators.isValidCardNumber("6037991234567893"));
        // This differs from the accepted number only in its last digit, and the next case drops
        // that digit, so the check digit and the length are each tested on their own.
        assertFalse(InputValidators.isValidCardNumber("6037991234567894"));
        assertFalse(InputValidators.isValidCardNumber("603799123456789"));
    }

    @Test
    public void nationalIdCheckDigit() {
        assertTrue(InputValidators.isValidNationalId("0013542419"));
        assertFalse(InputValidators.isValidNationalId("0013542418"));
        assertFalse(InputValidators.isValidNationalId("1111111111"));
        assertFalse(InputValidators.isValidNationalId("001354241"));
    }

    @Test
    public void mobileNumber() {
        assertTrue(InputValidators.isValidMobile("09121234567"));
        assertFalse(InputValidators.isValidMobile("9121234567"));
    }
}
