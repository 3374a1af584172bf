/*
 * A WebChromeClient that swaps the page for full-screen video. onShowCustomView hides
 * nonVideoLayout and fills videoLayout with the web view's video view. onHideCustomView reverses
 * this and tells the WebView the view is gone. Each switch is reported to the optional
 * ToggledFullscreenCallback. While a video loads, loadingView is offered as the progress view.
 */
package com.mivanix.Helper.VideoEnabledWebView;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import im.delight.android.webview.AdvancedWebView;

// shows a page's full-screen video in videoLayout in place of nonVideoLayout, and tells the callback
public class VideoEnabledWebChromeClient_AdvanveWebview extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    /**
     * Show sets this and hide clears it, so a non-null value means a video is on screen.
     */
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient_AdvanveWebview(View nonVideoLayout, ViewGroup videoLayout, View loadingView, AdvancedWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoViewCallback = callback;
        // INVISIBLE keeps the page's size and layout in place while it is hidden.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no matching show does nothing, so onCustomViewHidden is never called twice.
        if (videoViewCallback == null) {
            return;
        }
        videoLayout.setVisibility(View.GONE);
        // Removing the views drops the video view, so the next show starts with an empty
        // container.
        videoLayout.removeAllViews();
        nonVideoLayout.setVisibility(View.VISIBLE);
        // This tells the WebView that its video view is gone so it can finish its own side.
        videoViewCallback.onCustomViewHidden();
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
