/*
 * Builds the Accounts section of the settings screen from the local database, with one row per
 * stored account, and runs the dialogs that a MEDMIJ account row opens. items() pairs each account
 * with its tile and attaches a bind callback and a click callback to the row. A MEDMIJ row opens
 * the options dialog. Its export row opens the report dialog, which collects a time span, requests
 * the report from the remote data source, writes the content to a cache file and hands it to a
 * share chooser. The three lateinit dialog fields are shared state: each open method replaces its
 * field, and the report callbacks cancel whichever export dialog was created last.
 */
package me.digi.app.screens.settings.sections.accounts

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomnavigation.BottomNavigationView

import hirondelle.date4j.DateTime

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Tile
import me.digi.app.remote_access.MainRemoteDataSourceImpl
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.auth.loadSvg
import me.digi.app.screens.contents.SearchQueryVM
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.settings.Section
import me.digi.app.screens.settings.SectionVM
import me.digi.app.screens.settings.SingleItemVM
import me.digi.app3.R

import rx.Observable
import rx.schedulers.Schedulers

/**
 * Each dialog method casts the Activity it receives to NavigationActivity, so callers must pass
 * that activity type or a ClassCastException is thrown.
 */
class AccountsSectionRepository(private val mainRemoteDataSourceImpl: MainRemoteDataSourceImpl) {

    /**
     * Reading a lateinit field before its open method has run throws
     * UninitializedPropertyAccessException; the report callbacks can only fire after
     * openExportPortabilityReportDialog has assigned this field.
     */
    lateinit var exportPortabilityReport: Dialog
    lateinit var exportPortabilityReportError: Dialog
    lateinit var accountOptionsDialog: Dialog

    /**
     * Returns null when databaseHelper is null. Otherwise the `return` inside the inline `let`
     * exits items() directly. The database reads and list building happen on the calling thread
     * when items() is called; subscribeOn(io) only moves the emission and the SectionVM mapping.
     */
    fun items(databaseHelper: DatabaseHelper?): Observable<SectionVM>? {
        return databaseHelper?.let {
            val list = ArrayList<SingleItemVM>()

            val accounts = it.accountHelper.all()

            accounts.forEach { account ->
                val tiles = it.tileHelper.queryByType(Enums.TileType.ACCOUNT_TILE)
                val financeTiles = it.tileHelper.queryByType(Enums.TileType.FINANCE_ACCOUNT)

                financeTiles.forEach { tile ->
                    tiles.add(tile)
                }

                // first() throws NoSuchElementException when no ACCOUNT_TILE or FINANCE_ACCOUNT
                // tile carries this account's id, so every account needs a matching tile for the
                // section to build.
                val tile = tiles.filter { tile -> tile.accountId == account.id }.first()

                // The first lambda fills the row's views from holder.itemView; the second handles
                // a click and receives the activity.
                val singleItemVM = SingleItemVM(
                    { holder ->
                        val itemView = holder.itemView

                        // A non-empty provider logo is loaded as SVG, which also makes the `!!`
                        // below hold; otherwise the service type's bundled icon is used.
                        if (account.credentials.providerLogo.isNullOrEmpty()) {
                            val resId = account.serviceType.iconResId

                            itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(resId)
                        } else {
                            itemView.findViewById<ImageView>(R.id.settings_drawable).loadSvg(account.credentials.providerLogo!!)
                        }

                        // An actor name that is empty or the literal "unknown" falls back to the
                        // service type's apiId.
                        if (account.actor.name.isNotEmpty() && account.actor.name != "unknown") {
                            itemView.findViewById<TextView>(R.id.settings_title).text = account.actor.name
                        } else {
                            itemView.findViewById<TextView>(R.id.settings_title).text = account.serviceType.apiId
                        }
                        itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
                    },
                    { activity, _ ->
                        if (account.serviceType == Enums.ServiceType.MEDMIJ) {
                            // Only MEDMIJ accounts get the options dialog; every other service
                            // opens its tile directly, filtered to the account's service group.
                            openAccountOptions(activity, account, tile)
                        } else {
                            val searchVM = SearchQueryVM(
                                SearchFilter(
                                    ServiceGroupFilterItem(account.serviceGroup)
                                )
                            )
                            (activity as NavigationActivity).openAccountTile(searchVM, tile)
                        }
                    }
                )
                list.add(singleItemVM)
            }

            // The whole list is emitted once and wrapped as the ACCOUNTS section.
            return Observable.just(list)
                .map {
                    SectionVM(
                        Section.ACCOUNTS,
                        it
                    )
                }
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Creates a new full-screen dialog on each call and overwrites the field, so the report
     * callbacks act on the most recent one.
     */
    private fun openExportPortabilityReportDialog(activity: Activity, account: Account) {
        exportPortabilityReport = Dialog(activity as NavigationActivity, R.style.BaseTheme_Translucent)
        //SETTING THE WINDOW PROPERTY
        exportPortabilityReport.window!!.setGravity(Gravity.BOTTOM)
        exportPortabilityReport.window!!.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)

        //clear the dialog title
        exportPortabilityReport.setTitle(null)

        exportPortabilityReport.setContentView(R.layout.portability_report_options)
        exportPortabilityReport.setCanceledOnTouchOutside(true)

        val dateFrom = exportPortabilityReport.findViewById<TextView>(R.id.fromSet)
        val dateTo = exportPortabilityReport.findViewById<TextView>(R.id.toSet)
        val generateReport = exportPortabilityReport.findViewById<Button>(R.id.generateReport)
        val oneMonthButton = exportPortabilityReport.findViewById<Button>(R.id.oneMonth)
        val oneYearButton = exportPortabilityReport.findViewById<Button>(R.id.oneYear)
        val fiveYearsButton = exportPortabilityReport.findViewById<Button>(R.id.fiveYears)
        val progressBar = exportPortabilityReport.findViewById<ConstraintLayout>(R.id.progressBar)
        // This view id comes from the SDK's R class, not the app's.
        val report = exportPortabilityReport.findViewById<RelativeLayout>(me.digi.sdk.R.id.content)
        val nestedScrollView = exportPortabilityReport.findViewById<NestedScrollView>(R.id.nestedScroll)

        // Both date fields share one picker; the last argument tells it which TextView receives
        // the chosen date.
        dateFrom.setOnClickListener {
            openDatePicker(generateReport, activity, dateFrom, dateTo, dateFrom, exportPortabilityReport.window!!.context)
        }

        dateTo.setOnClickListener {
            openDatePicker(generateReport, activity, dateFrom, dateTo, dateTo, exportPortabilityReport.window!!.context)
        }

        // The field text is parsed back with the same "dd MMM yyyy" pattern and default locale
        // that openDatePicker used to write it, so the two round-trip. Text in any other form
        // makes parse throw ParseException. Dividing milliseconds by 1000 gives epoch seconds:
        // 1,700,000,000,999 ms becomes 1,700,000,000.
        generateReport.setOnClickListener {
            progressBar.visibility = View.VISIBLE

            val sdf = SimpleDateFormat("dd MMM yyyy")
            val fromDate = sdf.parse(dateFrom.text.toString()) as Date
            val from = fromDate.time / 1000
            val toDate = sdf.parse(dateTo.text.toString()) as Date
            val to = toDate.time / 1000

            // The service argument is the first character of the service type's enum name,
            // lowercased; a name starting with "M" sends "m".
            getPortabilityReport(progressBar, nestedScrollView, report, activity, account.serviceType?.name?.get(0)?.toString()?.lowercase()!!, from.toString(), to.toString())
        }

        // The span runs from midnight on day 1 of the current month, in the default time zone, up
        // to now. Date.month is zero-based, which matches the month argument GregorianCalendar
        // expects.
        oneMonthButton.setOnClickListener {
            val to = (GregorianCalendar().timeInMillis / 1000).toString()
            val month = GregorianCalendar().time.month
            val year: Int = DateTime.now(TimeZone.getDefault()).year
            val calendar = GregorianCalendar(year, month, 1)
            val from = (calendar.timeInMillis / 1000).toString()

            getPortabilityReport(progressBar, nestedScrollView, report, activity, account.serviceType?.name?.get(0)?.toString()?.lowercase()!!, from, to)
        }

        // From 1 January of the current year to now, so this is year-to-date rather than the last
        // twelve months.
        oneYearButton.setOnClickListener {
            val to = (GregorianCalendar().timeInMillis / 1000).toString()
            val year: Int = DateTime.now(TimeZone.getDefault()).year
            val calendar = GregorianCalendar(year, 0, 1)
            val from = (calendar.timeInMillis / 1000).toString()

            getPortabilityReport(progressBar, nestedScrollView, report, activity, account.serviceType?.name?.get(0)?.toString()?.lowercase()!!, from, to)
        }

        // Starts on 1 January five years back. In year Y the span is Y-5 through Y-1 in full plus
        // the current year to date.
        fiveYearsButton.setOnClickListener {
            val to = (GregorianCalendar().timeInMillis / 1000).toString()
            val year = DateTime.now(TimeZone.getDefault()).year
            val calendar = GregorianCalendar(year - 5, 0, 1)
            val from = (calendar.timeInMillis / 1000).toString()

            getPortabilityReport(progressBar, nestedScrollView, report, activity, account.serviceType?.name?.get(0)?.toString()?.lowercase()!!, from, to)
        }

        exportPortabilityReport.show()
    }

    /**
     * A field counts as unset while its text equals the noDateSet string, so both fields must have
     * been picked.
     */
    private fun isTimeSpanSet(dateFrom: TextView, activity: Activity, dateTo: TextView) =
        !dateFrom.text.toString().equals(
            (activity as NavigationActivity).resources.getString(
                R.string.noDateSet
            )
        )
                && !dateTo.text.toString().equals(activity.resources.getString(R.string.noDateSet))

    private fun setGenerateReportStatus(
        generateReport: Button,
        activity: Activity,
        dateFrom: TextView,
        dateTo: TextView
    ) {
        // The drawable and text colour switch together with isEnabled below, so the button looks
        // disabled exactly when it cannot be clicked.
        if (isTimeSpanSet(dateFrom, activity, dateTo)) {
            generateReport.background = ResourcesCompat.getDrawable(
                (activity as NavigationActivity).resources,
                R.drawable.ic_generate_report_button, null
            )
            generateReport.setTextColor(
                ResourcesCompat.getColor(
                    activity.resources,
                    R.color.report_button_text_color,
                    null
                )
            )
        } else {
            generateReport.background = ResourcesCompat.getDrawable(
                (activity as NavigationActivity).resources,
                R.drawable.ic_generate_report_button_disabled, null
            )
            generateReport.setTextColor(
                ResourcesCompat.getColor(
                    activity.resources,
                    R.color.report_button_text_color_disabled,
                    null
                )
            )
        }

        generateReport.isEnabled = isTimeSpanSet(dateFrom, activity, dateTo)
    }

    /**
     * The picker opens on today's date. Its listener writes the chosen day into `date` and then
     * re-checks both fields, which is why both are passed in as well.
     */
    private fun openDatePicker(
        generateReport: Button,
        activity: Activity,
        dateFrom: TextView,
        dateTo: TextView,
        date: TextView,
        context: Context
    ) {
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val myCalendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
            // This pattern must stay identical to the one in the generate-report handler, or
            // parsing will fail there.
            val sdf = SimpleDateFormat("dd MMM yyyy")
            val formatted = sdf.format(myCalendar.time)
            println(formatted)
            date.text = sdf.format(myCalendar.time)
            setGenerateReportStatus(generateReport, activity, dateFrom, dateTo)
        }

        val cal = Calendar.getInstance()
        DatePickerDialog(
            context, dateSetListener, cal[Calendar.YEAR], cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /**
     * Hides the options content and shows the progress view, then requests the report in "xml"
     * format with from and to as epoch-second strings. The request runs on RxJava 3's io
     * scheduler, and both callbacks run on the Android main thread, so they can touch views.
     */
    private fun getPortabilityReport(
        progressBar: ConstraintLayout,
        nestedScrollView: NestedScrollView,
        report: RelativeLayout,
        activity: Activity,
        dataservice: String,
        from: String,
        to: String
    ) {
        // These view changes are reversed only by the dialog being cancelled in every outcome
        // below.
        progressBar.visibility = View.VISIBLE
        nestedScrollView.visibility = View.GONE
        report.setBackgroundColor(ResourcesCompat.getColor((activity as NavigationActivity).resources, R.color.transparent, null))
        mainRemoteDataSourceImpl.getPortabilityReport(
            dataservice,
            "xml",
            from,
            to
        )
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError {
                progressBar.visibility = View.GONE
                val bottomNavigationView = activity.findViewById(R.id.bottom_navigation) as BottomNavigationView
                bottomNavigationView.visibility = View.VISIBLE
                // This is the field dialog. The error message is shown once, by the error callback
                // below.
                exportPortabilityReport.cancel()
            }
            .subscribe(
                { response ->
                    if (response.content != null) {
                        // The export dialog closes before the file is written, so the share
                        // chooser is not shown behind it.
                        exportPortabilityReport.cancel()

                        // The cache directory (Android's default temp directory) is what the
                        // provider's cache-path covers; FileProvider.getUriForFile throws
                        // IllegalArgumentException for any location outside its configured paths.
                        val tempfile: File = File.createTempFile("report", ".xml", activity.cacheDir)
                        // The file is made readable for all users, not just the owner. The share
                        // itself relies on the content URI and its read grant below.
                        tempfile.setReadable(true, false);
                        // use() closes the stream even if the write throws.
                        FileOutputStream(tempfile).use { it.write(response.content) }

                        val share = Intent(Intent.ACTION_SEND)
                        // The authority string must match the FileProvider declared for the app,
                        // or getUriForFile throws IllegalArgumentException.
                        val reportUri = FileProvider.getUriForFile((activity), "me.digi.app3.provider", tempfile)
                        // This grant lets the app chosen in the chooser read the URI without
                        // holding storage permissions.
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        share.setType("*/*")
                        share.putExtra(Intent.EXTRA_STREAM, reportUri)
                        (activity).startActivity(Intent.createChooser(share, "Share report using"), null)

                        // Brings back the bottom navigation that the options dialog hid when it
                        // opened this export flow.
                        progressBar.visibility = View.GONE
                        val bottomNavigationView = activity.findViewById(R.id.bottom_navigation) as BottomNavigationView
                        bottomNavigationView.visibility = View.VISIBLE
                    } else {
                        // A response with null content is handled like a failure: the dialog
                        // closes and the error dialog appears.
                        progressBar.visibility = View.GONE
                        val bottomNavigationView = activity.findViewById(R.id.bottom_navigation) as BottomNavigationView
                        bottomNavigationView.visibility = View.VISIBLE
                        exportPortabilityReport.cancel()
                        displayErrorMessage(activity)
                    }
                },
                {
                    // Error consumer; the doOnError above has already run for the same error, so
                    // these steps repeat idempotent view changes before the error dialog is shown.
                    progressBar.visibility = View.GONE
                    val bottomNavigationView = activity.findViewById(R.id.bottom_navigation) as BottomNavigationView
                    bottomNavigationView.visibility = View.VISIBLE
                    exportPortabilityReport.cancel()
                    displayErrorMessage(activity)
                }
            )
    }

    /**
     * Shows a centred dialog sized to its content with a transparent window background; its OK
     * view only cancels it.
     */
    private fun displayErrorMessage(activity: Activity) {
        exportPortabilityReportError = Dialog(activity as NavigationActivity, R.style.BaseTheme_Translucent)
        //SETTING THE WINDOW PROPERTY
        exportPortabilityReportError.window!!.setGravity(Gravity.CENTER)
        exportPortabilityReportError.window!!.setLayout(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        exportPortabilityReportError.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //clear the dialog title
        exportPortabilityReportError.setTitle(null)

        exportPortabilityReportError.setContentView(R.layout.portability_report_error)
        exportPortabilityReportError.setCanceledOnTouchOutside(true)

        val ok = exportPortabilityReportError.findViewById<TextView>(R.id.ok)
        ok.setOnClickListener {
            exportPortabilityReportError.cancel()
        }

        exportPortabilityReportError.show()
    }


    /**
     * The dialog is anchored to the bottom and spans the full width, with its height set by its
     * content.
     */
    private fun openAccountOptions(
        activity: Activity,
        account: Account,
        tile: Tile
    ) {
        accountOptionsDialog = Dialog(activity as NavigationActivity, R.style.BaseTheme_Translucent)
        //SETTING THE WINDOW PROPERTY
        accountOptionsDialog.window!!.setGravity(Gravity.BOTTOM)
        accountOptionsDialog.window!!.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        //clear the dialog title
        accountOptionsDialog.setTitle(null)

        accountOptionsDialog.setContentView(R.layout.setting_account_options)
        accountOptionsDialog.setCanceledOnTouchOutside(true)

        val service = accountOptionsDialog.findViewById<TextView>(R.id.service)
        val viewContent = accountOptionsDialog.findViewById<TextView>(R.id.viewContent)
        val exportReportRow = accountOptionsDialog.findViewById<TextView>(R.id.exportPortabilityReport)

        // The header string is formatted with the first character of the enum name and the
        // service's apiId.
        service.text = activity.resources.getString(R.string.serviceName, account.serviceType.name[0], account.serviceType.apiId)

        viewContent.setOnClickListener {
            val searchVM = SearchQueryVM(
                SearchFilter(
                    ServiceGroupFilterItem(account.serviceGroup)
                )
            )
            (activity).openAccountTile(searchVM, tile)
            // The options dialog is cancelled after navigation starts, so it does not stay open
            // over the opened tile.
            accountOptionsDialog.cancel()
        }

        exportReportRow.setOnClickListener {
            // The export dialog is created before this one is cancelled. The bottom navigation
            // hidden next is shown again by the result and error handlers in getPortabilityReport.
            openExportPortabilityReportDialog(activity, account)
            val bottomNavigationView = activity.findViewById(R.id.bottom_navigation) as BottomNavigationView
            bottomNavigationView.visibility = View.GONE
            accountOptionsDialog.cancel()
        }

        accountOptionsDialog.show()
    }
}
