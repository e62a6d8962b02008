package com.obtetro.coloringbynumber;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide reaches it through com.bumptech.glide.GeneratedAppGlideModuleImpl,
 * whose request manager factory makes Glide.with(..) return GlideRequests. Manifest modules are
 * not parsed.
 */
@GlideModule(glideName = "GlideUtils")
public final class PaintGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
