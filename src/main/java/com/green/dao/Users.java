/*
 * Holds the single nullable Long id of a USERS row, read and written by UsersDao.
 */
package com.green.dao;

/**
 * Entity mapped to table "USERS".
 */
public class Users {

    private Long id;

    public Users() {
    }

    public Users(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
