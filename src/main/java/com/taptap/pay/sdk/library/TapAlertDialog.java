/*
 * Shows a modal dialog whose content is a TapAlertView and forwards that view's button callbacks
 * to a caller-supplied OnDialogClickListener. Settings are copied from Builder once, at
 * construction. Each show() creates a new Dialog, applies the outside-touch and back-key behavior,
 * and then configures the view with the type and the two icon/title resources. onCancel is the
 * only callback that dismisses the dialog itself; the others pass this dialog to the listener,
 * which decides whether to dismiss it.
 */
package com.taptap.pay.sdk.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class TapAlertDialog implements TapAlertView.OnAlertViewClickListener {

    private Dialog mDialog;
    private TapAlertView mAlertView;

    public static final int TYPE_DIALOG_OPEN_TAPTAP = 0;
    public static final int TYPE_DIALOG_DOWNLOAD_TAPTAP = 1;
    public static final int TYPE_DIALOG_LICENSE_NO = 2;
    public static final int TYPE_DIALOG_LOADING = 3;

    /**
     * Must be one of the four TYPE_ constants for show() to display anything; the default -1 makes
     * show() a no-op.
     */
    private int mType = -1;
    private TapIconTitle mTapCNRes = null;
    private TapIconTitle mTapGlobalRes = null;

    private Context mContext;
    private boolean mCanceledOnTouchOutside = false;
    /**
     * When false (the default), show() intercepts back and escape keys instead of letting them
     * cancel the dialog.
     */
    private boolean mCanceledBackPress = false;
    private OnDialogClickListener mOnDialogClickListener;

    public TapAlertDialog(Builder builder) {
        mContext = builder.mContext;
        mType = builder.mType;
        mTapCNRes = builder.mTapCNRes;
        mTapGlobalRes = builder.mTapGlobalRes;
        mCanceledOnTouchOutside = builder.mCanceledOnTouchOutside;
        mCanceledBackPress = builder.mCanceledBackPress;
        mOnDialogClickListener = builder.mOnDialogClickListener;
    }

    public static class Builder {
        private Context mContext;
        private int mType = -1;
        private TapIconTitle mTapCNRes = null;
        private TapIconTitle mTapGlobalRes = null;

        private boolean mCanceledOnTouchOutside = false;
        private boolean mCanceledBackPress = false;

        private OnDialogClickListener mOnDialogClickListener;

        public Builder setContext(Context cnt) {
            mContext = cnt;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setTapCNRes(TapIconTitle cn) {
            mTapCNRes = cn;
            return this;
        }

        public Builder setTapGlobalRes(TapIconTitle global) {
            mTapGlobalRes = global;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCanceledBackPress(boolean cancel) {
            mCanceledBackPress = cancel;
            return this;
        }

        public Builder setOnAlertClickListener(OnDialogClickListener l) {
            mOnDialogClickListener = l;
            return this;
        }

        public TapAlertDialog build() {
            return new TapAlertDialog(this);
        }
    }

    public void show() {
        if (mContext == null) {
            return;
        }
        // Skips showing when the hosting activity is already finishing.
        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }
        switch (mType) {
            case TYPE_DIALOG_DOWNLOAD_TAPTAP:
            case TYPE_DIALOG_LICENSE_NO:
            case TYPE_DIALOG_LOADING:
            case TYPE_DIALOG_OPEN_TAPTAP:
                break;
            default:
                return;
        }
        // A theme id of 0 makes Dialog use the context's default dialog theme. onCreate runs
        // inside show(), so the no-title feature is requested before any content is added.
        mDialog = new Dialog(mContext, 0) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        };
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // With back-press cancel disabled, back or escape is consumed on key up and posted to
        // UIHelper.sHandler. There it becomes onBackPressed on the activity found from the
        // dialog's context, so the activity handles back while the dialog stays open.
        if (!mCanceledBackPress) {
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_ESCAPE: {
                            if(event.getAction() == KeyEvent.ACTION_UP) {
                                UIHelper.sHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Context context = mDialog.getContext();
                                        Activity activity = scanActivity(context);
                                        if(activity != null){
                                            activity.onBackPressed();
                                        }
                                    }
                                });
                                return true;
                            }
                        }
                        return false;
                    }
                    return false;
                }
            });
        }

        // Content is set only after show(), so the requestFeature call in onCreate comes before
        // setContentView; requesting a feature after content exists throws.
        mDialog.show();

        mAlertView = new TapAlertView(mContext);
        mAlertView.setOnAlertClickListener(this);
        mAlertView.setType(mType);
        mAlertView.setChooseRes(mTapCNRes, mTapGlobalRes);
        mDialog.setContentView(mAlertView);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Unwraps nested ContextWrapper base contexts recursively until an Activity is found. It
     * returns null for null or any context that is neither an Activity nor a wrapper.
     */
    public Activity scanActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }


    /**
     * The listener is notified first and the dialog is dismissed afterwards, so the listener may
     * still check isShowing().
     */
    @Override
    public void onCancel() {
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onCancel();
        }
        dismiss();
    }

    @Override
    public void onOpenTapTapCN() {
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onOpenTapTapCN(this);
        }
    }

    @Override
    public void onOpenTapTapGlobal() {
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onOpenTapTapGlobal(this);
        }
    }

    @Override
    public void onDownloadTapTap() {
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onDownloadTapTap(this);
        }
    }

    @Override
    public void onNoLicense() {
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onNoLicense(this);
        }
    }


    public interface OnDialogClickListener {
        void onCancel();

        void onOpenTapTapCN(TapAlertDialog dialog);

        void onOpenTapTapGlobal(TapAlertDialog dialog);

        void onDownloadTapTap(TapAlertDialog dialog);

        void onNoLicense(TapAlertDialog dialog);
    }
}
