// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): a list row that is
// either a section header with its text or an item row wrapping one value.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public String header;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
