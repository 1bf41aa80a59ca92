/*
 * An unchangeable user record; LoginActivity builds it with the server's id and name, the entered
 * email and an empty phone.
 */
package com.renlanix.item;

public class UserItem {

    private String id, name, email, phone;

    public UserItem(String id, String name, String email, String phone) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getEmail() {
        return this.email;
    }
}
