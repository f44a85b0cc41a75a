/*
 * Shows a class's album overview as a three-column grid of tiles and uploads new photos into one
 * of its albums. The summary is fetched in onResume and on pull-down, and onNetSuccess turns the
 * reply into an "all" tile, a class tile and one tile per teacher and per student. Adding photos
 * runs a chain of activity results: camera or picker, then SelectAlbumActivity to choose the
 * target album, then one cloud upload per file. Upload callbacks post messages to handler, which
 * looks up the uploaded file, saves a photo record through savePhotos, and counts finished or
 * failed uploads in currentUolodSize until the batch is complete and openPhotoList runs.
 */
package com.drasato.upoc.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.zenlenix.net.WebParam;
import com.zenlenix.utils.GouKuaiTools;
import com.zenlenix.views.CommonTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.gokuai.yunkuandroidsdk.HookCallback;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mylibrary.utils.AppLog;
import com.mylibrary.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.upocalbum.PhotoSelector4UpocAlbumActivity;
import com.drasato.upoc.album.bean.AlbumBean;
import com.drasato.upoc.album.bean.PhotoInfo;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * schoolid, classCode and lessonNo come from the launching intent and are used in the server
 * requests, the upload folder path and every intent this screen starts.
 */
public class StudentAlbumList4ClassActivity extends BaseActivity {
    private String schoolid;
    private String classCode;
    private String lessonNo;
    private String className;
    /**
     * Album type chosen in SelectAlbumActivity, compared with "1", "2" and "3" in savePhotos; it
     * is only set by the 10001 and 10002 results, so it must be set before any upload reaches
     * savePhotos.
     */
    private String photoType;
    /**
     * Set from the album-choice result, not from the launching intent; savePhotos copies it into
     * the teacher or student code according to photoType.
     */
    private String creatorCode;
    /**
     * Read from the launching intent and only forwarded to SelectAlbumActivity; openPhotoList
     * sends creatorCode under the same "code" key instead.
     */
    private String code;
    private String creatorName;
    private RecyclerView recycleView;
    private String source;
    private CommonTitleBar commonTitleBar;
    private PullToRefreshScrollView scroll_view;
    private SelectPhotoTool selectPhotoTool;
    /**
     * Photos of the current upload batch; its size is the target that currentUolodSize must reach.
     * It is replaced by the picker's list, or by an empty list for a camera shot, and loses any
     * entry whose compression gave an empty path.
     */
    private ArrayList<PhotoModel> resultSelected = new ArrayList<>();
    /**
     * Request code for the multi-photo picker; 10001 and 10002 are the album-choice results for
     * picker and camera.
     */
    private static final int FROM_ALBUM = 101;
    private GouKuaiTools gouKuaiTools;
    private String createType;
    /**
     * Holds the runnable of the most recently started upload; each addFile call overwrites it.
     */
    private UploadRunnable uploadRunnable;
    /**
     * Cloud folder that ends in a separator; with schoolid S1, classCode C2 and lessonNo L3 it is
     * Android/S1/C2/L3/ on Android, and each file name is appended to it.
     */
    private String rootPath;

    Handler handler;
    /**
     * Counts uploads in the current batch whose file info has come back or that failed. It is reset
     * to 0 when the photo list opens.
     */
    int currentUolodSize = 0;
    /**
     * Loop index written in the picker upload loop; success callbacks copy it into arg1, which
     * handleMessage does not read.
     */
    int position = 0;
    /**
     * Local photo path shared between steps: the camera path kept until request 10002 returns, and
     * the current file inside the picker upload loop.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_listview);
        schoolid = getIntent().getStringExtra("schoolid");
        classCode = getIntent().getStringExtra("classCode");
        lessonNo = getIntent().getStringExtra("lessonNo");
        creatorName = getIntent().getStringExtra("creatorName");
        source = getIntent().getStringExtra("source");
        className = getIntent().getStringExtra("className");
        code = getIntent().getStringExtra("code");
        createType = getIntent().getStringExtra("createType");
        // Camera capture with cropping and preview turned off; the captured path comes back
        // through the default branch of onActivityResult.
        selectPhotoTool = new SelectPhotoTool(this);
        selectPhotoTool.setUserCrop(false);
        selectPhotoTool.setUsePreview(false);
        rootPath = "Android" + File.separator + schoolid + File.separator + classCode + File.separator + lessonNo + File.separator;
        if (null == gouKuaiTools) {
            gouKuaiTools = new GouKuaiTools();
        }

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setRigheButton2Visable();
        commonTitleBar.setRight2ButtonIcon(R.drawable.xiangce_add);
        // The add button opens an action sheet: option 0 takes a photo, option 1 opens the
        // multi-photo picker, and cancelling does nothing.
        commonTitleBar.setRightButton2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.createBuilder(context, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册选择")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                AppLog.d("long", "index:" + index);
                                if (index == 0) {
                                    selectPhotoTool.takePhoto();
                                } else if (index == 1) {
                                    Intent intent = new Intent(context, PhotoSelector4UpocAlbumActivity.class);
                                    // The picker returns its choice as a serializable "photos"
                                    // list, read under FROM_ALBUM in onActivityResult.
                                    startActivityForResult(intent, FROM_ALBUM);
                                }
                            }
                        }).show();
            }
        });

        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new GridLayoutManager(context, 3));

        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        commonTitleBar.setTitleText("相册");

        scroll_view = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        // Only pull-down is enabled and it reloads the album summary; the pull-up callback is
        // empty.
        scroll_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scroll_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestAlbumList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        //刷新
        scroll_view.setRefreshing();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 103 is an upload success and 102 an upload failure; progress messages
                // (101) match no case and are dropped. Both handled cases dismiss the loading
                // dialog shown for the upload.
                switch (msg.what) {
                    case 103:
                        dismissLoadingDialog();
                        // obj is the cloud path rootPath plus file name that the upload callback
                        // put in the message.
                        final String fullPath = msg.obj.toString();
                        // Fetches the uploaded file's metadata so the saved record can carry its
                        // small thumbnail URL and uuid hash.
                        gouKuaiTools.getFileInfoAsync(fullPath, new FileDataManager.FileInfoListener() {

                            @Override
                            public void onReceiveData(Object object) {
                                currentUolodSize++;
                                // The photo name is the text between the last slash and the last
                                // dot, so Android/S1/C2/L3/img_01.jpg gives img_01.
                                savePhotos(fullPath, fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.lastIndexOf(".")), ((FileData) object).getThumbSmall(), ((FileData) object).getUuidHash());

                                // An empty batch means a single camera upload, so the list opens
                                // at once; for a picker batch of three it opens when the third
                                // upload, counting failures, is done.
                                if (resultSelected.size() == 0 || currentUolodSize == resultSelected.size()) {
                                    openPhotoList();
                                }
                            }

                            @Override
                            public void onReceiveHttpResponse(int requestId) {

                            }

                            @Override
                            public void onError(String msgInfo) {
                                // A failed metadata lookup still counts toward the batch, so the
                                // batch can complete.
                                countFailedUpload("保存失败");
                            }

                            @Override
                            public void onHookError(HookCallback.HookType type) {

                            }

                            @Override
                            public void onNetUnable() {

                            }
                        });

                        break;
                    case 102:
                        dismissLoadingDialog();
                        // A failed upload is counted the same way as a finished one.
                        countFailedUpload("上传失败");
                        break;
                }
            }
        };
    }

    /**
     * 照片保存接口
     */
    private void savePhotos(String fullPath, String photoName, String photoUrl, String hash) {
        // One PhotoInfo is wrapped in a list, so fastjson serialises the data as a JSON array; the
        // reply to request 1001 is checked in onNetSuccess.
        List<PhotoInfo> jsons = new ArrayList<>();


        WebParam param = new WebParam("http://class.example/Photo/Index/");
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setSchoolId(schoolid);
        photoInfo.setClassCode(classCode);
        photoInfo.setPhotoType(photoType);
        photoInfo.setLessonNo(lessonNo);
        // photoType decides where creatorCode goes: "1" leaves teacher and student code empty, "2"
        // sets the teacher code, "3" sets the student code, and any other value leaves both unset.
        if (photoType.equals("1")) {
            photoInfo.setTeacherCode("");
            photoInfo.setStudentCode("");
        } else if (photoType.equals("2")) {
            photoInfo.setTeacherCode(creatorCode);
            photoInfo.setStudentCode("");
        } else if (photoType.equals("3")) {
            photoInfo.setTeacherCode("");
            photoInfo.setStudentCode(creatorCode);
        }
        // The cloud file's uuid hash is used as the photo id and its small thumbnail as the photo
        // URL.
        photoInfo.setPhotoId(hash);
        photoInfo.setPhotoName(photoName);
        photoInfo.setPhotoFullPath(fullPath);
        photoInfo.setPhotoUrl(photoUrl);
        photoInfo.setCreateType(createType);
        photoInfo.setCreatorCode(creatorCode);
        photoInfo.setCreatorName(creatorName);
        photoInfo.setSource(source);
        jsons.add(photoInfo);
        String dataJson = JSON.toJSONString(jsons);
        param.put("method", "SavePhotos");
        param.put("data", dataJson);
        param.put("appid", "YOUR_APP_ID");
        // The sign is computed from the parameters present at this point, so method, data and
        // appid must be put first; a parameter added after this line is not covered by it.
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        requestByPost(1001, param, null);

    }

    /**
     * Opens the photo list of the album just uploaded to, using the type, creator and name
     * returned by SelectAlbumActivity, and clears the batch counter before launching.
     */
    private void openPhotoList() {
        Intent intent = new Intent(StudentAlbumList4ClassActivity.this, PhotoListActivity.class);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("classCode", classCode);
        intent.putExtra("lessonNo", lessonNo);
        intent.putExtra("photoType", photoType);
        intent.putExtra("code", creatorCode);
        intent.putExtra("creatorName", creatorName);
        intent.putExtra("createType", createType);
        intent.putExtra("source", source);
        intent.putExtra("titleName", creatorName);
        intent.putExtra("from", "banji");
        currentUolodSize = 0;
        startActivity(intent);
    }

    /**
     * Shows the message, then counts the failure toward a picker batch; prefix ++ compares the
     * updated count, so with two photos and one success already, this failure makes it 2 and opens
     * the list. With an empty batch (a camera shot) the list is not opened.
     */
    private void countFailedUpload(String msg) {
        ToastUtil.show(context, msg);
        if (resultSelected.size() > 0 && ++currentUolodSize == resultSelected.size()) {
            openPhotoList();
        }
    }

    /**
     * Reloading here refreshes the tile counts whenever the user returns from a photo list or from
     * an upload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestAlbumList();
    }

    /**
     * Uses request id 102 for the network call, which is separate from the handler's message 102;
     * lessonNo is sent as the fixed value "0", not the field.
     */
    private void requestAlbumList() {
        WebParam param = new WebParam("http://class.example/Photo/Index/");
        param.put("appid", "YOUR_APP_ID");
        param.put("method", "GetNewsetPhotoList");
        param.put("schoolid", schoolid + "");
        param.put("classCode", classCode);
        param.put("lessonNo", "0");
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        requestByPost(102, param, null);
    }


    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        // Replies are told apart by request id: 102 is the album summary and 1001 the photo save.
        super.onNetSuccess(requestId, response, transmitObject);
        if (requestId == 102) {
            AppLog.d("wlong", "response:" + response);
            JSONObject jsonObject = JSON.parseObject(response);
            List<Object> albumBeens = new ArrayList<>();
            // The refresh indicator is stopped before State is checked, so a failed reply still
            // ends the pull.
            scroll_view.onRefreshComplete();
            // Only State 1 rebuilds the grid; any other state leaves the current adapter in place.
            if (jsonObject.getIntValue("State") == 1) {
                JSONObject jsonObjectdata = jsonObject.getJSONObject("Data");
                // The "all" tile is type 0 and the class tile type 1, both with an empty code; the
                // class tile takes its name from the launching intent.
                AlbumBean allBean = new AlbumBean();
                allBean.setCount(jsonObjectdata.getIntValue("AllCount"));
                allBean.setType(0);
                allBean.setName("全部");
                allBean.setTypeName("全部");
                allBean.setCode("");
                allBean.setTitleCount(jsonObjectdata.getIntValue("AllCount"));
                allBean.setNewestUrl(jsonObjectdata.getString("AllNewest"));
                albumBeens.add(allBean);
                AlbumBean classBean = new AlbumBean();
                classBean.setType(1);
                classBean.setName(className);
                classBean.setCount(jsonObjectdata.getIntValue("ClassCount"));
                classBean.setNewestUrl(jsonObjectdata.getString("ClassNewest"));
                classBean.setTypeName("班级");
                classBean.setCode("");
                classBean.setTitleCount(jsonObjectdata.getIntValue("ClassCount"));
                albumBeens.add(classBean);


                // Each teacher gives a type 2 tile with its teacher code; titleCount holds the
                // number of teachers, not that teacher's photo count.
                JSONArray teacherListObject = jsonObjectdata.getJSONArray("TeacherList");
                for (int i = 0; i < teacherListObject.size(); i++) {
                    JSONObject teacherJson = teacherListObject.getJSONObject(i);
                    AlbumBean teacherBean = new AlbumBean();
                    teacherBean.setType(2);
                    teacherBean.setCode(teacherJson.getString("TeacherCode"));
                    teacherBean.setName(teacherJson.getString("TeacherName"));
                    teacherBean.setNewestUrl(teacherJson.getString("TeacherNewest"));
                    teacherBean.setCount(teacherJson.getIntValue("TotalCount"));
                    teacherBean.setTypeName("老师");
                    teacherBean.setTitleCount(teacherListObject.size());
                    albumBeens.add(teacherBean);
                }
                // Each student gives a type 3 tile in the same way, with titleCount set to the
                // number of students.
                JSONArray sudentJsonObject = jsonObjectdata.getJSONArray("StudentList");
                for (int i = 0; i < sudentJsonObject.size(); i++) {
                    JSONObject teacherJson = sudentJsonObject.getJSONObject(i);
                    AlbumBean sudentBean = new AlbumBean();
                    sudentBean.setType(3);
                    sudentBean.setCode(teacherJson.getString("StudentCode"));
                    sudentBean.setName(teacherJson.getString("StudentName"));
                    sudentBean.setNewestUrl(teacherJson.getString("StudentNewest"));
                    sudentBean.setCount(teacherJson.getIntValue("TotalCount"));
                    sudentBean.setTypeName("学生");
                    sudentBean.setTitleCount(sudentJsonObject.size());
                    albumBeens.add(sudentBean);
                }
                // A new adapter is created on each successful load; tile order is all, class,
                // teachers, then students.
                ItemAlbumlistAdapter adapter = new ItemAlbumlistAdapter(context, R.layout.item_albumlist, albumBeens);
                recycleView.setAdapter(adapter);
            }
        } else if (requestId == 1001) {
            JSONObject jsonObject = JSON.parseObject(response);
            // Only a failed save is reported, showing the server's Error text.
            if (jsonObject.getIntValue("State") != 1) {
                ToastUtil.show(context, jsonObject.getString("Error"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent to the caller whenever the user leaves this
        // screen.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two chains meet here: FROM_ALBUM leads to SelectAlbumActivity with 10001 and then a
        // batch upload; a camera shot (default branch) leads to SelectAlbumActivity with 10002 and
        // then a single upload.
        switch (requestCode) {
            case FROM_ALBUM:
                if (resultCode == RESULT_OK) {//从相册中选择的
                    // The picker's list becomes the batch that the upload counter is compared
                    // against.
                    resultSelected = (ArrayList<PhotoModel>) data.getExtras().getSerializable("photos");
                    Intent intent = new Intent(this, SelectAlbumActivity.class);
                    intent.putExtra("schoolid", schoolid);
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("lessonNo", lessonNo);
                    intent.putExtra("code", code);
                    intent.putExtra("creatorName", creatorName);
                    intent.putExtra("createType", createType);
                    intent.putExtra("source", source);
                    intent.putExtra("className", className);
                    startActivityForResult(intent, 10001);
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        // The album choice sets photoType, creatorName and creatorCode for
                        // savePhotos and openPhotoList; with null data the previous values remain.
                        photoType = data.getStringExtra("photoType");
                        creatorName = data.getStringExtra("creatorName");
                        creatorCode = data.getStringExtra("creatorCode");
                    }
                    for (int i = 0; i < resultSelected.size(); i++) {
                        position = i;
                        path = resultSelected.get(i).getOriginalPath();
                        // Each file is rotated and compressed first. An empty result removes the
                        // entry and i-- keeps the loop on the element that moved into slot i: with
                        // three photos where the second fails, the former third is handled next at
                        // index 1 and the batch size becomes 2.
                        path = SelectPhotoTool.rotaingAndCompressImageFile(path);
                        if (!TextUtils.isEmpty(path)) {
                            // Shows the loading dialog for each started upload; each success or
                            // failure message dismisses it.
                            showAlertDialog(path);
                            final String photoName = new File(path).getName();
                            // Upload callbacks only post messages to handler, which runs on the
                            // thread that created it in onCreate; the success message carries the
                            // cloud path so the file can be looked up.
                            uploadRunnable = gouKuaiTools.addFile(rootPath + photoName, path, new UploadCallBack() {
                                @Override
                                public void onSuccess(long l, String data) {
                                    Message message = new Message();
                                    message.obj = rootPath + photoName;
                                    message.what = 103;
                                    message.arg1 = position;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onFail(long l, String data) {
                                    Message message = new Message();
                                    message.what = 102;
                                    message.obj = data;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onProgress(long l, float v) {
                                    Message message = new Message();
                                    message.what = 101;
                                    // Progress is scaled to a percentage, e.g. 0.42 gives 42, but
                                    // handler ignores messages with what 101.
                                    message.arg1 = (int) (v * 100);
                                    handler.sendMessage(message);
                                }
                            });
                        } else {
                            resultSelected.remove(i--);
                        }
                    }
                }
                break;
            case 10002:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (null != data) {
                    photoType = data.getStringExtra("photoType");
                    creatorName = data.getStringExtra("creatorName");
                    creatorCode = data.getStringExtra("creatorCode");
                }
                // Here the file name is taken from path before compression, while the uploaded
                // file is the compressed one.
                showAlertDialog(path);
                final String photoName = new File(path).getName();
                path = SelectPhotoTool.rotaingAndCompressImageFile2TakePhoto(path);
                uploadRunnable = gouKuaiTools.addFile(rootPath + photoName, path, new UploadCallBack() {
                    @Override
                    public void onSuccess(long l, String data) {
                        Message message = new Message();
                        message.obj = rootPath + photoName;
                        message.what = 103;
                        // resultSelected is empty on this path, so the success handling opens the
                        // photo list right after this one upload.
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFail(long l, String data) {
                        Message message = new Message();
                        message.what = 102;
                        message.obj = data;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onProgress(long l, float v) {
                        Message message = new Message();
                        message.what = 101;
                        message.arg1 = (int) (v * 100);
                        handler.sendMessage(message);
                    }
                });
                break;
            default:
                // Any other request code goes to selectPhotoTool, which returns the captured photo
                // path or an empty one; a non-empty path empties the batch and moves on to album
                // choice with 10002.
                path = selectPhotoTool.onActivityResult(requestCode, resultCode, data);
                if (!TextUtils.isEmpty(path)) {
                    resultSelected = new ArrayList<>();
                    Intent intent = new Intent(this, SelectAlbumActivity.class);
                    intent.putExtra("schoolid", schoolid);
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("lessonNo", lessonNo);
                    intent.putExtra("code", code);
                    intent.putExtra("creatorName", creatorName);
                    intent.putExtra("createType", createType);
                    intent.putExtra("source", source);
                    intent.putExtra("className", className);
                    startActivityForResult(intent, 10002);
                }
                break;
        }
    }

    /**
     * The path argument is not used; only the loading dialog is shown.
     */
    private void showAlertDialog(String path) {

        showLoadingDialog();
    }

    /**
     * Binds the AlbumBean tiles built in onNetSuccess; items are held as Object and cast back to
     * AlbumBean when bound.
     */
    public class ItemAlbumlistAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        private Context context;

        public ItemAlbumlistAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Object> data) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Object item) {
            AlbumBean bean = (AlbumBean) item;
            helper.setText(R.id.tv_name, bean.getName());
            helper.setText(R.id.tv_count, bean.getCount() + "");
            // Loads a 128-size thumbnail of the album's newest photo by appending a size parameter
            // to its URL, with album_defual as the placeholder.
            ImageLoaderUtil.Load(bean.getNewestUrl() + "&size=128", (ImageView) helper.getView(R.id.icon), R.drawable.album_defual);
            helper.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumBean bean = (AlbumBean) item;
                    // Tapping a tile opens its photo list: the tile type is sent as both photoType
                    // and createType, and the tile code (empty for the all and class tiles) as
                    // code.
                    Intent intent = new Intent(context, PhotoListActivity.class);
                    intent.putExtra("schoolid", schoolid);
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("lessonNo", lessonNo);
                    intent.putExtra("photoType", bean.getType() + "");
                    intent.putExtra("code", bean.getCode());
                    intent.putExtra("creatorName", creatorName);
                    intent.putExtra("createType", bean.getType() + "");
                    intent.putExtra("source", source);
                    intent.putExtra("titleName", bean.getName());
                    intent.putExtra("from", "banji");
                    context.startActivity(intent);

                }
            });

        }
    }
}
