/*
 * Lists search suggestion strings and hands a tapped one to the AdvancedSearch screen.
 * replaceSuggestions refills the same list the adapter was built with, so new results appear
 * without creating a new adapter.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.SearchSuggestion;
import net.syvavia.automationapp.view.activity.AdvancedSearch;

public class SearchSuggestionAdapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> items;
    private AdvancedSearch activity;

    /**
     * Leaves items and activity unset, so getView needs the four-argument constructor.
     */
    public SearchSuggestionAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public SearchSuggestionAdapter(Context context, AdvancedSearch activity, int textViewResourceId, ArrayList<String> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.layout.search_suggestion_item, parent, false);
        }
        TextView txtSuggestion = (TextView) v.findViewById(R.id.txt_search_suggestion);
        txtSuggestion.setText(items.get(position));
        // The listener is set on every bind, so a recycled row forwards the text at its current
        // position rather than the one it first showed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSearchResult(items.get(position), false);
            }
        });
        return v;
    }

    public void replaceSuggestions(List<SearchSuggestion> suggestionList) {
        // Refilled in place because items is the list backing ArrayAdapter; an empty
        // suggestionList leaves the list empty.
        items.clear();
        for (int i = 0; i < suggestionList.size(); i++) {
            items.add(suggestionList.get(i).getText());
        }
        notifyDataSetChanged();
    }


}
