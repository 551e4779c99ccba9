/*
 * Runs one paper of questions (homework, timed exam, or review) across five question-type pages,
 * then collects the answers and posts them to the server. `onCreate` calls `initView`, `initUI`,
 * `initListener` and `initViewPager` in that order. `initView` reads the intent and, when no paper
 * was handed in, starts a network request. The OkHttp callbacks run on worker threads; they store
 * `homeworkRoot` or `status` and then post a message code to `handler`, which does all UI work on
 * the main thread. In exam mode a background `ExamTimeThread` posts a tick every second, and
 * `handler` counts down and submits by itself when time runs out. `result` turns the fragments'
 * answer maps into a JSON object keyed by question id, and `postHomeworkData` uploads it.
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
import com.android.benshijy.bases.HomeworkRootHolder;
import com.android.benshijy.entity.Determine;
import com.android.benshijy.entity.Essay;
import com.android.benshijy.entity.ExamRoot;
import com.android.benshijy.entity.Fill;
import com.android.benshijy.entity.Homework;
import com.android.benshijy.entity.HomeworkRoot;
import com.android.benshijy.entity.Single_choice;
import com.android.benshijy.entity.Status;
import com.android.benshijy.entity.Uncertain_choice;
import com.android.benshijy.fragment.HomeworkAnswerQuestionFragment;
import com.android.benshijy.fragment.HomeworkChoiceQuestionFragment;
import com.android.benshijy.fragment.HomeworkDetermineQuestionFragment;
import com.android.benshijy.fragment.HomeworkFillQuestionFragment;
import com.android.benshijy.fragment.HomeworkMoreChoiceQuestionFragment;
import com.android.benshijy.view.NoScrollViewPager;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Also serves as the `HomeworkRootHolder` for its fragments, through `getHomeworkRoot`, so they
 * can read the paper once it is loaded.
 */
public class StartHomeworkActivity extends BaseActivity implements View.OnClickListener, HomeworkRootHolder {
    TextView timeTv;
    /**
     * Set only when the intent carries an exam record; its presence selects exam mode in both
     * `initView` and `initUI`.
     */
    ExamRoot.Data.MyTestpaperResults myTestpaperResults;
    /**
     * JSON answer map built by `result` and sent as the `answerData` form field on submit.
     */
    String strJson;
    /**
     * Written on an OkHttp worker thread before `SUCESS_SUMBIT` is posted, so the handler reads
     * the value parsed for that reply.
     */
    Status status;
    TextView moreChoiceTv, determineTv, choiceTv, fillTv, answerTv, titleTv;
    LinearLayout moreChoiceLl, determineLl, choiceLl, fillLl, answerLl;
    /**
     * The loaded paper, either from the intent or from a server reply; it stays null until one of
     * those arrives, and `result` does nothing while it is null.
     */
    HomeworkRoot homeworkRoot;
    Intent intent;
    StartHomeworkPagerAdapter startHomeworkPagerAdapter;
    NoScrollViewPager viewPager;
    List<Fragment> fragmentList;
    ImageView backIv, sumbitIv;
    Homework homework;
    HomeworkMoreChoiceQuestionFragment homeworkMoreChoiceQuestionFragment;
    HomeworkDetermineQuestionFragment homeworkDetermineQuestionFragment;
    HomeworkChoiceQuestionFragment homeworkChoiceQuestionFragment;
    HomeworkFillQuestionFragment homeworkFillQuestionFragment;
    HomeworkAnswerQuestionFragment homeworkAnswerQuestionFragment;
    View moreChoiceView, determineView, choiceView, fillView, answerView;
    OkHttpClient okHttpClient;
    Gson gson;
    String token, testId, lessonId;
    /**
     * Paper-result id taken from `homeworkRoot` in `result` and sent as the `id` field of the
     * submit request.
     */
    int id;
    private static final String TAG = "StartHomeworkActivity";
    /**
     * Keeps `ExamTimeThread` looping; it is cleared on a successful submit, on auto-submit, when a
     * paper is passed in through the intent, and in `onDestroy`.
     */
    Boolean  isExamTime=true;

    /**
     * Message codes for `handler`; errors use the literal 400 rather than a named constant.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_SUMBIT = 2;
    static final int EXAM_TIME = 3;
    /**
     * Countdown state, changed only by the `EXAM_TIME` branch; `initUI` overwrites both values in
     * exam mode before the timer starts.
     */
    int minute=0,second=59;

    /**
     * Built during field initialisation on the thread that creates the activity, so messages sent
     * from OkHttp or timer threads are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // Hands the loaded paper to any receiver registered for the local action "3";
                    // fragments that were given no arguments, as in exam mode, get the paper this
                    // way.
                    intent = new Intent("3");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent.putExtra("homeworkRoot", homeworkRoot));//后面是传值的类别
                    break;

                // Shared failure path for network errors, oversized replies and parse exceptions;
                // it only hides the progress dialog and shows a toast.
                case 400://接口调用出错
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_SUMBIT:
                    SuccinctProgress.dismiss();
                    // A missing or unsuccessful status keeps the user on this screen, so they can
                    // tap submit again.
                    if (status != null && status.isSuccess()) {
                        intent = new Intent(StartHomeworkActivity.this, HomeworkResultActivity.class);
                        intent.putExtra("testId", testId);
                        startActivity(intent);
                        finish();
                        Log.e(TAG, "handleMessage: "+testId );
                        // Stops the timer thread so no further ticks try to auto-submit after the
                        // screen is gone.
                        isExamTime=false;
                        mToast("提交成功");
                    } else mToast("提交失败");

                    break;
                case EXAM_TIME:
                    // One tick per second. For example, with minute=45 and second=0, the first
                    // tick makes second -1, so minute becomes 44, second resets to 59 and the
                    // clock shows "44:59".
                    second--;
                    if (second < 0) {
                        minute--;
                        // Checked only when a minute rolls over. From minute 5 down, the clock
                        // turns red and a toast shows the minutes left, once per minute.
                        if (minute <= 5) {
                            timeTv.setTextColor(Color.parseColor("#f05858"));
                            mToast("还有" + minute + "分钟，将自动提交答卷");
                            // Becomes true on the tick after 0:00 (minute goes to -1); then the
                            // answers are submitted and the timer is stopped.
                            if (minute < 0) {
                                result();
                                isExamTime=false;
                            }
                        }
                        second = 59;
                    }
                    // Seconds are not zero-padded, so nine seconds past 12 minutes shows as
                    // "12:9".
                    timeTv.setText(minute + ":" + second);

                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_homework);
        // `initView` must run first because the other init methods use the views, the fragments
        // and the mode fields it sets.
        initView();
        initUI();
        initListener();
        initViewPager();

    }

    /**
     * The order of the fragments fixes the page indices 0 to 4 that `onClick` and `changeBtnIcon`
     * rely on; changing it means changing both.
     */
    private void initViewPager() {

        fragmentList.add(homeworkMoreChoiceQuestionFragment);
        fragmentList.add(homeworkDetermineQuestionFragment);
        fragmentList.add(homeworkChoiceQuestionFragment);
        fragmentList.add(homeworkFillQuestionFragment);
        fragmentList.add(homeworkAnswerQuestionFragment);
        startHomeworkPagerAdapter = new StartHomeworkPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setCurrentItem(0);
        // A limit of 4 keeps all four non-visible pages alive next to the current one, so all five
        // fragments stay attached while `result` reads their adapters.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setNoScroll(false);
        viewPager.setAdapter(startHomeworkPagerAdapter);
    }

    private void initListener() {
        sumbitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual submit; it silently does nothing if the paper has not loaded yet.
                result();

            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //ViewPager滑动方法
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes pass the page index (0 to 4), whereas tab clicks pass a view id;
                // `changeBtnIcon` accepts both.
                changeBtnIcon(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // All five tabs share this activity's `onClick`, which tells them apart by view id.
        moreChoiceLl.setOnClickListener(this);
        determineLl.setOnClickListener(this);
        choiceLl.setOnClickListener(this);
        fillLl.setOnClickListener(this);
        answerLl.setOnClickListener(this);

    }

    /**
     * Picks the header and timer by mode: homework shows the homework title; exam shows the paper
     * name and starts the countdown; otherwise it is a review screen with submit hidden.
     */
    private void initUI() {
        if (homework != null) {
            titleTv.setText(homework.getTitle());
        } else if (myTestpaperResults != null) {
            titleTv.setText(myTestpaperResults.getPaperName());
            // The limit is taken as whole minutes. An empty or missing limit leaves minute at 0,
            // which the next line turns into 30.
            if (myTestpaperResults.getLimitedTime()!=null&&!"".equals(myTestpaperResults.getLimitedTime()))minute=Integer.parseInt(myTestpaperResults.getLimitedTime());
            if (minute <= 0) minute=30;
            second=0;

            // Started here even though the paper may still be loading, so the exam time counts
            // from when the screen opens.
            new Thread(new ExamTimeThread()).start();
        } else  {
            titleTv.setText("题目解析");
            sumbitIv.setVisibility(View.GONE);
        }
    }

    @Override
    public HomeworkRoot getHomeworkRoot() {
        return homeworkRoot;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer loop after at most one more sleep, so no ticks reach a finished activity
        // for long.
        isExamTime=false;
    }

    /**
     * Builds a question-id → answer map over all five sections, serialises it to JSON and submits
     * it. Each section is skipped if its adapter or answer map is null. An empty map gives every
     * question of that section an empty answer. Otherwise only answered questions are added,
     * except for the uncertain-choice section, which pairs entries with questions by position.
     */
    private void result() {
        if (homeworkRoot == null || homeworkRoot.getTestpaperResult() == null) return;
        // Insertion order keeps sections in page order in the JSON. All sections share one map, so
        // a question id repeated in a later section would overwrite the earlier one.
        LinkedHashMap<String, String> testResult = new LinkedHashMap();

        if (homeworkMoreChoiceQuestionFragment.getAdapter() != null && homeworkMoreChoiceQuestionFragment.getAdapter().getMoreChoiceHashMap() != null) {

            int moreChoiceI = 0;
            String moreChoice = "";
            List<Uncertain_choice> uncertainChoices = homeworkRoot.getItems().getUncertain_choice();
            LinkedHashMap mapMoreChoice = homeworkMoreChoiceQuestionFragment.getAdapter().getMoreChoiceHashMap();
            // No answers given, so an empty string is sent for each question to keep every id in
            // the payload.
            if (mapMoreChoice.size() == 0) {
                for (moreChoiceI = 0; moreChoiceI < uncertainChoices.size(); moreChoiceI++) {
                    testResult.put(uncertainChoices.get(moreChoiceI).getQuestionId() + "", moreChoice);
                }
            } else {
                // Map keys are ignored here: the nth entry in insertion order is given to the nth
                // question. For example, with three questions and two entries, questions 0 and 1
                // get answers and question 2 is left out.
                Set set = mapMoreChoice.entrySet();
                Iterator iter = set.iterator();
                while (iter.hasNext()) {
                    // Keeps the index at the last question once the entries outnumber the
                    // questions, so each extra entry overwrites the last question's answer.
                    if (moreChoiceI == uncertainChoices.size()) moreChoiceI--;
                    Map.Entry entry = (Map.Entry) iter.next();
                    String val = (String) entry.getValue();
                    moreChoice = val;
                    testResult.put(uncertainChoices.get(moreChoiceI).getQuestionId() + "", moreChoice);
                    moreChoiceI++;
                }
            }
        }
        if (homeworkDetermineQuestionFragment.getAdapter() != null && homeworkDetermineQuestionFragment.getAdapter().getDetermineHashMap() != null) {
            int determineI = 0;
            String determine = "";
            List<Determine> determineList = homeworkRoot.getItems().getDetermine();
            LinkedHashMap mapDetermine = homeworkDetermineQuestionFragment.getAdapter().getDetermineHashMap();

            if (mapDetermine.size() == 0) {
                for (determineI = 0; determineI < determineList.size(); determineI++) {
                    testResult.put(determineList.get(determineI).getQuestionId() + "", determine);
                }
            } else {
                // For each question, every entry is scanned and the one whose key equals the
                // question id is kept; questions with no entry do not appear in the result.
                for (int i = 0; i < determineList.size(); i++) {
                    Set set = mapDetermine.entrySet();
                    Iterator iter = set.iterator();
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
        // Same key-matching approach as the true/false section, applied to single-choice answers.
        if (homeworkChoiceQuestionFragment.getAdapter() != null && homeworkChoiceQuestionFragment.getAdapter().getChoiceHashMap() != null) {
            int choiceI = 0;
            String choice = "";
            List<Single_choice> choiceList = homeworkRoot.getItems().getSingle_choice();
            LinkedHashMap mapChoice = homeworkChoiceQuestionFragment.getAdapter().getChoiceHashMap();

            if (mapChoice.size() == 0) {
                for (choiceI = 0; choiceI < choiceList.size(); choiceI++) {
                    testResult.put(choiceList.get(choiceI).getQuestionId() + "", choice);
                }
            } else {
                for (int i = 0; i < choiceList.size(); i++) {
                    Set set = mapChoice.entrySet();
                    Iterator iter = set.iterator();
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
        if (homeworkFillQuestionFragment.getAdapter() != null && homeworkFillQuestionFragment.getAdapter().getFillHashMap() != null) {
            int fillI = 0;
            String fill = "";
            List<Fill> fillList = homeworkRoot.getItems().getFill();
            LinkedHashMap mapFill = homeworkFillQuestionFragment.getAdapter().getFillHashMap();

            if (mapFill.size() == 0) {
                for (fillI = 0; fillI < fillList.size(); fillI++) {
                    testResult.put(fillList.get(fillI).getQuestionId() + "", fill);
                }
            } else {
                // Fill keys carry one leading character before the question id, so `substring(1)`
                // is compared. A question can have several entries, one per key.
                for (int i = 0; i < fillList.size(); i++) {
                    // A new buffer per question keeps one question's blanks from leaking into the
                    // next.
                    StringBuffer buffer = new StringBuffer();
                    Set set = mapFill.entrySet();
                    Iterator iter = set.iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String val = (String) entry.getValue();
                        String key = (String) entry.getKey();
                        if (key.substring(1, key.length()).equals(String.valueOf(fillList.get(i).getQuestionId()))) {
                            // Each matching value is appended with a trailing comma, and the map
                            // entry is replaced each time. For example, entries "012"→"a" and
                            // "112"→"b" for question 12 give "a," and then "a,b,".
                            fill = buffer.append(val).append(",").toString();
                            testResult.put("" + key.substring(1, key.length()), fill);
                        }
                    }
                }
            }
        }
        // Same key-matching approach again, for essay answers.
        if (homeworkAnswerQuestionFragment.getAdapter() != null && homeworkAnswerQuestionFragment.getAdapter().getAnswerHashMap() != null) {

            int answerI = 0;
            String answer = "";
            List<Essay> answerList = homeworkRoot.getItems().getEssay();
            LinkedHashMap mapAnswer = homeworkAnswerQuestionFragment.getAdapter().getAnswerHashMap();
            if (mapAnswer.size() == 0) {
                for (answerI = 0; answerI < answerList.size(); answerI++) {
                    testResult.put(answerList.get(answerI).getQuestionId() + "", answer);
                }
            } else {
                for (int i = 0; i < answerList.size(); i++) {
                    Set set = mapAnswer.entrySet();
                    Iterator iter = set.iterator();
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
        // Produces a flat JSON object such as {"101":"A","102":"1"}; all values are strings.
        strJson = gson.toJson(testResult);
        Log.e(TAG, "result: " + strJson);


          //试卷自己的ID
            id=homeworkRoot.getTestpaperResult().getId();
            // Runs only after `strJson` and `id` are set, because the request body reads both
            // fields.
            postHomeworkData();

    }

    /**
     * Binds views, creates the five fragments and the HTTP client, then picks the mode from the
     * intent and either uses a passed-in paper or requests one.
     */
    protected void initView() {
        moreChoiceView = findViewById(R.id.start_homework_activity_more_choice_view);
        determineView = findViewById(R.id.start_homework_activity_determine_view);
        choiceView = findViewById(R.id.start_homework_activity_choice_view);
        fillView = findViewById(R.id.start_homework_activity_fill_view);
        answerView = findViewById(R.id.start_homework_activity_answer_view);
        moreChoiceTv = (TextView) findViewById(R.id.start_homework_activity_more_choice_tv);
        determineTv = (TextView) findViewById(R.id.start_homework_activity_determine_tv);
        choiceTv = (TextView) findViewById(R.id.start_homework_activity_choice_tv);
        fillTv = (TextView) findViewById(R.id.start_homework_activity_fill_tv);
        answerTv = (TextView) findViewById(R.id.start_homework_activity_answer_tv);
        moreChoiceLl = (LinearLayout) findViewById(R.id.start_homework_activity_more_choice_ll);
        determineLl = (LinearLayout) findViewById(R.id.start_homework_activity_determine_ll);
        choiceLl = (LinearLayout) findViewById(R.id.start_homework_activity_choice_ll);
        fillLl = (LinearLayout) findViewById(R.id.start_homework_activity_fill_ll);
        answerLl = (LinearLayout) findViewById(R.id.start_homework_activity_answer_ll);
        viewPager = (NoScrollViewPager) findViewById(R.id.start_homework_activity_viewpager);
        titleTv = (TextView) findViewById(R.id.start_homework_activity_titletv);
        backIv = (ImageView) findViewById(R.id.start_homework_activity_backiv);
        sumbitIv = (ImageView) findViewById(R.id.start_homework_activity_sumbitiv);
        timeTv = (TextView) findViewById(R.id.start_homework_activity_time);
        // Fragments are created here but only added to the pager in `initViewPager`.
        fragmentList = new ArrayList<>();
        homeworkMoreChoiceQuestionFragment = new HomeworkMoreChoiceQuestionFragment();
        homeworkDetermineQuestionFragment = new HomeworkDetermineQuestionFragment();
        homeworkChoiceQuestionFragment = new HomeworkChoiceQuestionFragment();
        homeworkFillQuestionFragment = new HomeworkFillQuestionFragment();
        homeworkAnswerQuestionFragment = new HomeworkAnswerQuestionFragment();
        // Highlights the first tab up front, because `onPageSelected` does not fire for the
        // initial page.
        moreChoiceTv.setTextColor(Color.parseColor("#9eccf5"));
        moreChoiceView.setBackgroundColor(Color.parseColor("#9eccf5"));



        // Read and connect timeouts fail through `onFailure`, which shows the same server-error
        // toast.
        okHttpClient = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

        gson = new Gson();
        token = MyApplication.getToken();
        intent = getIntent();
        homework = (Homework) intent.getSerializableExtra("homework");
        myTestpaperResults = (ExamRoot.Data.MyTestpaperResults) intent.getSerializableExtra("myTestpaperResults");

        // Homework mode sends the media id as `testId`, together with the lesson id, to the
        // homework request.
        if (homework != null) {
            testId = homework.getMediaId() + "";
            lessonId = homework.getLessonId() + "";
        } else if (myTestpaperResults != null) {
            testId = intent.getStringExtra("testId");
            postExamHttp();
            // Exam mode returns early: the fragments get no arguments and receive the paper only
            // through the broadcast sent from `SUCESS_CLASS`.
            return;
        }

        // Reached in homework mode and in review mode, when neither homework nor exam extras are
        // present.
        homeworkRoot = (HomeworkRoot) intent.getSerializableExtra("homeworkRoot");

        //传值方式不同
        if (homeworkRoot != null) {
            // A paper that is already loaded needs no countdown.
            isExamTime=false;
            // One bundle is shared by all five fragments, each reading the same paper from its
            // arguments.
            Bundle bundle = new Bundle();
            bundle.putSerializable("homeworkRoot", homeworkRoot);
            homeworkMoreChoiceQuestionFragment.setArguments(bundle);
            homeworkDetermineQuestionFragment.setArguments(bundle);
            homeworkChoiceQuestionFragment.setArguments(bundle);
            homeworkFillQuestionFragment.setArguments(bundle);
            homeworkAnswerQuestionFragment.setArguments(bundle);
        }else {
            // Without a passed-in paper, the paper is fetched using the `testId` and `lessonId`
            // set above.
            postClassData();
        }

    }

    @Override
    public void onClick(View view) {
        // Tab highlighting is updated straight from the view id. The page change that follows also
        // fires `onPageSelected`, which sets the same tab again by index.
        changeBtnIcon(view.getId());
        switch (view.getId()) {
            case R.id.start_homework_activity_more_choice_ll:
                viewPager.setCurrentItem(0);
                break;
            case R.id.start_homework_activity_determine_ll:
                viewPager.setCurrentItem(1);
                break;
            case R.id.start_homework_activity_choice_ll:
                viewPager.setCurrentItem(2);
                break;
            case R.id.start_homework_activity_fill_ll:
                viewPager.setCurrentItem(3);
                break;
            case R.id.start_homework_activity_answer_ll:
                viewPager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }

    /**
     * Takes either a tab view id or a page index. It greys all five tabs, then highlights the one
     * that matches.
     */
    private void changeBtnIcon(int i) {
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

        // Matches tab view ids, which `onClick` passes in.
        if (i == R.id.start_homework_activity_more_choice_ll) {
            moreChoiceTv.setTextColor(Color.parseColor("#9eccf5"));
            moreChoiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == R.id.start_homework_activity_determine_ll) {
            determineTv.setTextColor(Color.parseColor("#9eccf5"));
            determineView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == R.id.start_homework_activity_choice_ll) {
            choiceTv.setTextColor(Color.parseColor("#9eccf5"));
            choiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == R.id.start_homework_activity_fill_ll) {
            fillTv.setTextColor(Color.parseColor("#9eccf5"));
            fillView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == R.id.start_homework_activity_answer_ll) {
            answerTv.setTextColor(Color.parseColor("#9eccf5"));
            answerView.setBackgroundColor(Color.parseColor("#9eccf5"));
        }

        // Matches page indices from swipes. Generated `R.id` values are large integers, so they
        // never fall into 0 to 4 and the two branches do not overlap.
        if (i == 0) {
            moreChoiceTv.setTextColor(Color.parseColor("#9eccf5"));
            moreChoiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == 1) {
            determineTv.setTextColor(Color.parseColor("#9eccf5"));
            determineView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == 2) {
            choiceTv.setTextColor(Color.parseColor("#9eccf5"));
            choiceView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == 3) {
            fillTv.setTextColor(Color.parseColor("#9eccf5"));
            fillView.setBackgroundColor(Color.parseColor("#9eccf5"));
        } else if (i == 4) {
            answerTv.setTextColor(Color.parseColor("#9eccf5"));
            answerView.setBackgroundColor(Color.parseColor("#9eccf5"));
        }
    }

    /**
     * 上传数据
     */
    private void postHomeworkData() {
        SuccinctProgress.showSuccinctProgress(StartHomeworkActivity.this, "提交数据中···", 0, false, true);
        // The reply arrives on an OkHttp worker thread, so results go through `handler` rather
        // than touching views directly.
        okHttpClient.newCall(getHomeworkRequest("/Testpaper/finishTestpaper")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // `string()` reads the whole body at once and can be called only once, so the text
                // is kept in `result` for logging and parsing.
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    // A reply over 300 characters is treated as a failure and is not parsed as a
                    // `Status`.
                    if (result.length() > 300)
                        handler.sendEmptyMessage(400);
                    else {
                        // `status` is set before the message is sent, so the handler sees the
                        // parsed value.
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
     * 构建请求对象
     */
    private Request getHomeworkRequest(String url) {

        // Form-encoded body; `id` is the paper-result id and `answerData` is the JSON built by
        // `result`.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("id", id + "")
                .add("answerData", strJson)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.school-app.example/edu-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }




    /**
     * 请求作业数据
     */
    private void postClassData() {
        // Fetches homework questions; success is announced by broadcast through `SUCESS_CLASS`,
        // not by setting fragment arguments.
        SuccinctProgress.showSuccinctProgress(StartHomeworkActivity.this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Course/doHomework")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // Gson returns null for an empty body, and that case is routed to the error
                    // message on the next line.
                    homeworkRoot = gson.fromJson(result, HomeworkRoot.class);
                    handler.sendEmptyMessage(homeworkRoot == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * 构建请求对象
     */
    private Request getRequest(String url) {

        // Used only by `postClassData`; it sends both `testId` and `lessonId`.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("testId", testId)
                .add("lessonId", lessonId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.school-app.example/edu-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        Log.e(TAG, "getRequest: " + testId);
        Log.e(TAG, "getRequest: " + lessonId);
        return request;
    }

    /**
     * 请求考试数据
     */
    private void postExamHttp() {
        // Starts the exam paper on the server and loads its questions; the reply is handled the
        // same way as the homework fetch.
        SuccinctProgress.showSuccinctProgress(StartHomeworkActivity.this, "请求数据中···", 0, false, true);
        // Only `testId` is sent, because exam mode never sets `lessonId`.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("testId", testId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.school-app.example/edu-app/mapi_v2/Testpaper/startTestpaper")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    homeworkRoot = gson.fromJson(result, HomeworkRoot.class);
                    handler.sendEmptyMessage(homeworkRoot == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
    /**
     * Timer loop for exam mode: it posts one `EXAM_TIME` message per second until `isExamTime`
     * becomes false. All counting happens in `handler`.
     */
    public class ExamTimeThread implements Runnable {
        @Override
        public void run() {

            while (isExamTime) {
                // An interrupt or other exception is swallowed and the loop goes on, so only the
                // flag stops the thread.
                try {
                    Thread
                            .sleep(1000);
                    handler.sendEmptyMessage(EXAM_TIME);
                } catch (Exception e) {
                }
            }
        }

    }
}
