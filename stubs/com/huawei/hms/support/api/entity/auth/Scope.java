// Stand-in for HMS Core (not available here): an authorization scope, identified by its URI.
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Scope && (scopeUri == null ? ((Scope) obj).scopeUri == null
                : scopeUri.equals(((Scope) obj).scopeUri));
    }

    @Override
    public int hashCode() {
        return scopeUri == null ? 0 : scopeUri.hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
