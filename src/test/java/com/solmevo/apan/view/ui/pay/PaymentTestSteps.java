package com.solmevo.apan.view.ui.pay;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.text.Editable;
import android.widget.TextView;

import java.io.IOException;

import standin.phone.Phone;

/** Steps the payment tests share: log in, type as a keyboard does. */
public final class PaymentTestSteps {
    private PaymentTestSteps() {
    }

    public static void logIn(Phone phone) throws Exception {
        phone.start();
        phone.actions(LoginJobTest.LOG_IN);
    }

    /** Types one character at a time, as a keyboard does (the card fields format keystrokes). */
    public static void keys(Phone phone, String id, String text) {
        TextView view = (TextView) phone.find(id);
        for (char c : text.toCharArray()) ((Editable) view.getText()).append(c);
        phone.settle(100);
    }

    /** Top-up of 10,000 rial for the own number, up to the choice of how to pay. */
    public static void topUpUntilPaymentType(Phone phone) throws IOException {
        phone.actions("click خرید شارژ", "type editPhoneNumber 09121234567", "click پرداخت", "wait 1000");
    }

    /** Card mode of the pay screen: the card chosen in its dialog, then the other fields. */
    public static void enterCard(Phone phone, String number, String cvv2, String month, String year, String pin)
            throws IOException {
        phone.actions("click editCardNumber");
        keys(phone, "editCardNumber", number);
        phone.actions("click qr_detail_btn_ok", "type editCvv2 " + cvv2, "type editMonth " + month,
                "type editYear " + year, "type editSecondPassword " + pin);
    }
}
