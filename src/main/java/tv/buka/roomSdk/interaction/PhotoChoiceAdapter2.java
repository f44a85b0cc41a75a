/*
 * Shows device photos in a grid of fixed-size tiles, one per file path in fileNames. The list is
 * held by reference and read on every getCount and getView call. Each tile is an ImageView that is
 * created once, then reused by the grid and filled from its path through Glide.
 */
package tv.buka.roomSdk.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The latest photos of the device, as tiles of the given size.
 */
public class PhotoChoiceAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> fileNames;
    private int itemWidth;
    private int itemHeight;

    public PhotoChoiceAdapter2(Context context, List<String> fileNames, int itemWidth, int itemHeight) {
        this.context = context;
        this.fileNames = fileNames;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to ImageView, which holds because this adapter only ever
        // hands out ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The parent is an AbsListView, such as a grid, so its own layout params type is
            // needed. The size is fixed at construction and set only on new tiles.
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        }
        // Glide loads the file off the main thread. A new load into a reused tile replaces that
        // tile's earlier request, so fast scrolling does not leave an older photo in place.
        Glide.with(context).load(new File(fileNames.get(position))).into(imageView);
        return imageView;
    }
}
