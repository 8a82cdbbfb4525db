package com.app.jingren.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsyl.ylyt.drugshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ItemTextPickerAdapterTest {

    @Test
    public void boundRowsShowTheirTextAndClicksReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ItemTextPickerAdapter adapter = new ItemTextPickerAdapter(activity, Arrays.asList("七天无理由", "质量问题"));
        final String[] picked = new String[1];
        adapter.setTextPickerClickListener((item, position) -> picked[0] = position + ":" + item);
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals("质量问题", ((TextView) list.getChildAt(1).findViewById(R.id.textContent)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("1:质量问题", picked[0]);
    }
}
