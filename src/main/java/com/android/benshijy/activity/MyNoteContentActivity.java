/*
 * Shows one note passed in by MyNoteActivity, with its lesson title and HTML-rendered content, and
 * lets the user open MyNoteContentEditActivity for it. The edited note comes back through
 * onActivityResult and replaces the one held here.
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
import com.android.benshijy.entity.MyNote;

public class MyNoteContentActivity extends BaseActivity {

    TextView titleTv; // : 课件标题
    TextView contentTv; // : 内容说明
    Intent intent;
    MyNote myNote;
    MyNote myNoteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_note_content);
        setTitle("笔 记", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("编辑");
        init();
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyNoteContentActivity.this, MyNoteContentEditActivity.class);
                intent.putExtra("myNote",myNote);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void init() {
        titleTv = (TextView) findViewById(R.id.my_note_content_activity_title_tv);
        contentTv = (TextView) findViewById(R.id.my_note_content_activity_content_tv);
        intent = getIntent();
        myNote = (MyNote) intent.getSerializableExtra("myNote");
        // The note must be present under the myNote key; its content is stored as HTML and
        // rendered with Html.fromHtml.
        titleTv.setText(myNote.getLessonTitle());
        contentTv.setText(Html.fromHtml(myNote.getContent()));
        myNoteResult = new MyNote();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    myNoteResult = (MyNote) data.getSerializableExtra("myNoteResult");
                    // Keeping the returned note means a second edit starts from the saved text.
                    // Only the content view is refreshed; the title stays as it was.
                    myNote = myNoteResult;
                    contentTv.setText(Html.fromHtml(myNoteResult.getContent()));
                }
                break;
            default:
                break;
        }
    }
}
