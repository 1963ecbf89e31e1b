/*
 * Shows a two-button dialog whose texts and listeners are stored by the setters and applied to the
 * views only in onCreate, which the framework runs on the first show. The setters must therefore
 * be called before show; later calls do not reach the views.
 */
package com.u8.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * A dialog with a title, a message and two buttons, from the layout yd_boxdialog. ResUtils.setPkgName
 * must have been called first.
 */
public class BoxDialog extends Dialog {
    private String title;
    private String message;
    private String yesText;
    private String noText;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public BoxDialog(Context context) {
        super(context, ResUtils.getStyleId("yd_customDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId("yd_boxdialog"));
        // A touch outside leaves the dialog open; closing it is up to the listeners.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(ResUtils.getId("yd_dialog_atitle"))).setText(title);
        ((TextView) findViewById(ResUtils.getId("yd_dialog_message"))).setText(message);
        Button yes = findViewById(ResUtils.getId("yd_dialog_yes"));
        yes.setText(yesText);
        // Neither click dismisses the dialog here, and the listener is called without a null
        // check, so both listeners must be set before the first show.
        yes.setOnClickListener(view -> yesOnclickListener.onYesOnclick());
        Button no = findViewById(ResUtils.getId("yd_dialog_no"));
        no.setText(noText);
        no.setOnClickListener(view -> noOnclickListener.onNoClick());
    }

    /**
     * Overloads Dialog's setTitle(CharSequence) for String arguments: it only stores the text for
     * the layout's title view and does not set the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesText = text;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noText = text;
        noOnclickListener = listener;
    }
}
