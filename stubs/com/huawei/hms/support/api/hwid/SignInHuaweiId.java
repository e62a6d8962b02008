// Stand-in for HMS Core (not available here): a Huawei account. Nobody is signed in to the
// stand-in; a test signs one in with com.huawei.hms.standin.HmsCoreStandIn.setSignedInAccount(
// new SignInHuaweiId(displayName, photoUriString, idToken)).
package com.huawei.hms.support.api.hwid;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only a name, photo URI, ID token and granted scopes, while the HMS Core account also
 * carries identifiers such as the open ID.
 */
public class SignInHuaweiId implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<SignInHuaweiId> CREATOR = new SignInHuaweiIdCreator();

    private final String displayName;
    private final String photoUriString;
    private final String idToken;
    private final Set<Scope> grantedScopes = new HashSet<>();

    public SignInHuaweiId(String displayName, String photoUriString, String idToken) {
        this.displayName = displayName;
        this.photoUriString = photoUriString;
        this.idToken = idToken;
    }

    SignInHuaweiId(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
        List<String> scopeUris = new ArrayList<>();
        in.readStringList(scopeUris);
        for (String scopeUri : scopeUris) {
            grantedScopes.add(new Scope(scopeUri));
        }
    }

    /** An account with no name, photo, token or scopes. */
    public static SignInHuaweiId createDefault() {
        return new SignInHuaweiId(null, null, null);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUriString() {
        return photoUriString;
    }

    public String getIdToken() {
        return idToken;
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }

    /** Adds the scopes to this account and returns it. */
    public SignInHuaweiId requestExtraScopes(Scope... scopes) {
        if (scopes != null) {
            for (Scope scope : scopes) {
                if (scope != null) {
                    grantedScopes.add(scope);
                }
            }
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(displayName);
        out.writeString(photoUriString);
        out.writeString(idToken);
        List<String> scopeUris = new ArrayList<>();
        for (Scope scope : grantedScopes) {
            scopeUris.add(scope.getScopeUri());
        }
        out.writeStringList(scopeUris);
    }
}
