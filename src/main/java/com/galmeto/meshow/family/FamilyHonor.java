/*
 * Shows six family honour ranks read from intent extras, laid out as three rows whose views are
 * found under item, item2 and item3. Each row is an x holder with two slots, a and b, each keeping
 * an icon, a type label and a rank label. The rows pair consume with popularity, medal with live
 * time, and crown count with diamond count, and every rank goes through the same format string.
 */
package com.galmeto.meshow.family;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.talk.R;

public class FamilyHonor extends Activity {

    private int consumeRank;//消费
    private int popularityRank;//人气
    private int medalRank;//勋章
    private int crownCountRank;//皇冠
    /**
     * Rank for the second slot of the third row, shown beside the bigcrown type string.
     */
    private int diamondCountRank;
    private int totalLiveRank;//直播时间

    private final static int FAMILY_C0NSUME = 0;
    private final static int FAMILY_POP = 1;
    private final static int FAMILY_MEDAL = 2;
    private final static int FAMILY_TIME = 3;
    private final static int FAMILY_CROWN = 4;
    private final static int FAMILY_BIGCROWN = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_family_honor);
        getDatafromIntent();
        initViews();
    }

    private void getDatafromIntent() {
        // Each missing extra defaults to -1, and that value is not filtered out, so it reaches the
        // rank label as is.
        consumeRank = getIntent().getIntExtra("consumeRank", -1);
        popularityRank = getIntent().getIntExtra("popularityRank", -1);
        medalRank = getIntent().getIntExtra("medalRank", -1);
        totalLiveRank = getIntent().getIntExtra("totalLiveRank", -1);
        crownCountRank = getIntent().getIntExtra("crownCountRank", -1);
        diamondCountRank = getIntent().getIntExtra("diamondCountRank", -1);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.title_family_honor);
        ImageView left = (ImageView) findViewById(R.id.left_bt);
        left.setOnClickListener(new w(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);

        // Each slot's views are looked up inside its row container, because all three rows reuse
        // the same child ids icon, type, rank and icon2, type2, rank2; a lookup on the activity
        // alone could not tell the rows apart.
        x item1 = new x(this);
        item1.a.a = (ImageView) findViewById(R.id.item).findViewById(R.id.icon);
        item1.a.b = (TextView) findViewById(R.id.item).findViewById(R.id.type);
        item1.a.c = (TextView) findViewById(R.id.item).findViewById(R.id.rank);
        item1.b.a = (ImageView) findViewById(R.id.item).findViewById(R.id.icon2);
        item1.b.b = (TextView) findViewById(R.id.item).findViewById(R.id.type2);
        item1.b.c = (TextView) findViewById(R.id.item).findViewById(R.id.rank2);

        x item2 = new x(this);
        item2.a.a = (ImageView) findViewById(R.id.item2).findViewById(R.id.icon);
        item2.a.b = (TextView) findViewById(R.id.item2).findViewById(R.id.type);
        item2.a.c = (TextView) findViewById(R.id.item2).findViewById(R.id.rank);
        item2.b.a = (ImageView) findViewById(R.id.item2).findViewById(R.id.icon2);
        item2.b.b = (TextView) findViewById(R.id.item2).findViewById(R.id.type2);
        item2.b.c = (TextView) findViewById(R.id.item2).findViewById(R.id.rank2);

        x item3 = new x(this);
        item3.a.a = (ImageView) findViewById(R.id.item3).findViewById(R.id.icon);
        item3.a.b = (TextView) findViewById(R.id.item3).findViewById(R.id.type);
        item3.a.c = (TextView) findViewById(R.id.item3).findViewById(R.id.rank);
        item3.b.a = (ImageView) findViewById(R.id.item3).findViewById(R.id.icon2);
        item3.b.b = (TextView) findViewById(R.id.item3).findViewById(R.id.type2);
        item3.b.c = (TextView) findViewById(R.id.item3).findViewById(R.id.rank2);


        // Icons are set as background resources, so any source image an ImageView already has is
        // drawn on top of them.
        item1.a.a.setBackgroundResource(R.drawable.kk_family_consume_rank);
        item1.b.a.setBackgroundResource(R.drawable.kk_family_popularity_rank);
        item2.a.a.setBackgroundResource(R.drawable.kk_family_medalr_ank);
        item2.b.a.setBackgroundResource(R.drawable.kk_family_totallive_rank);
        item3.a.a.setBackgroundResource(R.drawable.kk_family_crowncount_rank);
        item3.b.a.setBackgroundResource(R.drawable.kk_family_diamondcount_rank);

        item1.a.b.setText(R.string.family_honor_type_consume);
        item1.b.b.setText(R.string.family_honor_type_pop);
        item2.a.b.setText(R.string.family_honor_type_medal);
        item2.b.b.setText(R.string.family_honor_type_time);
        item3.a.b.setText(R.string.family_honor_type_crown);
        item3.b.b.setText(R.string.family_honor_type_bigcrown);

        // Each rank is formatted into family_honor_character; for example, a missing medalRank
        // extra puts -1 into the first slot of the second row.
        item1.a.c.setText(getString(R.string.family_honor_character, consumeRank));
        item1.b.c.setText(getString(R.string.family_honor_character, popularityRank));
        item2.a.c.setText(getString(R.string.family_honor_character, medalRank));
        item2.b.c.setText(getString(R.string.family_honor_character, totalLiveRank));
        item3.a.c.setText(getString(R.string.family_honor_character, crownCountRank));
        item3.b.c.setText(getString(R.string.family_honor_character, diamondCountRank));

    }

}
