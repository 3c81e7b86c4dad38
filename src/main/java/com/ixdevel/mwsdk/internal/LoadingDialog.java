/*
 * Shows one spinner dialog at a time. start creates it with the ch_mw_no_bg_style theme and keeps
 * it in a static field, and stop dismisses it. dismiss itself also clears the field, so a later
 * start can show a new spinner. onCreate replaces the normal dialog content with a ProgressBar
 * that uses the rotate animation resource, and applies the cancel flag.
 */
package com.ixdevel.mwsdk.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.ResourceHelper;

/**
 * loading动画
 *
 */
public class LoadingDialog extends AlertDialog {

    /**
     * Stays false unless the three-argument constructor sets it; it controls both back-key cancel
     * and outside-touch cancel.
     */
    private boolean canCancel;
    private static LoadingDialog loadingDialog;
    public LoadingDialog(Context ctx,int theme){
        super(ctx,theme);
    }
    public LoadingDialog(Context ctx,int theme,boolean isCancelable){
        this(ctx,theme);
        this.canCancel = isCancelable;
    }
    public static void start(Context ctx){
        // When a spinner is already on screen this does nothing, so repeated starts never stack
        // dialogs.
        if(loadingDialog == null){
            int id = ResourceHelper.getIdentifier(ctx, "R.style.ch_mw_no_bg_style");
            loadingDialog = new LoadingDialog(ctx, id);
            loadingDialog.show();
        }
    }
    public static void start(Context ctx,boolean isCancelable){
        if(loadingDialog == null){
            try {
                int id = ResourceHelper.getIdentifier(ctx, "R.style.ch_mw_no_bg_style");
                loadingDialog = new LoadingDialog(ctx, id,isCancelable);
                loadingDialog.show();
            } catch (Exception e) {
                LogUtil.errorLog("LoadingDialog start:" + e.getMessage());
            }
        }
    }

    public static void stop(){
        if(loadingDialog != null){
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtil.errorLog("LoadingDialog stop:" + e.getMessage());
            }
            // Cleared even if dismiss threw, so a stale reference cannot block the next start.
            loadingDialog = null;
        }
    }
    @Override
    public void setMessage(CharSequence message) {
        //不需要显示，override
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Keeps the static slot in step when the dialog closes through a user cancel, not only
        // through stop.
        loadingDialog = null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProgressBar bar = new ProgressBar(this.getContext());
        int id = ResourceHelper.getIdentifier(getContext(), "R.anim.ch_mw_anim_rotate_cycle");
        Drawable draw = this.getContext().getResources().getDrawable(id);
        bar.setIndeterminateDrawable(draw);
        this.setContentView(bar);
        this.setCanceledOnTouchOutside(canCancel);
        this.setCancelable(canCancel);
    }

}
