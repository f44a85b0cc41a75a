/*
 * Binds PhotoModel items to picture cells. The "normal" marker item shows the add icon, an
 * existing local file is loaded from disk with a load-failed fallback, and any other path is
 * treated as a remote address.
 */
package cn.drasato.vps.parents.upoc.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.upoc.bean.PhotoModel;
import cn.drasato.vps.parents.upoc.utils.ImageLoaderUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class VideoPunchPictureAdapter extends BaseQuickAdapter<PhotoModel, BaseViewHolder> {

	public VideoPunchPictureAdapter(@LayoutRes int layoutResId, @Nullable List<PhotoModel> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, PhotoModel item) {
		ImageView iv = helper.getView(R.id.item_punch_iv_picture);
		// "normal" marks the add-picture slot
		if (item.getOriginalPath().equals("normal")) {
			iv.setImageResource(R.drawable.ic_punch_picture_add);
		} else {
			// File.exists decides the source. A path not found on this device goes to the network
			// branch, where "&size=128" is appended as an extra query parameter.
			if (new File(item.getOriginalPath()).exists()) {
				String path = item.getOriginalPath();
				ImageLoaderUtil.LoadLocal("file:/" + path, iv, R.drawable.ic_picture_loadfailed);
			} else {
				ImageLoader.getInstance().displayImage(item.getOriginalPath() + "&size=128", iv);
			}
		}
	}
}
