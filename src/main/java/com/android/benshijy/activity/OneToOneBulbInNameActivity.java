/*
 * Runs the real-name verification screen: on creation it asks the server for the user's existing
 * verification record, then either leaves the form editable or locks it and fills in the stored
 * name, ID number, phone and photos. The user picks front and back ID photos from the gallery;
 * each is compressed, previewed and kept as a file for upload. Submitting checks the fields and
 * posts everything as one multipart request. Both network calls finish on OkHttp threads, store
 * their parsed result in a field and send a message code to the handler, which updates the UI on
 * the main thread.
 */
package com.android.benshijy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOneCheckName;
import com.android.benshijy.entity.Status;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OneToOneBulbInNameActivity extends BaseActivity{

    private static final String TAG = "OneToOneBulbInNameActiv";

    EditText proveNameEt, proveNumEt, phoneNumberEt;
    ImageView addPicPIv, addPicNIv;
    Button sumbitBt;
    TextView failTv;

    //用于获取图片
    private static final int IMAGEP = 1;
    /**
     * Request codes 1 and 2 tell onActivityResult whether the picked image is the front or the
     * back photo. The permission request also uses code 1, but that arrives through a separate
     * callback.
     */
    private static final int IMAGEN = 2;
    /**
     * An empty path means no photo has been picked yet, and the submit check relies on this. Each
     * path is set from the gallery before its compressed file is made.
     */
    String faceImagePath = "";
    String backImagePath = "";
    /**
     * These compressed copies, not the gallery originals, are what getRequest uploads.
     */
    File faceimage_File;
    File backimage_File;

    OkHttpClient okHttpClient;
    Gson gson;
    /**
     * status is written by the submit callback on a background thread and read by the handler
     * after the SUCESS_CLASS message.
     */
    Status status;
    /**
     * Written by the check callback before SUCESS_CHECK_CLASS is sent. changeUI reads it only
     * after that message.
     */
    OneToOneCheckName oneToOneCheckName;
    String token;
    /**
     * Captured from the text fields when submit is clicked, so getRequest sends the values as they
     * were at that moment.
     */
    String proveName, proveNum, phoneNumber;

    int screenWidth, screenHeight;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_one_to_one_bulb_in_name);

        setTitle("实名认证",Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // init must run first, because the listeners need the views and postCheckInfo needs the
        // token and the HTTP client.
        init();
        initListener();
        postCheckInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The current display size is passed to Utils.compressImage as the bounds for the
        // compressed image.
        Display display = getWindowManager().getDefaultDisplay();
        int h = display.getHeight();
        int w = display.getWidth();

        if (requestCode == IMAGEP && resultCode == RESULT_OK && data != null) {// 获取图库图片
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Turns the picked content Uri into a file path through the MediaStore DATA column. If
            // that column is null, the method returns early and any earlier selection stays in
            // place.
            Cursor c = this.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            if (c.getString(columnIndex) == null) {
                c.close();
                return;
            }
            faceImagePath = c.getString(columnIndex);
            // Only the compressed file is previewed and later uploaded.
            faceimage_File = Utils.compressImage(new File(faceImagePath), MyApplication.getContext(),w,h);
            Picasso.with(this).load(faceimage_File).into(addPicPIv);
            c.close();
        }else if (requestCode == IMAGEN && resultCode == RESULT_OK && data != null){
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = this.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            if (c.getString(columnIndex) == null) {
                c.close();
                return;
            }
            backImagePath = c.getString(columnIndex);
            backimage_File = Utils.compressImage(new File(backImagePath), MyApplication.getContext(),w,h);
            Picasso.with(this).load(backimage_File).into(addPicNIv);
            c.close();
        }
    }

    private void initListener() {
        addPicPIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // READ_EXTERNAL_STORAGE is requested when missing, and the picker is started in
                // either case. If the user denies it, onRequestPermissionsResult closes the
                // screen.
                if (ContextCompat.checkSelfPermission(OneToOneBulbInNameActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OneToOneBulbInNameActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                //获取手机图片s
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGEP);
            }
        });

        addPicNIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(OneToOneBulbInNameActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OneToOneBulbInNameActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                //获取手机图片s
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGEN);
            }
        });

        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proveName = proveNameEt.getText().toString();
                proveNum = proveNumEt.getText().toString();
                phoneNumber = phoneNumberEt.getText().toString();

                // The empty-field check comes before the length checks. With every field filled, a
                // 17-character ID shows "too short", a 19-character ID shows "too long", and only
                // exactly 18 characters reaches postData.
                if ("".equals(faceImagePath) || "".equals(backImagePath) || "".equals(proveName) || "".equals(phoneNumber)
                        || "".equals(proveNum)){
                    mToast("请填写完整");
                }else if (proveNum.length() < 18) {
                    mToast("身份证号码过短");
                }else if (proveNum.length() > 18) {
                    mToast("身份证号码过长");
                }else {
                    postData();
                }

            }
        });
    }

    /**
     * Message codes for the handler. Both network calls use 400 for any failure.
     */
    static final int SUCESS_CLASS = 1;//提交实名认证
    static final int SUCESS_CHECK_CLASS = 2;//查询实名认证用户信息

    /**
     * The handler is created while the activity is built, so its messages are handled on the main
     * thread, where views may be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 400:
                    // Every message code dismisses the progress dialog opened by postCheckInfo or
                    // postData.
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_CLASS://提交后
                    SuccinctProgress.dismiss();
                    // A successful submit returns the parsed Status to the caller as the "status"
                    // extra with RESULT_OK, then closes the screen.
                    if (status.isSuccess()){
                        mToast("提交成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", status);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        mToast("提交失败,服务器异常");
                    }
                    break;
                case SUCESS_CHECK_CLASS:
                    SuccinctProgress.dismiss();
                    changeUI();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void changeUI() {
        // A mobile number already known to the app is filled in and locked, whatever the record's
        // status.
        if (null != MyApplication.getMobile() && !"".equals(MyApplication.getMobile())){
            phoneNumberEt.setEnabled(false);
            phoneNumberEt.setText(MyApplication.getMobile());
        }

        // Record status "0", "-2", "-3" or empty keeps the form editable, and "-2" also shows the
        // server's note as the failure reason. Any other value, including a null status, locks
        // every input, hides submit and shows the stored data.
        if (!"0".equals(oneToOneCheckName.getStatus())){
            if ("-2".equals(oneToOneCheckName.getStatus())){
                failTv.setText("审核失败原因: " + oneToOneCheckName.getNote());
            }else if ("-3".equals(oneToOneCheckName.getStatus())
                    || "".equals(oneToOneCheckName.getStatus())){//未填写资料

            }else {

                proveNameEt.setEnabled(false);
                proveNumEt.setEnabled(false);
                phoneNumberEt.setEnabled(false);
                addPicPIv.setEnabled(false);
                addPicNIv.setEnabled(false);
                sumbitBt.setVisibility(View.GONE);

                proveNameEt.setText(oneToOneCheckName.getTruename());
                proveNumEt.setText(oneToOneCheckName.getIdcard());
                // The record's phone_number only decides whether the field is blank. The number
                // shown comes from MyApplication.getMobile().
                if (TextUtils.isEmpty(oneToOneCheckName.getPhone_number())){
                    phoneNumberEt.setText("");
                }else {
                    phoneNumberEt.setText(MyApplication.getMobile());
                }
                // Picasso loads the stored front and back photos from the values the server
                // returned.
                Picasso.with(this).load(oneToOneCheckName.getFaceimg()).into(addPicPIv);
                Picasso.with(this).load(oneToOneCheckName.getBackimg()).into(addPicNIv);
            }
        }
    }

    private void init() {
        proveNameEt = (EditText) findViewById(R.id.one_to_one_bulb_in_name_activity_prove_nameet);
        proveNumEt = (EditText) findViewById(R.id.one_to_one_bulb_in_name_activity_prove_numberet);
        phoneNumberEt = (EditText) findViewById(R.id.one_to_one_bulb_in_name_activity_phone_numberet);
        addPicPIv = (ImageView) findViewById(R.id.one_to_one_bulb_in_name_activity_add_picpiv);
        addPicNIv = (ImageView) findViewById(R.id.one_to_one_bulb_in_name_activity_add_picniv);
        sumbitBt = (Button) findViewById(R.id.one_to_one_bulb_in_name_activity_sumbitbt);
        failTv = (TextView) findViewById(R.id.one_to_one_bulb_in_name_activity_fail_tv);

        // Connecting and writing each time out after 10 seconds. Reading allows 30 seconds, which
        // leaves room for the server to handle the image upload.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();

        // The token is read once here and then sent with both the check request and the submit
        // request.
        token = MyApplication.getToken();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. If it is a denial, a hint is shown and the
        // activity closes, since no photo can be picked without the permission.
        if (grantResults.length > 0 && PackageManager.PERMISSION_DENIED == grantResults[0]){
            mToast("请去设置->应用->本是教育开启权限，否则无法实名认证");
            finish();
        }
    }

    /**
     * 提交所填资料
     */
    private void postData() {
        // The dialog stays up until the handler gets 400 or SUCESS_CLASS.
        SuccinctProgress.showSuccinctProgress(OneToOneBulbInNameActivity.this,"提交数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/User/addVerifica")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is parsed no matter what HTTP status came back. Any read or parse
                    // exception becomes message 400.
                    String result = response.body().string();
                    Log.e(TAG, "onResponse: " + result);
                    status = gson.fromJson(result, Status.class);
                    // A null parse result also becomes 400, so the handler never reads a null
                    // status after SUCESS_CLASS.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_CLASS);
                }catch (Exception e){
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Builds the multipart upload with the two compressed photos as file parts "faceimg" and
     * "backimg", plus truename, idcard, token and userPhone as text parts. It expects both
     * compressed files to exist, and they are set only after a successful pick.
     */
    private Request getRequest(String url){

        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        RequestBody faceimage_File_body = RequestBody.create(MediaType.parse("image/*"), faceimage_File);
        String faceimage_File_name = faceimage_File.getName();
        RequestBody backimage_File_body = RequestBody.create(MediaType.parse("image/*"), backimage_File);
        String backimage_File_name = backimage_File.getName();
        Log.e(TAG, "getRequest: " + faceimage_File_name);
        Log.e(TAG, "getRequest: " + backimage_File_name);
        Log.e(TAG, "getRequest: " + faceimage_File_body);
        Log.e(TAG, "getRequest: " + backimage_File_body);
        multipartBody.addFormDataPart("faceimg",faceimage_File_name,faceimage_File_body);
        multipartBody.addFormDataPart("backimg",backimage_File_name,backimage_File_body);

        multipartBody.addFormDataPart("truename",proveName);
        multipartBody.addFormDataPart("idcard",proveNum);
        multipartBody.addFormDataPart("token",token);
        multipartBody.addFormDataPart("userPhone",phoneNumber);

        // The endpoint passed in by postData is appended to the shared API base address.
        Request request = new Request.Builder().url(" https://www.school.example/app-server/mapi_v2" + url).post(multipartBody.build()).build();
        return request;
    }

    /**
     * 查询用户的实名认证信息
     */
    private void postCheckInfo() {
        SuccinctProgress.showSuccinctProgress(OneToOneBulbInNameActivity.this,"请求数据中···", 0, false, true);
        // The lookup sends only the token. The server works out the user from it.
        RequestBody requestBody = new FormBody.Builder().add("token", token).build();
        Request request = new Request.Builder().url(" https://www.school.example/app-server/mapi_v2/User/verifica").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    Log.e(TAG, "onResponse: " + result);
                    // The parsed record is stored before the message is sent, so changeUI sees it
                    // when SUCESS_CHECK_CLASS arrives. A null result or any exception becomes 400,
                    // and the form then stays editable with nothing filled in.
                    oneToOneCheckName = gson.fromJson(result, OneToOneCheckName.class);
                    handler.sendEmptyMessage(oneToOneCheckName == null ? 400 : SUCESS_CHECK_CLASS);
                }catch (Exception e){
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

}
