/*
 * Declares the HTTP endpoints that Retrofit turns into client calls. Every method POSTs its single
 * argument as the request body, with a JSON content-type header, to a path under users/, and maps
 * the reply to its declared return type. Most methods return a Call, which sends nothing until the
 * caller executes or enqueues it. Two methods return an RxJava Single and share their endpoint
 * with a Call-returning twin. Methods typed with ResponseBody hand back the raw reply unconverted.
 */
package tracker.tech.library.network;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import tracker.tech.library.network.models.LastLocation;
import tracker.tech.library.network.models.PopularPlace;
import tracker.tech.library.network.models.RequestAddFriends;
import tracker.tech.library.network.models.RequestAvailableSubscribeUsers;
import tracker.tech.library.network.models.RequestConfirmSubscribe;
import tracker.tech.library.network.models.RequestDeleteFriend;
import tracker.tech.library.network.models.RequestLastLocationForce;
import tracker.tech.library.network.models.RequestListLocations;
import tracker.tech.library.network.models.RequestLocation;
import tracker.tech.library.network.models.RequestPopularPlaces;
import tracker.tech.library.network.models.RequestPostUserIcon;
import tracker.tech.library.network.models.RequestPushId;
import tracker.tech.library.network.models.RequestRegistration;
import tracker.tech.library.network.models.RequestSetName;
import tracker.tech.library.network.models.RequestSetPhone;
import tracker.tech.library.network.models.RequestSubscribe;
import tracker.tech.library.network.models.RequestSubscribeByPhone;
import tracker.tech.library.network.models.RequestTruenessUser;
import tracker.tech.library.network.models.RequestUnfollow;
import tracker.tech.library.network.models.RequestUnfollowRequest;
import tracker.tech.library.network.models.RequestUnfollowRequestFriends;
import tracker.tech.library.network.models.RequestUnsubscribe;
import tracker.tech.library.network.models.ResponceListLocations;
import tracker.tech.library.network.models.ResponceMyFamilyUser;
import tracker.tech.library.network.models.ResponceOK;
import tracker.tech.library.network.models.ResponceRegistration;
import tracker.tech.library.network.models.ResponceSubscribeByPhone;
import tracker.tech.library.network.models.UserInfo;

public interface TruenessService {
    /**
     * The reply is converted into ResponceRegistration, a richer type than the ResponceOK used by
     * most write endpoints.
     */
    @Headers("Content-Type: application/json")
    @POST("users/registration")
    Call<ResponceRegistration> registration(@Body RequestRegistration requestRegistration);

    /**
     * This overloads registration, and Java picks it whenever the argument is a RequestLocation.
     * Such a call goes to users/postlocation rather than users/registration, so read the argument
     * type, not the name, to know the endpoint.
     */
    @Headers("Content-Type: application/json")
    @POST("users/postlocation")
    Call<ResponceOK> registration(@Body RequestLocation requestLocation);

    @Headers("Content-Type: application/json")
    @POST("users/registrationPushId")
    Call<ResponceOK> registrationPushId(@Body RequestPushId requestPushId);

    @Headers("Content-Type: application/json")
    @POST("users/subscribe")
    Call<ResponceOK> subscribe(@Body RequestSubscribe requestSubscribe);

    /**
     * Unlike subscribe, this endpoint has its own reply type, so callers get a
     * ResponceSubscribeByPhone rather than a plain ResponceOK.
     */
    @Headers("Content-Type: application/json")
    @POST("users/SubscribeByPhone")
    Call<ResponceSubscribeByPhone> subscribeByPhone(@Body RequestSubscribeByPhone requestSubscribeByPhone);

    /**
     * This takes the same body type as confirmFriend below. Only the path decides whether a
     * subscription or a friendship is confirmed.
     */
    @Headers("Content-Type: application/json")
    @POST("users/ConfirmSubscribe")
    Call<ResponceOK> confirmSubscribe(@Body RequestConfirmSubscribe requestConfirmSubscribe);

    @Headers("Content-Type: application/json")
    @POST("users/ConfirmFriend")
    Call<ResponceOK> confirmFriend(@Body RequestConfirmSubscribe requestConfirmSubscribe);

    /**
     * The reply must be a JSON array, because it is converted into a list of
     * ResponceListLocations.
     */
    @Headers("Content-Type: application/json")
    @POST("users/getlocationssort")
    Call<List<ResponceListLocations>> getListLocations(@Body RequestListLocations requestListLocations);

    /**
     * Same endpoint as getSubscribeUsers, but returns Single instead of Call. Retrofit can only build
     * this method if a call adapter for that return type is registered. Otherwise creating the
     * method fails.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetSubscribeInfoUsers")
    Single<List<UserInfo>> getSubscribeUsersRx(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    /**
     * A Call instance can be executed only once. To retry this request, clone the Call or call the
     * method again.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetSubscribeInfoUsers")
    Call<List<UserInfo>> getSubscribeUsers(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    /**
     * RequestAvailableSubscribeUsers is reused as the body for many list queries. Changing its
     * fields affects every endpoint that takes it.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetRequestSubscriptions")
    Call<List<UserInfo>> getRequestSubscribeUsers(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    @Headers("Content-Type: application/json")
    @POST("users/GetRequestFollowers")
    Call<List<UserInfo>> getRequestFollowers(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    /**
     * The only reply here is a ResponceOK, so any location data has to arrive through another
     * channel.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetLastLocationForce")
    Call<ResponceOK> getLastLocationForce(@Body RequestLastLocationForce requestLastLocationForce);

    /**
     * Same endpoint as getLastLocations, returning Single instead of Call. It depends on the same
     * registered call adapter as getSubscribeUsersRx.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetLastLocations")
    Single<List<LastLocation>> getLastLocationsRx(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    /**
     * This is the Call twin of getLastLocationsRx and converts the same reply into a list of
     * LastLocation.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetLastLocations")
    Call<List<LastLocation>> getLastLocations(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    /**
     * The reply is converted into a list of PopularPlace built from a RequestPopularPlaces body.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetPopularPlaces")
    Call<List<PopularPlace>> getPopularPlaces(@Body RequestPopularPlaces requestPopularPlaces);

    /**
     * A whole batch of RequestLocation objects goes out as one array body in a single request. The
     * RequestLocation overload of registration sends just one location to a different path.
     */
    @Headers("Content-Type: application/json")
    @POST("users/PostLocations")
    Call<ResponceOK> sendEvents(@Body List<RequestLocation> requestLocations);

    /**
     * The ResponseBody is returned raw and unparsed. Callers must close it, or read it fully, to
     * release the underlying connection.
     */
    @Headers("Content-Type: application/json")
    @POST("users/Unfollow")
    Call<ResponseBody> unfollow(@Body RequestUnfollow requestUnfollow);

    @Headers("Content-Type: application/json")
    @POST("users/UnfollowRequest")
    Call<ResponseBody> unfollowRequest(@Body RequestUnfollowRequest requestUnfollowRequest);

    @Headers("Content-Type: application/json")
    @POST("users/UnfollowRequestFriends")
    Call<ResponseBody> unfollowRequestFriends(@Body RequestUnfollowRequestFriends requestUnfollowRequestFriends);

    /**
     * Like the other profile setters below, this returns the raw ResponseBody, which the caller
     * reads or closes.
     */
    @Headers("Content-Type: application/json")
    @POST("users/SetName")
    Call<ResponseBody> setName(@Body RequestSetName requestSetName);

    @Headers("Content-Type: application/json")
    @POST("users/SetPhone")
    Call<ResponseBody> setPhone(@Body RequestSetPhone requestSetPhone);

    @Headers("Content-Type: application/json")
    @POST("users/SetIcon")
    Call<ResponseBody> setIcon(@Body RequestPostUserIcon requestPostUserIcon);

    @Headers("Content-Type: application/json")
    @POST("users/Unsubscribe")
    Call<ResponseBody> unsubscribe(@Body RequestUnsubscribe requestUnsubscribe);

    /**
     * This takes a RequestAddFriends body, while deleteFriend takes a RequestDeleteFriend. Each
     * direction of a friendship change has its own request type.
     */
    @Headers("Content-Type: application/json")
    @POST("users/AddFriends")
    Call<ResponseBody> addFriends(@Body RequestAddFriends requestAddFriends);

    @Headers("Content-Type: application/json")
    @POST("users/DeleteFriend")
    Call<ResponseBody> deleteFriend(@Body RequestDeleteFriend requestDeleteFriend);

    /**
     * This and the next three queries all send RequestAvailableSubscribeUsers and expect a JSON
     * array of UserInfo. Only the path tells them apart.
     */
    @Headers("Content-Type: application/json")
    @POST("users/GetFriends")
    Call<List<UserInfo>> getFriends(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    @Headers("Content-Type: application/json")
    @POST("users/GetFollowerInfoUsers")
    Call<List<UserInfo>> getFollowerInfoUsers(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    @Headers("Content-Type: application/json")
    @POST("users/GetRequestFollowerFriends")
    Call<List<UserInfo>> getRequestFollowerFriends(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    @Headers("Content-Type: application/json")
    @POST("users/GetRequestSubscriptionFriends")
    Call<List<UserInfo>> getRequestSubscriptionFriends(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    /**
     * Despite its name, this is an ordinary POST to users/DisabledGPS that uses the shared
     * RequestAvailableSubscribeUsers body.
     */
    @Headers("Content-Type: application/json")
    @POST("users/DisabledGPS")
    Call<ResponseBody> pushDisableGps(@Body RequestAvailableSubscribeUsers requestAvailableSubscribeUsers);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. The other endpoints resolve relative to the base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/users/GetUserInfo")
    Call<ResponceMyFamilyUser> getTruenessUser(@Body RequestTruenessUser requestTruenessUser);
}
