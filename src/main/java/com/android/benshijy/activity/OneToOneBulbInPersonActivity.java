/*
 * Lets the user view and edit a personal profile. On create it posts the token to getUserInfo,
 * parses the reply with Gson into a OneToOnePerson on OkHttp's worker thread, and posts a message
 * to the main-thread handler, which fills the form through changeUI. Picking a gallery picture
 * stores its path in head and keeps a compressed file as a multipart body. Saving reads and
 * validates the fields, then posts a multipart form to updateMyUserInfo, adding the image part
 * only when head is non-empty. Every result reaches the UI through the handler's what codes: 1
 * after a save, 2 after the fetch, 400 on any failure.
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
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOnePerson;
import com.android.benshijy.entity.Status;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.CircleImageView;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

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

public class OneToOneBulbInPersonActivity extends BaseActivity {
    private static final String TAG = "OneToOneBulbInPersonAct";
    String token;
    OkHttpClient okHttpClient;
    EditText nameEt, phoneNumEt, emailEt, wxEt, zfbEt;
    RadioGroup radioGroup;
    RadioButton man, women;
    CircleImageView headPic;
    private static final int IMAGEP = 1;
    /**
     * Form values shared by the listeners, onActivityResult and getRequest. An empty string means
     * not yet set, and an empty head is what makes getRequest leave out the image part.
     */
    String head = "", name = "", sex = "", wx = "", phoneNum = "", email = "", zfb = "";
    File headFile;
    /**
     * headFile_body and headFile_name are set together in onActivityResult and are read only when
     * head is non-empty.
     */
    RequestBody headFile_body;
    String headFile_name;
    OneToOnePerson oneToOnePerson;
    Gson gson;
    Status status;

    /**
     * Message codes: SUCESS_CLASS follows a save, SUCESS_CHECK_CLASS follows the profile fetch,
     * and the literal 400 marks any network, parse or null-result failure.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_CHECK_CLASS = 2;
    /**
     * Runs on the main thread, so the network callbacks hand results over to it instead of
     * touching views. status and oneToOnePerson are written on the worker thread before the
     * message is sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        // The cache refresh below uses the uncompressed gallery path in head, not
                        // headFile. With no new picture chosen it falls back to
                        // MyApplication.getPic().
                        mToast("提交成功");
                        //更新聊天列表用户信息
                        RongIM.getInstance()
                                .refreshUserInfoCache(new UserInfo(MyApplication.getUser_id(), name,
                                        Uri.parse("".equals(head) ? MyApplication.getPic() : "file://" + head)));
                        OneToOneBulbInPersonActivity.this.finish();
                    } else {
                        mToast("提交失败,服务器异常");
                    }
                    break;
                case SUCESS_CHECK_CLASS:
                    SuccinctProgress.dismiss();
                    changeUI();
                    break;

                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_one_to_one_bulb_in_person);
        setTitle("个人信息", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("保存");
        // init must run before initListeners and postCheckInfo, because both use the views, client
        // and token it sets. Listeners are attached before the fetch so that changeUI's setChecked
        // reaches the radio-group listener and fills sex.
        init();
        initListeners();
        //第一次请求网络
        postCheckInfo();
    }

    private void initListeners() {
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read only at save time, so edits made after the fetch are picked
                // up. sex is not read here; it comes from the radio-group listener.
                name = nameEt.getText().toString();
                phoneNum = phoneNumEt.getText().toString();
                email = emailEt.getText().toString();
                wx = wxEt.getText().toString();
                zfb = zfbEt.getText().toString();
                // Checks run in order and stop at the first failure. For example, an empty name
                // with no sex chosen shows only the name message, and a 12-character name fails
                // only at the length test. Phone, email and zfb may be left empty.
                if ("".equals(name)) {
                    mToast("请填写名字");
                } else if ("".equals(sex)) {
                    mToast("请选择性别");
                } else if ("".equals(wx)) {
                    mToast("请填写微信账号");
                } else if (name.length()>10){
                    mToast("名字不能超过10个字符");
                }else {
                    postPersonData();
                }
            }
        });
        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request is asynchronous and its result is not awaited. The picker
                // starts on the same click either way, using IMAGEP as the request code that
                // onActivityResult matches.
                if (ContextCompat.checkSelfPermission(OneToOneBulbInPersonActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 后面是一个请求码
                    ActivityCompat.requestPermissions(OneToOneBulbInPersonActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGEP);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the userSex code sent to the server: 0 for man, 1 for
                // women. changeUI uses the same codes when prefilling.
                switch (checkedId) {
                    case R.id.one_to_one_bulb_in_person_activity_radio_man:
                        sex = "0";
                        break;
                    case R.id.one_to_one_bulb_in_person_activity_radio_women:
                        sex = "1";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void init() {
        man = findViewById(R.id.one_to_one_bulb_in_person_activity_radio_man);
        women = findViewById(R.id.one_to_one_bulb_in_person_activity_radio_women);
        headPic =  findViewById(R.id.one_to_one_bulb_in_person_activity_pic_head_iv);
        nameEt =  findViewById(R.id.one_to_one_bulb_in_person_activity_name_et);
        radioGroup =  findViewById(R.id.one_to_one_bulb_in_person_activity_radiogroup);
        phoneNumEt =  findViewById(R.id.one_to_one_bulb_in_person_activity_phone_num_et);
        emailEt =  findViewById(R.id.one_to_one_bulb_in_person_activity_email_et);
        wxEt =  findViewById(R.id.one_to_one_bulb_in_person_activity_wx_et);
        zfbEt =  findViewById(R.id.one_to_one_bulb_in_person_activity_zfb_et);
        // One client per activity, shared by both requests, with 10 s connect and write timeouts
        // and a 30 s read timeout.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        // The token is read once here and sent with every request from this screen.
        token = MyApplication.getToken();
    }

    /**
     * Fills only fields whose server value is not the empty string, so any text already there
     * stays when the server sends empty. A userSex other than 0 or 1 leaves both buttons unchecked
     * and sex empty, which blocks saving until the user chooses.
     */
    private void changeUI() {
        if (oneToOnePerson != null) {
            if (!"".equals(oneToOnePerson.getMediumAvatar())) {
                Picasso.with(this).load(oneToOnePerson.getMediumAvatar()).into(headPic);
            }
            if (!"".equals(oneToOnePerson.getNickname())) {
                nameEt.setText(oneToOnePerson.getNickname());
            }
            // setChecked fires the group listener, which sets sex, so a prefilled sex passes the
            // save check without user input.
            if (oneToOnePerson.getUserSex() == 0) {
                man.setChecked(true);
            }
            if (oneToOnePerson.getUserSex() == 1) {
                women.setChecked(true);
            }
            if (!"".equals(oneToOnePerson.getEmail())) {
                emailEt.setText(oneToOnePerson.getEmail());
            }
            if (!"".equals(oneToOnePerson.getWxAccount())) {
                wxEt.setText(oneToOnePerson.getWxAccount());
            }
            if (!"".equals(oneToOnePerson.getAlipayAccountNo())) {
                zfbEt.setText(oneToOnePerson.getAlipayAccountNo());
            }
            if (!"".equals(oneToOnePerson.getVerifiedMobile())) {
                phoneNumEt.setText(oneToOnePerson.getVerifiedMobile());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picks that returned OK with data are handled. A cancelled pick leaves the earlier
        // head, file and body in place.
        if (requestCode == IMAGEP && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // Resolves the picked content URI to a file path through the MediaStore DATA column. A
            // null path returns here without changing head.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            if (c.getString(columnIndex) == null) {
                c.close();
                return;
            }
            head = c.getString(columnIndex);
            // The screen width and height are passed to Utils.compressImage with the source file.
            // The returned file is what gets shown and uploaded.
            Display display = this.getWindowManager().getDefaultDisplay();
            int h = display.getHeight();//获取屏幕高
            int w = display.getWidth();//获取屏幕宽
            headFile = Utils.compressImage(new File(head),MyApplication.getContext(),w,h);
            Picasso.with(this).load(headFile).into(headPic);
            headFile_body = RequestBody.
                    create(MediaType.parse("image/*"), headFile);
            headFile_name = headFile.getName();
            c.close();
        }
    }

    /**
     * Shows a progress dialog that each handler case dismisses. Any failure or a null parse posts
     * 400; a parsed Status posts SUCESS_CLASS.
     */
    private void postPersonData() {
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/User/updateMyUserInfo")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read on the OkHttp worker thread. A Gson syntax error or any
                    // other exception lands in the catch and becomes 400.
                    String result = response.body().string();
                    Log.e(TAG, "onResponse: " + result);
                    status = gson.fromJson(result, Status.class);
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Both branches add the same seven text fields, with url appended to the base address. The
     * only difference is the userHeadImg file part, added when head is non-empty; it relies on
     * onActivityResult having set headFile_name and headFile_body in the same pass.
     */
    private Request getRequest(String url) {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if ("".equals(head)) {
            multipartBody.addFormDataPart("userName", name);
            multipartBody.addFormDataPart("userSex", sex);
            multipartBody.addFormDataPart("userPhone", phoneNum);
            multipartBody.addFormDataPart("userEmail", email);
            multipartBody.addFormDataPart("alipayAccountNo", zfb);
            multipartBody.addFormDataPart("wxAccount", wx);
            multipartBody.addFormDataPart("token", token);
        } else {
            multipartBody.addFormDataPart("userName", name);
            multipartBody.addFormDataPart("userSex", sex);
            multipartBody.addFormDataPart("userPhone", phoneNum);
            multipartBody.addFormDataPart("userEmail", email);
            multipartBody.addFormDataPart("alipayAccountNo", zfb);
            multipartBody.addFormDataPart("wxAccount", wx);
            multipartBody.addFormDataPart("token", token);
            multipartBody.addFormDataPart("userHeadImg", headFile_name, headFile_body);
        }
        Request request = new Request.Builder()
                .url(" https://www.edu.example/app/mapi_v2" + url)
                .post(multipartBody.build())
                .build();
        return request;
    }

    /**
     * Sends only the token as a form body. The reply fills oneToOnePerson for changeUI.
     */
    private void postCheckInfo() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder().
                url(" https://www.edu.example/app/mapi_v2/User/getUserInfo")
                .post(requestBody)
                .build();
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
                    // If the body is empty, Gson returns null, the toString call below throws, and
                    // the catch turns that into 400. So SUCESS_CHECK_CLASS is sent only with a
                    // non-null oneToOnePerson.
                    oneToOnePerson = gson.fromJson(result, OneToOnePerson.class);
                    Log.e(TAG, "onResponse: " + oneToOnePerson.toString());
                    handler.sendEmptyMessage(SUCESS_CHECK_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
