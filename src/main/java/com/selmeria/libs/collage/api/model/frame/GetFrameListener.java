/*
 * Callback with one method for a FramePhotoResponse on success and one for an error message.
 */
package com.selmeria.libs.collage.api.model.frame;

public interface GetFrameListener {
    void onSuccess(FramePhotoResponse response);

    void onError(String error);
}
