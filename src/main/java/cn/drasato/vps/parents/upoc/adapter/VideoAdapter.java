/*
 * Binds a list of videos, showing the title, a viewing-count label, an optional subject tag, a
 * month-and-day date and a thumbnail with a default image. Tapping a row starts
 * VideoPlayerActivity through the hosting fragment with request code 501. Taps on the title are
 * passed to the adapter's child-click listener instead. Which ids go into the intent depends on
 * the row's attribute and on whether the selected student, read once in the constructor, has a
 * school id.
 */
package cn.drasato.vps.parents.upoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.upoc.activity.VideoPlayerActivity;
import cn.drasato.vps.parents.upoc.bean.MyVideoBean;
import cn.drasato.vps.parents.upoc.utils.ClassUtil;
import cn.drasato.vps.parents.upoc.utils.ImageLoaderUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<MyVideoBean.VideoInfo, BaseViewHolder> {

	private Context context;
	private Fragment fragment;
	/**
	 * The selected student is cached once when the adapter is built, so the click logic does not
	 * see a later change of student.
	 */
	private StudentInfoBean mSelectStudent;
	private BeanDao dao;

	public VideoAdapter(Context context, Fragment fragment, @LayoutRes int layoutResId, @Nullable List<MyVideoBean.VideoInfo> data) {
		super(layoutResId, data);
		this.context = context;
		this.fragment = fragment;
		dao = new BeanDao(context, StudentInfoBean.class);
		mSelectStudent = dao.getSelectStudent();
	}

	@Override
	protected void convert(final BaseViewHolder helper, final MyVideoBean.VideoInfo videoInfo) {
		// Negative limits are clamped to zero for display. Class rows show this limit as is,
		// without subtracting the student's own views.
		int times = videoInfo.getLimitViewCount();
		if (times <= 0) {
			times = 0;
		}
		if ("class".equals(videoInfo.getAttribute())) {
			helper.setText(R.id.tv_times, "剩余" + times + "次观看");
			helper.setText(R.id.tv_videoName, videoInfo.getVideoName());
		} else {
			helper.setText(R.id.tv_times, videoInfo.getViewCount() + "次观看");
			helper.setText(R.id.tv_videoName, videoInfo.getVideoName());
		}
		if (TextUtils.isEmpty(videoInfo.getSubjectName())) {
			helper.getView(R.id.tv_kemu).setVisibility(View.GONE);
		} else {
			helper.setText(R.id.tv_kemu, videoInfo.getSubjectName());
			helper.getView(R.id.tv_kemu).setVisibility(View.VISIBLE);
		}

		// This registers the title as a child view, so BaseQuickAdapter reports taps on it to the
		// item-child click listener set by the host.
		helper.addOnClickListener(R.id.tv_videoName);
		// createTime is parsed as epoch milliseconds and formatted in the default time zone, and a
		// non-numeric value throws NumberFormatException. An empty value blanks the field so a
		// recycled row does not keep an old date.
		if (!TextUtils.isEmpty(videoInfo.getCreateTime())) {
			Date date = new Date(Long.parseLong(videoInfo.getCreateTime()));
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
			helper.setText(R.id.tv_date, format.format(date));
		} else {
			helper.setText(R.id.tv_date, "");
		}
		ImageLoaderUtil.Load(videoInfo.getImgUrl(), (ImageView) helper.getView(R.id.iv_image), R.drawable.icon_video_default);

		helper.getView(R.id.layout_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("subscriptionName", videoInfo.getClassName());
				intent.putExtra("videoName", videoInfo.getVideoName());
				intent.putExtra("commentedCount", videoInfo.getCommentedCount());
				intent.putExtra("keyColor", videoInfo.getKeyColor());

				if ("class".equals(videoInfo.getAttribute())) {
					intent.putExtra("keyWord", ClassUtil.getKeywordExtract(videoInfo.getClassName()));
					intent.putExtra("sourceattr", "class");
				} else {
					intent.putExtra("keyWord", videoInfo.getKeyWord());
					intent.putExtra("sourceattr", "subscription");
				}

				// With a school id the video id is preferred, and the file id is used only when
				// the video id is null. Without a school id the file id is always sent as a
				// string.
				if (!TextUtils.isEmpty(mSelectStudent.getSchoolId())) {
					if (videoInfo.getVideoId() != null) {
						intent.putExtra("fileid", videoInfo.getVideoId());
					} else {
						intent.putExtra("fileid", videoInfo.getFileId());
					}
				} else {
					intent.putExtra("fileid", "" + videoInfo.getFileId());
				}
				// Unlike the bound label, this count subtracts the student's own views. A limit of
				// 3 with 5 own views gives -2, which is clamped to 0.
				int times = videoInfo.getLimitViewCount()-videoInfo.getMyViewCount();
				if (times <= 0) {
					times = 0;
				}
				// The times extra is sent only for class videos when the student has a school id.
				// Every other case sends the subscriber file id as sourceId.
				if (!TextUtils.isEmpty(mSelectStudent.getSchoolId())) {
					if ("class".equals(videoInfo.getAttribute())) {
						intent.putExtra("sourceId", "" + videoInfo.getClassVideoId());
						intent.putExtra("times", times);
					} else {
						intent.putExtra("sourceId", "" + videoInfo.getSubScriberFileId());
					}
				} else {
					intent.putExtra("sourceId", "" + videoInfo.getSubScriberFileId());
				}
				intent.putExtra("cc_image", videoInfo.getImgUrl());
				intent.putExtra("classCode", videoInfo.getClassCode());
				intent.putExtra("className", videoInfo.getClassName());
				intent.putExtra("videoId", videoInfo.getVideoId());
				intent.putExtra("ccVideoId", videoInfo.getCc_id());
				intent.putExtra("hasPraised", videoInfo.getHasPraised());
				intent.putExtra("hasStored", videoInfo.getHasStored());
				intent.putExtra("classCode", videoInfo.getClassCode());
				intent.putExtra("isView", videoInfo.getIsView());
				intent.putExtra("praisedCount", videoInfo.getPraisedCount());
				intent.putExtra("viewCount", videoInfo.getViewCount());
				intent.putExtra("storedCount", videoInfo.getStoredCount());
				intent.putExtra("commentedCount", videoInfo.getCommentedCount());
				String videoUrl = "http://video.example/videov.php?do=playerCode&playerType=CC&vid=" + videoInfo.getVideoId();
				intent.putExtra("videoUrl", videoUrl);
				// Position is read at click time so the fragment's result handler can find the row
				// that was opened.
				intent.putExtra("position", helper.getLayoutPosition());
				intent.putExtra("classVideoId", "" + videoInfo.getClassVideoId());
				intent.putExtra("classVideoSigninId", String.valueOf(videoInfo.getClassVideoSigninId()));
				intent.putExtra("signinStatus", String.valueOf(videoInfo.getSigninStatus()));
				intent.putExtra("lessonNo", String.valueOf(videoInfo.getLessonNo()));
				intent.putExtra("myViewCount", videoInfo.getMyViewCount());
				fragment.startActivityForResult(intent, 501);
			}
		});
	}
}
