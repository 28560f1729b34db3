/*
 * Chooses a list-item layout for a ContentItem once, in the constructor. The choice depends on the
 * item's service group, then on its service type or its item sub-type. layoutResId returns that
 * layout, and ItemVM.viewHolder maps the id back to a holder class. Service groups with no
 * matching branch keep the SOCIAL_IMAGE default. No branch here selects VEHICLE_TEST.
 */
package me.digi.app.screens.tiles.models

import androidx.annotation.LayoutRes

import me.digi.app.database.Enums
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.EntertainmentItemType
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.database.subentity.SocialContentItemType
import me.digi.app3.R

class ContentItemVM(val contentItem: ContentItem) : ItemVM {
    /**
     * Each style carries its layout resource. ItemVM.viewHolder matches on these ids in order, so
     * two styles sharing a layout would both get the holder of the first matching branch.
     */
    enum class LayoutStyle(@LayoutRes val layoutRes: Int) {
        BASIC_IMAGE(R.layout.basic_image_item_view),
        SOCIAL_IMAGE(R.layout.social_image_item_view),
        TEXT(R.layout.text_item_view),
        VIDEO(R.layout.video_item_view),
        CHANNEL(R.layout.entertainment_channel_item_view),
        MEDICAL(R.layout.medical_item_view),
        FINANCE(R.layout.finance_item_view),
        FITNESS_ACTIVITY(R.layout.health_and_fitness_activity_item_view),
        FITNESS_DAY_SUMMARY(R.layout.health_and_fitness_day_summary_item_view),
        MUSIC_TRACK(R.layout.music_track_item_view),
        VEHICLE_TEST(R.layout.vehicle_test_item_view)
    }

    /**
     * This default stays in place for any service group that reaches the empty else branch.
     */
    private var layoutStyle = LayoutStyle.SOCIAL_IMAGE

    init {
        when (contentItem.serviceGroup) {
            Enums.ServiceGroup.MEDICAL -> layoutStyle = LayoutStyle.MEDICAL
            Enums.ServiceGroup.FINANCE -> layoutStyle = LayoutStyle.FINANCE
            Enums.ServiceGroup.ENTERTAINMENT -> {
                // For YouTube, channel items get CHANNEL and all other items get VIDEO. Any other
                // entertainment service gets MUSIC_TRACK.
                layoutStyle = if (contentItem.serviceType == Enums.ServiceType.YOUTUBE) {
                    if (contentItem.getType(EntertainmentItemType::class.java) == EntertainmentItemType.CHANNEL)
                        LayoutStyle.CHANNEL
                    else
                        LayoutStyle.VIDEO
                } else
                    LayoutStyle.MUSIC_TRACK
            }
            Enums.ServiceGroup.FITNESS -> {
                val type = contentItem.getType(HealthAndFitnessItemType::class.java)
                // A null type or an unlisted sub-group falls through to FITNESS_ACTIVITY.
                layoutStyle = when (type?.subGroup) {
                    HealthAndFitnessItemType.SubGroup.BADGE -> LayoutStyle.BASIC_IMAGE
                    HealthAndFitnessItemType.SubGroup.DAY_SUMMARY -> LayoutStyle.FITNESS_DAY_SUMMARY
                    else -> LayoutStyle.FITNESS_ACTIVITY
                }
            }
            Enums.ServiceGroup.SOCIAL -> {
                layoutStyle = LayoutStyle.SOCIAL_IMAGE
                // Social items without an image switch to TEXT only for Twitter, Facebook and
                // Facebook page. Other services keep the image layout.
                if (contentItem.hasImage().not()) {
                    layoutStyle = when (contentItem.serviceType) {
                        Enums.ServiceType.TWITTER,
                        Enums.ServiceType.FACEBOOK_PAGE,
                        Enums.ServiceType.FACEBOOK -> LayoutStyle.TEXT
                        else -> LayoutStyle.SOCIAL_IMAGE
                    }
                }

                // This check runs after the image check, so a video post gets VIDEO even when it
                // has no image.
                val type = contentItem.getType(SocialContentItemType::class.java)
                if (type == SocialContentItemType.VIDEO_POST)
                    layoutStyle = LayoutStyle.VIDEO
            }
            else -> {
            }
        }
    }

    @LayoutRes
    override fun layoutResId(): Int {
        return layoutStyle.layoutRes
    }
}
