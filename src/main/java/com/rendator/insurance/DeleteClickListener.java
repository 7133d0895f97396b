package com.rendator.insurance;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final InsuredPersonAdapter adapter;
    private final int position;

    DeleteClickListener(InsuredPersonAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setIcon(R.drawable.infoicon);
        builder.setTitle("提醒");
        builder.setMessage("确定删除此常用保险人资料");

        builder.setNegativeButton("取消", new CancelClickListener(DeleteClickListener.this));
        builder.setPositiveButton("确定", new ConfirmDeleteListener(DeleteClickListener.this, position));

        builder.show();
        adapter.notifyDataSetChanged();
    }
}
