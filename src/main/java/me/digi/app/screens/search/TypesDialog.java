/*
 * Shows the filter types of the current item's service group in a list and reports the chosen item
 * back when the dialog closes. newInstance stores the starting item as JSON in the arguments, and
 * onCreateView restores it, builds Types from the user's accounts and hands that to the adapter. A
 * row click replaces the held item and dismisses the dialog. onDismiss then passes the held item,
 * changed or not, to the listener given to show.
 */
package me.digi.app.screens.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import me.digi.app.BaseApplication;
import me.digi.app.screens.contents.list.ServiceGroupFilterVM;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.state.AppUser;
import me.digi.app.util.gson.GsonUtils;
import me.digi.app3.R;

public class TypesDialog extends SearchDialog {

    /**
     * Argument key under which the starting filter item travels as a JSON string.
     */
    private static final String KEY_SERVICE_GROUP_FILTER_ITEM = "KEY_SERVICE_GROUP_FILTER_ITEM";

    @BindView(R.id.types_recycler_view)
    RecyclerView typesRecyclerView;

    @Inject
    AppUser appUser;

    private TypeSelectionListener listener;
    /**
     * Holds the starting item, then the current selection; its service group decides which Types
     * list the adapter shows.
     */
    private ServiceGroupFilterItem serviceGroupFilterItem;

    public interface TypeSelectionListener {
        void updated(ServiceGroupFilterItem newValue);
    }

    public static TypesDialog newInstance(ServiceGroupFilterItem serviceGroupFilterItem) {
        TypesDialog myFragment = new TypesDialog();

        Bundle args = new Bundle();
        args.putString(
                KEY_SERVICE_GROUP_FILTER_ITEM,
                GsonUtils.getGson().toJson(serviceGroupFilterItem)
        );
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first, and injection must fill appUser before Types is built from its
        // accounts below.
        View view = inflater.inflate(R.layout.type_dialog, container, false);
        ButterKnife.bind(this, view);
        BaseApplication.component(getActivity()).inject(this);

        Bundle args = getArguments();
        // Relies on the arguments set by newInstance; without them the item stays null and is
        // dereferenced when Types is built.
        if (args != null) {
            serviceGroupFilterItem = GsonUtils.getGson().fromJson(
                    args.getString(KEY_SERVICE_GROUP_FILTER_ITEM),
                    ServiceGroupFilterItem.class
            );
        }

        Context context = getContext();
        typesRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        Types types = new Types(
                appUser.accounts(),
                serviceGroupFilterItem.getAccountId(),
                serviceGroupFilterItem.getServiceGroup()
        );
        typesRecyclerView.setAdapter(new TypesAdapter(types));

        return view;
    }

    /**
     * The listener lives only in this field, not in the arguments, so it is set here right before
     * the dialog is shown.
     */
    public void show(FragmentManager manager, String tag, TypeSelectionListener listener) {
        this.listener = listener;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Fires on every dismissal, so closing without a click reports the starting item
        // unchanged.
        if (listener != null) {
            listener.updated(serviceGroupFilterItem);
        }
    }

    public class TypesAdapter extends RecyclerView.Adapter<TypesAdapter.PostTypeHolder> {

        private final Types availableTypes;

        TypesAdapter(Types availableTypes) {
            this.availableTypes = availableTypes;
        }

        @Override
        public PostTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_item, parent, false);
            return new PostTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(PostTypeHolder holder, int position) {

            // Positions index the list for the held item's group; the bound item is also stored as
            // the row's tag.
            ServiceGroupFilterItem serviceGroupFilterItem = availableTypes.getTypeForPosition(
                    TypesDialog.this.serviceGroupFilterItem.getServiceGroup(),
                    position
            );

            holder.itemView.setTag(serviceGroupFilterItem);

            ServiceGroupFilterVM serviceGroupFilterVM = new ServiceGroupFilterVM(
                    holder.itemView.getContext(),
                    serviceGroupFilterItem
            );

            holder.textView.setText(serviceGroupFilterVM.getTypeLabel());
        }

        private void applyItemClick(int position) {

            // Replaces the held item only when the clicked one differs by equals; either way, the
            // held item afterwards equals the clicked one.
            if (!TypesDialog.this.serviceGroupFilterItem.equals(availableTypes.getTypeForPosition(TypesDialog.this.serviceGroupFilterItem.getServiceGroup(), position))) {
                TypesDialog.this.serviceGroupFilterItem = availableTypes.getTypeForPosition(TypesDialog.this.serviceGroupFilterItem.getServiceGroup(), position);
            }
        }

        @Override
        public int getItemCount() {
            return availableTypes.getTypes(TypesDialog.this.serviceGroupFilterItem.getServiceGroup()).size();
        }

        class PostTypeHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text)
            TextView textView;

            PostTypeHolder(View root) {
                super(root);
                ButterKnife.bind(this, root);
            }

            @OnClick(R.id.text)
            void typeClicked() {
                int positionSelected = getAdapterPosition();

                applyItemClick(positionSelected);
                // Dismissing triggers onDismiss, which hands the new selection to the listener.
                TypesDialog.this.dismiss();
            }
        }
    }
}
