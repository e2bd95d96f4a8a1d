/*
 * Renders map pictures: a static hybrid map fetched into an ImageView with Picasso, and a marker
 * bitmap drawn offscreen. createMarkerBitmap inflates a marker view for a LastLocation, and
 * viewToBitmap measures, lays out and draws it into an ARGB_8888 bitmap. The marker carries the
 * name as a letter icon, a home or work badge, and the location's own bitmap when present.
 */
package whereareyou.tracker.tech.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.ivbaranov.mli.MaterialLetterIcon;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import tracker.tech.library.network.models.LastLocation;

import whereareyou.tracker.tech.R;

public class MapIconHelper {

    public static void loadStaticMap(Context context, ImageView imageView, LatLng location, ProgressBar progress_bar) {
        // Builds a 312x180 hybrid map with one marker at location.latitude,location.longitude.
        String url = "https://maps.googleapis.com/maps/api/staticmap?" +
                "maptype=hybrid&size=312x180&" +
                "&markers=icon:http://map-assets.example/place.png|" + location.latitude + "," + location.longitude+
                "&key=YOUR_API_KEY";
        // The progress bar is hidden on both success and failure, so it never keeps spinning after
        // the request ends.
        Picasso.with(context).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    public static Bitmap createMarkerBitmap(Context context, LastLocation lastLocation, int iconSize) {
        FrameLayout markerLayout = inflateMarkerView(context, lastLocation, iconSize);
        // The marker is bounded by 64 dp each way; the bitmap may come out smaller, since
        // viewToBitmap measures with AT_MOST.
        int markerWidth = (int) AndroidUtils.dpToPx(context, 64);
        int markerHeight = (int) AndroidUtils.dpToPx(context, 64);


        return viewToBitmap(markerLayout, markerWidth, markerHeight);
    }

    public static Bitmap viewToBitmap(View view, int width, int height) {
        // A view already measured keeps its size; otherwise AT_MOST lets it take up to width by
        // height pixels. Bitmap.createBitmap throws IllegalArgumentException if either measured
        // side is zero.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Layout must run before draw so the children are positioned within the bitmap's bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }


    private static FrameLayout inflateMarkerView(Context context, LastLocation marker, int iconSize) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =
                inflater.inflate(R.layout.view_map_custom_icon, null);
        // The returned marker is this inner layout_icon frame, not the inflated root.
        FrameLayout markerLayout = (FrameLayout)view.findViewById(R.id.layout_icon);
        final ImageView background = (ImageView)view.findViewById(R.id.bg_icon);

        background.setImageResource(R.drawable.marker);

        ImageView iconView = (ImageView)view.findViewById(R.id.img_map_icon);
        ImageView placeImageView = (ImageView)view.findViewById(R.id.placeImageView);
        MaterialLetterIcon letterIcon = (MaterialLetterIcon)view.findViewById(R.id.letterIcon);
        letterIcon.setLetter(marker.getName());
        letterIcon.setLetterSize(24);
        letterIcon.setLetterColor(context.getResources().getColor(R.color.white));
        letterIcon.setShapeColor(context.getResources().getColor(R.color.transparent));

        // A null place, or one matching neither label, hides the badge; the labels are localized
        // strings, so a place must equal the text in the device's language to match.
        if (marker.getPlace() != null) {
            placeImageView.setVisibility(View.VISIBLE);
            if (marker.getPlace().equals(context.getString(R.string.expectedHome))) placeImageView.setImageResource(R.drawable.ic_home);
            else if (marker.getPlace().equals(context.getString(R.string.expectedOffice))) placeImageView.setImageResource(R.drawable.ic_work);
            else placeImageView.setVisibility(View.GONE);
        } else placeImageView.setVisibility(View.GONE);

        // Without a bitmap the icon view keeps whatever image the layout gives it.
        if (marker.getBitmap() != null) iconView.setImageBitmap(marker.getBitmap());

        return markerLayout;
    }


}
