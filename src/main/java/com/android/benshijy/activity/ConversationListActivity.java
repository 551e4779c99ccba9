/*
 * Opens a conversation screen whose parameters all come from the data URI of the launching intent.
 * The targetId and title query parameters give the other party's id and the header name. The last
 * path segment names the conversation type. The back area closes the screen. The icon opens the
 * class screen for chatroom conversations and the student screen for any other type, passing the
 * target id as userId.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.benshijy.R;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationListActivity extends FragmentActivity {
    private static final String TAG = "ConversationListActivit";
    private Conversation.ConversationType mConversationType;

    String userId;
    String name;

    RelativeLayout backRl;
    TextView nameTv;
    ImageView msgContent;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        init();
        initListeners();

    }

    private void initListeners() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConversationType.equals(Conversation.ConversationType.CHATROOM)){
                    Intent intent = new Intent(ConversationListActivity.this,SchoolFriendClassActivity.class);
                    intent.putExtra("userId",userId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ConversationListActivity.this,FocusStudentContentActivity.class);
                    intent.putExtra("userId",userId);
                    startActivity(intent);
                }
            }
        });

    }

    private void init() {
        intent = getIntent();
        backRl = (RelativeLayout) findViewById(R.id.back_rl);
        nameTv = (TextView) findViewById(R.id.name_id_tv);
        msgContent = (ImageView) findViewById(R.id.content_iv);

        // getData must not be null, so this screen only works when started with a URI that carries
        // these query parameters.
        userId = getIntent().getData().getQueryParameter("targetId");
        name = getIntent().getData().getQueryParameter("title");
        // Upper-casing with Locale.US maps a segment such as "chatroom" to CHATROOM whatever the
        // device locale. valueOf throws IllegalArgumentException if the segment matches no enum
        // constant.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));

        nameTv.setText(name);

    }
}
