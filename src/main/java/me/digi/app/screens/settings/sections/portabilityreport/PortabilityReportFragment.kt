/*
 * Lets the user request a portability report for one account over a time range, then offers the
 * returned XML through the system share sheet. The account arrives as JSON in the fragment
 * arguments, and the lowercased first character of its service type name becomes the report key.
 * Four buttons build start and end Unix-second timestamps: a custom range from two date pickers,
 * the current month, the current year, and five years back. All four call getPortabilityReport,
 * which runs the remote call on the io scheduler and handles the result on the main thread.
 * Picking a date writes formatted text into the from or to field and re-evaluates whether the
 * generate button is enabled.
 */
package me.digi.app.screens.settings.sections.portabilityreport

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import hirondelle.date4j.DateTime
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.database.entity.Account
import me.digi.app.remote_access.MainRemoteDataSourceImpl
import me.digi.app.screens.BaseSupportFragment
import me.digi.app.screens.NavigationActivity
import me.digi.app3.R

class PortabilityReportFragment : BaseSupportFragment() {
    /**
     * Stays null until onViewCreated decodes it from the arguments.
     */
    private var account: Account? = null
    /**
     * Holds the report subscriptions so that onDestroyView can drop them before their callbacks
     * reach a view that no longer exists.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var mainRemoteDataSourceImpl: MainRemoteDataSourceImpl

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.portability_report_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before any click handler uses mainRemoteDataSourceImpl.
        BaseApplication.component(activity).inject(this)
        // Expects a JSON string under the key "account"; requireArguments throws if the fragment
        // has no arguments bundle.
        account = Gson().fromJson<Account>(requireArguments().getString("account"), Account::class.java)

        requireView().findViewById<TextView>(R.id.from).setOnClickListener {
            openDatePicker(requireView().findViewById<TextView>(R.id.from))
        }

        requireView().findViewById<TextView>(R.id.to).setOnClickListener {
            openDatePicker(requireView().findViewById<TextView>(R.id.to))
        }

        requireView().findViewById<Button>(R.id.generateReport).setOnClickListener {
            val dim = requireView().findViewById<ConstraintLayout>(R.id.dim_screen)
            dim.visibility = View.VISIBLE
            // This pattern must match the one openDatePicker writes, for example "05 Mar 2024";
            // parse throws ParseException on any other text.
            val df: DateFormat = SimpleDateFormat("dd MMM yyyy")

            // Report range is sent as Unix timestamps in seconds
            val from = df.parse(requireView().findViewById<TextView>(R.id.from).text.toString()).time / 1000
            // Each date parses to local midnight. For example, 01 Jan 2024 in a UTC zone gives
            // 1704067200000 ms, which becomes 1704067200 s.
            val to = df.parse(requireView().findViewById<TextView>(R.id.to).text.toString()).time / 1000

            // A name starting "Gas" would give "g". The !! throws if account, serviceType or its
            // name is null, and get(0) throws on an empty name.
            val serviceType = this.account?.serviceType?.name?.get(0)?.toString()?.lowercase()!!
            getPortabilityReport(serviceType, from.toString(), to.toString())
        }

        requireView().findViewById<Button>(R.id.thisMonthReport).setOnClickListener {
            val to = (GregorianCalendar().timeInMillis / 1000).toString()
            // Date.month is zero-based, as GregorianCalendar's month argument expects, so the
            // start is local midnight on the 1st of the current month and the end is now.
            val billingDay = GregorianCalendar().time.month
            val year = DateTime.now(TimeZone.getDefault()).year
            val from = (GregorianCalendar(year, billingDay, 1).getTimeInMillis() / 1000).toString()
            val serviceType = this.account?.serviceType?.name?.get(0)?.toString()?.lowercase()!!
            getPortabilityReport(serviceType, from, to)
        }

        requireView().findViewById<Button>(R.id.thisYearReport).setOnClickListener {
            val to = (GregorianCalendar().timeInMillis / 1000).toString()
            val year = DateTime.now(TimeZone.getDefault()).year
            // Month 0 is January, so the range runs from local midnight on 1 January to now.
            val from = (GregorianCalendar(year, 0, 1).timeInMillis / 1000).toString()
            val serviceType = this.account?.serviceType?.name?.get(0)?.toString()?.lowercase()!!
            getPortabilityReport(serviceType, from, to)
        }

        requireView().findViewById<Button>(R.id.lastFiveYears).setOnClickListener {
            val to = (GregorianCalendar().timeInMillis / 1000).toString()
            val year = DateTime.now(TimeZone.getDefault()).year
            // In 2024 the start is 1 January 2019, so the range holds five full past years plus
            // the current year so far.
            val from = (GregorianCalendar(year - 5, 0, 1).timeInMillis / 1000).toString()
            val serviceType = this.account?.serviceType?.name?.get(0)?.toString()?.lowercase()!!
            getPortabilityReport(serviceType, from, to)
        }

    }

    private fun getPortabilityReport(serviceType: String, from: String, to: String) {
        // The format is fixed to "xml", and the bounds are decimal strings of seconds.
        disposables.add(mainRemoteDataSourceImpl.getPortabilityReport(serviceType, "xml", from, to)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // doOnError runs before the error consumer below, so on failure both of them hide
                // the overlay.
                val dim = requireView().findViewById<ConstraintLayout>(R.id.dim_screen)
                dim.visibility = View.GONE
            }
            .subscribe(
                { response ->
                    val tempFile: File = File.createTempFile("report", ".xml", null)
                    // A null directory means the default temp directory; the file is made readable
                    // by every user, not only its owner.
                    tempFile.setReadable(true, false)
                    tempFile.outputStream().use { it.write(response.content) }
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // getUriForFile throws IllegalArgumentException if the file is not under a
                    // path configured for this authority.
                    val contentUri: Uri = FileProvider.getUriForFile(requireActivity(),
                        "me.digi.app3.provider", tempFile)
                    // Lets the app chosen from the chooser read the content URI.
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    shareIntent.setType("*/*");
                    startActivity(Intent.createChooser(shareIntent, "Share report using"))

                    val dim = requireView().findViewById<ConstraintLayout>(R.id.dim_screen)
                    dim.visibility = View.GONE

                    // The cast assumes the host activity is a NavigationActivity; the bottom bar
                    // is shown again before this screen is popped.
                    val bottomNavigation = (activity as NavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)
                    bottomNavigation.visibility = View.VISIBLE

                    // Leaves this screen once the chooser has been launched.
                    requireActivity().supportFragmentManager.popBackStack()

                },
                {
                    val dim = requireView().findViewById<ConstraintLayout>(R.id.dim_screen)
                    dim.visibility = View.GONE
                }
            ))
    }

    override fun onDestroyView() {
        // clear() disposes pending subscriptions but keeps the container usable if the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * True only when neither field still shows the noDateSet placeholder text.
     */
    private fun isTimeSpanSet(): Boolean {
        return requireView().findViewById<TextView>(R.id.from).text.toString() != resources.getString(R.string.noDateSet) &&
                requireView().findViewById<TextView>(R.id.to).text.toString() != resources.getString(R.string.noDateSet)
    }

    /**
     * Runs after each date choice and swaps the generate button's drawable and text colour between
     * the enabled and disabled resources.
     */
    fun setGenerateReportStatus() {
        if (isTimeSpanSet()) {
            requireView().findViewById<Button>(R.id.generateReport).background =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_generate_report_button, null)
            requireView().findViewById<Button>(R.id.generateReport).setTextColor(ResourcesCompat.getColor(
                resources,
                R.color.report_button_text_color,
                null
            ))
        } else {
            requireView().findViewById<Button>(R.id.generateReport).background =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_generate_report_button_disabled, null)
            requireView().findViewById<Button>(R.id.generateReport).setTextColor(ResourcesCompat.getColor(
                resources,
                R.color.report_button_text_color_disabled,
                null
            ))
        }
        // isEnabled is set from a second call to isTimeSpanSet, which reads both fields again.
        requireView().findViewById<Button>(R.id.generateReport).isEnabled = isTimeSpanSet()
    }

    private fun openDatePicker(output: TextView) {

        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker, year: Int, month: Int,
                dayOfMonth: Int
            ) {
                // The picker's month is zero-based, like GregorianCalendar's, so no shift is
                // needed.
                val cal = GregorianCalendar(year, month, dayOfMonth)
                val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
                println(simpleDateFormat.format(cal.time))
                output.text = simpleDateFormat.format(cal.time)
                setGenerateReportStatus()
            }
        }

        // The dialog always opens on today's date, not on the date already in the field.
        val cal = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

}
