package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * One entry of the remote template hot-fix file: template names to reset and download again
 * (fix), and template names to hide (delete). Either list may be missing.
 */
public class FixConfigBean {

    private List<String> fix;
    private List<String> delete;

    public List<String> getFix() {
        return fix;
    }

    public List<String> getDelete() {
        return delete;
    }
}
