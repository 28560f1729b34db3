/*
 * Builds the list screen for a set of inspectable log items and prepares a named log file for
 * them. On creation it starts collecting the repository flow into the loading state and fills
 * uiState with a heading, then one unchecked entry and a divider per log item. prepareLogFile
 * hands a cache path and the items to the callback, then publishes the file only if it exists.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.helpers.ObservableLiveData
import com.syvinor.shake.internal.utils.DateFormatter
import com.syvinor.shake.internal.utils.ViewClickUtils
import kotlinx.coroutines.launch
import java.io.File

internal class LogListViewModel(
    application: Application,
    private val titleRes: Int,
    private val logItems: ArrayList<InspectItem>,
    private val callback: LogFileCallback?,
    private val repository: UnreadTicketMessagesUseCase?
) : AndroidViewModel(application) {

    val uiState = MutableLiveData<AttachmentListState>()
    val logFile = ObservableLiveData<File>()
    val loading = ObservableLiveData<Boolean>()

    init {
        observeLogs()
        buildItems()
    }

    private fun observeLogs() {
        viewModelScope.launch {
            // With no repository, nothing is collected and loading keeps no value.
            repository?.execute()?.collect(LoadingStateCollector(this@LogListViewModel))
        }
    }

    fun prepareLogFile() {
        val app = getApplication<Application>()
        // For app name A, sanitized title S and timestamp T the name becomes A_S_T.log.
        val fileName = "${ViewClickUtils.getAppName(app)}_" +
                "${ViewClickUtils.sanitize(ViewClickUtils.getTitle(app, titleRes))}_" +
                "${DateFormatter.getTimestamp()}.log"
        val file = File(getApplication<Application>().cacheDir, fileName)
        callback?.onLogFileReady(LogFileCallback.Params(file.absolutePath, logItems))

        // The existence check runs after the callback, so a file created during that call is
        // published; otherwise logFile keeps its previous value.
        if(file.exists()) {
            logFile.value = file
        }
    }

    private fun buildItems() {

        val state = AttachmentListState()
        val app = getApplication<Application>()

        state.items.add(
            HeadingItem(
                text = app.getString(titleRes)
            )
        )

        logItems.forEach {
            state.items.add(
                InspectComponent(
                    icon = it.icon,
                    title = it.title,
                    isChecked = false,
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                )
            )
            state.items.add(
                DividerItem()
            )
        }

        uiState.value = state
    }

}
