/*
 * Copies R entries of the guide package into static finals grouped as Layouts, Ids, Dimens and
 * Styleable, so other code refers to these holders instead of R. Field names do not always match
 * resource names: guideActivity is R.layout.guide_activity and statusPanel is R.id.status_panel,
 * while content_view keeps its own name. Each field is set once, when its holder class is loaded.
 */
package com.allator.guide;

/**
 * The guide's layouts, views, dimensions and styleables, by the R entries of the same resources.
 */
public final class AppResources {

  public static final class Layouts {
    public static final int guideActivity = R.layout.guide_activity;
    public static final int fragment_menu = R.layout.fragment_menu;
    public static final int fragment_buttons = R.layout.fragment_buttons;
    public static final int fragment_parts = R.layout.fragment_parts;
    public static final int fragment_photo_pager = R.layout.fragment_photo_pager;
    public static final int fragment_splash = R.layout.fragment_splash;
  }

  public static final class Ids {
    public static final int statusPanel = R.id.status_panel;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int progressView = R.id.progress_view;
    public static final int content_view = R.id.content_view;
    public static final int loading_view = R.id.loading_view;
    public static final int content_shower = R.id.content_shower;
    public static final int buttons_list = R.id.buttons_list;
    public static final int parts_container = R.id.parts_container;
    public static final int view_pager = R.id.view_pager;
    public static final int overlay = R.id.overlay;
  }

  public static final class Dimens {
    public static final int menu_buttons_spacing = R.dimen.menu_buttons_spacing;
    public static final int menu_2_buttons_spacing = R.dimen.menu_2_buttons_spacing;
    public static final int part_bottom_margin = R.dimen.part_bottom_margin;
  }

  public static final class Styleable {
    /**
     * The attribute array a TypedArray for DimensionFrameLayout is obtained with; the final field
     * shares the same array object as R.styleable. DimensionFrameLayout_borderWidth is an index
     * into that array, not an attribute id.
     */
    public static final int[] DimensionFrameLayout = R.styleable.DimensionFrameLayout;
    public static final int DimensionFrameLayout_borderWidth = R.styleable.DimensionFrameLayout_borderWidth;
  }
}
