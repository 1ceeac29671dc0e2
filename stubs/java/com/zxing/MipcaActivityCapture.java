// Stand-in for the camera barcode scanner: the code is typed in place of a scan, then handed on as the scanner would (flag "goodsInfo" → GoodsInfoActivity "barcode", else adding goods).
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MipcaActivityCapture extends Activity {
    EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etCode = new EditText(this);
        etCode.setHint("条形码");
        Button button = new Button(this);
        button.setText("确定");
        button.setOnClickListener(v -> handleResult(etCode.getText().toString().trim()));
        layout.addView(etCode);
        layout.addView(button);
        setContentView(layout);
    }

    void handleResult(String code) {
        if (TextUtils.isEmpty(code)) return;
        boolean info = "goodsInfo".equals(getIntent().getStringExtra("flag"));
        startActivity(new Intent().setClassName(this, info ? "com.ralmerex.goods.GoodsInfoActivity" : "com.ralmerex.home.AddGoodsActivity")
                .putExtra("barcode", code));
        finish();
    }
}
