/*
 * Draws one list row as two children: the adapter's content view, sized to the row, and a
 * horizontal strip of image buttons placed just past the row's right edge. The row's horizontal
 * scroll offset decides how much of the strip shows. It runs from 0 (closed) to the summed item
 * widths (fully open). SwipeMenuListView drives that offset through swipeTo, open and close. Each
 * button's click is routed back to the list with the button's index.
 */
package com.prinero.auvilink.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's row view, with the menu laid out just
 * beyond its right edge. Scrolling the row left by up to the menu's width reveals the menu.
 */
class SwipeMenuLayout extends ViewGroup {

    /**
     * Read by the list when a menu item is clicked, to pass to its listener.
     */
    final SwipeMenu menu;
    private final SwipeMenuListView listView;
    private final LinearLayout menuView;
    private View contentView;
    /**
     * Sum of the item widths in pixels, fixed at construction; it is both the menu strip's width
     * and the largest scroll offset.
     */
    private int menuWidth;
    /**
     * Adapter position of the row currently bound to this layout; SwipeMenuAdapter writes it on
     * each getView.
     */
    int position;

    SwipeMenuLayout(SwipeMenuListView listView, View contentView, SwipeMenu menu) {
        super(listView.getContext());
        this.listView = listView;
        this.menu = menu;
        this.contentView = contentView;
        // The content view is added first, so it is child 0 and the menu strip follows it.
        addView(contentView);
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            // The loop index becomes the item index reported on click, matching the item's place
            // in the menu's list.
            menuView.addView(createItemView(items.get(i), i));
            menuWidth += items.get(i).getWidth();
        }
        addView(menuView);
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        ImageView itemView = new ImageView(getContext());
        itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
                LayoutParams.MATCH_PARENT));
        itemView.setScaleType(ImageView.ScaleType.CENTER);
        itemView.setBackgroundDrawable(item.getBackground());
        itemView.setImageDrawable(item.getIcon());
        // The captured index is fixed for this button, while the position is read from the layout
        // at click time, so the click stays correct after recycling.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.onItemMenuClick(SwipeMenuLayout.this, index);
            }
        });
        return itemView;
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        if (view != contentView) {
            removeView(contentView);
            contentView = view;
            // Inserted at index 0 to keep the content before the menu strip, as in the
            // constructor.
            addView(view, 0);
        }
    }

    int getMenuWidth() {
        return menuWidth;
    }

    void swipeTo(int offset) {
        // The offset is clamped to the menu. With menuWidth 300, an offset of 450 scrolls to 300
        // and an offset of -20 scrolls to 0.
        scrollTo(Math.max(0, Math.min(menuWidth, offset)), 0);
    }

    void open() {
        scrollTo(menuWidth, 0);
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // The strip is forced to exactly menuWidth by the content's height, so buttons fill the
        // row's full height.
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Only the content's size is reported, so the strip takes no room in the list and stays
        // off-screen until the row scrolls.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        // The strip sits from the row's right edge outward; a scrollX of s brings its leftmost s
        // pixels into view.
        menuView.layout(width, 0, width + menuWidth, height);
    }
}
