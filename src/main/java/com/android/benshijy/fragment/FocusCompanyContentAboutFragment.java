/*
 * Shows a company's address and summary from a FocusCompanyList passed in the fragment arguments
 * under "focusCompanyList". It makes no requests, and both texts are set once when the view is
 * created.
 */
package com.android.benshijy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.FocusCompanyList;

public class FocusCompanyContentAboutFragment extends Fragment {
    View view;
    TextView addressTv,aboutTv;
    Bundle bundle;
    FocusCompanyList focusCompanyList;
    private static final String TAG = "FocusCompanyContentAbou";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_focus_company_content_about,container,false);
        Log.e("onCreateView: ", "1234" );
        init();
        return view;
    }

    private void init() {
        addressTv=(TextView)view.findViewById(R.id.focus_company_fragment_address_tv);
        aboutTv=(TextView)view.findViewById(R.id.focus_company_fragment_about_tv);
        // The fragment must be created with arguments holding "focusCompanyList", since both the
        // Bundle and the entity are dereferenced at once.
        bundle=getArguments();
        focusCompanyList= (FocusCompanyList) bundle.getSerializable("focusCompanyList");
        addressTv.setText("公司地址："+focusCompanyList.getAddress());
        // Html.fromHtml turns the summary's HTML markup and entities into text before it is joined
        // to the label.
        aboutTv.setText("公司简介："+ Html.fromHtml(focusCompanyList.getCompanySummary()));

    }
}
