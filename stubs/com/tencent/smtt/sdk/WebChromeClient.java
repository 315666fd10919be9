// Small stand-in for an outside browser engine library that no registry serves, written from this project's callers.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
