// Stand-in for the PhotoView library's PhotoViewAttacher: the zoom limit of one PhotoView.
package com.github.chrisbanes.photoview;

public final class PhotoViewAttacher {
    private float maximumScale = 3f;

    PhotoViewAttacher() {
    }

    float getMaximumScale() {
        return maximumScale;
    }

    /**
     * No check here against the minimum and medium scales, which the library makes before
     * accepting a maximum.
     */
    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }
}
