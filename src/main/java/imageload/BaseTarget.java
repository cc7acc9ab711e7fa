package imageload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Glide target at the image's own size that hands the loaded resource to onResourceReady(Object). */
public abstract class BaseTarget<T> extends CustomTarget<T> {

    /**
     * Glide's typed callback forwards to the one-argument overload and ignores the transition.
     */
    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onResourceReady(resource);
    }

    /** Called on the main thread with the loaded resource. */
    public abstract void onResourceReady(Object resource);
}
