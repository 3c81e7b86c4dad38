/*
 * A dialog that shows the page at the url given to its constructor in a WebView. The page is
 * loaded once, when the dialog is first created.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevel.zzzhg.baidu.R;

/**
 * 公告对话框：在布局 mydialog 的 WebView 中显示 url 页面。
 */
public class MyDialog extends Dialog {
    private String url;

    public MyDialog(Context context, int theme, String url) {
        super(context, theme);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.notice_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
