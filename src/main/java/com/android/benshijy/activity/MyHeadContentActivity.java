/*
 * Shows the personal information screen with three rows, each opening another activity when
 * tapped. init looks up the three rows first, then initListeners attaches the click handlers. The
 * lookups must come before the listeners. Each handler stores a new Intent in the shared intent
 * field before starting it.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;

public class MyHeadContentActivity extends BaseActivity {

    /**
     * Reused by all three click handlers; each tap overwrites it with a fresh Intent.
     */
    Intent intent;
    LinearLayout informationLl;
    LinearLayout simpleNoteLl;
    LinearLayout nameLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_head_content);
        setTitle("个人信息", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        // Views are looked up before listeners are attached, because initListeners calls
        // setOnClickListener on them.
        init();
        initListeners();
    }

    private void initListeners() {
        informationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(MyHeadContentActivity.this,OneToOneBulbInPersonActivity.class);
                MyHeadContentActivity.this.startActivity(intent);
            }
        });
        simpleNoteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(MyHeadContentActivity.this,MyHeadContentSimpleNoteActivity.class);
                MyHeadContentActivity.this.startActivity(intent);
            }
        });
        nameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(MyHeadContentActivity.this,OneToOneBulbInNameActivity.class);
                MyHeadContentActivity.this.startActivity(intent);
            }
        });
    }

    private void init() {
        informationLl = findViewById(R.id.my_head_content_activity_information_ll);
        simpleNoteLl = findViewById(R.id.my_head_content_activity_simplenote_ll);
        nameLl = findViewById(R.id.my_head_content_activity_name_ll);
    }
}
