/*
 * Shows a discounted subscription offer with a countdown whose deadline is kept in preferences, so
 * reopening the screen continues the same countdown instead of restarting it. While the fragment
 * is resumed, a java.util.Timer ticks every second and posts to the UI thread, which shows the
 * remaining time and leaves the screen once the time runs out. The subscribe button goes through a
 * BillingProcessor in discount mode. A finished purchase, the close button and the expiry of the
 * timer all end in openNextScreen, which logs an analytics event and starts MainActivity or
 * RegistrationActivity in a cleared task.
 */
package whereareyou.tracker.tech.activities.premium

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import tracker.tech.library.common.AppPreferences
import tracker.tech.library.common.StringUtils
import whereareyou.tracker.tech.R
import whereareyou.tracker.tech.activities.main.MainActivity
import whereareyou.tracker.tech.activities.registration.RegistrationActivity
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class PremiumTimerFragment : Fragment(), PremiumCallback {
    //region  ------  Fields ----------------
    private val className: String = PremiumTimerFragment::class.java.getSimpleName()
    private var analytics: FirebaseAnalytics? = null
    var preferences: AppPreferences?= null
        private set
    var presenter: BillingProcessor? = null
        private set
    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so startTimer replaces this object on
     * every resume.
     */
    private var timer = Timer()

    lateinit var closeBtn: TextView
    lateinit var priceText: TextView
    lateinit var subscribesBtn: Button
    lateinit var termsText: TextView

    companion object {
        val tag: String = PremiumTimerFragment::class.java.getSimpleName()

        /**
         * Written by both newInstance and onCreate, so it holds the most recently created
         * fragment.
         */
        var instance: PremiumTimerFragment? = null

        fun newInstance(): PremiumTimerFragment {
            this.instance = PremiumTimerFragment()
            return this.instance as PremiumTimerFragment
        }
    }
    //endregion

    //region Fragment Methods
    //------ public   ---------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_premium_timer, container, false)
        bindViews(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.preferences = AppPreferences.getInstance(this.context!!.applicationContext)
        this.analytics = FirebaseAnalytics.getInstance(this.context!!.applicationContext)
        instance = this
    }

    private fun bindViews(view: View) {
        this.analytics = FirebaseAnalytics.getInstance(this.context!!.applicationContext)
        this.preferences = AppPreferences.getInstance(this.context!!.applicationContext)
        // Start the five-minute discount countdown on first display
        if (this.preferences!!.premiumTimerEnd == -1L) {
            // The value -1 marks an unset deadline; the deadline is set to now plus 300000 ms. It
            // is never cleared here, so if the screen is opened again after the deadline has
            // passed, the first tick finds a remaining time of zero or less and leaves at once.
            this.preferences!!.premiumTimerEnd = System.currentTimeMillis() + 300000
        }
        this.subscribesBtn = view.findViewById(R.id.subscribesBtn)
        this.subscribesBtn.setOnClickListener {
            this@PremiumTimerFragment.presenter!!.subscribe(activity)
        }

        this.closeBtn = view.findViewById(R.id.closeBtn)
        this.closeBtn.setOnClickListener {
            openNextScreen()
        }

        // Like PremiumFragment, this passes itself as the callback, so onSubscribed here moves on
        // to the next screen.
        this.presenter = BillingProcessor(activity, "Discount", this, BillingProcessor.MODE_DISCOUNT)
        this.presenter!!.logPremiumShown()

        this.priceText = view.findViewById(R.id.priceText)
        // Joins the trial label, the stored sale price and the per-year label with single spaces.
        val salePriceMessage: String = (getString(R.string.light_premium_days_trial) + " "
                + AppPreferences.getInstance(this.context!!.applicationContext).purchaseSalePrice).toString() + " " +
                getString(R.string.light_premium_price_year)
        this.priceText.text = salePriceMessage

        this.termsText = view.findViewById(R.id.termsText)
        this.termsText.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/terms.txt"))
            startActivity(browserIntent)
        }
    }

    private fun openNextScreen() {
        // This event is logged on every exit, including the close button and timer expiry, not
        // only after a purchase.
        this.analytics!!.logEvent("PremiumSaveComplete", Bundle())
        if (!StringUtils.isEmpty(preferences?.phone)) {
            val intent = Intent(activity, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes the current task's activities, so Back
            // cannot return to this offer.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            val intent = Intent(activity, RegistrationActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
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
        openNextScreen()
    }
    //endregion

    //region Active Result
    //--------- Public --------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result the processor handles stops here, and any other result falls through to the
        // default Fragment handling.
        val handled = presenter!!.handleActivityResult(requestCode, resultCode, data)
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    //endregion

    //region Timer methods
    override fun onResume() {
        super.onResume()
        // The countdown runs only between onResume and onPause, so no ticks reach the UI while the
        // fragment is in the background.
        startTimer()
    }

    override fun onPause() {
        stopTimer()
        super.onPause()
    }

    fun startTimer() {
        // The Timer cancelled in an earlier onPause cannot be reused, so a fresh one is created
        // here.
        this.timer = Timer()
        // TimerTask runs on a background thread, so view work is posted to the UI thread. The
        // first tick is immediate, then one follows every 1000 ms. A tick posted just before the
        // fragment leaves finds no view and is dropped.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        val textViewTimer = (view ?: return).findViewById<TextView>(R.id.timerText)
                        textViewTimer.setText(formatRemaining(preferences!!.premiumTimerEnd - System.currentTimeMillis()))
                        // The remaining time is read again here, so it can be a few ms later than
                        // the value shown. At zero or below, the timer stops and openNextScreen
                        // runs once.
                        if (preferences!!.premiumTimerEnd - System.currentTimeMillis() <= 0) {
                            // Cancelling before navigating keeps later ticks from calling
                            // openNextScreen a second time.
                            stopTimer()
                            openNextScreen()
                        }
                    }
                })
            }
        }, 0, 1000)
    }

    fun stopTimer() {
        timer.cancel()
    }

    /**
     * Splits the time into whole hours, minutes and seconds and truncates the rest. For example,
     * 3725000 ms gives 1 hour, then 125000 ms left gives 2 minutes, then 5000 ms gives 5 seconds,
     * so the result is "01 : 02 : 05". 299500 ms shows "00 : 04 : 59", and any negative input
     * shows zeros.
     */
    fun formatRemaining(ms: Long): String? {
        if (ms < 0) {
            return "00 : 00 : 00";
        }
        val hours = TimeUnit.MILLISECONDS.toHours(ms)
        // Each unit is converted back to milliseconds and subtracted, so the next unit counts only
        // what remains.
        val ms_afterhour = ms - TimeUnit.HOURS.toMillis(hours)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms_afterhour)
        val ms_afterminute = ms_afterhour - TimeUnit.MINUTES.toMillis(minutes)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms_afterminute)
        // Locale.ENGLISH keeps the digits in ASCII whatever the device locale is.
        return String.format(
                Locale.ENGLISH,
                "%02d : %02d : %02d",
                hours, minutes, seconds
        )
    }
    //endregion
}
