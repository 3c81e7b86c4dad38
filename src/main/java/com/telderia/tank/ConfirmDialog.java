/*
 * A two-button dialog. Confirm dismisses it and then has MyApplication finish every recorded
 * activity and kill the process. Cancel only dismisses it, and the game carries on.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixdevel.zzzhg.baidu.R;

/**
 * 退出确认对话框（布局 confirmdialog）：确定退出游戏，取消关闭对话框。
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so that its window is gone before the activities
                // hosting it are finished and the process ends.
                dismiss();
                MyApplication.getInstance().AppExit();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
