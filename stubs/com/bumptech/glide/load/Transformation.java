// Stand-in for Glide's Transformation (com.bumptech.glide.load), reduced to what this stand-in's loader
// needs: the loaded resource and the size of the target view (or the resource's own size before layout).
package com.bumptech.glide.load;

public interface Transformation<T> {
    /**
     * Glide's version also takes a Context and wraps resources in Resource.
     */
    T transform(T resource, int outWidth, int outHeight);
}
