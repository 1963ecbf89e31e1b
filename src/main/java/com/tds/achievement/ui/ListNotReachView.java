/*
 * Builds a marker for locked achievements: a lock icon of scaled size 12 beside a bold black
 * localized label. The landscape flag makes it a tall, narrow strip with the icon above
 * one-em-wide text. Otherwise it is a full-width band with the icon left of the text.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tds.achievement.R;
import com.tds.common.utils.UIUtils;

public class ListNotReachView extends LinearLayout {
    public ListNotReachView(Context context) {
        super(context);
        initLayout(false);
    }

    public ListNotReachView(Context context, boolean isLandscape) {
        super(context);
        initLayout(isLandscape);
    }


    private void initLayout(boolean isLandscape) {
        if (isLandscape) {
            // Landscape takes the full height and only the width it needs; portrait takes the full
            // width and only the height it needs.
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOrientation(HORIZONTAL);
        } else {
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setOrientation(VERTICAL);
        }

        ImageView imageView = new ImageView(this.getContext());

        setGravity(Gravity.CENTER);
        int sizeImageSize = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(sizeImageSize, sizeImageSize);

        imageView.setLayoutParams(imageParams);
        imageView.setImageResource(R.drawable.ic_achievement_not_reach);

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The landscape flag is also passed to VerticalTextView, and the label goes through
        // setCustomText rather than setText.
        VerticalTextView textView = new VerticalTextView(getContext(),isLandscape);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 10));
        textView.setCustomText(UIUtils.getLocalizedString(getContext(),R.string.tds_achievement_string_locked));

        // The gap of 2 sits on the side facing the icon: on top in landscape, on the left in
        // portrait.
        if (isLandscape) {
            textViewParams.setMargins(0, UIUtils.dp2pxWithScale(UIManager.SCALE, 2), 0, 0);
            textView.setEms(1);
        } else {
            textViewParams.setMargins(UIUtils.dp2pxWithScale(UIManager.SCALE, 2), 0, 0, 0);
        }
        textView.setLayoutParams(textViewParams);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        // These calls decide the final arrangement. Landscape stacks the icon over the text, with
        // 21 padding on the left and 9 on the right. Portrait places them side by side, with 21 on
        // top and 9 at the bottom.
        if (isLandscape) {
            this.setOrientation(LinearLayout.VERTICAL);
            this.setPadding(UIUtils.dp2pxWithScale(UIManager.SCALE, 21), 0, UIUtils.dp2pxWithScale(UIManager.SCALE, 9), 0);
            textView.setEms(1);
        } else {
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(0, UIUtils.dp2pxWithScale(UIManager.SCALE, 21), 0, UIUtils.dp2pxWithScale(UIManager.SCALE, 9));
        }


        addView(imageView);
        addView(textView);

    }
}
