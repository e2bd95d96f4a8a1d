/*
 * Lists popular places in a RecyclerView. Each row shows a static map snapshot of the place, its
 * time formatted as days, hours or minutes, and an address found by reverse geocoding. The list
 * passed to the constructor is kept as given, so later changes to it show after the adapter is
 * notified. Geocoding runs on a new background thread for each bind, and the address is written on
 * the main thread only if the row still shows the same place.
 */
package whereareyou.tracker.tech.activities.places.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import tracker.tech.library.network.models.PopularPlace;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.utils.MapIconHelper;

public class PlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PopularPlace> places;

    private Context context;

    public PlacesAdapter(Context context, List<PopularPlace> places) {
        this.context = context;
        this.places = places;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false);

        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;

        PopularPlace place = places.get(position);

        // The progress view is handed over with the image view so the loader can show progress
        // until the snapshot arrives.
        MapIconHelper.loadStaticMap(context, placeViewHolder.mapView, new LatLng(place.getLatitude(), place.getLongitude()), placeViewHolder.progressView);

        // time is in minutes: show days, hours or minutes depending on its size
        if (place.getTime() > 60 * 24) {
            // For 2880 minutes, 2880 / 1440 = 2.0, shown as "2.0" days; for 90, 90 / 60 gives
            // "1.5" hours; for 45, "45" minutes; for 0, "-". Exactly 1440 is not greater than
            // 1440, so it shows "24.0" hours, and exactly 60 shows "60" minutes.
            placeViewHolder.timeView.setText(String.format(Locale.US, "%.1f", place.getTime() / (60.0 * 24)) + "  " + context.getString(R.string.day));
        } else if (place.getTime() > 60) {
            placeViewHolder.timeView.setText(String.format(Locale.US, "%.1f", place.getTime() / 60.0) + "  " + context.getString(R.string.hour));
        } else if (place.getTime() != 0.0) {
            placeViewHolder.timeView.setText(String.format(Locale.US, "%.0f", place.getTime()) + "  " + context.getString(R.string.minute));
        } else {
            placeViewHolder.timeView.setText("-");
        }


        bindAddress(placeViewHolder, new LatLng(place.getLatitude(), place.getLongitude()));
    }

    /**
     * Geocoding blocks, so a new thread is started on each bind. The result is posted to the main
     * thread because views may only be touched there, and shown only while the holder is still
     * bound to this location.
     */
    private void bindAddress(final PlaceViewHolder holder, final LatLng location) {
        // The tag is this LatLng object itself and is compared by reference below. A later bind of
        // the same holder, even at equal coordinates, makes this lookup's result be dropped.
        holder.addressView.setTag(location);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String address = lookupAddress(location);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.addressView.getTag() == location) {
                            holder.addressView.setText(address);
                        }
                    }
                });
            }
        }).start();
    }

    private String lookupAddress(LatLng item) {
        return geocode(item);
    }

    /**
     * Returns the first address line of the first result. It returns an empty string when there is
     * no result or the lookup throws IOException. The call blocks, so it runs only from the
     * background thread in bindAddress.
     */
    String geocode(LatLng item) {
        try {
            Geocoder geocoder = new Geocoder(context);
            List<Address> addresses = geocoder.getFromLocation(item.latitude, item.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address addr = addresses.get(0);
                return addr.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView addressView;
        ImageView mapView;
        ProgressBar progressView;

        public PlaceViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.time);
            addressView = (TextView) view.findViewById(R.id.address);
            mapView = (ImageView) view.findViewById(R.id.staticMapView);
            progressView = (ProgressBar) view.findViewById(R.id.loaderSnapshot);
        }
    }
}
