/*
 * Builds the profile tab: a header with avatar and nickname, a settings icon and a grid of entries
 * that each open a separate activity. onCreateView inflates the layout once and keeps it. After
 * that, init finds the views and builds the OkHttp client and Gson, and initListener routes every
 * entry's click to onClick. Each resume calls postCheckInfo, which posts the token to the
 * user-info endpoint; its background callback parses the reply into oneToOnePerson and sends a
 * code to the handler. On the handler's thread, success refreshes the header through changeUI and
 * failure shows a toast.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.MyCourseActivity;
import com.android.benshijy.activity.MyExamActivity;
import com.android.benshijy.activity.MyFavoriteActivity;
import com.android.benshijy.activity.MyHeadContentActivity;
import com.android.benshijy.activity.MyHomeworkActivity;
import com.android.benshijy.activity.MyJobActivity;
import com.android.benshijy.activity.MyMessageActivity;
import com.android.benshijy.activity.MyNoteActivity;
import com.android.benshijy.activity.MyProjectActivity;
import com.android.benshijy.activity.MyQuestionActivity;
import com.android.benshijy.activity.MySettingActivity;
import com.android.benshijy.activity.MyShoppingNumActivity;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.OneToOnePerson;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyFragment";

    /**
     * Handler code for a parsed user-info reply; 400 is sent both for a network failure and for a
     * reply that could not be parsed.
     */
    static final int SUCESS_CHECK_CLASS = 2;

    View view;
    PercentRelativeLayout coursePrl;
    PercentRelativeLayout jobPrl;
    PercentRelativeLayout projectPrl;
    PercentRelativeLayout shoppingPrl;

    PercentRelativeLayout questionRl;
    PercentRelativeLayout noteRl;
    PercentRelativeLayout examRl;
    PercentRelativeLayout homeworRl;
    PercentRelativeLayout messageRl;
    PercentRelativeLayout favoriteRl;

    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    /**
     * Set on OkHttp's callback thread and read in changeUI on the handler's thread; the message
     * sent after the assignment orders the two.
     */
    OneToOnePerson oneToOnePerson;

    ImageView headIv,settingIv;
    TextView userNameTv;


    public MyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so a recreated view reuses the same
        // widgets; init and initListener still run each time and find the same views again.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
        }

        init();
        initListener();
        return view;
    }

    /**
     * Every clickable area uses this fragment as its listener, so onClick needs a case for each id
     * set here; the twelve ids set here match the twelve cases there.
     */
    private void initListener() {
        coursePrl.setOnClickListener(this);
        projectPrl.setOnClickListener(this);
        jobPrl.setOnClickListener(this);
        shoppingPrl.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        headIv.setOnClickListener(this);

        questionRl.setOnClickListener(this);
        noteRl.setOnClickListener(this);
        examRl.setOnClickListener(this);
        homeworRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        favoriteRl.setOnClickListener(this);
    }
    private void changeUI() {
        // An empty avatar URL skips the load and keeps whatever image headIv already shows; a
        // non-empty URL is also stored through MyApplication.setPic.
        if (!"".equals(oneToOnePerson.getMediumAvatar())){
            Picasso.with(getActivity()).load(oneToOnePerson.getMediumAvatar()).into(headIv);
            MyApplication.setPic(oneToOnePerson.getMediumAvatar());
        }
        // The nickname is set even when the avatar is empty.
        userNameTv.setText(oneToOnePerson.getNickname());

    }


    private void init() {
        coursePrl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_course_prl);
        projectPrl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_project_prl);
        jobPrl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_job_prl);
        shoppingPrl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_shopping_prl);
        headIv = (ImageView) view.findViewById(R.id.my_fragment_head);
        settingIv = (ImageView) view.findViewById(R.id.my_fragment_setting);
        userNameTv = (TextView) view.findViewById(R.id.my_fragment_username);

        questionRl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_questionrl);
        noteRl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_noterl);
        examRl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_examrl);
        homeworRl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_homeworkrl);
        messageRl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_messagerl);
        favoriteRl = (PercentRelativeLayout) view.findViewById(R.id.my_fragment_favoriterl);


        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Read each time init runs, so the request sends whatever token MyApplication holds when
        // the view is created.
        token = MyApplication.getToken();

    }

    @Override
    public void onClick(View v) {
        // Each known id opens its own activity with no extras; a click on a view whose id has no
        // case does nothing.
        switch (v.getId()){
            case R.id.my_fragment_course_prl:
                Intent intent = new Intent(getActivity(),MyCourseActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_project_prl:
                Intent intent1 = new Intent(getActivity(),MyProjectActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_fragment_job_prl:
                Intent intent2 = new Intent(getActivity(),MyJobActivity.class);
                startActivity(intent2);
                break;
            case R.id.my_fragment_shopping_prl:
                Intent intent3 = new Intent(getActivity(),MyShoppingNumActivity.class);
                startActivity(intent3);
                break;
            case R.id.my_fragment_head:
                Intent intent4 = new Intent(getActivity(),MyHeadContentActivity.class);
                startActivity(intent4);
                break;
            case R.id.my_fragment_setting:
                Intent intent5 = new Intent(getActivity(),MySettingActivity.class);
                startActivity(intent5);
                break;
            case R.id.my_fragment_questionrl:
                Intent intent11 = new Intent(getActivity(),MyQuestionActivity.class);
                startActivity(intent11);
                break;
            case R.id.my_fragment_noterl:
                Intent intent12 = new Intent(getActivity(),MyNoteActivity.class);
                startActivity(intent12);
                break;
            case R.id.my_fragment_examrl:
                Intent intent13 = new Intent(getActivity(),MyExamActivity.class);
                startActivity(intent13);
                break;
            case R.id.my_fragment_homeworkrl:
                Intent intent14 = new Intent(getActivity(),MyHomeworkActivity.class);
                startActivity(intent14);
                break;
            case R.id.my_fragment_messagerl:
                Intent intent15 = new Intent(getActivity(),MyMessageActivity.class);
                startActivity(intent15);
                break;
            case R.id.my_fragment_favoriterl:
                Intent intent16 = new Intent(getActivity(),MyFavoriteActivity.class);
                startActivity(intent16);
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the header shows the latest avatar and nickname after
        // returning from the head or settings screens.
        postCheckInfo();
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CHECK_CLASS:
                    SuccinctProgress.dismiss();
                    // a reply that comes after the fragment left its activity has no screen to update
                    if (getActivity() != null) {
                        changeUI();
                    }
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Sends a form holding only the token and reports the outcome to the handler by message code,
     * so no view is touched from the callback thread.
     */
    private void postCheckInfo() {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning-portal.example/app/mapi_v2/User/getUserInfo")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // If the body is empty, Gson returns null and the toString call below throws
                    // into the catch, so the user sees the error toast rather than a crash.
                    oneToOnePerson = gson.fromJson(result, OneToOnePerson.class);
                    Log.e(TAG, "onResponse: "+oneToOnePerson.toString() );
                    // Success is sent only after both the parse and the log line complete without
                    // throwing.
                    handler.sendEmptyMessage(SUCESS_CHECK_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);

                }

            }
        });
    }


}
