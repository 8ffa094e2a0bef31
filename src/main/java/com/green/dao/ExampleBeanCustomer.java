/*
 * Plain data holder for one EXAMPLE_BEAN_CUSTOMER row, with a nullable name and age and no
 * identifying field; its DAO builds new ones through the two-argument constructor and fills
 * existing ones through the setters.
 */
package com.green.dao;

/**
 * Entity mapped to table "EXAMPLE_BEAN_CUSTOMER".
 */
public class ExampleBeanCustomer {

    private String name;
    private Long age;

    public ExampleBeanCustomer() {
    }

    public Long getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public void setAge(Long age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ExampleBeanCustomer(String name, Long age) {
        this.name = name;
        this.age = age;
    }

}
