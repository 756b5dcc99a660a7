package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.activity.ContextContainerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A page gets its hooks from its host. */
@RunWith(RobolectricTestRunner.class)
public class PageHostTest {

    static final List<String> calls = new ArrayList<>();

    /** The next test's Application installs the bus again. */
    @After
    public void forgetBus() throws Exception {
        Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PosterHolder.poster = null;
    }

    public static class RecordingPage extends ActivityContext {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            calls.add("create");
        }

        @Override
        protected void onResume() {
            calls.add("resume");
        }

        @Override
        protected void onDestroy() {
            calls.add("destroy");
        }
    }

    @Test
    public void containerDrivesThePageHooksInOrder() {
        calls.clear();
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554786), RecordingPage.class.getName());
        ActivityController<ContextContainerActivity> controller =
                Robolectric.buildActivity(ContextContainerActivity.class, intent).setup();
        assertEquals("[create, resume]", calls.toString());
        controller.pause().stop().destroy();
        assertEquals("[create, resume, destroy]", calls.toString());
    }

    /** Without a page to build the container closes quietly (finish in onCreate goes straight to destroy). */
    @Test
    public void containerWithoutAPageFinishesQuietly() {
        ActivityController<ContextContainerActivity> controller =
                Robolectric.buildActivity(ContextContainerActivity.class, new Intent()).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    public static class EnteringPage extends ActivityContext {
        @Override
        public void onEnter() {
            calls.add("enter");
        }
    }

    /** A host that hides and shows its pages, as the main screen's tabs do, brings the page into view again. */
    @Test
    public void pageShownAgainAfterHidingEnters() {
        calls.clear();
        FragmentManager fragments = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        Fragment page = new EnteringPage().getFragment();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        fragments.beginTransaction().hide(page).commitNow();
        fragments.beginTransaction().show(page).commitNow();
        assertEquals("[enter, enter]", calls.toString());
    }
}
