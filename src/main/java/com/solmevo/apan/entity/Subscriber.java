/*
 * Carries the subscriber data of one register or profile request. Every field is set once, in the
 * constructor, and the class has no accessors.
 */
package com.solmevo.apan.entity;

import com.solmevo.apan.global.DontObsfcate;

import java.util.Date;

/**
 * Request body of the subscriber register/profile calls. The last argument tells a profile update
 * (true) from a new registration (false).
 */
@DontObsfcate
public class Subscriber {
    private Integer provinceId;
    private Integer cityId;
    private String serial;
    private String mobile;
    private String firstName;
    private String lastName;
    /**
     * Boxed like the two ids, so a caller can pass null when the value is unknown.
     */
    private Byte sex;
    private Date birthDate;
    private String nationalId;
    private String email;
    private boolean isUpdate;

    public Subscriber(Integer provinceId, Integer cityId, String serial, String mobile, String firstName, String lastName,
                      Byte sex, Date birthDate, String nationalId, String email, boolean isUpdate) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.serial = serial;
        this.mobile = mobile;
        this.firstName = firstName;
        this.lastName = lastName;
        this.sex = sex;
        this.birthDate = birthDate;
        this.nationalId = nationalId;
        this.email = email;
        this.isUpdate = isUpdate;
    }
}
