/*
 * Shows a course's average rating and a paged list of its reviews, and opens the screen for
 * writing a new review. onCreate reads the "lessons" and "classContent" extras, fills the star bar
 * and rating labels, then requests the first page of reviews. Each OkHttp callback runs off the
 * main thread, stores its parsed reply in the shared field comment and posts a message code to
 * handler. The handler then builds or extends the list on the main thread. When the list stops
 * scrolling at its bottom, start grows by 10 and the next page is fetched; a reply of exactly "[]"
 * clears isClassUpdata, and after that a bottom scroll only shows a toast. onRestart resets paging
 * and reloads the first page.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.ClassVideoContentPopComentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.ClassContent;
import com.android.benshijy.entity.ClassVideoContentPopComment;
import com.android.benshijy.entity.Lessons;
import com.android.benshijy.view.StarBar;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClassVideoContentPopCommentActivity extends BaseActivity {

    private static final String  TAG           = "ClassVideoContentPopCom";
    /**
     * Taken from the lessons extra, sent with every reviews request, and passed on to the
     * review-writing screen.
     */
    String                       courseId;
    String                       token;

    Lessons                      lessons;

    ListView                     listView;
    TextView                     noTv;
    TextView                     starbarNumTv;
    TextView                     starPersonTv;
    StarBar                      starBar;
    RelativeLayout               commentRl;

    ClassContent                 classContent;
    OkHttpClient                 okHttpClient;
    Gson                         gson;

    /**
     * Holds the most recently parsed page; OkHttp callback threads write it and the handler reads
     * it after receiving a message.
     */
    ClassVideoContentPopComment  comment;

    Intent                       intent;

    ClassVideoContentPopComentAdapter classVideoContentPopComentAdapter;
    /**
     * After initList this is the same list object as the first page's getData(), and later pages
     * are appended to it.
     */
    List<ClassVideoContentPopComment.Data> dataList;

    /**
     * Message codes for the handler; 400 is used for both network failure and unparsable replies.
     */
    static final int             SUCESS_CLASS = 1;
    static final int             SUCESS_UPDATA= 2;
    static final int             SUCESS_UPDATA_FLAG= 3;
    /**
     * Offset sent as "start" when loading more pages; for example, two bottom scrolls send 10 and
     * then 20. onRestart sets it back to 0.
     */
    int                          start        = 0;
    /**
     * True while more pages may exist; only an exact "[]" reply to a paging request sets it to
     * false, and onRestart sets it true again.
     */
    boolean                      isClassUpdata=true;

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity, the
     * main thread; background callbacks hand their UI work to it through message codes.
     */
    Handler                      handler      = new Handler() {
                                                  public void handleMessage(
                                                          Message msg) {
                                                      switch (msg.what) {
                                                      case SUCESS_CLASS:
                                                          SuccinctProgress
                                                                  .dismiss();
                                                          // A first-page load replaces the adapter and its
                                                          // list instead of appending to them.
                                                          initList();

                                                          break;
                                                      case SUCESS_UPDATA_FLAG:
                                                          SuccinctProgress
                                                                  .dismiss();
                                                          // No list change here; this only stops later bottom
                                                          // scrolls from requesting more pages.
                                                          isClassUpdata=false;

                                                          break;
                                                      case SUCESS_UPDATA:
                                                          SuccinctProgress
                                                                  .dismiss();
                                                          // Appends the page just parsed into comment; this
                                                          // needs initList to have run first, because it
                                                          // creates dataList and the adapter.
                                                          upDataListData();

                                                          break;
                                                      case 400:
                                                          SuccinctProgress
                                                                  .dismiss();

                                                          Toast.makeText(
                                                                  MyApplication
                                                                          .getContext(),
                                                                  "服务器异常",
                                                                  Toast.LENGTH_SHORT)
                                                                  .show();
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
        setContentLayout(R.layout.activity_class_video_content_pop_comment);
        setTitle("评 价", 0xffffffff);
        setBackArrow(R.mipmap.write_fanhui);

        // init must run first, because the listeners use the views it finds and the request uses
        // the token and courseId it sets.
        init();
        initListener();
        postCommentData();
    }

    private void initListener() {
        commentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        ClassVideoContentPopCommentActivity.this,
                        ClassVideoContentPopCommentCourseActivity.class);
                // Only the course id is passed on; the review screen reads it back under the same
                // "courseId" key.
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断是否滚动到底部
                    boolean flag = isListViewReachBottomEdge(view);
                    // Checked only when scrolling stops, so a single fling to the end triggers at
                    // most one page request.
                    if (flag) {
                        if (isClassUpdata) {
                            // The offset advances before the request is sent, so the first extra
                            // page is requested with start 10.
                            start += 10;
                            postCommentHttp(start);
                        }else {
                            Toast.makeText(MyApplication.getContext(),"没有更多评价",Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 判断是否滚动到底部
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        // True only when the adapter's last item is on screen and its bottom edge fits inside the
        // list's height. getChildAt takes an index relative to the first visible row: with rows 5
        // to 9 visible, the last row is child 4.
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView
                    .getChildAt(listView.getLastVisiblePosition()
                            - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    private void upDataListData() {
        dataList.addAll(comment.getData());
        classVideoContentPopComentAdapter.upData(dataList);
        classVideoContentPopComentAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the views, reads the intent extras, and sets up the HTTP client and the session
     * token; every later request depends on these fields.
     */
    private void init() {
        listView = (ListView) findViewById(R.id.class_video_content_pop_comment_activity_listview);
        noTv = (TextView) findViewById(R.id.class_video_content_pop_comment_activity_no_tv);
        starbarNumTv = (TextView) findViewById(R.id.class_video_content_pop_comment_activity_starbartv);
        starPersonTv = (TextView) findViewById(R.id.class_video_content_pop_comment_activity_person_tv);
        starBar = (StarBar) findViewById(R.id.class_video_content_pop_comment_activity_starBar);
        commentRl = (RelativeLayout) findViewById(R.id.class_video_content_pop_comment_activity_comment_rl);

        intent = getIntent();
        // Both extras must be supplied by the caller, because courseId and the rating labels are
        // read from them in this method.
        lessons = (Lessons) intent.getSerializableExtra("lessons");
        classContent = (ClassContent) intent
                .getSerializableExtra("classContent");

        // 10-second connect and write timeouts and a 30-second read timeout; a timeout reaches
        // onFailure and shows the server-error toast.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        token = MyApplication.getToken();
        courseId = lessons.getCourseId();
        // Starts as an empty object and is replaced by the parsed reply before the handler uses
        // it.
        comment = new ClassVideoContentPopComment();

        // The rating arrives as text and is parsed to a float; "4.5" gives a star mark of 4.5 and
        // the label "4.5分". A non-numeric value throws NumberFormatException here.
        float    rating=Float.parseFloat(classContent.getCourse().getRating());
        starBar.setStarMark(rating);
        starbarNumTv.setText(rating+"分");
        starPersonTv.setText("("+classContent.getCourse().getRatingNum()+"人)");

    }

    private void initList() {



        // This aliases the list inside the first-page reply, so appending to it later also changes
        // that object.
        dataList = comment.getData();

        // The placeholder text is shown only when the first page has no entries.
        if (dataList.size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }

        // A new adapter is created on each first-page load, so a reload after onRestart replaces
        // the old list entirely.
        classVideoContentPopComentAdapter = new ClassVideoContentPopComentAdapter(
                this, dataList);
        listView.setAdapter(classVideoContentPopComentAdapter);
    }

    /**
     * Fetches the page at the given offset from the same endpoint as the first load, adding only
     * the "start" field.
     */
    private void postCommentHttp(int start) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("start",String.valueOf(start))
                .add("courseId", courseId).build();

        Request request = new Request.Builder()
                .url(" https://www.school.example/app-api/mapi_v2/Course/getReviews")
                .post(requestBody).build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body as a string on the OkHttp callback thread.
                String result = response.body().string();
                Log.e("onResponse: ", result);

                // An exact "[]" reply is the signal that no more reviews exist; any other body is
                // parsed as a page.
                if ("[]".equals(result)) {
                    SuccinctProgress.dismiss();
                    handler.sendEmptyMessage(SUCESS_UPDATA_FLAG);
                } else {
                    try {
                        // Overwrites the shared reply field before the message is sent, so the
                        // handler appends this page.
                        comment = gson.fromJson(result,
                                ClassVideoContentPopComment.class);
                        handler.sendEmptyMessage(SUCESS_UPDATA);
                    } catch (Exception e) {
                        // Parsing errors end the same way as network failures, with the
                        // server-error toast.
                        handler.sendEmptyMessage(400);
                    }
                }

            }
        });
    }

    /**
     * Loads the first page; its request has no "start" field. A "[]" reply only hides the progress
     * dialog, so no adapter is set and the placeholder keeps its layout state.
     */
    private void postCommentData() {
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···",
                0, false, true);
        okHttpClient.newCall(getReviewRequest("/Course/getReviews"))
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {

                        String result = response.body().string();
                        Log.e(TAG, "onResponse11: " + result);

                        if ("[]".equals(result)) {
                            SuccinctProgress.dismiss();
                        } else {
                            try {
                                comment = gson.fromJson(result,
                                        ClassVideoContentPopComment.class);
                                handler.sendEmptyMessage(SUCESS_CLASS);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(400);
                            }
                        }

                    }
                });
    }

    /**
     * Builds a POST to the base API path plus url, with only token and courseId;
     * "/Course/getReviews" becomes ".../mapi_v2/Course/getReviews".
     */
    private Request getReviewRequest(String url) {
        RequestBody requestBody = new FormBody.Builder().add("token", token)
                .add("courseId", courseId).build();

        Request request = new Request.Builder()
                .url(" https://www.school.example/app-api/mapi_v2" + url)
                .post(requestBody).build();
        return request;
    }

    /**
     * Resets paging before reloading, so after the reload the next bottom scroll asks for start 10
     * again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        isClassUpdata=true;
        start=0;
        postCommentData();
    }
}
