/*
 * Full-screen popup offering three ways to get a picture. The constructor reads the newest photos
 * from the media store once and builds the popup, so photos taken later appear only in a new
 * instance. A grid tap hands the path to CallBackPop.close. The album and camera rows start
 * activities for result; the calling activity must handle those results by request code and read
 * the camera photo from getFileName(). Every choice closes the popup first.
 */
package tv.buka.roomSdk.view.room;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.interaction.PhotoChoiceAdapter2;
import tv.buka.roomSdk.util.UIUtil;

/**
 * Choosing a picture for the board: one of the latest photos (handed to the callback), the
 * album (result 2 of the activity) or the camera (result 1, the photo at getFileName()).
 */
public class PhotoChoicePop {

    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int ALBUM_REQUEST_CODE = 2;

    private Activity context;
    private CallBackPop callBackPop;
    private PopupWindow mPopupWindow;
    private ArrayList<String> fileNames = new ArrayList<>();
    private String fileName;

    public PhotoChoicePop(Activity context, CallBackPop callBackPop) {
        this.context = context;
        this.callBackPop = callBackPop;
        // The camera path is fixed inside the app's external cache directory, so every camera
        // photo is written to the same file.
        fileName = new File(context.getExternalCacheDir(), "room_photo.jpg").getAbsolutePath();
        init();
    }

    /**
     * Where the camera puts its photo.
     */
    public String getFileName() {
        return fileName;
    }

    public void showPop(View v) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public void disMissPop() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void init() {
        // Only the file path column is read, newest first by DATE_ADDED.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // At most 49 paths are kept. GIF files and rows with no path are skipped, and since
            // the size test counts only kept paths, skipped rows don't use up the 49.
            while (cursor.moveToNext() && fileNames.size() < 49) {
                String path = cursor.getString(0);
                if (path != null && !path.endsWith(".gif")) {
                    fileNames.add(path);
                }
            }
            cursor.close();
        }
        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_choice_photo2, null);
        convertView.findViewById(R.id.view_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissPop();
            }
        });
        GridView gridView = (GridView) convertView.findViewById(R.id.gridView);
        // Cells are a third of the second value from getWidthAndHeightToSize (also used as the
        // popup's height), with a 140:204 width to height ratio; a value of 1800 gives cells 600
        // high and 411 wide.
        int itemHeight = UIUtil.getWidthAndHeightToSize(context)[1] / 3;
        int itemWidth = itemHeight * 140 / 204;
        gridView.setColumnWidth(itemWidth);
        gridView.setAdapter(new PhotoChoiceAdapter2(context, fileNames, itemWidth, itemHeight));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                disMissPop();
                // The adapter was given this same list, so the grid position indexes the right
                // path.
                callBackPop.close(fileNames.get(position));
            }
        });
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissPop();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                context.startActivityForResult(intent, ALBUM_REQUEST_CODE);
            }
        });
        TextView tvCamera = (TextView) convertView.findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissPop();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full photo to fileName rather than returning it in the
                // result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
                context.startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        });
        int[] size = UIUtil.getWidthAndHeightToSize(context);
        // The focusable popup is as large as the area from getWidthAndHeightToSize, and taps on
        // the shadow view close it.
        mPopupWindow = new PopupWindow(convertView, size[0], size[1], true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }

    public interface CallBackPop {
        void close(String path);
    }
}
