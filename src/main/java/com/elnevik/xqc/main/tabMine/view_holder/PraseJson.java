/*
 * Per-page parser called by RequestRefreshListView; the size of the returned list sets the next
 * offset and decides whether more pages remain.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;

import java.util.List;

/**
 * 把一页返回的data（JSON文本）解析成列表行
 */
public interface PraseJson {
    List<? extends RefreshAdapterBaseBean> praseJsonStr(String jsonStr, Class<? extends RefreshAdapterBaseBean> clazz);
}
