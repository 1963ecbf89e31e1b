/*
 * Polls the server for unread marquee announcements and plays them one after another in a
 * MarqueeDialog. config stores the credentials and preloads the style config and custom font.
 * startFetchMarqueeData remembers the activity and starts a timer that runs at once and then every
 * five minutes. Each run ensures the style config is loaded, asks for unread item ids, fetches
 * their details and passes the list to showMarquee. As the dialog's listener, the manager removes
 * each item once it has scrolled, records it as read, and shows the next item or closes the
 * dialog. Requests run on the io scheduler, and their results are handled on the main thread.
 */
package com.tapsdk.billboard.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import com.tapsdk.billboard.Callback;
import com.tapsdk.billboard.entities.ListResponseBean;
import com.tapsdk.billboard.entities.MarqueeConfig;
import com.tapsdk.billboard.entities.UnreadDetail;
import com.tapsdk.billboard.entities.UnreadItem;
import com.tapsdk.billboard.exceptions.TapBillboardException;
import com.tapsdk.billboard.model.BillboardDataModel;
import com.tapsdk.billboard.model.TrackDataModel;
import com.tapsdk.billboard.utils.FontCacheUtil;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.entities.TapConfig;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MarqueeManager implements MarqueeTextView.ScrollStateChangeListener, MarqueeDialog.DialogShowStateListener {
    private final BillboardDataModel marqueeDataModel;
    /**
     * Weak, so the manager does not keep a dismissed dialog or its activity in memory.
     */
    private WeakReference<MarqueeDialog> dialogWeakReference;
    private TapConfig tapConfig;
    private String deviceId;

    private WeakReference<Activity> activityWeakReference;
    /**
     * Volatile because it is written from the dialog's lifecycle on the main thread and read on
     * the timer's thread.
     */
    private volatile boolean runInBackground = false;
    /**
     * Set by startFetchMarqueeData and cleared only by stopFetchMarqueeData(true); showMarquee
     * drops fetched data while it is false.
     */
    private boolean needShowing = false;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Items still to show, in server order; the head is the one on screen, and onScrollFinish
     * removes items from it.
     */
    private final ArrayList<UnreadDetail> dataCache;
    private UnreadDetail currentShowData;
    /**
     * Loaded once by fetchTemplateDetail and never fetched again while it is non-null.
     */
    private MarqueeConfig marqueeConfig;

    /**
     * Enum-based singleton: the single manager is built when the enum constant is first
     * initialised.
     */
    public enum Single {
        INSTANCE;
        public MarqueeManager marqueeManager;

        Single() {
            marqueeManager = new MarqueeManager();
        }
    }

    private MarqueeManager() {
        this.dataCache = new ArrayList<>();
        this.marqueeDataModel = new BillboardDataModel();
    }

    public static MarqueeManager getInstance() {
        return Single.INSTANCE.marqueeManager;
    }

    /**
     * Must come before startFetchMarqueeData: without tapConfig the config fetch fails, and
     * fetchMarqueeDataAndShow reads tapConfig directly.
     */
    public void config(TapConfig tapConfig, String deviceId) {
        this.tapConfig = tapConfig;
        this.deviceId = deviceId;
        preload();
    }

    public void startFetchMarqueeData(Activity activity) {
        // Showing is allowed even if the activity is null, but then no timer starts.
        needShowing = true;
        if (activity == null) {
            return;
        }
        activityWeakReference = new WeakReference<>(activity);
        startFetchAndTask();
    }

    /**
     * Only fills the font cache ahead of time; the outcome is just logged.
     */
    private void preload() {
        fetchTemplateDetail(new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (!marqueeConfig.useSystemFont) {
                    String fontUrl = marqueeConfig.customFont;
                    if (!TextUtils.isEmpty(fontUrl)) {
                        FontCacheUtil.getInstance().getTypeFaceByFontUrl(fontUrl, new FontCacheUtil.FontCallback() {
                            @Override
                            public void onSuccess(Typeface typeface) {
                                TapBillboardLogger.d(" preload billboard marquee font success");
                            }

                            @Override
                            public void onFail(Throwable throwable) {
                                TapBillboardLogger.d(" preload billboard marquee font fail" + throwable.getMessage());
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(TapBillboardException exception) {
                TapBillboardLogger.d(" fetch marquee config fail " + (exception == null ? "" : exception.message));
            }
        });
    }

    private void fetchTemplateDetail(final Callback<Void> callback) {
        if (tapConfig == null) {
            if (callback != null) {
                callback.onError(new TapBillboardException(-1, "params error : tapConfig is null"));
            }
            return;
        }
        // The first call asks the server and also hands the config to MarqueeDialog's static
        // field. Once it is cached, the callback runs at once on the caller's thread.
        if (marqueeConfig == null) {
            marqueeDataModel.getMarqueePatternDetail(tapConfig.clientId, deviceId, tapConfig.clientToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MarqueeConfig>() {
                @Override
                public void call(MarqueeConfig config) {
                    marqueeConfig = config;
                    MarqueeDialog.setMarqueeConfig(config);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onError(new TapBillboardException(throwable));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Only one timer at a time: a second start while polling runs only replaces the activity
     * reference.
     */
    private void startFetchAndTask() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick is skipped only while a live dialog is in the background; with no dialog,
                // fetching goes ahead.
                if (dialogWeakReference != null && dialogWeakReference.get() != null) {
                    if (runInBackground) {
                        return;
                    }
                }
                fetchTemplateDetail(new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        fetchMarqueeDataAndShow();
                    }

                    @Override
                    public void onError(TapBillboardException exception) {
                        TapBillboardLogger.d(" fetch marquee config fail " + (exception == null ? "" : exception.message));
                    }
                });
            }
        };

        // A delay of 0 and a period of 300000 ms: the first poll is immediate, then one every five
        // minutes on the timer's own thread.
        timer.schedule(timerTask, 0, 300000L);
    }

    private void fetchMarqueeDataAndShow() {
        // Two steps: the unread ids for the "marquee" template and the configured dimension set,
        // then their details in the preferred language. A failed flag or an empty list stops the
        // chain quietly, and errors are only printed.
        marqueeDataModel.queryUnreadItemAsync(tapConfig.clientId, deviceId, tapConfig.tapBillboardConfig.dimensionSet, "marquee", tapConfig.clientToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResponseBean<UnreadItem>>() {
                    @Override
                    public void call(ListResponseBean<UnreadItem> unreadItemListResponseBean) {
                        if (unreadItemListResponseBean.success) {
                            List<UnreadItem> itemList = unreadItemListResponseBean.dataList;
                            if (itemList != null && itemList.size() > 0) {
                                List<Integer> idList = new ArrayList<>();
                                for (UnreadItem item : itemList) {
                                    idList.add(item.id);
                                }
                                marqueeDataModel.queryUnreadDetailsAsync(tapConfig.clientId, deviceId, idList, tapConfig.clientToken, LocalizeManager.getPreferredLanguageString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<ListResponseBean<UnreadDetail>>() {
                                            @Override
                                            public void call(ListResponseBean<UnreadDetail> unreadDetailListResponseBean) {
                                                if (unreadDetailListResponseBean.success) {
                                                    ArrayList<UnreadDetail> detailList = unreadDetailListResponseBean.dataList;
                                                    if (detailList != null && detailList.size() > 0) {
                                                        showMarquee(detailList);
                                                    }
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * With closeNow false, only polling stops: a showing dialog plays out its cached items, and
     * requests already sent can still show results. With true, the dialog is also closed and later
     * results are dropped.
     */
    public void stopFetchMarqueeData(boolean closeNow) {
        if (closeNow) {
            needShowing = false;
            // 如果正在展示，关闭
            if (dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().getDialog() != null && dialogWeakReference.get().getDialog().isShowing()) {
                dialogWeakReference.get().clearAndDismiss();
                dialogWeakReference.clear();
            }
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private void showMarquee(ArrayList<UnreadDetail> data) {
        if (data == null || data.size() == 0 || !needShowing) {
            return;
        }
        if (activityWeakReference == null || activityWeakReference.get() == null) {
            return;
        }

        // Each new list replaces the whole cache, so the item scrolling now is swapped for the new
        // list's first item instead of being finished first.
        dataCache.clear();
        dataCache.addAll(data);
        currentShowData = dataCache.get(0);

        Map<String, String> map = new HashMap<>();
        map.put("template", "marquee");
        map.put("action", "app_init");
        map.put("init_from", "sdk");
        // An "app_init" tracking event is sent for every list that gets shown, whether a dialog is
        // reused or a new one is created.
        TrackDataModel.getInstance().submitEvent(activityWeakReference.get(), tapConfig, map);

        // A dialog already on screen is reused through resetMarqueData; otherwise a new one is
        // added, and its listener is buffered until its view exists.
        if (dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().getDialog() != null && dialogWeakReference.get().getDialog().isShowing()) {
            dialogWeakReference.get().resetMarqueData(currentShowData);
        } else {
            Activity activity = activityWeakReference.get();
            MarqueeDialog dialog = new MarqueeDialog();
            Bundle args = new Bundle();
            args.putSerializable("detail", currentShowData);
            dialog.setArguments(args);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
            dialog.setScrollStateChangeListener(this);
            dialog.registerShowStateListener(this);
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(dialog, dialog.getClass().getSimpleName());
            // Allowing state loss lets the dialog be added even after the activity has saved its
            // state, as can happen when results arrive late.
            ft.commitAllowingStateLoss();

            dialogWeakReference = new WeakReference<>(dialog);
        }
    }

    @Override
    public void onScrollFinish() {
        if (currentShowData != null) {
            // Removed by identity, then reported as read by id, whether or not the dialog is still
            // showing.
            dataCache.remove(currentShowData);
            submitReadingRecord(currentShowData.id);
        }

        if (dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().getDialog().isShowing()) {
            // An empty cache closes the dialog; otherwise the new head becomes current and starts
            // scrolling.
            if (dataCache.size() == 0) {
                dialogWeakReference.get().clearAndDismiss();
                dialogWeakReference.clear();
                return;
            }
            currentShowData = dataCache.get(0);
            dialogWeakReference.get().resetMarqueData(dataCache.get(0));
        }
    }

    private void submitReadingRecord(int id) {
        if (tapConfig == null) {
            return;
        }
        ArrayList<Integer> list = new ArrayList<>();
        list.add(id);
        // Fire-and-forget: both the work and the result stay on the io scheduler, and the outcome
        // is only logged.
        marqueeDataModel.submitMarqueeReadingRecord(tapConfig.clientId, deviceId, list, tapConfig.clientToken)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                TapBillboardLogger.d("submit marquee result success");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TapBillboardLogger.d("submit marquee result fail : " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onEnterBackground() {
        runInBackground = true;
    }

    @Override
    public void onEnterForeground() {
        runInBackground = false;
    }
}
