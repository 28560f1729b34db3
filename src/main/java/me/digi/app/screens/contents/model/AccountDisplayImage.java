/*
 * Decides once, at construction, how an account is drawn in a list. Medical accounts get a fixed
 * drawable, postbox accounts get the partner logo URL, and all others get the service type's
 * overlay icon. Only one of drawableResId and imageUrl is assigned; the other keeps its default of
 * 0 or null. Other getters read flags and credentials live from the wrapped account, and a static
 * helper finds the entry for an account id.
 */
package me.digi.app.screens.contents.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;

import me.digi.app.database.Enums;
import me.digi.app.database.entity.Account;
import me.digi.app.util.ResourceUtil;
import me.digi.app3.R;

import timber.log.Timber;

/**
 * Display image for list of accounts.
 */
public class AccountDisplayImage {

    private final Account account;

    /**
     * Left at 0 for postbox accounts, which use imageUrl instead.
     */
    private int drawableResId;

    private String imageUrl;

    public AccountDisplayImage(Account account) {

        this.account = account;

        if (account.getServiceGroup() == Enums.ServiceGroup.MEDICAL) {
            drawableResId = R.drawable.vector_ic_medical_hospital_with_outline;
        } else {
            // other types of account
            if (account.areFlagsSet(new Account.Flag[]{Account.Flag.POSTBOX_ACCOUNT})) {
                // Postbox accounts are checked only when the service group is not medical, so the
                // medical branch wins if both apply.
                imageUrl = account.getCredentials().partnerLogo;
            } else {
                drawableResId = account.getServiceType().overlayIconResId;
            }
        }
    }

    public String getAvatar() {
        return account.getCredentials().avatar;
    }

    @Nullable
    public Drawable getDrawable(Context context) {
        // Callers must handle null here. An id that ResourceUtil does not accept yields no
        // drawable rather than a resource lookup.
        if (!ResourceUtil.isValid(drawableResId)) {
            return null;
        }
        return ContextCompat.getDrawable(context, drawableResId);
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isDeprecated() {
        return account.areFlagsSet(new Account.Flag[]{Account.Flag.DEPRECATED});
    }

    public boolean isBeta() {
        return account.areFlagsSet(new Account.Flag[]{Account.Flag.BETA});
    }

    /**
     * Linear search to get {@link AccountDisplayImage} for passed in accountId.
     *
     * @return {@link AccountDisplayImage} or null if the account id is not included within the list.
     */
    @Nullable
    public static AccountDisplayImage accountImage(List<AccountDisplayImage> accountDisplayImages, String accountId) {
        for (AccountDisplayImage accountDisplayImage : accountDisplayImages) {
            // TextUtils.equals treats two nulls as equal, so a null accountId matches an account
            // whose id is null. When ids repeat, the first match in list order wins.
            if (TextUtils.equals(accountDisplayImage.getAccount().getId(), accountId)) {
                return accountDisplayImage;
            }
        }
        Timber.d("No accountImage for account: %s", accountId);
        return null;
    }
}
