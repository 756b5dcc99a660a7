package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.view.TitleView;


/**
 * Shows the made secret picture (shared object 33554777). Tapping it switches its background
 * between white and the dark colour that shows the hidden part; "save" posts 33554549 with the
 * picture, "again" posts 33554510.
 */
public class PreviewFragment extends ActivityContext implements View.OnClickListener {
    private ImageView imageView;
    private BitmapResource resource;
    private Poster poster;
    private ArgbColor background = ArgbColor.WHITE;

    @Keep
    public PreviewFragment() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cryptic_preview_fragment);
    }

    @Override
    public void initViews(ViewFinder finder) {
        super.initViews(finder);
        poster = (Poster) getExtra(33554776);
        resource = (BitmapResource) getExtra(33554777);
        ((TitleView) finder.findViewById(R.id.title_bar)).setTitle(R.string.cryptic_preview);
        imageView = (ImageView) finder.findViewById(R.id.preview_image);
        imageView.setOnClickListener(this);
        if (resource != null) {
            imageView.setImageBitmap(resource.getBitmap());
        }
        finder.findViewById(R.id.preview_save).setOnClickListener(this);
        finder.findViewById(R.id.preview_redo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_image) {
            background = background == ArgbColor.WHITE ? ArgbColor.ALTERNATE : ArgbColor.WHITE;
            imageView.setBackgroundColor(background.argb);
        } else if (id == R.id.preview_save) {
            Event event = Event.obtain(33554549);
            event.obj1 = resource;
            poster.post(event);
        } else if (id == R.id.preview_redo) {
            poster.postEmpty(33554510);
        }
    }
}
