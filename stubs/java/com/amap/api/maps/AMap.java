// Stand-in for the AMap (Gaode) map SDK's map (com.amap.api.maps.AMap): it draws no tiles; it keeps
// the markers and the camera, answers the projection from them and the view's size, tells its
// listener of camera moves and shows a marker's info window over the map view.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final TextureMapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    /**
     * This listener and the map-click one below are stored but never called, since this stub
     * handles no touches; AMap calls them when the user taps a marker or the map.
     */
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Marker infoMarker;
    private boolean myLocationEnabled;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        synchronized (this) {
            camera = update.position;
        }
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    /** the move ends at once */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // Called before animateCamera returns, and onCancel is never called; AMap calls back
            // only when its animation completes or is interrupted.
            callback.onFinish();
        }
    }

    public synchronized CameraPosition getCameraPosition() {
        return camera;
    }

    /** ground metres per pixel at the camera's zoom and latitude (256-pixel tiles) */
    public synchronized float getScalePerPixel() {
        return (float) (156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    public Projection getProjection() {
        return new Projection(visibleBounds());
    }

    private synchronized LatLngBounds visibleBounds() {
        int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        double metres = getScalePerPixel();
        double dLat = metres * h / 2 / 111320.0;
        double dLng = metres * w / 2 / (111320.0 * Math.cos(Math.toRadians(camera.target.latitude)));
        LatLng c = camera.target;
        return new LatLngBounds(new LatLng(c.latitude - dLat, c.longitude - dLng), new LatLng(c.latitude + dLat, c.longitude + dLng));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** the markers now on the map */
    public synchronized List<Marker> getMapScreenMarkers() {
        // Returns every added marker, including those outside the visible area, whereas AMap
        // returns only the markers within the screen.
        return new ArrayList<Marker>(markers);
    }

    public synchronized void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void clear() {
        synchronized (this) {
            markers.clear();
        }
        hideInfoWindow(infoMarker);
    }

    public void clear(boolean isKeepMyLocationOverlay) {
        // isKeepMyLocationOverlay is ignored here; AMap keeps the my-location layer when it is
        // true.
        clear();
    }

    /** asks the adapter for the marker's window and shows it over the map */
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        hideInfoWindow(infoMarker);
        if (window == null) {
            return;
        }
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        // The window is centred over the whole view rather than anchored above the marker's
        // position, as AMap places it.
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindow = window;
        infoMarker = marker;
    }

    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoMarker) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoMarker = null;
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoMarker;
    }
}
