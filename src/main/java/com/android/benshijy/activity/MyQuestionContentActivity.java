/*
 * Displays one reply from a question thread, with the author's nickname, avatar, time and
 * HTML-rendered content, and opens an editor for it. The reply arrives as the serializable "data"
 * extra, along with the ids and title. The save button forwards those and the currently shown text
 * to MyQuestionEditReturnActivity with request code 1. When the editor returns RESULT_OK with an
 * updated "data" extra, onActivityResult replaces the shown content and date.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyQuestionReturnList;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;

/**
 * 类描述    //回复问题
 */
public class MyQuestionContentActivity extends BaseActivity {
    TextView titleTv;
    CircleImageView headPicIv;
    TextView nameTv;
    TextView dateTv;
    TextView contentTv;

    String courseId;
    /**
     * The reply passed in by the caller; dataResult below holds the edited copy returned by the
     * editor.
     */
    MyQuestionReturnList.Data data;
    String threadId;
    String postId;
    String title;
    Intent intent;

    String content;
    MyQuestionReturnList.Data dataResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_question_content);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("编辑回复");
        setTitle("回复问题", Color.WHITE);
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the rendered TextView text, so the editor receives plain text without the
                // original HTML markup.
                content = contentTv.getText().toString();
                Intent intent = new Intent(MyQuestionContentActivity.this, MyQuestionEditReturnActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("threadId", threadId);
                intent.putExtra("postId", postId);
                intent.putExtra("content", content);
                intent.putExtra("title", title);
                // Request code 1 is the only case onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });


        init();
    }

    private void init() {
        headPicIv = (CircleImageView) findViewById(R.id.my_question_content_activity_headpic_iv);
        nameTv = (TextView) findViewById(R.id.my_question_content_activity_name_tv);
        dateTv = (TextView) findViewById(R.id.my_question_content_activity_date_tv);
        contentTv = (TextView) findViewById(R.id.my_question_content_activity_content_tv);
        titleTv = (TextView) findViewById(R.id.my_question_content_activity_title_tv);
        intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        threadId = intent.getStringExtra("threadId");
        postId = intent.getStringExtra("postId");
        title = intent.getStringExtra("title");
        data = (MyQuestionReturnList.Data) intent.getSerializableExtra("data");

        titleTv.setText(title);
        nameTv.setText(data.getUser().getNickname());
        // Html.fromHtml turns the reply's markup into styled text.
        contentTv.setText(Html.fromHtml(data.getContent()));
        // Shown exactly as received here, whereas the edited result below is parsed as a
        // millisecond count.
        dateTv.setText(data.getCreatedTime());
        Picasso.with(this)
                .load(data.getUser().getMediumAvatar())
                .into(headPicIv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // The result intent is read only under RESULT_OK; on a cancel it may be null.
                if (resultCode == RESULT_OK) {
                    dataResult = (MyQuestionReturnList.Data) data.getSerializableExtra("data");
                    contentTv.setText(Html.fromHtml(dataResult.getContent()));
                    // createdTime from the editor must be a decimal count of epoch milliseconds,
                    // or parseLong throws NumberFormatException.
                    Date date = new Date(Long.parseLong(dataResult.getCreatedTime()));
                    dateTv.setText(Utils.date2string(date));
                }
                break;
            default:
                break;
        }
    }
}
