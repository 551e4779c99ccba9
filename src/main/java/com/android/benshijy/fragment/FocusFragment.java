/*
 * Entry menu for follow categories, made of six rows, each with an icon loaded by Picasso from
 * mipmap resources. The student, teacher, school and company rows each start their own activity.
 * The inflated view is kept in the view field and returned again on later onCreateView calls. init
 * and initlistener run on every call, looking the widgets up again and reattaching the listeners.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.benshijy.R;
import com.android.benshijy.activity.FocusCompanyActivity;
import com.android.benshijy.activity.FocusSchoolContentActivity;
import com.android.benshijy.activity.FocusStudentActivity;
import com.android.benshijy.activity.FocusTeacherActivity;
import com.android.benshijy.app.MyApplication;
import com.squareup.picasso.Picasso;

public class FocusFragment extends Fragment {
    View view;
    RelativeLayout studentRl,teacherRl,schoolRl,companyRl,workRl,projectRl;
     ImageView studentIv,teacherIv,schoolIv,companyIv,workIv,projectIv;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only while view is null. Later calls reuse the first inflated
        // hierarchy instead of building a new one.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_focus,container,false);
        }
        // These run even when the cached view is reused. Repeating them only rebinds the same
        // fields and listeners to the same widgets.
        init();
        initlistener();
        return view;
    }

    private void initlistener() {
      // Each category row opens its own activity with no extras, so those screens must load their
      // data themselves.
      studentRl.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent=new Intent(getActivity(),FocusStudentActivity.class);
              startActivity(intent);
          }
      });

        teacherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),FocusTeacherActivity.class);
                startActivity(intent);
            }
        });
        schoolRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The school row opens the school content activity directly, while the student,
                // teacher and company rows go to their list activities.
                startActivity(new Intent(getActivity(), FocusSchoolContentActivity.class));
            }
        });
        companyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),FocusCompanyActivity.class);
                startActivity(intent);
            }
        });

        workRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        projectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    private void init() {
        // The icon and row ids follow the layout file exactly, including the "schooltiv" and
        // "schooltrl" spellings, and must change together with it.
        studentIv=(ImageView)view.findViewById(R.id.focus_fragment_studentiv);
        teacherIv=(ImageView)view.findViewById(R.id.focus_fragment_teacheriv);
        schoolIv=(ImageView)view.findViewById(R.id.focus_fragment_schooltiv);
        companyIv=(ImageView)view.findViewById(R.id.focus_fragment_companyiv);
        workIv=(ImageView)view.findViewById(R.id.focus_fragment_workiv);
        projectIv=(ImageView)view.findViewById(R.id.focus_fragment_projectiv);

        studentRl=(RelativeLayout)view.findViewById(R.id.focus_fragment_studentrl);
        teacherRl=(RelativeLayout)view.findViewById(R.id.focus_fragment_teacherrl);
        schoolRl=(RelativeLayout)view.findViewById(R.id.focus_fragment_schooltrl);
        companyRl=(RelativeLayout)view.findViewById(R.id.focus_fragment_companyrl);
        workRl=(RelativeLayout)view.findViewById(R.id.focus_fragment_workrl);
        projectRl=(RelativeLayout)view.findViewById(R.id.focus_fragment_projectrl);


        //Picasso加载图
        Picasso.with(MyApplication.getContext()).load(R.mipmap.focus_fragment_student).into(studentIv);
        // Picasso loads each bundled mipmap into its ImageView using the application context from
        // MyApplication instead of the activity.
        Picasso.with(MyApplication.getContext()).load(R.mipmap.focus_fragment_teacher).into(teacherIv);
        Picasso.with(MyApplication.getContext()).load(R.mipmap.focus_fragment_school).into(schoolIv);
        Picasso.with(MyApplication.getContext()).load(R.mipmap.focus_fragment_company).into(companyIv);
        Picasso.with(MyApplication.getContext()).load(R.mipmap.focus_fragment_work).into(workIv);
        Picasso.with(MyApplication.getContext()).load(R.mipmap.focus_fragment_project).into(projectIv);
    }
}
