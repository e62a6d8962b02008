package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Typed entry point to Glide (what Glide generates as GlideApp). The request managers Glide
 * returns are GlideRequests because GeneratedAppGlideModuleImpl installs a factory that builds
 * them, so the casts below hold.
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    public static Glide getGlideInstance(Context context) {
        return Glide.get(context);
    }

    /**
     * Tied to the lifecycle of the activity or fragment host the context belongs to; an
     * application context gives the application-wide request manager.
     */
    public static GlideRequests getGlide(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getGlideRequests(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getGlideRequestsForActivity(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
