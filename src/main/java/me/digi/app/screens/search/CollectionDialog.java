/*
 * Lets the user pick a collection of a given type from a list. newInstance stores the type's id in
 * the fragment arguments, and onCreateView turns it back into a CollectionType. It then fills a
 * RecyclerView with collections of that type queried from the database. For albums and the two
 * board types, the list starts with an extra entry whose title reads as "all". Tapping a row sends
 * that collection and the type to the listener given to show and then closes the dialog. onDismiss
 * drops the listener.
 */
package me.digi.app.screens.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.BaseApplication;
import me.digi.app.database.Enums;
import me.digi.app.database.entity.Collection;
import me.digi.app3.R;

public class CollectionDialog extends SearchDialog {
    private static final String KEY_COLLECTION_TYPE = "KEY_COLLECTION_TYPE";
    /**
     * Stays null if the dialog was created without arguments. The null is then passed to the
     * database query.
     */
    private Enums.CollectionType collectionType;

    @BindView(R.id.collections_recycler_view)
    RecyclerView collectionsRecyclerView;

    private CollectionSelectionListener listener;

    public static CollectionDialog newInstance(Enums.CollectionType collectionType) {
        CollectionDialog fragment = new CollectionDialog();
        Bundle args = new Bundle();
        // Only the id is stored in the Bundle, so a null type fails here when its id is read.
        args.putInt(KEY_COLLECTION_TYPE, collectionType.id);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.collection_dialog, container, false);
        ButterKnife.bind(this, view);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Injection needs the activity's component, so it is skipped when the fragment is not
            // attached to an activity.
            BaseApplication.component(activity).inject(this);
            BaseApplication.getInstance().getDatabaseHelper();
        }

        Bundle args = getArguments();
        if (args != null) {
            collectionType = Enums.CollectionType.getTypeById(args.getInt(KEY_COLLECTION_TYPE));
        }

        setUpCollections();

        return view;
    }

    private void setUpCollections() {
        FragmentActivity activity = getActivity();
        // The layout manager and adapter are set only when there is an activity. Without one, the
        // list has no adapter and shows nothing.
        if (activity != null) {
            collectionsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            collectionsRecyclerView.setAdapter(new CollectionsAdapter(getCollectionsList()));
        }
    }

    /**
     * This reads strings from the activity without a null check. It depends on setUpCollections
     * having already confirmed that the activity exists.
     */
    private List<Collection> getCollectionsList() {
        Activity activity = getActivity();

        List<Collection> collections = new ArrayList<>();
        // The leading entry is a new Collection with only its title set. For any other type it is
        // built but never added. For example, ALBUM with three stored albums gives four rows, with
        // the "all albums" row first.
        Collection all = new Collection();

        if (collectionType == Enums.CollectionType.ALBUM) {
            all.setTitle(activity.getString(R.string.contentSearchAllAlbums));
            collections.add(all);
        } else if (collectionType == Enums.CollectionType.PERSONAL_BOARD || collectionType == Enums.CollectionType.LIKED_BOARD) {
            all.setTitle(activity.getString(R.string.contentSearchAllBoards));
            collections.add(all);
        }
        // Database results are appended after the optional leading entry, so row 0 is the "all"
        // entry whenever one was added.
        collections.addAll(BaseApplication.getInstance().getDatabaseHelper().getCollectionHelper()
                .queryByCollectionType(collectionType));

        return collections;
    }

    public void show(FragmentManager fragmentManager, String tag, CollectionSelectionListener listener) {
        this.listener = listener;
        super.show(fragmentManager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the listener here is safe for clicks, because albumClicked calls the listener
        // before it dismisses the dialog.
        this.listener = null;
    }

    /**
     * Interface for communicating changes in the collection selector with the rest of the app
     */
    public interface CollectionSelectionListener {
        void updated(Collection collection, Enums.CollectionType type);
    }

    public class CollectionsAdapter extends RecyclerView.Adapter<CollectionsAdapter.AlbumViewHolder> {

        /**
         * The adapter holds the caller's list by reference, and row positions index directly into
         * it.
         */
        private final List<Collection> collections;

        CollectionsAdapter(List<Collection> collections) {
            this.collections = collections;
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text)
            TextView textView;

            @OnClick(R.id.text)
            void albumClicked() {
                // The position is read at click time, so the click uses the row's current index in
                // the adapter rather than the index it had when it was bound.
                int position = getAdapterPosition();
                CollectionsAdapter.this.albumClicked(collections.get(position));
            }

            AlbumViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * Shows only the collection's title. The leading "all" entry therefore appears with
             * the localized text set in getCollectionsList.
             */
            void fillView(int position) {
                Collection collection = collections.get(position);
                textView.setText(collection.getTitle());
            }
        }

        @Override
        public CollectionsAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
            return new AlbumViewHolder(view);
        }

        /**
         * The listener is called first and the dialog dismissed second. Reversing the order would
         * let onDismiss clear the listener before the selection is reported.
         */
        private void albumClicked(Collection collection) {
            if (listener != null) {
                listener.updated(collection, collectionType);
            }
            CollectionDialog.this.dismiss();
        }

        @Override
        public void onBindViewHolder(CollectionsAdapter.AlbumViewHolder albumViewHolder, int position) {
            albumViewHolder.fillView(position);
        }

        @Override
        public int getItemCount() {
            // The count includes the optional leading "all" entry, not just the stored
            // collections.
            return collections.size();
        }
    }
}
