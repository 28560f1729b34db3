/*
 * newInstance stores a Gson-encoded message, an optional replacement source id and a full-screen
 * flag in the argument bundle. onCreate injects dependencies and picks the style. onViewCreated
 * decodes those arguments and fills the title, body and two buttons, either from the message or
 * from fixed fallback strings. The add-source button looks up the replacement service through the
 * repository off the main thread and passes it to NavigationActivity. Every button tap calls the
 * acknowledgment listener before dismissing or starting that lookup.
 */
package me.digi.app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.modules.RxSchedulers
import me.digi.app.modules.ServicesRepository
import me.digi.app.networks.argon.discovery.model.DeprecatedMessage
import me.digi.app.screens.auth.AuthorizableService
import me.digi.app.util.gson.GsonUtils
import me.digi.app3.R
import rx.Observable
import timber.log.Timber

// Displays a message when the application detects that a content source for this user has been superseded by another content source.
class DeprecatedServiceDialogFragment : DialogFragment() {
    /**
     * Set by the caller; when it is null, taps still dismiss or authorize but no one is notified.
     */
    var userAcknowledgedListener: UserAcknowledgedListener? = null

    @Inject
    lateinit var servicesRepository: ServicesRepository
    @Inject
    lateinit var rxSchedulers: RxSchedulers

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before authService, which uses the injected servicesRepository and
        // rxSchedulers.
        BaseApplication.component(activity).inject(this)
        val args = arguments
        // A fragment with no arguments is also shown full screen; getBoolean returns false when
        // the key is absent.
        if (args == null || args.getBoolean(FULL_SCREEN)) {
            setStyle(STYLE_NORMAL, R.style.MyDialog_FullScreen)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.deprecated_service_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val message: DeprecatedMessage? = arguments?.getString(MESSAGE)?.let { messageJson ->
            GsonUtils.get().fromJson(messageJson, DeprecatedMessage::class.java)
        }
        // Reads 0 when no id was stored, because newInstance omits a null id. A 0 later hides the
        // add-source button.
        val supersededBySourceId = arguments?.getInt(RECONNECT_SOURCE_ID, 0)
        // A message counts only if its title or body is non-empty, so a message with only button
        // texts falls back.
        val messageIsValid = if (message != null) messageIsValid(message) else false

        if (messageIsValid) {
            // message is non-null here, since messageIsValid is false for a null message.
            configureWithMessage(message!!, supersededBySourceId)
        } else {
            useFallbackConfiguration()
        }
    }

    private fun configureWithMessage(message: DeprecatedMessage, supersededBySourceId: Int?) {
        if (!message.title.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.message_title).apply {
                text = message.title
                visibility = View.VISIBLE
            }
        } else {
            // INVISIBLE still keeps the view's layout space, so the other views do not shift.
            view!!.findViewById<TextView>(R.id.message_title).visibility = View.INVISIBLE
        }

        if (!message.body.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.message_body).apply {
                text = message.body
                visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<TextView>(R.id.message_body).visibility = View.INVISIBLE
        }

        // Needs both button text and a nonzero id. For example, id 0 with text "Add" still hides
        // the button.
        if (!message.addButtonText.isNullOrEmpty() && supersededBySourceId != 0) {
            view!!.findViewById<Button>(R.id.button_add_source).apply {
                text = message.addButtonText
                visibility = View.VISIBLE
                setOnClickListener {
                    onUserAcknowledged()
                    // The listener fires before the asynchronous lookup, so it runs even if no
                    // matching service is found.
                    authService(supersededBySourceId!!)
                }
            }
        } else {
            view!!.findViewById<Button>(R.id.button_add_source).apply {
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
        }

        if (!message.cancelButtonText.isNullOrEmpty()) {
            view!!.findViewById<Button>(R.id.button_cancel).apply {
                text = message.cancelButtonText
                visibility = View.VISIBLE

                setOnClickListener {
                    onUserAcknowledged()
                    dismiss()
                }
            }
        } else {
            view!!.findViewById<Button>(R.id.button_cancel).apply {
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
        }
    }

    /**
     * The lookup runs on the io scheduler, and the result is delivered on the main thread. The
     * activity check skips authorizing when the fragment has already detached by the time the
     * result arrives.
     */
    private fun authService(supersededBySourceId: Int) {
        authorizableServiceFromId(supersededBySourceId)
            .subscribeOn(rxSchedulers.io())
            .observeOn(rxSchedulers.mainThread())
            .doOnError { Timber.e(it) }
            .subscribe({ service ->
                if (activity != null) {
                    val activity = activity as NavigationActivity
                    activity.authorizeService(service, false)
                    dismiss()
                }
            }) { Timber.e(it) }
    }

    /**
     * Flattens the current service list and keeps the first service whose id matches. With
     * RxJava's first(), an empty match becomes an error, which authService logs.
     */
    private fun authorizableServiceFromId(sourceId: Int) : Observable<AuthorizableService> {
        val context = requireContext()
        return servicesRepository
            .currentServices(false, false, context)
            .flatMap { Observable.from(it) }
            .map { it.service }
            .filter { it.id == sourceId }
            .first()
            .map { AuthorizableService.fromService(it) }
    }

    /**
     * Here the add-source button becomes a plain acknowledgment button, and cancel is hidden.
     */
    private fun useFallbackConfiguration() {
        view!!.findViewById<TextView>(R.id.message_title).apply {
            visibility = View.VISIBLE
            text = getString(R.string.contentChangesToHistoricData)
        }

        view!!.findViewById<TextView>(R.id.message_body).apply {
            visibility = View.VISIBLE
            text = getString(R.string.contentSourceArchivedMessage)
        }

        view!!.findViewById<Button>(R.id.button_add_source).apply {
            visibility = View.VISIBLE
            text = getString(R.string.actionGotIt)
            setOnClickListener {
                onUserAcknowledged()
                dismiss()
            }
        }

        view!!.findViewById<Button>(R.id.button_cancel).visibility = View.INVISIBLE
    }

    private fun messageIsValid(message: DeprecatedMessage): Boolean {
        return !(message.title.isNullOrEmpty() && message.body.isNullOrEmpty())
    }

    /**
     * Returns the listener it notified, possibly null.
     */
    private fun onUserAcknowledged() : UserAcknowledgedListener? {
        userAcknowledgedListener?.userAcknowledged()
        return userAcknowledgedListener
    }

    companion object {
        val TAG: String = DeprecatedServiceDialogFragment::class.java.simpleName

        private const val MESSAGE = "deprecated_service_message"
        private const val RECONNECT_SOURCE_ID = "reconnect_source_id"
        private const val FULL_SCREEN = "full_screen"

        /**
         * A null id or null message is simply left out of the bundle, and onViewCreated reads them
         * back as 0 and null.
         */
        fun newInstance(
            message: DeprecatedMessage?, supersededBySourceId: Int?, fullScreen: Boolean): DeprecatedServiceDialogFragment {
            val fragment = DeprecatedServiceDialogFragment()
            Bundle().apply {
                putBoolean(FULL_SCREEN, fullScreen)
                supersededBySourceId?.let {
                    putInt(RECONNECT_SOURCE_ID, supersededBySourceId)
                }
                message?.let {
                    putString(MESSAGE, GsonUtils.get().toJson(message))
                }
                fragment.arguments = this
            }

            return fragment
        }
    }
}
