/*
 * Shows the new-ticket form and connects it to a shared ReportFormViewModel, which is built from
 * the current report draft. The view model's LiveData events are turned into attachment-list
 * updates, dialogs, bottom sheets and calls to the host. User actions go back into the view model:
 * submit, picker choices and file-picker results. Host-level actions such as screenshots,
 * recording, inspecting and dismissing are forwarded through getHost(). Setup order matters: the
 * toolbar, list and button are wired before the view model is created, and every observer is
 * registered before the initial attachments are added.
 */
package com.syvinor.shake.internal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ListScrollListener
import com.syvinor.shake.internal.utils.ActivityHelper
import com.syvinor.shake.internal.utils.FileUriHelper
import com.syvinor.shake.internal.utils.LinkOpener
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.ui.base.ThemedFragment
import java.io.File

/**
 * The layout id passed to ThemedFragment is inflated for this fragment; all views below are looked
 * up from it after onViewCreated.
 */
internal class NewTicketFragment :
    ThemedFragment(R.layout.shake_sdk_new_ticket_fragment) {

    /**
     * Both ServiceLocator results are used as nullable; with no view-model store the viewModel
     * stays null and every observer and action below does nothing.
     */
    private val viewModelStore = ServiceLocator.provideViewModelStore()
    private val draft = ServiceLocator.provideReportDraft()
    private val adapter = AttachmentAdapter()
    /**
     * Registering as a property initializer satisfies the AndroidX rule that result launchers be
     * registered before the fragment is created.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onFileSelected(uri)
        }

    /**
     * Null until onViewCreated and whenever no view-model store is available.
     */
    private var viewModel: ReportFormViewModel? = null
    /**
     * Created in setupToolbar and attached to the list in setupRecyclerView.
     */
    private var scrollListener: ListScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityHelper.prepare(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupToolbar must run before setupRecyclerView, because it creates the scrollListener
        // that the list attaches; in the other order the list would get no listener.
        setupToolbar()
        setupRecyclerView()
        setupSubmitButton()

        // A missing draft falls back to empty message and video path strings and a new
        // ShakeReport.
        val message = draft?.message.orEmpty()
        val videoAttachmentPath = draft?.videoAttachmentPath.orEmpty()
        val report = draft?.report ?: ShakeReport()

        // ViewModelProvider reuses an instance already in the store, so the factory's report only
        // matters the first time, e.g. not after the view is recreated.
        viewModel = viewModelStore?.let {
            ViewModelProvider(it, ViewModelFactories.formFactory.forReport(report))
        }?.get(ReportFormViewModel::class.java)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a dead view.
        viewModel?.formState?.observe(viewLifecycleOwner) { onFormStateChanged(it) }
        viewModel?.fileAttachEvent?.observe(viewLifecycleOwner) { onFileAttachEvent(it) }
        viewModel?.videoAttachmentEvent?.observe(viewLifecycleOwner) { onAttachmentEdited(it) }
        viewModel?.imageAttachmentEvent?.observe(viewLifecycleOwner) { onAttachmentClicked(it) }
        viewModel?.otherAttachmentEvent?.observe(viewLifecycleOwner) { onAttachmentRemoved(it) }
        viewModel?.pickerEvent?.observe(viewLifecycleOwner) { onPickerStateChanged(it) }
        viewModel?.inspectEvent?.observe(viewLifecycleOwner) { onInspectApp() }
        viewModel?.logoEvent?.observe(viewLifecycleOwner) { onLogoClicked() }
        viewModel?.fileSizeErrorEvent?.observe(viewLifecycleOwner) { onFileSizeError(it) }
        viewModel?.fileLimitEvent?.observe(viewLifecycleOwner) { onFileLimitEvent(it) }
        viewModel?.drawingPromptEvent?.observe(viewLifecycleOwner) { onDrawingPromptEvent(it) }
        viewModel?.formValidEvent?.observe(viewLifecycleOwner) { setToolbarBadgeVisible(it) }
        viewModel?.submittedEvent?.observe(viewLifecycleOwner) { onFormSubmitted(it) }
        viewModel?.sendEnabled?.observe(viewLifecycleOwner) { onSendEnabledChanged(it) }

        // Runs after the observers are attached, so the resulting form state reaches the adapter.
        viewModel?.addScreenshotAttachment(message)
        viewModel?.addVideoAttachment(videoAttachmentPath)
        viewModel?.showDrawingPromptIfNeeded()
    }

    private fun onFormStateChanged(state: AttachmentListState) {
        adapter.submitList(state.items)
    }

    private fun onFileAttachEvent(shown: Boolean) {
        showAddAttachmentDialog(shown)
    }

    private fun onAttachmentEdited(attachment: Attachment) {
        openFile(attachment.editingFile, attachment.mimeType)
    }

    private fun onAttachmentClicked(attachment: Attachment) {
        openAttachment(attachment)
    }

    private fun onAttachmentRemoved(attachment: Attachment) {
    }

    private fun onSendEnabledChanged(enable: Boolean) {
        setSubmitEnabled(enable)
    }

    private fun onPickerStateChanged(state: AttachmentMenuState) {
        renderAttachmentMenu(state)
    }

    private fun onFormSubmitted(dismissed: Boolean) {
        onDismissed(dismissed)
    }

    private fun onInspectApp() {
        refreshDraft()
    }

    private fun onLogoClicked() {
        openLogoLink()
    }

    private fun onFileLimitEvent(shown: Boolean) {
        showAttachmentsLimitDialog(shown)
    }

    private fun onFileSizeError(size: Long) {
        showSizeLimitDialog(size)
    }

    private fun onDrawingPromptEvent(shown: Boolean) {
        showDrawingInfoDialog(shown)
    }

    /**
     * GetContent returns null when the user cancels the picker; in that case nothing is added.
     */
    private fun onFileSelected(uri: Uri?) {
        if (uri != null) {
            viewModel?.addOtherAttachment(uri)
        }
    }

    private fun setupToolbar() {
        // Without a context the navigation icon is set to null.
        val closeIcon = context?.let { ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back) }
        val root = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = root?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar?.navigationIcon = closeIcon
        toolbar?.setNavigationOnClickListener {
            onNavigationClicked(it)
        }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            // Returning true marks the menu click as handled.
            onCloseMenuClicked(it)
        }

        val title = root?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        title?.text = context?.getString(R.string.shake_sdk_new_ticket_title)
        // The title may be null if the toolbar root is not found; it is handed over as is.
        scrollListener = ListScrollListener(title)
    }

    private fun onNavigationClicked(view: View) {
        notifyHostStart()
    }

    private fun onCloseMenuClicked(item: MenuItem): Boolean {
        notifyHostStop()
        return true
    }

    private fun setupRecyclerView() {
        val list = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        list?.layoutManager = LinearLayoutManager(context)
        list?.adapter = adapter
        scrollListener?.let { list?.addOnScrollListener(it) }
    }

    private fun setupSubmitButton() {
        val button = view?.findViewById<AppCompatButton>(R.id.shake_sdk_submit_button)
        button?.setOnClickListener {
            onSubmitClicked(it)
        }

        val dummySubmit =
            view?.findViewById<AppCompatButton>(R.id.shake_sdk_background_submit_button)
        // When detached, the color falls back to 0, which is fully transparent in ARGB.
        val primary = context?.let { ContextCompat.getColor(it, R.color.shake_sdk_primary_color) } ?: 0
        dummySubmit?.setBackgroundColor(primary)
    }

    private fun onSubmitClicked(view: View) {
        viewModel?.submit()
    }

    private fun refreshDraft() {
        getHost()?.openInspector()
    }

    private fun onDismissed(submitted: Boolean) {
        getHost()?.dismiss()
    }

    private fun onBrowseLocationsClicked() {
        openFilePicker()
    }

    /**
     * A disabled button is dimmed to 0.3 alpha as well as made unclickable; if the view is gone,
     * nothing changes.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        val button = view?.findViewById<MaterialButton>(R.id.shake_sdk_submit_button)

        if (button != null) {
            if (enabled) {
                button.alpha = 1.0f
                button.isEnabled = true
            } else {
                button.alpha = 0.3f
                button.isEnabled = false
            }
        }
    }

    private fun setToolbarBadgeVisible(visible: Boolean) {
        val root =
            view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val imageView = root?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)

        if (visible) {
            imageView?.visibility = View.VISIBLE
        } else {
            // GONE also frees the badge's layout space, unlike INVISIBLE.
            imageView?.visibility = View.GONE
        }
    }

    private fun onGrabScreenshotClicked() {
        grabScreenshot()
    }

    private fun onRecordScreenClicked() {
        recordScreen()
    }

    // Ids match the items built in showAddAttachmentDialog
    private fun onFileAttachmentItemClicked(listDialogItem: ListDialogItem) {
        // Ids other than 0, 1 and 2 fall through and are ignored.
        when (listDialogItem.id) {
            0 -> onGrabScreenshotClicked()
            1 -> onRecordScreenClicked()
            2 -> onBrowseLocationsClicked()
        }
    }

    private fun showAddAttachmentDialog(shown: Boolean) {
        // requireContext throws if the fragment is detached when the add-attachment event arrives.
        val items = arrayListOf(
            ListDialogItem(
                0,
                requireContext().getString(R.string.shake_sdk_dialog_add_attachment_grab_screenshot),
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.shake_sdk_ic_add_attachment_grab_screenshot
                )
            ),
            ListDialogItem(
                1,
                requireContext().getString(R.string.shake_sdk_dialog_add_attachment_record_screen),
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.shake_sdk_ic_add_attachment_record_screen
                )
            ),
            ListDialogItem(
                2,
                requireContext().getString(R.string.shake_sdk_dialog_add_attachment_browse_locations),
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.shake_sdk_ic_add_attachment_browse_locations
                )
            )
        )

        val pickerBottomSheet =
            PickerBottomSheet(R.string.shake_sdk_dialog_add_attachment_title, null, items)
        pickerBottomSheet.setListener(::onFileAttachmentItemClicked)
        pickerBottomSheet.create(context).show()
    }

    private fun openLogoLink() {
        val url = activity?.getString(R.string.shake_sdk_logo_link)
        if (url != null) {
            LinkOpener.open(requireActivity(), url)
        }
    }

    private fun showSizeLimitDialog(size: Long) {
        val title = context?.getString(R.string.shake_sdk_dialog_attachments_size_limit_title)

        // Size is converted from bytes to whole MiB by integer division, for example 10,000,000 /
        // 1,048,576 gives "9", so the shown value is truncated; "10" fills the other placeholder.
        val message = context?.getString(
            R.string.shake_sdk_dialog_attachments_size_limit_message,
            "10",
            (size / 1048576).toString()
        )
        val button = context?.getString(R.string.shake_sdk_dialog_attachments_limit_button)

        MessageDialog(title, message, button)
            .create(context)
            .show()
    }

    private fun showDrawingInfoDialog(shown: Boolean) {
        val title = context?.getString(R.string.shake_sdk_dialog_drawing_info_title)
        val message = context?.getString(R.string.shake_sdk_dialog_drawing_info_message)
        val button = context?.getString(R.string.shake_sdk_dialog_drawing_info_button)

        MessageDialog(title, message, button)
            .create(context)
            .show()
    }

    private fun showAttachmentsLimitDialog(shown: Boolean) {
        val title = context?.getString(R.string.shake_sdk_dialog_attachments_num_limit_title)

        // The message string gets the literal "10" as its format argument.
        val message =
            context?.getString(
                R.string.shake_sdk_dialog_attachments_num_limit_message,
                "10"
            )
        val button = context?.getString(R.string.shake_sdk_dialog_attachments_limit_button)

        MessageDialog(title, message, button)
            .create(context)
            .show()
    }

    private fun openFilePicker() {
        filePickerLauncher.launch("*/*")
    }

    private fun grabScreenshot() {
        getHost()?.grabScreenshot()
    }

    private fun recordScreen() {
        getHost()?.recordScreen()
    }

    /**
     * Any exception while building the Uri or starting the viewer, such as
     * ActivityNotFoundException when no app handles the type, is logged and not rethrown.
     */
    private fun openFile(path: String, mimeType: String) {
        try {
            // Without a context nothing is opened.
            context?.let { ctx ->
                val file = File(path)
                val uri = FileUriHelper.getUriForFile(ctx, file)

                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, mimeType)
                    // The viewer app gets temporary read access to the content Uri through this
                    // flag.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.error("Failed to open file", e)
        }
    }

    private fun openAttachment(attachment: Attachment) {
        getHost()?.showAttachment(attachment)
    }

    private fun renderAttachmentMenu(menuState: AttachmentMenuState) {
        // A literal textValue wins over the string resource id; if neither is set, the label is an
        // empty string.
        val items = menuState.items.map { item ->
            val text = item.textValue ?: item.text?.let { context?.getString(it) }.orEmpty()
            // The icon likewise prefers iconValue over the drawable resource and may end up null.
            val icon = item.iconValue ?: item.icon?.let {
                ContextCompat.getDrawable(requireContext(), it)
            }
            ListDialogItem(
                item.id,
                text,
                icon
            )
        }

        val pickerBottomSheet =
            PickerBottomSheet(menuState.title, menuState.titleValue, ArrayList(items))
        // The whole menuState is passed back with the item id, so the view model can tell which
        // menu the choice came from.
        pickerBottomSheet.setListener { viewModel?.onPickerItemSelected(menuState, it.id) }
        pickerBottomSheet.create(context).show()
    }
}
