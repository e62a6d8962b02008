// Stand-in for HMS Core (not available here): what a sign-in asks for: scopes and whether an ID
// token is wanted (for which server client).
package com.huawei.hms.support.api.hwid;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuaweiIdSignInOptions implements Parcelable, Api.ApiOptions.Optional {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<HuaweiIdSignInOptions> CREATOR = new HuaweiIdSignInOptionsCreator();

    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN =
            new HuaweiIdSignInOptions(new ArrayList<Scope>(), false, null);

    private final List<Scope> scopes;
    private final boolean idTokenRequested;
    private final String serverClientId;

    private HuaweiIdSignInOptions(List<Scope> scopes, boolean idTokenRequested, String serverClientId) {
        this.scopes = scopes;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }

    HuaweiIdSignInOptions(Parcel in) {
        this(readScopes(in), in.readInt() != 0, in.readString());
    }

    private static List<Scope> readScopes(Parcel in) {
        List<String> scopeUris = new ArrayList<>();
        in.readStringList(scopeUris);
        List<Scope> scopes = new ArrayList<>();
        for (String scopeUri : scopeUris) {
            scopes.add(new Scope(scopeUri));
        }
        return scopes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        List<String> scopeUris = new ArrayList<>();
        for (Scope scope : scopes) {
            scopeUris.add(scope.getScopeUri());
        }
        out.writeStringList(scopeUris);
        out.writeInt(idTokenRequested ? 1 : 0);
        out.writeString(serverClientId);
    }

    /**
     * Only scopes and an ID token can be requested here, while the HMS Core builder has more
     * request options.
     */
    public static class Builder {
        private final List<Scope> scopes;
        private boolean idTokenRequested;
        private String serverClientId;

        public Builder(HuaweiIdSignInOptions options) {
            this.scopes = new ArrayList<>(options.scopes);
            this.idTokenRequested = options.idTokenRequested;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            this.idTokenRequested = true;
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope... scopes) {
            if (scopes != null) {
                Collections.addAll(this.scopes, scopes);
            }
            return this;
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions(scopes, idTokenRequested, serverClientId);
        }
    }
}
