/*
 * Stand-in for the multispinnerfilter library's MultiSpinnerSearch: a multi-select "spinner" usable from
 * XML. It shows the selected names (or the search hint when none) as its text; a tap opens an AlertDialog
 * holding a search box (android.R.id.edit, hidden when search is disabled) that filters, by a
 * case-insensitive substring of the name, a list of checkable items (ListView android.R.id.list).
 * OK stores the choice in the items, shows it and reports the selected items to the listener; Cancel
 * drops it.
 */
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Extends TextView in this stub, while the library's MultiSpinnerSearch is a Spinner
 * (AppCompatSpinner), so Spinner methods and behaviour are absent here.
 */
public class MultiSpinnerSearch extends TextView {

    public interface MultiSpinnerListener {
        void onItemsSelected(List<KeyPairBoolData> selectedItems);
    }

    private List<KeyPairBoolData> items = new ArrayList<>();
    private MultiSpinnerListener listener;
    private boolean searchEnabled = true;
    private String searchHint = "";

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showDialog());
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
        setHint(searchHint);
    }

    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        showSelected();
    }

    private void showDialog() {
        Context context = getContext();
        Set<KeyPairBoolData> checked = new HashSet<>();
        for (KeyPairBoolData item : items) if (item.isSelected()) checked.add(item);
        List<KeyPairBoolData> shown = new ArrayList<>();
        EditText search = new EditText(context);
        search.setId(android.R.id.edit);
        search.setSingleLine();
        search.setHint(searchHint);
        search.setVisibility(searchEnabled ? VISIBLE : GONE);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Runnable filter = () -> {
            String text = search.getText().toString().trim().toLowerCase(Locale.ROOT);
            List<String> names = new ArrayList<>();
            shown.clear();
            for (KeyPairBoolData item : items) {
                if (item.getName().toLowerCase(Locale.ROOT).contains(text)) {
                    shown.add(item);
                    names.add(item.getName());
                }
            }
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
            for (int i = 0; i < shown.size(); i++) list.setItemChecked(i, checked.contains(shown.get(i)));
        };
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.isItemChecked(position)) checked.add(shown.get(position));
            else checked.remove(shown.get(position));
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<KeyPairBoolData> selected = new ArrayList<>();
                    for (KeyPairBoolData item : items) {
                        item.setSelected(checked.contains(item));
                        if (item.isSelected()) selected.add(item);
                    }
                    showSelected();
                    if (listener != null) listener.onItemsSelected(selected);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showSelected() {
        List<String> names = new ArrayList<>();
        for (KeyPairBoolData item : items) if (item.isSelected()) names.add(item.getName());
        setText(TextUtils.join(", ", names));
    }
}
