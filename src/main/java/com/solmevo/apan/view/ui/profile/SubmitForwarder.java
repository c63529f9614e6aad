/*
 * Profile submission entry point that the presenter exposes to its caller, carrying every form
 * field.
 */
package com.solmevo.apan.view.ui.profile;

import android.content.Context;

import java.util.Date;

public interface SubmitForwarder {
    void submit(Context context, String firstName, String lastName, Byte sexCode, Date birthDate, Integer provinceId, Integer cityId, String nationalId, String email);
}
