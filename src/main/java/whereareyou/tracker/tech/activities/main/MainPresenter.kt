/*
 * Drives the main map screen: it loads the user's friends, followers and pending subscription
 * requests, loads everyone's last known locations, and draws those locations as map markers with
 * avatar icons. Three user requests run without waiting for each other, and each success callback
 * sets its own loaded flag, so the view gets the combined lists only after all three have arrived.
 * Location results are merged with the locally recorded fix for the current user before they reach
 * the view, and `showMarkers` or `updateMarker` then turns them into markers. The public lists are
 * declared as read-only `List` but are `ArrayList`s that the presenter clears and refills in
 * place, so any reference the view keeps always shows the latest contents.
 */
package whereareyou.tracker.tech.activities.main

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import tracker.tech.library.callbacks.ResultHandler
import tracker.tech.library.common.AppPreferences
import tracker.tech.library.models.ApiError
import tracker.tech.library.models.ApiResponse
import tracker.tech.library.network.FamilyNetworkManager
import tracker.tech.library.network.models.LastLocation
import tracker.tech.library.network.models.UserInfo
import tracker.tech.library.network.models.UserWithLocation
import whereareyou.tracker.tech.R
import whereareyou.tracker.tech.activities.markers.FullMarkerInfoAdapter
import whereareyou.tracker.tech.activities.markers.PlaceMarkerInfoAdapter
import whereareyou.tracker.tech.mvp.MvpPresenter
import whereareyou.tracker.tech.utils.AndroidUtils
import whereareyou.tracker.tech.utils.MapIconHelper
import whereareyou.tracker.tech.utils.cache.BitmapCache

/**
 * Holds all loaded users, locations and markers for one screen, and uses the constructor `Context`
 * for preferences, string resources, screen metrics and Glide loads.
 */
class MainPresenter(private val context: Context) : MvpPresenter<MainContract.MainView>(), MainContract.Presenter {

    /**
     * One flag per user request; a request's success callback sets its flag before the list is
     * filled, and `publishIfReady` reads all three.
     */
    private var friendsLoaded = false
    private var invitesLoaded = false
    private var requestsLoaded = false
    /**
     * Never reassigned: each load casts this to `ArrayList`, clears it and refills it, so the view
     * can hold on to the same object.
     */
    val friends: List<UserInfo> = ArrayList()
    val requestFriends: List<UserInfo> = ArrayList()
    val inviteFriends: List<UserInfo> = ArrayList()

    /**
     * Replaced on every `loadLocations` response and then patched by `updateLocation` for the
     * current user.
     */
    val lastLocations: List<LastLocation> = ArrayList()

    /**
     * Avatar bitmaps keyed by the location's `icon` string; `showMarkers` uses it to skip network
     * loads.
     */
    private val imageCache: BitmapCache = BitmapCache(context)
    private val fullRenderer: FullMarkerInfoAdapter = FullMarkerInfoAdapter(context)
    private val shortRenderer: PlaceMarkerInfoAdapter = PlaceMarkerInfoAdapter(context)
    /**
     * One entry per drawn marker, each tagged with its user id, so `updateMarker` can find and
     * replace a single user's marker.
     */
    val markers: List<Marker> = ArrayList()

    /**
     * Sets up the views before the map is initialised.
     */
    override fun showUsers() {
        view?.setupViews()
        view?.initMap()
    }

    /**
     * Lets outside code mark a list as loaded so that a following `publishIfReady` call can fire
     * without waiting for this presenter's own request.
     */
    fun setFriendsLoaded(loaded: Boolean) {
        this.friendsLoaded = loaded
    }

    fun setInvitesLoaded(loaded: Boolean) {
        this.invitesLoaded = loaded
    }

    fun setRequestsLoaded(loaded: Boolean) {
        this.requestsLoaded = loaded
    }

    fun getImageCache(): BitmapCache {
        return imageCache
    }

    /**
     * Cleared at the start of every load, so flags left over from an earlier round cannot let a
     * partially refreshed set of lists be published.
     */
    private fun resetLoadState() {
        friendsLoaded = false
        invitesLoaded = false
        requestsLoaded = false
    }

    // Notifies the view only once friends, requests and invites have all been loaded
    fun publishIfReady() {
        if (friendsLoaded && invitesLoaded && requestsLoaded) {
            view?.onUsersLoaded(friends, requestFriends, inviteFriends)
        }
    }

    /**
     * Starts three network calls at once, and their callbacks may arrive in any order; whichever
     * succeeds last triggers `onUsersLoaded`. If any call fails, its flag stays false, so that
     * round publishes nothing and the view gets `onError` instead.
     */
    override fun loadUsers() {

        resetLoadState()
        // Credentials and the icon are read from preferences once, before the calls start, and
        // captured by the callbacks.
        val secret = AppPreferences.getInstance(context).secretKey
        val id = AppPreferences.getInstance(context).userId
        val icon = AppPreferences.getInstance(context).icon
        FamilyNetworkManager.getInstance(context).getFriends(
            secret,
            object : ResultHandler {
                override fun onResponse(result: ApiResponse) {
                    friendsLoaded = true
                    (friends as ArrayList<UserInfo>).clear()
                    // The current user is put first in the friends list, with an id, phone and
                    // icon from preferences and a display name from a string resource.
                    val currentUser = UserInfo(
                        id, context.resources.getString(
                            R.string.i
                        )
                    )
                    currentUser.phone = AppPreferences.getInstance(context).phone
                    currentUser.icon = icon
                    (friends as ArrayList<UserInfo>).add(currentUser)
                    (friends as ArrayList<UserInfo>).addAll(result.data as ArrayList<UserInfo>)

                    // Every entry, including the current user at index 0, is marked as a friend
                    // card.
                    for (j in friends.indices) {
                        friends[j].type = UserInfo.TypeCard.Friend
                    }

                    publishIfReady()
                }

                override fun onError(error: ApiError) {
                    Log.e(MainMapFragment.TAG, error.message)
                    view?.onError(error)
                }
            })
        // This call takes no secret key, unlike the other two; its results fill `requestFriends`.
        FamilyNetworkManager.getInstance(context).getFollowers(
            object : ResultHandler {
                override fun onResponse(result: ApiResponse) {
                    requestsLoaded = true
                    (requestFriends as ArrayList<UserInfo>).clear()
                    (requestFriends as ArrayList<UserInfo>).addAll(result.data as ArrayList<UserInfo>)
                    for (i in requestFriends.indices) {
                        requestFriends[i].type = UserInfo.TypeCard.RequestFriend
                    }
                    publishIfReady()
                }

                override fun onError(error: ApiError) {
                    Log.e(MainMapFragment.TAG, error.message)
                    view?.onError(error)
                }
            })
        // The results fill `inviteFriends`, and each entry is marked as an invite card.
        FamilyNetworkManager.getInstance(context).getRequestSubscribeUsers(
            secret,
            object : ResultHandler {
                override fun onResponse(result: ApiResponse) {
                    invitesLoaded = true
                    (inviteFriends as ArrayList<UserInfo>).clear()
                    (inviteFriends as ArrayList<UserInfo>).addAll(result.data as ArrayList<UserInfo>)
                    for (i in inviteFriends.indices) {
                        inviteFriends[i].type = UserInfo.TypeCard.InviteFriend
                    }
                    publishIfReady()
                }

                override fun onError(error: ApiError) {
                    Log.e(MainMapFragment.TAG, error.message)
                    view?.onError(error)
                }
            })
    }

    /**
     * On success, the view is told whether the user has any friends, and the refreshed locations
     * go to it twice: once with the current `friends` list, and once with `moveCamera` inverted.
     */
    override fun loadLocations(moveCamera: Boolean) {
        val secret = AppPreferences.getInstance(context).secretKey
        val id = AppPreferences.getInstance(context).userId
        FamilyNetworkManager.getInstance(context).getSubscribeUsersWithLocation(
            secret,
            object : ResultHandler {
                override fun onResponse(result: ApiResponse) {
                    // An empty `userInfoList` shows the first-friend prompt; otherwise the prompt
                    // is hidden.
                    val loc = result.data as UserWithLocation
                    if (loc.userInfoList.size < 1) {
                        view?.showFirstFriendView()
                    } else {
                        view?.hideFirstFriendView()
                    }
                    (lastLocations as ArrayList<LastLocation>).clear()
                    (lastLocations as ArrayList<LastLocation>).addAll(loc.lastLocationList as ArrayList<LastLocation>)
                    // Runs after the refill, so the current user's entry reflects the device's own
                    // last recorded fix instead of the server copy.
                    updateLocation(id)
                    // Passes `friends` as it stands now; if `loadUsers` has not finished, this
                    // list may be empty or incomplete.
                    view?.onUsersAndLocationsLoaded(friends, lastLocations)
                    view?.onLocationsLoaded(lastLocations, !moveCamera)
                }

                override fun onError(error: ApiError) {
                    Log.e(MainMapFragment.TAG, error.message)
                    view?.onError(error)
                }
            })
    }

    /**
     * Searches for the first entry with this user id. If one is found, it is overwritten only when
     * preferences hold a recorded location with a non-null position, and the method returns either
     * way. For example, an entry exists for the user but no fix is stored: that entry keeps the
     * server values and no entry is added.
     */
    fun updateLocation(userId: String) {
        for (l in lastLocations) {
            if (l.userId == userId) {
                val lastRecordedLocation = AppPreferences.getInstance(
                    context
                ).lastRecordedLocation
                if (lastRecordedLocation != null) {
                    val latLng = lastRecordedLocation.latLng
                    if (latLng != null) {
                        l.battery = lastRecordedLocation.battery
                        l.latitude = latLng.latitude
                        l.longitude = latLng.longitude
                        // `time` is copied as a string; `formatTime` parses it later, in the
                        // `yyyy-MM-dd'T'HH:mm:ss` UTC form.
                        l.time = lastRecordedLocation.time
                        l.bearing = lastRecordedLocation.bearing
                    }
                }
                return
            }
        }
        // No entry for this user yet: add one built from the last recorded location
        val lastRecordedLocation = AppPreferences.getInstance(context).lastRecordedLocation
        if (lastRecordedLocation != null) {
            val latLng = lastRecordedLocation.latLng
            if (latLng != null) {
                // The new entry takes its display name and icon from preferences, not from the
                // server.
                val location = LastLocation(
                    userId,
                    latLng.latitude,
                    latLng.longitude,
                    lastRecordedLocation.battery,
                    AppPreferences.getInstance(context).userName,
                    AppPreferences.getInstance(context).icon,
                    lastRecordedLocation.time
                )
                (lastLocations as ArrayList<LastLocation>).add(location)
            }
        }
    }

    /**
     * Adds one marker per location, in list order, and refills `markers` to match. Each marker
     * appears at once with an icon built before any avatar is known, and that icon is rebuilt when
     * the avatar bitmap becomes available.
     */
    fun showMarkers(
        googleMap: GoogleMap,
        lastLocations: List<LastLocation>,
        moveCamera: Boolean
    ) {

        googleMap.setInfoWindowAdapter(fullRenderer)
        val id = AppPreferences.getInstance(context).userId

        (markers as ArrayList<Marker>).clear()
        // With no locations, nothing is drawn and the camera stays put.
        // `LatLngBounds.Builder.build()` throws when no point has been included.
        if (lastLocations.isNotEmpty()) {
            val builder: LatLngBounds.Builder = LatLngBounds.Builder()
            var i = 0
            val locationCount = lastLocations.size
            while (i < locationCount) {
                val lastLocation = lastLocations[i]
                // The loop counter is copied into a `val` so that the Glide callbacks, which run
                // later, build their icon with this marker's index.
                val index = i
                val marker = googleMap.addMarker(
                    MarkerOptions()
                        .position(lastLocation.position)
                        .title((lastLocation.battery * 100).toInt().toString())
                        .snippet(formatTime(lastLocation.time))

                        .icon(BitmapDescriptorFactory.fromBitmap(MapIconHelper.createMarkerBitmap(context, lastLocation, index)))
                )
                // Three avatar paths: a bitmap already held in memory is used at once; an icon the
                // cache knows about without a bitmap is decoded from the cache URI and kept in
                // memory; an unknown icon is loaded from its own source and saved to the cache.
                if (imageCache.hasBitmap(
                        lastLocation.icon
                    )
                ) {
                    lastLocation.bitmap = imageCache.getBitmap(lastLocation.icon)
                    if (lastLocation.bitmap != null) {
                        try {
                            // Renders the icon again now that `lastLocation.bitmap` is set,
                            // replacing the placeholder icon set when the marker was added.
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapIconHelper.createMarkerBitmap(context, lastLocation, index)))
                        } catch (e: IllegalArgumentException) {
                            Log.e(
                                TAG,
                                "Couldn't set icon."
                            )
                        }

                    } else {
                        // Avatars are circle-cropped and sized to 200×200 pixels before they are
                        // turned into marker icons.
                        Glide.with(context).asBitmap()
                            .apply(RequestOptions.circleCropTransform().override(200, 200))
                            .load(imageCache.getUri(lastLocation.icon))
                            .into(object :
                                SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    lastLocation.bitmap = resource
                                    // Stores the decoded bitmap under the same key, so the next
                                    // `showMarkers` call takes the first path.
                                    imageCache.putBitmap(
                                        lastLocation.icon,
                                        resource
                                    )
                                    try {
                                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapIconHelper.createMarkerBitmap(context, lastLocation, index)))
                                    } catch (e: IllegalArgumentException) {
                                        Log.e(
                                            tag,
                                            "Couldn't set icon."
                                        )
                                    }
                                }
                            })
                    }
                } else {
                    Glide.with(context).asBitmap()
                        .apply(RequestOptions.circleCropTransform().override(200, 200))
                        .load(lastLocation.icon)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                lastLocation.bitmap = resource
                                // Saving under the icon key makes `hasBitmap` true for this icon
                                // on later calls.
                                imageCache.saveBitmap(lastLocation.icon, resource)
                                try {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapIconHelper.createMarkerBitmap(context, lastLocation, index)))
                                } catch (e: IllegalArgumentException) {
                                    Log.e(
                                        tag,
                                        "Couldn't set icon."
                                    )
                                }
                            }
                        })
                }
                // The user id tag is what `updateMarker` matches on when it removes this user's
                // old markers.
                marker.setTag(lastLocation.userId)
                (markers as ArrayList<Marker>).add(marker)
                // Every marker position goes into the bounds, so a camera move fits all users.
                builder.include(lastLocation.position)
                i++
            }
            val bounds: LatLngBounds = builder.build()
            if (moveCamera) {
                // This overload takes the screen width and height in pixels, plus 48dp of padding,
                // for the area to fit.
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    context.resources.displayMetrics.widthPixels,
                    context.resources.displayMetrics.heightPixels,
                    AndroidUtils.dpToPx(context, 48).toInt()
                )
                try {
                    googleMap.moveCamera(cameraUpdate)
                } catch (ex: IllegalStateException) {
                    // a failed camera move is ignored
                }

            }
        }
    }

    /**
     * Replaces a single user's marker: it removes every marker tagged with that user id, adds a
     * fresh one, and fits the camera to all positions in the `lastLocations` field rather than to
     * the updated location alone.
     */
    fun updateMarker(
        googleMap: GoogleMap,
        lastLocation: LastLocation,
        moveCamera: Boolean
    ) {
        googleMap.setInfoWindowAdapter(fullRenderer)
        val markersToRemove =
            ArrayList<Int>()
        for (i in markers.indices) {
            if (markers[i].tag == lastLocation.userId) {
                markersToRemove.add(i)
            }
        }
        // Highest index first, so a removal does not shift the indices still to come
        for (i in markersToRemove.reversed()) {

            // The marker is taken off the map first, then dropped from the list by object match.
            markers[i].remove()
            (markers as ArrayList<Marker>).remove(markers[i])
        }
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        val marker: Marker


        marker = googleMap.addMarker(
            MarkerOptions()
                .snippet(formatTime(lastLocation.time))
                .position(lastLocation.position)
                .title((lastLocation.battery * 100).toInt().toString())
                .icon(BitmapDescriptorFactory.fromBitmap(MapIconHelper.createMarkerBitmap(context, lastLocation, 4)))

        )
        marker.setTag(lastLocation.userId)
        // A cached icon is always decoded again from the cache URI here; the in-memory bitmap is
        // neither reused nor stored.
        if (imageCache.hasBitmap(lastLocation.icon)) {
            Glide.with(context).asBitmap().apply(RequestOptions.circleCropTransform().override(200, 200))
                .load(imageCache.getUri(lastLocation.icon))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        lastLocation.bitmap = resource
                        try {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapIconHelper.createMarkerBitmap(context, lastLocation, 4)))
                        } catch (ex: IllegalArgumentException) {
                            Log.e(
                                tag,
                                "Couldn't set icon."
                            )
                        }

                    }
                })
        } else {
            Glide.with(context).asBitmap()
                .apply(RequestOptions.circleCropTransform().override(200, 200))
                .load(lastLocation.icon)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        lastLocation.bitmap = resource
                        imageCache.saveBitmap(lastLocation.icon, resource)
                        try {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapIconHelper.createMarkerBitmap(context, lastLocation, 4)))
                        } catch (ex: java.lang.IllegalArgumentException) {
                            Log.e(
                                tag,
                                "Couldn't set icon."
                            )
                        }

                    }
                })
        }
        (markers as ArrayList<Marker>).add(marker)
        // Uses the presenter's `lastLocations` field; the new marker's position is counted only if
        // that list already holds it.
        for (i in lastLocations.indices) {
            builder.include(lastLocations[i].position)
        }
        val bounds: LatLngBounds = builder.build()
        if (moveCamera) {
            // This overload takes only the padding and fits the bounds to the map's own size.
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    AndroidUtils.dpToPx(
                        context,
                        48
                    ).toInt()
                )
            )
        }
    }

    /**
     * Turns a UTC timestamp into text for the marker snippet. Whole minutes elapsed are found by
     * integer division. For example, 150 s ago gives 150000 / 60000 = 2, shown as "2" plus the
     * minutes-ago string. Ages of 60 minutes or more show the clock time. A string that fails to
     * parse gives an empty result.
     */
    fun formatTime(dateStr: String): String {
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss"
        )
        try {
            dateFormat.timeZone = TimeZone.getTimeZone(
                "UTC"
            )
            // The input is read as UTC, so the elapsed time is correct whatever the device's time
            // zone.
            val date = dateFormat.parse(dateStr)
            val currentTime =
                System.currentTimeMillis()
            val timeInfo = (currentTime - date!!.time) / 60000
            return if (timeInfo < 60) {
                timeInfo.toString() + " " + context.getString(
                    R.string.min_ago
                )
            } else {
                // This formatter has no zone set, so the clock time uses the device's default zone
                // and has no date part; for example, a fix from yesterday at 09:30 shows only
                // "09:30".
                SimpleDateFormat(
                    "HH:mm"
                ).format(date)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * `tag` is a public getter that returns the same value as the private `TAG`.
     */
    companion object {
        private val TAG = MainPresenter::class.java.simpleName
        val tag: String
            get() = TAG
    }
}
