/*
 * Serves actor suggestions for a dropdown from one list that set replaces wholesale; count, items,
 * ids and row views are all read from that list by position, and each row shows the actor's label
 * with surrounding spaces trimmed. The filter only echoes that list back, so the dropdown shows
 * whatever set last supplied.
 */
package me.digi.app.screens.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.entity.Actor;

/**
 * Suggestions for PeopleAutoCompleteTextView. The actors arrive already matched against the typed
 * name (see ActorHelper.getSuggestionsForSearchFilter), so the filter keeps them all.
 */
public class ActorAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;
    private List<Actor> actors = new ArrayList<>();

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a filter worker thread, so the list is read once into a local; a set call on
            // the main thread swaps the reference rather than changing this list.
            List<Actor> current = actors;
            FilterResults results = new FilterResults();
            results.values = current;
            results.count = current.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are not stored; the redraw reads actors again, which may by now hold a
            // newer list from set.
            notifyDataSetChanged();
        }
    };

    public ActorAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the suggestions; the list is copied, so later changes to it are not seen.
     */
    public void set(List<Actor> actors) {
        this.actors = new ArrayList<>(actors);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return actors.size();
    }

    @Override
    public Actor getItem(int position) {
        return actors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an actor across calls to set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null
                ? convertView
                : inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).label().trim());
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
