/*
 * Hub screen for completing one-to-one profile information. It shows the name entry's review
 * state, taken from an OneToOneInformation passed in the launching Intent, and opens sub-screens
 * for name, personal and job details. Only the name screen is started for a result, with request
 * code 1. When it returns RESULT_OK with a successful Status, the label switches to 审核中. The
 * person and job screens are started without a result, so nothing on this screen changes when they
 * close.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOneInformation;
import com.android.benshijy.entity.Status;

/**
 * 完善信息页面
 */

public class OneToOneBulbInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the Status returned by the name screen in onActivityResult.
     */
    Status status;
    OneToOneInformation oneToOneInformation;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_one_to_one_bulb_in);
        setTitle("完善信息", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListener();
    }

    /**
     * Must run after init, since the three rows are null until findViewById assigns them.
     */
    private void initListener() {
        nameLl.setOnClickListener(this);
        personLl.setOnClickListener(this);
        jobLl.setOnClickListener(this);
    }

    LinearLayout nameLl, personLl, jobLl;
    TextView nameInformationTv;

    private void init() {
        nameLl = (LinearLayout) findViewById(R.id.one_to_one_bulb_in_activity_name);
        personLl = (LinearLayout) findViewById(R.id.one_to_one_bulb_in_activity_person);
        jobLl = (LinearLayout) findViewById(R.id.one_to_one_bulb_in_activity_job);
        nameInformationTv = (TextView) findViewById(R.id.one_to_one_bulb_in_activity_name_information);
        intent = getIntent();
        // Null when the caller passed no such extra, in which case the label keeps the text from
        // the layout.
        oneToOneInformation = (OneToOneInformation) intent.getSerializableExtra("oneToOneInformation");
        if (oneToOneInformation != null) {
            //审核中，-1 审核失败 -2   审核完成 1  认证未完成 -3
            if ("-1".equals(oneToOneInformation.getInformation().getAuthentication())) {
                nameInformationTv.setText("审核中");
            } else if ("-2".equals(oneToOneInformation.getInformation().getAuthentication())) {
                nameInformationTv.setText("审核失败");
            } else if ("1".equals(oneToOneInformation.getInformation().getAuthentication())) {
                nameInformationTv.setText("审核完成");
            } else if ("-3".equals(oneToOneInformation.getInformation().getAuthentication())) {
                nameInformationTv.setText("认证未完成");
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_to_one_bulb_in_activity_name:
                // Request code 1 here is the only one onActivityResult handles.
                Intent intent = new Intent(OneToOneBulbInActivity.this, OneToOneBulbInNameActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.one_to_one_bulb_in_activity_person:
                Intent personIntent = new Intent(OneToOneBulbInActivity.this, OneToOneBulbInPersonActivity.class);
                startActivity(personIntent);
                break;
            case R.id.one_to_one_bulb_in_activity_job:
                Intent jobIntent = new Intent(OneToOneBulbInActivity.this, OneToOneBulbInJobActivity.class);
                startActivity(jobIntent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Expects the name screen to put a Serializable Status under "status" when it
                    // returns RESULT_OK.
                    status = (Status) data.getSerializableExtra("status");
                    if (status.isSuccess()) {
                        nameInformationTv.setText("审核中");
                    }
                }
                break;
        }
    }
}
