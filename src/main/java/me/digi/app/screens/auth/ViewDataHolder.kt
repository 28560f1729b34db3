/*
 * Binds ViewData items to RecyclerView rows. GroupHolder sets a header title, and the two source
 * holders fill in icon and name and pass the bound Source to an ActionClickListener when the add
 * button is pressed. Each bind throws IllegalArgumentException when handed null instead of the
 * expected subtype. The two loadSvg extensions fetch an SVG from a URL with Coil and show it in an
 * image view.
 */
package me.digi.app.screens.auth

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest

import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.screens.widgets.BlurredImageView
import me.digi.app3.R

sealed class ViewDataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    class GroupHolder(itemView: View) : ViewDataHolder(itemView) {
        fun bind(data: ViewData.Group?) {
            (data ?: throw IllegalArgumentException("Wrong data type given to dataHolder.")).let {
                itemView.findViewById<TextView>(R.id.name)?.setText(it.nameRes)
            }
        }
    }

    class SourceSingleAddHolder(itemView: View) : ViewDataHolder(itemView) {
        fun bind(data: ViewData.Source?, isAdded: Boolean, actionClickListener: ActionClickListener) {
            (data
                ?: throw IllegalArgumentException("Wrong data type given to dataHolder.")).run {
                // A resource id of zero or below means no icon, so the missing-icon drawable is
                // shown instead.
                val iconRes = if (iconRes > 0) iconRes else R.drawable.add_sources_missing_icon
                itemView.findViewById<ImageView>(R.id.icon)?.setImageResource(iconRes)
                itemView.findViewById<TextView>(R.id.name)?.text = name

                if (isAdded) {
                    itemView.findViewById<View>(R.id.added)?.visibility = View.VISIBLE

                    //Set add button as gone.
                    itemView.findViewById<Button>(R.id.add)?.run {
                        visibility = View.GONE
                        // Clearing the listener stops a recycled row, previously bound as not
                        // added, from still firing the add action.
                        setOnClickListener(null)
                    }
                } else {
                    itemView.findViewById<View>(R.id.added)?.visibility = View.GONE

                    //Views are recycled, so visibility is reset explicitly here.
                    itemView.findViewById<Button>(R.id.add)?.run {
                        visibility = View.VISIBLE
                        // The throttled listener hands the Source captured in this bind to the
                        // listener, so a recycled row always reports its current item.
                        setOnClickListenerWithThrottle {
                            actionClickListener.action(data)
                        }
                    }
                }
            }
        }
    }

    class SourceMultipleAddHolder(itemView: View) : ViewDataHolder(itemView) {
        fun bind(data: ViewData.Source?, actionClickListener: ActionClickListener, activity: Activity) {
            (data ?: throw IllegalArgumentException("Wrong data type given to dataHolder."))
                .run {
                    val iconRes = if (iconRes > 0) iconRes else R.drawable.add_sources_missing_icon
                    // The icon view is not null-checked before loadSvg, unlike the
                    // setImageResource calls.
                    itemView.findViewById<ImageView>(R.id.icon).let { iconPlaceholder ->
                        // With more than two resources the second one is loaded as a bitmap, otherwise the first as SVG.
                        val resources = service.resources
                        // With three resources the second URL is loaded by Picasso as a bitmap.
                        // With one or two, the first URL is loaded as SVG. With a null or empty
                        // list, or a null or empty chosen URL, the drawable fallback is used.
                        if (resources != null && resources.size > 2) {
                            if (resources[1].url.isNullOrEmpty()) {
                                iconPlaceholder?.setImageResource(iconRes)
                            } else {
                                Picasso.get().load(resources[1].url).into(iconPlaceholder)
                            }
                        } else {
                            if (resources.isNullOrEmpty() || resources[0].url.isNullOrEmpty()) {
                                iconPlaceholder?.setImageResource(iconRes)
                            } else {
                                // The null-or-empty check above ensures this URL is non-null here.
                                iconPlaceholder.loadSvg(resources[0].url!!)
                            }
                        }
                    }

                    itemView.findViewById<TextView>(R.id.name)?.text = name

                    // This row keeps no added state, so every click on add reports the item again.
                    itemView.findViewById<Button>(R.id.add)?.run {
                        setOnClickListenerWithThrottle {
                            actionClickListener.action(data)
                        }
                    }

                    // The added marker is always hidden in this layout.
                    itemView.findViewById<View>(R.id.added)?.run {
                        visibility = View.GONE
                    }
                }
        }
    }
}

fun ImageView.loadSvg(url: String) {
    // A new ImageLoader with the SVG decoder registered is built on every call, and the request
    // crossfades over 500 ms into this view.
    val loader = ImageLoader.Builder(context)
        .components {
            add(SvgDecoder.Factory())
        }
        .build()
    loader.enqueue(
        ImageRequest.Builder(context).crossfade(true).crossfade(500).data(url).target(this).build()
    )
}

/**
 * Loads the same way as the ImageView version, with this blurred view as the request target.
 */
fun BlurredImageView.loadSvg(url: String) {
    val loader = ImageLoader.Builder(context)
        .components {
            add(SvgDecoder.Factory())
        }
        .build()
    loader.enqueue(
        ImageRequest.Builder(context).crossfade(true).crossfade(500).data(url).target(this).build()
    )
}
