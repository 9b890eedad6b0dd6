/*
 * Links a navigation object to a NaviEngine taken from a Context, and gives route, traffic and
 * guidance methods default bodies. The constructor gets the engine. addListener and removeListener
 * pass listeners to it. release destroys it and drops the reference, so listener calls must come
 * after construction and before release. The default bodies return false, zero, null or an empty
 * array, or do nothing, and subclasses override the operations they support.
 */
package com.amap.api.col.navicore;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.ae.route.model.RerouteOption;
import com.autonavi.tbt.IAE8;

import java.util.HashMap;
import java.util.List;

public abstract class BaseNaviEngine implements NaviCallback, TrafficCallback, RouteCallback, IAE8
{
	/**
	 * Null if the constructor got a null Context, and null again after release; the listener
	 * methods use it without a null check.
	 */
	private NaviEngine engine;

	public BaseNaviEngine(Context context)
	{
		// A null Context leaves engine null and does not fail here, so a later addListener or
		// removeListener throws NullPointerException.
		if(context != null)
		{
			this.engine = NaviEngine.getInstance(context);
		}
	}

	public final void release()
	{
		if(this.engine != null)
		{
			// The engine is destroyed before the field is cleared; clearing it makes a second
			// release do nothing.
			this.engine.destroy();
			this.engine = null;
		}
	}

	public final NaviEngine getEngine()
	{
		return this.engine;
	}

	protected final void addListener(AMapNaviListener naviListener)
	{
		// Requires a non-null engine: a Context was given and release has not run.
		this.engine.addNaviListener(naviListener);
	}

	protected final void removeListener(AMapNaviListener naviListener)
	{
		this.engine.removeNaviListener(naviListener);
	}

	@Override
	public int[] getAllRouteID()
	{
		// Returns an empty array, not null, so callers can loop over the result without a null
		// check.
		return new int[0];
	}

	public boolean isOnRoute(NaviLatLng naviLatLng)
	{
		return false;
	}

	public boolean isRouteValid(NaviLatLng naviLatLng, NaviLatLng naviLatLng1)
	{
		return false;
	}

	@Override
	public boolean readTrafficInfo(int type)
	{
		return false;
	}

	@Override
	public void refreshTrafficStatuses()
	{

	}

	public boolean calculateRoute(String sourcePoi, List<String> destinationPois, int strategyFlag)
	{
		return false;
	}

	public boolean calculateRouteWithWaypoints(String sourcePoi, String destinationPoi, List<String> waypointPois, int strategyFlag)
	{
		return false;
	}

	@Override
	public boolean reCalculateRoute(RerouteOption option, boolean forceReroute)
	{
		return false;
	}

	@Override
	public void startAimlessMode(int type)
	{

	}

	@Override
	public void stopAimlessMode()
	{

	}

	@Override
	public void setCarInfo(AMapCarInfo aMapCarInfo)
	{

	}

	public boolean isRouteChanged(NaviLatLng naviLatLng, NaviLatLng naviLatLng1)
	{
		return false;
	}

	@Override
	public void setTrafficInfoUpdateEnabled(boolean enabled)
	{

	}

	@Override
	public void setCarNumber(String head, String tail)
	{

	}

	@Override
	public void setReCalculateRouteForYaw(boolean enabled)
	{

	}

	@Override
	public void setReCalculateRouteForTrafficJam(boolean enabled)
	{

	}

	@Override
	public void setDetectedMode(int type)
	{

	}

	@Override
	public void setCameraInfoUpdateEnabled(boolean enabled)
	{

	}

	@Override
	public void setTrafficStatusUpdateEnabled(boolean enabled)
	{

	}

	@Override
	public void switchParallelRoad()
	{

	}

	@Override
	public int strategyConvert(boolean congestion, boolean avoidhightspeed, boolean cost, boolean hightspeed, boolean multipleroute)
	{
		// Returns 0 whatever combination of flags is passed.
		return 0;
	}

	@Override
	public boolean calculateDriveRoute(List<NaviLatLng> startPoints, List<NaviLatLng> endPoints, int strategyFlag)
	{
		return false;
	}

	@Override
	public boolean calculateDriveRoute(List<NaviLatLng> startPoints, List<NaviLatLng> endPoints, List<NaviLatLng> wayPoints, int strategyFlag)
	{
		return false;
	}

	@Override
	public HashMap<Integer, AMapNaviPath> getMultipleNaviPathsCalculated()
	{
		// Returns null, not an empty map, so callers must check for null before using the result.
		return null;
	}

	public boolean isOffRoute(NaviLatLng naviLatLng)
	{
		return false;
	}

	@Override
	public List<AMapTrafficStatus> getTrafficStatuses(int roadStartIndex, int roadEndIndex)
	{
		// Returns null for any index range, so callers must check for null before iterating.
		return null;
	}

	@Override
	public boolean setBroadcastMode(int mode)
	{
		return false;
	}
}
