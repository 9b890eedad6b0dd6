/*
 * One selectable hour or minute value, with a flag for whether it is selected in a list.
 */
package com.elnevik.xqc.main.tabScan.bean;

/**
 * 充电设置的小时/分钟选项
 */
public class TimeBean {
    public int timeValue;
    public boolean isSelect;

    public TimeBean(int timeValue) {
        this.timeValue = timeValue;
    }
}
