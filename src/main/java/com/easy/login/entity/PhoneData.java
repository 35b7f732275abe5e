package com.easy.login.entity;

/**
 * The phone number bound to the logged-in user; empty when none is bound.
 */
public class PhoneData {

    private String phone;

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "PhoneData{phone='" + phone + "'}";
    }
}
