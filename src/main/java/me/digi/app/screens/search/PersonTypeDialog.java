/*
 * A dialog listing the person roles from ActorFilterItem.availableRoles in a vertical list, each
 * shown as label text with emojis. Callers open it with the three-argument show, which stores the
 * listener before the dialog is displayed. Tapping a row sends that row's role value to the
 * listener, then dismisses the dialog. The adapter and its holders are inner classes so they can
 * reach the listener and dismiss.
 */
package me.digi.app.screens.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import me.digi.app.screens.search.filter.ActorFilterItem;
import me.digi.app.screens.widgets.emoji.EmojiTextView;
import me.digi.app3.R;

public class PersonTypeDialog extends SearchDialog {

    public interface Listener {
        /**
         * Receives the role value taken from ActorFilterItem.availableRoles, not the row position.
         */
        void personTypeUpdated(int personType);
    }

    @BindView(R.id.person_type_recycler_view)
    RecyclerView personTypeRecycler;

    /**
     * Set only by the three-argument show, so that overload must be used before any row can be
     * clicked.
     */
    private Listener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_type_dialog, container, false);
        ButterKnife.bind(this, view);

        Context context = getContext();
        // Without an attached context the recycler gets neither layout manager nor adapter, so the
        // dialog shows no rows.
        if (context != null) {
            personTypeRecycler.setLayoutManager(new LinearLayoutManager(context));
            personTypeRecycler.setAdapter(new PersonTypeAdapter());
        }

        return view;
    }

    public void show(FragmentManager fragmentManager, String tag, Listener listener) {
        this.listener = listener;
        super.show(fragmentManager, tag);
    }

    public class PersonTypeAdapter extends RecyclerView.Adapter<PersonTypeAdapter.PersonTypeHolder> {

        /**
         * The roles are read once per adapter. Binding and click handling index this same list, so
         * a row position always maps to the role it displays.
         */
        final List<Integer> personTypes = ActorFilterItem.availableRoles();

        PersonTypeAdapter() {
        }

        @NonNull
        @Override
        public PersonTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.person_type_item, parent, false);
            return new PersonTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PersonTypeHolder holder, int position) {

            // The position selects a role value, which gives both the label text and its emoji
            // set.
            int actorType = personTypes.get(position);
            holder.textView.setTextWithEmojis(
                    ActorFilterItem.getActorTypeString(actorType),
                    ActorFilterItem.getActorTypeEmojis(actorType, holder.textView.getContext()));

        }

        @Override
        public int getItemCount() {
            return personTypes.size();
        }

        class PersonTypeHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text)
            EmojiTextView textView;

            PersonTypeHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.text)
            void personTypeClicked() {
                // The listener is told before dismiss, so the chosen role is delivered even though
                // the dialog then closes.
                listener.personTypeUpdated(personTypes.get(getAdapterPosition()));
                dismiss();
            }

        }

    }

}
