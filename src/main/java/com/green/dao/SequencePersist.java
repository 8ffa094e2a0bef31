/*
 * Holds only a nullable Long id, which SequencePersistDao stores in the _id column of
 * SEQUENCE_PERSIST.
 */
package com.green.dao;

/**
 * Entity mapped to table "SEQUENCE_PERSIST".
 */
public class SequencePersist {

    private Long id;

    public SequencePersist() {
    }

    public SequencePersist(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
