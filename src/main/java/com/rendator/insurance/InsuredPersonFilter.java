package com.rendator.insurance;

import android.widget.Filter;

import com.rendator.insurance.model.Sku;

import java.util.ArrayList;
import java.util.List;

class InsuredPersonFilter extends Filter {
    final InsuredPersonAdapter adapter;

    InsuredPersonFilter(InsuredPersonAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(final Object resultValue) {
        return super.convertResultToString(resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        if (prefix == null || prefix.length() == 0) {
            synchronized (this.adapter.lock) {
                if ((adapter.items != null) && (adapter.items.size() > 0)) {
                    ArrayList list = new ArrayList(adapter.items);
                    results.values = list;
                    results.count = list.size();
                }
            }
        } else {
            String searchStrLowerCase = prefix.toString().toLowerCase();
            if ((adapter.items != null) && (adapter.items.size() > 0)) {
                int count = adapter.items.size();
                ArrayList matchValues = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    Sku value = (Sku) adapter.items.get(i);
                    if (value != null) {
                        if (value.getName().toLowerCase().startsWith(searchStrLowerCase)) {
                            matchValues.add(value);
                        }
                        if (adapter.maxResults > 0) {
                            if ((matchValues.size() > (adapter.maxResults - 1))) {
                                break;
                            }
                        }
                    }
                }
                results.values = matchValues;
                results.count = matchValues.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        adapter.filteredItems = (List) results.values;
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
