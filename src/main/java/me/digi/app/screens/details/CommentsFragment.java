/*
 * Shows a content item's comment thread with an image or coloured header, like/comment/share
 * counts, and links to the native app or to a search over the item's multi-photo post. The content
 * item comes from the hosting ContentItemActivity in onCreate. onCreateView then binds views,
 * fills the header and attaches a CommentsAdapter. Each onResume loads comments on an io thread
 * and delivers them to the main thread, where the item's own text is placed first as a synthetic
 * comment. onPause drops the pending load, so comments are reloaded on every resume. Preview mode,
 * read from the arguments, keeps the multi-photo post link hidden.
 */
package me.digi.app.screens.details;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.SearchFilter;
import me.digi.app.database.entity.Actor;
import me.digi.app.database.entity.Comment;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.MediaResourceUtils;
import me.digi.app.database.subentity.SocialContentItemDetails;
import me.digi.app.database.subentity.SocialContentItemType;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.screens.search.filter.ActorFilterItem;
import me.digi.app.screens.search.filter.DatePeriodFilterItem;
import me.digi.app.screens.search.filter.KeywordFilterItem;
import me.digi.app.screens.search.filter.MultiPhotoPostSearchFilterItem;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.screens.widgets.MultiColorTextView;
import me.digi.app.service.social.Social;
import me.digi.app.ui.MediaResourceLoader;
import me.digi.app.util.StringUtils;
import me.digi.app.util.rx.RxUtils;
import me.digi.app3.R;
import me.digi.jfsmodels.social.MediaResource;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class CommentsFragment extends FlipTriggerFragment {

    @BindView(R.id.comments_recycler_view)
    RecyclerView commentsRecyclerView;

    @BindView(R.id.comments_social_counts)
    MultiColorTextView mediaSocialCounts;

    @BindView(R.id.show_more_comments)
    Button showMoreComments;

    @BindView(R.id.comments_media_image)
    ImageView mediaImage;

    @BindView(R.id.comments_detail)
    LinearLayout detail;

    @BindView(R.id.comments_multi_photo_post_view_container)
    RelativeLayout multiPhotoPostViewContainer;
    /**
     * Stored so it can be attached to mediaImage whenever that view exists, whether the setter
     * runs before or after onCreateView.
     */
    private View.OnTouchListener flipTriggerListener;
    private boolean previewMode;

    /**
     * The preview flag is added to the bundle from getArgs and is read back in onCreate.
     */
    public static CommentsFragment newInstance(boolean previewMode) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = getArgs();
        args.putBoolean("PREVIEW_MODE", previewMode);
        fragment.setArguments(args);

        return fragment;
    }

    private CommentsAdapter commentsAdapter;
    private ContentItem contentItem;
    private CompositeSubscription subscriptions;


    public CommentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscriptions = new CompositeSubscription();
        // The host must be a ContentItemActivity, because getContentItem casts getActivity to it.
        contentItem = getContentItem();

        Bundle args = getArguments();
        // Without arguments previewMode stays false.
        if (args != null) {
            previewMode = args.getBoolean("PREVIEW_MODE");
        }
    }

    /**
     * Opens a search preview built from five filter items; the last one limits results to this
     * content item's multi-photo post, by its id.
     */
    @OnClick(R.id.comments_multi_photo_post_view_container)
    public void multiPhotoPostDeclarationClicked() {

        Activity activity = getActivity();

        // Returns without navigating when the fragment is not attached.
        if (activity == null) {
            return;
        }

        List<SearchFilterItem> filters = new ArrayList<>();
        filters.add(new KeywordFilterItem());
        filters.add(new ServiceGroupFilterItem());
        filters.add(new ActorFilterItem());
        filters.add(new DatePeriodFilterItem());
        filters.add(new MultiPhotoPostSearchFilterItem(contentItem.getId()));

        NavigationActivity.showContentAsPreview(activity, new SearchFilter(filters));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.comments_fragment, container, false);
        // Binding must come before fillView and animateDetailIn, which both use the bound views.
        ButterKnife.bind(this, rootView);
        this.fillView();
        animateDetailIn();

        Activity activity = getActivity();
        // Without an activity the list gets no layout manager or adapter.
        if (activity != null) {
            commentsAdapter = new CommentsAdapter(contentItem);
            commentsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            commentsRecyclerView.setAdapter(commentsAdapter);

            // Attaches a flip listener set before the view existed; if none was set, this passes
            // null.
            mediaImage.setOnTouchListener(this.flipTriggerListener);
        }
        return rootView;
    }

    private void setUpComments(List<Comment> comments) {
        // Copied so inserting the main text does not change the list that came from the query.
        List<Comment> commentList = new ArrayList<>(comments);

        Comment commentForMainText = getMainTextAsComment();

        // The main text goes in at index 0 only when it is not empty; for example, with no
        // activity getMainTextToDisplay returns "" and the list holds just the fetched comments.
        if (!commentForMainText.getText().equals("")) {
            commentList.add(0, commentForMainText);
        }
        final SocialContentItemDetails details = this.contentItem.getDetails(SocialContentItemDetails.class);
        // Uses the fetched count without the inserted main text: 3 stored comments out of
        // commentCount 10, with a native url, shows the button, while 10 out of 10 hides it.
        if (details != null && comments.size() < details.commentCount && !StringUtils.isEmpty(details.nativeUrl)) {
            showMoreComments.setVisibility(View.VISIBLE);
        } else {
            showMoreComments.setVisibility(View.GONE);
        }

        commentsAdapter.updateData(commentList);
    }

    private Comment getMainTextAsComment() {
        // Builds an unsaved comment that stands for the post itself; it takes the item's actor
        // only when there is one, and the item's date so day headers line up.
        Comment comment = new Comment(this.contentItem);
        Actor actor = contentItem.getActor();
        if (actor != null) {
            comment.setActor(actor);
        }
        comment.setText(getMainTextToDisplay(contentItem));
        comment.setCreatedDate(contentItem.getDate());
        return comment;
    }

    private String getMainTextToDisplay(final ContentItem contentItem) {
        Activity activity = getActivity();
        if (activity != null) {
            // Both texts present gives the concatenated string with text1 then text3; only text3
            // gives text3; otherwise text1 is returned as it is.
            if (!TextUtils.isEmpty(contentItem.getText3())
                    && !TextUtils.isEmpty(contentItem.getText1())) {
                return activity.getString(R.string.comments_concatenated_title,
                        contentItem.getText1(), contentItem.getText3());
            } else if (!TextUtils.isEmpty(contentItem.getText3())) {
                return contentItem.getText3();
            } else {
                return contentItem.getText1();
            }
        } else {
            return "";
        }

    }

    private void fillView() {
        Activity activity = getActivity();
        SocialContentItemDetails details = contentItem.getDetails(SocialContentItemDetails.class);
        // Without an activity or social details nothing is filled, and the views keep their layout
        // defaults.
        if (activity != null && details != null) {
            Context context = activity.getBaseContext();
            Resources resources = getResources();
            // The likes string is used in all three count branches below.
            String likesCount = resources.getQuantityString(R.plurals.contentLikesCount,
                    details.likesCount, details.likesCount);

            if (!previewMode && contentItem.areFlagsSet(new Social.Flag[]{Social.Flag.IS_MULTI_MEDIA})) {
                multiPhotoPostViewContainer.setVisibility(View.VISIBLE);
            } else {
                multiPhotoPostViewContainer.setVisibility(View.GONE);
            }

            // Comments take priority over shares: commentCount 0 and shareCount 4 show the
            // retweets string with likes, and both zero show likes alone.
            if (details.commentCount > 0) {
                final String commentsStr = resources.getQuantityString(R.plurals.contentCommentsCount,
                        details.commentCount, details.commentCount);
                mediaSocialCounts.setTextWithArgs(getString(R.string.media_comments_and_likes_count),
                        commentsStr, likesCount);
            } else if (details.shareCount > 0) {
                final String retweetsStr = resources.getQuantityString(R.plurals.contentRetweetsCount,
                        details.shareCount, details.shareCount);
                mediaSocialCounts.setTextWithArgs(getString(R.string.media_comments_and_likes_count),
                        retweetsStr, likesCount);
            } else {
                mediaSocialCounts.setTextAndClearArgs(likesCount);
            }

            SocialContentItemType type = contentItem.getType(SocialContentItemType.class);

            if (type != null) {
                switch (type) {
                    case MEDIA_POST:

                        // Picks the stored image resource closest to the image view's current
                        // width and height.
                        final MediaResource mediaResource =
                                MediaResourceUtils.closestImageResourceForSize(
                                        contentItem.getResources(), mediaImage.getWidth(), mediaImage.getHeight());

                        MediaResourceLoader.with(activity)
                                .loadCropped(context, contentItem, mediaResource, false)
                                .into(mediaImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                        // On a failed load, retries once with the last flag set to
                                        // true; this retry has no callback, so it cannot chain
                                        // further.
                                        MediaResourceLoader.with(activity)
                                                .loadCropped(context, contentItem, mediaResource, true)
                                                .into(mediaImage);
                                    }
                                });
                        break;
                    case TEXT_POST:
                        // Text posts have no image, so the header shows the service's colour
                        // instead.
                        mediaImage.setBackgroundResource(contentItem.getServiceType().colorResId);
                        break;
                }
            }
        }

    }

    private void animateDetailIn() {
        detail.setAlpha(0f);
        // Fades the detail block from transparent to opaque over 500 ms, using a hardware layer
        // while it runs.
        detail.animate().alpha(1f).setDuration(500).withLayer();
    }

    @OnClick(R.id.show_more_comments)
    public void showMoreCommentsClicked() {
        Activity activity = getActivity();
        final SocialContentItemDetails details = this.contentItem.getDetails(SocialContentItemDetails.class);
        // Does nothing without an activity or social details; the native url is passed on
        // unchecked.
        if (activity != null && details != null) {
            ContentItemActivity.navigateToNativeApp(activity, details.nativeUrl, activity.getPackageManager());
        }
    }

    @Override
    public void setFlipTriggerListener(View.OnTouchListener flipTriggerListener) {
        this.flipTriggerListener = flipTriggerListener;
        // mediaImage is null until views are bound; onCreateView attaches the stored listener
        // then.
        if (mediaImage != null) {
            mediaImage.setOnTouchListener(this.flipTriggerListener);
        }
    }

    private ContentItem getContentItem() {
        return ((ContentItemActivity) getActivity()).contentItem;
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("User left comments screen");
        // Dropping the subscriptions stops a pending query from calling setUpComments after the
        // screen is left.
        RxUtils.cleanSubscriptionsIfNotNull(this.subscriptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("User entered comments screen");

        // The query runs on an io thread and its result is handled on the main thread. An error is
        // only logged, leaving whatever list was shown before.
        this.subscriptions.add(Observable.fromCallable(
                () -> databaseHelper.getCommentHelper().queryByContentItem(this.contentItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setUpComments, error -> Timber.e(error, "Fetching comments failed")));
    }

}
