/*
 * Callback for a click on a list item, given its view and adapter position.
 */
package whereareyou.tracker.tech.activities.markers;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
