/*
 * Maps RecyclerView positions onto a data list, with an optional header slot before it and an
 * optional footer slot after it. Each slot is one vertical LinearLayout holding every added header
 * or footer view, so headerCount is 0 or 1. Positions are shifted by headerCount into data indices
 * for convert and for clicks, and back out again in updateItem. The row holder is built by
 * reflection from the subclass's generic superclass, and each holder gets a back reference so
 * child clicks return here.
 */
package com.selrivel.mwbox.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of one row layout: the subclass binds each item in convert. Rows may have header
 * and footer views around them; positions given to listeners and getItem count data rows only.
 * The holder is made as the subclass's VH type, an inner class too (its outer adapter is this).
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types of the two wrapper slots. Data rows use type 0, so these must differ from 0 and
     * from each other.
     */
    private static final int HEADER = 0x111;
    private static final int FOOTER = 0x333;

    /**
     * Set from the parent in every onCreateViewHolder, so it is null until the first holder is
     * made.
     */
    protected Context mContext;
    protected final int mLayoutResId;
    /**
     * getData returns this same list, so outside changes show only after a notify call.
     */
    protected final List<T> mData = new ArrayList<>();
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(@NonNull VH helper, T item);

    /**
     * The item at a data position, or null outside the data (headers, footers, stale positions).
     */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    /**
     * Replaces (replace true) or extends the data with list; a null list adds nothing.
     */
    public void notifyDataChanged(boolean replace, @Nullable List<? extends T> list) {
        if (replace) mData.clear();
        if (list != null) mData.addAll(list);
        // Always a full refresh, however small the change.
        notifyDataSetChanged();
    }

    public void setList(@Nullable List<? extends T> list) {
        notifyDataChanged(true, list);
    }

    public void updateItem(int position) {
        // Takes a data index. With a header, data index 0 is adapter position 1.
        notifyItemChanged(position + headerCount());
    }

    public void addHeaderView(View view) {
        // Every header goes into one shared column, so a second header grows that column and does
        // not add a row.
        if (headerLayout == null) headerLayout = column(view.getContext());
        headerLayout.addView(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (footerLayout == null) footerLayout = column(view.getContext());
        footerLayout.addView(view);
        notifyDataSetChanged();
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 items and a footer give 5. The header is at 0, the data at 1 to 3,
        // and the footer at 4.
        return headerCount() + mData.size() + (footerLayout != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER;
        // Past the data, the only position left is the footer.
        return position - headerCount() < mData.size() ? 0 : FOOTER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER || viewType == FOOTER) {
            LinearLayout layout = viewType == HEADER ? headerLayout : footerLayout;
            // Every holder for a slot wraps the same layout object. A view may have only one
            // parent, so it is detached from its old parent before it is wrapped again.
            if (layout.getParent() != null) ((ViewGroup) layout.getParent()).removeView(layout);
            return new BaseViewHolder(layout);
        }
        BaseViewHolder holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not at bind, so it stays right after items move.
            // NO_POSITION, for a holder being removed, is ignored.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - headerCount());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // Header and footer holders bind nothing; their content is the views already added.
            convert((VH) holder, mData.get(position - headerCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    void onChildClick(View view, int adapterPosition) {
        if (onItemChildClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, adapterPosition - headerCount());
        }
    }

    private int headerCount() {
        return headerLayout != null ? 1 : 0;
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Makes the holder of the VH type argument, through its (outer adapter, View) constructor
     * when it is an inner class, else its (View) one.
     */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        Class<?> type = null;
        // Walks up the class chain until a generic superclass names a BaseViewHolder subtype, so a
        // subclass of a subclass still finds the type declared above it.
        for (Class<?> c = getClass(); type == null && c != null; c = c.getSuperclass()) {
            type = holderType(c.getGenericSuperclass());
        }
        try {
            if (type == null) return (VH) new BaseViewHolder(view);
            Constructor<?> constructor;
            // A non-static member class's constructor takes its enclosing instance as a hidden
            // first parameter, so that constructor is looked up as (enclosing class, View).
            if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
                constructor = type.getDeclaredConstructor(type.getEnclosingClass(), View.class);
                // setAccessible allows private or package-private holder constructors.
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(this, view);
            }
            constructor = type.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception, so a holder with no matching
            // constructor fails when its first row is created.
            throw new IllegalStateException("Cannot make the holder " + type, e);
        }
    }

    private static Class<?> holderType(Type superType) {
        if (superType instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                // A parameterized argument such as Holder<X> is reduced to its raw class before
                // the check. Type variables and wildcards are not Class objects, so they are
                // skipped.
                Type raw = argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument;
                // The first argument that is a BaseViewHolder subtype wins, so the item type T is
                // passed over unless it is itself a holder type.
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) return (Class<?>) raw;
            }
        }
        return null;
    }
}
