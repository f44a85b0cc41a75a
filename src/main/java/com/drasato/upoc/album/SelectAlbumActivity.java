/*
 * Lists a class's albums, the class itself followed by its teachers and students, fetched from the
 * member service into a pull-to-refresh list. Tapping a row returns that album's photoType and
 * creator to the caller. The screen also handles picker results: each picked photo is compressed
 * and uploaded under rootPath through gouKuaiTools, and the upload callbacks post messages to
 * handler so the follow-up runs on the main thread. A successful upload fetches the remote file
 * info and records the photo with a SavePhotos request. Successes and failures both raise
 * currentUolodSize, and once it reaches the number picked, PhotoListActivity opens and this screen
 * finishes.
 */
package com.drasato.upoc.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.net.WebParam;
import com.zenlenix.utils.GouKuaiTools;
import com.zenlenix.views.CommonTitleBar;
import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.gokuai.yunkuandroidsdk.HookCallback;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mylibrary.utils.AppLog;
import com.mylibrary.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.drasato.upoc.album.bean.GroupMenber;
import com.drasato.upoc.album.bean.PhotoInfo;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectAlbumActivity extends BaseActivity {
    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView refreshListView;
    /**
     * Rows in display order: one class entry, then teachers, then students; rebuilt on each
     * successful member response.
     */
    private List<GroupMenber> all = new ArrayList<>();
    private String className;
    private String schoolid, classCode;
    private String lessonNo;
    private String rootPath;//云库保存路径
    private UploadRunnable uploadRunnable;
    private AlertDialog mDialog;
    private TextView mTv_DialogCount, mTv_DialogStatus;
    private ProgressBar mPb_DialogProgress;
    /**
     * Request code whose result carries a list of PhotoModel under "photos"; other codes go to
     * SelectPhotoTool.
     */
    private static final int FROM_ALBUM = 0X65;
    private SelectPhotoTool selectPhotoTool;
    private GouKuaiTools gouKuaiTools;
    private String photoType;//1 班级，2 老师，3 学生
    private String creatorCode;
    private String creatorName;
    private String createType;
    private String source;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getIntent().getStringExtra("className");
        schoolid = getIntent().getStringExtra("schoolid");
        classCode = getIntent().getStringExtra("classCode");
        lessonNo = getIntent().getStringExtra("lessonNo");

        creatorName = getIntent().getStringExtra("creatorName");
        creatorCode = getIntent().getStringExtra("code");
        createType = getIntent().getStringExtra("createType");
        source = getIntent().getStringExtra("source");


        // gouKuaiTools must exist before the upload and file-info calls in onActivityResult and
        // handler.
        if (gouKuaiTools == null) {
            gouKuaiTools = new GouKuaiTools();
        }
        selectPhotoTool = new SelectPhotoTool(this);
        // The photo tool is set to skip cropping and preview, so a pick returns its path directly.
        selectPhotoTool.setUserCrop(false);
        selectPhotoTool.setUsePreview(false);

        // With schoolid "S1", classCode "C2" and lessonNo "3" this is "Android/S1/C2/3/"; the
        // trailing separator lets file names be appended directly.
        rootPath = "Android" + File.separator + schoolid + File.separator + classCode + File.separator + lessonNo
                + File.separator;
        setContentView(R.layout.activity_refresh_listview_forclass);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("选择相册");
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestAllMenbers();
            }
        });
        refreshListView.setRefreshing();
        requestAllMenbers();
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("photoType", "" + all.get(position - 1).getPhotoType());
                intent.putExtra("creatorName", all.get(position - 1).getName());
                intent.putExtra("creatorCode", all.get(position - 1).getCode());

                SelectAlbumActivity.this.setResult(RESULT_OK, intent);
                SelectAlbumActivity.this.finish();
            }
        });

        // Created on the main thread, so messages from upload callbacks are handled there. 102
        // means failure: show the error and count the photo as done. 103 means success: fetch the
        // file info, then count it and save its record. Progress messages (101) match no case.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102:
                        dismissLoadingDialog();
                        ToastUtil.show(context, String.valueOf(msg.obj));
                        currentUolodSize++;
                        openPhotoListIfDone();
                        break;
                    case 103:
                        dismissLoadingDialog();
                        // obj holds rootPath plus the uploaded file name, as set in the success
                        // callback.
                        final String fullPath = msg.obj.toString();
                        gouKuaiTools.getFileInfoAsync(fullPath, new FileDataManager.FileInfoListener() {
                            @Override
                            public void onReceiveData(Object object) {
                                currentUolodSize++;
                                // Photo name is the text between the last "/" and the last ".";
                                // "Android/S1/C2/3/IMG_1.jpg" gives "IMG_1", so the path needs a
                                // dot after its last slash.
                                savePhotos(fullPath, fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.lastIndexOf(".")),
                                        ((FileData) object).getThumbSmall(), ((FileData) object).getUuidHash());
                                // The check follows the increment, so the last completed upload
                                // triggers the move to the photo list.
                                openPhotoListIfDone();
                            }

                            @Override
                            public void onReceiveHttpResponse(int i) {
                            }

                            @Override
                            public void onError(String s) {

                            }

                            @Override
                            public void onNetUnable() {

                            }

                            @Override
                            public void onHookError(HookCallback.HookType hookType) {

                            }
                        });
                        break;
                }
            }
        };
    }

    /**
     * Last picked or compressed local path, overwritten for each photo in turn.
     */
    String path;

    /**
     * Proceeds when every picked album photo has finished: with 3 picked, the third completion
     * makes the count 3 and opens the list. When resultSelected is empty, as after the default
     * request-code branch, the first completion opens it. The count is reset before finishing.
     */
    private void openPhotoListIfDone() {
        if (resultSelected.size() == 0 || currentUolodSize == resultSelected.size()) {
            Intent intent = new Intent(SelectAlbumActivity.this, PhotoListActivity.class);
            intent.putExtra("schoolid", schoolid);
            intent.putExtra("classCode", classCode);
            intent.putExtra("lessonNo", lessonNo);
            intent.putExtra("photoType", photoType);
            intent.putExtra("code", creatorCode);

            intent.putExtra("creatorName", creatorName);
            intent.putExtra("createType", createType);
            intent.putExtra("source", source);


            intent.putExtra("titleName", creatorName);
            SelectAlbumActivity.this.startActivity(intent);
            currentUolodSize = 0;
            finish();
        }
    }

    /**
     * Builds one PhotoInfo record for an uploaded file and posts it as a one-element JSON array to
     * the photo service with request id 1001. Teacher and student codes depend on photoType: "1"
     * clears both, "2" sets the teacher code, "3" sets the student code.
     */
    private void savePhotos(String fullPath, String photoName, String photoUrl, String hash) {

        List<PhotoInfo> jsons = new ArrayList<>();

        WebParam webParam = new WebParam("http://class.school.example/Photo/Index/");
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setSchoolId(schoolid);
        photoInfo.setClassCode(classCode);
        photoInfo.setPhotoType(photoType);
        photoInfo.setLessonNo(lessonNo);
        if ("1".equals(photoType)) {
            photoInfo.setTeacherCode("");
            photoInfo.setStudentCode("");
        } else if ("2".equals(photoType)) {
            photoInfo.setTeacherCode(creatorCode);
            photoInfo.setStudentCode("");
        } else if ("3".equals(photoType)) {
            photoInfo.setTeacherCode("");
            photoInfo.setStudentCode(creatorCode);
        }

        photoInfo.setPhotoId(hash);
        photoInfo.setPhotoName(photoName);
        photoInfo.setPhotoFullPath(fullPath);
        photoInfo.setPhotoUrl(photoUrl);

        photoInfo.setCreateType(createType);
        photoInfo.setCreatorCode(creatorCode);
        photoInfo.setCreatorName(creatorName);
        photoInfo.setSource(source);


        jsons.add(photoInfo);
        String json = JSON.toJSONString(jsons);
        webParam.put("method", "SavePhotos");
        webParam.put("data", json);
        webParam.put("appid", "YOUR_APP_ID");
        // The sign is computed over every parameter added so far, so it must be added after the
        // others.
        webParam.put("sign", RequestDataUtil2.getSign(webParam.getParams()));

        requestByPost(1001, webParam, null);
    }

    /**
     * Fetches class members with request id 100; the reply is handled in onNetSuccess and failures
     * in onNetErr.
     */
    private void requestAllMenbers() {
        WebParam param = new WebParam("http://ims.school.example/imserver/class/getnormalmember.do");
        param.put("classCode", classCode);
        param.put("schoolId", "" + schoolid);
        requestByPost(100, param, null);
    }

    @Override
    protected void onNetSuccess(int requestId, String status, Object o) {
        if (requestId == 100) {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(status);
            // Success is status 1; data then holds studentList and teacherList, tagged with
            // photoType 3 and 2.
            if (jsonObject.getIntValue("status") == 1) {
                com.alibaba.fastjson.JSONObject jo = jsonObject.getJSONObject("data");
                List<GroupMenber> cacheStudents = JSON.parseArray(jo.getString("studentList"), GroupMenber.class);
                for (GroupMenber temp : cacheStudents) {
                    temp.setPhotoType(3);
                }
                List<GroupMenber> cacheTechers = JSON.parseArray(jo.getString("teacherList"), GroupMenber.class);
                for (GroupMenber temp : cacheTechers) {
                    temp.setPhotoType(2);
                }
                GroupMenber classBean = new GroupMenber();
                classBean.setName(className);
                classBean.setCode("");
                classBean.setPortrait("http://ims.school.example/imserver/images/Default_Group_Portrait.png");
                classBean.setPhotoType(1);
                // Clearing first makes a pull-to-refresh replace the rows rather than append to
                // them.
                all.clear();
                all.add(classBean);
                all.addAll(cacheTechers);
                all.addAll(cacheStudents);
                AppLog.d("jdoe", all.size() + "");
                SelectAlbumAdapter adapter = new SelectAlbumAdapter(all, context);
                refreshListView.setAdapter(adapter);
                refreshListView.onRefreshComplete();
            } else {
                // The refresh indicator is stopped on both outcomes so the list does not stay in
                // its refreshing state.
                refreshListView.onRefreshComplete();
            }
        } else if (requestId == 1001) {
            JSONObject jo = JSON.parseObject(status);

            // The save reply reports success through State 1; any other value shows its Error
            // text.
            if (jo.getIntValue("State") != 1) {
                ToastUtil.show(context, jo.getString("Error"));
            }
        }
        // The base class handling runs after the local handling for every request id.
        super.onNetSuccess(requestId, status, o);
    }

    @Override
    protected void onNetErr(int requestId, String status, Object o) {
        if (requestId == 100) {
            // Only the member request drives the refresh indicator, so only it is stopped here.
            refreshListView.onRefreshComplete();
        }
        super.onNetErr(requestId, status, o);
    }

    /**
     * Photos picked from the album; its size is the number of completed uploads needed before
     * moving on.
     */
    private ArrayList<PhotoModel> resultSelected = new ArrayList<>();
    /**
     * Completed uploads, raised on failure (102) and on receipt of file info after success.
     */
    int currentUolodSize = 0;

    /**
     * Shows the base class's loading dialog; handler dismisses it on message 102 or 103.
     */
    private void showAlertDialog(String path) {
        showLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    // Each picked photo is compressed, then uploaded under rootPath plus the
                    // compressed file's name; photos whose compressed path is empty are skipped.
                    Object o = data.getExtras().getSerializable("photos");
                    resultSelected = (ArrayList<PhotoModel>) o;
                    for (PhotoModel photomode : resultSelected) {
                        path = photomode.getOriginalPath();
                        path = SelectPhotoTool.rotaingAndCompressImageFile(path);
                        if (!TextUtils.isEmpty(path)) {
                            showAlertDialog(path);
                            final String photoName = new File(path).getName();
                            uploadRunnable = gouKuaiTools.addFile(rootPath + photoName, path, new UploadCallBack() {
                                @Override
                                public void onSuccess(long l, String s) {
                                    // Upload callbacks only post messages, leaving UI work and the
                                    // file-info request to handler.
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
                                    // Progress is scaled by 100 and truncated, so 0.425 becomes
                                    // 42.
                                    message.arg1 = (int) (v * 100);
                                    handler.sendMessage(message);
                                }
                            });
                        }
                    }

                }
                break;
            default:
                // Other request codes go to SelectPhotoTool, which returns a path or an empty
                // value; only a non-empty path is uploaded.
                path = selectPhotoTool.onActivityResult(requestCode,
                        resultCode, data);
                if (!TextUtils.isEmpty(path)) {
                    showAlertDialog(path);
                    // Here the remote name comes from the path before compression, while the
                    // uploaded data is the compressed file.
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
                            message.arg1 = (int) (v * 100);
                            handler.sendMessage(message);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Assigned in onCreate and used by the upload callbacks to reach the main thread.
     */
    Handler handler;
}
