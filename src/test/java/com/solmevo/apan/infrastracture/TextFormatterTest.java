/*
 * Checks digit conversion both ways, including Arabic-Indic input digits, and thousands grouping.
 * The separator stays a Latin comma even when the digits are Persian.
 */
package com.solmevo.apan.infrastracture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TextFormatterTest {

    @Test
    public void digitsConvertBothWays() {
        assertEquals("۰۹۱۲-۳۴۵ ۶۷۸۹", TextFormatter.toPersianDigits("0912-345 6789"));
        assertEquals("0912345abc", TextFormatter.toEnglishDigits("۰۹۱۲٣٤٥abc"));
    }

    @Test
    public void amountsAreGroupedByThousands() {
        assertEquals("1,234,567", TextFormatter.formatAmount(1234567L));
        assertEquals("999", TextFormatter.formatAmount(999));
        assertEquals("-1,500", TextFormatter.formatAmount(-1500));
        assertEquals("۱,۲۳۴,۵۶۷", TextFormatter.format(1234567L));
        // The input mixes a Latin comma and the Arabic thousands separator, and both are removed.
        assertEquals("1234567", TextFormatter.stripFormatting("۱,۲۳۴٬۵۶۷"));
    }
}
