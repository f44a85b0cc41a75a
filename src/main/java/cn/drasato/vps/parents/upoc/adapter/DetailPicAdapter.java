/*
 * Binds each RecordPicBean to a row by handing its thumbnail address and the row's picture view to
 * the shared Universal Image Loader instance, which loads the image asynchronously.
 */
package cn.drasato.vps.parents.upoc.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.upoc.bean.RecordPicBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DetailPicAdapter extends BaseQuickAdapter<RecordPicBean, BaseViewHolder> {

	public DetailPicAdapter(@LayoutRes int layoutResId, @Nullable List<RecordPicBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, RecordPicBean item) {
		ImageView iv = helper.getView(R.id.item_punch_iv_picture);
		// This runs on every bind, including recycled rows, so the view is pointed at the current
		// item's thumbnail each time.
		ImageLoader.getInstance().displayImage(item.getThumbnailAddress(), iv);
	}
}
