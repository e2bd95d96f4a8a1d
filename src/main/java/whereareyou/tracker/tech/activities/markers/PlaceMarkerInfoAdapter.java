/*
 * Supplies the map's info window for place markers. A single view, inflated once in the
 * constructor, is reused for every marker and shows the marker's title as its only text, so each
 * call overwrites the text set for the previous marker. getInfoContents always returns null, and
 * getInfoWindow returns null for an untitled marker, which leaves that marker's window to the
 * map's default.
 */
package whereareyou.tracker.tech.activities.markers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import whereareyou.tracker.tech.R;

public class PlaceMarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
    private Context appContext;

    private final View placeInfoView;


    public PlaceMarkerInfoAdapter(Context context) {
        this.appContext = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placeInfoView = inflater.inflate(R.layout.view_marker_place_info, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // A marker whose title is null gets no custom view; null is returned.
        if (marker.getTitle() == null) {
            return null;
        }

        TextView subtitle = placeInfoView.findViewById(R.id.tvSubtitle);
        subtitle.setText(marker.getTitle());
        return placeInfoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
