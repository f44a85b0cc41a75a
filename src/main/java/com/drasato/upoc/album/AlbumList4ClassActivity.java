/*
 * Lists a class's photo albums in a pull-to-refresh list and uploads new photos into them. A
 * signed POST fetches the newest album summary, which becomes one entry for all photos, one for
 * the class, then one per teacher and one per student; tapping an entry opens that album's photo
 * list. The title bar's add button offers the camera or a multi-photo picker, and uploading starts
 * only after a further screen returns the target album. Upload callbacks post to the shared
 * handler, which fetches the stored file's info, posts a SavePhotos record and uses
 * currentUolodSize against uploadTotal to decide when to open the photo list.
 */
package com.drasato.upoc.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.zenlenix.net.WebParam;
import com.zenlenix.utils.GouKuaiTools;
import com.zenlenix.views.CommonTitleBar;
import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.gokuai.yunkuandroidsdk.HookCallback;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 班级跳转
 * 相册类型选择页面
 */
public class AlbumList4ClassActivity extends BaseActivity {

    /**
     * Camera helper with cropping and preview turned off in onCreate; its onActivityResult yields
     * the captured photo's path in the default branch of this activity's onActivityResult.
     */
    private SelectPhotoTool selectPhotoTool;

    private PullToRefreshListView refreshListView;

    /**
     * Context copied from the launching intent in onCreate; creatorName can later be replaced by
     * the album-selection result.
     */
    private String schoolid;
    private String classCode;
    private String lessonNo;
    private String creatorName;
    private String source;
    private String className;
    /**
     * Only forwarded to SelectAlbumActivity; it is separate from creatorCode, which comes back
     * from that screen.
     */
    private String code;
    private CommonTitleBar commonTitleBar;
    /**
     * Request code for the multi-photo picker; the album choice that follows it uses 10001, and
     * the album choice after the camera uses 10002.
     */
    private static final int FROM_ALBUM = 101;
    private GouKuaiTools gouKuaiTools;
    private UploadRunnable uploadRunnable;
    /**
     * Remote folder prefix built in onCreate; every upload is stored at this prefix plus the local
     * file name.
     */
    private String rootPath;
    /**
     * Picker result held between the FROM_ALBUM result and the 10001 result, because uploading
     * waits for the album choice.
     */
    private ArrayList<PhotoModel> resultSelected = new ArrayList<>();
    /**
     * Set only from the album-selection result; savePhotos reads photoType, so it must be set
     * before any upload completes.
     */
    private String creatorCode;
    private String photoType;
    private String createType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_listview_forclass);
        schoolid = this.getIntent().getStringExtra("schoolid");
        classCode = this.getIntent().getStringExtra("classCode");
        lessonNo = this.getIntent().getStringExtra("lessonNo");
        creatorName = this.getIntent().getStringExtra("creatorName");
        source = this.getIntent().getStringExtra("source");
        className = this.getIntent().getStringExtra("className");
        code = this.getIntent().getStringExtra("code");
        createType = this.getIntent().getStringExtra("createType");
        selectPhotoTool = new SelectPhotoTool(this);
        selectPhotoTool.setUserCrop(false);
        selectPhotoTool.setUsePreview(false);
        // Example: schoolid "S1", classCode "C2" and lessonNo "3" give "Android/S1/C2/3/", so a
        // photo "a.jpg" is uploaded to "Android/S1/C2/3/a.jpg".
        rootPath = "Android" + File.separator + schoolid +
                File.separator + classCode + File.separator + lessonNo + File.separator;
        if (gouKuaiTools == null) {
            gouKuaiTools = new GouKuaiTools();
        }
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setRigheButton2Visable();
        commonTitleBar.setRight2ButtonIcon(R.drawable.xiangce_add);
        commonTitleBar.setRightButton2Listener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Index 0 starts the camera, whose result arrives later in the default branch of
                // onActivityResult; index 1 opens the picker under FROM_ALBUM.
                ActionSheet.createBuilder(context, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册选择")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet,
                                                  boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet,
                                                           int index) {
                                AppLog.d("long", "index:" + index);
                                if (index == 0) {
                                    selectPhotoTool.takePhoto();
                                } else if (index == 1) {
                                    Intent intent = new Intent(context, PhotoSelector4UpocAlbumActivity.class);
                                    startActivityForResult(intent, FROM_ALBUM);
                                }
                            }
                        }).show();
            }
        });
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                onBackPressed();
            }
        });
        commonTitleBar.setTitleText("相册");
        // Only a pull from the top refreshes; a pull and each onResume both call requestAlbumList.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestAlbumList();
            }
        });
        refreshListView.setRefreshing();
        // Upload callbacks post here: what 101 carries progress in arg1 and is ignored, 102 a
        // failure text in obj, 103 the remote path in obj. Created without a looper argument, it
        // binds to the thread running onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        break;
                    // A failed upload closes the loading dialog and shows the failure text. No
                    // photo record is saved, but it counts as finished for the current batch.
                    case 102:
                        dismissLoadingDialog();
                        ToastUtil.show(context, String.valueOf(msg.obj));
                        currentUolodSize++;
                        openPhotoListIfDone();
                        break;
                    // The loading dialog closes first; the stored file's metadata is then fetched
                    // so the record can carry its small thumbnail URL and its uuid hash as the
                    // photo id.
                    case 103:
                        dismissLoadingDialog();
                        final String fullPath = msg.obj.toString();
                        gouKuaiTools.getFileInfoAsync(fullPath, new FileDataManager.FileInfoListener() {
                            @Override
                            public void onReceiveData(Object data) {
                                // This counts finished uploads of the current batch. It is reset
                                // to 0 when a batch starts and when the photo list is opened.
                                currentUolodSize++;
                                // The photo name is the text between the last slash and the last
                                // dot, so "Android/S1/C2/3/img_01.jpg" gives "img_01".
                                savePhotos(fullPath,
                                        fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.lastIndexOf(".")),
                                        ((FileData) data).getThumbSmall(),
                                        ((FileData) data).getUuidHash());
                                openPhotoListIfDone();
                            }

                            // This callback and the two after it leave the counter unchanged, so
                            // only onReceiveData and onError advance the batch.
                            @Override
                            public void onReceiveHttpResponse(int code) {

                            }

                            // A metadata error still counts as a finished upload, so the batch can
                            // complete, but no record is saved for that photo.
                            @Override
                            public void onError(String result) {
                                ToastUtil.show(context, result);
                                currentUolodSize++;
                                openPhotoListIfDone();
                            }

                            @Override
                            public void onHookError(HookCallback.HookType type) {

                            }

                            @Override
                            public void onNetUnable() {

                            }
                        });

                        break;
                }
            }
        };


    }

    /**
     * Posts one record for an uploaded photo under request id 1001; onNetSuccess only shows the
     * server's Error text when State is not 1.
     */
    private void savePhotos(String path, String photoName, String photoUrl, String uuidHash) {
        List<PhotoInfo> jsons = new ArrayList<>();
        WebParam dataParam = new WebParam("http://class.example/Photo/Index/");
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setSchoolId(schoolid);
        photoInfo.setClassCode(classCode);
        photoInfo.setPhotoType(photoType);
        photoInfo.setLessonNo(lessonNo);
        // photoType picks where creatorCode goes: "1" leaves both codes empty, "2" puts it in the
        // teacher code, "3" in the student code; any other value sets neither.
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
        photoInfo.setPhotoId(uuidHash);
        photoInfo.setPhotoName(photoName);
        photoInfo.setPhotoFullPath(path);
        photoInfo.setPhotoUrl(photoUrl);
        photoInfo.setCreateType(createType);
        photoInfo.setCreatorCode(creatorCode);
        photoInfo.setCreatorName(creatorName);
        photoInfo.setSource(source);
        // The server takes a JSON array, so the single record is wrapped in a list before
        // serializing.
        jsons.add(photoInfo);
        String data = JSON.toJSONString(jsons);
        dataParam.put("method", "SavePhotos");
        dataParam.put("data", data);
        dataParam.put("appid", "YOUR_APP_ID");
        // The sign is computed from the params put so far, so it has to be added after all the
        // others.
        dataParam.put("sign", RequestDataUtil2.getSign(dataParam.getParams()));
        requestByPost(1001, dataParam, null);

    }

    private void openPhotoListIfDone() {
        // open the album once every upload of the batch has finished
        if (currentUolodSize >= uploadTotal) {
            // The list opens on the album chosen for the upload, with creatorCode as "code" and
            // creatorName as the title. Example: with uploadTotal 3, the third completion, success
            // or failure, makes the counter 3 and opens it.
            Intent intent = new Intent(AlbumList4ClassActivity.this, PhotoListActivity.class);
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
            // Reset before opening, so a later callback of the same batch counts from 0 again and
            // does not reopen the list at once.
            currentUolodSize = 0;
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so album counts include photos saved while
        // another screen was shown.
        requestAlbumList();
    }

    /**
     * Both counters are reset at the start of each batch; see the 10001 and 10002 branches for how
     * uploadTotal is set.
     */
    int currentUolodSize = 0;
    int uploadTotal = 0;
    /**
     * Set to the loop index for each photo in the batch loop and copied into arg1 of success
     * messages.
     */
    int position = 0;

    /**
     * Requests the newest album summary for the class, sending lessonNo as "0" rather than the
     * field; the reply is handled as request 102 in onNetSuccess.
     */
    private void requestAlbumList() {
        WebParam dataParam = new WebParam("http://class.example/Photo/Index/");
        dataParam.put("appid", "YOUR_APP_ID");
        dataParam.put("method", "GetNewsetPhotoList");
        dataParam.put("schoolid", schoolid + "");
        dataParam.put("classCode", classCode);
        dataParam.put("lessonNo", "0");
        dataParam.put("sign", RequestDataUtil2.getSign(dataParam.getParams()));
        requestByPost(102, dataParam, null);
    }

    @Override
    protected void onNetSuccess(int requestId, String req, Object transmitObject) {
        super.onNetSuccess(requestId, req, transmitObject);
        if (102 == requestId) {

            AppLog.d("wlong", "response:" + req);
            JSONObject reponeObj = JSON.parseObject(req);
            final List<Object> albumBeens = new ArrayList<>();
            // The refresh indicator stops before State is checked, so it also stops when the
            // server reports a failure.
            refreshListView.onRefreshComplete();

            // Entries are built in the order all, class, teachers, students, with types 0 to 3
            // that are later sent as photoType. All and class use their own count as title count;
            // each teacher or student entry carries its list's size, so with 4 teachers every
            // teacher entry has 4.
            if (reponeObj.getIntValue("State") == 1) {
                JSONObject data = reponeObj.getJSONObject("Data");
                AlbumBean allBean = new AlbumBean();
                allBean.setCount(data.getIntValue("AllCount"));
                allBean.setType(0);
                allBean.setName("全部");
                allBean.setTypeName("全部");
                allBean.setCode("");
                allBean.setTitleCount(data.getIntValue("AllCount"));
                allBean.setNewestUrl(data.getString("AllNewest"));
                albumBeens.add(allBean);
                AlbumBean classBean = new AlbumBean();
                classBean.setType(1);
                classBean.setName(className);
                classBean.setCount(data.getIntValue("ClassCount"));
                classBean.setNewestUrl(data.getString("ClassNewest"));
                classBean.setTypeName("班级");
                classBean.setCode("");
                classBean.setTitleCount(data.getIntValue("ClassCount"));
                albumBeens.add(classBean);
                JSONArray teacherList = data.getJSONArray("TeacherList");
                for (int i = 0; i < teacherList.size(); i++) {
                    JSONObject teacher = teacherList.getJSONObject(i);
                    AlbumBean bean = new AlbumBean();
                    bean.setType(2);
                    bean.setCode(teacher.getString("TeacherCode"));
                    bean.setName(teacher.getString("TeacherName"));
                    bean.setNewestUrl(teacher.getString("TeacherNewest"));
                    bean.setCount(teacher.getIntValue("TotalCount"));
                    bean.setTypeName("老师");
                    bean.setTitleCount(teacherList.size());
                    albumBeens.add(bean);
                }
                JSONArray studentList = data.getJSONArray("StudentList");
                for (int i = 0; i < studentList.size(); i++) {
                    JSONObject teacher = studentList.getJSONObject(i);
                    AlbumBean bean = new AlbumBean();
                    bean.setType(3);
                    bean.setCode(teacher.getString("StudentCode"));
                    bean.setName(teacher.getString("StudentName"));
                    bean.setNewestUrl(teacher.getString("StudentNewest"));
                    bean.setCount(teacher.getIntValue("TotalCount"));
                    bean.setTypeName("学生");
                    bean.setTitleCount(studentList.size());
                    albumBeens.add(bean);
                }
                // Every successful load replaces the adapter and the click listener, and the
                // listener reads from this load's list.
                ItemAlbumlistAdapter adapter = new ItemAlbumlistAdapter(context, albumBeens);
                refreshListView.setAdapter(adapter);
                refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        // the pull-to-refresh header takes list position 0
                        AlbumBean albumBean = (AlbumBean) albumBeens.get(position - 1);
                        Intent intent = new Intent(context, PhotoListActivity.class);
                        intent.putExtra("schoolid", schoolid);
                        intent.putExtra("classCode", classCode);
                        intent.putExtra("lessonNo", lessonNo);
                        // The entry's type goes as both photoType and createType, and its code,
                        // empty for the all and class entries, picks the teacher or student.
                        intent.putExtra("photoType", albumBean.getType() + "");
                        intent.putExtra("code", albumBean.getCode());
                        intent.putExtra("creatorName", creatorName);
                        intent.putExtra("createType", albumBean.getType() + "");
                        intent.putExtra("source", source);
                        intent.putExtra("titleName", albumBean.getName());
                        intent.putExtra("from", "banji");
                        context.startActivity(intent);
                    }
                });

            }
        } else if (1001 == requestId) {
            // Reply to a SavePhotos post from savePhotos; success shows nothing.
            JSONObject json = JSON.parseObject(req);
            if (json.getIntValue("State") != 1) {
                ToastUtil.show(context, json.getString("Error"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press returns RESULT_OK with an empty intent, so the caller always sees a
        // success result.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    // The picked photos are only stored here; SelectAlbumActivity is opened first
                    // and uploading waits for its 10001 result.
                    Bundle bundle = data.getExtras();
                    resultSelected = (ArrayList<PhotoModel>) bundle.getSerializable("photos");
                    Intent intent = new Intent(AlbumList4ClassActivity.this, SelectAlbumActivity.class);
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
                // If data is null, photoType, creatorName and creatorCode keep the values from the
                // previous batch.
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        photoType = data.getStringExtra("photoType");
                        creatorName = data.getStringExtra("creatorName");
                        creatorCode = data.getStringExtra("creatorCode");
                    }
                    // Counters are reset before any upload is queued. A photo whose compression
                    // returns an empty path is dropped from the total: with 3 picked and 1 empty,
                    // uploadTotal is 2 and the list opens after two completions.
                    currentUolodSize = 0;
                    uploadTotal = resultSelected.size();
                    for (int i = 0; i < resultSelected.size(); i++) {
                        position = i;
                        path = resultSelected.get(i).getOriginalPath();
                        // The path field is overwritten with the compressed file, which is what
                        // gets uploaded and what names the remote file.
                        path = SelectPhotoTool.rotaingAndCompressImageFile(path);
                        if (TextUtils.isEmpty(path)) {
                            uploadTotal--;
                            continue;
                        }
                        // Each queued photo shows the loading dialog, and each 102 or 103 message
                        // dismisses it.
                        showAlertDialog(path);
                        final String photoName = new File(path).getName();
                        // The callbacks build messages for the handler instead of touching views
                        // or counters directly.
                        uploadRunnable = gouKuaiTools.addFile(rootPath + photoName, path,
                                new UploadCallBack() {
                                    @Override
                                    public void onSuccess(long taskId, String result) {
                                        Message message = new Message();
                                        message.obj = rootPath + photoName;
                                        message.what = 103;
                                        message.arg1 = position;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onFail(long taskId, String result) {
                                        Message message = new Message();
                                        message.what = 102;
                                        message.obj = result;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onProgress(long taskId, float progress) {
                                        Message message = new Message();
                                        message.what = 101;
                                        message.arg1 = (int) (progress * 100);
                                        handler.sendMessage(message);
                                    }
                                });
                    }
                }
                break;
            case 10002:
                // Camera flow: a single photo, so uploadTotal is fixed at 1 and the path comes
                // from the field set in the default branch.
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        photoType = data.getStringExtra("photoType");
                        creatorName = data.getStringExtra("creatorName");
                        creatorCode = data.getStringExtra("creatorCode");
                    }
                    currentUolodSize = 0;
                    uploadTotal = 1;
                    showAlertDialog(path);
                    // The name is taken before compression, so the compressed file is uploaded
                    // under the camera file's name.
                    final String photoName = new File(path).getName();
                    path = SelectPhotoTool.rotaingAndCompressImageFile2TakePhoto(path);
                    uploadRunnable = gouKuaiTools.addFile(rootPath + photoName, path,
                            new UploadCallBack() {
                                @Override
                                public void onSuccess(long taskId, String result) {
                                    Message message = new Message();
                                    message.obj = rootPath + photoName;
                                    message.what = 103;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onFail(long taskId, String result) {
                                    Message message = new Message();
                                    message.what = 102;
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onProgress(long taskId, float progress) {
                                    Message message = new Message();
                                    message.what = 101;
                                    message.arg1 = (int) (progress * 100);
                                    handler.sendMessage(message);
                                }
                            });
                }
                break;
            default:
                // Any other request code goes to the camera helper; the path is kept in the field
                // because the 10002 branch reads it after the album choice.
                path = selectPhotoTool.onActivityResult(requestCode, resultCode, data);
                // An empty path means no photo came back, so no album screen is opened.
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(AlbumList4ClassActivity.this, SelectAlbumActivity.class);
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
     * Created in onCreate; all upload callbacks post to it.
     */
    Handler handler;
    /**
     * Shared by the default, 10001 and 10002 branches of onActivityResult.
     */
    String path;

    /**
     * Shows the activity's loading dialog, which the handler closes on messages 102 and 103.
     */
    private void showAlertDialog(String path) {
        this.showLoadingDialog();

    }
}
