/*
 * Static entry points for Huawei ID sign-in: creating clients, reading a sign-in result out of a
 * returned intent, finding the last signed-in account, checking granted scopes and starting
 * activities that ask for more scopes. Overloads taking an extension turn its implied scopes into
 * an array and delegate to the scope-array overloads. A permission request builds sign-in options
 * from the scopes, creates a client and starts its sign-in intent for a result under the given
 * request code.
 */
package com.huawei.hms.auth.api.signin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.huawei.async.task.Task;
import com.huawei.async.task.TaskSource;
import com.huawei.hms.auth.api.signin.internal.HuaweiIdSignInClientImpl;
import com.huawei.hms.auth.api.signin.internal.HuaweiIdSignInHelper;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.Preconditions;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HuaweiIdSignIn {
    public static HuaweiIdSignInClient getClient(Context context, HuaweiIdSignInOptions options) {
        return new HuaweiIdSignInClientImpl(context, options);
    }

    public static HuaweiIdSignInClient getClient(Activity activity, HuaweiIdSignInOptions options) {
        return new HuaweiIdSignInClientImpl(activity, options);
    }

    /**
     * The returned task is already finished: a missing result fails with status code 8, success
     * needs both the success flag and a non-null account, and every other case fails with the
     * result's own status.
     */
    public static Task<SignInHuaweiId> getSignedInAccountFromIntent(Intent intent) {
        TaskSource<SignInHuaweiId> task = new TaskSource<>();
        HuaweiIdSignInResult result = HuaweiIdSignInHelper.getSignInResultFromIntent(intent);
        if (result == null) {
            task.setException(new ApiException(new Status(8)));
        } else if (result.isSuccess() && result.getSignInAccount() != null) {
            task.setResult(result.getSignInAccount());
        } else {
            task.setException(new ApiException(result.getStatus()));
        }
        return task.getTask();
    }

    /**
     * The context is not passed on; the account comes from the helper alone and may be null.
     */
    public static SignInHuaweiId getLastSignedInAccount(Context context) {
        return HuaweiIdSignInHelper.getLastSignedInAccount();
    }

    public static SignInHuaweiId getAccountForScopes(Context context, Scope requestedScope, Scope... scopes) {
        Preconditions.checkNotNull(context, "please provide valid Context");
        Preconditions.checkNotNull(requestedScope, "please provide at least one valid scope");
        SignInHuaweiId account = getLastSignedInAccount(context);
        // Without an earlier sign-in a default account is used, and the requested scopes are then
        // added to whichever account was chosen.
        if (account == null) {
            account = SignInHuaweiId.createDefault();
        }
        account.requestExtraScopes(requestedScope);
        account.requestExtraScopes(scopes);
        return account;
    }

    public static SignInHuaweiId getAccountForExtension(Context context, HuaweiIdSignInOptionsExtension extension) {
        SignInHuaweiId account;
        Preconditions.checkNotNull(context, "please provide valid Context");
        Preconditions.checkNotNull(extension, "please provide valid huaweiIdSignInOptionsExtension");
        SignInHuaweiId lastSignedInAccount = getLastSignedInAccount(context);
        if (lastSignedInAccount == null) {
            account = SignInHuaweiId.createDefault();
        } else {
            account = lastSignedInAccount;
        }
        // Unlike getAccountForScopes, this returns whatever requestExtraScopes returns rather than
        // the account variable itself.
        return account.requestExtraScopes(toScopeArray(extension.getImpliedScopes()));
    }

    public static boolean hasPermissions(SignInHuaweiId account, HuaweiIdSignInOptionsExtension extension) {
        Preconditions.checkNotNull(extension, "Please provide a non-null HuaweiIdSignInOptionsExtension");
        return hasPermissions(account, toScopeArray(extension.getImpliedScopes()));
    }

    public static boolean hasPermissions(SignInHuaweiId account, Scope... scopes) {
        if (account == null) {
            return false;
        }
        // A null array counts as nothing required; an empty array also passes, because an empty
        // set is contained in any granted set.
        if (scopes == null) {
            return true;
        }
        // Scopes go into a set so duplicates collapse before the check; for example, asking for
        // scope A twice against granted scopes {A} yields true.
        Set<Scope> neededPermissions = new HashSet<>();
        Collections.addAll(neededPermissions, scopes);
        return account.getGrantedScopes().containsAll(neededPermissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, SignInHuaweiId account, HuaweiIdSignInOptionsExtension extension) {
        Preconditions.checkNotNull(activity, "Activity should not be null");
        Preconditions.checkNotNull(extension, "huaweiIdSignInOptionsExtension should not be null");
        requestPermissions(activity, requestCode, account, toScopeArray(extension.getImpliedScopes()));
    }

    public static void requestPermissions(Fragment fragment, int requestCode, SignInHuaweiId account, HuaweiIdSignInOptionsExtension extension) {
        Preconditions.checkNotNull(fragment, "Fragment should not be null");
        Preconditions.checkNotNull(extension, "huaweiIdSignInOptionsExtension should not be null");
        requestPermissions(fragment, requestCode, account, toScopeArray(extension.getImpliedScopes()));
    }

    /**
     * Both arguments are checked first, then the sign-in intent for the scopes is started so the
     * result comes back to this activity under requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, SignInHuaweiId account, Scope... scopes) {
        Preconditions.checkNotNull(activity, "Activity should not be null");
        Preconditions.checkNotNull(scopes, "Scope should not be null");
        activity.startActivityForResult(createSignInIntent(activity, scopes), requestCode);
    }

    /**
     * The fragment's host activity builds the intent, while the fragment starts it so the fragment
     * receives the result.
     */
    public static void requestPermissions(Fragment fragment, int requestCode, SignInHuaweiId account, Scope... scopes) {
        Preconditions.checkNotNull(fragment, "Fragment should not be null");
        Preconditions.checkNotNull(scopes, "Scope should not be null");
        fragment.startActivityForResult(createSignInIntent(fragment.getActivity(), scopes), requestCode);
    }

    /**
     * Wraps the scopes in fresh sign-in options, creates a client for them and returns that
     * client's sign-in intent.
     */
    private static Intent createSignInIntent(Activity context, Scope... scopes) {
        return getClient(context, HuaweiIdSignInHelper.createSignInOptions(scopes)).getSignInIntent();
    }

    /**
     * A null list becomes an empty array, which hasPermissions then treats as nothing required.
     */
    private static Scope[] toScopeArray(List<Scope> scopeList) {
        return scopeList == null ? new Scope[0] : (Scope[]) scopeList.toArray(new Scope[scopeList.size()]);
    }
}
