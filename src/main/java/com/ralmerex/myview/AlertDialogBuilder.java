package com.ralmerex.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.online.R;

public class AlertDialogBuilder {
    private final Context context;
    private Dialog dialog;
    private LinearLayout root;
    private LinearLayout buttons;
    private TextView titleView;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    static TextView text(Context context, ViewGroup parent, String text, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (parent != null) {
            parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return view;
    }

    public AlertDialogBuilder builder() {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = text(context, root, null, android.R.id.title);
        buttons = new LinearLayout(context);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(root, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        root.addView(view);
        return this;
    }

    private AlertDialogBuilder button(String text, int id, View.OnClickListener listener) {
        if (buttons.getParent() == null) {
            root.addView(buttons);
        }
        text(context, buttons, text, id).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return button(text, android.R.id.button2, listener);
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return button(text, android.R.id.button1, listener);
    }

    public void show() {
        dialog.show();
    }
}
