/*
 * Builds the list's summary header in code. A logo sits next to a large reached count and a
 * smaller '/total' count, followed by a row with an icon and the localized 'unlocked' caption. The
 * isLandscape flag given at construction turns the arrangement by 90 degrees, stacking vertically
 * what portrait lays out horizontally and the reverse. updateText is the only way data enters: it
 * fills both counts and shows or hides the caption row.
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
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.common.utils.UIUtils;

/**
 * list head view
 */

public class ListHeadView extends LinearLayout {
    public TextView allNumberTextView;
    public TextView reachNumberTextView;
    /**
     * Kept as a field so updateText can toggle it; it holds the reach icon and the caption.
     */
    public LinearLayout reachedContainer;

    public ListHeadView(Context context) {
        super(context);
        // The single-argument form builds the portrait layout.
        initLayout(false);
    }

    public ListHeadView(Context context, boolean isLandscape) {
        super(context);
        initLayout(isLandscape);
    }

    private void initLayout(boolean isLandscape) {
        Context context = getContext();
        // In landscape the header is a full-height strip with its two parts side by side. In
        // portrait it is full width with the parts stacked.
        if (isLandscape) {
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setOrientation(LinearLayout.VERTICAL);
        }
        this.setGravity(Gravity.CENTER);

        LinearLayout headContainer = new LinearLayout(context);
        headContainer.setGravity(Gravity.CENTER);
        // The logo and counts run opposite to the root: stacked in landscape, side by side in
        // portrait.
        if (isLandscape) {
            headContainer.setOrientation(VERTICAL);
        } else {
            headContainer.setOrientation(LinearLayout.HORIZONTAL);
        }

        ImageView logoView = new ImageView(context);
        float scale = UIManager.SCALE;
        int logoViewSize = UIUtils.dp2pxWithScale(scale, 48);
        ViewGroup.LayoutParams logoViewLP = new ViewGroup.LayoutParams(logoViewSize, logoViewSize);
        logoView.setLayoutParams(logoViewLP);
        logoView.setImageResource(R.drawable.ic_achievement_landing_icon);

        LinearLayout textContainer = new LinearLayout(context);
        ViewGroup.LayoutParams textContainerLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textContainer.setLayoutParams(textContainerLP);
        // Bottom gravity aligns the 30 dp count and the 14 dp '/total' text at their bottom edge,
        // so they read as one figure such as '12/40'.
        textContainer.setGravity(Gravity.BOTTOM);

        reachNumberTextView = new TextView(context);
        reachNumberTextView.setTextColor(Color.BLACK);
        reachNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(scale, 30));
        reachNumberTextView.setSingleLine();


        allNumberTextView = new TextView(context);
        allNumberTextView.setTextColor(Color.BLACK);
        allNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(scale, 14));
        allNumberTextView.setSingleLine();


        textContainer.addView(reachNumberTextView);
        textContainer.addView(allNumberTextView);

        headContainer.addView(logoView);
        headContainer.addView(textContainer);

        reachedContainer = new LinearLayout(context);
        reachedContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams reachContainerLP;

        if (isLandscape) {
            reachedContainer.setOrientation(VERTICAL);
            reachContainerLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Landscape sets the caption column 50 dp to the right of the counts; portrait places
            // it 30 dp below them. Each has 8 dp on the far side.
            reachContainerLP.setMargins(UIUtils.dp2pxWithScale(scale, 50), 0, UIUtils.dp2pxWithScale(scale, 8), 0);
            reachedContainer.setLayoutParams(reachContainerLP);
        } else {
            reachedContainer.setOrientation(HORIZONTAL);
            reachContainerLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            reachContainerLP.setMargins(0, UIUtils.dp2pxWithScale(scale, 30), 0, UIUtils.dp2pxWithScale(scale, 8));
            reachedContainer.setLayoutParams(reachContainerLP);
        }


        ImageView reachIcon = new ImageView(context);
        int reachIconSize = UIUtils.dp2pxWithScale(scale, 12);
        reachIcon.setImageResource(R.drawable.ic_achievement_reach);

        ViewGroup.LayoutParams reachIconLP = new ViewGroup.LayoutParams(reachIconSize, reachIconSize);
        reachIcon.setLayoutParams(reachIconLP);


        LinearLayout.LayoutParams reachedTextLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The caption uses VerticalTextView with the orientation flag. In landscape, setEms(1)
        // narrows it to about one character wide, and its 2 dp margin separates it from the icon
        // above instead of beside it.
        VerticalTextView scoreText = new VerticalTextView(context, isLandscape);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(scale, 10));
        scoreText.setCustomText(UIUtils.getLocalizedString(getContext(), R.string.tds_achievement_string_unlocked));
        if (isLandscape) {
            reachedTextLP.setMargins(0, UIUtils.dp2pxWithScale(scale, 2), 0, 0);
            scoreText.setEms(1);
        } else {
            reachedTextLP.setMargins(UIUtils.dp2pxWithScale(scale, 2), 0, 0, 0);
        }
        scoreText.setLayoutParams(reachedTextLP);
        scoreText.setTextColor(Color.BLACK);
        scoreText.setTypeface(Typeface.DEFAULT_BOLD);

        reachedContainer.addView(reachIcon);
        reachedContainer.addView(scoreText);

        this.addView(headContainer);
        this.addView(reachedContainer);

    }

    /**
     * Both counts are shown as plain integers, so 12 and 40 give '12' and '/40'. When isBound is
     * false, the caption row is set to GONE, so it and its margins take no space.
     */
    public void updateText(int reach, int all, boolean isBound) {
        reachNumberTextView.setText("" + reach);
        allNumberTextView.setText("/" + all);
        if (isBound) {
            reachedContainer.setVisibility(VISIBLE);
        } else {
            reachedContainer.setVisibility(GONE);
        }
    }
}
