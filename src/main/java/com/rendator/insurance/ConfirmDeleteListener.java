package com.rendator.insurance;

import android.content.DialogInterface;

import com.rendator.insurance.model.Sku;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    private final int position;

    ConfirmDeleteListener(DeleteClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Sku product = (Sku) parent.adapter.filteredItems.get(position);
        if (product != null) {
            parent.adapter.filteredItems.remove(product);
            parent.adapter.items.remove(product);
            InsuranceDataManager.getInstance(parent.adapter.context.getApplicationContext()).deleteContact(product.getId());
        }
    }
}
