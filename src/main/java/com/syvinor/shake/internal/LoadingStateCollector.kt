/*
 * Copies each emitted Boolean into the view model's loading live data as it arrives.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingStateCollector(
    private val viewModel: LogListViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.loading.value = value
    }
}
