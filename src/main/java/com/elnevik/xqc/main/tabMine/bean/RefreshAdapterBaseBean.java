package com.elnevik.xqc.main.tabMine.bean;

import java.io.Serializable;

/**
 * RequestRefreshListView 列表行的基类
 */
public class RefreshAdapterBaseBean implements Serializable {
}
