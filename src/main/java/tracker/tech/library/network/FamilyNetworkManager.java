/*
 * Connects the app to its tracking backend through one Retrofit service: it turns stored location
 * events into upload requests, posts them, and sends account, contact and subscription requests
 * whose answers go to a ResultHandler. Most methods enqueue one asynchronous call. A response with
 * a body goes to onResponse wrapped in ApiResponse. A response without a body gives an ApiError
 * built from the bad_response string, and a transport failure gives one built from bad_request.
 * The upload path is toRequestLocations followed by sendEvents, which uses the static canSend flag
 * to mark an upload in flight and sends a local broadcast when it ends. Requests are identified
 * either by a device id the caller passes or by the secret key that register stores in
 * AppPreferences.
 */
package tracker.tech.library.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tracker.tech.library.storage.EventDatabase;
import tracker.tech.library.storage.EventStore;
import tracker.tech.library.event.MyFamilyEvent;
import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.common.Logger;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.models.LocationData;
import tracker.tech.library.network.models.LastLocation;
import tracker.tech.library.network.models.PopularPlace;
import tracker.tech.library.network.models.RequestAvailableSubscribeUsers;
import tracker.tech.library.network.models.RequestConfirmSubscribe;
import tracker.tech.library.network.models.RequestLocation;
import tracker.tech.library.network.models.RequestPopularPlaces;
import tracker.tech.library.network.models.RequestPostUserIcon;
import tracker.tech.library.network.models.RequestPushId;
import tracker.tech.library.network.models.RequestRegistration;
import tracker.tech.library.network.models.RequestSetName;
import tracker.tech.library.network.models.RequestSetPhone;
import tracker.tech.library.network.models.RequestSubscribeByPhone;
import tracker.tech.library.network.models.RequestTruenessUser;
import tracker.tech.library.network.models.RequestUnfollowRequest;
import tracker.tech.library.network.models.ResponceMyFamilyUser;
import tracker.tech.library.network.models.ResponceOK;
import tracker.tech.library.network.models.ResponceRegistration;
import tracker.tech.library.network.models.ResponceSubscribeByPhone;
import tracker.tech.library.network.models.UserInfo;
import tracker.tech.library.network.models.UserWithLocation;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.utils.AnalyticsNames;

/**
 * Every construction runs initRetrofit, which replaces the static retrofit and truenessService
 * fields shared by all instances, so the service any method uses is the one built last.
 */
public class FamilyNetworkManager {
    /**
     * Used as the log tag for the sendEvents start message.
     */
    public String tag = FamilyNetworkManager.class.getSimpleName();
    private Context context;
    /**
     * Both static fields are assigned only in initRetrofit. Every network method in this class
     * sends its request through truenessService.
     */
    private static Retrofit retrofit = null;
    private static TruenessService truenessService;
    /**
     * Holds the instance created on the first getInstance call; later calls return it unchanged.
     */
    private static FamilyNetworkManager instance = null;

    private static LocationRequest locationRequest;


    /**
     * Backed by EventDatabase.getInstance; sendEvents writes uploaded events here, and saveEvent
     * writes a single event.
     */
    private EventStore eventStore;

    /**
     * Set to false when sendEvents enqueues an upload and back to true in both callbacks, so it is
     * false only while an upload is pending; being static, it is shared by every instance.
     */
    public static boolean canSend = true;
    /**
     * Read once at construction and reloaded by toRequestLocations when null; register writes a
     * new key to AppPreferences but not to this field, so a key stored later is picked up only if
     * this field was still null.
     */
    String secretKey;

    /**
     * The context is kept for string resources, AppPreferences lookups, toasts and local
     * broadcasts; the event store and key are loaded before initRetrofit builds the client.
     */
    public FamilyNetworkManager(Context context) {
        this.context = context;
        eventStore = EventDatabase.getInstance(context);
        secretKey = AppPreferences.getInstance(context).getSecretKey();
        initRetrofit();
    }

    /**
     * Lazy, synchronized singleton: only the context passed on the first call is kept, so a later
     * getInstance(otherContext) still returns the manager bound to the first one.
     */
    public static synchronized FamilyNetworkManager getInstance(Context context) {
        if (instance != null)
            return instance;

        instance = new FamilyNetworkManager(context);
        return instance;
    }

    /**
     * The base URL comes from the system property backend.url, with a fixed fallback. The RxJava2
     * call adapter lets TruenessService return Single, which getSubscribeUsersWithLocation relies
     * on, and the Gson converter turns the request model objects into JSON bodies.
     */
    public void initRetrofit(){
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://backend.example"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the handlers on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);

        // A call that cannot connect within 10 seconds, or that waits more than 30 seconds between
        // reads, ends in the callback's onFailure branch.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);

        builder.client(httpClient.build());
        retrofit = builder.build();
        // Creating the service from the TruenessService interface binds each of its methods to an
        // HTTP call built by this Retrofit instance.
        truenessService  = retrofit.create(TruenessService.class);
    }


    /**
     * Builds one RequestLocation per event, in the same order, each stamped with the secret key.
     * It returns null when no key can be found even after a reload, and sendEvents treats that
     * null like an empty list and sends nothing.
     */
    public List<RequestLocation> toRequestLocations(List<MyFamilyEvent> events){
        List<RequestLocation> requestLocationsList = new ArrayList<>();
        if(secretKey == null) {
            // The reload goes through the application context, so a key saved after construction
            // (for example by register) is found here.
            secretKey = AppPreferences.getInstance(context.getApplicationContext()).getSecretKey();
            if (secretKey == null)
                return null;
        }

        // Each event must carry a location with coordinates, because both are dereferenced without
        // null checks.
        for (MyFamilyEvent event : events) {
            LocationData locationData = event.getLocation();
            double latitude = locationData.getCoordinates().getLatitude();
            double longitude = locationData.getCoordinates().getLongitude();
            String recordDate = locationData.getRecordDate();
            double horizontalAccuracy = locationData.getHorizontalAccuracy();
            // The index is cast to double before dividing, so the division is not integer
            // division. For example, an index of 85 gives a battery fraction of 0.85 rather than 0.
            double battery = (double)event.index / 100;
            // A missing altitude is sent as 0 and a missing activity as the literal text Unknown,
            // so every request has both fields.
            double altitude = 0;
            if(locationData.getAltitude()!=null){
                altitude = locationData.getAltitude();
            }
            String activity = "Unknown";
            if(locationData.getActivity()!=null)
                activity = locationData.getActivity();

            if(secretKey!=null) {
                requestLocationsList.add(new RequestLocation(secretKey, latitude, longitude, battery, recordDate, horizontalAccuracy, altitude, activity));
            }
        }
        // An empty events list yields an empty list, which sendEvents also skips.
        return requestLocationsList;
    }


    /**
     * Posts every request in one call. requestLocations is the body and events is the matching
     * list of source events, which is stored locally only if the server answers with a body. Null
     * or empty input returns before canSend changes and before any broadcast is sent.
     */
    public void sendEvents(final List<RequestLocation> requestLocations, final List<MyFamilyEvent> events) {
        Log.i("LocationService", "sendEvents");
        if (requestLocations == null || requestLocations.size() == 0) {
            return;
        }
        Logger.info(tag, "sendEvents - " + requestLocations.size() + "  events");
        new Gson().toJson(requestLocations);
        Call<ResponceOK> call;
        call = truenessService.sendEvents(requestLocations);
        // The flag is cleared before enqueue, so it already reads false while the request is in
        // progress; both callbacks set it back.
        canSend = false;
        call.enqueue(new Callback<ResponceOK>() {
            @Override
            public void onResponse(Call<ResponceOK> call, Response<ResponceOK> response) {
                // Retrofit leaves body() null for non-2xx responses, so an HTTP error status is
                // handled here the same way as an empty body.
                if(response.body()!=null){
                    Logger.info("FamilyNetworkManager :", "Pushed " + requestLocations.size() + " events  successfully");
                    // The events are saved only after the server accepts them, and the list passed
                    // in is then emptied in place, so the caller's own reference to it is empty
                    // when this callback returns.
                    eventStore.saveEvents(events);
                    events.clear();
                } else {
                    Logger.error("FamilyNetworkManager :", "OnPostingEvents Failure. Count: " + events.size());
                }
                // The flag reset and the serviceCanStop broadcast run after every response,
                // whether the server accepted the events or not, so a listener is told each upload
                // attempt has ended.
                canSend = true;
                Intent intent = new Intent(AnalyticsNames.serviceCanStop);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailure(Call<ResponceOK> call, Throwable t) {
                // On a transport failure the events list is left untouched and nothing is stored,
                // so the caller still holds the same events.
                Logger.error("FamilyNetworkManager :", "OnPostingEvents Failure. Count: " + events.size());
                canSend = true;
                Intent intent = new Intent(AnalyticsNames.serviceCanStop);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Stores only the first event of the list; requestLocations is checked only to decide whether
     * to proceed. When requestLocations is non-empty, events must contain at least one element.
     */
    public void saveEvent(final List<RequestLocation> requestLocations, final List<MyFamilyEvent> events){
        if (requestLocations == null || requestLocations.size() == 0) {
            return;
        }
        eventStore.saveEvent(events.get(0));
    }


    /**
     * Registers the user with name, phone, QR code and the UTC offset in whole hours. A successful
     * answer stores the new identity in AppPreferences.
     */
    public void register(String userName, String qrCode, final String newPhone, final ResultHandler resultHandler){
        // getRawOffset is in milliseconds and excludes daylight saving, and integer division
        // truncates toward zero: a +5:30 zone gives 19800000 / 3600000 = 5, and a -3:00 zone gives
        // -3.
        int offset = (TimeZone.getDefault().getRawOffset() / 3600000);
        truenessService.registration(new RequestRegistration(userName,newPhone, qrCode, offset)).enqueue(new Callback<ResponceRegistration>() {
            @Override
            public void onResponse(Call<ResponceRegistration> call, Response<ResponceRegistration> response) {
                if(response.body()!=null){
                    // The secret key, user id and QR code are written before the handler is
                    // called, so handler code can read them back from AppPreferences at once.
                    AppPreferences.getInstance(context).setSecretKey(response.body().getSecretKey());
                    AppPreferences.getInstance(context).setUserId(response.body().getUserId());
                    AppPreferences.getInstance(context).setQrCode(response.body().getQrCode());
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                } else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponceRegistration> call, Throwable t) {
                // Only the failure branch logs the call and throwable; the handler receives the
                // generic bad_request text, not the exception message.
                Log.e("MyLog", "Error - call = " + call + "   ;  Throwable =" + t);
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    /**
     * Sends the icon together with the device id. On success the handler receives the unread
     * ResponseBody wrapped in ApiResponse, not a parsed model.
     */
    public void setIcon(String icon, String deviceID, final ResultHandler resultHandler){
        RequestPostUserIcon requestPostUserIcon = new RequestPostUserIcon(icon, deviceID);
        Call<ResponseBody> call = truenessService.setIcon(requestPostUserIcon);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("myLog", "onFailure");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    public void setName(String name, String deviceID, final ResultHandler resultHandler){
        // The request takes the device id first and the name second, the reverse of this method's
        // parameter order.
        RequestSetName requestSetName = new RequestSetName(deviceID, name);
        Call<ResponseBody> call = truenessService.setName(requestSetName);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("myLog", "onFailure");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    public void setPhone(String phone, String deviceID, final ResultHandler resultHandler){
        // As in setName, the device id comes first in the request and the phone second.
        RequestSetPhone requestSetPhone = new RequestSetPhone(deviceID, phone);
        Call<ResponseBody> call = truenessService.setPhone(requestSetPhone);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("myLog", "onFailure");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    /**
     * Sends the push token only when both arguments are non-null; otherwise no request is made.
     * The outcome is only logged, with no handler and no retry.
     */
    public void sendPushId(String deviceID, String pushToken){
        if(deviceID!=null && pushToken!=null) {
            RequestPushId requestPushId = new RequestPushId(deviceID, pushToken);
            Call<ResponceOK> call = truenessService.registrationPushId(requestPushId);
            call.enqueue(new Callback<ResponceOK>() {
                @Override
                public void onResponse(Call<ResponceOK> call, Response<ResponceOK> response) {
                    // The success message is logged for any HTTP response, because neither the
                    // status nor the body is checked.
                    Logger.info("FamilyNetworkManager :", "Pushed Token in Server");
                }

                @Override
                public void onFailure(Call<ResponceOK> call, Throwable t) {
                    Logger.error("myLog", "onFailure pushed token");

                }
            });
        }
    }

    /**
     * Asks for the users available for subscription for this device id; a successful answer is a
     * List of UserInfo passed on whole to the handler.
     */
    public void getSubscribeUsers(String deviceId, final ResultHandler resultHandler){

        RequestAvailableSubscribeUsers requestAvailableSubscribeUsers = new RequestAvailableSubscribeUsers(deviceId);
        Call<List<UserInfo>> call = truenessService.getSubscribeUsers(requestAvailableSubscribeUsers);
        call.enqueue(new Callback<List<UserInfo>>() {
            @Override
            public void onResponse(Call<List<UserInfo>> call, Response<List<UserInfo>> response) {
                // The success message is logged before the body check, so it also appears when the
                // response has no body.
                Logger.info("FamilyNetworkManager :", "Request Available Subscribes successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserInfo>> call, Throwable t) {
                Logger.error("myLog", "onFailure Request Available Subscribes");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });

    }

    /**
     * Same request type and handling as getSubscribeUsers, sent to the friends endpoint instead.
     */
    public void getFriends(String deviceId, final ResultHandler resultHandler){

        RequestAvailableSubscribeUsers requestAvailableSubscribeUsers = new RequestAvailableSubscribeUsers(deviceId);
        Call<List<UserInfo>> call = truenessService.getFriends(requestAvailableSubscribeUsers);
        call.enqueue(new Callback<List<UserInfo>>() {
            @Override
            public void onResponse(Call<List<UserInfo>> call, Response<List<UserInfo>> response) {
                Logger.info("FamilyNetworkManager :", "Request Friends successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserInfo>> call, Throwable t) {
                Logger.error("myLog", "onFailure Request Friends");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });

    }

    /**
     * Same device-id request again, sent to the endpoint for pending subscription requests.
     */
    public void getRequestSubscribeUsers(String deviceId, final ResultHandler resultHandler){

        RequestAvailableSubscribeUsers requestAvailableSubscribeUsers = new RequestAvailableSubscribeUsers(deviceId);
        Call<List<UserInfo>> call = truenessService.getRequestSubscribeUsers(requestAvailableSubscribeUsers);
        call.enqueue(new Callback<List<UserInfo>>() {
            @Override
            public void onResponse(Call<List<UserInfo>> call, Response<List<UserInfo>> response) {
                Logger.info("FamilyNetworkManager :", "get RequestSubscribes successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserInfo>> call, Throwable t) {
                Logger.error("myLog", "onFailure Request Available Subscribes");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });

    }

    /**
     * Fetches the subscribed users and their last locations as two separate requests and reports
     * them together. Single.zip subscribes to both and waits for both results before building a
     * UserWithLocation; the handler is called on the main thread.
     */
    public void getSubscribeUsersWithLocation(String deviceId, final ResultHandler resultHandler){

        // Both Singles run their network call on the io scheduler, so the two requests can be in
        // progress at the same time.
        Single<List<UserInfo>> usersSingle = truenessService.getSubscribeUsersRx(new RequestAvailableSubscribeUsers(deviceId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


        Single<List<LastLocation>> lastLocationsSingle = truenessService.getLastLocationsRx(new RequestAvailableSubscribeUsers(deviceId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Combine the users with their last known locations
        Single<UserWithLocation> singleZip = Single.zip(usersSingle, lastLocationsSingle, new BiFunction<List<UserInfo>, List<LastLocation>, UserWithLocation>() {
            @Override
            public UserWithLocation apply(List<UserInfo> userInfoList, List<LastLocation> lastLocationList) throws Exception {
                return new UserWithLocation(userInfoList, lastLocationList);
            }
        });
        // The Disposable returned by subscribe is not kept, so the combined request cannot be
        // cancelled from here once it has started.
        singleZip.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserWithLocation>() {
            @Override
            public void accept(UserWithLocation userWithLocation) throws Exception {

                if(resultHandler!=null){

                    if(userWithLocation!=null){
                        resultHandler.onResponse(new ApiResponse(userWithLocation));
                    }else {
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }

                }

            }
        }, new Consumer<Throwable>() {
            // If either request fails, zip ends with an error and the results of the other request
            // are dropped; the handler receives the bad_request text.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });

    }

    /**
     * Loads the current user's record for the device id. Unlike the other methods, errors carry
     * literal text or the throwable's message rather than a string resource.
     */
    public void getMyUser(String deviceId, final ResultHandler resultHandler){
        RequestTruenessUser requestTruenessUser = new RequestTruenessUser(deviceId);
        Call<ResponceMyFamilyUser> call = truenessService.getTruenessUser(requestTruenessUser);
        Log.i("MyLog", "getMyUser deviceId = "+deviceId);
        call.enqueue(new Callback<ResponceMyFamilyUser>() {
            @Override
            public void onResponse(Call<ResponceMyFamilyUser> call, Response<ResponceMyFamilyUser> response) {
                Logger.info("FamilyNetworkManager :", "Request Available Subscribes successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError("response.body() == null"));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponceMyFamilyUser> call, Throwable t) {
                Logger.error("myLog", "onFailure Request Available Subscribes");
                Log.i("MyLog", "Error "+t );
                if(resultHandler!=null){
                    // getMessage can return null for some throwables, so the ApiError text may be
                    // null here.
                    resultHandler.onError(new ApiError(t.getMessage()));
                }
            }
        });
    }

    /**
     * The request pairs the secret key, read from AppPreferences at call time, with the phone
     * number to subscribe to.
     */
    public void subscribeByPhone(String phone, final ResultHandler resultHandler){
        RequestSubscribeByPhone requestSubscribeByPhone = new RequestSubscribeByPhone(AppPreferences.getInstance(context.getApplicationContext()).getSecretKey(), phone);
        Call<ResponceSubscribeByPhone> call = truenessService.subscribeByPhone(requestSubscribeByPhone);
        call.enqueue(new Callback<ResponceSubscribeByPhone>() {
            @Override
            public void onResponse(Call<ResponceSubscribeByPhone> call, Response<ResponceSubscribeByPhone> response) {
                if(response.body() != null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponceSubscribeByPhone> call, Throwable t) {
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    /**
     * Accepts or rejects subscription request id. On success the handler receives the literal
     * string ok, not the response body, and it is called without a null check, so resultHandler
     * must be non-null.
     */
    public void confirmSubscribe(int id, boolean confirm, final ResultHandler resultHandler){
        RequestConfirmSubscribe requestConfirmSubscribe = new RequestConfirmSubscribe(AppPreferences.getInstance(context.getApplicationContext()).getSecretKey(), id, confirm);
        Call<ResponceOK> call = truenessService.confirmSubscribe(requestConfirmSubscribe);
        call.enqueue(new Callback<ResponceOK>() {
            @Override
            public void onResponse(Call<ResponceOK> call, Response<ResponceOK> response) {
                if(response.body()!=null){
                    resultHandler.onResponse(new ApiResponse("ok"));
                }else {
                    // On a missing body or a transport failure the user sees a long toast through
                    // the application context, and the handler is not called at all, so code
                    // waiting on it gets no callback in those cases.
                    Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.bad_response), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponceOK> call, Throwable t) {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.bad_request), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reuses the device-id request type but fills it with the stored secret key, so the caller
     * passes nothing except the handler.
     */
    public void getFollowers(final ResultHandler resultHandler){

        RequestAvailableSubscribeUsers requestAvailableSubscribeUsers = new RequestAvailableSubscribeUsers(AppPreferences.getInstance(context).getSecretKey());
        Call<List<UserInfo>> call = truenessService.getRequestFollowers(requestAvailableSubscribeUsers);
        call.enqueue(new Callback<List<UserInfo>>() {
            @Override
            public void onResponse(Call<List<UserInfo>> call, Response<List<UserInfo>> response) {
                Logger.info("FamilyNetworkManager :", "Request RequestFollowers successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserInfo>> call, Throwable t) {
                Logger.error("myLog", "onFailure Request RequestFollowers");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    /**
     * Asks for the popular places of the user dstUserId; a successful answer is a List of
     * PopularPlace passed on whole.
     */
    public void getPopularPlaces(String dstUserId, final ResultHandler resultHandler){

        // The request carries the stored key first and the passed user id second.
        RequestPopularPlaces requestPopularPlaces = new RequestPopularPlaces(AppPreferences.getInstance(context).getSecretKey(), dstUserId);
        Call<List<PopularPlace>> call = truenessService.getPopularPlaces(requestPopularPlaces);
        call.enqueue(new Callback<List<PopularPlace>>() {
            @Override
            public void onResponse(Call<List<PopularPlace>> call, Response<List<PopularPlace>> response) {
                Logger.info("FamilyNetworkManager :", "Request PopularPlaces successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PopularPlace>> call, Throwable t) {
                Logger.error("myLog", "onFailure Request PopularPlaces");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    /**
     * Cancels the subscription subscribeId. On success the handler receives the unread
     * ResponseBody.
     */
    public void unfollowRequest(int subscribeId, String phone, final ResultHandler resultHandler){

        // The stored key is sent along with subscribeId and the passed phone.
        RequestUnfollowRequest requestUnfollowRequest = new RequestUnfollowRequest(AppPreferences.getInstance(context).getSecretKey(), subscribeId, phone);
        Call<ResponseBody> call = truenessService.unfollowRequest(requestUnfollowRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.info("FamilyNetworkManager :", "Request unsubscribe successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("myLog", "onFailure unsubscribe");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }

    /**
     * Sends the stored secret key in the device-id request type to the disable-GPS endpoint.
     * Results go to the handler the same way as in unfollowRequest.
     */
    public void pushDisableGps(final ResultHandler resultHandler){

        RequestAvailableSubscribeUsers requestAvailableSubscribeUsers = new RequestAvailableSubscribeUsers(AppPreferences.getInstance(context).getSecretKey());
        Call<ResponseBody> call = truenessService.pushDisableGps(requestAvailableSubscribeUsers);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.info("FamilyNetworkManager :", "pushDisableGps successfully");
                if(response.body()!=null){
                    if(resultHandler!=null){
                        resultHandler.onResponse(new ApiResponse(response.body()));
                    }
                }else {
                    if(resultHandler!=null){
                        resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_response)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("myLog", "onFailure pushDisableGps");
                if(resultHandler!=null){
                    resultHandler.onError(new ApiError(context.getResources().getString(R.string.bad_request)));
                }
            }
        });
    }
}
