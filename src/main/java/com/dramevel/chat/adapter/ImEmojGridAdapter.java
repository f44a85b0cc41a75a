/*
 * Grid adapter that turns each emoji item into an image. The delete entry shows a fixed delete
 * icon, and other entries load a drawable from assets under Constant.EMOJ_FILE plus the icon name.
 */
package com.dramevel.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dramevel.cha.R;
import com.dramevel.chat.Constant;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.chat.utils.AssetsUtil;

import java.util.List;

public class ImEmojGridAdapter extends ArrayAdapter<EmojModle> {
    private Context context;
    private float width,height;

    public ImEmojGridAdapter(Context context, int textViewResourceId, List<EmojModle> objects,float width,float height) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a fresh one is inflated.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.layout_imemoj_grid_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        EmojModle emojicon = getItem(position);
        // Both the image and the background are cleared, because a recycled view may still hold
        // the previous item's emoji.
        imageView.setImageDrawable(null);
        imageView.setBackground(null);
        if (Constant.EMOJ_DELETE_TEXT.equals(emojicon.getEmojiText())) {
            imageView.setImageResource(R.mipmap.emoj_delete);
        } else {
            // "".endsWith(name) is true only for an empty name, so only a non-null, non-empty icon
            // name loads an asset.
            if (emojicon.getEmojIconName() != null && !"".endsWith(emojicon.getEmojIconName())) {
                imageView.setBackground(AssetsUtil.getEmojDrawable(context,Constant.EMOJ_FILE+"/"+emojicon.getEmojIconName()));
            }
        }
        return convertView;
    }

}
