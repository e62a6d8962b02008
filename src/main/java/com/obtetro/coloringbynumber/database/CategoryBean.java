package com.obtetro.coloringbynumber.database;

import java.io.Serializable;

/**
 * The "category" object nested in a template's JSON. When present, its id and name take the
 * place of ImgInfo.categoryId and categoryName. Serializable because ImgInfo serializes it.
 */
public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
