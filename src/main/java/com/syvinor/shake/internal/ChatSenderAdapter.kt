/*
 * Creates and binds bubbles for messages sent by the local user. View type 12 is the only one
 * handled, mapped to ChatBubbleSenderViewHolder. Full binds take the component from the list at
 * the position, while partial binds take it from the first payload instead.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

/**
 * Adapter for chat messages sent by the local user.
 */
internal class ChatSenderAdapter : BaseListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 12 throws at creation time.
        return when (viewType) {
            12 ->
                ChatBubbleSenderViewHolder(inflater.inflate(R.layout.shake_sdk_component_chat_sender, parent, false))

            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            12 -> {
                (holder as ChatBubbleSenderViewHolder).component = getItem(position) as ChatBubbleSenderComponent
                // bind must come after the component assignment because it reads the lateinit
                // field.
                holder.bind()
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full rebind, routed through super to the two-argument
            // overload.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder.itemViewType) {
                12 -> {
                    // Only the first payload is used, and it must be a ChatBubbleSenderComponent
                    // or the cast throws.
                    val item = payloads[0] as ChatBubbleSenderComponent
                    (holder as ChatBubbleSenderViewHolder).component = item
                    holder.bind()
                }
            }
        }
    }
}
