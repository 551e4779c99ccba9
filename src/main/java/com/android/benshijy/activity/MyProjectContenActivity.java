/*
 * Shows the details of one bid the user placed, taken from the serializable MyProject passed in
 * the launching intent under "myProject". onCreate sets the layout and title bar. init then binds
 * the TextViews and reads the extra, and initUI fills them from the bid and its nested
 * getMakeMoney() project. init must run before initUI, because initUI dereferences both the views
 * and myProject.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyProject;

/**
 * 我的投标项目详情
 */
public class MyProjectContenActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up its views by id in the layout set here, so this call has to come before
        // init.
        setContentLayout(R.layout.activity_my_project_conten);
        setTitle("投标项目详情",Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initUI();
    }

    private void initUI() {
        // The title, bidder count, description and both dates come from the nested project record.
        // The price and the text in powerTv come from the user's own bid.
        proTitleTv.setText(myProject.getMakeMoney().getTitle());
        // The bid amount gets a ￥ prefix, so a money value of 500 shows as ￥500. moneyTv below
        // shows the same value without the prefix.
        priceTv.setText("￥"+myProject.getMoney());
        personTv.setText("竞标人数:"+myProject.getMakeMoney().getAuctionCount()+"人");
        contentTv.setText(myProject.getMakeMoney().getDetail());
        createDateTv.setText(myProject.getMakeMoney().getCreatedDatetime());
        endDateTv.setText(myProject.getMakeMoney().getCompleteDatetime());
        moneyTv.setText(myProject.getMoney());
        powerTv.setText(myProject.getDetail());
        // Codes 01 to 06 map to the six bid states. Any other code, including null, leaves stateTv
        // with its layout text. Calling equals on the literal keeps a null status from throwing.
        if("01".equals(myProject.getStatus())){
            stateTv.setText("投标中");
        }else if("02".equals(myProject.getStatus())){
            stateTv.setText("审核未通过");
        }else if("03".equals(myProject.getStatus())){
            stateTv.setText("审核通过");
        }else if("04".equals(myProject.getStatus())){
            stateTv.setText("投标成功");
        }else if("05".equals(myProject.getStatus())){
            stateTv.setText("投标失败");
        }else if("06".equals(myProject.getStatus())){
            stateTv.setText("已完成");
        }
    }

    private void init() {
        priceTv = (TextView) findViewById(R.id.my_project_activity_content_money_tv);
        personTv = (TextView) findViewById(R.id.my_project_activity_content_person_tv);
        proTitleTv = (TextView) findViewById(R.id.my_project_activity_content_protitle_tv);
        contentTv = (TextView) findViewById(R.id.my_project_activity_content_content_tv);
        createDateTv = (TextView) findViewById(R.id.my_project_activity_content_create_date_tv);
        endDateTv = (TextView) findViewById(R.id.my_project_activity_content_end_date_tv);
        stateTv = (TextView) findViewById(R.id.my_project_activity_content_state_tv);
        moneyTv = (TextView) findViewById(R.id.my_project_activity_content_my_money_tv);
        powerTv = (TextView) findViewById(R.id.my_project_activity_content_my_power_tv);
        intent = getIntent();
        // If the extra is missing, myProject is null and initUI throws on its first getter.
        myProject = (MyProject) intent.getSerializableExtra("myProject");
    }


    TextView priceTv;
    TextView personTv;
    TextView proTitleTv;
    TextView contentTv;
    TextView createDateTv;
    TextView endDateTv;
    TextView stateTv;
    TextView moneyTv;
    TextView powerTv;
    Intent intent;
    MyProject myProject;
}
