/*
 * Shows two lists: a horizontal strip of people, with the signed-in user first and then friends,
 * and a vertical list of popular places for the selected person. After the activity is created,
 * setup wires the adapters to the fragment-owned lists, requests places with no one selected, and
 * then fetches friends. Tapping a person stores them, marks the selection and refetches places.
 * The network callbacks refill the shared lists in place and notify the adapters. The companion
 * keeps a static reference, set when a view is created or by createInstance.
 */
package whereareyou.tracker.tech.activities.places

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import tracker.tech.library.callbacks.ResultHandler
import tracker.tech.library.common.AppPreferences
import tracker.tech.library.models.ApiError
import tracker.tech.library.models.ApiResponse
import tracker.tech.library.network.FamilyNetworkManager
import tracker.tech.library.network.models.PopularPlace
import tracker.tech.library.network.models.UserInfo
import whereareyou.tracker.tech.R
import whereareyou.tracker.tech.activities.main.MainMapFragment
import whereareyou.tracker.tech.activities.markers.ItemClickListener
import whereareyou.tracker.tech.activities.places.adapters.PlacesAdapter
import whereareyou.tracker.tech.activities.places.adapters.UsersAdapter

class PlacesFragment : Fragment() {


    /**
     * Stays null until a person is tapped, so the first places request passes a null userId.
     */
    private var currentUser: UserInfo? = null
    /**
     * The adapters receive these same list objects, and the callbacks only clear and refill them,
     * never replace them.
     */
    val users = mutableListOf<UserInfo>()
    lateinit var adapter: UsersAdapter

    val places= mutableListOf<PopularPlace>()
    lateinit var placesAdapter: PlacesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    private lateinit var analytics: FirebaseAnalytics



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_places, container, false)
        // Overwritten on every view creation, so getInstance returns the fragment that last
        // inflated its view.
        instance = this
        analytics = FirebaseAnalytics.getInstance(context!!.applicationContext)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setUp runs here rather than in onCreate because requireView needs the view returned by
        // onCreateView.
        setUp()
    }

    private fun setUp() {
        setupRecyclers()
        loadUsers()
    }


    private fun setupRecyclers() {
        val usersRecycler = requireView().findViewById<RecyclerView>(R.id.usersRecycler)
        usersRecycler.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )
        adapter = UsersAdapter(context, users)
        adapter.setItemClickListener(object : ItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // The adapter maps the tapped position to a user; that user's id then drives the
                // places request.
                currentUser=adapter.getUser(position)
                adapter.setSelectedPosition(position)
                loadPlaces()
            }
        })
        usersRecycler.adapter = adapter

        val mapRecycler = requireView().findViewById<RecyclerView>(R.id.mapRecycler)
        mapRecycler.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        placesAdapter = PlacesAdapter(context, places)
        mapRecycler.adapter = placesAdapter

        val layout = requireView().findViewById<LinearLayout>(R.id.not_places_layout)
        // The empty-state layout is shown up front; a non-empty places response hides it.
        layout.visibility = View.VISIBLE

        // This first request carries no selected user.
        loadPlaces()
    }

    private fun loadPlaces() {
        FamilyNetworkManager.getInstance(context).getPopularPlaces(currentUser?.userId,
            object : ResultHandler {
                override fun onResponse(response: ApiResponse) {
                    // The list is refilled even when the view is gone, so a later view shows
                    // current data. The view is touched only while it exists, paused or not,
                    // because requireView throws once it is gone.
                    places.clear()
                    places.addAll(response.data as ArrayList<PopularPlace>)
                    if (view == null){
                        return
                    }
                    val layout = requireView().findViewById<LinearLayout>(R.id.not_places_layout)
                    // For example, 0 places keeps the empty layout visible, while 3 places hides
                    // it.
                    if (places.isEmpty()) {
                        layout.visibility = View.VISIBLE
                    } else {
                        layout.visibility = View.GONE
                    }
                    placesAdapter.notifyDataSetChanged()
                }

                override fun onError(error: ApiError) {
                    // Errors are only logged; the lists and the empty layout keep their previous
                    // state.
                    Log.e(MainMapFragment.tag, error.message)
                }

            })
    }

    fun loadUsers() {
        // The preferences are read once, here; the callback uses these captured userId and icon
        // values.
        val secretKey = AppPreferences.getInstance(context).secretKey
        val userId = AppPreferences.getInstance(context).userId
        val icon = AppPreferences.getInstance(context).icon

        FamilyNetworkManager.getInstance(context).getFriends(secretKey,
            object : ResultHandler {
                override fun onResponse(response: ApiResponse) {
                    users.clear()
                    // The signed-in user's entry is built locally and labelled from R.string.i. If
                    // the fragment has no context when the response arrives, the label is null.
                    val userInfo = UserInfo(userId, context?.resources?.getString(R.string.i))
                    userInfo.phone= AppPreferences.getInstance(context).phone
                    userInfo.icon = icon
                    users.add(userInfo)
                    // Friends are appended after the local entry, so position 0 is always the
                    // signed-in user; with 2 friends the list holds 3 entries.
                    users.addAll(response.data as ArrayList<UserInfo>)
                    // Every entry, including the signed-in user, is given the Friend card type.
                    for (i in users.indices) {
                        users[i].type = UserInfo.TypeCard.Friend
                    }
                    adapter.notifyDataSetChanged()
                }

                override fun onError(error: ApiError) {
                    Log.e(MainMapFragment.tag, error.message)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var instance: PlacesFragment? = null


        fun getInstance(): PlacesFragment? = instance



        private
        /**
         * Private, and read only through getTag.
         */
        var tag = "PlacesFragment"
        fun getTag(): String {
            return tag
        }

        fun setInstance(instance: PlacesFragment?) {
            this.instance = instance
        }

        /**
         * Stores a new fragment as the shared instance and returns it; a later onCreateView of any
         * fragment replaces that reference.
         */
        fun createInstance() : PlacesFragment {
            setInstance(PlacesFragment())
            return getInstance() as PlacesFragment
        }

    }

}
