/*
 * Holds one row view and a back reference to its adapter. BaseQuickAdapter sets that reference
 * when it creates a data row's holder.
 */
package com.selrivel.mwbox.widget.adapter;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's holder; child views registered with addOnClickListener report their taps to the
 * adapter's OnItemChildClickListener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View child = itemView.findViewById(id);
            // Ids not found in the row are skipped without error.
            if (child != null) {
                // The position is read at tap time and passed on unchanged; the adapter drops
                // NO_POSITION and takes away the header offset.
                child.setOnClickListener(v -> adapter.onChildClick(v, getAdapterPosition()));
            }
        }
        return this;
    }
}
