// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.github.CymChad): entity.MultiItemEntity,
// the item of a BaseMultiItemQuickAdapter that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
