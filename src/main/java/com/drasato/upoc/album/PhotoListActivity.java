/*
 * Shows a paged, four-column grid of class photos fetched from a remote photo service. Unless the
 * launch source contains the student-side marker, it also lets the user upload new photos, and in
 * edit mode it lets the user tick up to nine photos to preview or delete. Each request goes
 * through requestByPost with an ID (1000 lists a page, 1001 saves a photo record, 1003 deletes
 * records), and onNetSuccess and onNetErr dispatch on that ID. Upload callbacks post messages to a
 * Handler; a successful upload fetches the stored file's info, saves a record, and that save
 * reloads the list. Deletion removes the server records first and removes the stored files, whose
 * paths are kept in fullPaths, only after the server reports success.
 */
package com.drasato.upoc.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.zenlenix.net.WebParam;
import com.zenlenix.utils.DensityUtils;
import com.zenlenix.utils.GouKuaiTools;
import com.zenlenix.views.CommonTitleBar;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.gokuai.yunkuandroidsdk.HookCallback;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mylibrary.utils.AppLog;
import com.mylibrary.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.upocalbum.PhotoSelector4UpocAlbumActivity;
import com.photoselector.util.CommonUtils;
import com.drasato.upoc.album.bean.PhotoInfo;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the bottom bar's preview and delete buttons itself; every other click goes
 * through an anonymous listener set up in onCreate.
 */
public class PhotoListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for the multi-photo picker; onActivityResult hands every other request code to
     * selectPhotoTool as a camera result.
     */
    private static final int FROM_ALBUM = 101;
    private PullToRefreshGridView gridView;

    private View addBtnView;
    private CommonTitleBar commonTitleBar;
    private GouKuaiTools gouKuaiTools;
    /**
     * rootPath is built from schoolid, classCode and lessonNo; the other strings come from intent
     * extras and are sent unchanged in requests.
     */
    private String rootPath, titleName, schoolid, classCode, lessonNo, creatorName, creatorCode, createType, source;
    private String photoType;//类型
    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended in place,
     * each time followed by notifyDataSetChanged.
     */
    private ArrayList<PhotoInfo> data;//展示的数据数组
    /**
     * Holds the ticked items, which are the same objects as in data, so setChecked on them also
     * changes what the grid shows.
     */
    private ArrayList<PhotoInfo> selected;
    private SelectPhotoTool selectPhotoTool;

    /**
     * pageIndex is 1-based: pull-down resets it to 1, pull-up advances it, and a failed list
     * request steps it back.
     */
    private int pageIndex = 1, pageSize = 60;
    private ItemPhotoListAdapter adapter;
    private TextView btn_delete;
    /**
     * Comma-terminated list of the remote paths being deleted, for example "a.jpg,b.jpg,"; it is
     * built when a delete is confirmed and read when the server answers request 1003.
     */
    private String fullPaths = "";
    private TextView tv_red_point;
    private TextView tv_preView;
    /**
     * Only the most recent addFile result is kept; each new upload overwrites it.
     */
    UploadRunnable uploadRunnable;
    ArrayList<PhotoModel> resultSelected;
    private RelativeLayout rl_del;
    private AlertDialog mDialog;
    /**
     * Created on the UI thread in onCreate, so upload and storage callbacks reach the views and
     * toasts through it.
     */
    Handler handler;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        // source and photoType are dereferenced below without null checks, so the caller must
        // supply both extras.
        schoolid = getIntent().getStringExtra("schoolid");
        classCode = getIntent().getStringExtra("classCode");
        lessonNo = getIntent().getStringExtra("lessonNo");
        photoType = getIntent().getStringExtra("photoType");
        creatorName = getIntent().getStringExtra("creatorName");
        creatorCode = getIntent().getStringExtra("code");
        createType = getIntent().getStringExtra("createType");
        source = getIntent().getStringExtra("source");//学生端和教师端
        titleName = getIntent().getStringExtra("titleName");
        if(gouKuaiTools == null){
            gouKuaiTools = new GouKuaiTools();
        }

        selectPhotoTool = new SelectPhotoTool(this);
        selectPhotoTool.setUserCrop(false);
        selectPhotoTool.setUsePreview(false);

        // For example, schoolid "12", classCode "C3" and lessonNo "5" with '/' as separator give
        // "Android/12/C3/5/"; each upload goes to this prefix plus the file name.
        rootPath = "Android" + File.separator + schoolid + File.separator + classCode + File.separator + lessonNo + File.separator;

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        gridView = (PullToRefreshGridView) findViewById(R.id.gridview);
        addBtnView = findViewById(R.id.add_btn);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        tv_red_point = (TextView) findViewById(R.id.tv_rePoint);
        tv_preView = (TextView) findViewById(R.id.tv_preView);
        rl_del = (RelativeLayout) findViewById(R.id.rl_del);
        btn_delete.setOnClickListener(this);
        tv_preView.setOnClickListener(this);

        data = new ArrayList<>();
        selected = new ArrayList<>();

        // Student-side launches lose both the add button and the edit button, so they can neither
        // upload nor select photos for deletion.
        if(source.contains("学员端")){
            addBtnView.setVisibility(View.GONE);
            commonTitleBar.getRightButton().setVisibility(View.GONE);
        }else {
            commonTitleBar.getRightButton().setVisibility(View.VISIBLE);
        }

        // photoType "0" hides the add button for any source, but the edit button stays as set
        // above.
        if(photoType.equals("0")){
            addBtnView.setVisibility(View.GONE);
        }


        commonTitleBar.setTitleText(titleName);
        commonTitleBar.getRightButton().setText("编辑");
        commonTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label serves as the edit-mode flag; each tap swaps it between
                // the two labels.
                if(commonTitleBar.getRightButton().getText().equals("编辑")){
                    commonTitleBar.getRightButton().setText("取消");
                    rl_del.setVisibility(View.VISIBLE);
                    addBtnView.setVisibility(View.GONE);
                    adapter.setCheckBoxVisable(View.VISIBLE);
                    // Only pull-up paging is allowed in edit mode, so a page-1 reload, which
                    // clears data, cannot run while items are ticked.
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }else {
                    commonTitleBar.getRightButton().setText("编辑");
                    adapter.setCheckBoxVisable(View.GONE);
                    rl_del.setVisibility(View.GONE);
                    // Leaving edit mode brings the add button back under the same two conditions
                    // used at startup.
                    if(source.contains("学员端")||photoType.equals("0")){
                        addBtnView.setVisibility(View.GONE);
                    }else {
                        addBtnView.setVisibility(View.VISIBLE);
                    }
                    // Unticking the shared PhotoInfo objects before clearing the list keeps the
                    // grid's checkboxes in step with the empty selection.
                    for(PhotoInfo item : selected){
                        item.setChecked(false);
                    }
                    selected.clear();
                    updateRedPoint();
                    gridView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });

        gridView.getRefreshableView().setNumColumns(4);
        gridView.getRefreshableView().setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A page-1 load replaces data in onNetSuccess instead of appending to it.
                pageIndex = 1;
                getPhotoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page number moves forward before the request is sent; if the request fails,
                // onNetErr moves it back.
                pageIndex++;
                getPhotoData();
            }
        });
        gridView.getRefreshableView().setHorizontalSpacing(DensityUtils.dp2px(context, 3));
        gridView.getRefreshableView().setVerticalSpacing(DensityUtils.dp2px(context, 3));

        // A tap on an item opens the preview with every adapter item and the tapped position; the
        // check listener keeps selected in step with the checkboxes.
        adapter = new ItemPhotoListAdapter(context, CommonUtils.getWidthPixels(this), new PhotoItem.onItemClickListener(){

            @Override
            public void onItemClick(int position) {
                AppLog.d("wlong", "onItemClick--" );
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected3", adapter.getItems());
                Intent intent = new Intent(PhotoListActivity.this, PhotoPreviewActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        }, new PhotoItem.onPhotoItemCheckedListener(){

            @Override
            public void onCheckedChanged(PhotoInfo photoInfo, CompoundButton buttonView,
                                         boolean isChecked) {
                AppLog.d("wlong", "onCheckedChanged::--" );
                photoInfo.setChecked(isChecked);
                if(isChecked){
                    // The contains checks keep duplicates out of selected if the same state change
                    // is reported twice.
                    if(!selected.contains(photoInfo)){
                        selected.add(photoInfo);
                    }
                }else{
                    if(selected.contains(photoInfo)){
                        selected.remove(photoInfo);
                    }
                }
                // The item is added first and removed again if it made the count ten. With nine
                // already ticked, a tenth tick gives size 10, shows the toast, unticks the box and
                // leaves nine.
                if(isChecked && selected.size() > 9){
                    ToastUtil.show(context, "最多只能选择9张照片");
                    buttonView.setChecked(false);
                    photoInfo.setChecked(false);
                    selected.remove(photoInfo);
                }
                updateRedPoint();

            }}, data);
        gridView.setAdapter(adapter);
        getPhotoData();

        addBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In onOtherButtonClick, index 0 is the first listed title (camera) and index 1 is
                // the album picker.
                ActionSheet.createBuilder(context, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册选择")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                AppLog.d("long", "index:" + index);
                                if (index == 0) {
                                    // The camera result comes back through the default branch of
                                    // onActivityResult.
                                    selectPhotoTool.takePhoto();
                                } else if(index == 1) {
                                    Intent intent1 = new Intent(context, PhotoSelector4UpocAlbumActivity.class);
                                    startActivityForResult(intent1, FROM_ALBUM);
                                }
                            }
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }
                        })
                        .show();
            }
        });

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Codes handled: 102 is an upload failure with the message in obj, 103 is an
                // upload success with the remote path in obj, and 104 only shows the text in obj.
                switch (msg.what){
                    case 102:
                        // currentUplodSize counts uploads in flight; each finished upload,
                        // successful or not, takes one off, and the loading dialog closes only
                        // when the count reaches zero, which is also its floor.
                        if (--currentUplodSize <= 0) {
                            currentUplodSize = 0;
                            dismissLoadingDialog();
                        }
                        ToastUtil.show(context, String.valueOf(msg.obj));
                        break;

                    case 104:
                        ToastUtil.show(context, String.valueOf(msg.obj));
                        break;

                    case 103:
                        if (--currentUplodSize <= 0) {
                            currentUplodSize = 0;
                            dismissLoadingDialog();
                        }
                        // obj holds rootPath plus the file name, as built in the upload callback.
                        final String fullPath = msg.obj.toString();
                        gouKuaiTools.getFileInfoAsync(fullPath, new FileDataManager.FileInfoListener() {
                            @Override
                            public void onReceiveData(Object o) {
                                // The photo name is the text between the last '/' and the last
                                // '.'; "Android/12/C3/5/IMG_01.jpg" gives "IMG_01". The thumbnail
                                // URL and hash come from the returned FileData.
                                savePhotos(fullPath, fullPath.substring(fullPath.lastIndexOf("/")+1, fullPath.lastIndexOf(".")), ((FileData)o).getThumbSmall(), ((FileData)o).getUuidHash());
                            }

                            @Override
                            public void onError(String s) {
                                // Storage errors come back through the handler as message 104,
                                // which only shows a toast.
                                handler.obtainMessage(104, s).sendToTarget();
                            }

                            @Override
                            public void onReceiveHttpResponse(int i) {

                            }

                            @Override
                            public void onHookError(HookCallback.HookType hookType) {

                            }

                            @Override
                            public void onNetUnable() {
                                handler.obtainMessage(104, "网络不可用").sendToTarget();
                            }
                        });
                        break;
                }
            }
        };

    }

    /**
     * INVISIBLE keeps the badge's layout space when nothing is ticked; the count text is set in
     * both cases.
     */
    private void updateRedPoint() {
        if(selected.size() > 0){
            tv_red_point.setVisibility(View.VISIBLE);
        }else{
            tv_red_point.setVisibility(View.INVISIBLE);
        }
        tv_red_point.setText(selected.size() + "");
    }


    /**
     * 保存照片到自己的服务器
     * @param photoId
     */
    private void savePhotos(String fullPath, String photoName, String photoUrl, String photoId) {
        // The service receives a JSON array even though only one photo is saved per call.
        List<PhotoInfo> jsons = new ArrayList<>();
        WebParam param = new WebParam("http://class.upoc.example/Photo/Index/");
        PhotoInfo photoInfo = new PhotoInfo();

        photoInfo.setSchoolId(schoolid);
        photoInfo.setClassCode(classCode);
        photoInfo.setPhotoType(photoType);
        photoInfo.setLessonNo(lessonNo);
        // Type "1" sends both codes empty, "2" sends the creator as teacher, and "3" sends the
        // creator as student; any other type leaves both codes unset.
        if(photoType.equals("1")){
            photoInfo.setTeacherCode("");
            photoInfo.setStudentCode("");
        }else if(photoType.equals("2")){
            photoInfo.setTeacherCode(creatorCode);
            photoInfo.setStudentCode("");
        }else if(photoType.equals("3")){
            photoInfo.setTeacherCode("");
            photoInfo.setStudentCode(creatorCode);
        }
        photoInfo.setPhotoId(photoId);
        photoInfo.setPhotoName(photoName);
        photoInfo.setPhotoFullPath(fullPath);
        photoInfo.setPhotoUrl(photoUrl);
        photoInfo.setCreateType(createType);
        photoInfo.setCreatorCode(creatorCode);//创建者编号
        photoInfo.setCreatorName(creatorName);//创建者名称
        photoInfo.setSource(source);

        jsons.add(photoInfo);

        String dataJson = JSON.toJSONString(jsons);

        param.put("method", "SavePhotos");
        param.put("data", dataJson);
        param.put("appid", "5004");
        // The sign is computed over the parameters added so far, so it must be the last put; a
        // parameter added after it would not be covered.
        param.put("sign",RequestDataUtil2.getSign(param.getParams()));

        // A successful response to 1001 reloads the current page, so the new record can appear.
        requestByPost(1001, param, null);
    }



    private void getPhotoData() {
        WebParam param = new WebParam("http://class.upoc.example/Photo/Index/");
        param.put("method", "GetAllPhotoListByType");
        param.put("appid", "5004");
        param.put("schoolid", schoolid + "");
        param.put("classcode", classCode);
        // When launched with from "banji", the list is requested with lessonNo "0"; uploads and
        // deletes still use the lessonNo field.
        if ("banji".equals(getIntent().getStringExtra("from"))) {
            param.put("lessonNo", "0");
        }else {
            param.put("lessonNo", lessonNo + "");
        }
        param.put("photoType", photoType + "");
        // Appending "" sends a null field as the text "null" instead of leaving the parameter out.
        param.put("code", creatorCode);
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", pageSize + "");
        param.put("sign",RequestDataUtil2.getSign(param.getParams()));
        requestByPost(1000, param, null);
    }

    @Override
    protected void onNetSuccess(int requestId, String result, Object transmitObject) {
        super.onNetSuccess(requestId, result, transmitObject);
        switch (requestId){
            case 1000:
                JSONObject jsonObject = JSON.parseObject(result);
                // State 1 marks success, with the page in Data; any other state shows the
                // service's Error text.
                if (jsonObject.getIntValue("State") == 1) {
                    List<PhotoInfo> photoInfos = JSON.parseArray(jsonObject.getString("Data"), PhotoInfo.class);
                    // An empty later page only shows a toast, and pageIndex stays on that empty
                    // page, so the next pull-up asks for the page after it.
                    if (photoInfos.size() == 0 && pageIndex > 1) {
                        ToastUtil.show(context, "没有更多数据");
                    }
                    // Page 1 replaces the list; every later page is appended to it.
                    if(pageIndex == 1){
                        data.clear();
                    }
                    data.addAll(photoInfos);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtil.show(context, jsonObject.getString("Error"));
                }
                // Runs in both branches so the pull indicator stops whatever the state.
                gridView.onRefreshComplete();
                break;
            case 1001:
                JSONObject jsonObject11 = JSON.parseObject(result);
                if (jsonObject11.getIntValue("State") == 1) {
                    getPhotoData();
                }else {
                    ToastUtil.show(context, jsonObject11.getString("Error"));
                }
                break;
            case 1003:
                dismissLoadingDialog();
                JSONObject jsonObject2 = JSON.parseObject(result);
                if(jsonObject2.getIntValue("State") == 1){
                    // After a delete, the list goes back to page 1 and the selection and badge are
                    // cleared.
                    pageIndex = 1;
                    getPhotoData();
                    selected.clear();
                    updateRedPoint();

                    // The trailing comma is dropped before splitting, so "p1,p2," gives
                    // ["p1","p2"]; each path is deleted from storage with its own call, and
                    // failures only show a toast.
                    String[] fullpath = fullPaths.substring(0, fullPaths.length()-1).split(",");
                    for(int i=0; i<fullpath.length;i++){
                        gouKuaiTools.del(fullpath[i], new FileDataManager.DataListener() {
                            @Override
                            public void onReceiveHttpResponse(int i) {

                            }

                            @Override
                            public void onError(String s) {
                                handler.obtainMessage(104, s).sendToTarget();
                            }

                            @Override
                            public void onHookError(HookCallback.HookType hookType) {

                            }

                            @Override
                            public void onNetUnable() {
                                handler.obtainMessage(104, "网络不可用").sendToTarget();
                            }
                        });
                    }
                }else {
                    ToastUtil.show(context, jsonObject2.getString("Error"));
                }

                break;
        }
    }



    @Override
    protected void onNetErr(int requestId, String result, Object transmitObject) {
        super.onNetErr(requestId, result, transmitObject);
        // Any failed request closes the loading dialog; only the list request also rolls back the
        // page and stops the pull indicator.
        dismissLoadingDialog();
        switch (requestId){
            case 1000:
                // For example, a failed pull-up from page 2 to page 3 leaves pageIndex at 2 again;
                // page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                gridView.onRefreshComplete();
                break;
        }
    }

    String path;
    /**
     * Counts one more upload in flight and shows the loading dialog; it must run once per addFile
     * call so the handler's decrements balance out.
     */
    private void showAlertDialog(String path) {

            currentUplodSize++;
            showLoadingDialog();




    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FROM_ALBUM:
                if(resultCode == Activity.RESULT_OK){
                    // Each picked photo is rotated and compressed, then uploaded on its own; a
                    // photo whose processed path is empty is skipped and not counted.
                    resultSelected = (ArrayList<PhotoModel>) data.getExtras().getSerializable("photos");
                    for(int i=0; i<resultSelected.size(); i++){
                        position = i;
                        final int index = i;
                        path = resultSelected.get(i).getOriginalPath();
                        path = SelectPhotoTool.rotaingAndCompressImageFile(path);
                        if (!TextUtils.isEmpty(path)) {
                            showAlertDialog(path);
                            final String photoName = new File(path).getName();
                            // Uploads run independently, and each callback builds its own Message
                            // so the handler can tell results apart by what and obj.
                            uploadRunnable = gouKuaiTools.addFile(rootPath + photoName, path, new UploadCallBack() {
                                @Override
                                public void onSuccess(long l, String s) {
                                    Message message = new Message();
                                    message.obj = rootPath + photoName;
                                    message.what = 103;
                                    message.arg1 = index;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onFail(long l, String s) {
                                    Message message = new Message();
                                    message.what = 102;
                                    message.obj = s;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onProgress(long l, float v) {
                                    Message message = new Message();
                                    message.what = 101;
                                    message.arg1 = (int) (100*v);
                                    handler.sendMessage(message);
                                }
                            });
                        }
                    }
                }

                break;
            default:
                // Any other request code is treated as a camera capture; selectPhotoTool returns
                // the captured path, or an empty one, which skips the upload.
                path = selectPhotoTool.onActivityResult(requestCode, resultCode, data);
                if (!TextUtils.isEmpty(path)) {
                    showAlertDialog(path);
                    // The remote name comes from the captured file before compression, so the
                    // stored name follows the original capture even if compression returns a
                    // different path.
                    final String photoName = new File(path).getName();
                    path = SelectPhotoTool.rotaingAndCompressImageFile2TakePhoto(path);
                    uploadRunnable = gouKuaiTools.addFile(rootPath + photoName, path, new UploadCallBack() {
                        @Override
                        public void onSuccess(long l, String s) {
                            Message message = new Message();
                            message.obj = rootPath + photoName;
                            message.what = 103;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onFail(long l, String s) {
                            Message message = new Message();
                            message.what = 102;
                            message.obj = s;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onProgress(long l, float v) {
                            Message message = new Message();
                            message.what = 101;
                            message.arg1 = (int) (100*v);
                            handler.sendMessage(message);
                        }
                    });
                }
                break;
        }
    }
    /**
     * Incremented in showAlertDialog and decremented in the handler, both of which run on the UI
     * thread.
     */
    int currentUplodSize = 0;
    /**
     * Set to each picker index in turn, so after the loop it holds the last one.
     */
    int position = 0;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_preView) {
            // The preview opens with only the ticked photos, starting at the first.
            if(selected.size() > 0){
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected3", selected);
                Intent intent = new Intent(PhotoListActivity.this, PhotoPreviewActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }
        } else if (id == R.id.btn_delete) {
            deletePhoto();
        }
    }

    AlertView alertView;
    private void deletePhoto(){
        if(selected.size() > 0){
            // More than nine ticked photos gets a toast instead of the confirm dialog.
            if(selected.size() > 9){
                ToastUtil.show(context, "一次最多删除9张");
            }else {
                alertView = new AlertView("确认删除吗?", null, "取消",
                        new String[]{"确定"}, null, context, AlertView.Style.Alert, new OnItemClickListener(){
                    @Override
                    public void onItemClick(Object o, int position) {

                        // Any button other than cancel counts as confirming the delete.
                        if(position != AlertView.CANCELPOSITION){
                            String photoIds = "";
                            fullPaths = "";
                            // IDs and paths are joined in selection order with trailing commas,
                            // for example "7,9,"; the ID list drops its last comma when sent, and
                            // fullPaths keeps it until the server answers.
                            for(PhotoInfo item : selected){
                                photoIds += item.getPhotoId() + ",";
                                fullPaths += item.getPhotoFullPath() + ",";
                            }
                            showLoadingDialog();
                            WebParam param = new WebParam("http://class.upoc.example/Photo/Index/");
                            param.put("method", "DeletePhoto");
                            param.put("appid", "5004");
                            param.put("schoolid", schoolid + "");
                            param.put("classcode", classCode);
                            param.put("lessonNo", lessonNo + "");
                            param.put("photoId", photoIds.substring(0, photoIds.length()-1) + "");
                            param.put("sign",RequestDataUtil2.getSign(param.getParams()));
                            // The answer is handled as 1003, where the stored files are removed
                            // only once the server reports success.
                            requestByPost(1003, param, null);
                        }
                    }
                });
                alertView.show();
            }
        }
    }

}
