package com.rendator.insurance;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final InsuredPersonAdapter adapter;
    TextView nameView;
    ImageView deleteView;

    ViewHolder(InsuredPersonAdapter adapter) {
        this.adapter = adapter;
    }
}
