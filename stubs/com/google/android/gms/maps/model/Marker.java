// Stand-in for play-services-maps' Marker: a marker that its GoogleMap keeps.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public void remove() {
        map.removeMarker(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The stand-in draws no markers, so it keeps no icon. */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
