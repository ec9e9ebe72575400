/*
 * Lists the family's leader and deputy entries, taking members from the intent's "list" extra and
 * inserting placeholder rows before handing the list to adapter l, whose a() runs on each resume
 * and b() on destroy.
 */
package com.galmeto.meshow.family;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.talk.R;

import java.util.ArrayList;

public class FamilyAdmin extends Activity {

    private ArrayList mAdminList;
    private ListView mListView;
    private l mAdminAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_family_admin);
        // The extra must be present and an ArrayList; a null result makes the add below throw.
        mAdminList = (ArrayList) getIntent().getSerializableExtra("list");
        com.galmeto.meshow.e.n placeholder = new com.galmeto.meshow.e.n();
        //负责人占位
        mAdminList.add(0, placeholder);
        //副负责人占位
        if (mAdminList.size() > 2) {
            mAdminList.add(2, placeholder);
        }

        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(getString(R.string.title_family_leader) + "&" + getString(R.string.title_family_fleader));
        ImageView left = (ImageView) findViewById(R.id.left_bt);
        left.setOnClickListener(new k(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.list);
        mAdminAdapter = new l(this, this, mAdminList);
        mListView.setAdapter(mAdminAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdminAdapter != null) {
            mAdminAdapter.b();
            mAdminAdapter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdminAdapter != null) {
            mAdminAdapter.a();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
