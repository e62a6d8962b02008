package com.obtetro.coloringbynumber;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type. GlideRequests stores every default option set as a
 * GlideOptions, copying a plain RequestOptions into a new one.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
