package com.elnevik.xqc.util.swipemenulistview;

/**
 * 生成每一行的侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
