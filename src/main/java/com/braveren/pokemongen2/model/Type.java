/*
 * A type's id and name; lists and tests use only the name, and the empty constructor leaves both
 * unset.
 */
package com.braveren.pokemongen2.model;

public class Type {
    private int id;
    private String type;

    public Type() {
    }

    public Type(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
