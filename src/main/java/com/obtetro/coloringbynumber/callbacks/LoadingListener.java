package com.obtetro.coloringbynumber.callbacks;

/**
 * Hooks of the texture editor (TexturePathActivity): onShowLoading when the editor views are set
 * up, onHideLoading to save or share the finished picture, onShowError in place of the video export.
 * A non-null listener marks the picture as a texture picture.
 */
public interface LoadingListener {
    void onShowLoading();

    void onHideLoading();

    void onShowError();
}
