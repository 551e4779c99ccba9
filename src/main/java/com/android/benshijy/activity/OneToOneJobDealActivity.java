/*
 * Shows a fixed employment agreement screen: it sets the layout, a white title and a back arrow,
 * and loads no data and sets no listeners.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;

/**
 * 1v1就业协议
 */

public class OneToOneJobDealActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_one_to_one_job_deal);
        setTitle("就业协议",Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
    }
}
