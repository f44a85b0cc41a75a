/*
 * Shows a list of PublishBean records as rows and groups neighbouring rows. A date header appears
 * only when a row's send date differs from the row above it. The text block and delete button
 * appear only on the last row of a send batch. getView reuses row holders through the view tag,
 * then picks the cloud-file link, single image or image grid, and attaches click handlers for
 * preview, playback, text expansion and deletion. A delete marks the record locally and posts it
 * to the server. On a success code it sends a message with what 2 and the bean to the Handler
 * given to the constructor.
 */
package cn.drasato.vps.parents.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.PreviewImageActivity;
import cn.drasato.vps.parents.activity.YunPanWebViewActivity;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.play.MediaPlayActivity;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.ui.MyGridView;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthFragmentAdapter extends BaseAdapter {
	
	/**
	 * Created by the first delete and reused by later ones. Each server callback dismisses it if
	 * it is showing.
	 */
	private LoadingDialog mDialog = null;
	private Context context;
	private List<PublishBean> publishBeans;
	private List<String> mPath;
	private String classCode = null;
	/**
	 * Gets a Message with what 2 and the deleted PublishBean as obj after the server accepts a
	 * delete. Removing the row from the list is left to the handler.
	 */
	private Handler mHandler;

	/**
	 * The caller's list reference is kept as is, and getCount, getItem and getView all read it
	 * each time they run.
	 */
	public GrowthFragmentAdapter(Context context,Handler mHandler,String classCode,List<PublishBean> items) {
		this.context = context;
		this.mHandler = mHandler;
		this.classCode = classCode;
		this.publishBeans=items;
	}

	@Override
	public int getCount() {
		return publishBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return publishBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not a value tied to the record, so it changes when earlier
		// rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row still holds the previous record's visibilities, texts and margins. That
		// is why each branch below sets them explicitly instead of relying on the layout's
		// defaults.
		if(convertView!=null){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.growthfragment_item, null);
			viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		final PublishBean publishBean=publishBeans.get(position);
		
		//最后一条Layout的下边界
		LinearLayout.LayoutParams contentLayoutParams= (LinearLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
		// The margins are in pixels. Only the last row gets 30 at the bottom, and every other row
		// resets it to 0 so a recycled former last row loses it.
		if(position == publishBeans.size() - 1){
			//末尾添加一个margin
			contentLayoutParams.bottomMargin = 30;
		}else {
			//其他设置为0
			contentLayoutParams.bottomMargin = 0;
		}
		//第一条Layout的上边界
		LinearLayout.LayoutParams dayTvParams= (LinearLayout.LayoutParams) viewHolder.dayTv.getLayoutParams();
		// The first row always shows the date header, since there is no previous row to compare
		// with.
		if(position == 0){
			//顶部添加一个margin
			dayTvParams.topMargin = 30;
			viewHolder.dayTv.setVisibility(View.VISIBLE);
			viewHolder.monthTv.setVisibility(View.VISIBLE);
			viewHolder.itemTeacherName.setVisibility(View.VISIBLE);
			viewHolder.contentfrom.setVisibility(View.GONE);
			viewHolder.itemTeacherName.setVisibility(TextUtils.isEmpty(publishBean.getOwnerName())?View.GONE:View.VISIBLE);
			if(!TextUtils.isEmpty(publishBean.getSendDate())){
				// The send date is split on "-": part 2 becomes the day text and part 1, followed
				// by 月, becomes the month text. This assumes a year-month-day form.
				viewHolder.dayTv.setText(publishBean.getSendDate().split("-")[2]);
				viewHolder.monthTv.setText(publishBean.getSendDate().split("-")[1]+"月");
			}else{
				viewHolder.dayTv.setText("");
				viewHolder.monthTv.setText("");
			}
		}else{
			//其他设置为0
			dayTvParams.topMargin = 0;
			// Rows with the same trimmed send date as the row above hide the date and teacher
			// name. The source line shows only when the send batch also changes, and then only if
			// an owner name exists.
			if(publishBean.getSendDate().toString().trim().equals(publishBeans.get(position - 1).getSendDate().toString().trim())){
				viewHolder.dayTv.setVisibility(View.GONE);
				viewHolder.monthTv.setVisibility(View.GONE);
				viewHolder.itemTeacherName.setVisibility(View.GONE);
				if(publishBean.getSendBatch().toString().trim().equals(publishBeans.get(position - 1).getSendBatch().toString().trim())){
					viewHolder.contentfrom.setVisibility(View.GONE);
				}else{
					viewHolder.contentfrom.setVisibility(View.VISIBLE);
					viewHolder.contentfrom.setVisibility(TextUtils.isEmpty(publishBean.getOwnerName())?View.GONE:View.VISIBLE);
				}
			}else{
				viewHolder.dayTv.setVisibility(View.VISIBLE);
				viewHolder.monthTv.setVisibility(View.VISIBLE);
				viewHolder.itemTeacherName.setVisibility(View.VISIBLE);
				viewHolder.contentfrom.setVisibility(View.GONE);
				viewHolder.itemTeacherName.setVisibility(TextUtils.isEmpty(publishBean.getOwnerName())?View.GONE:View.VISIBLE);
				if(!TextUtils.isEmpty(publishBean.getSendDate())){
					viewHolder.dayTv.setText(publishBean.getSendDate().split("-")[2]);
					viewHolder.monthTv.setText(publishBean.getSendDate().split("-")[1]+"月");
				}else{
					viewHolder.dayTv.setText("");
					viewHolder.monthTv.setText("");
				}
			}
		}

		//考试成绩处理
		String content = "";
		// Only status "1" with a non-empty exam name rewrites the text. For example, "A)B日x成绩90)"
		// splits on ")" into "A" and "B日x成绩90", because the trailing empty part is dropped. middle
		// is "B", the text before the first 日, and latter is "成绩90", the text from the last 成. The
		// result is "A)B" + exam name + "成绩90)".
		if(!"1".equals(publishBean.getStatusType()) || TextUtils.isEmpty(publishBean.getExamName())){
			content = publishBean.getContent();
		}else {

			String contents[] = publishBean.getContent().split("\\)");
			String middle = contents[contents.length-1].substring(0, contents[contents.length-1].indexOf("日"));
			String latter = contents[contents.length-1].substring(contents[contents.length-1].lastIndexOf("成"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < contents.length-1; i++) {
				sb.append(contents[i]+")");
			}
			content = sb.toString()+middle+publishBean.getExamName()+latter+")";
		}
		
		//云盘按钮
		if(!TextUtils.isEmpty(publishBean.getYunPan())){
			viewHolder.yunpanTv.setVisibility(View.VISIBLE);
			
			// The photo field holds "name|link". path[0], minus BASE_URL up to its last slash,
			// becomes the shown title, and path[1] is the link opened on click.
			String temp = publishBean.getPhoto();
			final String[] path =temp .split("\\|");
			final String title =  path[0].replace(Constant.BASE_URL.substring(0,Constant.BASE_URL.lastIndexOf("/")), "");;
			
			// setCompoundDrawables draws with the drawable's own bounds, so each icon is given a
			// 40dp square in pixels before it is attached.
			int imgWidth = context.getResources().getDimensionPixelSize(R.dimen.dp40);
			//没有"."没有后缀，直接显示文件夹图标
			if(!title.contains(".")){
				Drawable drawable_left = context.getResources().getDrawable(R.drawable.ic_dir_g);
				drawable_left.setBounds(0, 0, imgWidth, imgWidth);
				viewHolder.yunpanTv.setCompoundDrawables(drawable_left, null, null, null);
			}else{
				//根据后缀名取到对应的图标
				Drawable drawable_left = context.getResources().getDrawable(Utils.getExtensionIcon(context, title));
				drawable_left.setBounds(0, 0, imgWidth, imgWidth);
				viewHolder.yunpanTv.setCompoundDrawables(drawable_left, null, null, null);
			}
			
			viewHolder.yunpanTv.setText(title.trim());
			final PublishBean yunPanItem = publishBean;
			//点击事件
			viewHolder.yunpanTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					MobclickAgent.onEvent(context, "growthyunpanyulan");
					// Routing on click: with no CC id, the link opens in the web view. With a CC
					// id and status "0", the link also opens in the web view, with isChanged set
					// to false. Any other status plays the video by CC id in MediaPlayActivity.
					if(TextUtils.isEmpty(yunPanItem.getCcId())){
						//无CCid以链接显示
						Intent intent = new Intent(context, YunPanWebViewActivity.class);
				        intent.putExtra("linkPath", path[1]);
				        intent.putExtra("filename", title);
				        context.startActivity(intent);
					}else{
						if("0".equals(yunPanItem.getStatus())){
							//状态为0，直接以链接进行显示
							Intent intent = new Intent(context, YunPanWebViewActivity.class);
					        intent.putExtra("linkPath", path[1]);
					        intent.putExtra("filename", title);
					        intent.putExtra("isChanged", false);
					        context.startActivity(intent);
						}else{
							//以CCid播放
							Intent intent = new Intent(context,MediaPlayActivity.class);
			    			intent.putExtra("videoId", yunPanItem.getCcId());
			    			intent.putExtra("videoName", title);
			    			context.startActivity(intent);
						}
					}
				}
			});
		}else{
			viewHolder.yunpanTv.setVisibility(View.GONE);
		}
		
		/**图片展示规则：
		 * 1、当只有一张图片的时候，直接以ImageView的方式显示
		 * 2、当有大于一张图片的时候，显示9宫格控件
		 * 3、当没有图片的时候，全部隐藏
		 */
		if(!Utils.collectionIsEmpty(publishBean.getPhotos())){
			Log.e("TAD", publishBean.toString());
			// The list is already known to be non-empty here, so this branch covers exactly one
			// photo. The thumbnail address is preferred, and the full photo is the fallback.
			if(publishBean.getPhotos().size()<=1){
				viewHolder.growthImg.setVisibility(View.VISIBLE);
				viewHolder.gridView.setVisibility(View.GONE);
				String pathUrl = null;
				//等于空的时候使用photo的地址
				if(TextUtils.isEmpty(publishBean.getThumbnailAddress())){
					pathUrl = publishBean.getPhoto();
					//不等于空使用缩略图地址
				}else{
					pathUrl = publishBean.getThumbnailAddress();
				}
				int degree = ImageUp.readPictureDegree(pathUrl);
				if(ImageUp.loadImg(viewHolder.growthImg, pathUrl, degree)){
					if (pathUrl.contains("mnt") || pathUrl.contains("storage")) {
						pathUrl = "file://" + pathUrl.replace(Constant.BASE_URL, "");
					}
					// The load just below reads its URL back from this tag. The tag is overwritten
					// later in getView, but by then the load has already taken its value.
					viewHolder.growthImg.setTag(pathUrl);
					if (TextUtils.isEmpty((String) viewHolder.growthImg.getTag())) {
						Picasso.with(context).load(R.drawable.noraml_logo).into(viewHolder.growthImg);
					} else {
						Picasso.with(context)
								.load((String) viewHolder.growthImg.getTag())
								.placeholder(R.drawable.noraml_logo)
								.transform(Utils.getTransformation(viewHolder.growthImg))
								.error(R.drawable.noraml_logo).into(viewHolder.growthImg);
					}
				}

			}else{
				viewHolder.growthImg.setVisibility(View.GONE);
				viewHolder.gridView.setVisibility(View.VISIBLE);
				//有缩略图时显示缩略图
				GridImageAdapter adapter = new GridImageAdapter(Utils.collectionIsEmpty(publishBean.getThumbnailAddressPhotos())?publishBean.getPhotos():publishBean.getThumbnailAddressPhotos() , context);
				viewHolder.gridView.setAdapter(adapter);
			}
		}else{
			viewHolder.growthImg.setVisibility(View.GONE);
			viewHolder.gridView.setVisibility(View.GONE);
		}
		// Both labels get the same source text, and the visibility rules above decide which one,
		// if either, is seen.
		viewHolder.contentfrom.setText(Utils.getFromName(publishBean.getOwnerName(),publishBean.getUserType()));
		viewHolder.itemTeacherName.setText(Utils.getFromName(publishBean.getOwnerName(),publishBean.getUserType()));
		
		// A recycled row may have been left expanded, so the five-line limit and the "显示更多" label
		// are reset before the overflow check.
		viewHolder.content.setMaxLines(5);
		viewHolder.fulltext.setText("显示更多");
		// When the next row has the same trimmed send batch, this row hides its text block and
		// delete button so the batch shows them once, on its last row. The list's final row takes
		// the else branch below.
		if(position<getCount()-1 ){
			if(publishBean.getSendBatch().toString().trim().equals(publishBeans.get(position + 1).getSendBatch().toString().trim())){
				viewHolder.textLayout.setVisibility(View.GONE);
				viewHolder.growthdelete.setVisibility(View.GONE);
			}else{
				viewHolder.textLayout.setVisibility(TextUtils.isEmpty(content)?View.GONE:View.VISIBLE);
				viewHolder.content.setText(content);
				// The delete button shows only when the record's userId equals its ownerId and
				// userType is "1".
				viewHolder.growthdelete.setVisibility(publishBean.getUserId().equals(publishBean.getOwnerId()) && "1".equals(publishBean.getUserType())?View.VISIBLE:View.GONE);
				// The text's pixel width is compared with five lines of the window width minus
				// 88dp. For example, a width of 1080 at density 3 gives (1080 − 264) × 5 = 4080
				// pixels, and any longer text shows the expand label. The context must be a
				// BaseActivity, or this cast throws.
				if(viewHolder.content.getPaint().measureText(content)>(((BaseActivity) context).getWindowMaxW()-((BaseActivity) context).getDensity()*88)*5) {
					viewHolder.fulltext.setVisibility(View.VISIBLE);
				}else{
					viewHolder.fulltext.setVisibility(View.GONE);
				}
				// The tag holds the content TextView so the click handler can reach it. Clicking
				// switches between a 5-line limit and Integer.MAX_VALUE, and swaps the label to
				// match.
				viewHolder.fulltext.setTag(viewHolder.content);
				viewHolder.fulltext.setOnClickListener(new View.OnClickListener() {
					@Override
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						TextView contentTv = (TextView)viewHolder.fulltext.getTag();
						if(contentTv.getMaxLines() == 5){
							contentTv.setMaxLines(Integer.MAX_VALUE);
							viewHolder.fulltext.setText("收起");
						}else{
							contentTv.setMaxLines(5);
							viewHolder.fulltext.setText("显示更多");
						}
					}
				});
			}
		}else{
			// The list's last row has no next row to compare with, so it always shows its text
			// block, delete rule and overflow check as the end of its batch.
			viewHolder.textLayout.setVisibility(TextUtils.isEmpty(content)?View.GONE:View.VISIBLE);
			
			
			viewHolder.content.setText(content);
			viewHolder.growthdelete.setVisibility(publishBean.getUserId().equals(publishBean.getOwnerId()) && "1".equals(publishBean.getUserType())?View.VISIBLE:View.GONE);
			//计算字体展示多行数
			if(viewHolder.content.getPaint().measureText(content)>(((BaseActivity) context).getWindowMaxW()-((BaseActivity) context).getDensity()*88)*5) {
				viewHolder.fulltext.setVisibility(View.VISIBLE);
			}else{
				viewHolder.fulltext.setVisibility(View.GONE);
			}
			
			viewHolder.fulltext.setTag(viewHolder.content);
			viewHolder.fulltext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					TextView contentTv = (TextView)viewHolder.fulltext.getTag();
					if(contentTv.getMaxLines() == 5){
						contentTv.setMaxLines(Integer.MAX_VALUE);
						viewHolder.fulltext.setText("收起");
					}else{
						contentTv.setMaxLines(5);
						viewHolder.fulltext.setText("显示更多");
					}
				}
			});
		}
		
		
		//删除当前角色发布的内容
		viewHolder.growthdelete.setTag(publishBean);
		// The bean is read from the tag when "是" is pressed, not captured at bind time, so the
		// delete uses whichever record the button holds at that moment.
		viewHolder.growthdelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(final View v) {
				VdsAgent.onClick(this, v);
				 AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您要删除本条记录吗？")
					.setTitle("提示")
					.setPositiveButton("是", new DialogInterface.OnClickListener(){

						 @Override
						 @Instrumented
						 public void onClick(DialogInterface dialog, int id) {
							 VdsAgent.onClick(this, dialog, id);
							 PublishBean publishBean = (PublishBean) v.getTag();
							 deleteOneItem(publishBean);
							 dialog.dismiss();
						 }
					 }).setNegativeButton("否", new DialogInterface.OnClickListener() {

						 @Override
						 @Instrumented
						 public void onClick(DialogInterface dialog, int which) {
							 VdsAgent.onClick(this, dialog, which);
							 dialog.dismiss();
						 }
					 }).create();
				 // create() returns an AlertDialog, so the dialog is shown through
				 // VdsAgent.showDialog.
				 if (!(dialog instanceof AlertDialog)) {
					 dialog.show();
				 } else {
					 VdsAgent.showDialog(dialog);
				 }
			}
		});

		// This replaces the URL tag the Picasso load above already used. The click handler below
		// does not read this tag; it takes the photo list from the bean.
		viewHolder.growthImg.setTag(Utils.getPicPath(publishBean.getPhoto(),publishBean.getImageWidth(),publishBean.getImageHeight()));
		// The preview gets its arguments through the BaseActivity's shared sendBundle: the photo
		// list, a "growth" marker, the start index and isSavePic 1. pullInActivity then opens
		// PreviewImageActivity.
		viewHolder.growthImg.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// A single-image tap passes "postion" 0, while grid taps pass the tapped index.
				VdsAgent.onClick(this, v);
				((BaseActivity) context).sendBundle.putStringArrayList("pics", publishBean.getPhotos());
				((BaseActivity) context).sendBundle.putString("growth", "growth");
				((BaseActivity) context).sendBundle.putInt("postion", 0);
				//是否保存到本地
				((BaseActivity) context).sendBundle.putInt("isSavePic", 1);
				((BaseActivity) context).pullInActivity(PreviewImageActivity.class);
			}
		});
		
		// Each grid item click overwrites the same sendBundle keys the single-image handler uses,
		// so whichever click happens last decides the preview's start index.
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				((BaseActivity) context).sendBundle.putStringArrayList("pics", publishBean.getPhotos());
                ((BaseActivity) context).sendBundle.putInt("postion", position);
                ((BaseActivity) context).sendBundle.putString("growth", "growth");
				//是否保存到本地
				((BaseActivity) context).sendBundle.putInt("isSavePic", 1);
                ((BaseActivity) context).pullInActivity(PreviewImageActivity.class);
			}
		});

		return convertView;
	}

	

	/**
	 * The record is first marked deleted locally (liftFlag "d", isSyn "0") and saved through
	 * BeanDao. Then the server is asked to delete by the current user id, send batch and student
	 * number. The loading dialog is created once and only shown again if it is not already
	 * showing.
	 */
	private void deleteOneItem(final PublishBean bean){
		
		if(mDialog == null){
			mDialog = new LoadingDialog(context);
			mDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
		}else {
			if(!mDialog.isShowing()){
				mDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
			}
		}
		
		//本地逻辑删除
		bean.setLiftFlag("d");
		bean.setIsSyn("0");
		final BeanDao publishDao = new BeanDao(context, PublishBean.class);
		publishDao.createOrUpdate(bean);
		//发送服务器进行真删除
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", SharePrefUtil.getStr("user_id"));
		param.put("sendBatch", bean.getSendBatch());
		param.put("studentNumber", bean.getStudentNumber());
		HttpUtil.post(context, null, Constant.DELDTE_GROWTH, param, new IDataCallBack() {

			@Override
			public void onServerDataCallBack(int ret, String msg, Object obj) {
				// Every server reply dismisses the dialog and shows the server message. A ret of 0
				// stops there and leaves the local mark in place. Any other ret notifies the
				// handler, and only ret 1 also removes the local row.
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				ToastUtil.getInstance().showMyToast(msg);
				//ret为1时同时删除本地记录
				if(0 != ret){
					if(1 == ret ){
						publishDao.delete(bean);
					}
					Message message = new Message();
					message.what = 2;
					message.obj = bean;
					mHandler.sendMessage(message);
				}
			}
			
			@Override
			public void onServerDataErrorCallBack(int ret, String msg) {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// Only ret -1 is reported as a successful delete and passed to the handler. Any
				// other error just closes the dialog, and the record stays saved with the "d" mark
				// and isSyn "0".
				if(-1 == ret){
					ToastUtil.getInstance().showMyToast("删除成功");
					 Message message = new Message();
	                 message.what = 2;
	                 message.obj = bean;
	                 mHandler.sendMessage(message);
				}
			}
			
			@Override
			public void onDBDataCallBack(Object obj) {

			}
		});
	}
	
	/**
	 * Holds one row's views. It is created once per inflated row and stored in that row's tag for
	 * reuse.
	 */
	static class ViewHolder {
		@Bind(R.id.day_tv)
        TextView dayTv;
        @Bind(R.id.month_tv)
        TextView monthTv;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.contentfrom)
        TextView contentfrom;
        @Bind(R.id.itemTeacherName)
        TextView itemTeacherName;
        @Bind(R.id.growthdelete)
        TextView growthdelete;
        @Bind(R.id.tv_yunpan)
        TextView yunpanTv;
        @Bind(R.id.growthImg)
        ImageView growthImg;
        @Bind(R.id.gv_only_images)
        MyGridView gridView;
        @Bind(R.id.contentLayout)
        LinearLayout contentLayout;
        @Bind(R.id.textLayout)
        LinearLayout textLayout;
        @Bind(R.id.fulltext)
        TextView fulltext;
		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
