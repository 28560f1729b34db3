/*
 * Shows the chat for one ticket. onViewCreated builds ChatViewModel2 for the ticketId argument,
 * observes its attachments, ticket, send state and badge, and then wires the toolbar, list, send
 * button and input in that order. Typed text goes to the view model on every change, the send
 * button asks it to send and then clears the field, and the list jumps to its last row whenever
 * rows are inserted. The scroll observer is registered in setupRecyclerView and removed in
 * onDestroyView, because the adapter lives as long as the fragment, not just the view.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.utils.SimpleTextWatcher
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.ui.base.ThemedFragment

internal class ChatScreenFragment :
    ThemedFragment(R.layout.shake_sdk_chat_screen_fragment) {

    /**
     * Null until onViewCreated; every use is null-safe, so calls made earlier do nothing.
     */
    private var chatViewModel: ChatViewModel2? = null

    /**
     * Created with the fragment rather than the view, so it survives view rebuilds; its rows come
     * only from bindAttachmentList.
     */
    private val chatAdapter = ChatAdapter()

    /**
     * Kept so this exact instance can be unregistered later; otherwise each rebuilt view would add
     * another observer to the same adapter.
     */
    private var scrollObserver: ScrollToBottomObserver? = null

    private fun bindInputField() {
        val inputContainer = view?.findViewById<MaterialCardView>(
            R.id.shake_sdk_input_message_bg
        )
        // If themeLoader is null, the theme values fall back to color 0, radius 0 and elevation 0.
        inputContainer?.setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)
        inputContainer?.radius = themeLoader?.borderRadius ?: 0f
        inputContainer?.elevation = themeLoader?.elevation ?: 0f

        val sendMessageInput = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)

        sendMessageInput?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                chatViewModel?.updateInput(s.toString())
            }
        })

        // Clearing after the watcher is attached fires onTextChanged with an empty string, so the
        // view model's input starts out empty.
        sendMessageInput?.setText("")
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context).apply {
            reverseLayout = false
            // Fills from the bottom, so a short chat sits next to the input instead of at the top.
            stackFromEnd = true
        }

        val recyclerView = view?.findViewById<RecyclerView>(
            R.id.shake_sdk_chat_screen_recyclerview
        )

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = chatAdapter
        // Removes any observer left from an earlier call before registering one bound to the
        // current RecyclerView.
        scrollObserver?.let { chatAdapter.unregisterAdapterDataObserver(it) }
        scrollObserver = ScrollToBottomObserver(
            recyclerView,
            this
        )
        scrollObserver?.let { chatAdapter.registerAdapterDataObserver(it) }
    }

    /**
     * A nested rather than inner class, so it reaches the adapter only through the fragment
     * reference it is given.
     */
    class ScrollToBottomObserver(
        private val recyclerView: RecyclerView?,
        private val fragment: ChatScreenFragment
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Scrolls to the last row after any insert, wherever the rows landed; with 5 items it
            // scrolls to position 4.
            recyclerView?.scrollToPosition(fragment.chatAdapter.itemCount - 1)
        }
    }

    private fun setupSendButton() {
        val sendMessageButton = view?.findViewById<ImageButton>(
            R.id.shake_sdk_send_message_button
        )
        val sendMessageInput = view?.findViewById<EditText>(R.id.shake_sdk_send_message_input)

        sendMessageButton?.setColorFilter(
            (themeLoader?.accentTextColor ?: 0),
            PorterDuff.Mode.SRC_IN
        )
        sendMessageButton?.backgroundTintList = ColorStateList.valueOf(
            themeLoader?.accentColor ?: 0
        )

        sendMessageButton?.setOnSafeClickListener {
            // Sending happens before clearing so the view model still holds the typed text; the
            // clear then resets its input through the watcher.
            chatViewModel?.sendMessage()
            sendMessageInput?.setText("")
        }
    }

    private fun setupToolbar() {
        val toolbarRoot = view?.findViewById<FrameLayout>(
            R.id.shake_sdk_toolbar_root
        )
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar>(
            R.id.shake_sdk_toolbar
        )

        // The icon stays null when the fragment has no context.
        toolbar?.navigationIcon = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.shake_sdk_ic_back
            )
        }

        // Back and close report to the host differently: back calls notifyHostStart, close calls
        // notifyHostStop.
        toolbar?.setNavigationOnClickListener {
            notifyHostStart()
        }

        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            notifyHostStop()
            // Returning true marks the menu click as handled.
            true
        }
    }

    override fun onPause() {
        super.onPause()
        chatViewModel?.onPause()
    }

    override fun onDestroyView() {
        scrollObserver?.let { chatAdapter.unregisterAdapterDataObserver(it) }
        scrollObserver = null
        // Detaching the adapter stops the fragment-scoped adapter from keeping the destroyed
        // RecyclerView attached.
        view?.findViewById<RecyclerView>(R.id.shake_sdk_chat_screen_recyclerview)?.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        chatViewModel?.onResume()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // A missing argument gives an empty ticket id, which is still passed to the factory.
        val ticketId = arguments?.getString("ticketId") ?: ""
        val factory = ViewModelFactories.chatViewModelFactory.create(
            ticketId
        )

        chatViewModel = ViewModelProvider(this, factory)
            .get(ChatViewModel2::class.java)

        // Observers tied to viewLifecycleOwner stop when the view is destroyed and are added again
        // for each new view.
        chatViewModel?.attachments?.observe(viewLifecycleOwner, ::bindAttachmentList)
        chatViewModel?.ticket?.observe(viewLifecycleOwner, ::bindTicketTitle)
        chatViewModel?.sendEnabled?.observe(viewLifecycleOwner, ::setSendEnabled)
        chatViewModel?.toolbarBadgeVisible?.observe(viewLifecycleOwner, ::setToolbarBadgeVisible)

        setupToolbar()
        setupRecyclerView()
        setupSendButton()
        bindInputField()
    }

    private fun bindAttachmentList(state: AttachmentListState) {
        chatAdapter.submitList(state.items)
    }

    private fun setToolbarBadgeVisible(visible: Boolean) {
        val toolbarRoot = view?.findViewById<FrameLayout>(
            R.id.shake_sdk_toolbar_root
        )
        val toolbarBadge = toolbarRoot?.findViewById<ImageView>(
            R.id.shake_sdk_toolbar_badge
        )

        if (visible) {
            toolbarBadge?.visibility = View.VISIBLE
        } else {
            toolbarBadge?.visibility = View.GONE
        }
    }

    private fun setSendEnabled(enabled: Boolean) {
        val sendMessageButton = view?.findViewById<ImageButton>(
            R.id.shake_sdk_send_message_button
        )

        if (enabled) {
            sendMessageButton?.alpha = 1f
            sendMessageButton?.isEnabled = true
        } else {
            // Dimmed to 30% opacity and made unclickable while sending is not allowed.
            sendMessageButton?.alpha = 0.3f
            sendMessageButton?.isEnabled = false
        }
    }

    private fun bindTicketTitle(ticket: Ticket) {
        val toolbarRoot = view?.findViewById<FrameLayout>(
            R.id.shake_sdk_toolbar_root
        )
        val toolbarTitle = toolbarRoot?.findViewById<TextView>(
            R.id.shake_sdk_toolbar_title
        )

        toolbarTitle?.text = ticket.title
    }
}
