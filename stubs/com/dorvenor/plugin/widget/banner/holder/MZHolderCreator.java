// Small stand-in for an outside banner library that no registry serves, written from this project's callers.
package com.dorvenor.plugin.widget.banner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
