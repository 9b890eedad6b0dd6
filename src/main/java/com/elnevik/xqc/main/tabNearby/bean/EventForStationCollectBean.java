/*
 * Carries a station id together with its new collect state as one value object filled by the
 * constructor.
 */
package com.elnevik.xqc.main.tabNearby.bean;

public class EventForStationCollectBean {
    public String stationId;
    public String collectState;

    public EventForStationCollectBean(String stationId, String collectState) {
        this.stationId = stationId;
        this.collectState = collectState;
    }
}
