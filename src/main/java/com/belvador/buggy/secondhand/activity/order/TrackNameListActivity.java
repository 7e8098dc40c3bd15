/*
 * Lets the user choose a courier company from a fixed list and returns the choice to the screen
 * that started it. initViews sets up the back toolbar and fills the list through TrackNameAdapter.
 * setViews registers the item click that sends the chosen name back under "trackname" with result
 * code 2. WriterSendOrderActivity starts this screen with request code 1 and reads that extra.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.secondhand.adapter.TrackNameAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrackNameListActivity extends BaseActivity {
    @Bind(R.id.lv_trackname)
    ListView lvTrackname;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int setContent() {
        return R.layout.activity_trackname;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Five courier names in fixed order. Each one is both what the row shows and what is
        // returned.
        List<String> trackNames = new ArrayList<>();
        trackNames.add("顺丰快递");
        trackNames.add("申通快递");
        trackNames.add("圆通快递");
        trackNames.add("中通快递");
        trackNames.add("韵达快递");
        TrackNameAdapter trackNameAdapter = new TrackNameAdapter(this,trackNames);
        lvTrackname.setAdapter(trackNameAdapter);

    }

    @Override
    protected void setViews() {
        lvTrackname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The cast relies on TrackNameAdapter.getItem returning the name string at that
                // position.
                String trackname = (String) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("trackname",trackname);

                // The caller accepts only result code 2. Leaving through the toolbar finishes
                // without a result, so the caller keeps its current label.
                setResult(2,intent);
                finish();
            }
        });
    }
}
