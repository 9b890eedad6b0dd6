// Stand-in for the AMap (Gaode) navigation SDK's route request (com.amap.api.navi.AmapNaviParams).
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    public final Poi start, end;
    public final List<Poi> ways;
    public final AmapNaviType type;
    public boolean useInnerVoice;
    public AmapNaviTheme theme;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType type) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.type = type;
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void setTheme(AmapNaviTheme theme) {
        this.theme = theme;
    }
}
