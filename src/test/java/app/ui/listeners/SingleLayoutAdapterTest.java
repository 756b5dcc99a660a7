package app.ui.listeners;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.elf.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLayoutAdapterTest {

    static final class TextAdapter extends SingleLayoutAdapter<String> {
        TextAdapter(Activity activity, List<String> items) {
            super(activity, R.layout.item_listdialog, items);
        }

        @Override
        protected void convert(ItemHolder holder, String item, int position) {
            holder.setText(R.id.text, item);
        }
    }

    @Test
    public void listShowsItsItemsAndTheExtraSlotAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final int[] pageRequests = {0};
        ExtraViewAdapter<String> adapter = new ExtraViewAdapter<>(new TextAdapter(activity, Arrays.asList("a", "b", "c")));
        adapter.setHeaderView(new View(activity));
        adapter.setEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onClick() {
                pageRequests[0]++;
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            assertEquals("abc".substring(i, i + 1), text.getText().toString());
        }
        assertEquals(1, pageRequests[0]);
    }
}
