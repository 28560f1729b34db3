/*
 * Backs the report form screen by turning the configured ShakeForm components and the current
 * attachments into a new AttachmentListState on every change, published through formState. Each
 * built item carries callbacks into this view model. Those callbacks record user input in maps
 * keyed by component id and then rebuild the form, so typed text, picker choices and checks
 * survive each rebuild. One-shot requests to the UI, such as opening a file chooser, showing an
 * attachment, errors and tips, go out through ObservableLiveData events. submit hands the report,
 * attachments and current items to reportSender and then notifies any submit listener found in
 * ActiveChatTracker's configuration.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeEmail
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakeTextInput
import com.syvinor.shake.form.ShakeTitle
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ObservableLiveData
import com.syvinor.shake.internal.utils.BitmapUtils
import com.syvinor.shake.internal.utils.EmailValidator
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.internal.utils.Prefs
import kotlinx.coroutines.launch

/**
 * reportSender, attachmentRepository and unreadTicketMessagesUseCase are all optional. When one is
 * null, its call is skipped through the safe-call operator, so submitting, creating attachments or
 * observing does nothing, while the form itself still builds.
 */
internal class ReportFormViewModel(
    application: Application,
    val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val reportSender: FormRepository?,
    private val attachmentRepository: ReportSender?,
    private val unreadTicketMessagesUseCase: UnreadTicketMessagesUseCase?
) : AndroidViewModel(application) {
    // APP
    val formState = MutableLiveData<AttachmentListState>()

    /**
     * Fires only after onFileAttachPressed has checked the attachment count limit.
     */
    val fileAttachEvent = ObservableLiveData<Boolean>()
    val videoAttachmentEvent = ObservableLiveData<Attachment?>()
    val imageAttachmentEvent = ObservableLiveData<Attachment?>()
    val otherAttachmentEvent = ObservableLiveData<Attachment?>()
    /**
     * Declared with the MutableLiveData type but backed by an ObservableLiveData instance, so it
     * is set like the other events.
     */
    val pickerEvent: MutableLiveData<AttachmentMenuState?> = ObservableLiveData()
    val inspectEvent = ObservableLiveData<Boolean>()
    val logoEvent = ObservableLiveData<Boolean>()

    // ERRORS
    val fileSizeErrorEvent = ObservableLiveData<Long>()
    val fileLimitEvent = ObservableLiveData<Boolean>()

    // TIPS
    val drawingPromptEvent = ObservableLiveData<Boolean>()

    // SUBMITTED
    val formValidEvent = ObservableLiveData<Boolean>()
    val submittedEvent = ObservableLiveData<Boolean>()

    /**
     * The order in this list is the order the attachment items are built in, so the index passed
     * to the press and remove handlers refers to a position in this list.
     */
    val attachments = java.util.ArrayList<Attachment>()
    /**
     * These maps live for the whole view model and are keyed by component id, so rebuildForm can
     * restore each field's state from them.
     */
    private val textValues = java.util.HashMap<Int, String?>()
    private val booleanValues = java.util.HashMap<Int, Boolean?>()
    private val pickerSelections = java.util.HashMap<Int, Int?>()
    /**
     * Only text fields edited at least once have an entry here, so fields the user never touched
     * never disable sending.
     */
    private val textValidity = java.util.HashMap<Int, Boolean?>()
    /**
     * Stays null until the first text edit, because only onTextChanged sets it.
     */
    val sendEnabled = MutableLiveData<Boolean?>()

    /**
     * rebuildForm runs first so that formState already holds items before any callback or submit
     * can read it.
     */
    init {
        rebuildForm()
        showDrawingPromptIfNeeded()
        observeDraftSource()
    }

    fun submit() {
        Logger.debug("Send button pressed")

        // Set before submitReport so that the sender receives the report already flagged.
        shakeReport.userReported = true

        // Passes the item list from the most recent rebuild, which is null only if formState was
        // never set.
        reportSender?.submitReport(shakeReport, attachments, formState.value?.items)

        // SdkSubmitListener
        val type = if (shakeReport.isCrashReport) "crash" else "feedback"
        // A null label or value becomes an empty string, so a field with a null label and the
        // value "x" maps to "" to "x". If two fields share a label, associate keeps the later one.
        val customFields: Map<String, String> = shakeReport.customFields?.associate { field ->
            (field.label ?: "") to (field.value ?: "")
        } ?: emptyMap()
        // The listener is called right after submitReport returns, whether or not a sender exists.
        val configuration = ActiveChatTracker.getReportConfiguration()
        if (configuration != null) {
            val submitListener = configuration.shakeSubmitListener
            submitListener?.onShakeSubmit(type, customFields)
        }

        // Published last, after the sender and the listener have both been called.
        submittedEvent.setValue(true)
    }

    fun addScreenshotAttachment(path: String) {
        // A path that is already attached is ignored, so repeated screenshot callbacks add the
        // file only once.
        if (attachments.none { it.originalFile == path }) {
            Logger.debug("Adding screenshot attachment: " + path)
            val attachment = attachmentRepository?.createScreenshotAttachment(path)
            if (attachment != null) {
                this.attachments.add(attachment)
                rebuildForm()
            }
        }
    }

    fun addVideoAttachment(path: String) {
        if (attachments.none { it.originalFile == path }) {
            Logger.debug("Adding video attachment: " + path)
            val attachment = attachmentRepository?.createVideoAttachment(path)
            if (attachment != null) {
                this.attachments.add(attachment)
                rebuildForm()
            }
        }
    }

    /**
     * Unlike screenshots and videos, this path neither skips duplicates nor checks the count limit
     * of 10.
     */
    fun addOtherAttachment(uri: Uri) {
        // Because the test is >=, a file of exactly 10485760 bytes is already rejected. In that
        // case the size is published for the UI and nothing is added.
        val fileSize: Long = BitmapUtils.getFileSize(getApplication<Application>(), uri)
        // 10 MB limit
        if (fileSize >= 10485760L) {
            Logger.warning("File size is too large.")
            fileSizeErrorEvent.setValue(fileSize)
            return
        }

        Logger.debug("Adding other attachment: " + uri)

        val attachment = attachmentRepository?.createOtherAttachment(uri)
        if (attachment != null) {
            this.attachments.add(attachment)
            rebuildForm()
        }
    }

    fun showDrawingPromptIfNeeded() {
        // Show the drawing tip only the first time.
        if (!Prefs.getBoolean(
                getApplication<Application>(),
                "is_drawing_prompt_shown"
            )
        ) {
            // The flag is stored before the event fires, so any later call, even in a new view
            // model, finds it true and shows nothing.
            Prefs.setBoolean(getApplication<Application>(), "is_drawing_prompt_shown", true)
            drawingPromptEvent.setValue(true)
        }
    }

    private fun observeDraftSource() {
        viewModelScope.launch {
            // Ends the coroutine right away when no use case was supplied.
            val flow = unreadTicketMessagesUseCase?.invoke() ?: return@launch
            // Collection runs until viewModelScope is cancelled when the view model is cleared,
            // and each emitted Boolean is forwarded unchanged.
            flow.collect { unreadMessages: Boolean ->
                formValidEvent.setValue(unreadMessages)
            }
        }
    }

    private fun onFileAttachPressed() {
        Logger.debug("File attach pressed")

        // With 10 attachments already present, the chooser is not requested and only the limit
        // event fires.
        if (this.attachments.size >= 10) {
            Logger.warning("File number limit reached.")
            fileLimitEvent.setValue(true)
            return
        }
        fileAttachEvent.setValue(true)
    }

    private fun onFileRemovePressed(index: Int) {
        Logger.debug("File removed pressed: " + index)
        // The index must be a valid position in attachments. The rebuild then drops the removed
        // item from the attachments list.
        this.attachments.removeAt(index)
        rebuildForm()
    }

    private fun onVideoAttachmentPressed(index: Int) {
        Logger.debug("Video attachment pressed: " + index)
        // Publishes the Attachment object held in the list, not a copy.
        videoAttachmentEvent.setValue(this.attachments.get(index))
    }

    private fun onImageAttachmentPressed(index: Int) {
        Logger.debug("Image attachment pressed: " + index)
        imageAttachmentEvent.setValue(this.attachments.get(index))
    }

    private fun onOtherAttachmentPressed(index: Int) {
        Logger.debug("Other attachment pressed: " + index)
        otherAttachmentEvent.setValue(this.attachments.get(index))
    }

    private fun onPickerPressed(picker: AttachmentMenuState) {
        Logger.debug("Picker pressed")
        pickerEvent.setValue(picker)
    }

    fun onPickerItemSelected(picker: AttachmentMenuState, position: Int) {
        Logger.debug("Picker item selected")
        // The stored position becomes the picker's selectedIndex on the next rebuild, replacing
        // the default of 0.
        pickerSelections.put(picker.id, position)
        rebuildForm()
    }

    private fun onCheckChanged(v: InspectComponent, isChecked: Boolean) {
        // Only the ShakeEmail branch of rebuildForm reads these values, to decide whether its
        // error item is shown.
        booleanValues.put(v.id, isChecked)
        rebuildForm()
    }

    private fun onTextChanged(v: InspectComponent, s: String) {
        textValues.put(v.id, s)

        var isValidTicket = false

        // Required fields must be non-blank; optional fields may stay blank.
        if (v.required) {
            // For example, a required field with "   " is blank, so it is invalid whatever the
            // validator says.
            val isValidText = !s.isNullOrBlank()
            isValidTicket = if (isValidText && (v.validator?.invoke(s) ?: true)) {
                true
            } else {
                false
            }
        } else {
            // For example, an optional email field left empty is valid. If it holds text that the
            // validator rejects, it is invalid. Fields with no validator are valid.
            isValidTicket = if (s.isNullOrBlank() || (v.validator?.invoke(s) ?: true)) {
                true
            } else {
                false
            }
        }

        textValidity.put(v.id, isValidTicket)
        // Sending is enabled only while no edited field is marked invalid. One invalid entry
        // disables it until that field is corrected.
        sendEnabled.setValue(!textValidity.values.contains(false))

        rebuildForm()
    }

    private fun onInspectPressed() {
        Logger.debug("Inspect button pressed")
        inspectEvent.setValue(true)
    }

    private fun onLogoPressed() {
        logoEvent.setValue(true)
    }

    private fun buildAttachmentItems(attachments: List<Attachment>): List<IdentifiedItem> {
        val items: MutableList<IdentifiedItem> = ArrayList<IdentifiedItem>()

        for (attachment in attachments) {
            // An attachment that is none of video, image or other stays a plain IdentifiedItem.
            var attachmentItem: IdentifiedItem = IdentifiedItem()

            if (attachment.isVideo) {
                attachmentItem = VideoAttachmentItem(
                    attachment.id,
                    attachment.copy()
                )
            }

            if (attachment.isImage) {
                attachmentItem = ImageAttachmentItem(
                    attachment.id,
                    attachment.copy()
                )
            }

            // The checks do not stop at the first match, so a later flag overrides an earlier one.
            // If isVideo and isImage are both true, the image item wins.
            if (attachment.isOther) {
                attachmentItem = OtherAttachmentItem(
                    attachment.id,
                    attachment.copy()
                )
            }

            items.add(attachmentItem)
        }

        val newItemList: MutableList<IdentifiedItem> = items.toMutableList()
        // The add button always comes last, so an empty attachment list still yields that single
        // item.
        newItemList.add(AddAttachmentItem())

        return newItemList
    }

    private fun rebuildForm() {
        // A new state is built each time rather than changed in place, so observers always receive
        // a complete item list.
        val state: AttachmentListState = AttachmentListState()

        state.items.add(
            HeadingItem(
                text = getApplication<Application>().getString(R.string.shake_sdk_new_ticket_title)
            )
        )

        for (component in this.shakeForm.components) {
            when (component) {
                is ShakeTitle -> {
                    // Typed text takes precedence over the initial value, so a rebuild keeps what
                    // the user entered.
                    val value = textValues.get(component.id) ?: component.initialValue
                    val item = InspectComponent(
                        component.key,
                        component.label,
                        component.labelValue,
                        value,
                        minLines = 1,
                        inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                        type = component.type,
                        id = component.id,
                        required = component.required,
                    )
                    // The callback captures this newly built item, so its id and validator are the
                    // ones used in onTextChanged.
                    item.setOnTextEntered { text -> onTextChanged(item, text) }
                    state.items.add(item)
                    state.items.add(ErrorItem())
                }

                is ShakeTextInput -> {
                    val value = textValues.get(component.id) ?: component.initialValue
                    val item = InspectComponent(
                        component.key,
                        component.label,
                        component.labelValue,
                        value,
                        minLines = 1,
                        inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                        type = component.type,
                        id = component.id,
                        required = component.required,
                    )
                    item.setOnTextEntered { text -> onTextChanged(item, text) }
                    state.items.add(item)
                    state.items.add(ErrorItem())
                }

                is ShakeEmail -> {
                    val value = textValues.get(component.id) ?: component.initialValue
                    val item = InspectComponent(
                        component.key,
                        component.label,
                        component.labelValue,
                        value,
                        maxLines = 1,
                        inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                        type = component.type,
                        id = component.id,
                        required = component.required,
                        validator = EmailValidator::isEmail
                    )
                    item.setOnTextEntered { text -> onTextChanged(item, text) }
                    item.setOnCheckEntered { checked -> onCheckChanged(item, checked) }

                    // A missing entry counts as valid, so the error stays hidden until a check
                    // callback reports false for this id.
                    val isValid = booleanValues.get(component.id) ?: true
                    val isEmailInputInvalid = !isValid
                    val error = ErrorItem(
                        R.string.shake_sdk_new_ticket_email_error,
                        isEmailInputInvalid,
                        item.id
                    )

                    state.items.add(item)
                    state.items.add(error)
                }

                is ShakePicker -> {
                    // Each item's index in the component becomes the PickerItem's first argument,
                    // matching the position later passed to onPickerItemSelected.
                    val pickerItems = component.items.mapIndexed { index, item ->
                        PickerItem(index, item.icon, item.iconValue, item.key, item.text, item.textValue, item.tag)
                    }
                    // With no stored selection, the first entry (index 0) is shown as selected.
                    val picker = AttachmentMenuState(
                        component.key,
                        component.labelValue,
                        component.label,
                        pickerItems,
                        id = component.id,
                        selectedIndex = pickerSelections.get(component.id) ?: 0,
                        type = component.type
                    )
                    // Pressing the picker only emits pickerEvent. The actual choice comes back
                    // through onPickerItemSelected.
                    picker.setOnPickerSelected {
                        onPickerPressed(picker)
                    }

                    state.items.add(picker)
                }

                is ShakeInspectButton -> state.items.add(
                    InspectButtonItem(
                        R.string.shake_sdk_new_ticket_button_inspect,
                        ::onInspectPressed,
                        id = component.id,
                        type = component.type
                    )
                )

                is ShakeAttachments -> {
                    // Built from the live attachments list, so each added or removed attachment
                    // shows up on the next rebuild.
                    state.items.add(
                        AttachmentsItem(
                            buildAttachmentItems(attachments),
                            ::onFileAttachPressed,
                            ::onFileRemovePressed,
                            ::onVideoAttachmentPressed,
                            ::onImageAttachmentPressed,
                            ::onOtherAttachmentPressed,
                            id = component.id,
                            type = component.type
                        )
                    )
                }
            }
        }

        // The logo item always closes the list, after all form components.
        state.items.add(
            LogoItem(
                R.string.shake_sdk_logo_text,
                R.drawable.shake_sdk_ic_logo_small,
                ::onLogoPressed
            )
        )

        // LiveData.setValue must run on the main thread, so every path that calls rebuildForm has
        // to run on it as well.
        formState.setValue(state)
    }
}
