/*
 * Runs a timed one-to-one assessment screen with five question-type pages. It reads the assessment
 * info from the launching intent. It then either requests a new question set or fetches the
 * already completed one, and passes the parsed HomeworkRoot on through a local broadcast with
 * action "3". OkHttp callbacks only store the parsed reply in a field and post a message code; the
 * handler then makes every UI change on the main thread. For a new assessment a background thread
 * ticks the handler once a second. When the countdown runs out, or the user taps submit, result()
 * gathers answers from the fragments' adapters into JSON and posts them, and a successful reply
 * ends the activity with RESULT_OK.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.adapter.StartHomeworkPagerAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Determine;
import com.android.benshijy.entity.Essay;
import com.android.benshijy.entity.Fill;
import com.android.benshijy.entity.HomeworkRoot;
import com.android.benshijy.entity.OneToOneInformation;
import com.android.benshijy.entity.Single_choice;
import com.android.benshijy.entity.Status;
import com.android.benshijy.entity.Uncertain_choice;
import com.android.benshijy.fragment.HomeworkAnswerQuestionFragment;
import com.android.benshijy.fragment.HomeworkChoiceQuestionFragment;
import com.android.benshijy.fragment.HomeworkDetermineQuestionFragment;
import com.android.benshijy.fragment.HomeworkFillQuestionFragment;
import com.android.benshijy.fragment.HomeworkMoreChoiceQuestionFragment;
import com.android.benshijy.utils.LogUtil;
import com.android.benshijy.view.NoScrollViewPager;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Also acts as the click listener for the five tab layouts, which onClick maps to pager pages 0 to
 * 4.
 */
public class OneToOneExamActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OneToOneExamActivity";
    /**
     * Loop condition of ExamTimeThread. It is cleared when the countdown passes zero or the
     * activity is destroyed, and the thread leaves its loop after its current one-second sleep.
     */
    Boolean isExamTime = true;
    /**
     * Countdown state shown in timeTv and changed only in the EXAM_TIME handler case. initData
     * sets minute to the paper's limit minus one because second starts at 59, so a 30-minute limit
     * counts down from 29 minutes 59 seconds.
     */
    int minute = 0;
    int second = 59;
    /**
     * 成功班级
     */
    static final int SUCESS_CLASS = 1;
    /**
     * 考试时间剩余
     */
    static final int EXAM_TIME = 2;
    /**
     * 提交成功
     */
    static final int SUCESS_SUMBIT = 3;
    /**
     * 检查
     */
    static final int SUCESS_CHECK = 4;
    TextView timeTv;
    LinearLayout moreChoiceLl, determineLl, choiceLl, fillLl, answerLl;
    TextView moreChoiceTv, determineTv, choiceTv, fillTv, answerTv, titleTv;
    ImageView backIv, sumbitIv;
    View moreChoiceView, determineView, choiceView, fillView, answerView;
    NoScrollViewPager viewPager;
    HomeworkMoreChoiceQuestionFragment homeworkMoreChoiceQuestionFragment;
    HomeworkDetermineQuestionFragment homeworkDetermineQuestionFragment;
    HomeworkChoiceQuestionFragment homeworkChoiceQuestionFragment;
    HomeworkFillQuestionFragment homeworkFillQuestionFragment;
    HomeworkAnswerQuestionFragment homeworkAnswerQuestionFragment;
    /**
     * The order of this list fixes the page indexes: 0 multiple choice, 1 true/false, 2 single
     * choice, 3 fill-in, 4 essay. onClick and changeBtnIcon rely on these numbers.
     */
    List<Fragment> fragmentList;
    StartHomeworkPagerAdapter startHomeworkPagerAdapter;
    Intent intent;
    Gson gson;
    OkHttpClient okHttpClient;
    /**
     * Parsed reply of the submit call, written on the OkHttp thread before SUCESS_SUMBIT is
     * posted. It stays null when the reply was rejected for length.
     */
    Status status;
    /**
     * Set by whichever fetch runs. result() uses its item lists to tie the answers in each
     * fragment's map to question ids.
     */
    HomeworkRoot homeworkRoot;
    OneToOneInformation oneToOneInformation;
    /**
     * Id of the test-paper result, copied in result() and sent as the resultId form field.
     */
    int id;
    /**
     * JSON answer map built by result() and sent as answerData.
     */
    String strJson;
    int testId;
    String token;

    /**
     * Runs only from the SUCESS_CLASS message, so the countdown exists only for a newly fetched
     * assessment, not for a completed one. The broadcast is skipped when the reply has no items,
     * but the timer still starts.
     */
    private void initData() {
        if (homeworkRoot.getItems() != null) {
            intent = new Intent("3");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent.putExtra("homeworkRoot", homeworkRoot));
        }
        if (homeworkRoot.getTestpaper() != null) {
            // getLimitedTime must hold a decimal integer string. Without a test paper the limit is
            // 60 with no minus one, so the countdown starts at 60 minutes 59 seconds.
            minute = Integer.parseInt(homeworkRoot.getTestpaper().getLimitedTime()) - 1;
        } else {
            minute = 60;
        }
        // Started once per successful fetch. The thread only posts ticks; the counting itself
        // happens in the handler.
        new Thread(new ExamTimeThread()).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_to_one_exam);
        initView();
        initListener();
        initViewPager();
    }

    /**
     * Registers the five fragments, in the order that defines the page indexes, with the adapter.
     */
    private void initViewPager() {
        fragmentList.add(homeworkMoreChoiceQuestionFragment);
        fragmentList.add(homeworkDetermineQuestionFragment);
        fragmentList.add(homeworkChoiceQuestionFragment);
        fragmentList.add(homeworkFillQuestionFragment);
        fragmentList.add(homeworkAnswerQuestionFragment);
        startHomeworkPagerAdapter = new StartHomeworkPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setCurrentItem(0);
        // A limit of 4 keeps all five pages alive at once. result() reads every fragment's adapter
        // at submit time, including pages that are not on screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setNoScroll(false);
        viewPager.setAdapter(startHomeworkPagerAdapter);
    }

    private void initListener() {
        // A manual submit runs the same collection and post as the automatic one at time-out.
        sumbitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with the page. This covers swipes and also the
                // setCurrentItem calls made in onClick.
                changeBtnIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // All five tabs share onClick, which switches on the view id.
        moreChoiceLl.setOnClickListener(this);
        determineLl.setOnClickListener(this);
        choiceLl.setOnClickListener(this);
        fillLl.setOnClickListener(this);
        answerLl.setOnClickListener(this);
    }

    /**
     * 收集数据
     */
    private void result() {
        // Without a test-paper result there is no resultId, so the method returns without sending
        // anything or showing a message.
        if (homeworkRoot == null || homeworkRoot.getTestpaperResult() == null) return;
        // Keys are question ids as strings. LinkedHashMap keeps insertion order for the JSON, and
        // a later put under the same id replaces the earlier answer.
        LinkedHashMap<String, String> testResult = new LinkedHashMap<>();
        // Each type block is skipped when its adapter or answer map is null, and then that type's
        // questions are left out of the JSON entirely.
        if (null != homeworkMoreChoiceQuestionFragment.getAdapter() &&
                null != homeworkMoreChoiceQuestionFragment.getAdapter().getMoreChoiceHashMap()) {
            int moreChoiceI = 0;
            String moreChoice = "";
            List<Uncertain_choice> uncertainChoices = homeworkRoot.getItems().getUncertain_choice();
            LinkedHashMap mapMoreChoice = homeworkMoreChoiceQuestionFragment.getAdapter().getMoreChoiceHashMap();
            // An empty map means nothing was answered for this type, so every question of the type
            // is sent with an empty string.
            if (mapMoreChoice.size() == 0) {
                for (; moreChoiceI < uncertainChoices.size(); moreChoiceI++) {
                    testResult.put(uncertainChoices.get(moreChoiceI).getQuestionId() + "", moreChoice);
                }
            } else {
                // Multiple-choice answers are matched by position, not by key. The i-th map entry
                // goes to the i-th question. With entries A, B, C and two questions q1 and q2: A
                // goes to q1 and B to q2, then the index hits 2, drops back to 1, and C replaces B
                // under q2.
                Iterator iter = mapMoreChoice.entrySet().iterator();
                while (iter.hasNext()) {
                    if (moreChoiceI == uncertainChoices.size()) {
                        moreChoiceI--;
                    }
                    Map.Entry entry = (Map.Entry) iter.next();
                    String val = (String) entry.getValue();
                    moreChoice = val;
                    testResult.put(uncertainChoices.get(moreChoiceI).getQuestionId() + "", moreChoice);
                    moreChoiceI++;
                }
            }
        }
        if (null != homeworkDetermineQuestionFragment.getAdapter() &&
                null != homeworkDetermineQuestionFragment.getAdapter().getDetermineHashMap()) {
            int determineI = 0;
            String determine = "";
            List<Determine> determineList = homeworkRoot.getItems().getDetermine();
            LinkedHashMap mapDetermine = homeworkDetermineQuestionFragment.getAdapter().getDetermineHashMap();
            if (mapDetermine.size() == 0) {
                for (; determineI < determineList.size(); determineI++) {
                    testResult.put(determineList.get(determineI).getQuestionId() + "", determine);
                }
            } else {
                // For each true/false question, the code scans every map entry and copies the one
                // whose key equals that question's id. For example, entries {"7":"1","9":"0"} with
                // questions 7 and 8 give "7":"1". Question 8, with no entry, is left out, and key
                // 9, which has no matching question, is ignored.
                for (int i = 0; i < determineList.size(); i++) {
                    Iterator iter = mapDetermine.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String val = (String) entry.getValue();
                        String key = (String) entry.getKey();
                        if (key.equals(determineList.get(i).getQuestionId() + "")) {
                            determine = val;
                            testResult.put(key + "", determine);
                        }
                    }
                }
            }
        }
        if (null != homeworkChoiceQuestionFragment.getAdapter() &&
                null != homeworkChoiceQuestionFragment.getAdapter().getChoiceHashMap()) {
            int choiceI = 0;
            String choice = "";
            List<Single_choice> choiceList = homeworkRoot.getItems().getSingle_choice();
            LinkedHashMap mapChoice = homeworkChoiceQuestionFragment.getAdapter().getChoiceHashMap();
            if (mapChoice.size() == 0) {
                for (; choiceI < choiceList.size(); choiceI++) {
                    testResult.put(choiceList.get(choiceI).getQuestionId() + "", choice);
                }
            } else {
                // Single-choice answers use the same match on question id as the true/false block.
                for (int i = 0; i < choiceList.size(); i++) {
                    Iterator iter = mapChoice.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String val = (String) entry.getValue();
                        String key = (String) entry.getKey();
                        if (key.equals(choiceList.get(i).getQuestionId() + "")) {
                            choice = val;
                            testResult.put(key + "", choice);
                        }
                    }
                }
            }
        }
        if (null != homeworkFillQuestionFragment.getAdapter() &&
                null != homeworkFillQuestionFragment.getAdapter().getFillHashMap()) {
            int fillI = 0;
            String fill = "";
            List<Fill> fillList = homeworkRoot.getItems().getFill();
            LinkedHashMap mapFill = homeworkFillQuestionFragment.getAdapter().getFillHashMap();
            if (mapFill.size() == 0) {
                for (; fillI < fillList.size(); fillI++) {
                    testResult.put(fillList.get(fillI).getQuestionId() + "", fill);
                }
            } else {
                // Fill-in keys carry one leading character before the question id, so substring(1)
                // recovers the id. The buffer is new for each question. Entries "012"->"a" and
                // "112"->"b" for question 12 build "a," and then "a,b,", and the last value, with
                // its trailing comma, is what stays under "12".
                for (int i = 0; i < fillList.size(); i++) {
                    StringBuffer buffer = new StringBuffer();
                    Iterator iter = mapFill.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String val = (String) entry.getValue();
                        String key = (String) entry.getKey();
                        if (key.substring(1, key.length()).equals(String.valueOf(fillList.get(i).getQuestionId()))) {
                            fill = buffer.append(val).append(",").toString();
                            testResult.put("" + key.substring(1, key.length()), fill);
                        }
                    }
                }
            }
        }
        if (null != homeworkAnswerQuestionFragment.getAdapter() &&
                null != homeworkAnswerQuestionFragment.getAdapter().getAnswerHashMap()) {
            int answerI = 0;
            String answer = "";
            List<Essay> answerList = homeworkRoot.getItems().getEssay();
            LinkedHashMap mapAnswer = homeworkAnswerQuestionFragment.getAdapter().getAnswerHashMap();
            if (mapAnswer.size() == 0) {
                for (; answerI < answerList.size(); answerI++) {
                    testResult.put(answerList.get(answerI).getQuestionId() + "", answer);
                }
            } else {
                // Essay answers use the same exact question-id match as the true/false and
                // single-choice blocks.
                for (int i = 0; i < answerList.size(); i++) {
                    Iterator iter = mapAnswer.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String val = (String) entry.getValue();
                        String key = (String) entry.getKey();
                        if (key.equals(answerList.get(i).getQuestionId() + "")) {
                            answer = val;
                            testResult.put(key + "", answer);
                        }
                    }
                }
            }
        }
        // Gson writes the map as one flat JSON object in insertion order, such as
        // {"12":"a,b,","15":"B"}.
        strJson = gson.toJson(testResult);
        Log.e(TAG, "result: " + strJson);
        id = homeworkRoot.getTestpaperResult().getId();
        postHomeworkData();
    }

    /**
     * Besides finding the views, this creates the five fragments and the HTTP client, reads the
     * assessment info from the intent, and starts the first request. The request answers through
     * the handler later, after onCreate has finished setting up the pager.
     */
    protected void initView() {
        moreChoiceView = findViewById(R.id.one_to_one_exam_activity_more_choice_view);
        determineView = findViewById(R.id.one_to_one_exam_activity_determine_view);
        choiceView = findViewById(R.id.one_to_one_exam_activity_choice_view);
        fillView = findViewById(R.id.one_to_one_exam_activity_fill_view);
        answerView = findViewById(R.id.one_to_one_exam_activity_answer_view);

        moreChoiceTv = (TextView) findViewById(R.id.one_to_one_exam_activity_more_choice_tv);
        determineTv = (TextView) findViewById(R.id.one_to_one_exam_activity_determine_tv);
        choiceTv = (TextView) findViewById(R.id.one_to_one_exam_activity_choice_tv);
        fillTv = (TextView) findViewById(R.id.one_to_one_exam_activity_fill_tv);
        answerTv = (TextView) findViewById(R.id.one_to_one_exam_activity_answer_tv);

        moreChoiceLl = (LinearLayout) findViewById(R.id.one_to_one_exam_activity_more_choice_ll);
        determineLl = (LinearLayout) findViewById(R.id.one_to_one_exam_activity_determine_ll);
        choiceLl = (LinearLayout) findViewById(R.id.one_to_one_exam_activity_choice_ll);
        fillLl = (LinearLayout) findViewById(R.id.one_to_one_exam_activity_fill_ll);
        answerLl = (LinearLayout) findViewById(R.id.one_to_one_exam_activity_answer_ll);

        viewPager = (NoScrollViewPager) findViewById(R.id.one_to_one_exam_activity_viewpager);
        titleTv = (TextView) findViewById(R.id.one_to_one_exam_activity_titletv);
        backIv = (ImageView) findViewById(R.id.one_to_one_exam_activity_backiv);
        sumbitIv = (ImageView) findViewById(R.id.one_to_one_exam_activity_sumbitiv);
        timeTv = (TextView) findViewById(R.id.one_to_one_exam_activity_time);
        fragmentList = new ArrayList<Fragment>();

        homeworkMoreChoiceQuestionFragment = new HomeworkMoreChoiceQuestionFragment();
        homeworkDetermineQuestionFragment = new HomeworkDetermineQuestionFragment();
        homeworkChoiceQuestionFragment = new HomeworkChoiceQuestionFragment();
        homeworkFillQuestionFragment = new HomeworkFillQuestionFragment();
        homeworkAnswerQuestionFragment = new HomeworkAnswerQuestionFragment();

        // Page 0 is highlighted by hand, because no page-selected callback reports the initial
        // page.
        moreChoiceTv.setTextColor(Color.parseColor("#9eccf5"));
        moreChoiceView.setBackgroundColor(Color.parseColor("#9eccf5"));

        // Connect and write time out after 10 seconds, and read after 30. A timeout reaches
        // onFailure and is shown as the 400 message.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();//提交数据要用
        intent = getIntent();
        oneToOneInformation = (OneToOneInformation) intent.getSerializableExtra("oneToOneInformation");
        testId = oneToOneInformation.getTestId();
        // Only the pending-answer agreement value fetches a new question set to be answered under
        // the timer.
        if ("待答".equals(oneToOneInformation.getAgreement())) {
            postClassData();//获取题目
        } else {
            // Any other agreement shows a finished assessment read-only. The submit button is
            // hidden, and SUCESS_CHECK starts no timer.
            postExamhttp();
            sumbitIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Highlights by view id first. If the page actually changes, setCurrentItem then fires
        // onPageSelected, which highlights again by page index with the same result.
        changeBtnIcon(view.getId());
        switch (view.getId()) {
            case R.id.one_to_one_exam_activity_more_choice_ll:
                viewPager.setCurrentItem(0);
                break;
            case R.id.one_to_one_exam_activity_determine_ll:
                viewPager.setCurrentItem(1);
                break;
            case R.id.one_to_one_exam_activity_choice_ll:
                viewPager.setCurrentItem(2);
                break;
            case R.id.one_to_one_exam_activity_fill_ll:
                viewPager.setCurrentItem(3);
                break;
            case R.id.one_to_one_exam_activity_answer_ll:
                viewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * Accepts either a tab view id (from onClick) or a page index 0 to 4 (from onPageSelected).
     * Both if-chains are checked against the one value. Every tab is first reset to grey (#c7c7c7
     * bar, #555555 text), and then at most one is set to #9eccf5.
     */
    private void changeBtnIcon(int id) {
        moreChoiceView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        determineView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        choiceView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        fillView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        answerView.setBackgroundColor(Color.parseColor("#c7c7c7"));

        moreChoiceTv.setTextColor(Color.parseColor("#555555"));
        determineTv.setTextColor(Color.parseColor("#555555"));
        choiceTv.setTextColor(Color.parseColor("#555555"));
        fillTv.setTextColor(Color.parseColor("#555555"));
        answerTv.setTextColor(Color.parseColor("#555555"));

        if (id == R.id.one_to_one_exam_activity_more_choice_ll) {
            moreChoiceTv.setTextColor(Color.parseColor("#9eccf5"));
            moreChoiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == R.id.one_to_one_exam_activity_determine_ll) {
            determineTv.setTextColor(Color.parseColor("#9eccf5"));
            determineView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == R.id.one_to_one_exam_activity_choice_ll) {
            choiceTv.setTextColor(Color.parseColor("#9eccf5"));
            choiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == R.id.one_to_one_exam_activity_fill_ll) {
            fillTv.setTextColor(Color.parseColor("#9eccf5"));
            fillView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == R.id.one_to_one_exam_activity_answer_ll) {
            answerTv.setTextColor(Color.parseColor("#9eccf5"));
            answerView.setBackgroundColor(Color.parseColor("#9eccf5"));
        }
        // This chain handles the page-index callers. Tab view ids are resource ids, which fall
        // outside 0 to 4, so the two chains do not both match.
        if (id == 0) {
            moreChoiceTv.setTextColor(Color.parseColor("#9eccf5"));
            moreChoiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == 1) {
            determineTv.setTextColor(Color.parseColor("#9eccf5"));
            determineView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == 2) {
            choiceTv.setTextColor(Color.parseColor("#9eccf5"));
            choiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == 3) {
            fillTv.setTextColor(Color.parseColor("#9eccf5"));
            fillView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (id == 4) {
            answerTv.setTextColor(Color.parseColor("#9eccf5"));
            answerView.setBackgroundColor(Color.parseColor("#9eccf5"));
        }
    }

    private void postHomeworkData() {
        // The progress dialog stays up until the handler receives SUCESS_SUMBIT or 400 and
        // dismisses it.
        SuccinctProgress.showSuccinctProgress(OneToOneExamActivity.this
                , "提交数据中···", 0, false, true);
        okHttpClient.newCall(getHomeworkRequest("/User/submitEvaluating")).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    Log.e(TAG, "onResponse: " + result);
                    // A reply longer than 300 characters counts as failure without being parsed.
                    // Only shorter replies are read as a Status, which the handler then checks for
                    // success.
                    if (result.length() > 300) {
                        handler.sendEmptyMessage(400);
                    } else {
                        status = gson.fromJson(result, Status.class);
                        handler.sendEmptyMessage(SUCESS_SUMBIT);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Sends the token, the result id and the answer JSON as form fields. id and strJson must
     * already be set by result() before this is built.
     */
    private Request getHomeworkRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("resultId", "" + id)
                .add("answerData", strJson)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.exam-service.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * 获取题目
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(OneToOneExamActivity.this
                , "请求数据中···", 0, false, true);
        // A successful reply leads to SUCESS_CLASS, then initData, which broadcasts the questions
        // and starts the countdown.
        okHttpClient.newCall(getRequest("/User/addEvaluating")).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtil.e(TAG, result);
                    homeworkRoot = gson.fromJson(result, HomeworkRoot.class);
                    // Gson returns null for an empty body, which is shown as a failure instead of
                    // reaching initData.
                    handler.sendEmptyMessage(homeworkRoot == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Builds the same form body (token and testId) as getExamRequest; the two differ only in the
     * path their callers pass.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder().add("token", token)
                .add("testId", testId + "").build();
        Request request = new Request.Builder()
                .url(" https://www.exam-service.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * 获取已完成的测评
     */
    private void postExamhttp() {
        SuccinctProgress.showSuccinctProgress(OneToOneExamActivity.this
                , "请求数据中···", 0, false, true);
        // The completed-assessment fetch also reports failure as 400, and it needs a non-null
        // items section before posting SUCESS_CHECK.
        okHttpClient.newCall(getExamRequest("/User/findEvaluating")).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtil.e(TAG, result);
                    homeworkRoot = gson.fromJson(result, HomeworkRoot.class);
                    // Unlike the new-assessment fetch, a reply without items is rejected here,
                    // since the broadcast is the only thing this path does.
                    handler.sendEmptyMessage(homeworkRoot == null || homeworkRoot.getItems() == null ? 400 : SUCESS_CHECK);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private Request getExamRequest(String url) {
        RequestBody requestBody = new FormBody.Builder().add("token", token)
                .add("testId", testId + "").build();
        Request request = new Request.Builder()
                .url(" https://www.exam-service.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * Handler消息回调
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created during activity construction, on the main thread, so every
            // case here runs on the UI thread, whichever thread posted the message.
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initData();
                    break;
                case SUCESS_SUMBIT:
                    SuccinctProgress.dismiss();
                    // status is null when the submit reply exceeded 300 characters, and a parsed
                    // reply must also report success. Either case only shows a failure toast and
                    // leaves the screen open.
                    if (status != null && status.isSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("status", status);
                        // The parsed Status goes back to the caller as the result extra before the
                        // screen closes.
                        setResult(RESULT_OK, intent);
                        finish();
                        Log.e(TAG, "handleMessage: " + testId);
                        mToast("提交成功");
                    } else {
                        mToast("提交失败");
                    }
                    break;
                case EXAM_TIME:
                    // Each tick removes one second. When second goes below zero, a minute is
                    // removed and second wraps to 59. For example, 3:0 followed by a tick becomes
                    // 2:59.
                    --second;
                    if (second < 0) {
                        --minute;
                        // From five minutes down, the time turns red, and a toast with the minutes
                        // left appears at each minute rollover.
                        if (minute <= 5) {
                            timeTv.setTextColor(Color.parseColor("#f05858"));
                            mToast("还有" + minute + "分钟，将自动提交答卷");
                            // Passing below zero minutes submits automatically and clears the
                            // flag, so the ticking thread stops after its current sleep.
                            if (minute < 0) {
                                result();
                                isExamTime = false;
                            }
                        }
                        second = 59;
                    }
                    // Values are not zero-padded, so five minutes seven seconds shows as "5:7".
                    timeTv.setText(minute + ":" + second);
                    break;
                case SUCESS_CHECK:
                    SuccinctProgress.dismiss();
                    // For a finished assessment, the questions and recorded answers are only
                    // broadcast to the pages; no countdown is started.
                    intent = new Intent("3");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent.putExtra("homeworkRoot", homeworkRoot));
                    break;
                // 400 is the shared failure code for network errors, unparseable bodies and
                // rejected replies.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sleeps one second, then posts EXAM_TIME; the handler does all the counting on the main
     * thread. Exceptions, including interrupts, are swallowed, so only the isExamTime flag ends
     * the loop.
     */
    public class ExamTimeThread implements Runnable {

        @Override
        public void run() {
            while (isExamTime) {
                try {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(EXAM_TIME);
                } catch (Exception e) {

                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExamTime = false;
    }
}
