/*
 * Hook applied only after paging has been counted, so it may add, merge or drop rows without
 * shifting the next offset.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;

import java.util.List;

/**
 * 把解析出的一页数据转换成列表显示的行
 */
public interface RequestDataAdapter {
    List<? extends RefreshAdapterBaseBean> adapterData(List<? extends RefreshAdapterBaseBean> list);
}
