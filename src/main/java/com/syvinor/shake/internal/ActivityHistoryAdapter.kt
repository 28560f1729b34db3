/*
 * Builds and binds the rows of the activity history list. onCreateViewHolder maps each numeric
 * view type to a layout and a matching holder. onBindViewHolder uses the same numbers to cast the
 * holder and the item from getItem, binds them, then calls onBindComplete. The two when blocks
 * must stay in step: a type known only to the first is never bound, and a type known only to the
 * second throws on creation.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ActivityHistoryAdapter : BaseListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type not listed here throws RuntimeException, so every item type the list can
        // hold needs a branch in both methods.
        return when (viewType) {
            23 -> UserViewViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_user_view, parent, false)
            )

            22 -> ConsoleLogViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_console_logs, parent, false)
            )

            17 -> UserActionsViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_user_actions, parent, false)
            )

            // This is the only holder that also receives the parent's context along with its
            // inflated view.
            18 -> NetworkTrafficViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_network_traffic, parent, false),
                parent.context
            )

            19 -> SystemEventsViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_system_events, parent, false)
            )

            20 -> NotificationsViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_notifications, parent, false)
            )

            21 -> CustomLogsViewHolder(
                inflater.inflate(R.layout.shake_sdk_component_custom_logs, parent, false)
            )

            // Type 11 matches the code that HeadingItem passes to its TagInfo parent.
            11 -> HeadingViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_heading,
                    parent,
                    false
                )
            )

            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Branches on the holder's view type rather than on the item, so the item at that position
        // must be the class cast here, or a ClassCastException follows; an unlisted type binds
        // nothing.
        when (holder.itemViewType) {
            23 -> {
                (holder as UserViewViewHolder).bind(getItem(position) as ActionItem)
                // onBindComplete runs after bind in every branch, so it always sees a filled
                // holder.
                holder.onBindComplete()
            }

            22 -> {
                (holder as ConsoleLogViewHolder).bind(getItem(position) as ActionListItem)
                holder.onBindComplete()
            }

            17 -> {
                (holder as UserActionsViewHolder).bind(getItem(position) as UserActionItem)
                holder.onBindComplete()
            }

            18 -> {
                (holder as NetworkTrafficViewHolder).bind(getItem(position) as NetworkTrafficItem)
                holder.onBindComplete()
            }

            19 -> {
                (holder as SystemEventsViewHolder).bind(getItem(position) as SystemEventItem)
                holder.onBindComplete()
            }

            20 -> {
                (holder as NotificationsViewHolder).bind(getItem(position) as PanelButtonItem)
                holder.onBindComplete()
            }

            21 -> {
                (holder as CustomLogsViewHolder).bind(getItem(position) as CustomLogItem)
                holder.onBindComplete()
            }

            11 -> {
                (holder as HeadingViewHolder).bind(getItem(position) as HeadingItem)
                holder.onBindComplete()
            }
        }
    }
}
