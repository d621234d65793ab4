/*
 * Shows a web page named in the dialog arguments inside a dialog fragment that cannot be
 * cancelled, with a close button. onCreateView inflates the layout, sets up the button, sizes the
 * web view for the current orientation and then loads the page; orientation changes size it again.
 * The size comes from the activity's display: 70% of the width and 60% of the height.
 */
package com.belvaza.sdk.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.belvaza.sdk.R;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.BelvazaLogger;

/**
 * 加载游戏协议的webview
 */
public class BelvaZaWebDialog extends DialogFragment {

    private WebView webView;
    private View rootView;
    private Button closeButton;
    private String url;

    /**
     * adjustLayout sets this before setWebViewWidth reads it for the height, so the two must run
     * in that order.
     */
    private int screenHeight;

    private void loadProtocolPage() {
        Bundle bundle = getArguments();
        // The arguments must hold a "BUNDLE_KEY" string before the dialog is shown, because they
        // are read without a null check.
        url = bundle.getString("BUNDLE_KEY");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link in this same view keeps navigation inside
                // the dialog instead of handing it to another app.
                view.loadUrl(url);// 根据传入的参数再去加载新的网页
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void initViews() {
        webView = (WebView) rootView.findViewById(R.id.webView);

        closeButton = (Button) rootView.findViewById(R.id.btnProtocol);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The params are cast to LinearLayout params, so the button's parent in the layout must be
        // a LinearLayout; the margins are 20dp at the sides and top and 10dp at the bottom.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        int margin = SdkUtils.dpToPx(getActivity(), 20.0F);
        int bottom = SdkUtils.dpToPx(getActivity(), 10.0F);
        params.setMargins(margin, margin, margin, bottom);
        closeButton.setLayoutParams(params);
        // The back key and touches outside do not close the dialog; only the close button
        // dismisses it.
        setCancelable(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BelvazaLogger.info("onConfigurationChanged------------------------------------------------------------------------------------");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                adjustLayout(Configuration.ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                adjustLayout(Configuration.ORIENTATION_PORTRAIT);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.web_protocol_layout, null);
        // initViews must run before adjustLayout, which reads the web view's layout params.
        initViews();
        int orientation = getResources().getConfiguration().orientation;
        adjustLayout(orientation);
        loadProtocolPage();
        return rootView;
    }

    /**
     * 让webview宽度占屏幕宽度的70%，高度占屏幕高度的60%
     */
    private void adjustLayout(int oritation) {
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindow().getAttributes(); //获取对话框当前的参数值
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        BelvazaLogger.debug("Ys4FunWebDialog", "宽 " + d.widthPixels + "高 " + d.heightPixels);
        screenHeight = d.heightPixels;
        int dialogWidth = 0;
        // Both orientations take 70% of the current width. Any other value leaves dialogWidth at
        // 0, and setWebViewWidth then keeps the existing width. For example, landscape 1920 by
        // 1080 gives a width of 1344 and a height of 648.
        switch (oritation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                dialogWidth = (int) (d.widthPixels * 0.7);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                dialogWidth = (int) (d.widthPixels * 0.7);
                break;
        }
        setWebViewWidth(dialogWidth);
    }

    private void setWebViewWidth(int width) {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) webView.getLayoutParams();
        p.height = (int) (screenHeight * 0.6);
        // The height is recalculated on each call, the width only when it is non-zero.
        if (width != 0) {
            p.width = width;
        }
        webView.setLayoutParams(p);
    }
}
