/*
 * Routes a tapped content item to the detail screen that fits its service group and type, and
 * gives those screens a shared base that reloads the item from the database. navigate packs the
 * item id and a preview flag into an intent, picks the target class for the group, sometimes adds
 * a shared-element transition, and starts it. Subclasses then read the same extras in onCreate,
 * load the item through the DatabaseHelper and receive it through init. navigateToNativeApp opens
 * an item's external URL, either directly or through a chooser listing each app that can view it.
 */
package me.digi.app.screens.details;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.BaseApplication;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.EntertainmentItemType;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.database.subentity.SocialContentItemDetails;
import me.digi.app.database.subentity.SocialContentItemType;
import me.digi.app.screens.BaseActivity;
import me.digi.app.state.SpotlightManager;
import me.digi.app.util.StringUtils;
import me.digi.app3.MedicalDetailActivity;
import me.digi.app3.R;

public abstract class ContentItemActivity extends BaseActivity {

    /**
     * Extra key written by navigate and read back in onCreate; if the two disagree the lookup gets
     * no id and the screen finishes without an item.
     */
    private static final String CONTENT_ITEM_ID = "CONTENT_ITEM_ID";


    /**
     * The view is only used as the shared element when a scene transition is chosen; otherwise the
     * basic options add no animation. Groups without a case return without starting anything.
     */
    public static void navigate(Activity activity, ContentItem item, View view, boolean previewMode) {

        Intent intent = new Intent();
        intent.putExtra("PREVIEW_MODE", previewMode);
        intent.putExtra(CONTENT_ITEM_ID, item.getId());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();

        switch (item.getServiceGroup()) {
            case SOCIAL:

                // When media failed to load and the post has zero comments, the item's native URL
                // is opened instead of the detail screen; with an empty URL navigateToNativeApp
                // returns and no screen opens at all.
                if (item.mediaLoadFailed) {
                    final SocialContentItemDetails socialDetails = item.getDetails(SocialContentItemDetails.class);
                    if (socialDetails != null && socialDetails.commentCount == 0) {
                        navigateToNativeApp(activity, socialDetails.nativeUrl, activity.getPackageManager());
                        return;
                    }
                }
                intent.setClass(activity, SocialContentItemActivity.class);

                // A shared-element transition is set up only when there is media to carry across:
                // attached resources, or a video post type. The name set on the view must match
                // the one passed to makeSceneTransitionAnimation.
                if (!item.getResources().isEmpty() || item.getType(SocialContentItemType.class) == SocialContentItemType.VIDEO_POST) {
                    ViewCompat.setTransitionName(view, activity.getString(R.string.transition_content_item));
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            view, activity.getString(R.string.transition_content_item));
                }
                break;
            case FINANCE:
                intent.setClass(activity, FinanceContentItemActivity.class);
                break;
            case FITNESS:

                HealthAndFitnessItemType healthAndFitnessItemType = item.getType(HealthAndFitnessItemType.class);
                // A fitness item without a type cannot be routed to any subgroup screen, so this
                // throws instead of continuing.
                if(healthAndFitnessItemType == null)
                    throw new IllegalStateException("HealthAndFitnessItemType null not supported.");

                switch (healthAndFitnessItemType.subGroup) {
                    case ACTIVITY:
                        intent.setClass(activity, ActivityContentItemActivity.class);
                        break;
                    case BADGE:
                        intent.setClass(activity, ImageContentItemActivity.class);
                        break;
                    case DAY_SUMMARY:
                        intent.setClass(activity, FitnessDaySummaryDetailsActivity.class);
                        break;
                    // Day summary components have no detail screen, so routing one throws.
                    case DAY_SUMMARY_COMPONENT:
                        throw new IllegalStateException("Activity not supported for HealthAndFitnessItemType subgroup: " + healthAndFitnessItemType.subGroup.name());
                }
                break;
            case ENTERTAINMENT:

                EntertainmentItemType entertainmentItemType = item.getType(EntertainmentItemType.class);
                if(entertainmentItemType == null)
                    throw new IllegalStateException("EntertainmentItemType null");

                switch (entertainmentItemType) {
                    case VIDEO:
                        intent.setClass(activity, EntertainmentItemActivity.class);
                        // Entertainment videos always use the shared-element transition, unlike
                        // social items, which check for media first.
                        ViewCompat.setTransitionName(view, activity.getString(R.string.transition_content_item));
                        options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                view, activity.getString(R.string.transition_content_item));

                        break;
                    case MUSIC_TRACK:
                        intent.setClass(activity, TrackDetailsActivity.class);
                        break;
                    // Only VIDEO and MUSIC_TRACK are routed; every other entertainment type
                    // throws.
                    default:
                        throw new IllegalStateException("EntertainmentItemType not supported: " + entertainmentItemType.name());
                }
                break;
            case MEDICAL:
                intent.setClass(activity, MedicalDetailActivity.class);
                break;
            default:
                return;
        }
        // options.toBundle() carries either the scene transition or the basic options set at the
        // top.
        activity.startActivity(intent, options.toBundle());
    }

    //region Properties
    DatabaseHelper databaseHelper;

    /**
     * Taken from the PREVIEW_MODE extra; false when the extra is absent.
     */
    protected boolean previewMode;
    protected ContentItem contentItem;
    protected String nativeUrl;
    protected Point screenSize;
    //endregion

    //region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With no helper nothing can be queried, so the screen closes before reading the intent.
        databaseHelper = BaseApplication.getInstance().getDatabaseHelper();

        if(databaseHelper == null){
            finish();
            return;
        }

        Intent intent = getIntent();

        if (intent != null) {
            contentItem = getContentItem(intent.getStringExtra(CONTENT_ITEM_ID));
            previewMode = intent.getBooleanExtra("PREVIEW_MODE", false);
        }

        // Reached when there is no intent or the id lookup returns no item; the caller then gets
        // RESULT_CANCELED.
        if (contentItem == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // init runs only after a non-null item is loaded, so subclasses can rely on contentItem
        // being set.
        init(contentItem);
    }

    private ContentItem getContentItem(String contentItemId) {
        return databaseHelper.getContentItemHelper().queryById(contentItemId);
    }

    protected Account getAccount() {
        // Uses contentItem, so it is only valid once onCreate has loaded the item.
        return databaseHelper.getAccountHelper().queryById(contentItem.getAccountId());
    }

    //endregion

    //region Actions
    protected void invokeShareAction() {
        SpotlightManager.get().showOnSpotlight(2, this);
    }

    /**
     * Hook that builds the screen; called once from onCreate with the same item that is stored in
     * contentItem.
     */
    protected abstract void init(ContentItem contentItem);

    public interface ContentItemClickListener {

        void contentItemClicked(ContentItem contentItem);
    }

    protected abstract void openNativeAppActionSelected();

    //endregion

    //region Utils
    public static void navigateToNativeApp(final Activity context, final String url, final PackageManager pm) {

        // An empty URL opens nothing and shows no chooser.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent potentialIntent = new Intent();
        potentialIntent.setAction(Intent.ACTION_VIEW);
        potentialIntent.setData(Uri.parse(url));

        // Each activity that can view the URL is wrapped in an explicit, labelled intent so the
        // chooser can list it with its own name and icon.
        List<ResolveInfo> matches = pm.queryIntentActivities(potentialIntent, 0);

        List<Intent> targetedShareIntent = new ArrayList<>();

        for (int i = 0; i < (matches.size()); i++) {

            ResolveInfo entry = matches.get(i);

            String packageName = entry.activityInfo.packageName;

            Intent activityIntent = new Intent();
            activityIntent.setComponent(new ComponentName(packageName, entry.activityInfo.name));
            activityIntent.setAction(Intent.ACTION_VIEW);
            activityIntent.setData(Uri.parse(url));

            targetedShareIntent.add(new LabeledIntent(activityIntent, packageName, entry.loadLabel(pm), entry.icon));
        }


        // With no resolved activities the plain implicit intent is still sent once.
        if (targetedShareIntent.size() == 0) {

            try {
                context.startActivity(potentialIntent);
            } catch (ActivityNotFoundException e) {
                // Nothing on the device can open this URL, so nothing is opened.
            }

        } else {

            // createChooser needs one base intent: the first match becomes it and the rest go in
            // as initial intents. Three matches give one base plus a two-element array; a single
            // match gives an empty array, which is not attached.
            Intent initial = targetedShareIntent.get(0);
            targetedShareIntent.remove(0);

            Intent chooser = Intent.createChooser(initial, "Go to native app");

            LabeledIntent[] intents = targetedShareIntent.toArray(new LabeledIntent[targetedShareIntent.size()]);

            if(intents.length > 0)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);

            context.startActivity(chooser);
        }
    }

    //endregion
}
