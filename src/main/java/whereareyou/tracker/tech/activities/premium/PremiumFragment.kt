/*
 * Shows a subscription screen whose button starts a purchase through a BillingProcessor built in
 * onCreateView, with this fragment passed in as its PremiumCallback. When the processor reports
 * onSubscribed, a toast is shown and the user moves to MainActivity if a phone number is stored in
 * preferences, or to RegistrationActivity if not. onActivityResult offers each result to the
 * processor first, and onDestroy asks the processor to refresh purchases.
 */
package whereareyou.tracker.tech.activities.premium

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import tracker.tech.library.common.AppPreferences
import tracker.tech.library.common.StringUtils
import whereareyou.tracker.tech.R
import whereareyou.tracker.tech.activities.main.MainActivity
import whereareyou.tracker.tech.activities.registration.RegistrationActivity

class PremiumFragment : Fragment(), PremiumCallback {
    //region  ------  Fields ----------------
    private var preferences: AppPreferences?= null
    /**
     * Created only in initPresenter from onCreateView, so it stays null until the first view is
     * built; the click handler and onActivityResult dereference it with !!.
     */
    var presenter: BillingProcessor? = null
        private set
    private var mode = 1

    companion object {
        val tag: String = PremiumFragment::class.java.getSimpleName()

        /**
         * Written by both newInstance and onCreate, so it points at the most recently created
         * fragment and is shared through the companion.
         */
        var instance: PremiumFragment? = null

        fun newInstance(): PremiumFragment {
            this.instance = PremiumFragment()
            return this.instance as PremiumFragment
        }
    }

    lateinit var subscribesBtn: Button
    //endregion

    //region Fragment Methods
    //------ public   ---------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_premium, container, false)
        bindViews(view)
        initPresenter()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is non-null here because onCreate runs after the fragment is attached;
        // preferences must be set before openNextScreen reads the phone.
        this.preferences = AppPreferences.getInstance(this.context!!.applicationContext)
        instance = this
    }

    private fun initPresenter() {
        this.presenter = BillingProcessor(this.context, "Main", this, BillingProcessor.MODE_MAIN)
        // Runs once per view creation, so recreating the view builds a new processor and logs the
        // screen again.
        this.presenter!!.logPremiumShown()
    }

    private fun openNextScreen() {
        // A non-empty stored phone means the user is already registered, so the main screen opens
        // instead of registration.
        if (!StringUtils.isEmpty(preferences?.phone)) {
            startActivity(Intent(activity, MainActivity::class.java))
        } else {
            startActivity(Intent(activity, RegistrationActivity::class.java))
        }
    }

    private fun bindViews(view: View) {
        subscribesBtn = view.findViewById(R.id.subscribesBtn)
        subscribesBtn.setOnClickListener {
            this@PremiumFragment.presenter!!.subscribe(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // onDestroy can run without onCreateView ever having built a processor, which would leave
        // presenter null.
        if (this.presenter != null) {
            this.presenter!!.refreshPurchases()
        }
        super.onDestroy()
    }
    //endregion

    //region PremiumCallback Methods
    override fun onBillingInitialized() {
        //skip
    }

    override fun onSubscribed() {
        Toast.makeText(context, R.string.premium_product_purchased, Toast.LENGTH_SHORT).show()
        openNextScreen()
    }
    //endregion

    //region Active Result
    //--------- Public --------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result the processor reports as handled stops here, and any other result goes to the
        // default Fragment handling.
        val handled = presenter!!.handleActivityResult(requestCode, resultCode, data)
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    //endregion
}
