/*
 * Static helpers for social content items: they rewrite certain Facebook account ids, build a
 * localized caption of who posted an item, how and when, decide whether an item's actor is the
 * account owner, and colour a comment view by that decision. getMediaDetails and
 * styleTextViewByContentItem both rely on actorIsAccountOwner. For Instagram it checks the stored
 * account's actor in the database, and for other services it compares segments of the actor id. No
 * state is kept between calls.
 */
package me.digi.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hirondelle.date4j.DateTime;

import java.util.Locale;
import java.util.TimeZone;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.Enums;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.Actor;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.SocialContentItemType;
import me.digi.app3.R;
import me.digi.security.SecurityUtils;

import org.apache.commons.lang3.ArrayUtils;

public class SocialUtils {
    /**
     * When the raw service id in the account id is one of FACEBOOK's alternate ids, the first
     * textual occurrence of that number is replaced with the id of the type getTypeById maps it
     * to. Any other account id is returned unchanged.
     */
    public static String changeFacebookServiceType(String accountId) {
        int rawId = Enums.ServiceType.getRawServiceId(accountId);
        if (ArrayUtils.contains(Enums.ServiceType.FACEBOOK.alternateIds, rawId)) {
            String rawStrId = String.valueOf(rawId);
            Enums.ServiceType rightValue = Enums.ServiceType.getTypeById(rawId);
            String rightStrId = String.valueOf(rightValue.id);
            return accountId.replaceFirst(rawStrId, rightStrId);
        }
        return accountId;
    }

    public static String getMediaDetails(Context context, DatabaseHelper helper, ContentItem item) {
        Resources resources = context.getResources();
        // With no actor there is no name, so the caption falls back to the no-name string
        // resource.
        String postingActor = item.getActor() != null ? getPostedBy(context, helper, item) : null;
        DateTime date = DateTime.forInstant(item.getDate(), TimeZone.getDefault());

        // The date4j mask gives day, abbreviated month and a two-digit year after an apostrophe.
        // The year part is dropped for dates in the current year.
        String dateMask = "D MMM 'YY";
        if (isThisYear(date)) {
            dateMask = "D MMM";
        }
        String dateStructured = date.format(dateMask, Locale.getDefault());

        if (postingActor == null) {
            return resources.getString(R.string.contentMediaDetailNoName, getCaptureTypeName(context, item), dateStructured);
        }
        return resources.getString(R.string.contentMediaDetail, postingActor, getCaptureTypeName(context, item), dateStructured);
    }

    private static String getPostedBy(Context context, DatabaseHelper helper, ContentItem item) {
        // The owner is shown as the localized "you" string, and anyone else by the actor's label.
        if (SocialUtils.actorIsAccountOwner(helper, item.getActorId(), item.getAccountId())) {
            return context.getResources().getString(R.string.contentPostedByYou);
        }
        return item.getActor().label();
    }

    public static boolean actorIsAccountOwner(DatabaseHelper helper, String actorId, String accountId) {
        // A missing helper or an empty id means ownership can't be established, so the method
        // returns false.
        if (helper == null || StringUtils.isEmpty(actorId) || StringUtils.isEmpty(accountId)) {
            return false;
        }
        boolean isInstagram = Enums.ServiceType.getServiceType(accountId) == Enums.ServiceType.INSTAGRAM || Enums.ServiceType.getServiceType(accountId) == Enums.ServiceType.INSTAGRAMBASIC;

        // For Instagram the owner is the actor attached to the stored account. A missing account
        // or actor counts as not the owner.
        if (isInstagram) {
            Account account = helper.getAccountHelper().queryById(accountId);
            if (account == null) {
                return false;
            }
            Actor actor = account.getActor();
            if (actor == null) {
                return false;
            }
            return actor.getId().equals(actorId);
        }
        // For other services ownership is encoded in the actor id itself. It is the owner when the
        // second and third underscore-separated segments match. For example, "a_42_42" gives true
        // and "a_42_7" gives false. Fewer than three segments give false.
        String[] mediaParts = actorId.split("_");
        if (mediaParts.length < 3) return false;
        String mediaActor = mediaParts[1];
        String targetActor = mediaParts[2];
        return android.text.TextUtils.equals(mediaActor, targetActor);
    }

    public static String usernameHashForId(String id) {
        // Hashing is delegated to SecurityUtils.hashSha512First128.
        return SecurityUtils.hashSha512First128(id);
    }

    public static void styleTextViewByContentItem(Context context, DatabaseHelper helper, ContentItem item, TextView textView) {
        int bgColorRes;
        int textColorRes;
        // Items by the owner get the sent bubble colour with white text, and all others get the
        // received colour with black text.
        if (SocialUtils.actorIsAccountOwner(helper, item.getActorId(), item.getAccountId())) {
            bgColorRes = R.color.sent_comment_bg;
            textColorRes = R.color.white;
        } else {
            bgColorRes = R.color.received_comment_bg;
            textColorRes = R.color.black;
        }

        // mutate() so the tint applies to this view's background only, not to the shared drawable state
        PorterDuffColorFilter dateFilter = new PorterDuffColorFilter(
                ContextCompat.getColor(context, bgColorRes),
                PorterDuff.Mode.SRC_ATOP
        );
        textView.getBackground().mutate().setColorFilter(dateFilter);
        textView.setTextColor(ContextCompat.getColor(context, textColorRes));
    }

    private static boolean isThisYear(DateTime dateTime) {
        DateTime now = DateTime.now(TimeZone.getDefault());

        // The year is compared with that of the current moment in the device's default time zone.
        return dateTime.getYear().equals(now.getYear());
    }

    private static String getCaptureTypeName(Context context, ContentItem item) {
        // Services not listed in the switch keep this default "took" verb.
        int verb = R.string.contentTook;
        switch (item.getServiceType()) {
            case INSTAGRAM:
                verb = R.string.contentTook;
                break;
            case INSTAGRAMBASIC:
                verb = R.string.contentTook;
                break;
            case FACEBOOK:
                // On Facebook only text posts read as "posted", and photos and other types read as
                // "took".
                if (item.getType(SocialContentItemType.class) == SocialContentItemType.TEXT_POST) {
                    verb = R.string.contentPosted;
                } else {
                    verb = R.string.contentTook;
                }
                break;
            case TWITTER:
                verb = R.string.contentTweeted;
                break;
            case PINTEREST:
                verb = R.string.contentPinned;
                break;
        }
        return context.getResources().getString(verb);
    }
}
