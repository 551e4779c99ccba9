package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.fragment.GoodClassFragment;
import com.android.benshijy.fragment.LiveClassFragment;
import com.android.benshijy.fragment.PublicClassFragment;

import java.util.ArrayList;

/**
 * Description: 学本事课程分类界面
 */

public class XueBenShiActivity extends BaseActivity{
    private TextView publicClassTv, goodClassTv, liveClassTv;
    private View publicClassView, goodClassView, liveClassView;
//    将三个按钮放到数组中，就可以通过下标操作了
    LinearLayout[] btnArray = new LinearLayout[3];
    int clickButtonIndex;
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    LiveClassFragment liveClassFragment;
    GoodClassFragment goodClassFragment;
    PublicClassFragment publicClassFragment;
    int currentFragmentIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_xue_ben_shi);
            setTitle("学本事", Color.WHITE);
            setBackArrow(R.mipmap.write_fanhui);
            initView();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            currentFragmentIndex = restoreTabs(fragmentList, currentFragmentIndex);

            Fragment fragment = fragmentList.get(currentFragmentIndex);
            if (!fragment.isAdded()) {
                transaction.add(R.id.xuebenshi_fragment_fl, fragment, String.valueOf(currentFragmentIndex));
            }
            transaction.show(fragment);

            transaction.commit();

            btnArray[0] = (LinearLayout) findViewById(R.id.xue_ben_shi_activity_public_class_ll);
            btnArray[1] = (LinearLayout) findViewById(R.id.xue_ben_shi_activity_good_class_ll);
            btnArray[2] = (LinearLayout) findViewById(R.id.xue_ben_shi_activity_live_class_ll);

            btnArray[currentFragmentIndex].setSelected(true);
            changeBtnIcon(btnArray[currentFragmentIndex].getId());
    //        设置监听
            MyListener listener = new MyListener();
            for (int i = 0; i < btnArray.length; i++) {
                btnArray[i].setOnClickListener(listener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //初始化View
    protected void initView() {
        //        通过id设置相应的视图
//        介绍栏
        publicClassTv = (TextView) findViewById(R.id.xue_ben_shi_activity_public_class_tv);
        goodClassTv = (TextView) findViewById(R.id.xue_ben_shi_activity_good_class_tv);
        liveClassTv = (TextView) findViewById(R.id.xue_ben_shi_activity_live_class_tv);
//        阴影染色的横线
        publicClassView = findViewById(R.id.xue_ben_shi_activity_public_class_view);
        goodClassView = findViewById(R.id.xue_ben_shi_activity_good_class_view);
        liveClassView = findViewById(R.id.xue_ben_shi_activity_live_class_view);

        publicClassFragment = new PublicClassFragment();
        goodClassFragment = new GoodClassFragment();
        liveClassFragment = new LiveClassFragment();

        fragmentList.add(publicClassFragment);
        fragmentList.add(goodClassFragment);
        fragmentList.add(liveClassFragment);

//  主TextViewTitle显示
        publicClassTv.setText("公开课程");
        goodClassTv.setText("精品课程");
        liveClassTv.setText("在线直播");

        publicClassTv.setTextColor(Color.parseColor("#244b7e"));
        publicClassView.setBackgroundColor(Color.parseColor("#244b7e"));
        goodClassView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        liveClassView.setBackgroundColor(Color.parseColor("#c7c7c7"));
    }

    private void changeBtnIcon(int id) {
        publicClassView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        goodClassView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        liveClassView.setBackgroundColor(Color.parseColor("#c7c7c7"));
//          字体颜色改为石板灰
        publicClassTv.setTextColor(Color.parseColor("#555555"));
        goodClassTv.setTextColor(Color.parseColor("#555555"));
        liveClassTv.setTextColor(Color.parseColor("#555555"));
//          选择那个就标记那个
        if (id == R.id.xue_ben_shi_activity_public_class_ll) {
            publicClassTv.setTextColor(Color.parseColor("#244b7e"));
            publicClassView.setBackgroundColor(Color.parseColor("#244b7e"));
        } else if (id == R.id.xue_ben_shi_activity_good_class_ll) {
            goodClassTv.setTextColor(Color.parseColor("#244b7e"));
            goodClassView.setBackgroundColor(Color.parseColor("#244b7e"));
        } else if (id == R.id.xue_ben_shi_activity_live_class_ll) {
            liveClassTv.setTextColor(Color.parseColor("#244b7e"));
            liveClassView.setBackgroundColor(Color.parseColor("#244b7e"));
        }
    }

//    按钮的监听
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            changeBtnIcon(view.getId());
            try {
                switch (view.getId()) {
                    case R.id.xue_ben_shi_activity_public_class_ll:
                        clickButtonIndex = 0;
                        break;
                    case R.id.xue_ben_shi_activity_good_class_ll:
                        clickButtonIndex = 1;
                        break;
                    case R.id.xue_ben_shi_activity_live_class_ll:
                        clickButtonIndex = 2;
                        break;
                }

                if (currentFragmentIndex != clickButtonIndex){
//                    不等就要切换
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.hide(fragmentList.get(currentFragmentIndex));
                            Fragment showFragment = fragmentList.get(clickButtonIndex);
                            if (!showFragment.isAdded()){
                                transaction.add(R.id.xuebenshi_fragment_fl,showFragment, String.valueOf(clickButtonIndex));
                            }
                            transaction.show(showFragment);
                            transaction.commit();

                     btnArray[currentFragmentIndex].setSelected(false);
                     btnArray[clickButtonIndex].setSelected(true);

                     currentFragmentIndex = clickButtonIndex;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


}
