package com.galmeto.meshow.model;

import java.io.Serializable;

/** An id with a name: a hot-media tab or a search word (TagListParser). Passed in intents. */
public final class NamedId implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public final int getId() { return id; }
    public final void setId(int id) { this.id = id; }
    public final String getName() { return name; }
    public final void setName(String name) { this.name = name; }
}
