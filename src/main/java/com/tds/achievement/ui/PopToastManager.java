/*
 * Shows achievement toasts one at a time in a PopupWindow at the top of the activity. show
 * enqueues each bean and starts the PopView if nothing is showing. The PopView's animation
 * callbacks then drain the queue in arrival order: each bean goes to showNext, and the window
 * closes once the queue is empty.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tds.achievement.R;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

import java.util.LinkedList;

public class PopToastManager implements PopView.PopViewAnimCallback {

    private static PopToastManager instance;
    private PopupWindow popupWindow;
    private PopView popView;

    private LinkedList<TapAchievementBean> achievementQueue = new LinkedList<>();

    /**
     * Creates the shared instance lazily, using double-checked locking.
     */
    public static PopToastManager getInstance(){
        if(instance == null){
            synchronized (PopToastManager.class){
                if(instance == null){
                    instance = new PopToastManager();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity,TapAchievementBean bean){
        // The bean is only queued here; it reaches the view when onAnimEnd pops it.
        achievementQueue.add(bean);

        TextView testText = new TextView(activity);
        testText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dp2pxWithScale(UIManager.SCALE, 12));
        testText.setText(UIUtils.getLocalizedString(activity,R.string.tds_achievement_string_pop_title));
        // Width is the larger of a scaled 180 and the measured title plus a scaled 45. For
        // example, if 180 scales to 540 px and 45 to 135 px, a 380 px title gives 540 and a 420 px
        // title gives 555.
        int width = UIUtils.dp2pxWithScale(UIManager.SCALE,180);
        int textWidth = (int)(testText.getPaint().measureText(UIUtils.getLocalizedString(activity,R.string.tds_achievement_string_pop_title)) + UIUtils.dp2pxWithScale(UIManager.SCALE,45));
        width = Math.max(width,textWidth);

        View parent = activity.getWindow().getDecorView();
        // View and window are created once per activity and reused by its later calls, which only
        // adjust the width.
        if(popView == null || popView.getContext() != activity){
            popView = new PopView(activity,width);
            popView.setCallback(this);
            popupWindow = null;
        }
        if(popupWindow == null){
            popupWindow = new PopupWindow();
            popupWindow.setHeight(UIUtils.dp2pxWithScale(UIManager.SCALE,40));
            popupWindow.setContentView(popView);
        }
        // While the popup is showing, its size is left alone, and the new bean just waits in the
        // queue.
        if(!popupWindow.isShowing()){
            popupWindow.setWidth(width);
            if(width != popView.getSize()){
                popView.resetWidth(width);
            }
        }
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(parent,Gravity.TOP,0,UIUtils.dp2pxWithScale(UIManager.SCALE,24));
            popView.start();
        }
    }

    public void dismiss(){
        if(popupWindow == null){
            return;
        }
        popupWindow.dismiss();
    }

    @Override
    public void onAnimEnd() {
        // 弹窗动画回调后，判断是否有下一个数据需要展示，如果有则展示下一个，如果没有则走关闭弹窗流程
        if(achievementQueue.size() > 0){
            // pop takes the head of the queue while add appends to the tail, so beans are shown
            // first in, first out.
            popView.showNext(achievementQueue.pop());
        } else {
            popView.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // 弹窗关闭后，判断是否有下一个数据需要展示，如果有则重启动画展示，如果没有则调用dismiss方法关闭弹窗
        if(achievementQueue.size() > 0){
            // If beans are still queued after the view is dismissed, the view restarts instead of
            // the window closing.
            popView.start();
        } else {
            dismiss();
        }
    }
}
