/*
 * Shows a billboard web page full screen inside a dialog, using a cached WebView taken from
 * PreLoader, and reports user actions to the host through WebCallback. The factories store the
 * page URL, close icon URL, client id, type and auto-close duration as arguments. onViewCreated
 * reads them, wires the WebView and close button in bindView, then loads the page in initView.
 * Links from the page go to a marker handler, the system browser, a nested TapBillboardWebFragment
 * or the host. The close button, the back key and the timer all end in dismissAndUpdateRedDot,
 * which reads the page's localStorage flag for navigate billboards, notifies the callback and
 * detaches the cached WebView before dismissing.
 */
package com.tapsdk.billboard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.billboard.R;
import com.tapsdk.billboard.constants.Constants;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.browser.CachedWebView;
import com.tds.common.browser.PreLoader;
import com.tds.common.utils.ActivityUtils;
import com.tds.common.utils.JsonUtil;
import com.tds.common.utils.NetworkUtil;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.HoloThemeHelper;
import com.tds.common.widgets.dialog.SafeDialogFragment;
import com.tds.common.widgets.image.TdsImage;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Behaviour depends on the type string read from the arguments. Navigate billboards get a close
 * button, a red-dot lookup and a network-error view. Splash billboards swallow the back key and
 * show no close button.
 */
public class TapBillboardDialogFragment extends SafeDialogFragment {
    public static final String TAG = "TapBillboardDialogFragment";
    /**
     * These are the argument keys used by the factories. The URL, close-image and client-id keys
     * are written only when the value is non-empty, and initArguments falls back to empty strings
     * when a key is absent.
     */
    private final static String ARGUMENT_BILLBOARD_URL = "argument_billboard_url";
    private final static String ARGUMENT_CLOSE_BUTTON_IMG_URL = "argument_close_button_img_url";
    private final static String ARGUMENT_CLIENT_ID = "argument_client_id";
    private final static String ARGUMENT_TYPE = "argument_type";
    /**
     * The duration is in seconds, and initArguments starts the auto-close timer only when the
     * value is above zero.
     */
    private final static String ARGUMENT_DURATION = "argument_duration";

    private String webEntranceUrl;
    private String closeButtonImgUrl;
    private String clientId;
    /**
     * This defaults to the navigate value, so the first factory, which never writes a type, always
     * yields a navigate billboard.
     */
    private String type = Constants.BillboardType.NAVIGATE.value;

    /**
     * initTimer creates these only when a positive duration is given, and clearTimer cancels both
     * when the view is destroyed.
     */
    private Timer timer;
    private TimerTask timerTask;

    private WebCallback webCallback;
    private ImageView closeButton;
    private FrameLayout containerFrameLayout;

    private CachedWebView billboardWebView;
    /**
     * This is set when the page first signals audible playback, so onPlayVoice fires at most once
     * until dismissAndUpdateRedDot stops the voice and resets the flag.
     */
    private boolean hasPlayVoice = false;
    /**
     * These are the error overlay, retry label and icon. bindView shows the overlay on a load
     * error without network, and a successful retry hides it again.
     */
    private RelativeLayout netErrorContainer;
    private TextView retryLoadButton;
    private ImageView retryLoadImage;

    /**
     * Set the callback before the page can send links or the dialog can close. With no callback,
     * play, dismiss and close events are dropped, and custom-scheme links fall back to default
     * WebView handling.
     */
    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Builds a navigate billboard with a custom close icon URL. No type or duration is stored, so
     * no auto-close timer is started.
     */
    public static TapBillboardDialogFragment newInstance(String webUrl, String closeImageViewUrl, String clientId) {
        Bundle args = new Bundle();
        TapBillboardDialogFragment fragment = new TapBillboardDialogFragment();
        fragment.setArguments(args);
        if (!TextUtils.isEmpty(webUrl)) {
            args.putString(ARGUMENT_BILLBOARD_URL, webUrl);
        }
        if (!TextUtils.isEmpty(closeImageViewUrl)) {
            args.putString(ARGUMENT_CLOSE_BUTTON_IMG_URL, closeImageViewUrl);
        }

        if (!TextUtils.isEmpty(clientId)) {
            args.putString(ARGUMENT_CLIENT_ID, clientId);
        }
        return fragment;
    }

    /**
     * Builds a billboard of the given type that closes itself after the given number of seconds.
     * No close icon URL is stored, so a navigate billboard built here keeps whatever image the
     * layout gives its close button. type must be non-null because its value is read without a
     * check.
     */
    public static TapBillboardDialogFragment newInstance(String webUrl, String clientId, Constants.BillboardType type, long duration) {
        Bundle args = new Bundle();
        TapBillboardDialogFragment fragment = new TapBillboardDialogFragment();
        fragment.setArguments(args);
        if (!TextUtils.isEmpty(webUrl)) {
            args.putString(ARGUMENT_BILLBOARD_URL, webUrl);
        }
        if (!TextUtils.isEmpty(clientId)) {
            args.putString(ARGUMENT_CLIENT_ID, clientId);
        }
        args.putString(ARGUMENT_TYPE, type.value);
        args.putLong(ARGUMENT_DURATION, duration);

        return fragment;
    }

    public TapBillboardDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key first runs the default dialog handling, then the shared close flow, so the
        // callbacks still fire and the WebView is still detached.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                dismissAndUpdateRedDot();
            }
        };
        // The title feature must be requested before any content is set on the window, so it is
        // done while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog frame. The page area itself is made transparent in
        // bindView and setFullScreen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Dialog_Alert);
    }

    @Override
    public void onStart() {
        // This runs before super.onStart, which shows the dialog, so the window already carries
        // the hardware acceleration flag when it first appears.
        accelerateWebView();
        super.onStart();

        Activity activity = getActivity();
        final Dialog dialog = getDialog();
        // Stops here when the activity is dead or the dialog has no window, because then there is
        // nothing to configure.
        if (ActivityUtils.isActivityNotAlive(activity) || dialog == null || dialog.getWindow() == null) {
            return;
        }
        // 全屏
        setFullScreen();
        // Splash billboards consume the back key here, so it never reaches onBackPressed or the
        // close flow. With their close button hidden, the duration timer is the way this class
        // closes them.
        if (type.equals(Constants.BillboardType.SPLASH.value)) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //拦截返回键
                        return true;
                    }
                    return false;
                }
            });
        }
        HoloThemeHelper.fixHoloDialogBlueLine(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billboard_webview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: bindView reads webEntranceUrl and type, which initArguments sets, and
        // initView configures the WebView that bindView attached before loading the URL.
        initArguments();
        bindView(view);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the hardware acceleration flag again after rotation or any other configuration
        // change.
        accelerateWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // fix Activity not hardware accelerated
            getActivity().onWindowFocusChanged(true);
        }
    }

    /**
     * Sets FLAG_HARDWARE_ACCELERATED on the dialog window, and does nothing before the dialog
     * exists.
     */
    private void accelerateWebView() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindView(View view) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        containerFrameLayout = (FrameLayout) view.findViewById(R.id.containerFrameLayout);

        // Takes a possibly preloaded WebView for this URL from PreLoader and attaches it to the
        // container. It is handed back through detachCachedView, which both dismissIfShowing and
        // onDestroyView call.
        billboardWebView = PreLoader.getInstance().attachCachedView(containerFrameLayout, getActivity(), webEntranceUrl);
        // Both the background drawable's alpha and the background colour are cleared, so the
        // dialog shows through wherever the page draws nothing.
        if (billboardWebView.getBackground() != null) {
            billboardWebView.getBackground().setAlpha(0);
        }
        // 背景需要设置为透明色
        billboardWebView.setBackgroundColor(Color.TRANSPARENT);
        // File chooser requests are declined by returning false, and the legacy chooser is
        // ignored.
        billboardWebView.setWebChromeClientDelegate(new CachedWebView.CachedWebChromeClientDelegate() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            }
        });
        billboardWebView.setWebViewClientDelegate(new CachedWebView.CachedWebViewClientDelegate() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                TapBillboardLogger.d("intercept url = " + url);
                // URLs carrying the billboard marker are signals from the page, never navigations.
                // Each one is consumed, and one that also contains audible triggers onPlayVoice at
                // most once per show.
                if (url.toLowerCase().contains("#com_taptap_tdsbillboard_")) {
                    if (url.contains("audible")) {
                        if (!hasPlayVoice) {
                            hasPlayVoice = true;
                            if (webCallback != null) {
                                webCallback.onPlayVoice();
                            }
                        }
                    }
                    return true;
                } else {
                    // http, https and javascript URLs open in the system browser when they contain
                    // tdsTarget=browser. Otherwise a nested TapBillboardWebFragment dialog shows
                    // the URL on top of this one.
                    if (URLUtil.isNetworkUrl(url) || URLUtil.isJavaScriptUrl(url)) {
                        try {
                            if (url.contains("tdsTarget=browser")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse(url));
                                // startActivity throws when no app can handle the intent. The
                                // empty catch then falls through to return false, so the WebView
                                // loads the URL itself.
                                startActivity(intent);
                            } else {
                                TapBillboardWebFragment tapBillboardWebFragment = new TapBillboardWebFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                tapBillboardWebFragment.setStyle(
                                        STYLE_NO_TITLE, android.R.style.Theme_Dialog);
                                tapBillboardWebFragment.setShowStateCallback(
                                        new TapBillboardWebFragment.ShowStateCallback() {
                                            @Override
                                            public void onDismiss() {
                                                // Reapplies this window's full-screen flags when the
                                                // nested dialog closes. This billboard stays open.
                                                setFullScreen();
                                                //没必要由父布局进行dismiss
                                            }
                                        });
                                tapBillboardWebFragment.setArguments(bundle);
                                tapBillboardWebFragment.show(activity.getFragmentManager(), TapBillboardWebFragment.class.getName());
                            }
                            return true;
                        } catch (Exception e) {

                        }
                        return false;
                    }
                    // Any other scheme is passed to the host. Without a callback, returning false
                    // lets the WebView handle it.
                    if (webCallback != null) {
                        webCallback.onCustomUrlClick(url);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageLoadingCompleted() {

            }

            @Override
            public void showErrorView() {

            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                return null;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failUrl) {
                // Only when the network is down and the billboard is of navigate type are the
                // close button and the error overlay shown. Errors while the network is available
                // change nothing.
                TapBillboardLogger.d("onReceivedError code = " + errorCode + " desc = " + description + " failUrl = " + failUrl);
                if (!NetworkUtil.isNetworkAvailable(webView.getContext())) {
                    if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
                        closeButton.setVisibility(View.VISIBLE);
                        if (netErrorContainer != null) {
                            netErrorContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        closeButton = (ImageView) view.findViewById(R.id.closeButton);
        if (null != closeButton) {
            if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
                // 只有导航型显示关闭按钮
                if (null != closeButtonImgUrl && !closeButtonImgUrl.isEmpty()) {
                    // The remote close icon is fetched only when online, with the bundled icon
                    // used as placeholder and on error. Offline, the bundled icon is set directly.
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        TdsImage.get(getActivity()).load(closeButtonImgUrl).placeholder(R.drawable.tds_billboard_ic_close).error(R.drawable.tds_billboard_ic_close).into(closeButton);
                    } else {
                        closeButton.setImageResource(R.drawable.tds_billboard_ic_close);
                    }

                }

                closeButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Every touch is consumed. Pressing shrinks the button to 0.8. Releasing
                        // runs a 200 ms grow from 1 to 1.25 around the button centre, and the
                        // dialog closes only when that animation ends. ACTION_CANCEL restores
                        // normal scale without closing.
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            // 按下去：缩小
                            closeButton.setScaleX(0.8f);
                            closeButton.setScaleY(0.8f);
                        } else if (action == MotionEvent.ACTION_UP) {
                            // 放开执行动画：先放大，然后关闭弹层
                            ScaleAnimation animation = new ScaleAnimation(1f, 1.25f, 1f, 1.25f, closeButton.getWidth() / 2.f, closeButton.getHeight() / 2.f);
                            animation.setDuration(200);
                            animation.setRepeatCount(0);
                            // Fill-after keeps the enlarged frame until the close flow runs at the
                            // end of the animation.
                            animation.setFillAfter(true);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    dismissAndUpdateRedDot();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            closeButton.startAnimation(animation);
                        } else if (action == MotionEvent.ACTION_CANCEL) {
                            closeButton.setScaleX(1.0f);
                            closeButton.setScaleY(1.0f);
                        }
                        return true;
                    }
                });
            } else {
                // Splash billboards hide the close button entirely.
                closeButton.setVisibility(View.GONE);
            }
        }

        netErrorContainer = (RelativeLayout) view.findViewById(R.id.rl_error_container);
        retryLoadButton = (TextView) view.findViewById(R.id.tv_retry_load);
        retryLoadImage = (ImageView) view.findViewById(R.id.iv_error_tip);
        retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_network_error_retry));
        retryLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_loading));
                retryLoadImage.setImageResource(R.drawable.tds_billboard_loading);
                final boolean netState = NetworkUtil.isNetworkAvailable(retryLoadButton.getContext());
                if (netState) {
                    billboardWebView.reload();
                }
                retryLoadButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_network_error_retry));
                        retryLoadImage.setImageResource(R.drawable.tds_billboard_ic_refresh);
                        if (netState) {
                            netErrorContainer.setVisibility(View.GONE);
                            if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
                                TdsImage.get(getActivity()).load(closeButtonImgUrl).placeholder(R.drawable.tds_billboard_ic_close).error(R.drawable.tds_billboard_ic_close).into(closeButton);
                            }
                        }
                    }
                }, 2000);

            }
        });
        // With network at bind time the overlay starts hidden. Otherwise it keeps its layout
        // visibility until a retry finds the network available.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            netErrorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Missing arguments leave the field defaults in place. A stored duration of 5 starts a timer
     * that fires after 5000 ms, while the -1 default or any value of 0 or less starts none.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            webEntranceUrl = arguments.getString(ARGUMENT_BILLBOARD_URL, "");
            closeButtonImgUrl = arguments.getString(ARGUMENT_CLOSE_BUTTON_IMG_URL, "");
            clientId = arguments.getString(ARGUMENT_CLIENT_ID, "");
            type = arguments.getString(ARGUMENT_TYPE, Constants.BillboardType.NAVIGATE.value);
            long duration = arguments.getLong(ARGUMENT_DURATION, -1);
            if (duration > 0) {
                initTimer(duration);
            }
        }
    }

    /**
     * Enables DOM storage, which the red-dot lookup reads through localStorage, and points the app
     * cache at the activity's cache directory. It then loads the entrance URL.
     */
    public void initView() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (null != billboardWebView) {
            WebSettings webSettings = billboardWebView.getSettings();
            webSettings.setDomStorageEnabled(true); // 加入本地 DomStorage 存储可用, 将影响到业务层 localStorage赋值及取值

            String cacheDirPath = activity.getCacheDir().getAbsolutePath();
            // 设置缓存 Path
            webSettings.setAppCachePath(cacheDirPath);
            // 设置 AppCache 可用
            webSettings.setAppCacheEnabled(true);
        }
        loadWebView(webEntranceUrl);
    }

    /**
     * True when no dialog exists or the dialog is not showing, so dismissal is skipped in that
     * case.
     */
    private boolean isDisappear() {
        return getDialog() == null || !getDialog().isShowing();
    }

    public void dismissAndUpdateRedDot() {
        // Navigate billboards ask the page for the localStorage key local_red_dot. The script
        // result arrives later on the UI thread, so onStopVoice, onClose and the dismissal run
        // before onDismiss. Other types report onDismiss(false) at once.
        if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
            try {
                billboardWebView.evaluateJavascript("javascript:window.localStorage.getItem('local_red_dot')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        boolean hasRead = false;
                        try {
                            // The value is Base64-decoded, URL-decoded and parsed as a JSON object
                            // keyed by client id. hasRead becomes true only when the entry for
                            // clientId is Boolean false. A missing key, true, a non-Boolean entry
                            // or any decode or parse failure leaves it false.
                            byte[] asBytes = Base64.decode(value.getBytes("UTF-8"), Base64.DEFAULT);
                            String decoded = URLDecoder.decode(new String(asBytes), "utf-8");
                            Map<String, Object> map = JsonUtil.jsonToMap(new JSONObject(decoded));
                            if (map.containsKey(clientId)) {
                                Boolean value1 = (Boolean) map.get(clientId);
                                hasRead = value1 != null && !value1;
                            }
                        } catch (Exception e) {
                        }
                        if (webCallback != null) {
                            webCallback.onDismiss(hasRead);
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            if (webCallback != null) {
                webCallback.onDismiss(false);
            }
        }

        // The voice is stopped only if it was started, and the flag is cleared, before the host
        // hears onClose.
        if (webCallback != null) {
            if (hasPlayVoice) {
                webCallback.onStopVoice();
                hasPlayVoice = false;
            }
            webCallback.onClose();
        }
        dismissIfShowing();
    }

    private void dismissIfShowing() {
        // The cached WebView is detached before the showing check, so it goes back to PreLoader
        // even when the dialog is already gone. dismissAllowingStateLoss lets the timer or the
        // animation close the dialog after state has been saved, and any exception is ignored.
        PreLoader.getInstance().detachCachedView(billboardWebView);
        if (isDisappear()) {
            return;
        }
        try {
            dismissAllowingStateLoss();
        } catch (Exception ignore) {
        }
    }

    /**
     * 加载 WebView
     */
    private void loadWebView(String url) {
        // Does nothing when there is no activity, the URL is empty or no WebView is bound.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (!TextUtils.isEmpty(url) && null != billboardWebView) {
            billboardWebView.loadUrl(url);
        }
    }

    private void initTimer(long duration) {
        // The task runs on the Timer's background thread and posts the close flow to the main
        // looper, because the views and the WebView are touched on the UI thread. The delay is the
        // duration in seconds times 1000, so 3 gives 3000 ms.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper()); // 切回主线程执行
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAndUpdateRedDot();
                    }
                });
            }
        };
        timer.schedule(timerTask, duration * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels both the task and the timer thread, so no dismiss fires after the view is gone,
        // and releases the cached WebView also when the view goes without the close flow.
        clearTimer();
        PreLoader.getInstance().detachCachedView(billboardWebView);
    }

    /**
     * Cancels the task and then the timer thread. Both fields are nulled, so a second call does
     * nothing.
     */
    private void clearTimer() {
        try {
            if (null != timerTask) {
                timerTask.cancel();
                timerTask = null;
            }
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the navigate default until initArguments has run in onViewCreated.
     */
    public String getType() {
        return type;
    }

    // 全屏，否则部分手机遮挡内容，Dialog撑不全全屏
    private void setFullScreen() {
        if (getDialog() == null) {
            return;
        }
        // Hides the status bar, removes decor padding, makes the window background transparent and
        // sizes the window to fill the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            // From Android P on, the layout also extends into short-edge display cutouts. System
            // UI visibility is first replaced with the layout-stable and layout-fullscreen bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);

                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;// 布局延伸到状态栏下
                window.getDecorView().setSystemUiVisibility(flags);
            }

            window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setAttributes(lp);

            // The hide-navigation, immersive and fullscreen bits are ORed into the current
            // visibility, so the bits set above on P and later are kept.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | flags);

        }
    }

    /**
     * These are the events reported to the host. onDismiss carries the red-dot read state and, for
     * navigate billboards, arrives after onClose. onStopVoice is sent only when onPlayVoice was
     * sent before it.
     */
    public interface WebCallback {
        void onDismiss(boolean hasRead);

        void onCustomUrlClick(String url);

        void onClose();

        void onPlayVoice();

        void onStopVoice();
    }
}
