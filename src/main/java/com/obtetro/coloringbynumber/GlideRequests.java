/*
 * Glide request manager that hands out the app's typed GlideRequest builders instead of plain
 * RequestBuilder ones. Each overridden public entry point forwards to a named helper, and each
 * helper calls the superclass version and casts the result. The casts hold because Glide's
 * RequestManager builds its builders through as(Class), which is overridden here to construct a
 * GlideRequest, and because its option and listener setters return the manager itself. Default
 * options that reach setRequestOptions are turned into GlideOptions.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    @Override
    public RequestManager addDefaultRequestListener(RequestListener requestListener) {
        return this.addDefaultListener(requestListener);
    }

    @Override
    public RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        return this.applyDefaultOptions(requestOptions);
    }

    /**
     * Every typed builder starts here, including those the superclass makes for asBitmap,
     * asDrawable, asGif, asFile and load, so changing asType changes the type all of them return.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        return this.asType(resourceClass);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return this.asBitmapRequest();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return this.asDrawableRequest();
    }

    @Override
    public RequestBuilder asFile() {
        return this.asFileRequest();
    }

    @Override
    public GlideRequest<GifDrawable> asGif() {
        return this.asGifRequest();
    }

    @Override
    public RequestBuilder download(Object object) {
        return this.downloadRequest(object);
    }

    @Override
    public RequestBuilder downloadOnly() {
        return this.downloadOnlyRequest();
    }

    @Override
    @Deprecated
    public RequestBuilder load(URL url) {
        return this.loadUrl(url);
    }

    @Override
    public RequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        return this.setDefaultOptions(requestOptions);
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    public <ResourceType> GlideRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        // The builder is given this manager along with its Glide instance and context, so requests
        // built from it belong to this manager.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    /**
     * The cast is valid because the superclass setter returns this manager itself, so chained
     * calls keep the GlideRequests type.
     */
    public synchronized GlideRequests applyDefaultOptions(RequestOptions requestOptions) {
        return (GlideRequests)super.applyDefaultRequestOptions(requestOptions);
    }

    public synchronized GlideRequests setDefaultOptions(RequestOptions requestOptions) {
        return (GlideRequests)super.setDefaultRequestOptions(requestOptions);
    }

    public GlideRequests addDefaultListener(RequestListener<Object> requestListener) {
        return (GlideRequests)super.addDefaultRequestListener(requestListener);
    }

    public GlideRequest<Bitmap> asBitmapRequest() {
        // super.asBitmap goes through the overridden as(Class), so the object is already a
        // GlideRequest; without that override this cast would fail at run time.
        return (GlideRequest)super.asBitmap();
    }

    public GlideRequest<GifDrawable> asGifRequest() {
        return (GlideRequest)super.asGif();
    }

    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest)super.asDrawable();
    }

    /**
     * Each load overload goes through the superclass, which starts from asDrawable and so returns
     * a GlideRequest<Drawable> carrying the given model.
     */
    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return (GlideRequest)super.load(bitmap);
    }

    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest)super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest)super.load(string);
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest)super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest)super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest)super.load(resourceId);
    }

    /**
     * Kept apart from load(URL) so that the deprecated URL override can delegate here without
     * calling itself again.
     */
    @Deprecated
    public GlideRequest<Drawable> loadUrl(URL url) {
        return (GlideRequest)super.load(url);
    }

    @Override
    public GlideRequest<Drawable> load(byte[] bytes) {
        return (GlideRequest)super.load(bytes);
    }

    @Override
    public GlideRequest<Drawable> load(Object object) {
        return (GlideRequest)super.load(object);
    }

    public GlideRequest<File> downloadOnlyRequest() {
        return (GlideRequest)super.downloadOnly();
    }

    /**
     * Builds a File-typed request already carrying the given model; downloadOnlyRequest builds the
     * same kind of request with the model left for a later load call.
     */
    public GlideRequest<File> downloadRequest(Object object) {
        return (GlideRequest)super.download(object);
    }

    public GlideRequest<File> asFileRequest() {
        return (GlideRequest)super.asFile();
    }

    /**
     * A plain RequestOptions is copied into a new GlideOptions through apply, while a GlideOptions
     * instance is stored as given, so the options stored by this override are always GlideOptions.
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
