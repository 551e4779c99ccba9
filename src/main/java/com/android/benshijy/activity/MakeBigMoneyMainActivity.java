/*
 * Entry menu of the money-making section. It has two option rows, and only the project row gets a
 * click listener, which opens MakeBigMoneyActivity.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;

/**
 * 赚大钱首页面
 */

public class MakeBigMoneyMainActivity extends BaseActivity {
    LinearLayout xiangMu, shuangChuang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_make_big_money_main);
        setTitle("赚大钱", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        // init must run before initListener, because the listener is attached to the view that
        // init looks up.
        init();
        initListener();

    }

    /**
     * 进行监听
     */
    private void initListener() {
        /*
        项目
         */
        xiangMu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent is built on each click, so each tap starts the project list
                // activity again.
                Intent intent = new Intent(MakeBigMoneyMainActivity.this,MakeBigMoneyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void init() {
        xiangMu = (LinearLayout)findViewById(R.id.make_big_money_main_activity_xiangmu);
        shuangChuang = (LinearLayout) findViewById(R.id.make_big_money_main_activity_shuangchuang);
    }
}
