/*
 * Shows friends' last known locations on a Google map, with a horizontal strip of user cards under
 * a toolbar, and acts as the MainContract.MainView for a MainPresenter. onCreate builds the
 * presenter and adapter, registers a local card-update receiver and publishes itself as the static
 * instance; onCreateView binds views and attaches itself to the presenter. Once the map is ready
 * it loads users and locations, then reloads them every 10 seconds while added. Loaded users get
 * contact names, those names are copied onto locations, and the adapter is refreshed; markers are
 * redrawn only in the default state. A force-push receiver, live between onResume and onPause,
 * moves single markers in place, and card taps, marker taps or a USERID argument set the selected
 * user and location.
 */
package whereareyou.tracker.tech.activities.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics

import dialogs.ui.common.alert.error.util.AlertDialogUtil

import tracker.tech.library.common.AppPreferences
import tracker.tech.library.common.location.LocationStatus
import tracker.tech.library.models.ApiError
import tracker.tech.library.models.ForselastLocation
import tracker.tech.library.models.LocationData
import tracker.tech.library.models.errors.ErrorCode
import tracker.tech.library.network.models.LastLocation
import tracker.tech.library.network.models.UserInfo

import whereareyou.tracker.tech.R
import whereareyou.tracker.tech.activities.markers.ItemClickListener
import whereareyou.tracker.tech.activities.main.adapter.UserListAdapter
import whereareyou.tracker.tech.dialogs.FriendInviteDialog
import whereareyou.tracker.tech.dialogs.FriendRequestDialog
import whereareyou.tracker.tech.utils.AnalyticsNames
import whereareyou.tracker.tech.utils.AndroidUtils

class MainMapFragment : Fragment(), GoogleMap.OnMarkerClickListener, OnMapReadyCallback, MainContract.MainView {

    /**
     * Created in onCreate from the host activity; this fragment also reads and changes the
     * presenter's lastLocations and markers lists directly.
     */
    lateinit var presenter: MainPresenter

    /**
     * Null until onMapReady runs, so every map call before then is skipped through the null
     * checks.
     */
    private var googleMap: GoogleMap? = null

    @BindView(R.id.recyclerViewUsers)
    lateinit var recyclerViewUsers: RecyclerView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.appBarLayout)
    lateinit var appBarLayout: AppBarLayout

    @BindView(R.id.coordinatorLayout)
    lateinit var coordinatorLayout: CoordinatorLayout


    @BindView(R.id.loadingLayout)
    lateinit var loadingLayout: FrameLayout

    /**
     * Friend id taken from the USERID argument; 0 means no friend is to be preselected, and
     * restoreSelectedUser then does nothing.
     */
    private var userId: Int = 0

    /**
     * Set by card taps, marker taps and restoreSelectedUser; selectedLocation is then looked up in
     * the adapter by this user's id.
     */
    var selectedUser: UserInfo? = null

    var selectedLocation: LastLocation? = null

    /**
     * Writes every fix it receives into AppPreferences; onPause removes it from the fused client.
     */
    private lateinit var locationCallback: LocationCallback

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Built with no arguments, so it posts to the looper of the thread that creates the fragment,
     * where the refresh loop then runs.
     */
    private val handler = Handler()

    private lateinit var firstFriendView: AddFirstFriendView

    var analytics: FirebaseAnalytics? = null
        private set

    /**
     * Matched against the request code in onActivityResult to recognise a contact-pick result.
     */
    private val pickContactRequestCode = 7

    /**
     * Matched in onRequestPermissionsResult; a grant for this code starts the contact picker.
     */
    private val permissionRequestCode = 25

    lateinit var phoneNumberUtil: PhoneNumberUtil

    lateinit var adapter: UserListAdapter

    /**
     * Only in defaultState (0) do location loads redraw markers and force pushes move them;
     * showRecyclerView resets it to defaultState.
     */
    var state: Int = defaultState
        private set

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view and can fire
     * while the fragment is paused.
     */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.loadUsers()
            presenter.loadLocations(true)
        }
    }

    /**
     * Recreated on every onResume, and onPause unregisters that same instance.
     */
    lateinit var forcePushReceiver: BroadcastReceiver

    /**
     * One bundle is reused for all analytics events and cleared before each, so keys from an
     * earlier event are not sent again.
     */
    val eventParams = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val arguments = arguments as Bundle
            // Removing the key after reading means a later onCreate with the same arguments bundle
            // leaves userId at 0.
            if (arguments.containsKey("USERID")) {
                this.userId = arguments.getInt("USERID")
                arguments.remove("USERID")
            }
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity as Activity)

        val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
        localBroadcastManager.registerReceiver(messageReceiver, IntentFilter(MainMapFragment.cardsUpdateAction))

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // Each fix in the batch overwrites the previous one, so the preference ends up
                // holding the last location in the list, always with confidence 100.
                if (null != locationResult) {
                    for (location in locationResult.locations) {
                        val userLocation = buildUserLocation(
                            location,
                            "GPS", AppPreferences.getInstance(context).lastRecordedActivity, 100
                        )
                        AppPreferences.getInstance(context).lastRecordedLocation = userLocation
                    }
                }
            }
        }

        phoneNumberUtil = PhoneNumberUtil.createInstance(context)
        presenter = MainPresenter(activity!!)
        adapter = UserListAdapter(context)

        // Lets other code reach this fragment through getInstance; onDestroy clears the reference
        // only if it still points here.
        MainMapFragment.setInstance(this)
    }

    /**
     * The activity label is attached only when it is non-null and confidence is not -1.
     * LocationStatus.getBatteryLevel must return a value, or this throws.
     */
    fun buildUserLocation(location: Location, provider: String, activity: String?, confidence: Int): LocationData {
        val data = LocationData(location, provider, LocationStatus.getBatteryLevel(context)!!)
        if (activity != null) {
            if (confidence != -1) {
                data.setActivity(activity, confidence)
            }
        }
        return data
    }

    private fun unregisterLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * The cast requires the host to be a MainActivity, otherwise it throws ClassCastException.
     */
    fun refreshActivity() {
        (activity as MainActivity).openPremiumPurchase()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_placeline_user, container, false)
        ButterKnife.bind(this, view)
        analytics = FirebaseAnalytics.getInstance(context!!.applicationContext)
        // The view is attached only after ButterKnife has bound its fields, so presenter callbacks
        // can use the bound views.
        presenter.attachView(this)
        return view
    }

    override fun onResume() {
        super.onResume()

        // For each cached location whose name equals the pushed name, the coordinates are replaced
        // and only that marker is redrawn; matching is by name, so every entry with that name
        // moves.
        forcePushReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val forceInfo = intent?.extras?.getParcelable<ForselastLocation>("FORCE_PUSH_EXTRA")
                // In any state other than defaultState the push is ignored and the cached
                // locations stay unchanged.
                if (state == MainMapFragment.defaultState) {
                    for (i in 0 until presenter.lastLocations.size) {
                        if (presenter.lastLocations[i].name == forceInfo?.name) {
                            presenter.lastLocations[i].latitude = forceInfo?.latitude!!
                            presenter.lastLocations[i].longitude = forceInfo.longitude
                            val map = googleMap
                            if (map != null) {
                                presenter.updateMarker(map, presenter.lastLocations[i], false)
                            }
                        }
                    }
                }
            }
        }

        val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
        // Registered on each resume and paired with the unregister in onPause, so pushes arrive
        // only while the fragment is resumed.
        localBroadcastManager.registerReceiver(forcePushReceiver, IntentFilter("FORCE_PUSH_ACTION"))
    }

    override fun onPause() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
        localBroadcastManager.unregisterReceiver(forcePushReceiver)
        // Location updates stop together with the receiver, before super.onPause.
        unregisterLocationUpdates()
        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the activity exists, so presenter work that needs the host activity can start
        // here.
        presenter.showUsers()
    }

    /**
     * Views are bound first because setupToolbar and setupRecyclerView use them; ending with
     * showRecyclerView puts the fragment in defaultState.
     */
    override fun setupViews() {
        bindViews()
        setupToolbar()
        setupRecyclerView()
        showRecyclerView()
    }

    /**
     * Needs view to be non-null, so it only works after onCreateView; firstFriendView is found
     * only here, not through ButterKnife.
     */
    private fun bindViews() {
        toolbar = view!!.findViewById(R.id.toolbar)
        appBarLayout = view!!.findViewById(R.id.appBarLayout)
        recyclerViewUsers = view!!.findViewById(R.id.recyclerViewUsers)
        coordinatorLayout = view!!.findViewById(R.id.coordinatorLayout)
        loadingLayout = view!!.findViewById(R.id.loadingLayout)
        firstFriendView = view!!.findViewById(R.id.add_first_friend_view)
    }

    override fun initMap() {
        // The initial camera is a fixed coordinate at zoom 1, which shows most of the world until
        // markers or selections move it.
        val cameraPosition = CameraPosition.builder()
            .target(LatLng(53.905124, 27.561007))
            .zoom(1f).build()
        val supportMapFragment = SupportMapFragment.newInstance(GoogleMapOptions().camera(cameraPosition))
        // The map fragment is added as a child fragment into mapContainer; getMapAsync later calls
        // onMapReady on this fragment.
        childFragmentManager.beginTransaction().add(R.id.mapContainer, supportMapFragment).commit()
        supportMapFragment.getMapAsync(this)
    }

    /**
     * Uses the toolbar as the activity's action bar with no title and no up arrow, and sets its
     * top margin to the status bar height so it sits below the status bar.
     */
    private fun setupToolbar() {
        (activity as MainActivity).setSupportActionBar(toolbar)
        (activity as MainActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (toolbar.layoutParams as AppBarLayout.LayoutParams).setMargins(
            0,
            AndroidUtils.getStatusBarHeight(context).toInt(), 0, 0
        )
    }

    private fun setupRecyclerView() {
        recyclerViewUsers.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewUsers.adapter = adapter
        adapter.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Position 0 is the add-friend card, which toggles the first-friend panel;
                // positions 1 to itemCount - 1 are user cards handled by card type.
                if (position == 0) {
                    eventParams.clear()
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "AddUserClick")
                    analytics?.logEvent(AnalyticsNames.mainActivityEvent, eventParams)

                    toggleFirstFriendView()

                } else if (position > 0 && position < adapter.itemCount) {
                    eventParams.clear()
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "OnUserClick")
                    analytics?.logEvent(AnalyticsNames.mainActivityEvent, eventParams)
                    val user = adapter.getUser(position)
                    // Only friend cards move the camera and open info windows; invite and request
                    // cards open their dialogs instead.
                    if (user.type == UserInfo.TypeCard.Friend) {
                        selectedUser = adapter.getUser(position)
                        adapter.updateSelectedPosition(position)
                        selectedLocation = adapter.findLocationByUserId(selectedUser?.userId)
                        selectedLocation?.let {
                            val map = googleMap
                            // Zoom in to street level when the map is zoomed out further than that
                            val cu: CameraUpdate =
                                if (map != null) if (map.cameraPosition.zoom < 14) CameraUpdateFactory.newLatLngZoom(it.position, 14.toFloat()) else CameraUpdateFactory.newLatLng(
                                    it.position
                                ) else CameraUpdateFactory.newLatLng(it.position)
                            // Example: at zoom 5 the update moves and zooms to 14; at zoom 16 it
                            // only pans and keeps 16.
                            googleMap?.moveCamera(cu)
                        }

                        // Indices are collected first and each matching marker then shows its info
                        // window; several markers can carry the same user tag.
                        val indexForToRemove = ArrayList<Int>()

                        for (i in presenter.markers.indices) {
                            val markerUserID = presenter.markers[i].tag
                            if (markerUserID == selectedUser?.userId) {
                                indexForToRemove.add(i)
                            }
                        }

                        for (index in indexForToRemove) {
                            presenter.markers[index].showInfoWindow()
                        }

                    } else if (user.type == UserInfo.TypeCard.InviteFriend) {
                        showInviteDialog(user)
                    } else if (user.type == UserInfo.TypeCard.RequestFriend) {
                        showRequestDialog(user)
                    }
                }
            }
        })
    }

    private fun showInviteDialog(userInfo: UserInfo) {
        val inviteDialog = FriendInviteDialog(userInfo, activity as MainActivity)
        inviteDialog.show()
    }

    private fun showRequestDialog(userInfo: UserInfo) {
        val friendRequestDialog = FriendRequestDialog(userInfo, activity as MainActivity)
        friendRequestDialog.show()
    }

    /**
     * Called after every location load, so a preselected friend is found again once the adapter
     * has fresh data; the id is turned into a String for the lookup.
     */
    private fun restoreSelectedUser() {
        if (userId != 0) {
            selectedUser = adapter.findUserById(userId.toString())
            updateSelectedLocation()
        }
    }

    /**
     * Flips the panel between VISIBLE and GONE on each tap of the add-friend card.
     */
    private fun toggleFirstFriendView() {
        if (firstFriendView.visibility == View.VISIBLE) {
            firstFriendView.visibility = View.GONE
        } else {
            firstFriendView.visibility = View.VISIBLE
        }
    }


    /**
     * Returning true consumes the click, so the map skips its default centring and info window;
     * returning false lets that default run.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        val hash: String
        // A marker without a tag falls through to false and leaves the current selection
        // unchanged.
        if (marker?.tag != null) {
            // The tag is turned into a String for the lookup, e.g. a tag of 42 becomes "42".
            hash = marker.tag.toString()
            // Markers tagged with -1 do not belong to a user
            if (marker.tag != -1) {
                selectedUser = adapter.findUserById(hash)
                updateSelectedLocation()
            } else {
                return true
            }
        }
        return false
    }

    /**
     * With no selected user, selectedLocation keeps its previous value.
     */
    private fun updateSelectedLocation() {
        if (selectedUser != null) {
            selectedLocation = adapter.findLocationByUserId(selectedUser?.userId)
        }
    }

    override fun onError(error: ApiError) {
        if (!isAdded) {
            return
        }
    }

    fun showRecyclerView() {
        state = defaultState
        recyclerViewUsers.visibility = View.VISIBLE
    }

    /**
     * setMyLocationEnabled needs a granted location permission at runtime, or the Maps SDK throws
     * SecurityException.
     */
    override fun onMapReady(mMap: GoogleMap?) {
        mMap?.setMyLocationEnabled(true)
        val settings = AppPreferences.getInstance(context)
        // The map turns off the trueTrackerMapEnabled preference each time it becomes ready.
        settings.trueTrackerMapEnabled = false
        googleMap = mMap
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context!!, R.raw.map_style))
        googleMap?.uiSettings?.setMapToolbarEnabled(false)
        googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        // The zoom cap of 17 sits above the street-level zoom of 14 used when a friend card is
        // selected.
        googleMap?.setMaxZoomPreference(17.toFloat())
        googleMap?.setOnMarkerClickListener(this)
        // The loading overlay stays up until onLocationsLoaded or onUsersAndLocationsLoaded hides
        // it.
        showLoading()

        // Without a network the error dialog is shown, but loading still goes ahead.
        if (!AndroidUtils.isNetworkConnected(context)) {
            AlertDialogUtil(activity).showErrorDialog(
                ApiError(ErrorCode.NETWORK_UNAVAILABLE)
            )
        }
        presenter.loadUsers()
        presenter.loadLocations(false)

        // Starts the 10-second refresh loop, so each call of onMapReady starts a new loop.
        scheduleRefresh()
    }

    override fun showFirstFriendView() {
        firstFriendView.visibility = View.VISIBLE
    }

    override fun hideFirstFriendView() {
        firstFriendView.visibility = View.GONE
    }

    override fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingLayout.visibility = View.GONE
    }

    // Reloads users and locations every 10 seconds while the fragment is attached
    private fun scheduleRefresh() {
        handler.postDelayed( {
            // A callback that runs after the fragment is removed posts nothing more, which ends
            // the loop.
            if (isAdded) {
                presenter.loadLocations(true)
                presenter.loadUsers()
                scheduleRefresh()
            }
        }, 10000L)
    }

    override fun onUsersLoaded(users: List<UserInfo>, requestUsers: List<UserInfo>, inviteUsers: List<UserInfo>) {
        // Contact names replace the server names before the adapter receives the lists.
        syncContactNames(users)
        adapter.setUsers(users, requestUsers, inviteUsers)
    }

    override fun onUsersAndLocationsLoaded(users: List<UserInfo>, locationList: List<LastLocation>) {
        hideLoading()
        // Names are synced first and then copied onto the locations, so location entries carry
        // contact names where one was found.
        syncContactNames(users)
        mergeUserNames(locationList, users)
        adapter.setLocations(users, locationList)
    }

    fun syncContactNames(list: List<UserInfo>) {
        // Works only while resumed and with READ_CONTACTS granted; otherwise the users keep their
        // existing names.
        if (!isResumed) {
            return
        }
        val context = activity?.applicationContext!!
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            for (i in 0 until list.size) {
                if (list[i].phone != null) {
                    val selectionArgs = arrayOf(list[i].phone!!)
                    // Matches rows whose NUMBER column equals the user's phone string exactly, so
                    // "+15551234" does not match a contact saved as "555-1234".
                    val cursor = activity?.contentResolver?.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                        selectionArgs, null
                    )
                    // The display name of the first matching row overwrites the user's name in
                    // place in the given list.
                    if (cursor!!.moveToFirst()) {
                        list[i].name = cursor.getString(0)
                    }
                    cursor.close()
                }
            }
        }
    }

    /**
     * Compares every location with every user, e.g. 3 locations and 4 users give 12 comparisons;
     * if two users share a userId, the later one's name wins.
     */
    fun mergeUserNames(lastLocationList: List<LastLocation>, userInfoList: List<UserInfo>) {
        for (i in lastLocationList.indices) {
            for (j in userInfoList.indices) {
                if (lastLocationList[i].userId == userInfoList[j].userId)
                    lastLocationList[i].name = userInfoList[j].name
            }
        }
    }

    override fun onLocationsLoaded(lastLocations: List<LastLocation>, hasUpdatedSingle: Boolean) {
        hideLoading()
        // In defaultState the whole map is cleared and every marker is redrawn, then the
        // preselected friend is restored against the new data.
        if (state == MainMapFragment.defaultState) {
            googleMap?.clear()
            val map = googleMap
            if (map != null) {
                presenter.showMarkers(map, lastLocations, hasUpdatedSingle)
            }
            restoreSelectedUser()
        }
    }

    fun hideFirstFriendViewIfVisible(): Boolean {
        // Hides the panel only when the adapter holds at least 2 locations; with 1 it returns
        // false even if the panel is visible.
        if (adapter.locationCount >= 2) {
            if (firstFriendView.visibility == View.VISIBLE) {
                firstFriendView.visibility = View.GONE
                // true tells the caller that the panel was visible and has just been hidden.
                return true
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // An empty result array means the request was cancelled, so the picker opens only when
            // the first permission is granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                firstFriendView.pickContact()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pickContactRequestCode && resultCode == Activity.RESULT_OK) {
            val contactUri = data?.data
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
            // Reads the phone number of the picked contact from the Uri returned by the picker.
            val cursor = activity!!.contentResolver.query(
                contactUri!!, projection, null, null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(projection[0])
                val number = cursor.getString(columnIndex)
                try {
                    // The device country code is the default region, so a local number without "+"
                    // gets that country's prefix, while a number starting with "+" is read as
                    // international.
                    val countryCode = AndroidUtils.getCountryCode(context)
                    val phone = phoneNumberUtil.parse(number, countryCode)
                    // The E.164 form, a "+" followed by digits only, is passed to subscribeByPhone
                    // with false.
                    val formatted = phoneNumberUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164)
                    firstFriendView.subscribeByPhone(formatted, false)

                } catch (e: NumberParseException) {
                    e.printStackTrace()
                }

            }
            cursor?.close()
        }
    }

    /**
     * Pairs with the card-update registration in onCreate. The static instance is cleared after
     * super.onDestroy, unless a newer fragment has already taken its place.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(messageReceiver)
        super.onDestroy()
        if (MainMapFragment.getInstance() === this) MainMapFragment.setInstance(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the one static fragment reference, which newInstance sets before returning and
     * onCreate sets again.
     */
    companion object MapNavigation {
        val TAG: String = MainMapFragment::class.java.simpleName!!
        val tag: String
            get() = TAG
        private var instance: MainMapFragment? = null
        /**
         * Action string the card-update receiver listens for; updateAction returns the same value.
         */
        val cardsUpdateAction = "cards_need_update"
        val updateAction: String
            get() = cardsUpdateAction
        /**
         * defaultState is 0; the state field starts with it, and onLocationsLoaded and the
         * force-push receiver compare against it.
         */
        val defaultState = 0
        private val alternateState = 1

        fun setInstance(instance: MainMapFragment?) {
            MainMapFragment.instance = instance
        }

        fun getInstance(): MainMapFragment?  = MainMapFragment.instance

        fun newInstance(): MainMapFragment {
            setInstance(MainMapFragment())
            return getInstance() as MainMapFragment
        }

        /**
         * Puts userId under USERID, which onCreate reads into userId and then removes from the
         * bundle.
         */
        fun newInstance(userId: Int): MainMapFragment {
            setInstance(MainMapFragment())
            val bundle = Bundle()
            bundle.putInt("USERID", userId)
            getInstance()!!.arguments = bundle
            return getInstance() as MainMapFragment
        }

        fun getCurrentInstance(): MainMapFragment? = getInstance()
    }

}
