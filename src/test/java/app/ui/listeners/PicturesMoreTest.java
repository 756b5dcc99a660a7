package app.ui.listeners;

import static app.ui.listeners.PicturesTest.page;
import static app.ui.listeners.PicturesTest.settle;
import static app.ui.listeners.PicturesTest.shown;
import static app.ui.listeners.PicturesTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.content.pm.PackageManager;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.AvatarAlbumActivity;
import com.dorsalia.elf.activity.MainActivity;
import com.dorsalia.elf.activity.PictureDetailActivity;
import com.dorsalia.elf.activity.QQBeautifyFinishActivityTest;
import com.dorsalia.elf.activity.PictureSetActivity;
import com.dorsalia.elf.activity.PictureWallActivity;
import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.view.NineGridImageView;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.elf.activity.ScanShadow;
import com.dorsalia.elf.activity.PickPictureTest;
import com.dorsalia.takephoto.GestureCropImageView;
import com.dorsalia.takephoto.UCropView;
import com.dorsalia.takephoto.activities.AlbumSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** More picture jobs against the stand-in server: saving, opening wallpapers and avatars. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanShadow.class)
public class PicturesMoreTest {
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = PicturesTest.startStandIn();
    }

    /** The events these jobs report are sent now, so that the next test's batch starts empty. */
    @After
    public void stopServer() throws Exception {
        EventReporter.flush();
        PicturesTest.stopStandIn(server);
    }

    /** With the hint off and storage granted, the picture is written to the app's directory and told. */
    @Test
    public void detailSaveWritesThePicture() throws Exception {
        MainActivity main = tab(1);
        main.findViewById(R.id.img2).findViewById(R.id.img_wallpaper).performClick();
        ActivityController<PictureDetailActivity> controller = Robolectric.buildActivity(PictureDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        // A turn of the phone keeps the screen and its pictures (it takes them once, from its opener).
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        PictureDetailActivity detail = controller.configurationChange(turned).get();
        settle();
        IntCache.get(33554779).putBoolean(33554728, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.img_download).performClick();
        settle();
        File dir = ImageFileUtils.getDir(detail.getString(R.string.app_name));
        String[] files = dir.list();
        assertTrue(dir + " " + java.util.Arrays.toString(files), files != null && files.length == 1 && new File(dir, files[0]).length() > 0);
        assertEquals("已保存到相册\"小妖精美化\"", ShadowToast.getTextOfLatestToast());
    }

    /** The header's big picture opens the category's pictures at 0, as a wallpaper preview (the grid cell is in PicturesTest). */
    @Test
    public void wallpaperOpensAtItsIndexWithPaging() throws Exception {
        Activity host = page(WallpaperSortActivity.class.getName());
        host.findViewById(R.id.big_img).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("wallpaper_position", -1));
        assertEquals("perview_wallpaper", started.getStringExtra("perview_type"));
        assertTrue(PictureDetailActivity.pendingPictures.size() > 5);
    }

    /** An avatar row opens its album, a strip avatar opens the detail, and so does an album cell. */
    @Test
    public void avatarsOpenFromAStripAndFromAnAlbum() throws Exception {
        Activity host = page(AvatarAlbumFragment.class.getName());
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.recyclerView);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView strip = (RecyclerView) row.findViewById(R.id.recyclerView);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("wallpaper_position", -1));
        assertEquals("perview_avatar_out ", detail.getStringExtra("perview_type"));
        row.performClick();
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(AvatarAlbumActivity.class.getName(), album.getComponent().getClassName());
        AvatarAlbumActivity albumScreen = Robolectric.buildActivity(AvatarAlbumActivity.class, album).setup().get();
        settle();
        assertTrue(shown(albumScreen).contains(album.getStringExtra("wallpaper_title")));
        RecyclerView grid = (RecyclerView) albumScreen.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        detail = shadowOf(albumScreen).getNextStartedActivity();
        assertEquals(2, detail.getIntExtra("wallpaper_position", -1));
        assertEquals("perview_avatar_inner", detail.getStringExtra("perview_type"));
        assertTrue(PictureDetailActivity.pendingPictures.size() > 2);
    }

    /** An album whose first page holds no picture opens with an empty grid (only its load-more slot). */
    @Test
    public void emptyAvatarAlbumOpensWithAnEmptyGrid() throws Exception {
        LocalServer empty = PicturesTest.emptyList("/content/json/avatars/li-11-0.json", "\"bu\":\"a/\",\"tp\":\"!t\",\"pp\":\"!p\",");
        Intent intent = new Intent().putExtra("wallpaper_id", 11).putExtra("wallpaper_title", "Cats");
        AvatarAlbumActivity album = Robolectric.buildActivity(AvatarAlbumActivity.class, intent).setup().get();
        settle();
        empty.stop();
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Opens the first picture set from the sets tab, with the save hint off. */
    private static PictureSetActivity openFirstSetWithoutTheHint() throws Exception {
        MainActivity main = tab(2);
        ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        PictureSetActivity set = Robolectric.buildActivity(PictureSetActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        IntCache.get(33554779).putBoolean(33554728, false);
        return set;
    }

    /** Download-and-use, scrolled into view and touched on the screen, writes the set's card and avatar, then offers to open QQ. */
    @Test
    public void setDownloadWritesCardAndAvatarThenOffersQq() throws Exception {
        PictureSetActivity set = openFirstSetWithoutTheHint();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View use = set.findViewById(R.id.btn_download_use);
        use.requestRectangleOnScreen(new Rect(0, 0, use.getWidth(), use.getHeight()), true);
        QQBeautifyFinishActivityTest.touch(set, use);
        settle();
        String[] files = ImageFileUtils.getDir(set.getString(R.string.app_name)).list();
        assertEquals(2, files.length);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(set.getWindowManager())).getViews();
        List<String> texts = shown(windows.get(windows.size() - 1), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains(set.getString(R.string.qq_set_open_qq)));
    }

    /** A storage denial after download-and-use takes the loading layer away again. */
    @Test
    public void setDownloadDeniedHidesTheLoading() throws Exception {
        PictureSetActivity set = openFirstSetWithoutTheHint();
        ShadowWindowManagerImpl windows = Shadow.extract(set.getWindowManager());
        int before = windows.getViews().size();
        set.findViewById(R.id.btn_download_use).performClick();
        assertEquals(before + 1, windows.getViews().size());
        set.onRequestPermissionsResult(33554604, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(before, windows.getViews().size());
    }

    /** A forum post's picture opens the detail screen at its index, as a forum picture (type 0). */
    @Test
    public void forumPictureOpensTheDetail() throws Exception {
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554794), Bean.fromJson(
                "{\"tid\":\"2\",\"cid\":\"1\",\"title\":\"Hills\",\"user\":{\"uid\":\"2\"}}", Topics.class));
        Activity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        settle();
        NineGridImageView grid = nineGrid(posts.getWindow().getDecorView());
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(posts).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("wallpaper_position", -1));
        assertEquals(2, PictureDetailActivity.pendingPictures.size());
        assertEquals(0, ((Picture) PictureDetailActivity.pendingPictures.get(1)).getType());
    }

    static NineGridImageView nineGrid(View view) {
        if (view instanceof NineGridImageView && ((ViewGroup) view).getChildCount() > 0) {
            return (NineGridImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NineGridImageView found = nineGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The picture wall cuts a cropped picture into pieces, saves them one by one, then shows its success panel. */
    @Test
    public void pictureWallSavesThePiecesThenShowsSuccess() throws Exception {
        PictureWallActivity wall = Robolectric.buildActivity(PictureWallActivity.class).setup().get();
        settle();
        PictureWallActivity.cropPuzzle(wall, Bitmap.createBitmap(900, 450, Bitmap.Config.ARGB_8888));
        settle();
        assertEquals(View.VISIBLE, PictureWallActivity.getSuccessLinearlayout(wall).getVisibility());
        String[] pieces = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        assertTrue(pieces != null && pieces.length > 0);
    }

    /** The home entry opens the wall; a picked photo lands in its crop view, and a tab sets that model's ratio. */
    @Test
    public void pictureWallCropsThePickedPhotoAtTheTabsRatio() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PickPictureTest.clearDefaultBus();
        MainActivity main = tab(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.entry_qqcaijian).performClick();
        settle();
        PictureWallActivity wall = Robolectric.buildActivity(PictureWallActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        GestureCropImageView crop = ((UCropView) wall.findViewById(R.id.ucrop)).getCropImageView();
        assertEquals(240, crop.getDrawable().getIntrinsicWidth());
        wall.findViewById(R.id.iv_change).performClick();
        assertEquals(AlbumSelectActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        PickPictureTest.answerPicker(PickPictureTest.picture("wall.jpg", 330, 220));
        settle();
        assertEquals(330, crop.getDrawable().getIntrinsicWidth());
        assertEquals(2f, crop.getTargetAspectRatio(), 0.05f);
        ((ViewGroup) wall.findViewById(R.id.gallery)).getChildAt(2).performClick();
        assertEquals(1f, crop.getTargetAspectRatio(), 0.01f);
    }
}
