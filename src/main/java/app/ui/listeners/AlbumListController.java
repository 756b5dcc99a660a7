package app.ui.listeners;

import android.database.Cursor;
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
import android.widget.TextView;

import com.dorsalia.takephoto.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's album page: the MediaStore pictures grouped by bucket, newest first, each with its
 * newest picture as cover. Its first showing asks the picker for the storage permission (33554501);
 * a tap posts 33554492 with the album, a failed query 33554499.
 */
public class AlbumListController extends Fragment implements ContentController {
    private static final String[] PROJECTION = {MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

    private final Poster poster;
    private final List<AlbumInfo> albums = new ArrayList<>();
    private final AlbumAdapter adapter = new AlbumAdapter();
    private boolean asked;

    public AlbumListController() {
        this(null);
    }

    public AlbumListController(Poster poster) {
        this.poster = poster;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_album_select, container, false);
        GridView grid = (GridView) view.findViewById(R.id.grid_view_album_select);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Event event = Event.obtain(33554492);
                event.obj1 = albums.get(position);
                post(event);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!asked && poster != null) {
            asked = true;
            poster.postEmpty(33554501);
        }
    }

    @Override
    public void refresh() {
        if (getActivity() == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                post(Event.obtain(33554499));
                return;
            }
            Map<Long, AlbumInfo> byBucket = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                long bucket = cursor.getLong(0);
                if (!byBucket.containsKey(bucket)) {
                    byBucket.put(bucket, new AlbumInfo(bucket, cursor.getString(1), cursor.getString(2)));
                }
            }
            albums.clear();
            albums.addAll(byBucket.values());
            adapter.notifyDataSetChanged();
        } finally {
            IoUtils.close(cursor);
        }
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    private void post(Event event) {
        if (poster != null) {
            poster.post(event);
        }
    }

    private final class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return albums.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_item_album_select, parent, false);
            }
            AlbumInfo album = albums.get(position);
            ((TextView) convertView.findViewById(R.id.text_view_album_name)).setText(album.name);
            ImageView cover = (ImageView) convertView.findViewById(R.id.image_view_album_image);
            ImageLoader.with(parent.getContext()).load(album.coverPath).placeholder(R.drawable.image_placeholder).centerCrop().into(cover);
            return convertView;
        }
    }
}
