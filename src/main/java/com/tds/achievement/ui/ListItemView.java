/*
 * Builds one achievement card for a GridLayout: a vertical stack of icon area, bold one-line title
 * and grey description over a card background, sized from the window's short edge. The constructor
 * runs initLayout once to create the child views and size the card, and setSourceBean later fills
 * them from a TapAchievementBean, choosing between real and placeholder text. The context must be
 * an Activity, because the size calculation casts it.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

public class ListItemView extends FrameLayout {
    /**
     * Assigned in initLayout during construction and written by setSourceBean.
     */
    public ItemIconView iconView;
    public TextView titleText;
    public TextView descText;
    public ListItemView(Context context) {
        super(context);
        initLayout(false);
    }

    public ListItemView(Context context, boolean isLandscape) {
        super(context);
        initLayout(isLandscape);
    }

    private void initLayout(boolean isLandscape){
        removeAllViews();
        // Cell size divides the short window edge, minus a scaled 28 edge allowance, evenly across
        // SPAN_SIZE cells with integer division. For example, a 1080 px edge, an 84 px allowance
        // and SPAN_SIZE 3 give (1080 - 84) / 3 = 332 px. A context that is not an Activity fails
        // here with a ClassCastException.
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
        LinearLayout mainRoot = new LinearLayout(getContext());
        mainRoot.setOrientation(LinearLayout.VERTICAL);
        mainRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        mainRoot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mainRoot.setBackgroundResource(R.drawable.ic_achievement_card_bg);

        LinearLayout iconRoot = new LinearLayout(getContext());

        // The icon area has a fixed scaled height of 108 with a small top margin and 6 on each
        // side, so the title and description always start below it.
        FrameLayout.LayoutParams iconRootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dp2pxWithScale(UIManager.SCALE, 108));

        int margin = UIUtils.dp2pxWithScale(UIManager.SCALE, 6);
        iconRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        iconRootParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 3);
        iconRootParams.leftMargin = margin;
        iconRootParams.rightMargin = margin;
        iconView = new ItemIconView(getContext());
        iconRoot.setLayoutParams(iconRootParams);

        iconRoot.addView(iconView);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 12));
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int titleMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
        titleLP.leftMargin = titleMargin;
        titleLP.rightMargin = titleMargin;
        titleLP.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 2);
        titleLP.gravity = Gravity.CENTER_HORIZONTAL;
        titleText.setLayoutParams(titleLP);
        // A long title stays on one line and ends in an ellipsis instead of growing the card.
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        descText = new TextView(getContext());
        descText.setTextColor(0xFF999999);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 10));
        LinearLayout.LayoutParams descLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int descMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
        descLP.leftMargin = descMargin;
        descLP.rightMargin = descMargin;
        descLP.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 4);
        descLP.gravity = Gravity.CENTER_HORIZONTAL;
        descText.setLayoutParams(descLP);
        descText.setGravity(Gravity.CENTER);
        descText.setMaxLines(2);
        // A narrow cell gets one description line instead of two: with a 332 px cell and 155
        // scaling to 465 px, the description is cut to one line.
        if (size < UIUtils.dp2pxWithScale(UIManager.SCALE, 155)) {
            descText.setMaxLines(1);
        }
        descText.setEllipsize(TextUtils.TruncateAt.END);

        mainRoot.addView(iconRoot);
        mainRoot.addView(titleText);
        mainRoot.addView(descText);

        addView(mainRoot);
    }

    /**
     * A null bean is ignored, and the card keeps its previous content. A bean that is fully
     * reached or visible shows its own title and subtitle; any other bean shows localized
     * placeholder strings. The icon view still receives every non-null bean.
     */
    public void setSourceBean(TapAchievementBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.isFullReached() || bean.isVisible()) {
            titleText.setText(bean.getTitle());
            descText.setText(bean.getSubTitle());
        } else {
            titleText.setText(UIUtils.getLocalizedString(getContext(),R.string.tds_achievement_string_invisible_title));
            descText.setText(UIUtils.getLocalizedString(getContext(),R.string.tds_achievement_string_invisible_subtitle));
        }
        iconView.setData(bean);
    }
}
