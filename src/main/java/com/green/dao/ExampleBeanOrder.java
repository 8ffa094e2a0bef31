/*
 * Plain data holder for one EXAMPLE_BEAN_ORDER row, with a nullable name and age, filled either
 * through the two-argument constructor, as its DAO does, or through the setters.
 */
package com.green.dao;

/**
 * Entity mapped to table "EXAMPLE_BEAN_ORDER".
 */
public class ExampleBeanOrder {

    private String name;
    private Long age;

    public ExampleBeanOrder() {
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

    public ExampleBeanOrder(String name, Long age) {
        this.name = name;
        this.age = age;
    }

}
