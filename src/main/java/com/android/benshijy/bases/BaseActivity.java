/*
 * Base for screens with a shared title bar. setContentLayout loads the bar layout and inflates the
 * page into its content frame; after that the title, back arrow, right text and right image can be
 * set. Those setters use views found in setContentLayout, so they need it to have been called
 * first. It also offers a helper that puts fragments restored after recreation back into a tab
 * list.
 */
package com.android.benshijy.bases;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;

import java.util.List;

/**
 * Description:   带标题栏的基类，setContentLayout把页面放在标题栏下面
 */
public class BaseActivity extends AppCompatActivity {

    private ViewGroup titleBar;
    private TextView titleTv;
    private ImageView backIv;
    private TextView saveTv;
    private ImageView rightIv;

    /**
     * 设置标题栏下的页面
     */
    public void setContentLayout(int layout) {
        // The bar layout becomes the content view, and the page layout goes inside its frame.
        setContentView(R.layout.activity_base);
        titleBar = (ViewGroup) findViewById(R.id.base_activity_title_bar);
        titleTv = (TextView) findViewById(R.id.base_activity_title_tv);
        backIv = (ImageView) findViewById(R.id.base_activity_back_iv);
        saveTv = (TextView) findViewById(R.id.base_activity_save_tv);
        rightIv = (ImageView) findViewById(R.id.base_activity_right_iv);
        FrameLayout content = (FrameLayout) findViewById(R.id.base_activity_content_fl);
        // attachToRoot true adds the page directly to the frame.
        getLayoutInflater().inflate(layout, content, true);
    }

    /**
     * 重建时（如旋转屏幕）把已恢复的标签页Fragment（tag为其下标）放回列表，返回当时显示的那一页的下标
     */
    protected int restoreTabs(List<Fragment> fragmentList, int shownIndex) {
        // Example: three tabs and shownIndex 0, with fragments tagged 0 and 1 restored and only 1
        // not hidden. Slots 0 and 1 are replaced and 1 is returned. With nothing restored, the
        // list and shownIndex come back unchanged; if several are visible, the last one wins.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragmentList.set(i, restored);
                if (!restored.isHidden()) {
                    shownIndex = i;
                }
            }
        }
        return shownIndex;
    }

    public void setTitle(String title, int textColor) {
        titleTv.setText(title);
        titleTv.setTextColor(textColor);
    }

    /**
     * 左边的返回按钮
     */
    public void setBackArrow(int drawable) {
        backIv.setImageResource(drawable);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow simply finishes this screen.
                finish();
            }
        });
    }

    public void setBackground(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * 右边的文字按钮
     */
    public void setSaveText(String text) {
        saveTv.setText(text);
        saveTv.setVisibility(View.VISIBLE);
    }

    public void setSaveOnclick(View.OnClickListener listener) {
        saveTv.setOnClickListener(listener);
    }

    /**
     * 右边的图片按钮
     */
    public void setImageViewIv(int drawable) {
        rightIv.setImageResource(drawable);
        rightIv.setVisibility(View.VISIBLE);
    }

    public void setIvOnclick(View.OnClickListener listener) {
        rightIv.setOnClickListener(listener);
    }

    /**
     * Short toast tied to this activity.
     */
    public void mToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
