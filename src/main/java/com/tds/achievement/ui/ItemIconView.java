/*
 * Builds one achievement tile in code. The tile has an icon with a round or hexagon frame, a
 * translucent cover that hides the unreached share of the icon, a percentage bubble, a crown, and
 * a rarity plate with a left and right ornament around a localized label. The constructor fixes
 * the size variant through isDetail, then initLayout creates and adds all child views. setData
 * later only toggles visibility, swaps images and resizes the cover for one TapAchievementBean,
 * and hands the rarity plate to setLevelInfo. The child views are public fields, so outside code
 * can reach them directly.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.TdsImage;

/**
 * item icon view
 */

public class ItemIconView extends FrameLayout {

    public ImageView iconImage;
    public ImageView iconHighlightCoverImage;
    public ImageView iconHexagonCoverImage;
    public ImageView crownImage;
    public View progressCoverImage;
    public ImageView progressImage;
    public TextView progressText;
    public ImageView levelImage;
    public ImageView leftRarityImage;
    public ImageView rightRarityImage;
    public TextView levelText;
    /**
     * Selects the larger variant: a 178x136 dp tile with a 100 dp icon, instead of 150x108 dp with
     * a 72 dp icon.
     */
    public boolean isDetail = false;
    public ImageView ultraRareBgImage;

    public ItemIconView(Context context) {
        super(context);
        initLayout();
    }


    public ItemIconView(Context context, boolean isDetail) {
        super(context);
        // Assigned before initLayout because every size chosen there reads this flag; setting it
        // afterwards would leave the compact layout in place.
        this.isDetail = isDetail;
        initLayout();
    }


    private void initLayout() {
        // Clears existing children first, so a repeated call rebuilds the tile instead of stacking
        // duplicate views.
        removeAllViews();
        // Every dimension below is converted with this shared UIManager.SCALE factor.
        float scale = UIManager.SCALE;
        int rootWidth = UIUtils.dp2pxWithScale(scale, 150);
        int rootHeight = UIUtils.dp2pxWithScale(scale, 108);
        if (isDetail) {
            rootWidth = UIUtils.dp2pxWithScale(scale, 178);
            rootHeight = UIUtils.dp2pxWithScale(scale, 136);
        }
        this.setLayoutParams(new LayoutParams(rootWidth, rootHeight));

        iconImage = new ImageView(getContext());
        int iconRootSize = UIUtils.dp2pxWithScale(scale, 72);
        if (isDetail) {
            iconRootSize = UIUtils.dp2pxWithScale(scale, 100);
        }
        // One LayoutParams instance is shared by the icon and both cover images, so all three
        // occupy the same square, and editing it moves all three.
        LayoutParams iconLP = new LayoutParams(iconRootSize, iconRootSize);
        iconLP.topMargin = UIUtils.dp2pxWithScale(scale, 21);
        iconLP.gravity = Gravity.CENTER_HORIZONTAL;
        iconImage.setLayoutParams(iconLP);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);


        iconHighlightCoverImage = new ImageView(getContext());
        iconHighlightCoverImage.setLayoutParams(iconLP);
        iconHighlightCoverImage.setImageResource(R.drawable.ic_achievement_icon_highlight_cover);

        iconHexagonCoverImage = new ImageView(getContext());
        iconHexagonCoverImage.setLayoutParams(iconLP);
        iconHexagonCoverImage.setImageResource(R.drawable.ic_achievement_icon_hexagon_cover);

        crownImage = new ImageView(getContext());
        crownImage.setImageResource(R.drawable.ic_achievement_full_crown);
        int crownSize = UIUtils.dp2pxWithScale(scale, 14);
        LayoutParams crownImageLP = new LayoutParams(crownSize, crownSize);
        crownImageLP.gravity = Gravity.TOP | Gravity.END;
        crownImageLP.topMargin = UIUtils.dp2pxWithScale(scale, 13);
        crownImageLP.rightMargin = UIUtils.dp2pxWithScale(scale, 47);
        crownImage.setLayoutParams(crownImageLP);

        progressCoverImage = new View(getContext());
        // Starts at zero height, with the icon's top margin and width. setData later sets its
        // height so it covers the icon from the top down and leaves the reached portion uncovered.
        LayoutParams progressCoverImageLP = new LayoutParams(iconRootSize, 0);
        progressCoverImageLP.topMargin = UIUtils.dp2pxWithScale(scale, 21);
        progressCoverImageLP.gravity = Gravity.CENTER_HORIZONTAL;
        progressCoverImage.setLayoutParams(progressCoverImageLP);
        progressCoverImage.setBackground(getProgressCoverDrawable());


        progressImage = new ImageView(getContext());
        int progressImageSize = UIUtils.dp2pxWithScale(scale, 34);
        LayoutParams progressImageLP = new LayoutParams(
                progressImageSize,
                progressImageSize);
        progressImageLP.gravity = Gravity.TOP | Gravity.END;
        progressImageLP.topMargin = UIUtils.dp2pxWithScale(scale, 9);
        progressImage.setLayoutParams(progressImageLP);
        progressImage.setImageResource(R.drawable.ic_achievement_progress_bubble);
        progressImage.setVisibility(GONE);

        progressText = new TextView(getContext());
        // Reuses the bubble's LayoutParams, so the centered percentage text lies exactly over the
        // bubble image.
        progressText.setLayoutParams(progressImageLP);
        progressText.setTextColor(Color.WHITE);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(scale, 12));
        progressText.setGravity(Gravity.CENTER);
        progressText.setIncludeFontPadding(false);
        progressText.setVisibility(GONE);

        ultraRareBgImage = new ImageView(getContext());
        // The leaves strip is as wide as the tile is tall (108 dp, or 136 dp in detail mode), 45
        // dp high and anchored bottom centre.
        int ultraRareBgImageWidth = rootHeight;
        LayoutParams ultraRareBgImageLP = new LayoutParams(ultraRareBgImageWidth,
                UIUtils.dp2pxWithScale(scale, 45));
        ultraRareBgImageLP.gravity = Gravity.BOTTOM | Gravity.CENTER;
        ultraRareBgImageLP.bottomMargin = UIUtils.dp2pxWithScale(scale, isDetail ? 17 : 13);
        ultraRareBgImage.setLayoutParams(ultraRareBgImageLP);
        ultraRareBgImage.setImageResource(isDetail ? R.drawable.ic_achievement_leaves_detail : R.drawable.ic_achievement_leaves);
        ultraRareBgImage.setVisibility(GONE);


        levelImage = new ImageView(getContext());
        levelImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams levelLP = new LayoutParams(
                UIUtils.dp2pxWithScale(scale, 108),
                UIUtils.dp2pxWithScale(scale, 30));
        levelLP.gravity = Gravity.BOTTOM | Gravity.CENTER;
        if (isDetail) {
            levelLP.bottomMargin = UIUtils.dp2pxWithScale(scale, 3);
        }
        levelImage.setLayoutParams(levelLP);

        // A horizontal row of left ornament, label and right ornament. It is centered over the
        // level plate, with a larger bottom margin than the plate (7 vs 0 dp, or 10 vs 3 dp in
        // detail).
        LinearLayout levelRoot = new LinearLayout(getContext());
        LayoutParams levelRootLP = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                UIUtils.dp2pxWithScale(scale, 20)
        );
        levelRootLP.gravity = Gravity.BOTTOM | Gravity.CENTER;
        levelRootLP.bottomMargin = UIUtils.dp2pxWithScale(scale, isDetail? 10 : 7);
        levelRoot.setLayoutParams(levelRootLP);
        levelRoot.setGravity(Gravity.CENTER);

        leftRarityImage = new ImageView(getContext());
        int rarityImageSize = UIUtils.dp2pxWithScale(scale, 18);
        // Both ornaments share this single 18 dp square LayoutParams.
        LayoutParams rarityLP = new LayoutParams(
                rarityImageSize,
                rarityImageSize);
        leftRarityImage.setLayoutParams(rarityLP);
        leftRarityImage.setScaleType(ImageView.ScaleType.FIT_XY);

        rightRarityImage = new ImageView(getContext());
        rightRarityImage.setLayoutParams(rarityLP);
        rightRarityImage.setScaleType(ImageView.ScaleType.FIT_XY);

        levelText = new TextView(getContext());
        levelText.setTextColor(Color.WHITE);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(scale, 10));
        levelText.setLetterSpacing(-0.1f);
        int levelTextMargin = UIUtils.dp2pxWithScale(scale, 2);
        levelText.setPadding(levelTextMargin, 0, levelTextMargin, 0);

        levelRoot.addView(leftRarityImage);
        levelRoot.addView(levelText);
        levelRoot.addView(rightRarityImage);


        // Children draw in insertion order, with later ones on top. The icon comes first, then its
        // highlight and frame covers, then the translucent progress cover, crown, leaves and level
        // plate. The rarity row comes last, so the plate never hides the label.
        addView(progressImage);
        addView(progressText);
        addView(iconImage);
        addView(iconHighlightCoverImage);
        addView(iconHexagonCoverImage);
        addView(progressCoverImage);
        addView(crownImage);
        addView(ultraRareBgImage);
        addView(levelImage);
        addView(levelRoot);

    }


    private Drawable getProgressCoverDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // ARGB white at about 70% opacity, which greys out the part of the icon beneath it.
        gradientDrawable.setColor(0xB3FFFFFF);
        return gradientDrawable;
    }

    /**
     * A null bean does nothing and leaves the previous content. Otherwise the bean's flags pick
     * the icon source, frame and level plate, and then the bubble and cover are sized from
     * getReachedStep and getStep.
     */
    public void setData(TapAchievementBean sourceBean) {
        if (sourceBean != null) {
            // Reached or visible achievements load the remote icon with highlight and their real
            // level. Hidden ones get a fixed invisible-state icon and level -1, which setLevelInfo
            // treats as no plate.
            if (sourceBean.isFullReached() || sourceBean.isVisible()) {
                iconHighlightCoverImage.setVisibility(View.VISIBLE);
                TdsImage.get(getContext()).load(sourceBean.getAchieveIcon())
                        .placeholder(R.drawable.ic_achievement_icon_placeholder)
                        .into(iconImage);
                setLevelInfo(sourceBean.getStats().getLevel());
            } else {
                iconHighlightCoverImage.setVisibility(View.GONE);
                iconImage.setImageResource(R.drawable.ic_achievement_icon_invisible);
                setLevelInfo(-1);
            }
            // Full achievements get the crown and the hexagon frame. All others get the round
            // frame, and the frame view is visible in both branches.
            if (sourceBean.isFullAchievement()) {
                crownImage.setVisibility(View.VISIBLE);
                iconHexagonCoverImage.setImageResource(R.drawable.ic_achievement_icon_hexagon_cover);
                iconHexagonCoverImage.setVisibility(View.VISIBLE);
            } else {
                crownImage.setVisibility(View.GONE);
                iconHexagonCoverImage.setImageResource(R.drawable.ic_achievement_icon_round_cover);
                iconHexagonCoverImage.setVisibility(View.VISIBLE);
            }
            // The bubble appears only for a visible, not fully reached achievement with more than
            // one step and at least one reached step. For example, step 1 or reached 0 keeps it
            // hidden.
            if (!sourceBean.isVisible() ||
                    sourceBean.isFullReached() ||
                    sourceBean.getStep() <= 1 ||
                    sourceBean.getReachedStep() <= 0) {
                progressImage.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            } else {
                progressImage.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
            }
            if (sourceBean.isVisible()) {
                progressCoverImage.setVisibility(View.VISIBLE);
            } else {
                progressCoverImage.setVisibility(View.GONE);
            }
            // An integer percentage, truncated: 3 of 4 steps gives 100*3/4 = 75, and 2 of 3 gives
            // 66. The text is set even when the bubble stays hidden.
            String progress = "" + (100 * sourceBean.getReachedStep() /
                    sourceBean.getStep());
            progressText.setText(getProgressString(progress));


            LayoutParams lp = (LayoutParams) progressCoverImage.getLayoutParams();
            // With nothing reached, the cover spans the whole icon (72 or 100 dp). Otherwise a
            // shorter 59 or 85 dp height is scaled by the unreached fraction. For example, 1 of 4
            // reached gives 59*3/4, about 44 dp in compact mode, which leaves roughly the bottom
            // 28 dp of the 72 dp icon uncovered.
            if (sourceBean.getReachedStep() == 0) {
                lp.height = UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 100 : 72);
            } else {
                lp.height = UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 85 : 59) *
                        (sourceBean.getStep() - sourceBean.getReachedStep()) /
                        sourceBean.getStep();
            }

        }
    }

    /**
     * Appends a percent sign sized 8 dp (AbsoluteSizeSpan with dip=true) after the number, so '75'
     * renders as '75%' with a smaller sign than the 12 dp digits.
     */
    private SpannableStringBuilder getProgressString(String progress) {
        StringBuilder realProgress = new StringBuilder("");
        realProgress.append(progress);
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(realProgress.toString());
        SpannableString spanString=new SpannableString("%");
        spanString.setSpan(new AbsoluteSizeSpan(8, true), 0,spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);             //设置字号
        spannableStringBuilder.append(spanString);
        return spannableStringBuilder;
    }


    /**
     * Levels 1 to 4 select the plate, ornaments and label for common, uncommon, rare and ultra
     * rare, and level 4 also shows the leaves strip. Any other value, including the -1 used for
     * hidden achievements, clears the images and label and hides the leaves.
     */
    private void setLevelInfo(int level) {
        int mScaledDensity = UIUtils.dp2pxWithScale(UIManager.SCALE, 70);
        // shrink the level text until the longest rarity label fits
        while (true) {
            TextPaint textPaint = levelText.getPaint();
            // The width test uses only the uncommon label against the 70 dp budget. Each pass
            // lowers the size by 2 px, and the reduced size stays on levelText, so later calls
            // start from it and usually exit on the first check.
            float txtWidth = textPaint.measureText(UIUtils.getLocalizedString(getContext(), R.string.tds_achievement_string_rarity_uncommon));
            if (txtWidth > mScaledDensity) {
                int textSize = (int) levelText.getTextSize();
                textSize -= 2;
                levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                break;
            }
        }

        switch (level) {
            case 1:
                levelImage.setImageResource(R.drawable.ic_achievement_level_common);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_common_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.tds_achievement_string_rarity_common));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_common_right);
                ultraRareBgImage.setVisibility(GONE);
                break;
            case 2:
                levelImage.setImageResource(R.drawable.ic_achievement_level_uncommon);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_uncommon_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.tds_achievement_string_rarity_uncommon));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_uncommon_right);
                ultraRareBgImage.setVisibility(GONE);
                break;
            case 3:
                levelImage.setImageResource(R.drawable.ic_achievement_level_rare);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_rare_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.tds_achievement_string_rarity_rare));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_rare_right);
                ultraRareBgImage.setVisibility(GONE);
                break;
            case 4:
                levelImage.setImageResource(R.drawable.ic_achievement_level_ultra_rare);
                leftRarityImage.setImageResource(R.drawable.ic_achievement_rarity_ultrarare_left);
                levelText.setText(UIUtils.getLocalizedString(getContext(), R.string.tds_achievement_string_rarity_ultra_rare));
                rightRarityImage.setImageResource(R.drawable.ic_achievement_rarity_ultrarare_right);
                ultraRareBgImage.setVisibility(VISIBLE);
                break;
            default:
                levelImage.setImageDrawable(null);
                levelImage.setImageDrawable(null);
                leftRarityImage.setImageDrawable(null);
                levelText.setText("");
                rightRarityImage.setImageDrawable(null);
                ultraRareBgImage.setVisibility(GONE);
                break;
        }
    }
}
