/*
 * Loads the note for the lesson in the "lessons" extra into an editor and saves the edited note.
 * onCreate requests getLessonNote; a parsed MyNote fills the editor, turning its HTML into styled
 * text, and sets the title to the lesson title. Pressing Save turns the editor text into HTML,
 * passes it through Utils.removeHtml and posts it to AddNote. The reply overwrites the same
 * myNoteResult field, and the save counts as successful only if that note has an id.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Lessons;
import com.android.benshijy.entity.MyNote;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 课程笔记：加载并保存当前课时的笔记
 */
public class ClassVideoContentPopNoteActivity extends BaseActivity {

	private static final String TAG = "ClassVideoContentPopNot";
	String courseId;
	String lessonId;
	String token;
	String content;

	Lessons lessons;

	EditText contentEt;

	OkHttpClient okHttpClient;
	Gson gson;

	/**
	 * Shared by the load and save callbacks; each overwrites it on a background thread before
	 * posting a message, and the handler reads it on the main thread.
	 */
	MyNote myNoteResult;

	Intent intent;

	static final int SUCESS_CLASS = 1;
	static final int SUCESS_SUMBIT_CLASS = 2;

	/**
	 * Bound to the main thread; turns each message code into editor, title or toast updates.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCESS_CLASS:
				SuccinctProgress.dismiss();

				// Gson can return null for an empty body, so the editor and title are filled only
				// when a note was parsed.
				if (myNoteResult != null) {
					contentEt.setText(Html.fromHtml(myNoteResult.getContent()));
					setTitle(myNoteResult.getLessonTitle(), 0xffffffff);
				}

				break;
			case SUCESS_SUMBIT_CLASS:
				SuccinctProgress.dismiss();
				// A parsed reply without an id counts as a failed save. The early return leaves
				// the screen open and skips super.handleMessage.
				if (myNoteResult == null || myNoteResult.getId() == null) {
					mToast("提交失败");
					return;
				}
				mToast("提交成功!");
				finish();
				break;
			case 400:
				SuccinctProgress.dismiss();
				Toast.makeText(MyApplication.getContext(), "服务器异常",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_video_content_pop_note);
		setBackArrow(R.mipmap.write_fanhui);
		setSaveText("保存");

		// init must run first, because the save request and the load request both read the ids and
		// token it sets.
		init();

		 setSaveOnclick(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				 // The note content is captured at click time and stored in a field, because
				 // getRequest reads that field when it builds the body.
				 content =Utils.removeHtml(Html.toHtml(contentEt.getText()));
				 postClassData();
			}
		 });
		 // The existing note is loaded after the Save handler is attached, so an early tap saves
		 // whatever is in the editor at that moment.
		 postNoteData();
	 }

    private void init() {
        contentEt = (EditText) findViewById(R.id.class_video_content_pop_note_activity_note_et);

		intent = getIntent();
		lessons = (Lessons) intent.getSerializableExtra("lessons");

		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS).build();
		gson = new Gson();
		// A non-null placeholder until a reply is parsed.
		myNoteResult = new MyNote();
		token = MyApplication.getToken();
		// The "lessons" extra is required; both ids sent with every request come from it.
		lessonId = lessons.getId();
		courseId = lessons.getCourseId();
	}

	/**
	 * Saves the note; any parsable reply goes to the submit branch, which then checks for an id.
	 */
	private void postClassData() {
		SuccinctProgress.showSuccinctProgress(this, "提交数据中···",
				0, false, true);
		okHttpClient.newCall(getRequest("/Course/AddNote")).enqueue(
				new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						handler.sendEmptyMessage(400);
					}

					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						String result = response.body().string();
						Log.e(TAG, "onResponse: " + Html.fromHtml(result));

						try {
							myNoteResult = gson.fromJson(result, MyNote.class);
							handler.sendEmptyMessage(SUCESS_SUMBIT_CLASS);
						} catch (Exception e) {
							handler.sendEmptyMessage(400);
						}

					}
				});
	}

	/**
	 * The save request adds "content" to the same token, courseId and lessonId fields that the
	 * load request sends.
	 */
	private Request getRequest(String url) {
		RequestBody requestBody = new FormBody.Builder().add("token", token)
				.add("courseId", courseId).add("lessonId", lessonId)
				.add("content", content).build();

		Request request = new Request.Builder()
				.url(" https://www.school.example/app-api/mapi_v2" + url)
				.post(requestBody).build();
		return request;
	}

	/**
	 * A "[]" reply means the lesson has no note yet: only the progress dialog is hidden, and the
	 * editor stays empty.
	 */
	private void postNoteData() {
		SuccinctProgress.showSuccinctProgress(this, "提交数据中···",
				0, false, true);
		okHttpClient.newCall(getNoteRequest("/Course/getLessonNote"))
				.enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						handler.sendEmptyMessage(400);
					}

					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						String result = response.body().string();
						Log.e(TAG, "onResponse11: " + Html.fromHtml(result));

						if ("[]".equals(result)) {
							SuccinctProgress.dismiss();
						} else {
							try {
								myNoteResult = gson.fromJson(result,
										MyNote.class);
								handler.sendEmptyMessage(SUCESS_CLASS);
							} catch (Exception e) {
								handler.sendEmptyMessage(400);
							}
						}

					}
				});
	}

	/**
	 * The load request sends only the token and the two ids, with no content.
	 */
	private Request getNoteRequest(String url) {
		RequestBody requestBody = new FormBody.Builder().add("token", token)
				.add("courseId", courseId).add("lessonId", lessonId).build();

		Request request = new Request.Builder()
				.url(" https://www.school.example/app-api/mapi_v2" + url)
				.post(requestBody).build();
		return request;
	}

}
