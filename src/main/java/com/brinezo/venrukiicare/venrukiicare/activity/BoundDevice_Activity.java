/*
 * Lets the user register a device: a photo is taken or picked, cropped to a 320 by 320 square and
 * saved to external storage, the device code is typed or scanned, and a name is entered. Each
 * picker is started with startActivityForResult, and its result comes back through
 * onActivityResult. That method passes camera or gallery output on to the crop step and crop
 * output on to handleCropResult. Tapping the submit button checks that a cropped bitmap, a name
 * and a code exist, then shows a loading dialog and sends the fields and saved image on a
 * BoundDeviceRequestThread. When the screen is opened with the boundList extra equal to
 * "boundList", leaving through the back control or back key opens LoginActivity.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.util.DisplayUtils;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.view.CircleImageView;
import com.brinezo.venrukiicare.venrukiicare.view.PhotoPopupWindow;
import com.brinezo.venrukiicare.venrukiicare.zxing.android.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BoundDevice_Activity extends Activity implements View.OnClickListener{

    /**
     * Request codes that let onActivityResult tell the camera, gallery and crop results apart;
     * they must stay distinct from each other and from REQUEST_CAPTURE_CODE, which is 0.
     */
    private static final int REQUEST_TAKE_PHOTO = 161;
    private static final int REQUEST_PICK_IMAGE = 163;
    private static final int REQUEST_CROP_IMAGE = 164;
    public static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * Camera output file in the external storage root; takePhoto writes to it and the
     * REQUEST_TAKE_PHOTO branch crops from the same path, so both rely on this one name.
     */
    private static final String HEAD_IMAGE_FILE_NAME = "bound_head_image.jpg";
    private RelativeLayout backLayout;
    private CircleImageView headImage;
    private Button bindButton;
    private EditText codeEdit;
    /**
     * 截取图片长宽
     */
    private static int cropWidth = 320;
    private static int cropHeight = 320;
    private EditText nameEdit;
    /**
     * Set by handleCropResult to the file the cropped image was written to; it is added to the
     * upload only when non-null.
     */
    private File headFile;
    /**
     * Cropped bitmap from the crop activity; submit refuses to send while it is null, so a picture
     * must pass through the crop step first.
     */
    private Bitmap headBitmap;
    /**
     * Copied from the "boundList" intent extra; when it equals "boundList", the back control and
     * the back key open LoginActivity.
     */
    String boundListExtra;
    private Button submitButton;
    private String headPath;
    private ProgressDialog progressDialog;
    String cartListExtra;
    Handler handler = new BoundDeviceHandler(this);
    private RelativeLayout mainLayout;
    private Bitmap unusedBitmap;


    /**
     * Scanner request code; onActivityResult handles it before the switch, where it matches no
     * case.
     */
    private static final int REQUEST_CAPTURE_CODE = 0;
    /**
     * 条形码内容关键字
     */
    private static final String KEY_CODED_CONTENT = "codedContent";
    /**
     * 条形码图片关键字
     */
    private static final String KEY_CODED_BITMAP = "codedBitmap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_bound_device_);


        // CarListActivity sets the cartlist extra when it opens this screen; boundList chooses the
        // back behaviour used in onClick and onKeyDown.
        Intent i = getIntent();
        cartListExtra = i.getStringExtra("cartlist");
        boundListExtra = i.getStringExtra("boundList");
        initViews();
    }

    /**
     * Finds the views and wires them; mainLayout and headImage also get touch listeners, each
     * built with this activity.
     */
    private void initViews() {
        submitButton = (Button) findViewById(R.id.slidingbutton);
        headImage = (CircleImageView) findViewById(R.id.iv_bound_image);
        codeEdit = (EditText) findViewById(R.id.bound_code);
        bindButton = (Button) findViewById(R.id.bt_bound);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        nameEdit = (EditText) findViewById(R.id.bound_name);
        mainLayout = (RelativeLayout) findViewById(R.id.bound_main);

        backLayout.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        mainLayout.setOnTouchListener(new BoundDeviceTouchListener(this));
        headImage.setOnTouchListener(new BoundDeviceFocusTouchListener(this));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // With boundList set, LoginActivity is started before finish; otherwise the
                // activity only finishes and the previous screen in the back stack returns.
                if(boundListExtra!=null&&boundListExtra.equals("boundList")) {
                    Intent i = new Intent(BaseApplication.getAppContext(), LoginActivity.class);
                    startActivity(i);
                }
                finish();
                break;

            case R.id.iv_bound_image:
                // A new PhotoPopupWindow is built on each tap, shown at the bottom centre of the
                // root layout, and handed popupClickListener.
                popupWindow = new PhotoPopupWindow(this, popupClickListener);
                popupWindow.showAtLocation((View) findViewById(R.id.bound_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.bt_bound:
                // Starts the scanner; the code comes back in onActivityResult under
                // KEY_CODED_CONTENT and fills codeEdit.
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CAPTURE_CODE);
                break;
            case R.id.slidingbutton:
                String name = nameEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                /**
                 * 绑定设备需要传入以下参数
                 * 1、设备唯一标识sn  2、用户id  3、设备用户自定义的名字  4、设备图片
                 */
                Map<String, File> files = new HashMap<String, File>();
                Map<String, String> params = new HashMap<String, String>();
                // The checks run in the order photo, name, code, and the first missing item shows
                // its toast and stops the submit; for example, an empty name with a photo present
                // shows only the name toast.
                if (headBitmap == null) {
                    ToastUtil.showToast("请先拍照");
                    return;
                }
                if (name.isEmpty()) {
                    ToastUtil.showToast("请输入设备名称");
                    return;
                }
                if (code.isEmpty()) {
                    ToastUtil.showToast("请输入设备条码");
                    return;
                }
                if (headFile != null) {
                    files.put("", headFile);
                }
                String url = ServerUrls.addEquipmentUrl;
                // sn is the typed or scanned code; imei and userId are read from GlobalState at
                // the moment of submit.
                params.put("sn", code);
                params.put("imei", GlobalState.phoneImei);
                params.put("userId", GlobalState.userId);
                params.put("volts","");
                params.put("boundName", name);
                // The loading dialog is shown before the request thread starts, so it is already
                // visible when the thread begins.
                LoadingDialogHelper.showLoading(this, "正在加载请稍后...", false, new BoundDeviceCallback(this));
                BoundDeviceRequestThread thread = new BoundDeviceRequestThread(this, url, params, files);
                thread.start();
                break;

            default:
                break;
        }
    }
    /**
     * 选择手机中已存在的图片
     */
    final void pickImage() {
        // The result arrives as REQUEST_PICK_IMAGE with a content URI in data.getData(), which
        // onActivityResult passes to cropImage.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }
    /**
     * 用相机拍照
     */
    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without external storage the camera gets no EXTRA_OUTPUT, and the REQUEST_TAKE_PHOTO
        // branch later shows the no-SD-card toast instead of cropping.
        if (DisplayUtils.hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    HEAD_IMAGE_FILE_NAME)));
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
    /**
     * 图片的剪切
     * @param uri
     */
    public void cropImage(Uri uri) {
        // Uses the camera crop action with a 1:1 aspect and a cropWidth by cropHeight output, here
        // 320 by 320; return-data true asks for the bitmap inline under the "data" extra, which
        // handleCropResult reads.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * 剪切图片之后在本地保存图片
     * @param data
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        // If there are no extras, or they hold no bitmap under "data", headBitmap keeps its
        // previous value and only a toast is shown.
        if (extras != null && extras.getParcelable("data") != null) {
            headBitmap = extras.getParcelable("data");
            headImage.setImageBitmap(headBitmap);
            // mkdir creates only the final Head level; a FileNotFoundException from the stream
            // below is printed and the method returns normally.
            File dir = new File(Environment.getExternalStorageDirectory()+"/Head");
            if(!dir.exists()){
                dir.mkdir();
            }
            // Each crop overwrites the same device_head.jpg, so only the latest picture is kept
            // and sent.
            headFile = new File(dir,"device_head.jpg");
            headPath = headFile.getAbsolutePath();
            try {
                FileOutputStream fos = new FileOutputStream(headFile);
                //保存图片到本地
                headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // flush and close run only after the stream opened; an IOException from them is
                // printed and ignored.
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            ToastUtil.showToast("没有拿到图片片的数据路径");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result is handled here first, and the switch below then matches no case for code
        // 0. A canceled result for any request returns at once and skips super.onActivityResult.
        if (requestCode == REQUEST_CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(KEY_CODED_CONTENT);
                Bitmap bitmap = data.getParcelableExtra(KEY_CODED_BITMAP);
                codeEdit.setText(content);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Crops the file the camera wrote in takePhoto; a camera result with no external
                // storage only shows a toast.
                if (DisplayUtils.hasSdcard()) {
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            HEAD_IMAGE_FILE_NAME)));
                } else {
                    ToastUtil.showToast("没有SD卡");
                }
                break;
            case REQUEST_PICK_IMAGE:
                // A pick result with no data intent is ignored.
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the back key with boundList set is intercepted: LoginActivity is started and
        // returning true consumes the key, so finish is not called here. Every other key goes to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(boundListExtra!=null&&boundListExtra.equals("boundList")) {
                Intent i = new Intent(BaseApplication.getAppContext(), LoginActivity.class);
                startActivity(i);
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }
    /**
     * Replaced by a new window on every head-image tap in onClick.
     */
    PhotoPopupWindow popupWindow;

    /**
     * Passed to each new PhotoPopupWindow; it is built with a reference to this activity.
     */
    private View.OnClickListener popupClickListener = new BoundDevicePhotoClickListener(this);


}
