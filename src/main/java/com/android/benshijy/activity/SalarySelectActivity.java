/*
 * Shows eight salary options and returns the one the user taps to the activity that started this
 * one. onCreate sets up the base layout, title and back arrow. initView then binds the eight
 * TextViews and makes this activity their shared click listener. onClick reads the text of the
 * tapped view, puts it under the "salary" extra with RESULT_OK, and finishes the screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;

//期望薪水
public class SalarySelectActivity extends BaseActivity implements View.OnClickListener {


    private TextView salaryTv1;
    private TextView salaryTv2;
    private TextView salaryTv3;
    private TextView salaryTv4;
    private TextView salaryTv5;
    private TextView salaryTv6;
    private TextView salaryTv7;
    private TextView salaryTv8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_salary_select);
        setTitle("期望薪水", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        initView();
    }

    /**
     * Must run after setContentLayout so the ids resolve; the listener registration at its end
     * depends on all eight fields already being bound.
     */
    private void initView() {
        salaryTv1 = (TextView) findViewById(R.id.salary_tv1);
        salaryTv2 = (TextView) findViewById(R.id.salary_tv2);
        salaryTv3 = (TextView) findViewById(R.id.salary_tv3);
        salaryTv4 = (TextView) findViewById(R.id.salary_tv4);
        salaryTv5 = (TextView) findViewById(R.id.salary_tv5);
        salaryTv6 = (TextView) findViewById(R.id.salary_tv6);
        salaryTv7 = (TextView) findViewById(R.id.salary_tv7);
        salaryTv8 = (TextView) findViewById(R.id.salary_tv8);
        registerOnclickListener();
    }

    private void registerOnclickListener() {
        salaryTv1.setOnClickListener(this);
        salaryTv2.setOnClickListener(this);
        salaryTv3.setOnClickListener(this);
        salaryTv4.setOnClickListener(this);
        salaryTv5.setOnClickListener(this);
        salaryTv6.setOnClickListener(this);
        salaryTv7.setOnClickListener(this);
        salaryTv8.setOnClickListener(this);
    }

    /**
     * Finds the tapped option by comparing the view reference with each of the eight fields in
     * turn, so the returned value is exactly the text that option displays.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // In the shown wiring only the eight bound views carry this listener, so one branch always
        // matches and this empty default is not what gets returned.
        String salary = "";
        if(view == salaryTv1){
            salary = salaryTv1.getText().toString();
        }else if(view == salaryTv2){
            salary = salaryTv2.getText().toString();
        }else if(view == salaryTv3){
            salary = salaryTv3.getText().toString();
        }else if(view == salaryTv4){
            salary = salaryTv4.getText().toString();
        }else if(view == salaryTv5){
            salary = salaryTv5.getText().toString();
        }else if(view == salaryTv6){
            salary = salaryTv6.getText().toString();
        }else if(view == salaryTv7){
            salary = salaryTv7.getText().toString();
        }else if(view == salaryTv8){
            salary = salaryTv8.getText().toString();
        }
        intent.putExtra("salary",salary);
        setResult(RESULT_OK,intent);
        finish();
    }
}
