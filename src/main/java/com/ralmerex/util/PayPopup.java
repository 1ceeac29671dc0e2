/*
 * Builds a vertical pay-password form in code: a title, a numeric password field limited to six
 * characters, and three buttons that forward to a PayPasswordListener. The caller places the
 * returned layout and reacts through the listener; the form adds no checks of its own.
 */
package com.ralmerex.util;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayPopup {

    public interface PayPasswordListener {
        /**
         * Receives the field text as typed, which may be empty or shorter than six digits.
         */
        void onPasswordEntered(String password);

        void onPasswordDialogDismissed();

        void onSetPasswordRequested();
    }

    private final Activity activity;
    private final PayPasswordListener listener;

    private PayPopup(Activity activity, PayPasswordListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static PayPopup create(Activity activity, PayPasswordListener listener) {
        return new PayPopup(activity, listener);
    }

    /**
     * Each call builds a new set of views. The confirm lambda reads the input field created in
     * this same call.
     */
    public LinearLayout build() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("请输入支付密码");
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops typing after six characters, and the input type shows a numeric
        // keypad with masked digits.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        root.addView(title);
        root.addView(input);
        root.addView(button("确定", v -> listener.onPasswordEntered(input.getText().toString())));
        root.addView(button("取消", v -> listener.onPasswordDialogDismissed()));
        root.addView(button("忘记支付密码", v -> listener.onSetPasswordRequested()));
        return root;
    }

    private Button button(String text, android.view.View.OnClickListener l) {
        Button b = new Button(activity);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }
}
