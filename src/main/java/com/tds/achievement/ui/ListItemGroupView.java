/*
 * Lays out one group of achievement tiles as a grid on a light grey rounded background. It holds
 * one ListItemView per TapAchievementBean, plus blank placeholders that complete the last line.
 * setData does all the work. Each tile opens a DetailDialog for its bean and the shared status
 * pair, and the dialog field stops a second tap from opening another while one is showing.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.NavigationBarUtil;
import com.tds.common.utils.UIUtils;

import java.util.List;

/**
 * list item group view
 */

public class ListItemGroupView extends GridLayout {

    private DetailDialog dialog;

    public ListItemGroupView(Context context) {
        super(context);
    }

    public ListItemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ListItemGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListItemGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setData(List<TapAchievementBean> itemList, boolean isLandscape, Pair<String, String> status) {
        // Landscape fills SPAN_SIZE rows and grows sideways in columns. Portrait fills SPAN_SIZE
        // columns and grows downward in rows.
        if (isLandscape) {
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.setOrientation(VERTICAL);
            this.setRowCount(UIManager.getInstance().SPAN_SIZE);
        } else {
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setOrientation(HORIZONTAL);
            this.setColumnCount(UIManager.getInstance().SPAN_SIZE);
        }
        float scale = UIManager.SCALE;
        int margin = UIUtils.dp2pxWithScale(scale, 4);
        this.setPadding(margin, UIUtils.dp2pxWithScale(scale, 8), margin, 0);

        for (TapAchievementBean bean : itemList) {
            ListItemView itemView = new ListItemView(getContext(), isLandscape);
            itemView.setSourceBean(bean);
            this.addView(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    // The cast requires the view's context to be an Activity. The bean and status
                    // captured by this listener are the ones for this tile.
                    dialog = new DetailDialog((Activity) getContext(), bean, status);
                    // The NavigationBarUtil calls bracket show() on the dialog's window, one
                    // before it and two after it.
                    NavigationBarUtil.focusNotAle(dialog.getWindow());
                    dialog.show();
                    NavigationBarUtil.hideNavigationBar(dialog.getWindow());
                    NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
                }
            });
        }
        // fill the last row/column with placeholders
        int placeholderCount = itemList.size() % UIManager.getInstance().SPAN_SIZE;
        if (placeholderCount != 0) {
            placeholderCount = UIManager.getInstance().SPAN_SIZE - placeholderCount;
        }
        for (int i = 0; i < placeholderCount; i++) {
            ListPlaceHolderView itemView = new ListPlaceHolderView(getContext(), isLandscape);
            this.addView(itemView);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFF2F2F2);
        drawable.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE, 10));
        this.setBackground(drawable);
    }

}
