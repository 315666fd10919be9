// Small stand-in for an outside browser engine library that no registry serves, written from this project's callers.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
