/*
 * Builds a ReportFormViewModel from the fixed report, form, repositories and sender given at
 * construction, for use with ViewModelProvider.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class InspectViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val formRepository: FormRepository?,
    private val reportSender: ReportSender?,
    private val reportRepository: UnreadTicketMessagesUseCase?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ReportFormViewModel or any of its supertypes, such as ViewModel; any other class
        // throws.
        if (!modelClass.isAssignableFrom(ReportFormViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return ReportFormViewModel(
            application, shakeReport, shakeForm, formRepository, reportSender, reportRepository
        ) as T
    }
}
