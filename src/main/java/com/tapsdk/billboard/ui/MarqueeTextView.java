/*
 * A single-line TextView that scrolls its text sideways by posting itself as a Runnable every 20
 * ms and moving the view's scroll offset by scrollSpeed pixels each tick. setRichText is the main
 * entry path: it stores the repeat count and color, then on the UI thread resets the offset,
 * optionally loads a font and an icon, builds a colored SpannableString and passes it to
 * resetText, which sets the text and starts scrolling. onDraw measures the text width lazily, and
 * run uses that width to tell when a pass has ended. Each finished pass counts down repeatTimes,
 * and CenterDrawableSpan draws the icon centered in the line.
 */
package com.tapsdk.billboard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tapsdk.billboard.entities.UnreadDetail;
import com.tapsdk.billboard.utils.FontCacheUtil;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.ImageTarget;
import com.tds.common.widgets.image.TdsImage;

import java.lang.ref.WeakReference;

public class MarqueeTextView extends TextView implements Runnable {

    public final static int SCROLL_DIRECTION_LEFT_TO_RIGHT = 0;

    public final static int SCROLL_DIRECTION_RIGHT_TO_LEFT = 1;

    private int scrollDirection = SCROLL_DIRECTION_RIGHT_TO_LEFT;
    /**
     * Only when this is set does reaching zero repeats stop the scroll; without it the text keeps
     * looping while repeatTimes goes negative.
     */
    private ScrollStateChangeListener scrollStateChangeListener;

    private boolean isStop;
    /**
     * Raw pixels per 20 ms tick; the constructors start it at 3 px, while setScrollSpeed takes dp.
     */
    private int scrollSpeed;
    /**
     * Horizontal scroll offset kept separately from getScrollX and written back with scrollTo on
     * every tick.
     */
    private int currentScrollPosition;
    private int repeatTimes = 5;
    /**
     * Zero means not yet measured; onDraw fills it in, and code that swaps the text or font resets
     * it to zero.
     */
    private int textWidth;
    private String textColor;

    public MarqueeTextView(Context context) {
        super(context);
        scrollSpeed = 3;
        this.setSingleLine(true);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollSpeed = 3;
        this.setSingleLine(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is measured on the first draw after a reset, so run may use a stale or zero width
        // until the view has drawn once.
        if (textWidth <= 0) {
            getTextWidth();
        }
        // 在此处获取下文字的长度
    }

    private void getTextWidth() {
        Paint paint = this.getPaint();
        // Measures the plain string, so span styling and image spans do not affect the width.
        textWidth = (int) paint.measureText(getText().toString());
    }

    @Override
    public void run() {
        if (isStop) {
            return;
        }
        // Left-to-right moves the offset negative until the text has slid past the right edge,
        // then jumps back to textWidth.
        if (scrollDirection == SCROLL_DIRECTION_LEFT_TO_RIGHT) {
            currentScrollPosition -= scrollSpeed;
            scrollTo(currentScrollPosition, 0);
            if (getScrollX() <= -getWidth()) {
                scrollTo(textWidth, 0);
                currentScrollPosition = textWidth;
                repeatTimes--;
                if (repeatTimes <= 0) {
                    if (scrollStateChangeListener != null) {
                        stopScroll();
                        scrollStateChangeListener.onScrollFinish();
                        return;
                    }
                }
            }
        } else {
            // Example with text 300 px, view 200 px, speed 3: the offset starts at -200 and needs
            // 167 ticks, about 3.3 s, to reach 300, and then restarts at -200.
            currentScrollPosition += scrollSpeed;
            scrollTo(currentScrollPosition, 0);
            if (getScrollX() >= textWidth) {
                scrollTo(-getWidth(), 0);
                currentScrollPosition = -getWidth();
                repeatTimes--;
                if (repeatTimes <= 0) {
                    if (scrollStateChangeListener != null) {
                        stopScroll();
                        scrollStateChangeListener.onScrollFinish();
                        return;
                    }
                }
            }
        }
        // resetText hides the view before swapping text, so it shows again only after the first
        // scroll step has placed the text.
        if (getAlpha() == 0) {
            setAlpha(1);
        }
        // Stops rescheduling if stopScroll was called during this tick.
        if (!isStop)
            postDelayed(this, 20);
    }

    public void startScroll() {
        if (getText().length() == 0) {
            return;
        }
        isStop = false;
        // Removing pending callbacks first keeps two loops from running at once, which would
        // double the speed.
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        isStop = true;
        removeCallbacks(this);
    }

    public void setFontUrl(String url) {
        FontCacheUtil.getInstance().getTypeFaceByFontUrl(url, new FontCacheUtil.FontCallback() {
            @Override
            public void onSuccess(Typeface typeface) {
                // The typeface arrives asynchronously; a null result leaves the current one in
                // place. Zeroing the width makes onDraw measure the text in the new typeface.
                if (typeface != null) {
                    setTypeface(typeface);
                    textWidth = 0;
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                TapBillboardLogger.d("marquee get font file fail " + throwable.getMessage());
            }
        });
    }

    /**
     * Places the text just off the right edge of a view of the given width, so a right-to-left
     * pass starts hidden.
     */
    public void resetScroll(int width) {
        currentScrollPosition = -width;
        scrollTo(-width, 0);
        startScroll();
    }

    private void resetText(final CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }
        // Forces a new measurement for the new text on the next draw.
        textWidth = 0;
        // Delays by one tick; setAlpha(0) before setText keeps the new text from flashing at the
        // old offset.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlpha(0);
                setText(charSequence);
                startScroll();
            }
        }, 20);

    }

    public void setScrollSpeed(int scrollSpeed) {
        // Example: 3 dp on a density-2 screen gives 6 px per tick.
        this.scrollSpeed = UIUtils.dp2px(getContext(), scrollSpeed);
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener) {
        this.scrollStateChangeListener = scrollStateChangeListener;
    }

    public interface ScrollStateChangeListener {
        void onScrollFinish();
    }

    public void setRichText(final UnreadDetail detail, final String iconUrl, final String fontUrl, final int endAnounceRepeatTimes, final String color) {
        if (detail == null) {
            return;
        }
        // Stored at once, outside the posted task, so a run loop that is already going counts down
        // from the new value.
        this.repeatTimes = endAnounceRepeatTimes;
        this.textColor = color;
        // Posted so that getWidth returns the laid-out width rather than zero before layout.
        post(new Runnable() {
            @Override
            public void run() {
                // Stops any running loop and parks the offset one view width to the left, so the
                // text begins off the right edge.
                currentScrollPosition = -getWidth();
                stopScroll();
                scrollTo(-getWidth(), 0);
                // Deal font
                if (!TextUtils.isEmpty(fontUrl)) {
                    setFontUrl(fontUrl);
                }

                if (TextUtils.isEmpty(detail.content) || TextUtils.isEmpty(color)) {
                    return;
                }

                final SpannableString spannableString = new SpannableString(detail.content);
                // A color that Color.parseColor cannot read ends this posted task, as an empty one
                // does.
                try {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, detail.content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    return;
                }

                // load Icon
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Icon loading is asynchronous; on failure the colored text is shown without
                    // an icon.
                    TdsImage.get(getContext()).load(iconUrl).into(new ImageTarget() {
                        @Override
                        public void onSuccess(final Bitmap bitmap) {
                            // The prefix gives the image span two characters to replace, and the
                            // space at index 2 separates the icon from the content.
                            String text = "图片 " + detail.content;
                            SpannableString spannableString = new SpannableString(text);
                            spannableString.setSpan(new CenterDrawableSpan() {
                                @Override
                                public Drawable getDrawable() {
                                    int dp2px = UIUtils.dp2px(getContext(), 12.0F);
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                    bitmapDrawable.setBounds(0, 0, dp2px, dp2px);
                                    return bitmapDrawable;
                                }
                            }, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            // Color covers indices 3 to 3 plus content length, which is exactly
                            // the content after the prefix.
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 3, 3 + detail.content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            resetText(spannableString);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            resetText(spannableString);
                        }
                    });
                } else {
                    resetText(spannableString);
                }
            }
        });
    }

    /**
     * 对TextView设置居中的ImageSpan，这里默认都是DynamicDrawableSpan.ALIGN_BOTTOM，因此需要这个ImageSpan
     */
    public static abstract class CenterDrawableSpan extends DynamicDrawableSpan {
        /**
         * Weak reference, so the drawable may be collected and is then rebuilt through getDrawable
         * on the next draw.
         */
        private WeakReference<Drawable> customDrawableRef;

        public CenterDrawableSpan() {

        }


        private Drawable getCustomCachedDrawable() {
            Drawable drawable = null;
            if (customDrawableRef != null) {
                drawable = customDrawableRef.get();
            }
            if (drawable == null) {
                drawable = getDrawable();
                customDrawableRef = new WeakReference<>(drawable);
            }
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getCustomCachedDrawable();

            canvas.save();
            // 控制居中
            int transY = ((bottom - top) / 2) + top - b.getBounds().height() / 2;

            canvas.translate(x, transY);
            b.draw(canvas);
            // Restores the canvas so the translate does not shift the text drawn after the span.
            canvas.restore();
        }
    }
}
