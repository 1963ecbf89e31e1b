/*
 * Shows one unread announcement as text scrolling across a small floating dialog that takes no
 * focus and lets touches pass through to the activity below. onCreateView inflates the layout,
 * reads the "detail" argument and builds the faded background. The first onStart picks the
 * landscape or portrait settings from the static config, sizes and places the window, and loads
 * the rich text. Every onStart and onStop then resumes or pauses the scroll and reports foreground
 * or background to the registered listener. setMarqueeConfig must run before the view is created,
 * since the background, onStart and resetMarqueData read the static config without a null check.
 */
package com.tapsdk.billboard.ui;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tapsdk.billboard.R;
import com.tapsdk.billboard.constants.Constants;
import com.tapsdk.billboard.entities.MarqueeConfig;
import com.tapsdk.billboard.entities.UnreadDetail;
import com.tds.common.utils.UIUtils;

public class MarqueeDialog extends DialogFragment {
    /**
     * Width bounds in reference units: configWidth clamps a requested width into this range and
     * then scales it to the screen.
     */
    private final int WINDOW_MIN_WIDTH = 120;
    private final int WINDOW_MAX_WIDTH = 520;
    /**
     * In dp; configPosition keeps at least this much window height free of the vertical margin.
     */
    private final int CONTENT_MIN_HEIGHT = 50;
    private MarqueeTextView marqueeTextView;
    private UnreadDetail content;
    private ViewGroup container;
    /**
     * Makes layout and text setup happen only on the first onStart; later starts, such as after
     * the app returns from the background, only resume the scroll.
     */
    private boolean hasInitConfigAndData = false;
    /**
     * Holds a listener given before the view existed, until onStart can pass it to the text view.
     */
    private MarqueeTextView.ScrollStateChangeListener listener;
    /**
     * Last orientation used for layout, so onConfigurationChanged re-lays out only when it really
     * changes.
     */
    private int currentOrientation;
    /**
     * Static, so one config set by setMarqueeConfig is shared by every dialog instance, including
     * one already on screen.
     */
    private static MarqueeConfig marqueeConfig;
    private DialogShowStateListener dialogShowStateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.billboard_marquee_dialog, container, false);
        this.container = (ViewGroup) root.findViewById(R.id.ll_marquee_container);
        marqueeTextView = (MarqueeTextView) root.findViewById(R.id.mtv_marquee);
        // Parsing comes before the background, but both need the view references found just above;
        // the background also needs the static config.
        parseArgument(getArguments());
        setContentBackground();

        return root;
    }

    private void parseArgument(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // If there are no arguments, content stays null and that null is what setRichText later
        // receives.
        content = (UnreadDetail) bundle.getSerializable("detail");
    }

    public static void setMarqueeConfig(MarqueeConfig config) {
        marqueeConfig = config;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!hasInitConfigAndData) {
            currentOrientation = getResources().getConfiguration().orientation;
            MarqueeConfig.ScreenConfig screenConfig;
            // Only landscape uses the horizontal settings; portrait and any other reported
            // orientation use the vertical ones.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenConfig = marqueeConfig.horizontal;
            } else {
                screenConfig = marqueeConfig.vertical;
            }
            configPosition(screenConfig);

            // Uses the listener stored by setScrollStateChangeListener when it was called before
            // onCreateView.
            if (listener != null) {
                marqueeTextView.setScrollStateChangeListener(listener);
            }
            String fontUrl = null;
            // fontUrl stays null when the system font is chosen, which the text view gets in place
            // of a font URL.
            if (!marqueeConfig.useSystemFont) {
                fontUrl = marqueeConfig.customFont;
            }
            marqueeTextView.setRichText(content, marqueeConfig.iconUrl, fontUrl, marqueeConfig.repeatCount, marqueeConfig.textColor);
            hasInitConfigAndData = true;
        }
        // Runs on every start, not only the first, so a scroll paused in onStop picks up again.
        marqueeTextView.startScroll();
        if (dialogShowStateListener != null) {
            dialogShowStateListener.onEnterForeground();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeTextView.stopScroll();
        if (dialogShowStateListener != null) {
            dialogShowStateListener.onEnterBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the layout is redone here; the text is kept, and configPosition restarts the scroll
        // at the new width.
        if (newConfig.orientation != currentOrientation) {
            currentOrientation = newConfig.orientation;
            MarqueeConfig.ScreenConfig screenConfig = marqueeConfig.vertical;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenConfig = marqueeConfig.horizontal;
            }
            configPosition(screenConfig);
        }
    }

    /**
     * Listeners are dropped before dismissing so that neither the manager's scroll nor its
     * show-state callbacks fire for this dialog again. dismissAllowingStateLoss also works after
     * the activity has saved its state.
     */
    public void clearAndDismiss() {
        marqueeTextView.setScrollStateChangeListener(null);
        listener = null;
        dialogShowStateListener = null;
        dismissAllowingStateLoss();
    }

    /**
     * Once the view exists the listener goes straight to it and the field is left as is; before
     * that it is only stored for onStart.
     */
    public void setScrollStateChangeListener(MarqueeTextView.ScrollStateChangeListener listener) {
        if (marqueeTextView != null) {
            marqueeTextView.setScrollStateChangeListener(listener);
        } else {
            this.listener = listener;
        }
    }

    public void registerShowStateListener(DialogShowStateListener listener) {
        this.dialogShowStateListener = listener;
    }

    public void resetMarqueData(UnreadDetail detail) {
        // Ignored until the view exists and while the dialog is hidden, so a caller must only use
        // it on a dialog that is on screen.
        if (marqueeTextView == null || !getDialog().isShowing()) {
            return;
        }
        this.content = detail;
        String fontUrl = null;
        if (!marqueeConfig.useSystemFont) {
            fontUrl = marqueeConfig.customFont;
        }
        // Uses the same font and color rules as the first load in onStart, then restarts scrolling
        // for the new item.
        marqueeTextView.setRichText(detail, marqueeConfig.iconUrl, fontUrl, marqueeConfig.repeatCount, marqueeConfig.textColor);
        marqueeTextView.startScroll();
    }

    //============private=============
    private void configPosition(MarqueeConfig.ScreenConfig screenConfig) {
        // configWindowPosition edits the window's current attributes; they are written back
        // further down with setAttributes.
        WindowManager.LayoutParams params = configWindowPosition(screenConfig);

        int validWidth;
        int xMargin = 0, startMargin = 0, endMargin = 0, topMargin = 0, bottomMargin = 0;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // "fill" takes the largest allowed width and no side margin. Otherwise the x margin is
        // added to the window width, e.g. configWidth 400 px plus a 60 px margin on a 1000 px
        // window gives 460 px; with 980 px, 980 + 60 exceeds 1000, so the margin is cut to 20 and
        // the width becomes 1000.
        if (screenConfig.screenWidthType.equals("fill")) {
            validWidth = configWidth(-1);
        } else {
            validWidth = configWidth(screenConfig.scrollWidth);
            if (screenConfig.positionMarginX > 0) {
                xMargin = UIUtils.dp2px(getActivity(), screenConfig.positionMarginX);
                if (validWidth + xMargin > UIUtils.getWindowWidth(getActivity())) {
                    xMargin = UIUtils.getWindowWidth(getActivity()) - validWidth;
                    validWidth = UIUtils.getWindowWidth(getActivity());
                } else {
                    validWidth += xMargin;
                }
                // The match is case-sensitive: a position containing "Right" gets a right margin,
                // and every other position gets a left one.
                if (screenConfig.position.contains("Right")) {
                    endMargin = xMargin;
                } else {
                    startMargin = xMargin;
                }
            }
        }
        layoutParams.rightMargin = endMargin;
        layoutParams.leftMargin = startMargin;
        if (screenConfig.positionMarginY > 0) {
            int yTopOrBottomMargin = UIUtils.dp2px(getActivity(), screenConfig.positionMarginY);
            int minHeight = UIUtils.dp2px(getActivity(), CONTENT_MIN_HEIGHT);
            // Caps the margin so CONTENT_MIN_HEIGHT still fits, e.g. with an 800 px window and 150
            // px minimum, a 900 px margin becomes 650.
            yTopOrBottomMargin = Math.min(yTopOrBottomMargin, UIUtils.getWindowHeight(getActivity()) - minHeight);
            // Case-sensitive "bottom": a match pushes up from the bottom, anything else pushes
            // down from the top.
            if (screenConfig.position.contains("bottom")) {
                bottomMargin = yTopOrBottomMargin;
            } else {
                topMargin = yTopOrBottomMargin;
            }
        }

        layoutParams.bottomMargin = bottomMargin;
        layoutParams.topMargin = topMargin;
        container.setLayoutParams(layoutParams);

        int horizontalMarginPx = UIUtils.dp2px(getActivity(), screenConfig.horizontalMargin);
        int verticalMarginPx = UIUtils.dp2px(getActivity(), screenConfig.verticalMargin);
        container.setPadding(horizontalMarginPx, verticalMarginPx, horizontalMarginPx, verticalMarginPx);

        params.width = validWidth;
        // The window is told to dim behind it below, but with zero dim amount nothing visibly
        // darkens.
        params.dimAmount = 0;
        // This replaces all existing window flags with not-focusable, so keyboard and focus stay
        // with the activity; the flags added afterwards build on it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The text gets the window width minus 20 dp and the side margin, e.g. 460 px minus 60 px
        // for 20 dp at density 3 minus a 60 px margin gives 340 px.
        int scrollTextWidth = validWidth - UIUtils.dp2px(getActivity(), 10 + 10) - xMargin;
        marqueeTextView.setWidth(scrollTextWidth);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        // Not-touch-modal together with not-touchable lets every touch reach the activity under
        // the banner, and the dialog cannot be cancelled by the user.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        setFullScreen(getDialog().getWindow());

        // Restarts the scroll using the new text width so a re-layout, such as after rotation,
        // does not keep old scroll bounds.
        marqueeTextView.resetScroll(scrollTextWidth);
    }

    private void setFullScreen(Window window) {
        //隐藏虚拟按键，并且全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android P and later the stable fullscreen layout flags are set first; the final call
        // ORs the hide flags onto whatever visibility is already set, so they are added rather
        // than replacing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        int uiFlag = 0;
        uiFlag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiFlag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiFlag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE;

        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | uiFlag);
    }

    /**
     * Example: a requested width of 300 on a 1624 px long side scales by 2.0 to 600, and on a 1080
     * px wide window 600 is kept. A request of 50 is raised to 120, giving 240. A request of -1
     * means the maximum, 520, giving 1040.
     */
    private int configWidth(int scrollWidth) {
        // widths are scaled against a reference long side of 812
        float scale = UIUtils.getWindowLongLength(getActivity()) * 1.0f / 812;
        int toCompareWidth = scrollWidth;
        if (toCompareWidth < 0) {
            toCompareWidth = this.WINDOW_MAX_WIDTH;
        } else if (toCompareWidth < WINDOW_MIN_WIDTH) {
            toCompareWidth = WINDOW_MIN_WIDTH;
        } else if (toCompareWidth > WINDOW_MAX_WIDTH) {
            toCompareWidth = WINDOW_MAX_WIDTH;
        }
        toCompareWidth = (int) (toCompareWidth * scale);
        int currentMaxWidth = UIUtils.getWindowWidth(getActivity());
        return Math.min(currentMaxWidth, toCompareWidth);
    }

    /**
     * Any position that matches none of the five named values, including bottom-right, falls
     * through to bottom and end.
     */
    private WindowManager.LayoutParams configWindowPosition(MarqueeConfig.ScreenConfig screenConfig) {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        String position = screenConfig.position;
        if (position.equals(Constants.MarqueePosition.TOP.value)) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (position.equals(Constants.MarqueePosition.TOP_LEFT.value)) {
            params.gravity = Gravity.TOP | Gravity.START;
        } else if (position.equals(Constants.MarqueePosition.TOP_RIGHT.value)) {
            params.gravity = Gravity.TOP | Gravity.END;
        } else if (position.equals(Constants.MarqueePosition.BOTTOM.value)) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (position.equals(Constants.MarqueePosition.BOTTOM_LEFT.value)) {
            params.gravity = Gravity.BOTTOM | Gravity.START;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.END;
        }
        return params;
    }

    /**
     * Three layers: a 30.3 dp fade from transparent to half alpha on the left, a solid half-alpha
     * middle inset by that width on each side, and a mirrored fade on the right. Setting layer
     * gravity needs API level M or later.
     */
    private void setContentBackground() {
        int bgWidth = UIUtils.dp2px(getActivity(), 30.3f);
        GradientDrawable startGradients = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getColor("00"), getColor("80")});
        startGradients.setSize(bgWidth, -1);
        GradientDrawable endGradients = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getColor("80"), getColor("00")});
        endGradients.setSize(bgWidth, -1);
        GradientDrawable centerGradients = new GradientDrawable();
        centerGradients.setColor(getColor("80"));

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{startGradients, centerGradients, endGradients});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerGravity(0, Gravity.START);
            layerDrawable.setLayerGravity(2, Gravity.END);
        }
        layerDrawable.setLayerInset(1, bgWidth, 0, bgWidth, 0);
        container.setBackground(layerDrawable);
    }

    // inserts the given alpha hex digits right after the '#' of the background color
    private int getColor(String alpha) {

        // Expects backgroundColor as "#RRGGBB", so "#1A1A1A" with "80" becomes "#801A1A1A", about
        // half opacity. A null alpha returns the color as configured.
        String originColor = marqueeConfig.backgroundColor;
        if (alpha == null) {
            return Color.parseColor(originColor);
        }
        String newColor = originColor.replace("#", "#" + alpha);
        return Color.parseColor(newColor);
    }

    /**
     * Called from onStart and onStop so the owner knows when the visible dialog is paused or
     * resumed.
     */
    public interface DialogShowStateListener {
        void onEnterBackground();

        void onEnterForeground();
    }
}
