/*
 * Shows a project the user published, taken from the serializable extra "myProjectPublish", and
 * lets them open its bidder list. onCreate sets the layout and title, init binds the views and
 * reads the extra, initUI fills the fields, and initListeners wires the button. The bidder list is
 * started for result with request code 1. When it returns RESULT_OK, this screen passes RESULT_OK
 * on to its own caller and closes, so a success further down the chain closes every screen in it.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyProjectPublish;

/**
 * 发布的竞标项目详情
 */
public class MyProjectPublishContentActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_project_publish_content);
        setTitle("发布项目详情",Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initUI();
        initListeners();
    }

    private void initListeners() {
        checkPersonBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The whole project is forwarded because the bidder list reads its makeMoneyId
                    // to build the server request.
                    Intent intent = new Intent(MyProjectPublishContentActivity.this,MyProjectPublishContentPersonActivity.class);
                    intent.putExtra("myProjectPublish", myProjectPublish);
                    startActivityForResult(intent,1);

            }
        });
    }

    private void initUI() {
        proTitleTv.setText(myProjectPublish.getTitle());
        // An empty budget string shows 面议 instead of a price. A budget of 800 shows ￥800.
        if("".equals(myProjectPublish.getDudget())){
            priceTv.setText("面议");
        }else{
            priceTv.setText("￥"+myProjectPublish.getDudget());
        }

        personTv.setText("竞标人数:"+myProjectPublish.getAuctionCount()+"人");
        contentTv.setText(myProjectPublish.getDetail());
        createDateTv.setText(myProjectPublish.getCreatedDatetime());
        endDateTv.setText(myProjectPublish.getCompleteDatetime());

    }

    private void init() {
        priceTv = (TextView) findViewById(R.id.my_project_publish_activity_money_tv);
        personTv = (TextView) findViewById(R.id.my_project_publish_activity_person_tv);
        proTitleTv = (TextView) findViewById(R.id.my_project_publish_activity_protitle_tv);
        contentTv = (TextView) findViewById(R.id.my_project_publish_activity_content_tv);
        createDateTv = (TextView) findViewById(R.id.my_project_publish_activity_create_date_tv);
        endDateTv = (TextView) findViewById(R.id.my_project_publish_activity_end_date_tv);
        checkPersonBt = (Button) findViewById(R.id.my_project_publish_activity_sumbit);
        intent = getIntent();
        myProjectPublish = (MyProjectPublish) intent.getSerializableExtra("myProjectPublish");
        // When the project already carries a bidding information object, the view-bidders button
        // is hidden. The bidder list can therefore be opened only while that object is null.
        if(myProjectPublish.getBiddingInformationVo()!=null){
            checkPersonBt.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 from the bidder list is handled. A cancelled or non-OK result leaves
        // this screen open.
        switch (requestCode){
            case 1:
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    TextView priceTv;
    TextView personTv;
    TextView proTitleTv;
    TextView contentTv;
    TextView createDateTv;
    TextView endDateTv;
    Button checkPersonBt;
    MyProjectPublish myProjectPublish;
    Intent intent;

}
