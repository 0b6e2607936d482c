/*
 * RecyclerView adapter for a grid of square thumbnails in PictureListActivity. Each tile is sized
 * so that the given number of columns plus the spacing fill the screen width. Its bitmap comes
 * from ImageLoader's cache through the loader's UI handler, or is queued as an ImageLoadTask on a
 * cache miss. A selection mark and a mask appear when the activity's selectedPaths holds the path.
 * The path is stored as the tag of the item view, and PictureClickListener reads it there to
 * report clicks to the public listener.
 */
package com.calrenor.base.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.activity.PictureListActivity;
import com.calrenor.activity.R;
import com.calrenor.base.entity.ImageScaleConfig;
import com.calrenor.base.utils.ImageLoadHandler;
import com.calrenor.base.utils.ImageLoadTask;
import com.calrenor.base.utils.ImageLoader;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.view.MyImageView;

import java.util.List;

public final class PictureAdapter extends
        RecyclerView.Adapter<PictureAdapter.ViewHolder> {

    private PictureListActivity activity;

    private List<String> pathList;

    /**
     * Set by the host; PictureClickListener ignores clicks while this is null.
     */
    public OnPictureClickListener listener = null;

    private int itemSize;
    private int columns;

    private ImageLoader imageLoader;

    public PictureAdapter(Activity activity, List<String> list, int columns) {
        this.activity = (PictureListActivity) activity;
        this.pathList = list;
        this.columns = columns;
        // Screen width minus columns + 1 gaps of 4dp, split evenly: with width 1080, density 3 and
        // 3 columns the gap is (int) 12.5 = 12, giving (1080 - 48) / 3 = 344 px.
        this.itemSize = (this.activity.getWindowManager().getDefaultDisplay()
                .getWidth() - (columns + 1)
                * (int) (Logger.getDensity() * 4 + 0.5f))
                / columns;
        this.imageLoader = ImageLoader.getInstance(ImageLoader.Type.LIFO);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without a parent; the click listener is created once per holder and finds the
        // path through the tag that onBindViewHolder sets.
        View view = activity.getLayoutInflater().inflate(R.layout.sdk_picture_list_item, null);
        view.setOnClickListener(new PictureClickListener(this));
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, final int position) {
        // 默认占位图
        holder.imageView.setImageResource(R.drawable.sdk_customer_bg_default);
        final String path = pathList.get(position);
        // New params on every bind force the square size computed in the constructor onto recycled
        // image views.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                itemSize, itemSize);
        holder.imageView.setLayoutParams(params);
        ImageScaleConfig config = new ImageScaleConfig(itemSize, itemSize,
                10, true, true);
        // 图片异步加载
        ImageLoader loader = this.imageLoader;
        ImageView imageView = holder.imageView;
        // The path is tagged on the view before either branch below hands the view to the loader,
        // so the view carries the path it was last bound to.
        imageView.setTag(path);
        // Created on the first bind and kept on the shared loader for every later row.
        if (loader.uiHandler == null) {
            loader.uiHandler = new ImageLoadHandler(loader);
        }
        Bitmap bitmap = loader.getBitmapFromCache(path);

        if (bitmap != null) {
            // Cache hit
            ImageLoader.ImageHolder imageHolder = loader.new ImageHolder();
            imageHolder.bitmap = bitmap;
            imageHolder.imageView = imageView;
            imageHolder.url = path;
            // A cached bitmap is also delivered as a message through uiHandler, bundled with the
            // view and the path in an ImageHolder, not set on the view directly.
            Message message = Message.obtain();
            message.obj = imageHolder;
            loader.uiHandler.sendMessage(message);
        } else {
            // Cache miss
            loader.addTask(new ImageLoadTask(loader, path, config, imageView));
        }

        // 是否出现选择效果及样式
        if (activity.selectedPaths.contains(path)) {
            // Mark and mask are set on every bind, because a recycled holder may carry the
            // previous picture's selection state.
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.maskView.setVisibility(View.INVISIBLE);
        }
        // PictureClickListener reads this tag as the clicked path.
        holder.itemView.setTag(path);
    }

    @Override
    public final int getItemCount() {
        if (pathList != null) {
            return pathList.size();
        }
        return 0;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        MyImageView imageView; // 图片
        TextView selectedView; // 选择效果
        ImageView maskView;// 遮罩物

        public ViewHolder(View view) {
            super(view);
            imageView = (MyImageView) view.findViewById(R.id.sdk_pictrue_list_item_img);
            selectedView = (TextView) view.findViewById(R.id.sdk_pictrue_list_item_selected);
            maskView = (ImageView) view.findViewById(R.id.sdk_pictrue_list_item_mask);
        }
    }

    // 定义事件回调接口
    public interface OnPictureClickListener {
        /**
         * Receives the clicked row view and the picture path from its tag.
         */
        void onItemClick(View view, String path);
    }
}
