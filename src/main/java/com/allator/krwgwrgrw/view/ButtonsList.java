/*
 * Inflates guide_buttons_list into this GuideLayout and binds the annotated container field, then
 * reads the per-row count from MainScreen's config. Binding has to follow inflation, because
 * container lives in the inflated layout. MainScreen.INSTANCE.config must already be set when the
 * view is built; if it is null, the constructor throws a NullPointerException.
 */
package com.allator.krwgwrgrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.allator.guide.R;
import com.allator.guide.bind.BindView;
import com.allator.guide.view.GuideLayout;
import com.allator.krwgwrgrw.b.a.data.MainScreen;

/**
 * The main menu's buttons: MenuFragment fills container with rows of `columns` buttons.
 */
public final class ButtonsList extends GuideLayout {
    @BindView(viewId = R.id.container)
    public LinearLayout container;
    /**
     * currentRow and buttonCount are not used by any code in this class; they are public state for
     * the code that fills the rows.
     */
    public LinearLayout currentRow;
    public int buttonCount;
    public int columns;

    public ButtonsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.guide_buttons_list);
        BindView.ViewBinder.bind(this, getClass(), GuideLayout.class, this);
        // Buttons per row, from the guide's settings.
        columns = MainScreen.INSTANCE.config.main_menu_grid_rows;
    }

    // an empty view taking an equal share of the row's free width
    public View createSpacer() {
        View spacer = new View(getContext());
        // Width 0 with weight 1 sizes the spacer by weight alone; its height is 1 pixel.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
        return spacer;
    }
}
