package app.ui.listeners;

import static org.junit.Assert.assertEquals;


import com.dorsalia.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TitleViewTest.App.class)
public class TitleViewTest {

    /** The screens' application without its start-up (the event bus is one per process). */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
        }
    }

    public static class Screen extends BaseActivity {
        int rightClicks;

        @Override
        protected boolean onTitleRightClick() {
            rightClicks++;
            return true;
        }
    }

    @Test
    public void rightButtonReachesTheScreensTitleHook() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        TitleView title = new TitleView(screen);
        screen.setContentView(title);
        title.setRightText("Save");
        // children: content, left button, right button, progress line
        title.getChildAt(2).performClick();
        assertEquals(1, screen.rightClicks);
    }
}
