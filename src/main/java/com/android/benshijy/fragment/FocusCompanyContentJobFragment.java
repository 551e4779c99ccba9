/*
 * Lists the jobs of one company, the one given by the FocusCompanyList in the fragment arguments.
 * onCreateView posts companyId and token to "/Job/showCompanyInfo". The OkHttp callback parses a
 * JSON array of FocusCompanyJob and posts it to the main-thread Handler, which dismisses
 * SuccinctProgress, refills the list and rebuilds the adapter. Tapping a job opens
 * SearchJobContentActivity for a result. When that activity returns RESULT_OK, the list reloads
 * and scrolls back to the row index the activity returned.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.SearchJobContentActivity;
import com.android.benshijy.adapter.FocusCompanyContentJobAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.FocusCompanyJob;
import com.android.benshijy.entity.FocusCompanyList;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FocusCompanyContentJobFragment extends Fragment {
    View view;
    ListView listView;
    OkHttpClient okHttpClient;
    String token;
    Bundle bundle;
    FocusCompanyList focusCompanyList;
    FocusCompanyJob focusCompanyJob;
    List<FocusCompanyJob> focusCompanyJobList;
    Gson gson;
    FocusCompanyContentJobAdapter focusCompanyContentJobAdapter;
    TextView noTv;
    static final int SUCESS_CLASS=1;
    private static final String TAG = "FocusCompanyContentJobF";
    /**
     * Row index to scroll to after each reload. It starts at 0 and is updated from the detail
     * activity's result.
     */
    int position=0;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_focus_company_content_job,container,false);
        init();
        initListeners();
        postCompanyContent();
        return view;
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position parameter shadows the field. It is the tapped row, sent along so
                // the detail activity can hand it back.
                FocusCompanyJob focusCompanyJob= (FocusCompanyJob) focusCompanyContentJobAdapter.getItem(position);
                Intent intent=new Intent(getActivity(),SearchJobContentActivity.class);
                intent.putExtra("focusCompanyJob",focusCompanyJob);
                intent.putExtra("position",position);
                // Request code 2 is the one matched in onActivityResult.
                startActivityForResult(intent,2);

            }
        });
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_CLASS:
                    // Both outcomes dismiss SuccinctProgress, so the indicator is cleared whether
                    // the load succeeds or fails.
                    SuccinctProgress.dismiss();
                    focusCompanyJobList.clear();
                    // msg.obj is the list built in onResponse, so this cast matches what is sent
                    // with SUCESS_CLASS.
                    focusCompanyJobList.addAll((List<FocusCompanyJob>) msg.obj);
                    initData();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        if(focusCompanyJobList.size()==0){
            noTv.setVisibility(View.VISIBLE);
        }else {
            noTv.setVisibility(View.GONE);
        }
        focusCompanyContentJobAdapter=new FocusCompanyContentJobAdapter(MyApplication.getContext(),focusCompanyJobList);
        listView.setAdapter(focusCompanyContentJobAdapter);
        // Restores the scroll after a reload. Returning with position 5 selects row 5. The initial
        // 0 shows the top.
        listView.setSelection(position);
    }

    private void init() {
        listView=(ListView) view.findViewById(R.id.focus_company_content_job_fragment_listview);
        noTv=(TextView)view.findViewById(R.id.focus_company_content_job_fragment_nosearch_tv);
        focusCompanyJobList=new ArrayList<>();
        token=MyApplication.getToken();
        gson=new Gson();
        okHttpClient=new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The fragment must be created with arguments holding "focusCompanyList". getRequest reads
        // its id.
        bundle=getArguments();
        focusCompanyList= (FocusCompanyList) bundle.getSerializable("focusCompanyList");
    }
    private void postCompanyContent(){
        okHttpClient.newCall(getRequest("/Job/showCompanyInfo"))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result=response.body().string();
                        try {
                            List<FocusCompanyJob> list = new ArrayList<>();
                            Log.e(TAG, "onResponse: "+result);
                            JsonParser parser = new JsonParser();
                            // A body that is not a JSON array throws here. The catch logs it and
                            // sends message 400.
                            JsonArray jarray = parser.parse(result).getAsJsonArray();
                            for ( JsonElement jb :jarray) {
                                focusCompanyJob=gson.fromJson(jb,FocusCompanyJob.class);
                                list.add(focusCompanyJob);
                            }
                            handler.sendMessage(handler.obtainMessage(SUCESS_CLASS, list));
                        }catch (Exception e){
                            Log.e(TAG, "onResponse: "+e.toString() );
                            handler.sendEmptyMessage(400);
                        }
                    }
                });
    }
    private Request getRequest(String url) {
        Log.e(TAG, "getRequest: "+focusCompanyList.getId());
        RequestBody requestBody=new FormBody.Builder()
                .add("companyId",focusCompanyList.getId()+"")
                .add("token",token)
                .build();
        Request request=new Request.Builder()
                .url(" https://api.service.example/app/mapi_v2"+url)
                .post(requestBody)
                .build();
        return request;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // RESULT_OK is Activity's static constant, reached through the instance. Any other
                // result, such as a cancel, leaves position and the list unchanged.
                if (getActivity().RESULT_OK==resultCode) {
                    // If the activity returns no "position" extra, the default 0 scrolls back to
                    // the top.
                    position = data.getIntExtra("position",0);
                    Log.e(TAG, "onActivityResult: "+position );
                    // The jobs are fetched again, so the refreshed list reflects changes made in
                    // the detail screen.
                    postCompanyContent();

                }
                break;
            default:
                break;
        }
    }
}
