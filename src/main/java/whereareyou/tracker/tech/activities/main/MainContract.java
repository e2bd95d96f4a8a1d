package whereareyou.tracker.tech.activities.main;

import java.util.List;

import tracker.tech.library.models.ApiError;
import tracker.tech.library.network.models.LastLocation;
import tracker.tech.library.network.models.UserInfo;

import whereareyou.tracker.tech.mvp.MvpView;

/**
 * View side of the main screen; each method is a callback the screen handles when loading starts
 * or ends, data arrives or a request fails.
 */
public interface MainContract {

    public interface MainView extends MvpView {

        void showLoading();

        void showUsersWithLocations(List<? extends UserInfo> users, List<? extends LastLocation> locations);

        void showUserGroups(List<? extends UserInfo> userGroups, List<? extends UserInfo> invites, List<? extends UserInfo> requests);

        void showLocations(List<? extends LastLocation> successBody, boolean markerCenter);

        void showError(ApiError apiError);

        void hideLoading();

        void refreshUsers();

        void showAddPerson();
    }
}
