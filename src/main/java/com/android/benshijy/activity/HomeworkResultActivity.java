/*
 * Shows the graded result of one homework paper. onCreate binds the views, builds the HTTP client,
 * reads the token and paper id, and then posts them to the server. OkHttp parses the response on
 * its background thread into homeworkRoot. It then hands control to the main thread through
 * handler as a message code: 1 fills the per-question-type counts and scores, and 400 shows an
 * error toast. The button passes the parsed homeworkRoot on to StartHomeworkActivity.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.Determine;
import com.android.benshijy.entity.Essay;
import com.android.benshijy.entity.Fill;
import com.android.benshijy.entity.HomeworkRoot;
import com.android.benshijy.entity.Single_choice;
import com.android.benshijy.entity.Uncertain_choice;
import com.android.benshijy.utils.LogUtil;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 作业结果
 */
public class HomeworkResultActivity extends AppCompatActivity {

    /**
     * Each question type has four views, filled in initUI from getRight, getAll, getScore and
     * getTotalScore of the matching accuracy entry, in that order.
     */
    TextView moreChoiceQuestionTv;
    TextView moreChoiceQuestionSumTv;
    TextView moreChoiceScoreTv;
    TextView moreChoiceScoreSumTv;
    TextView choiceQuestionTv;
    TextView choiceQuestionSumTv;
    TextView choiceScoreTv;
    TextView choiceScoreSumTv;
    TextView fillQuestionTv;
    TextView fillQuestionSumTv;
    TextView fillScoreTv;
    TextView fillScoreSumTv;
    TextView answerQuestionTv;
    TextView answerQuestionSumTv;
    TextView answerScoreTv;
    TextView answerScoreSumTv;
    TextView determineQuestionTv;
    TextView determineQuestionSumTv;
    TextView determineScoreTv;
    TextView determineScoreSumTv;
    /**
     * Set only when the paper's passed status is not "none"; otherwise it keeps its layout text.
     */
    TextView scoreSumTv;
    Button sumbitBt;
    ImageView backIv;
    Intent intent;
    /**
     * Taken from the launching intent's "testId" extra and sent with every request built by
     * getRequest.
     */
    String testId;

    OkHttpClient okHttpClient;
    Gson gson;

    /**
     * Message code for a usable response; failures use the literal 400 in both the callback and
     * handler.
     */
    static final int SUCESS_CLASS = 1;
    private static final String TAG = "HomeworkResultActivity";
    String token;
    /**
     * Written on the OkHttp callback thread before the message is sent, so initUI only reads it
     * after a parse. The submit button hands on whatever it holds at click time, which is null
     * before any response has been parsed.
     */
    HomeworkRoot homeworkRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_result);
        // Order matters: initListener needs the views from initView, and postClassData needs the
        // client, token and testId set by initData.
        initView();
        initData();
        initListener();
        postClassData();

    }


    private void initData(){
        // Connect and write time out after 10 seconds and reads after 30; a timeout reaches
        // onFailure and becomes message 400.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        intent = getIntent();
        testId = intent.getStringExtra("testId");
        Log.e(TAG, "initData: "+testId );
    }

    /**
     * Runs on the main thread from handler, only after the callback has checked that accuracy and
     * paperResult are non-null. A question type whose entry is null is skipped, so its views keep
     * their layout defaults. Scores are appended to "" to turn the numbers into text.
     */
    private void initUI(){
        Uncertain_choice uncertain_choice = homeworkRoot.getAccuracy().getUncertain_choice();
        Determine determine = homeworkRoot.getAccuracy().getDetermine();
        Single_choice single_choice = homeworkRoot.getAccuracy().getSingle_choice();
        Fill fill = homeworkRoot.getAccuracy().getFill();
        Essay essay = homeworkRoot.getAccuracy().getEssay();


        if(homeworkRoot.getAccuracy().getUncertain_choice()!=null){
            moreChoiceQuestionTv.setText(uncertain_choice.getRight());
            moreChoiceQuestionSumTv.setText(uncertain_choice.getAll());
            moreChoiceScoreTv.setText(uncertain_choice.getScore()+"");
            moreChoiceScoreSumTv.setText(uncertain_choice.getTotalScore()+"");
        }
        if(homeworkRoot.getAccuracy().getDetermine()!=null){
            determineQuestionTv.setText(determine.getRight());
            determineQuestionSumTv.setText(determine.getAll());
            determineScoreTv.setText(determine.getScore()+"");
            determineScoreSumTv.setText(determine.getTotalScore()+"");
        }
        if(homeworkRoot.getAccuracy().getSingle_choice()!=null){
            choiceQuestionTv.setText(single_choice.getRight());
            choiceQuestionSumTv.setText(single_choice.getAll());
            choiceScoreTv.setText(single_choice.getScore()+"");
            choiceScoreSumTv.setText(single_choice.getTotalScore()+"");
        }
        if(homeworkRoot.getAccuracy().getFill()!=null){
            fillQuestionTv.setText(fill.getRight());
            fillQuestionSumTv.setText(fill.getAll());
            fillScoreTv.setText(fill.getScore()+"");
            fillScoreSumTv.setText(fill.getTotalScore()+"");
        }

        if(homeworkRoot.getAccuracy().getEssay()!=null){
            answerQuestionTv.setText(essay.getRight());
            answerQuestionSumTv.setText(essay.getAll());
            answerScoreTv.setText(essay.getScore()+"");
            answerScoreSumTv.setText(essay.getTotalScore()+"");
        }

        // equals is called on the literal, so a null status falls into the else branch. That
        // branch shows the button and the total score.
        if("none".equals(homeworkRoot.getPaperResult().getPassedstatus())){
            sumbitBt.setVisibility(View.GONE);
        }else{
            sumbitBt.setVisibility(View.VISIBLE);
            scoreSumTv.setText(homeworkRoot.getPaperResult().getScore()+"");
        }

        Log.e(TAG, "initUI: "+homeworkRoot.getPaperResult().getPassedstatus() );
        Log.e(TAG, "initUI: "+homeworkRoot.getPaperResult().getScore() );

    }

    private void initListener(){

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the result screen without any request.
                finish();
            }
        });

        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the parsed paper on to StartHomeworkActivity. This screen then finishes,
                // so going back from there skips it.
                Intent intent = new Intent(HomeworkResultActivity.this,StartHomeworkActivity.class);
                intent.putExtra("homeworkRoot",homeworkRoot);
                startActivity(intent);
                finish();
            }
        });

    }

    private void initView(){
        moreChoiceQuestionTv = (TextView) findViewById(R.id.homework_result_activity_more_choice_question_numbertv);
        moreChoiceQuestionSumTv = (TextView) findViewById(R.id.homework_result_activity_more_choice_question_sumtv);
        moreChoiceScoreTv = (TextView) findViewById(R.id.homework_result_activity_more_choice_scoretv);
        moreChoiceScoreSumTv = (TextView) findViewById(R.id.homework_result_activity_more_choice_score_sumtv);
        determineQuestionTv = (TextView) findViewById(R.id.homework_result_activity_determine_question_numbertv);
        determineQuestionSumTv = (TextView) findViewById(R.id.homework_result_activity_determine_question_sumtv);
        determineScoreTv = (TextView) findViewById(R.id.homework_result_activity_determine_scoretv);
        determineScoreSumTv = (TextView) findViewById(R.id.homework_result_activity_determine_score_sumtv);
        choiceQuestionTv = (TextView) findViewById(R.id.homework_result_activity_choice_question_numbertv);
        choiceQuestionSumTv = (TextView) findViewById(R.id.homework_result_activity_choice_question_sumtv);
        choiceScoreTv = (TextView) findViewById(R.id.homework_result_activity_choice_scoretv);
        choiceScoreSumTv = (TextView) findViewById(R.id.homework_result_activity_choice_score_sumtv);
        fillQuestionTv = (TextView) findViewById(R.id.homework_result_activity_fill_question_numbertv);
        fillQuestionSumTv = (TextView) findViewById(R.id.homework_result_activity_fill_question_sumtv);
        fillScoreTv = (TextView) findViewById(R.id.homework_result_activity_fill_scoretv);
        fillScoreSumTv = (TextView) findViewById(R.id.homework_result_activity_fill_score_sumtv);
        answerQuestionTv = (TextView) findViewById(R.id.homework_result_activity_answer_question_numbertv);
        answerQuestionSumTv = (TextView) findViewById(R.id.homework_result_activity_answer_question_sumtv);
        answerScoreTv = (TextView) findViewById(R.id.homework_result_activity_answer_scoretv);
        answerScoreSumTv = (TextView) findViewById(R.id.homework_result_activity_answer_score_sumtv);
        scoreSumTv = (TextView) findViewById(R.id.homework_result_activity_score_sumtv);
        sumbitBt = (Button) findViewById(R.id.homework_result_activity_btn_sumbit);
        backIv = (ImageView) findViewById(R.id.homework_result_activity_backiv);
    }

    //获取作业信息
    private void postClassData() {
        // The progress dialog opens before the request is queued; both handler branches dismiss
        // it, so every outcome must end in code 1 or 400.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
        // The callbacks run off the main thread and cannot touch views, so they only post message
        // codes to handler.
        okHttpClient.newCall(getRequest("/Testpaper/getHomework")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so the string is kept for both logging and
                // parsing.
                String result = response.body().string();
                Log.e(TAG, "onResponse: "+result );

                try {
                    // Gson returns null for an empty body, and the toString call then throws. That
                    // exception, like malformed JSON, is caught below and reported as 400.
                    homeworkRoot = gson.fromJson(result, HomeworkRoot.class);
                    LogUtil.e(TAG,homeworkRoot.toString());

                    // Both accuracy and paperResult are dereferenced without checks in initUI, so
                    // a response lacking either is treated as a failure.
                    handler.sendEmptyMessage(homeworkRoot.getAccuracy() == null || homeworkRoot.getPaperResult() == null ? 400 : SUCESS_CLASS);
                }catch (Exception e){
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage can update views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes other than 1 and 400 fall through both cases and are ignored.
            switch (msg.what){
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initUI();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Request getRequest(String url) {
        // Every request is a form POST carrying the same two fields, token and testId. Only the
        // path appended to the base address changes.
        RequestBody requestBody = new FormBody.Builder().add("token", token)
                .add("testId", testId)
                .build();
        Request request = new Request.Builder().url(" https://www.school-host.example/app/mapi_v2" + url).post(requestBody).build();
        return request;
    }
}
