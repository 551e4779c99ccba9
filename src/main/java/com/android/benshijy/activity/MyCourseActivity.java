/*
 * Two-tab "my courses" page that switches between a studying fragment and a studied fragment in a
 * single container. initView creates both fragments and adds them to fragmentList in tab order.
 * Index 0 is studying and index 1 is studied, so the same index picks a fragment, its button in
 * btnArray and its tag. onCreate shows the fragment at currentFragmentIndex, and MyListener
 * switches tabs by hiding the current fragment and showing the clicked one. A fragment is added to
 * the container only the first time it is shown.
 */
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
import com.android.benshijy.fragment.MyCourseStudyedFragment;
import com.android.benshijy.fragment.MyCourseStudyingFragment;

import java.util.ArrayList;

public class MyCourseActivity extends BaseActivity {

    /**
     * 在学 和 已学tv
     */
    private TextView studyingTv,studyedTv;
    /**
     * 在学 和 已学view
     */
    private View studyingView,studyedView;
    /**
     * Created once in initView; switching tabs hides and shows these instances and does not
     * recreate them.
     */
    MyCourseStudyingFragment myCourseStudyingFragment;
    MyCourseStudyedFragment myCourseStudyedFragment;
    //要显示的fragment的集合List
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    //当前显示的fragment的下标
    int currentFragmentIndex = 0;
    //点击按钮的下标
    int clickButtonIndex;
    //顶部菜单
    LinearLayout[] btnArray = new LinearLayout[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, leaving the page partly built.
        try {
            setContentLayout(R.layout.activity_my_course);
            setTitle("在学课程",Color.WHITE);
            setBackArrow(R.mipmap.write_fanhui);
            initView();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transcation = fragmentManager.beginTransaction();
            // The returned index is used on both fragmentList and btnArray, so it must be 0 or 1.
            currentFragmentIndex = restoreTabs(fragmentList, currentFragmentIndex);
            Fragment showFragment = fragmentList.get(currentFragmentIndex);
            if (!showFragment.isAdded()) {
                // The index string is used as the fragment tag, so the tab's position can be found
                // from the tag.
                transcation.add(R.id.my_course_fragment_fl, showFragment, String.valueOf(currentFragmentIndex));
            }
            transcation.show(showFragment);
            transcation.commit();
            btnArray[0] = (LinearLayout) findViewById(R.id.my_course_activity_studying_ll);
            btnArray[1] = (LinearLayout) findViewById(R.id.my_course_activity_studyed_ll);
            //默认显示第一个按钮
            btnArray[currentFragmentIndex].setSelected(true);
            // Colours the initial tab to match the selection set above.
            changeBtnIcon(btnArray[currentFragmentIndex].getId());
            MyListener myListener = new MyListener();
            for (int i = 0; i < btnArray.length; i++) {
                btnArray[i].setOnClickListener(myListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void initView(){
        //两个文字
        studyingTv = (TextView)findViewById(R.id.my_course_activity_studying_tv);
        studyedTv = (TextView)findViewById(R.id.my_course_activity_studyed_tv);
        //两个下划线
        studyingView = findViewById(R.id.my_course_activity_studying_view);
        studyedView = findViewById(R.id.my_course_activity_studyed_view);
        //创建两个Fragment
        myCourseStudyingFragment = new MyCourseStudyingFragment();
        myCourseStudyedFragment = new MyCourseStudyedFragment();
        //将fragment加入到列表中
        fragmentList.add(myCourseStudyingFragment);
        fragmentList.add(myCourseStudyedFragment);

        //默认点击第一个按钮
        studyingTv.setTextColor(Color.parseColor("#244b7e"));
        studyingView.setBackgroundColor(Color.parseColor("#244b7e"));
        studyedView.setBackgroundColor(Color.parseColor("#c7c7c7"));
    }

    // 切换顶部菜单选项
    private void changeBtnIcon(int id) {
        // Resets both tabs to grey text and underline, then highlights only the tab whose id
        // matches. An unknown id leaves both tabs grey.
        studyingView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        studyedView.setBackgroundColor(Color.parseColor("#c7c7c7"));

        studyingTv.setTextColor(Color.parseColor("#555555"));
        studyedTv.setTextColor(Color.parseColor("#555555"));



        switch (id) {
            case R.id.my_course_activity_studying_ll: {
                studyingTv.setTextColor(Color.parseColor("#244b7e"));
                studyingView.setBackgroundColor(Color.parseColor("#244b7e"));
            }
            break;
            case R.id.my_course_activity_studyed_ll: {
                studyedTv.setTextColor(Color.parseColor("#244b7e"));
                studyedView.setBackgroundColor(Color.parseColor("#244b7e"));
            }
            break;

            default:
                break;
        }
    }

    // 用于按钮切换的监听器
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Recolours on every click, even when the current tab is clicked again.
            changeBtnIcon(v.getId());
            try {
                switch (v.getId()) {
                    case R.id.my_course_activity_studying_ll: {
                        clickButtonIndex = 0;
                    }
                    break;
                    case R.id.my_course_activity_studyed_ll: {
                        clickButtonIndex = 1;
                    }
                    break;
                }
                // Clicking the tab already shown changes nothing else. For example, if current is
                // 0 and studied is clicked, fragment 0 is hidden, fragment 1 is added if new and
                // then shown, the selected flags swap, and current becomes 1.
                if (currentFragmentIndex != clickButtonIndex) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // 隐藏掉上一个界面
                    transaction.hide(fragmentList.get(currentFragmentIndex));
                    // 显示当前点击的界面
                    Fragment showFragment = fragmentList.get(clickButtonIndex);
                    if (!showFragment.isAdded()) {
                        transaction.add(R.id.my_course_fragment_fl, showFragment, String.valueOf(clickButtonIndex));
                    }
                    transaction.show(showFragment);
                    transaction.commit();

                    btnArray[currentFragmentIndex].setSelected(false);
                    btnArray[clickButtonIndex].setSelected(true);
                    // Updated only after the transaction is committed, so the next click hides the
                    // fragment that is now visible.
                    currentFragmentIndex = clickButtonIndex;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
