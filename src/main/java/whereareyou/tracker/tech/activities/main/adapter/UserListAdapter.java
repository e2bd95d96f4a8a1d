/*
 * Feeds a RecyclerView one flat list of cards: a fixed "add" element at position 0, then friend
 * requests, friends and invites, each with its own layout and view holder chosen through
 * getItemViewType. A separate list of last locations is searched by user id when a friend card is
 * bound, and the match is turned into a street address with Geocoder. Each holder passes clicks
 * and its adapter position to the one shared ItemClickListener. setUsers and setLocations replace
 * their list and redraw the whole list.
 */
package whereareyou.tracker.tech.activities.main.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ivbaranov.mli.MaterialLetterIcon;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tracker.tech.library.network.models.LastLocation;
import tracker.tech.library.network.models.UserInfo;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.markers.ItemClickListener;
import whereareyou.tracker.tech.utils.PhotoPickerHelper;
import whereareyou.tracker.tech.utils.StringUtils;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index here equals adapter position; after setUsers, index 0 holds an empty UserInfo that
     * stands for the add element.
     */
    private List<UserInfo> users = new ArrayList<>();
    /**
     * Not counted by getItemCount; it is read only through findLocationByUserId and
     * getLocationCount.
     */
    private List<LastLocation> locations = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Starts at 0 and is read only by updateSelectedPosition, to redraw the old and new rows;
     * binding does not read it.
     */
    private int selectedPosition = 0;
    /**
     * Used for colours, image loading and Geocoder; getAddress returns "" when it is null.
     */
    private Context context;

    public UserListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes match getItemViewType: 0 add, 1 request, 2 friend; any other code, including 3
        // for invites, falls through to the invite card.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_element, parent, false);
            return new AddViewHolder(v);
        }
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_request_card, parent, false);
            return new RequestViewHolder(v);
        }
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_card, parent, false);
            return new PersonViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_invite_card, parent, false);
        return new InviteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;

        if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            // The add element hides the letter icon, shows the add image and gets a transparent
            // background.
            addViewHolder.letterIcon.setVisibility(View.GONE);
            addViewHolder.photoView.setImageResource(R.drawable.add_new);
            // The cast requires the layout's background to be a GradientDrawable; any other
            // drawable throws ClassCastException here.
            GradientDrawable itemDrawable = (GradientDrawable) addViewHolder.itemLayout.getBackground();
            itemDrawable.setColor(ContextCompat.getColor(context, android.R.color.transparent));
            return;
        }
        if (holder instanceof RequestViewHolder) {
            RequestViewHolder userHolder = (RequestViewHolder) holder;
            UserInfo userItem = users.get(position);
            userHolder.phoneText.setText(userItem.getPhone());
            return;
        }
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder userHolder = (PersonViewHolder) holder;
            UserInfo userItem = users.get(position);
            userHolder.nameText.setText(userItem.getName());

            // The user's own location, found by user id.
            LastLocation location = findLocationByUserId(userItem.getUserId());
            // With no matching location, or one without a position, locationText is not touched by
            // this bind.
            if (location != null && location.getPosition() != null) {
                userHolder.locationText.setText(getAddress(location.getPosition()));
            }

            // The letter icon starts visible with the name in white on a transparent shape, and is
            // hidden again below when a photo URL exists.
            userHolder.letterIcon.setVisibility(View.VISIBLE);
            userHolder.letterIcon.setLetter(userItem.getName());
            userHolder.letterIcon.setLetterSize(24);
            userHolder.letterIcon.setLetterColor(context.getResources().getColor(R.color.white));
            userHolder.letterIcon.setShapeColor(context.getResources().getColor(R.color.transparent));

            if (!StringUtils.isEmpty(userItem.getIcon())) {
                PhotoPickerHelper.loadImage(context, userHolder.photoView, userItem.getIcon());
                userHolder.letterIcon.setVisibility(View.GONE);
            } else {
                // With no icon, a drawable from PhotoPickerHelper is loaded into the photo view
                // and the letter icon stays visible over it.
                PhotoPickerHelper.loadImageRes(context, userHolder.photoView, PhotoPickerHelper.getCropMarkerRes(1));
            }

            return;
        }
        if (holder instanceof InviteViewHolder) {
            InviteViewHolder userHolder = (InviteViewHolder) holder;
            UserInfo userItem = users.get(position);
            userHolder.nameText.setText(userItem.getPhone());
        }
    }

    @Override
    public int getItemCount() {
        // Includes the add element, so it is one more than requests, friends and invites combined;
        // it is 0 until setUsers runs.
        return users.size();
    }

    /**
     * Holder for friend cards from item_person_card; the whole item view takes the click.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView photoView;
        MaterialLetterIcon letterIcon;
        TextView nameText;
        TextView locationText;
        CardView cardView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cardView = itemView.findViewById(R.id.card_person);
            photoView = itemView.findViewById(R.id.person_photo);
            letterIcon = itemView.findViewById(R.id.letterIcon);
            nameText = itemView.findViewById(R.id.person_name);
            locationText = itemView.findViewById(R.id.person_location);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
                // removed; the value is passed on as it is.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holder for invite cards; onBindViewHolder puts the phone number, not the name, into
     * nameText.
     */
    class InviteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        CardView cardView;

        public InviteViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cardView = itemView.findViewById(R.id.card_person);
            nameText = itemView.findViewById(R.id.person_name);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holder for friend-request cards; phoneText is the person_name view of that layout.
     */
    class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView phoneText;
        CardView cardView;

        public RequestViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cardView = itemView.findViewById(R.id.card_person);
            phoneText = itemView.findViewById(R.id.person_name);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holder for the add element at position 0; a click reaches the listener with position 0.
     */
    class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView photoView;
        MaterialLetterIcon letterIcon;
        FrameLayout itemLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            photoView = itemView.findViewById(R.id.profileImageView);
            letterIcon = itemView.findViewById(R.id.letterImageView);
            itemLayout = itemView.findViewById(R.id.userItemLayout);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Asks Geocoder for at most one result and builds "thoroughfare subThoroughfare", for example
     * "Main St" and "12" give "Main St 12", while only "12" gives "12". It returns "" when context
     * is null, no address is found or the lookup throws.
     */
    String getAddress(LatLng latlng) {
        String addr = "";
        try {
            if (context != null) {
                Geocoder geocoder = new Geocoder(context);
                // getFromLocation does a blocking lookup and throws IOException when it fails, for
                // example with no network.
                List<Address> addresses = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
                if (addresses.isEmpty()) {
                    return addr;
                } else {
                    if (addresses.get(0).getThoroughfare() != null) {
                        addr = addresses.get(0).getThoroughfare() + " ";
                    }
                    if (addresses.get(0).getSubThoroughfare() != null) {
                        addr += addresses.get(0).getSubThoroughfare();
                    }
                    // Falls back to the first full address line when neither street part was
                    // appended.
                    if (addr == "") {
                        addr += addresses.get(0).getAddressLine(0);
                    }
                }
            }
        } catch (IOException e) {
            // The error is only logged; whatever was built so far, usually "", is returned.
            e.printStackTrace();
        }
        return addr;
    }

    @Override
    public int getItemViewType(int position) {
        // The first item is always the "add" element.
        if (position == 0) {
            return 0;
        }

        // Position 0 never gets here. For example, after setUsers with one request, position 1 has
        // type RequestFriend and gets code 1.
        if (users.get(position).getType() == UserInfo.TypeCard.RequestFriend) {
            return 1;
        }
        if (users.get(position).getType() == UserInfo.TypeCard.Friend) {
            return 2;
        }
        if (users.get(position).getType() == UserInfo.TypeCard.InviteFriend) {
            return 3;
        }
        // A user whose type matches none of the three gets code 0 and is drawn as the add element.
        return 0;
    }

    /**
     * Position 0 returns the empty placeholder UserInfo, not a real user.
     */
    public UserInfo getUser(int position) {
        return users.get(position);
    }

    /**
     * Linear scan that returns the first match or null; entries with a null id, such as a
     * placeholder with no id set, are skipped.
     */
    public UserInfo findUserById(String userId) {
        for (UserInfo userInfo : users) {
            if (userInfo.getUserId() != null && userInfo.getUserId().equals(userId)) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first location with this user id, or null. It calls equals on each location's
     * own user id, so every stored location must have a non-null one.
     */
    public LastLocation findLocationByUserId(String userId) {
        for (LastLocation locationItem : locations) {
            if (locationItem.getUserId().equals(userId)) {
                return locationItem;
            }
        }
        return null;
    }

    /**
     * The list is rebuilt in a fixed order: add element, friend requests, friends, invites. For
     * example, 2 requests, 3 friends and 1 invite fill positions 1-2, 3-5 and 6, for a count of 7.
     */
    public void setUsers(List<UserInfo> friends, List<UserInfo> friendRequests, List<UserInfo> inviteRequests) {
        users.clear();
        // The placeholder gives position 0 an entry, so count and indices stay aligned with the
        // add element.
        users.add(new UserInfo());
        users.addAll(friendRequests);
        users.addAll(friends);
        users.addAll(inviteRequests);
        notifyDataSetChanged();
    }

    /**
     * Copies the given locations into the adapter's own list and redraws every row, so friend
     * cards look up their address again.
     */
    public void setLocations(List<UserInfo> all, List<LastLocation> locations) {
        this.locations.clear();
        this.locations.addAll(locations);
        notifyDataSetChanged();
    }

    /**
     * The old selection is passed to notifyItemChanged first; the new one is passed only if it is below the item
     * count.
     */
    public void updateSelectedPosition(int position) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = position;
        // For example, with 7 items, position 7 is still stored but not redrawn.
        if (selectedPosition < this.getItemCount()) {
            notifyItemChanged(this.selectedPosition);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Size of the location list, independent of how many cards are shown.
     */
    public int getLocationCount() {
        return locations.size();
    }
}
