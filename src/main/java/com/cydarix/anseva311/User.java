/*
 * Holds one phone number, set at construction and never changed; null is accepted.
 */
package com.cydarix.anseva311;

public class User {

    private String phone;

    public User(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
