/*
 * Shows users as avatar items in a RecyclerView, with at most one item highlighted as selected.
 * Each item shows the user's icon when one is set, or else a default image with a letter icon
 * drawn from the user's name. A click only reports the view and adapter position to the
 * ItemClickListener. The highlight moves only when setSelectedPosition is called, which refreshes
 * the old and new rows so that onBindViewHolder recolours them.
 */
package whereareyou.tracker.tech.activities.places.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ivbaranov.mli.MaterialLetterIcon;

import java.util.List;

import tracker.tech.library.network.models.UserInfo;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.markers.ItemClickListener;
import whereareyou.tracker.tech.utils.PhotoPickerHelper;
import whereareyou.tracker.tech.utils.StringUtils;

public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserInfo> users;

    private ItemClickListener selectionListener;

    private Context context;
    /**
     * Starts at -1, which matches no position, so no item is highlighted until setSelectedPosition
     * is called.
     */
    private int selectedPosition = -1;

    public UsersAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_round, parent, false);

        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;

        UserInfo user = users.get(position);
        // Both branches set a colour because holders are reused; a recycled row would otherwise
        // keep the previous row's highlight.
        if (position == selectedPosition) {
            ((GradientDrawable) userViewHolder.layout.getBackground()).setColor(ContextCompat.getColor(context, R.color.colorMyBgr));
        } else {
            ((GradientDrawable) userViewHolder.layout.getBackground()).setColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        // Made visible again on every bind, because an earlier user with an icon may have hidden
        // it in this reused holder.
        userViewHolder.letterIcon.setVisibility(View.VISIBLE);
        userViewHolder.letterIcon.setLetter(user.getName());
        userViewHolder.letterIcon.setLetterSize(24);
        userViewHolder.letterIcon.setLetterColor(context.getResources().getColor(R.color.white));
        userViewHolder.letterIcon.setShapeColor(context.getResources().getColor(R.color.transparent));

        // a loaded avatar replaces the letter icon
        if (!StringUtils.isEmpty(user.getIcon())) {
            PhotoPickerHelper.loadImage(context, userViewHolder.avatarView, user.getIcon());
            userViewHolder.letterIcon.setVisibility(View.GONE);
        } else {
            PhotoPickerHelper.loadImageRes(context, userViewHolder.avatarView, PhotoPickerHelper.getCropMarkerRes(1));
        }
    }

    /**
     * The old selection is passed to notifyItemChanged before it is overwritten. The new one is passed only when
     * it is below getItemCount(), and -1 also passes that check.
     */
    public void setSelectedPosition(int newSelection) {
        notifyItemChanged(selectedPosition);
        this.selectedPosition = newSelection;

        // With 3 users, setSelectedPosition(5) stores 5 and refreshes only the old row, so no row
        // is highlighted.
        if (selectedPosition < getItemCount()) {
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null stops click
     * reports.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.selectionListener = itemClickListener;
    }

    /**
     * Maps a position from the click callback back to its user; positions outside the list throw
     * from List.get.
     */
    public UserInfo getUser(int position) {
        return users.get(position);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout layout;
        ImageView avatarView;
        MaterialLetterIcon letterIcon;

        public UserViewHolder(View view) {
            super(view);
            // The whole item view is the click target, not only the avatar.
            view.setOnClickListener(this);
            layout = (FrameLayout) view.findViewById(R.id.userItemLayout);
            // Items share the shape loaded from the resource: each gets its own copy, so colouring
            // one item leaves the others as they are.
            layout.getBackground().mutate();
            avatarView = (ImageView) view.findViewById(R.id.profileImageView);
            letterIcon = (MaterialLetterIcon) view.findViewById(R.id.letterImageView);
        }

        @Override
        public void onClick(View v) {
            if (selectionListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
                // valid position, and that value reaches the listener as is.
                selectionListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
