/*
 * Lists users returned by a friend search, and each row has a follow button. A click shows a
 * progress dialog and asynchronously posts the stored token and the row's user id to the
 * add-friend endpoint. The OkHttp callback runs off the UI thread, so it reports through handler
 * using three codes: SUCESS_FOCUS with the row's holder, SUCESS_NO_FOCUS, and 400 for failures. On
 * SUCESS_FOCUS the callback stores the parsed reply in the shared status field, which
 * handleMessage then reads. handleMessage dismisses the dialog, updates the button on success and
 * shows a toast.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.SchoolFriendSearch;
import com.android.benshijy.entity.Status;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SchoolFriendSearchAdapter extends BaseAdapter<SchoolFriendSearch> {
    /**
     * Read once, when the adapter is created. A token that changes later is not seen by requests
     * sent from this adapter.
     */
    String token = MyApplication.getToken();
    /**
     * Gives a connect timeout of 10 seconds, a write timeout of 10 seconds and a read timeout of
     * 30 seconds. A request that exceeds any of them reaches onFailure.
     */
    OkHttpClient okHttpClient;
    /**
     * Message code for a reply that was parsed as a Status. handleMessage still checks isSuccess
     * before it marks the row as followed.
     */
    static final int SUCESS_FOCUS = 2;
    /**
     * Message code for a body of exactly "[]", which handleMessage reports as an attempt to follow
     * oneself.
     */
    static final int SUCESS_NO_FOCUS = 3;
    Gson gson;
    Status status;

    public SchoolFriendSearchAdapter(Context context, List<SchoolFriendSearch> data) {
        super(context, data);
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
    }

    public final class ViewHolder {
        public ImageView headIv;
        public TextView nameTv;
        public TextView nikeNameTv;
        public TextView sexTv;
        public Button focusBt;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SchoolFriendSearch schoolFriendSearch = getData().get(i);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_school_friend_search_item, null);
            holder.headIv = (ImageView) view.findViewById(R.id.school_friend_search_adapter_item_headiv);
            holder.nameTv = (TextView) view.findViewById(R.id.school_friend_search_adapter_name_tv);
            holder.nikeNameTv = (TextView) view.findViewById(R.id.school_friend_search_adapter_nikename_tv);
            holder.sexTv = (TextView) view.findViewById(R.id.school_friend_search_adapter_sex_tv);
            holder.focusBt = (Button) view.findViewById(R.id.school_friend_search_adapter_focus_bt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null nickname is replaced by a fixed default text. An empty nickname is shown as it
        // is.
        if (schoolFriendSearch.getNickname() == null) {
            holder.nikeNameTv.setText("晨光学苑");
        } else {
            holder.nikeNameTv.setText(schoolFriendSearch.getNickname());
        }
        // "0" is shown as male. Any other value, null included, is shown as female.
        if ("0".equals(schoolFriendSearch.getUserSex())) {
            holder.sexTv.setText("男");
        } else {
            holder.sexTv.setText("女");
        }
        holder.nameTv.setText(schoolFriendSearch.getUserId());
        // An empty image path is turned into null because Picasso rejects an empty path string but
        // accepts null.
        Picasso.with(getContext()).load("".equals(schoolFriendSearch.getUserHeadImg()) ? null : schoolFriendSearch.getUserHeadImg()).into(holder.headIv);
        // Sets both the enabled state and the text in either case, because a recycled row may hold
        // another user's follow state.
        if (schoolFriendSearch.getIsFollow()) {
            holder.focusBt.setEnabled(false);
            holder.focusBt.setText("已关注");
        } else {
            holder.focusBt.setEnabled(true);
            holder.focusBt.setText("关注Ta");
        }
        // The anonymous listener needs an effectively final reference. This one rides in the
        // message so the handler can update this row's button.
        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind, so a recycled row's click always posts for the
        // item bound last.
        holder.focusBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuccinctProgress.showSuccinctProgress(getContext(), "请求数据中···", 0, false, true);
                // Sends the form fields token and userName, with userName set to the searched
                // user's id.
                RequestBody requestBody = new FormBody.Builder().add("token", token)
                        .add("userName", schoolFriendSearch.getUserId())
                        .build();
                Request request = new Request.Builder().url(" https://www.school-app.example/mapi_v2/User/addFriend").post(requestBody).build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network errors and timeouts share code 400 with parse errors, so the
                        // user sees one server-error toast.
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full as a string before any check, so the "[]" test
                        // compares the exact raw text.
                        String result = response.body().string();

                        try {
                             Log.e("onResponse: ", result);
                            if ("[]".equals(result)) {
                                handler.sendEmptyMessage(SUCESS_NO_FOCUS);
                            } else {
                                // A reply that is not valid JSON for Status throws, and the catch
                                // turns that into code 400.
                                status = gson.fromJson(result, Status.class);
                                Message message = new Message();
                                message.what = SUCESS_FOCUS;
                                message.obj = finalHolder;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(400);
                        }
                    }
                });
            }
        });
        return view;
    }

    /**
     * Built with no Looper argument, so the handler is bound to the thread that created the
     * adapter. Code sent from the OkHttp thread therefore runs here on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_FOCUS:
                    SuccinctProgress.dismiss();
                    ViewHolder holder = (ViewHolder) msg.obj;
                    // A false isSuccess leaves the button enabled so the user can try again.
                    if (status.isSuccess() ) {
                        holder.focusBt.setEnabled(false);
                        holder.focusBt.setText("已关注");
                        // Sends a local broadcast with action "999" to receivers in the same app
                        // that register for it.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("999"));
                        Toast.makeText(MyApplication.getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getContext(), "关注失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SUCESS_NO_FOCUS:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "不能关注自己", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Unknown codes fall through the switch and reach only the base handler.
            super.handleMessage(msg);
        }
    };

}
