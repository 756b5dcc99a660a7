package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.view.TitleView;

/**
 * The page that the countdown set-up opens after saving (in ContextContainerActivity): the
 * countdown is saved, and the home screen widget shows it.
 */
public class CountdownActivityContext extends ActivityContext {

    @Keep
    public CountdownActivityContext() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countdown_saved);
    }

    @Override
    public void initViews(ViewFinder finder) {
        super.initViews(finder);
        ((TitleView) finder.findViewById(R.id.title_bar)).setTitle(R.string.countdownContent_default_desktop);
    }
}
