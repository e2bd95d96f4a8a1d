/*
 * Declares the callbacks the main screen's view exposes and the calls its presenter accepts. The
 * view callbacks cover the loading indicator, users and last locations arriving separately or
 * together, API errors, one-time view and map setup, and the first-friend prompt. The presenter
 * only starts work: showing users, loading users, and loading locations.
 */
package whereareyou.tracker.tech.activities.main;

import java.util.List;

import tracker.tech.library.models.ApiError;
import tracker.tech.library.network.models.LastLocation;
import tracker.tech.library.network.models.UserInfo;

import whereareyou.tracker.tech.mvp.MvpView;

public interface MainContract {

    public interface MainView extends MvpView {

        void showLoading();

        void onUsersAndLocationsLoaded(List<? extends UserInfo> users, List<? extends LastLocation> locations);

        /**
         * Users arrive split into three lists (friends, incoming requests and invites) rather than
         * one typed list.
         */
        void onUsersLoaded(List<? extends UserInfo> users, List<? extends UserInfo> requestUsers, List<? extends UserInfo> inviteUsers);

        void onLocationsLoaded(List<? extends LastLocation> lastLocations, boolean hasUpdatedSingle);

        void onError(ApiError apiError);

        void hideLoading();

        void setupViews();

        void initMap();

        void showFirstFriendView();

        void hideFirstFriendView();
    }

    public interface Presenter {

        void showUsers();

        void loadUsers();

        /**
         * The boolean only travels to the implementation; nothing in this contract says what it
         * does with it.
         */
        void loadLocations(boolean moveCamera);
    }
}
