// Stand-in for play-services-maps' SupportMapFragment: a plain map-coloured view whose GoogleMap is ready once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMapOptions options;
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        // Kept in a field rather than in the fragment's arguments as the library does, so a
        // fragment the system recreates starts with no options and the default camera.
        fragment.options = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            FrameLayout view = new FrameLayout(inflater.getContext());
            view.setBackgroundColor(0xFFE5E3DF);
            map = new GoogleMap(view, options != null ? options.getCamera() : null);
        }
        return map.mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) callback.onMapReady(map);
        else pending.add(callback);
    }
}
