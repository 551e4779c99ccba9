/*
 * Shows a fixed list of cities and returns the one the user taps. Each name and area-code pair in
 * CITIES becomes a CityName, in order. A plain one-line row shows only the name. A tap returns
 * that name under "result" with RESULT_OK and closes the screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.adapter.BaseAdapter;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.CityName;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: 点击一个城市，返回其名称(以"市"结尾)，extra "result"
 */
public class OneToOneBulbInJobGPSActivity extends BaseActivity {

    /**
     * 城市名称和区号
     */
    static final String[][] CITIES = {{"北京市", "010"}, {"上海市", "021"}, {"广州市", "020"}, {"深圳市", "0755"},
            {"杭州市", "0571"}, {"南京市", "025"}, {"武汉市", "027"}, {"成都市", "028"}, {"西安市", "029"},
            {"重庆市", "023"}, {"天津市", "022"}, {"苏州市", "0512"}};

    ListView listView;
    /**
     * Built from CITIES in the same order, so row position i is CITIES[i].
     */
    List<CityName> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_one_to_one_bulb_in_job_gps);
        setTitle("选择城市", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        cityList = new ArrayList<>();
        for (String[] city : CITIES) {
            CityName cityName = new CityName();
            cityName.cityName = city[0];
            // The area code is stored but is neither displayed nor returned.
            cityName.cityCode = city[1];
            cityList.add(cityName);
        }
        listView = (ListView) findViewById(R.id.one_to_one_bulb_in_job_gps_activity_listview);
        listView.setAdapter(new BaseAdapter<CityName>(this, cityList) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    // simple_list_item_1 is a single TextView, which makes the cast below valid;
                    // recycled rows skip the inflate.
                    view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, viewGroup, false);
                }
                ((TextView) view).setText(getData().get(i).cityName);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // Only the city name is returned, for example "上海市"; pressing back instead sets no
                // result.
                intent.putExtra("result", cityList.get(position).cityName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
