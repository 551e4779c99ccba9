/*
 * Displays the agreement document passed in as a serialized OneToOneDeal extra, using BDocView.
 * initView must run before initData, because initData registers the load listener on the view and
 * starts loading. The host, document id, type and token all come from the deal's AgreementVO.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOneDeal;
import com.android.benshijy.view.SuccinctProgress;
import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;

public class OneToOneDealDatumActivity extends BaseActivity {
    private BDocView mDocView;
    private String host;
    private String docId;
    private String docType;
    private String token;
    private int totalPage;
    private boolean isAgreement = false;
    private String thisDocDir = "";
    private String docTitle = "就业协议";
    private int startPage = 1;
    OneToOneDeal oneToOneDeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_one_to_one_deal_datum);
        setBackArrow(R.mipmap.write_fanhui);
        setTitle("协议内容", Color.WHITE);
        initView();
        initData();
    }

    private void initData() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        // Expects the launcher to pass a deal with a non-null AgreementVO; OneToOneDealActivity
        // checks this before starting this screen.
        oneToOneDeal = (OneToOneDeal) getIntent().getSerializableExtra("oneToOneDeal");
        host = oneToOneDeal.getAgreementVO().getHost();
        docId = oneToOneDeal.getAgreementVO().getDocumentId();
        docType = oneToOneDeal.getAgreementVO().getExt();
        token = oneToOneDeal.getAgreementVO().getToken();
        try {
            // The start page is 1 and the title is the fixed docTitle. totalPage is never
            // assigned, so it goes in as 0.
            BDocInfo docInfo = new BDocInfo(host, docId, docType, token)
                    .setLocalFileDir(thisDocDir)
                    .setTotalPage(totalPage)
                    .setDocTitle(docTitle)
                    .setStartPage(startPage);
            // The progress dialog opened above is dismissed on load completion, on load failure or
            // on the first page change, whichever comes first.
            mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
                @Override
                public void onDocLoadComplete() {
                    SuccinctProgress.dismiss();
                }

                @Override
                public void onDocLoadFailed(String s) {
                    SuccinctProgress.dismiss();
                }

                @Override
                public void onCurrentPageChanged(int i) {
                    SuccinctProgress.dismiss();
                }
            });
            mDocView.loadDoc(docInfo);
        } catch (Exception e) {
        }
    }

    private void initView() {
        mDocView = (BDocView) findViewById(R.id.cpaa_tv);
    }
}
