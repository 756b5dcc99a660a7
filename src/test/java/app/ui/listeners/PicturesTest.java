package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.ContextContainerActivity;
import com.dorsalia.elf.activity.MainActivity;
import com.dorsalia.elf.activity.PictureDetailActivity;
import com.dorsalia.elf.activity.QQBeautifyFinishActivityTest;
import com.dorsalia.elf.activity.PictureSetActivity;
import com.dorsalia.tencent.R$string;
import com.dorsalia.tencent.activity.TencentCallbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import standin.StandInServer;

/** The picture jobs against the stand-in server, each from the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = startStandIn();
    }

    @After
    public void stopServer() throws Exception {
        stopStandIn(server);
    }

    static StandInServer startStandIn() throws Exception {
        StandInServer server = StandInServer.start(0);
        AppConfig.host = "http://127.0.0.1:" + server.port();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
        return server;
    }

    /** The app's start also checked for an update; the next test starts without its answer. */
    static void stopStandIn(StandInServer server) throws Exception {
        while (HttpHelper.getClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        Field instance = RemoteApkInfoCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.stop();
        AppConfig.host = null;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity tab(int index) throws Exception {
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554806), index);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    static Activity page(String pageClass) throws Exception {
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554786), pageClass);
        Activity host = Robolectric.buildActivity(ContextContainerActivity.class, intent).setup().get();
        settle();
        return host;
    }

    /** The texts of the visible views, in layout order. */
    static List<String> shown(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    static List<String> shown(Activity activity) {
        return shown(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The mixed-album tab lists page 0; a cell opens the detail screen at its index. */
    @Test
    public void mixedAlbumsTabListsAlbumsAndOpensAPicture() throws Exception {
        MainActivity main = tab(1);
        List<String> texts = shown(main);
        assertTrue(texts.toString(), texts.contains("Quiet hills") && texts.contains("Cat faces"));
        main.findViewById(R.id.img2).findViewById(R.id.img_wallpaper).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("wallpaper_position", -1));
        assertEquals(4, PictureDetailActivity.pendingPictures.size());
    }

    /** Error path: a list that cannot be loaded leaves the retry view on page 0; a finger on it loads again. */
    @Test
    public void failedMixedAlbumLoadShowsRetry() throws Exception {
        LocalServer empty = new LocalServer();
        AppConfig.host = empty.base();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
        MainActivity main = tab(1);
        empty.stop();
        assertTrue(shown(main).toString(), shown(main).contains("加载失败，点击重试"));
        AppConfig.host = "http://127.0.0.1:" + server.port();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
        QQBeautifyFinishActivityTest.touch(main, main.findViewById(R.id.refresh));
        settle();
        assertTrue(shown(main).toString(), shown(main).contains("Quiet hills"));
    }

    /** A first page without albums leaves an empty list (only its load-more slot). */
    @Test
    public void emptyMixedAlbumPageLeavesAnEmptyList() throws Exception {
        LocalServer empty = emptyList("/content/json/mixed/feature-0.json", "\"prefix\":[\"a/\"],\"tp\":[\"!t\"],\"pp\":[\"!p\"],");
        MainActivity main = tab(1);
        empty.stop();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Points the app at a local server whose one answer is an empty list at the path, with the side fields given. */
    static LocalServer emptyList(String path, String fields) throws Exception {
        LocalServer empty = new LocalServer().answer(path, "{\"error\":0,\"msg\":\"ok\"," + fields + "\"data\":[]}");
        AppConfig.host = empty.base();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
        return empty;
    }

    /** The set tab lists sets; the first row opens the first set, whose screen copies the nickname. */
    @Test
    public void pictureSetTabOpensASetThatCopiesItsNickname() throws Exception {
        MainActivity main = tab(2);
        List<String> texts = shown(main);
        assertTrue(texts.toString(), texts.contains("Sunny") && texts.contains("Moss"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureSetActivity.class.getName(), started.getComponent().getClassName());
        PictureSetActivity set = Robolectric.buildActivity(PictureSetActivity.class, started).setup().get();
        settle();
        String nickname = ((TextView) set.findViewById(R.id.nickname)).getText().toString();
        assertEquals("Sunny", nickname);
        set.findViewById(R.id.btn_copy_NickName).performClick();
        ClipboardManager clipboard = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(nickname, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A first page without sets leaves an empty list (only its load-more slot). */
    @Test
    public void emptyPictureSetPageLeavesAnEmptyList() throws Exception {
        LocalServer empty = emptyList("/content/json/qqset/set-0.json", "\"bu\":\"a/\",\"tp\":\"!t\",\"pp\":\"!p\",\"ap\":\"!a\",");
        MainActivity main = tab(2);
        empty.stop();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The category dialog's wallpaper button opens the categories; the first grid cell follows the 5 header pictures. */
    @Test
    public void wallpaperCategoriesShowTheirTabsAndPages() throws Exception {
        Activity host = page(WallpaperSortActivity.class.getName());
        List<String> texts = shown(host);
        assertTrue(texts.toString(), texts.contains("Hills") && texts.contains("City"));
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.recyclerView);
        assertTrue(grid.getAdapter().getItemCount() > 2);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(5, shadowOf(host).getNextStartedActivity().getIntExtra("wallpaper_position", -1));
    }

    /** The avatar categories show one row per category; the title's back button closes them. */
    @Test
    public void avatarCategoriesShowTheirRows() throws Exception {
        Activity host = page(AvatarAlbumFragment.class.getName());
        List<String> texts = shown(host);
        assertTrue(texts.toString(), texts.contains("Cats") && texts.contains("Flowers"));
        QQBeautifyFinishActivityTest.touch(host, ((ViewGroup) host.findViewById(R.id.titleView)).getChildAt(1));
        assertTrue(host.isFinishing());
    }

    /** A picture opened from a mixed album shares to QQ; the stand-in gets the bundle. */
    @Test
    public void detailSharesThePictureToQq() throws Exception {
        String[] toasts = share(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R$string.share_result_success), toasts[1]);
        assertTrue(toasts[0], toasts[0].startsWith("1 http://share.example/h5/html/ssi.html?in=" + Base64.encode("1/")));
        System.setProperty("elf.qq.share", "cancel");
        try {
            assertEquals(RuntimeEnvironment.getApplication().getString(R$string.share_result_cancel), share(null)[1]);
        } finally {
            System.clearProperty("elf.qq.share");
        }
    }

    /** Opens the detail screen at the second picture of the first mixed album. */
    static PictureDetailActivity openDetail() throws Exception {
        MainActivity main = tab(1);
        main.findViewById(R.id.img2).findViewById(R.id.img_wallpaper).performClick();
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return detail;
    }

    /** Opens the second picture of the first mixed album and taps share; gives "req_type targetUrl" and the toast. */
    static String[] share(Object unused) throws Exception {
        PictureDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_share).performClick();
        Intent carrier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bundle bundle = carrier.getBundleExtra(KeyTable.getKeyName(33554766));
        TencentCallbackActivity callback = Robolectric.buildActivity(TencentCallbackActivity.class, carrier).setup().get();
        settle();
        assertTrue(callback.isFinishing());
        return new String[] {bundle.getInt("req_type") + " " + bundle.getString("targetUrl"), ShadowToast.getTextOfLatestToast()};
    }

    /** The first save shows the hint and saves nothing; its confirm asks for storage, and a denial is told. */
    @Test
    public void detailSaveShowsTheHintThenAsksForStorage() throws Exception {
        PictureDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_download).performClick();
        assertTrue(IntCache.get(33554779).getBoolean(33554728, true));
        assertEquals(null, shadowOf(detail).getLastRequestedPermission());
        new PictureDetailHideCallback(detail).onConfirm();
        assertFalse(IntCache.get(33554779).getBoolean(33554728, true));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        detail.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
    }

    /** With the hint off, a storage denial stops the save's spinner and gives the screen back. */
    @Test
    public void detailSaveDeniedStopsTheSpinner() throws Exception {
        PictureDetailActivity detail = openDetail();
        IntCache.get(33554779).putBoolean(33554728, false);
        detail.findViewById(R.id.img_download).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.loading).getVisibility());
        detail.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
        assertEquals(0, detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** A WeChat image share without WeChat on the device reports an error, and can be sent again. */
    @Test
    public void wechatShareWithoutWechatReportsAnError() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        final List<String> answers = new ArrayList<>();
        ShareFacade share = new ShareFacade(RuntimeEnvironment.getApplication());
        share.selectWxImage();
        share.setRequestType(0);
        share.setImageFile(image);
        share.setCallback(new ShareCallback() {
            public void onError() { answers.add("error"); }
            public void onComplete() { answers.add("complete"); }
            public void onCancel() { answers.add("cancel"); }
        });
        share.send();
        share.send();
        share.release();
        assertEquals("[error, error]", answers.toString());
    }
}
