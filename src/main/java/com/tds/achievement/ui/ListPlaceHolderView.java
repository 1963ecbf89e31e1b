/*
 * Draws an empty skeleton card in the same grid cell size as ListItemView: a placeholder
 * background, an icon of scaled size 72 near the top, and two grey rounded bars where the title
 * and description would sit. All pieces are plain Views layered in this FrameLayout and positioned
 * only by top margins and horizontal centering, so moving one does not shift the others. The
 * context must be an Activity for the size cast.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.tds.achievement.R;
import com.tds.common.utils.UIUtils;

public class ListPlaceHolderView extends FrameLayout{

    public ListPlaceHolderView(Context context) {
        super(context);
        initLayout(false);
    }

    public ListPlaceHolderView(Context context,boolean isLandscape) {
        super(context);
        initLayout(isLandscape);
    }

    private void initLayout(boolean isLandscape){
        // Uses the same sizing as ListItemView, (short edge - scaled 28) / SPAN_SIZE, so a
        // placeholder and a real card fill equal cells; keep the two in step when changing either.
        int shortWindowLength = UIUtils.getWindowShortLength((Activity) getContext());
        int paddingWidthWithEdge = UIUtils.dp2pxWithScale(UIManager.SCALE, 28);
        int size = (shortWindowLength - paddingWidthWithEdge) / UIManager.getInstance().SPAN_SIZE;

        GridLayout.LayoutParams layoutParams;
        // 6.0以下版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isLandscape) {
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(size, size);
                layoutParams = new GridLayout.LayoutParams(contentParams);
                layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 0f);
            } else {
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(size, size);
                layoutParams = new GridLayout.LayoutParams(contentParams);
                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 0f);
            }
        } else {
            if(isLandscape){
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(size, 0);
                layoutParams = new GridLayout.LayoutParams(contentParams);
                layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            } else {
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(0, size);
                layoutParams = new GridLayout.LayoutParams(contentParams);
                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            }
        }

        setLayoutParams(layoutParams);

        // Added first, so the full-size background sits beneath the icon and bars.
        View imageView1 = new View(this.getContext());
        imageView1.setBackgroundResource(R.drawable.ic_achievement_card_placeholder_bg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        imageView1.setLayoutParams(params);
        addView(imageView1);

        View imageView2 = new View(this.getContext());
        int iconSize = UIUtils.dp2pxWithScale(UIManager.SCALE,72);
        FrameLayout.LayoutParams image2Params = new FrameLayout.LayoutParams(iconSize,iconSize);
        image2Params.gravity = Gravity.CENTER_HORIZONTAL;
        // The icon spans top offsets 21 to 93, and the first bar starts at 114, leaving a gap of
        // 21.
        image2Params.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE,21);
        imageView2.setLayoutParams(image2Params);
        imageView2.setBackgroundResource(R.drawable.ic_achievement_card_placeholder_icon);
        addView(imageView2);

        View line1 = new View(this.getContext());
        FrameLayout.LayoutParams lineParams1 = new FrameLayout.LayoutParams(UIUtils.dp2pxWithScale(UIManager.SCALE,80),UIUtils.dp2pxWithScale(UIManager.SCALE,10));
        lineParams1.gravity = Gravity.CENTER_HORIZONTAL;
        lineParams1.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE,114);
        line1.setLayoutParams(lineParams1);

        // Each bar gets its own GradientDrawable with the same colour and a corner radius of 6,
        // which rounds the ends of a bar 10 tall.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFF2F2F2);
        drawable.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE,6));
        line1.setBackground(drawable);

        addView(line1);

        View line2 = new View(this.getContext());
        FrameLayout.LayoutParams lineParams2 = new FrameLayout.LayoutParams(UIUtils.dp2pxWithScale(UIManager.SCALE,62),UIUtils.dp2pxWithScale(UIManager.SCALE,10));
        lineParams2.gravity = Gravity.CENTER_HORIZONTAL;
        // The second, shorter bar starts at 133, which is 9 below the first bar's bottom edge at
        // 114 + 10 = 124.
        lineParams2.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE,133);
        line2.setLayoutParams(lineParams2);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(0xFFF2F2F2);
        drawable2.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE,6));
        line2.setBackground(drawable2);
        addView(line2);
    }

}
