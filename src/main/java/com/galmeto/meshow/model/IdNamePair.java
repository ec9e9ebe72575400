/*
 * Mutable pair of an integer id and a name; id starts at zero and name at null.
 */
package com.galmeto.meshow.model;

public final class IdNamePair {
    private int id;
    private String name;
    
    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
