// Stand-in for play-services-maps' GoogleMap: keeps markers, camera and settings; draws no map tiles.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final FrameLayout mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera;
    private float maxZoom = 21f;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private Marker infoWindowMarker;

    GoogleMap(FrameLayout mapView, CameraPosition camera) {
        this.mapView = mapView;
        this.camera = camera != null ? camera : CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0f);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        hideInfoWindow();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        if (update.bounds != null) {
            int width = update.width < 0 ? mapView.getWidth() : update.width;
            int height = update.height < 0 ? mapView.getHeight() : update.height;
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
            }
            target = update.bounds.getCenter();
            zoom = fitZoom(update.bounds, width - 2 * update.padding, height - 2 * update.padding);
        }
        camera = CameraPosition.fromLatLngZoom(target, Math.min(zoom, maxZoom));
    }

    /** The largest zoom at which the bounds fit in width x height pixels; the world is 256 dp wide at zoom 0. */
    private float fitZoom(LatLngBounds bounds, int width, int height) {
        float density = mapView.getResources().getDisplayMetrics().density;
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoomX = Math.log(Math.max(width, 1) / density / 256.0 / lngFraction) / Math.log(2);
        double zoomY = Math.log(Math.max(height, 1) / density / 256.0 / latFraction) / Math.log(2);
        return (float) Math.max(0, Math.min(zoomX, zoomY));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        if (camera.zoom > maxZoom) camera = CameraPosition.fromLatLngZoom(camera.target, maxZoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only recorded, with no permission check, where the library throws SecurityException when
        // neither location permission is granted.
        myLocationEnabled = enabled;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        // The style is kept but never parsed or drawn, and success is always reported, where the
        // library returns false when it finds problems in the style.
        mapStyle = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Stand-in only: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /**
     * Stand-in only: a tap on the marker. Unless the listener consumes it, the map centres on the
     * marker and shows its info window.
     */
    public boolean clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return true;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
        return false;
    }

    /** Used by Marker.remove(). */
    public void removeMarker(Marker marker) {
        if (markers.remove(marker) && infoWindowMarker == marker) hideInfoWindow();
    }

    /**
     * Used by Marker.showInfoWindow(): the adapter's window, else its contents, else title and
     * snippet, shown over the map view. A marker without any of these shows nothing.
     */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) return;
        hideInfoWindow();
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            // The contents are shown bare, where the library would wrap them in its default info
            // window frame.
            if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null && marker.getTitle() != null) {
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setTextColor(0xFF000000);
            view = text;
        }
        if (view == null) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        infoWindow = view;
        infoWindowMarker = marker;
        // Centred on the map view, where the library anchors the info window above the marker.
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) mapView.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }
}
