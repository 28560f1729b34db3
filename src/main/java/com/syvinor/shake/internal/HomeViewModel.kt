/*
 * Builds the home screen's list state and turns user taps into events for the screen. Three
 * coroutines in viewModelScope collect the user and two ticket streams. Each coroutine stores its
 * latest value in a field and calls buildState, which rebuilds the whole item list from those
 * fields and the ActiveChatTracker settings and publishes it through state. Chat and submit taps
 * first call ticketActions.sync and only then raise their event, while ticket and logo taps set
 * their event at once.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.actions.ShakeHomeChatAction
import com.syvinor.shake.actions.ShakeHomeSubmitAction
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.helpers.ObservableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

internal class HomeViewModel(
    application: Application,
    private val homeItemsProvider: HomeItemsProvider?,
    private val ticketListProvider: TicketListProvider?,
    private val ticketSyncer: ChatNotificationSync?,
    private val ticketRepository: TicketRepository?,
    private val openTicketsSource: OpenTicketsSource?,
    private val userSource: ObserveUserUseCase?,
    private val ticketActions: TicketActions?
) : AndroidViewModel(application) {

    // region View State & Events

    val state = MutableLiveData<AttachmentListState>()

    /**
     * These are the events the screen reacts to. Submit, chat and logo only ever receive true, and
     * selectedTicketId carries the id of the pressed ticket.
     */
    val submitTicketEvent = ObservableLiveData<Boolean>()
    val selectedTicketId = ObservableLiveData<String>()
    val startChatEvent = ObservableLiveData<Boolean>()
    val logoPressedEvent = ObservableLiveData<Boolean>()

    // endregion

    // region Properties

    private var user: User? = null

    /**
     * Both lists start empty so buildState can run before any stream emits. A list stays empty if
     * its source is null, because its collector then never runs.
     */
    private var openTickets = listOf<Ticket>()
    private var allTickets = listOf<Ticket>()

    // endregion

    // region Initialize

    init {
        // Publishes a first state before the collectors start, so the heading, subtitle, actions
        // and logo show even if no stream has emitted yet.
        buildState()

        observeUser()
        observeOpenTickets()
        observeAllTickets()
    }

    /**
     * Each emitted user is stored and the state is rebuilt, which lets the chat action appear or
     * disappear as the user id changes.
     */
    private fun observeUser() = viewModelScope.launch {
        userSource?.execute()?.collect {
            user = it
            buildState()
        }
    }

    // endregion

    // region Events

    private fun onLogoPressed() {
        logoPressedEvent.value = true
    }

    private fun onStartChatPressed() {
        viewModelScope.launch {
            // The event is set only after sync returns. If ticketActions is null, the event is
            // raised straight away.
            ticketActions?.sync()
            withContext(Dispatchers.Main) {
                startChatEvent.value = true
            }
        }
    }

    private fun onSubmitTicketPressed() {
        viewModelScope.launch {
            ticketActions?.sync()
            withContext(Dispatchers.Main) {
                submitTicketEvent.value = true
            }
        }
    }

    // endregion

    // region Observers

    private fun observeAllTickets() {
        viewModelScope.launch {
            openTicketsSource?.execute()?.collect {
                allTickets = it
                buildState()
                // Called on each emission of this stream, after the new state has been published.
                ticketSyncer?.execute()
            }
        }
    }

    private fun observeOpenTickets() {
        viewModelScope.launch {
            ticketRepository?.execute()?.collect {
                openTickets = it
                buildState()
            }
        }
    }

    // endregion

    // region State

    private fun buildState() {
        // A fresh AttachmentListState is built each time, so items never pile up across rebuilds.
        val state = AttachmentListState()

        val homeSubtitle = ActiveChatTracker.settings().homeSubtitle
        val homeSubtitleValue = ActiveChatTracker.settings().homeSubtitleValue

        val homeItems = homeItemsProvider?.provide(allTickets)
        // Each ticket row gets a callback that routes its id to selectedTicketId.
        val tickets = ticketListProvider?.provide(openTickets, { onTicketPressed(it) })

        // Item order is fixed: heading, subtitle, action panel, home items, ticket rows, then the
        // logo button. Home items or ticket rows are left out when their provider is null.
        state.items.add(HeadingItem(text = getApplication<Application>().getString(R.string.shake_sdk_home_title)))
        state.items.add(TextIconItem(homeSubtitle, homeSubtitleValue))
        state.items.add(ActionsItem(buildHomeActions()))
        if (homeItems != null) state.items.addAll(homeItems)
        if (tickets != null) state.items.addAll(tickets)
        state.items.add(
            TextIconButtonItem(R.string.shake_sdk_logo_text, R.drawable.shake_sdk_ic_logo_small) {
                onLogoPressed()
            })

        // Replaces the whole published state rather than changing the old one.
        this.state.value = state
    }

    private fun buildHomeActions(): MutableList<PanelItem> {
        val homeActions = mutableListOf<PanelItem>()

        // A null homeActions setting gives an empty panel. Submit and chat actions are wired to
        // this view model's handlers, and any other action keeps its own handler.
        ActiveChatTracker.settings().homeActions?.forEach { action ->
            when (action) {
                is ShakeHomeSubmitAction -> {
                    homeActions.add(
                        PanelItem(
                            titleValue = action.titleValue,
                            title = action.title,
                            subtitleValue = action.subtitleValue,
                            subtitle = action.subtitle,
                            iconValue = action.iconValue,
                            icon = action.icon,
                            onPressed = { onSubmitTicketPressed() },
                        )
                    )
                }
                is ShakeHomeChatAction -> {
                    // The chat action is skipped while the user or its id is null or empty. For
                    // example, settings [submit, chat] with no user give one panel item. Once
                    // observeUser delivers a user with a non-empty id, the rebuild gives two.
                    if (user?.userId.isNullOrEmpty()) {
                        return@forEach
                    }

                    homeActions.add(
                        PanelItem(
                            titleValue = action.titleValue,
                            title = action.title,
                            subtitleValue = action.subtitleValue,
                            subtitle = action.subtitle,
                            iconValue = action.iconValue,
                            icon = action.icon,
                            onPressed = { onStartChatPressed() },
                        )
                    )
                }
                else -> {
                    homeActions.add(
                        PanelItem(
                            titleValue = action.titleValue,
                            title = action.title,
                            subtitleValue = action.subtitleValue,
                            subtitle = action.subtitle,
                            iconValue = action.iconValue,
                            icon = action.icon,
                            onPressed = action.handler,
                        )
                    )
                }
            }
        }

        return homeActions
    }

    /**
     * Called from the ticket rows built in buildState.
     */
    private fun onTicketPressed(id: String) {
        selectedTicketId.value = id
    }

    // endregion
}
