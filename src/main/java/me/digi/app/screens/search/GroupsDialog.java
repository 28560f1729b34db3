package me.digi.app.screens.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import me.digi.app.BaseApplication;
import me.digi.app.database.Enums;
import me.digi.app.database.entity.Account;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.screens.search.model.Group;
import me.digi.app.state.AppUser;
import me.digi.app.util.gson.GsonUtils;
import me.digi.app3.R;

/**
 * Lets the user pick a service group, or one finance account, among those of the stored accounts.
 * Like TypesDialog, the choice is reported once, when the dialog closes.
 */
public class GroupsDialog extends SearchDialog {

    private static final String KEY_SERVICE_GROUP_FILTER_ITEM = "KEY_SERVICE_GROUP_FILTER_ITEM";

    @Inject
    AppUser appUser;

    private GroupSelectionListener listener;
    private Groups groups;
    private Enums.ServiceGroup serviceGroup;
    private String accountId;

    public interface GroupSelectionListener {
        void updated(Enums.ServiceGroup serviceGroup, String accountId);
    }

    /**
     * The current item travels as JSON in the arguments; its group and account are what the
     * dialog reports when it is closed without a pick.
     */
    public static GroupsDialog newInstance(ServiceGroupFilterItem serviceGroupFilterItem) {
        GroupsDialog fragment = new GroupsDialog();

        Bundle args = new Bundle();
        args.putString(
                KEY_SERVICE_GROUP_FILTER_ITEM,
                GsonUtils.getGson().toJson(serviceGroupFilterItem)
        );
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.type_dialog, container, false);
        BaseApplication.component(getActivity()).inject(this);

        Bundle args = getArguments();
        if (args != null) {
            ServiceGroupFilterItem serviceGroupFilterItem = GsonUtils.getGson().fromJson(
                    args.getString(KEY_SERVICE_GROUP_FILTER_ITEM),
                    ServiceGroupFilterItem.class
            );
            serviceGroup = serviceGroupFilterItem.getServiceGroup();
            accountId = serviceGroupFilterItem.getAccountId();
        }

        groups = new Groups(appUser.accounts());

        RecyclerView groupsRecyclerView = view.findViewById(R.id.types_recycler_view);
        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        groupsRecyclerView.setAdapter(new GroupsAdapter(groups.groups()));

        return view;
    }

    /**
     * True when the accounts differ from those the listed groups were built from. False until the
     * dialog has created its view.
     */
    public boolean accountsHaveChanged(List<Account> accounts) {
        return groups != null && groups.accountsHaveChanged(accounts);
    }

    /**
     * The listener is held only in a field, so a recreated dialog reports nothing.
     */
    public void show(FragmentManager manager, String tag, GroupSelectionListener listener) {
        this.listener = listener;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.updated(serviceGroup, accountId);
        }
    }

    class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupHolder> {

        private final List<Group> availableGroups;

        GroupsAdapter(List<Group> availableGroups) {
            this.availableGroups = availableGroups;
        }

        @Override
        public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_item, parent, false);
            return new GroupHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupHolder holder, int position) {
            holder.textView.setText(availableGroups.get(position).label(holder.itemView.getResources()));
        }

        @Override
        public int getItemCount() {
            return availableGroups.size();
        }

        class GroupHolder extends RecyclerView.ViewHolder {

            final TextView textView;

            GroupHolder(View root) {
                super(root);
                textView = root.findViewById(R.id.text);
                textView.setOnClickListener(v -> groupClicked());
            }

            /**
             * A finance entry with an account selects that account; every other entry selects its
             * whole group.
             */
            private void groupClicked() {
                Group group = availableGroups.get(getAdapterPosition());
                serviceGroup = group.getServiceGroup();
                accountId = group.getAccount() != null ? group.getAccount().getId() : null;
                dismiss();
            }
        }
    }
}
