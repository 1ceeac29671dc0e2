package com.ralmerex.myview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ConfirmDialog {
    private final AlertDialogBuilder dialog;
    private final TextView message;

    public ConfirmDialog(Context context) {
        dialog = new AlertDialogBuilder(context);
        message = AlertDialogBuilder.text(context, null, null, android.R.id.message);
    }

    public ConfirmDialog builder() {
        dialog.builder().setTitle("提示").setView(message).setNegativeButton("取消", null);
        return this;
    }

    public ConfirmDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        dialog.setPositiveButton("确定", listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
