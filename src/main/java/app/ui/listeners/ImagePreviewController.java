package app.ui.listeners;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorsalia.takephoto.R;
import com.dorsalia.takephoto.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's picture page of one album: a tap chooses or drops a picture in the picker's
 * selection (at most SelectConfig.limit) and posts 33554500 with the new count; a failed query
 * posts 33554499.
 */
public class ImagePreviewController extends Fragment implements ContentController {
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

    private final Poster poster;
    private final long albumId;
    private final List<Image> selected;
    private final List<Image> images = new ArrayList<>();
    private final ImageAdapter adapter = new ImageAdapter();

    public ImagePreviewController() {
        this(null, 0, new ArrayList<Image>());
    }

    public ImagePreviewController(Poster poster, long albumId, List<Image> selected) {
        this.poster = poster;
        this.albumId = albumId;
        this.selected = selected;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.activity_image_select, container, false);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        refresh();
        return grid;
    }

    void toggle(int position) {
        Image image = images.get(position);
        int index = indexOf(image.path);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= SelectConfig.limit) {
            Toast.makeText(getActivity(), getString(R.string.limit_exceeded), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(image);
        }
        adapter.notifyDataSetChanged();
        if (poster != null) {
            Event event = Event.obtain(33554500);
            event.intValue1 = selected.size();
            poster.post(event);
        }
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path != null && selected.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void refresh() {
        if (getActivity() == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(albumId)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                if (poster != null) {
                    poster.postEmpty(33554499);
                }
                return;
            }
            images.clear();
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && new File(path).exists()) {
                    images.add(new Image(cursor.getLong(0), path, Uri.fromFile(new File(path)), indexOf(path) >= 0));
                }
            }
            adapter.notifyDataSetChanged();
        } finally {
            IoUtils.close(cursor);
        }
    }

    public List<Image> getImages() {
        return images;
    }

    private final class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return images.get(position).imageId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_item_image_select, parent, false);
            }
            Image image = images.get(position);
            convertView.findViewById(R.id.view_alpha).setVisibility(indexOf(image.path) >= 0 ? View.VISIBLE : View.GONE);
            ImageView view = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            ImageLoader.with(parent.getContext()).load(image.path).placeholder(R.drawable.image_placeholder).centerCrop().into(view);
            return convertView;
        }
    }
}
