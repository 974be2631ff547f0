package app.target;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** A Glide target that hands the loaded resource to onResourceReady(Object), whatever its type. */
public abstract class ResourceTarget extends CustomTarget<Object> {
    /**
     * Glide's CustomTarget loads at the original size when none is given.
     */
    public ResourceTarget() {
        super();
    }

    public ResourceTarget(int width, int height) {
        // CustomTarget rejects sizes that are neither positive nor SIZE_ORIGINAL.
        super(width, height);
    }

    public abstract void onResourceReady(Object resource);

    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
        // The transition is ignored; subclasses get only the resource.
        onResourceReady(resource);
    }
}
