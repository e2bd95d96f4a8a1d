package whereareyou.tracker.tech.activities.markers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import whereareyou.tracker.tech.R;

/**
 * Picks one of two layouts for each marker. A marker whose snippet is "place" gets the compact view.
 * Every other marker gets the battery view.
 */
public class FullMarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private Context appContext;

    /**
     * Both views are inflated once and reused for every marker, so each call overwrites the text
     * and image left by the previous marker.
     */
    private final View infoView, placeInfoView;


    public FullMarkerInfoAdapter(Context context) {
        this.appContext = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infoView = inflater.inflate(R.layout.view_marker_info, null);
        placeInfoView = inflater.inflate(R.layout.view_marker_place_info, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {


        // A marker whose title is null gets no custom view; null is returned instead.
        if (marker.getTitle() == null) {
            return null;
        }

        // place markers use the compact layout with a single line of text
        if (marker.getSnippet().equals("place")) {
            TextView subtitle = placeInfoView.findViewById(R.id.tvSubtitle);

            subtitle.setText(marker.getTitle());

            return placeInfoView;
        }

        TextView title = infoView.findViewById(R.id.tvTitle);
        TextView subtitle = infoView.findViewById(R.id.tvSubtitle);
        ImageView batteryImageView = infoView.findViewById(R.id.batteryView);

        title.setText(marker.getTitle() + " %");
        subtitle.setText(marker.getSnippet());

        // The value shown with a percent sign is parsed here, so it must be a plain integer such
        // as "85" or parsing throws NumberFormatException.
        Integer battery = Integer.valueOf(marker.getTitle());

        // Thresholds are checked from the top down, so each branch covers a range. For example, 95
        // picks the 90 icon, and both 65 and 79 pick the 60 icon.
        if (battery == 100) {
            batteryImageView.setImageResource(R.drawable.ic_battery_power_100);
        } else if (battery >= 90) {
            batteryImageView.setImageResource(R.drawable.ic_battery_power_90);
        } else if (battery >= 80) {
            batteryImageView.setImageResource(R.drawable.ic_battery_power_80);
        } else if (battery >= 60) {
            batteryImageView.setImageResource(R.drawable.ic_battery_power_60);
        } else if (battery >= 50) {
            batteryImageView.setImageResource(R.drawable.ic_battery_power_50);
        } else if (battery >= 30) {
            batteryImageView.setImageResource(R.drawable.ic_battery_power_30);
        } else if (battery >= 20) {
            batteryImageView.setImageResource(R.drawable.ic_battery_power_20);
        } else {
            // No icon below 20, and none left from the marker shown before in this view
            batteryImageView.setImageDrawable(null);
        }

        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
