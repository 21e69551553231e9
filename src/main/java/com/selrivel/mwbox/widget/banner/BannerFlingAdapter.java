/*
 * Supplies one full-height ImageView for each banner and leaves image loading and click handling
 * to two listeners set by the host. The banner list is owned here and changes only through
 * notifyDataChangedEm, which always refreshes the whole list.
 */
package com.selrivel.mwbox.widget.banner;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.bean.base.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a fling banner; the host loads each picture and takes the clicks.
 */
public class BannerFlingAdapter extends RecyclerView.Adapter<BannerFlingAdapter.Holder> {

    public interface OnShowPicBannerListener {
        void loadImage(ImageView imageView, String url);
    }

    public interface OnClickBannerListener {
        void onBannerClick(String channelName, String channelCode, int gameType, int itemId, int position);
    }

    private final List<BannerBean> banners = new ArrayList<>();
    private OnShowPicBannerListener showPicListener;
    private OnClickBannerListener clickListener;

    public void setOnShowPicBannerListener(OnShowPicBannerListener listener) {
        showPicListener = listener;
    }

    public void setOnClickBannerListener(OnClickBannerListener listener) {
        clickListener = listener;
    }

    /**
     * isRefresh replaces the banners, else adds to them.
     */
    public void notifyDataChangedEm(boolean isRefresh, List<BannerBean> data) {
        if (isRefresh) banners.clear();
        if (data != null) banners.addAll(data);
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return banners.size();
    }

    public BannerBean getBanner(int position) {
        // position must be between 0 and getRealCount() - 1; otherwise List.get throws.
        return banners.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Integer math multiplies first and then divides, so 1080 * 2 / 3 = 720 px. The width
        // follows the screen's width, not the parent's.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getResources().getDisplayMetrics().widthPixels * 2 / 3,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BannerBean bean = banners.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setContentDescription(bean.title);
        // Without a show listener, nothing is loaded into the view.
        if (showPicListener != null) showPicListener.loadImage(imageView, bean.image);
        // A new click listener is set at every bind, replacing the one from the view's previous
        // banner. bean is captured, but the position is read from the holder at click time.
        imageView.setOnClickListener(v -> {
            if (clickListener != null) {
                // Fields are passed in this order: title as channelName, url as channelCode,
                // gameType, id as itemId, then the position.
                clickListener.onBannerClick(bean.title, bean.url, bean.gameType, bean.id, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
