/*
 * Shows a list of materials, each row carrying the resource name, a view-count label, an optional
 * subject tag and a file-type icon picked from the resource extension. Tapping a row opens
 * MaterialActivity through the hosting fragment with startActivityForResult, so the result comes
 * back to that fragment with request code 502. The intent carries the material's ids, counters and
 * flags together with the row's layout position, which lets the result handler find the tapped
 * row. The constructor's context is used both to build the intent and to open the student storage
 * on each click.
 */
package cn.drasato.vps.parents.upoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.upoc.bean.MaterialList;
import cn.drasato.vps.parents.upoc.material.MaterialActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MaterialAdapter extends BaseQuickAdapter<MaterialList.Material, BaseViewHolder> {

	private Context context;
	private Fragment fragment;

	public MaterialAdapter(Context context, Fragment fragment, @LayoutRes int layoutResId, @Nullable List<MaterialList.Material> data) {
		super(layoutResId, data);
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	protected void convert(final BaseViewHolder helper, final MaterialList.Material materialInfo) {
		helper.setText(R.id.tv_materialName, materialInfo.getResourceName())
				.setText(R.id.tv_times, materialInfo.getViewCount() + "次查看");
		// The tag is set to GONE or VISIBLE on every bind because a recycled row may still carry
		// the visibility left by a previous item.
		if (TextUtils.isEmpty(materialInfo.getSubjectName())) {
			helper.getView(R.id.tv_kemu).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.tv_kemu).setVisibility(View.VISIBLE);
			helper.setText(R.id.tv_kemu, materialInfo.getSubjectName());
		}
		helper.getView(R.id.layout_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected student is read from storage at click time, so a selection made
				// after binding is honoured.
				BeanDao dao = new BeanDao(context, StudentInfoBean.class);
				StudentInfoBean selectStudent = dao.getSelectStudent();
				Intent intent = new Intent(context, MaterialActivity.class);
				intent.putExtra("fileId", "" + materialInfo.getResourceId());
				intent.putExtra("fileEx", materialInfo.getResourceExtension());
				intent.putExtra("ResourcePreviewUrl", materialInfo.getResourcePreviewUrl());
				intent.putExtra("url", materialInfo.getResourcePath());
				// For "class" materials sourceId is the resource id. Other materials use the
				// subscriber file id when the selected student has no school id, and the
				// material's own source id when it does.
				if ("class".equals(materialInfo.getAttribute())) {
					intent.putExtra("sourceId", "" + materialInfo.getResourceId());
				} else {
					if (TextUtils.isEmpty(selectStudent.getSchoolId())) {
						intent.putExtra("sourceId", "" + materialInfo.getSubScriberFileId());
					} else {
						intent.putExtra("sourceId", "" + materialInfo.getSourceId());
					}
				}
				intent.putExtra("fileName", materialInfo.getResourceName());
				intent.putExtra("className", materialInfo.getClassName());
				intent.putExtra("createTime", materialInfo.getCreateTime());
				// TextUtils.isEmpty covers both null and "", so either case is sent as
				// "subscription" and the next screen always gets a non-empty attribute.
				if (TextUtils.isEmpty(materialInfo.getAttribute())) {
					intent.putExtra("sourceattr", "subscription");
				} else {
					intent.putExtra("sourceattr", materialInfo.getAttribute());
				}
				intent.putExtra("hasPraised", materialInfo.getHasPraised());
				intent.putExtra("hasStored", materialInfo.getHasStored());
				intent.putExtra("classCode", materialInfo.getClassCode());
				intent.putExtra("praisedCount", materialInfo.getPraisedCount());
				intent.putExtra("storedCount", materialInfo.getStoredCount());
				intent.putExtra("commentedCount", materialInfo.getCommentedCount());
				// Position is taken at click time, not bind time, so it matches the row's current
				// place after insertions or removals.
				intent.putExtra("position", helper.getLayoutPosition());
				intent.putExtra("sharePath", materialInfo.getSharePath());
				fragment.startActivityForResult(intent, 502);
			}
		});
		// Icons are chosen by substring match in this order, and the first hit wins. For example
		// "pptx" contains "ppt" and gets the ppt icon, and an extension matching none of them gets
		// the xls icon.
		String extension = materialInfo.getResourceExtension();
		if (extension.contains("mp3")) {
			helper.setImageResource(R.id.iv_image, R.drawable.mp3);
		} else if (extension.contains("mp4")) {
			helper.setImageResource(R.id.iv_image, R.drawable.mp4);
		} else if (extension.contains("png")) {
			helper.setImageResource(R.id.iv_image, R.drawable.png);
		} else if (extension.contains("jpg")) {
			helper.setImageResource(R.id.iv_image, R.drawable.jpg);
		} else if (extension.contains("gif")) {
			helper.setImageResource(R.id.iv_image, R.drawable.gif);
		} else if (extension.contains("rar")) {
			helper.setImageResource(R.id.iv_image, R.drawable.rar);
		} else if (extension.contains("swf")) {
			helper.setImageResource(R.id.iv_image, R.drawable.swf);
		} else if (extension.contains("wma")) {
			helper.setImageResource(R.id.iv_image, R.drawable.wma);
		} else if (extension.contains("zip")) {
			helper.setImageResource(R.id.iv_image, R.drawable.zip);
		} else if (extension.contains("pdf")) {
			helper.setImageResource(R.id.iv_image, R.drawable.pdf);
		} else if (extension.contains("txt")) {
			helper.setImageResource(R.id.iv_image, R.drawable.txt);
		} else if (extension.contains("ppt")) {
			helper.setImageResource(R.id.iv_image, R.drawable.ppt);
		} else if (extension.contains("docx")) {
			// "docx" and "xlsx" are checked before their shorter prefixes
			helper.setImageResource(R.id.iv_image, R.drawable.docx);
		} else if (extension.contains("doc")) {
			helper.setImageResource(R.id.iv_image, R.drawable.doc);
		} else if (extension.contains("xlsx")) {
			helper.setImageResource(R.id.iv_image, R.drawable.xlsx);
		} else if (extension.contains("xls")) {
			helper.setImageResource(R.id.iv_image, R.drawable.xls);
		} else {
			helper.setImageResource(R.id.iv_image, R.drawable.xls);
		}
	}
}
