/*
 * Plain holder for one nullable Long id, the only column of its table; a null id lets the DAO's
 * insert assign one.
 */
package com.green.dao;

/**
 * Entity mapped to table "EXAMPLE_PARENT".
 */
public class ExampleParent {

    private Long id;

    public ExampleParent() {
    }

    public ExampleParent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
