/*
 * Both constructors, the one used from code and the one used from XML, run the same init, which
 * inflates guide_content_shower and binds imageView. The view is therefore built the same way
 * however it is created.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.allator.guide.R;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;

/**
 * A picture with a progress view (R.id.progress_view) over it, which ImageLoadQueue shows while
 * the picture loads.
 */
public final class MyContentShower extends GuideLayout {
    @BindView(viewId = R.id.image_view)
    public ImageView imageView;

    public MyContentShower(Context context) {
        super(context);
        init();
    }

    public MyContentShower(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Binding has to come after inflation, because imageView exists only once guide_content_shower
     * has been added to this layout.
     */
    private void init() {
        inflateLayout(R.layout.guide_content_shower);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
    }
}
