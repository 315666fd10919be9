// Small stand-in for an outside banner library that no registry serves, written from this project's callers.
package com.dorvenor.plugin.widget.banner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
