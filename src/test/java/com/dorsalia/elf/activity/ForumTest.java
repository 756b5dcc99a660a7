package com.dorsalia.elf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Category;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.QQUserInfo;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.tencent.activity.TencentCallbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import app.ui.listeners.AppConfig;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.BaseApplication;
import app.ui.listeners.ChatManager;
import app.ui.listeners.ImageCropper;
import app.ui.listeners.IntCache;
import app.ui.listeners.LoginManager;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.IntCache;
import com.dorsalia.elf.model.User;
import app.ui.listeners.KeyTable;
import standin.StandInServer;

/** The forum's jobs, each from the screen that opens it with the extras the app passes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ForumTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        AppConfig.host = "http://127.0.0.1:" + server.port();
        HttpHelper.init(RuntimeEnvironment.getApplication(), Executors.newCachedThreadPool());
        ChatManager.init(RuntimeEnvironment.getApplication());
        clearDefaultBus();
    }

    /**
     * The default bus is installed once per JVM. Earlier tests' screens are never destroyed, so they
     * stay registered on it (the topic screen's edit bar disposes every event it gets), and
     * Robolectric drops the main looper's messages after each test, which can leave the bus's
     * main-thread poster counting itself active, so events posted from other threads never arrive.
     * An app process holds one application; here each test starts afresh, the login manager too.
     */
    private static void clearDefaultBus() throws Exception {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field(bus, "typesBySubscriber")).keySet())) {
            bus.unregister(subscriber);
        }
        Object poster = field(bus, "mainThreadPoster");
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
        Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @After
    public void tearDown() {
        User.store.putBoolean(33554746, false);
        User.getInstance().setLanded(false);
        AppConfig.host = null;
        System.clearProperty("elf.qq.openid");
        System.clearProperty("elf.qq.login");
        server.stop();
    }

    @Test
    public void forumTabListsTheCategories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        assertTrue(waitFor(main, "Talk about anything"));
        assertTrue(shows(main, "Share and ask for wallpapers"));
    }

    @Test
    public void forumTabSendsAnExpiredSessionToLogin() throws Exception {
        // The landed setting in this application's store (User.store stays bound to the first test's).
        IntCache.get(33554779).putBoolean(33554746, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        assertTrue(toastShown(main.getString(R.string.load_Invalid)));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminPassesAPendingTopicInReviewMode() throws Exception {
        signIn("stand-in-admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        assertTrue(waitFor(main, "Share and ask for wallpapers"));
        main.findViewById(R.id.iv_reviewStatus).performClick();
        rowOf(main, "Share and ask for wallpapers").performClick();
        TopicsActivity topics = Robolectric.buildActivity(TopicsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(topics, "Wallpapers(1)"));
        topics.findViewById(R.id.wrapper_pass).performClick();
        topics.performTitleClick(false);
        inWindows(topics, com.dorsalia.content.R.id.button_right).performClick();
        assertTrue(waitFor(topics, "Wallpapers(0)"));
        assertFalse(shows(topics, "Looking for a sea wallpaper"));
        assertTrue(serverHolds("/client/category/2/0/19?pending=1", "\"topic_pending_count\":\"0\""));
        assertTrue(serverHolds("/client/category/2/0/19", "Looking for a sea wallpaper"));
    }

    @Test
    public void categoryListsItsTopics() throws Exception {
        Activity topics = chatTopics();
        assertTrue(shows(topics, "Welcome to the forum"));
        assertTrue(shows(topics, "Chat"));
    }

    @Test
    public void topicShowsItsPosts() throws Exception {
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554794), topic())
                .putExtra(KeyTable.getKeyName(33554799), "Chat");
        Activity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        assertTrue(waitFor(posts, "These hills are my phone background."));
        assertTrue(shows(posts, "Nice colours!"));
    }

    @Test
    public void postShowsItsReplies() throws Exception {
        Post post = new Post();
        post.setPid("3");
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554795), post)
                .putExtra(KeyTable.getKeyName(33554794), topic())
                .putExtra(KeyTable.getKeyName(33554801), false);
        Activity replies = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        assertTrue(waitFor(replies, "Agreed, they are lovely."));
        assertTrue(shows(replies, "Thanks, Tom."));
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        User.store.putBoolean(33554746, true);
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554794), topic());
        Activity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        assertTrue(waitFor(posts, "Nice colours!"));
        posts.findViewById(R.id.tv_post).performClick();
        assertEquals(posts.getString(R.string.bbs_topic_notice_content_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPhoneNumberIsRefused() {
        Activity bind = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("12345");
        bind.findViewById(R.id.btn_get_code).performClick();
        assertEquals(bind.getString(R.string.bbs_error_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginShowsTheUser() throws Exception {
        System.setProperty("elf.qq.openid", "stand-in-amy");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitFor(login, login.getString(R.string.QQ_login)));
        login.findViewById(R.id.top_wrapper).performClick();
        Robolectric.buildActivity(TencentCallbackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(waitFor(login, "Amy"));
    }

    @Test
    public void cancelledQqLoginStaysLoggedOut() throws Exception {
        System.setProperty("elf.qq.login", "cancel");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitFor(login, login.getString(R.string.QQ_login)));
        login.findViewById(R.id.top_wrapper).performClick();
        Robolectric.buildActivity(TencentCallbackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(User.getInstance().isLanded());
        assertTrue(shows(login, login.getString(R.string.QQ_login)));
    }

    @Test
    public void newTopicReachesTheServerAndTheList() throws Exception {
        signIn("stand-in-tom");
        Activity topics = chatTopics();
        topics.findViewById(R.id.float_action_button).performClick();
        BaseActivity post = Robolectric.buildActivity(PostTopicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((TextView) post.findViewById(R.id.topic_title)).setText("Autumn colours");
        ((TextView) post.findViewById(R.id.topic_content)).setText("Red and gold everywhere.");
        post.performTitleClick(false);
        assertTrue(serverHolds("/client/category/1/0/19", "Autumn colours"));
        assertTrue(toastShown(post.getString(R.string.bbs_topic_post_success)));
        assertTrue(post.isFinishing());
        assertTrue(waitFor(topics, "Autumn colours"));
        assertTrue(shows(topics, "My favourite hills"));
    }

    @Test
    public void replyToTopicReachesTheServer() throws Exception {
        signIn("stand-in-amy");
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554794), topic());
        Activity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        assertTrue(waitFor(posts, "Nice colours!"));
        ((EditText) posts.findViewById(R.id.et_replay)).setText("Lovely hills");
        posts.findViewById(R.id.tv_post).performClick();
        assertTrue(serverHolds("/client/topic/2/0/20", "Lovely hills"));
        assertTrue(toastShown(posts.getString(R.string.bbs_topic_post_success)));
        assertTrue(lastRowShows(posts, "Lovely hills"));
        assertEquals("", ((EditText) posts.findViewById(R.id.et_replay)).getText().toString());
        assertFalse(posts.isFinishing());
    }

    @Test
    public void refusedReplyShowsTheFailureToast() throws Exception {
        signIn("stand-in-amy");
        // The server cannot read this topic id and answers with an error status.
        Topics unknown = Bean.fromJson("{\"tid\":\"unknown\",\"cid\":\"1\",\"title\":\"Gone\"}", Topics.class);
        Activity posts = Robolectric.buildActivity(PostsActivity.class,
                new Intent().putExtra(KeyTable.getKeyName(33554794), unknown)).setup().get();
        ((EditText) posts.findViewById(R.id.et_replay)).setText("Lovely hills");
        posts.findViewById(R.id.tv_post).performClick();
        assertTrue(toastShown(posts.getString(R.string.bbs_topic_post_fail)));
        assertFalse(posts.isFinishing());
    }

    @Test
    public void replyToPostReachesTheServer() throws Exception {
        signIn("stand-in-tom");
        Activity replies = Robolectric.buildActivity(ReplyActivity.class, replyIntent()).setup().get();
        assertTrue(waitFor(replies, "Agreed, they are lovely."));
        ((EditText) replies.findViewById(R.id.et_replay)).setText("Glad you like them");
        replies.findViewById(R.id.tv_post).performClick();
        assertTrue(serverHolds("/client/post/3/0/20", "Glad you like them"));
        assertTrue(lastRowShows(replies, "Glad you like them"));
    }

    @Test
    public void replyToAReplyNamesItsAuthor() throws Exception {
        signIn("stand-in-tom");
        Activity replies = Robolectric.buildActivity(ReplyActivity.class, replyIntent()).setup().get();
        assertTrue(waitFor(replies, "Agreed, they are lovely."));
        rowOf(replies, "Agreed, they are lovely.").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = (EditText) replies.findViewById(R.id.et_replay);
        assertEquals("回复 Admin:", edit.getHint().toString());
        edit.setText("Me too");
        replies.findViewById(R.id.tv_post).performClick();
        assertTrue(serverHolds("/client/post/3/0/20", "\"parent\":{\"username\":\"Admin\""));
        assertTrue(toastShown(replies.getString(R.string.bbs_topic_post_success)));
        assertTrue(lastRowShows(replies, "Me too"));
        assertEquals("", edit.getText().toString());
        assertFalse(replies.isFinishing());
    }

    @Test
    public void replyBarNamesTheChosenReplyAfterTheScreenTurns() throws Exception {
        signIn("stand-in-tom");
        ActivityController<ReplyActivity> controller = Robolectric.buildActivity(ReplyActivity.class, replyIntent()).setup();
        controller.recreate();
        Activity replies = controller.get();
        assertTrue(waitFor(replies, "Agreed, they are lovely."));
        rowOf(replies, "Agreed, they are lovely.").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One edit bar, not the restored one left under the new one, and it takes the chosen reply.
        assertEquals(1, ((ViewGroup) replies.findViewById(R.id.edit_wrapper)).getChildCount());
        assertEquals("回复 Admin:", ((EditText) replies.findViewById(R.id.et_replay)).getHint().toString());
    }

    @Test
    public void loggedOutReplyToAReplySignsInAndOpensTheReplyForm() throws Exception {
        System.setProperty("elf.qq.openid", "stand-in-tom");
        Activity replies = Robolectric.buildActivity(ReplyActivity.class, replyIntent()).setup().get();
        assertTrue(waitFor(replies, "Agreed, they are lovely."));
        rowOf(replies, "Agreed, they are lovely.").performClick();
        Robolectric.buildActivity(TencentCallbackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Intent form = null;
        for (int i = 0; i < 100 && form == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        BaseActivity post = Robolectric.buildActivity(PostTopicActivity.class, form).setup().get();
        ((TextView) post.findViewById(R.id.topic_content)).setText("Me too");
        post.performTitleClick(false);
        assertTrue(serverHolds("/client/post/3/0/20", "\"parent\":{\"username\":\"Admin\""));
    }

    @Test
    public void replyToTopicCarriesAPicture() throws Exception {
        signIn("stand-in-amy");
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554794), topic());
        ActivityController<PostsActivity> controller = Robolectric.buildActivity(PostsActivity.class, intent).setup();
        Activity posts = controller.get();
        assertTrue(waitFor(posts, "Nice colours!"));
        pickOnePicture(controller);
        ((EditText) posts.findViewById(R.id.et_replay)).setText("Here is mine");
        posts.findViewById(R.id.tv_post).performClick();
        assertTrue(serverHolds("/client/topic/2/0/20", "/uploads/upload-"));
    }

    @Test
    public void newTopicCarriesAPicture() throws Exception {
        signIn("stand-in-amy");
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554747), 1)
                .putExtra(KeyTable.getKeyName(33554748), 33554514);
        ActivityController<PostTopicActivity> controller = Robolectric.buildActivity(PostTopicActivity.class, intent).setup();
        BaseActivity post = controller.get();
        pickOnePicture(controller);
        ((TextView) post.findViewById(R.id.topic_title)).setText("Autumn colours");
        ((TextView) post.findViewById(R.id.topic_content)).setText("Red and gold everywhere.");
        post.performTitleClick(false);
        assertTrue(serverHolds("/client/category/1/0/19", "/uploads/upload-"));
        assertTrue(toastShown(post.getString(R.string.bbs_topic_post_success)));
        assertTrue(post.isFinishing());
    }

    private static Intent replyIntent() {
        Post post = new Post();
        post.setPid("3");
        return new Intent().putExtra(KeyTable.getKeyName(33554795), post)
                .putExtra(KeyTable.getKeyName(33554794), topic())
                .putExtra(KeyTable.getKeyName(33554801), false);
    }

    /**
     * Opens the screen's picker from its select_image button and chooses one picture (album, picture, confirm).
     * The screen is paused while the picker is in front, as on a device (a running edit bar disposes every event).
     */
    private static void pickOnePicture(ActivityController<? extends Activity> controller) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = controller.get();
        screen.findViewById(R.id.select_image).performClick();
        controller.pause();
        File file = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PickPictureTest.picked = file.getPath();
        Robolectric.setupContentProvider(PickPictureTest.Media.class, "media");
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) picker.findViewById(com.dorsalia.takephoto.R.id.grid_view_album_select)).performItemClick(null, 0, 7L);
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) picker.findViewById(com.dorsalia.takephoto.R.id.grid_view_image_select)).performItemClick(null, 0, 7L);
        picker.performTitleClick(false);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unreadIndicatorShowsUntilNotificationsAreRead() throws Exception {
        signIn("stand-in-amy");
        User.getInstance().setLanded(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        assertTrue(waitFor(main, "Talk about anything"));
        assertEquals(2, User.getInstance().getMode());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitFor(login, "Nice colours!"));
        assertTrue(serverHolds("/client/category", "\"unread\":0"));
        for (int i = 0; i < 50 && User.getInstance().getMode() != 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, User.getInstance().getMode());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        signIn("stand-in-amy");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, new Intent()
                .putExtra(KeyTable.getKeyName(33554778), new QQUserInfo())).setup().get();
        detail.findViewById(R.id.btn_logout).performClick();
        assertTrue(serverHolds("/client/", "未登录"));
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(login.getString(R.string.logout_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutWithoutTheServerStillEndsTheSession() throws Exception {
        signIn("stand-in-amy");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, new Intent()
                .putExtra(KeyTable.getKeyName(33554778), new QQUserInfo())).setup().get();
        server.stop();
        detail.findViewById(R.id.btn_logout).performClick();
        for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(detail.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void changedNicknameReachesTheServerAndTheLoginScreen() throws Exception {
        Activity login = signedInLoginScreen();
        BaseActivity detail = openUserInfo(login);
        ((EditText) detail.findViewById(R.id.et_nickname)).setText("Amelia");
        detail.performTitleClick(false);
        assertTrue(serverHolds("/client/user/notification/0/20", "\"username\":\"Amelia\""));
        assertTrue(waitFor(login, "Amelia"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pickedAndCroppedAvatarReachesTheServer() throws Exception {
        BaseActivity detail = openUserInfo(signedInLoginScreen());
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.img_avatar).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's answer, as AlbumSelectActivity posts it; a PNG, since the screen refuses a JPEG.
        PickPictureTest.answerPicker(picture("picked.png", CompressFormat.PNG));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The crop screen writes its output file and answers with its Uri.
        Uri output = ImageCropper.getOutput(crop);
        Files.copy(picture("cropped.jpg", CompressFormat.JPEG).toPath(), new File(output.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(ImageCropper.EXTRA_OUTPUT_URI, output));
        detail.performTitleClick(false);
        assertTrue(serverHolds("/client/user/notification/0/20", "/uploads/upload-"));
    }

    /** The forum's lists show no retry text; a failed load leaves the list empty, pulling it down loads again. */
    @Test
    public void failedListLoadIsRetriedByPullingToRefresh() throws Exception {
        int port = server.port();
        server.stop();
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554794), topic());
        PostsActivity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && HttpHelper.getClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, inWindows(posts, R.id.loading));
        assertFalse(shows(posts, "Nice colours!"));
        server = StandInServer.start(port);
        posts.onRefresh(); // what the swipe layout calls when pulled
        assertTrue(waitFor(posts, "Nice colours!"));
    }

    /** Signs Amy in and opens the login screen, which shows her once the server confirms the session. */
    private static Activity signedInLoginScreen() throws Exception {
        signIn("stand-in-amy");
        IntCache.get(33554779).putString(33554752, "Amy");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitFor(login, "Amy"));
        return login;
    }

    /** The login screen's title button opens the user's details with the user it holds. */
    private static BaseActivity openUserInfo(Activity login) {
        ((BaseActivity) login).performTitleClick(false);
        return Robolectric.buildActivity(UserInfoDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static File picture(String name, CompressFormat format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() throws Exception {
        signIn("stand-in-amy");
        Activity bind = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13912345678");
        bind.findViewById(R.id.btn_get_code).performClick();
        assertTrue(waitFor(bind, " S"));
        ((EditText) bind.findViewById(R.id.et_code)).setText("123456");
        bind.findViewById(R.id.btn_anthentication).performClick();
        assertTrue(serverHolds("/client/category", "13912345678"));
    }

    @Test
    public void phoneRowWithoutANumberOpensTheBinding() throws Exception {
        // A session restored for a user without a phone holds the number as "".
        IntCache.get(33554779).putString(33554753, "");
        BaseActivity detail = openUserInfo(signedInLoginScreen());
        detail.findViewById(R.id.wrapper_phone).performClick();
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedCodeRequestStartsNoCountdown() throws Exception {
        // Not signed in, so the server refuses to send a code.
        Activity bind = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13912345678");
        bind.findViewById(R.id.btn_get_code).performClick();
        assertTrue(toastShown("未登录"));
        assertTrue(bind.findViewById(R.id.btn_get_code).isClickable());
    }

    @Test
    public void notificationsLoadPageByPageToTheOldest() throws Exception {
        signIn("stand-in-tom");
        for (int i = 0; i < 45; i++) {
            HttpHelper.getClient().newCall(new Request.Builder().url("https://forum.example/client/post/create")
                    .post(new FormBody.Builder().add("tid", "2").add("content", "Reply " + i).build()).build())
                    .execute().close();
        }
        Activity login = signedInLoginScreen();
        assertTrue(waitFor(login, "Reply 44"));
        RecyclerView list = (RecyclerView) rowOf(login, "Reply 44").getParent();
        for (int i = 0; i < 3 && !shows(login, "Nice colours!"); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(login, "Nice colours!");
        }
        assertTrue(shows(login, "Nice colours!"));
    }

    @Test
    public void adminRemovesATopic() throws Exception {
        Activity topics = chatTopicsAsAdmin();
        pickFromRowMenu(topics, "My favourite hills", topics.getString(R.string.bbs_delete_topic));
        assertTrue(serverHolds("/client/category/1/0/19", "Welcome to the forum"));
        assertFalse(serverHolds("/client/category/1/0/19", "My favourite hills"));
    }

    @Test
    public void adminRemovesATopicAndBansItsAuthor() throws Exception {
        Activity topics = chatTopicsAsAdmin();
        pickFromRowMenu(topics, "My favourite hills", topics.getString(R.string.bbs_double_kill));
        assertTrue(toastShown(topics.getString(R.string.bbs_ban_user_suc)));
        signIn("stand-in-amy");
        assertTrue(serverHolds("/client/category/1/0/19", "\"isBanned\":true"));
        assertFalse(serverHolds("/client/category/1/0/19", "My favourite hills"));
    }

    @Test
    public void adminEditsATopicTitle() throws Exception {
        Activity topics = chatTopicsAsAdmin();
        pickFromRowMenu(topics, "My favourite hills", topics.getString(R.string.bbs_edit_title_again));
        ((EditText) inWindows(topics, R.id.edit)).setText("Hills at dusk");
        inWindows(topics, com.dorsalia.content.R.id.button_right).performClick();
        assertTrue(serverHolds("/client/category/1/0/19", "Hills at dusk"));
        assertTrue(waitFor(topics, "Hills at dusk"));
    }

    @Test
    public void ownerDeletesATopicFromMyTopics() throws Exception {
        signIn("stand-in-amy");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitFor(login, "Nice colours!"));
        login.findViewById(R.id.tv_posted).performClick();
        assertTrue(waitFor(login, login.getString(R.string.delete)));
        find(login.getWindow().getDecorView(), login.getString(R.string.delete)).performClick();
        inWindows(login, com.dorsalia.content.R.id.button_right).performClick();
        assertTrue(toastShown(login.getString(R.string.bbs_admin_operation_suc)));
        assertFalse(serverHolds("/client/category/1/0/19", "My favourite hills"));
    }

    /** The view with the id in the newest of the activity's windows that holds one (an open dialog). */
    private static View inWindows(Activity activity, int id) {
        View found = null;
        for (View window : windows(activity)) {
            found = window.findViewById(id) != null ? window.findViewById(id) : found;
        }
        return found;
    }

    private static boolean toastShown(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminDeletesAPost() throws Exception {
        signInAsAdmin();
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554794), topic());
        Activity posts = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        assertTrue(waitFor(posts, "Nice colours!"));
        pickFromRowMenu(posts, "Nice colours!", posts.getString(R.string.bbs_delete_post));
        inWindows(posts, com.dorsalia.content.R.id.button_right).performClick();
        assertFalse(serverHolds("/client/topic/2/0/20", "Nice colours!"));
    }

    /** Long-presses the list row that shows the text, picks the menu item, and lets the menu's delay pass. */
    private static void pickFromRowMenu(Activity activity, String rowText, String itemText) {
        rowOf(activity, rowText).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View item = null;
        for (View window : windows(activity)) {
            item = item != null ? item : find(window, itemText);
        }
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list row that shows the text. */
    private static View rowOf(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static List<View> windows(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Starts a server session through the app's client, as the login chain leaves it. */
    private static void signIn(String openid) throws Exception {
        HttpHelper.getClient().newCall(new Request.Builder().url("https://forum.example/client/login")
                .post(new FormBody.Builder().add("openid", openid).build()).build()).execute().close();
        User.store.putBoolean(33554746, true);
    }

    /** Asks the server (through the app's client, so with its session) until its answer holds the text. */
    private static boolean serverHolds(String path, String text) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try (Response response = HttpHelper.getClient().newCall(
                    new Request.Builder().url("https://forum.example" + path).build()).execute()) {
                if (response.body().string().contains(text)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Signs the admin in, with the admin flag that a category list answer sets. */
    private static void signInAsAdmin() throws Exception {
        signIn("stand-in-admin");
        User.getInstance().setEnabled(true);
    }

    /** The Chat category's topics as the signed-in admin sees them. */
    private static Activity chatTopicsAsAdmin() throws Exception {
        signInAsAdmin();
        return chatTopics();
    }

    /** The Chat category's topics, as a category tap opens them, once its first topics show. */
    private static Activity chatTopics() throws InterruptedException {
        Intent intent = new Intent().putExtra(KeyTable.getKeyName(33554797),
                Bean.fromJson("{\"cid\":\"1\",\"name\":\"Chat\"}", Category.class));
        Activity topics = Robolectric.buildActivity(TopicsActivity.class, intent).setup().get();
        assertTrue(waitFor(topics, "My favourite hills"));
        return topics;
    }

    private static Topics topic() {
        return Bean.fromJson("{\"tid\":\"2\",\"cid\":\"1\",\"title\":\"My favourite hills\",\"postcount\":\"2\","
                + "\"viewcount\":\"5\",\"user\":{\"uid\":\"2\",\"username\":\"Amy\"}}", Topics.class);
    }

    /** Runs the main looper until the text shows (server answers come from other threads). */
    private static boolean waitFor(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(activity, text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Whether the text shows once the screen's list is scrolled to its last row, as a reader does to see a new one. */
    private static boolean lastRowShows(Activity activity, String text) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return waitFor(activity, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
