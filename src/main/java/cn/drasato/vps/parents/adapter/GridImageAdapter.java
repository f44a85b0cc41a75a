package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.HomeworkAnswerBean;
import cn.drasato.vps.parents.bean.HomeworkImagesBean;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.MyGridView;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid adapter whose items are String paths, or HomeworkImagesBean and HomeworkAnswerBean whose
 * pic is a path under BASE_URL. Any other item type ends up with an empty path.
 */
public class GridImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so after the caller edits it and calls
     * notifyDataSetChanged, the grid shows the change.
     */
    private ArrayList<? extends Object> imagePaths = null;

    public GridImageAdapter(ArrayList<? extends Object> imagePaths, Context mContext) {
        this.imagePaths = imagePaths;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent, so layout params on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // skip image loading during the grid's measure pass
        if (parent instanceof MyGridView && ((MyGridView) parent).isOnMeasure()) {
            // MyGridView asks for views during measuring only to size them, so loading images then
            // would start requests whose results are thrown away.
            return convertView;
        }
        String path = "";
        if (!Utils.collectionIsEmpty(imagePaths)) {
            Object object = imagePaths.get(position);
            if (object instanceof HomeworkImagesBean) {
                path = Constant.BASE_URL + ((HomeworkImagesBean) object).getPic();
            } else if (object instanceof HomeworkAnswerBean) {
                path = Constant.BASE_URL + ((HomeworkAnswerBean) object).getPic();
            } else if (object instanceof String) {
                path = (String) object;
            }
        }

        // The degree is read for every path, remote URLs included.
        int degree = ImageUp.readPictureDegree(path);

        // Picasso loads the image only when ImageUp.loadImg returns true.
        if (ImageUp.loadImg(viewHolder.imageView, path, degree)) {
            if (path.contains("mnt") || path.contains("storage")) {
                path = "file://" + path.replace(Constant.BASE_URL, "");
            }
            // An empty path, such as one from an unrecognized item type, shows the default logo.
            if (TextUtils.isEmpty(path)) {
                Picasso.with(mContext).load(R.drawable.noraml_logo).into(viewHolder.imageView);
            } else {
                Picasso.with(mContext).load(path).placeholder(R.drawable.noraml_logo).into(viewHolder.imageView);
            }
        }
        return convertView;
    }

    /**
     * Stored in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        public ImageView imageView;
    }
}
