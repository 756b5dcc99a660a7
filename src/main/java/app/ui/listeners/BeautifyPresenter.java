package app.ui.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorsalia.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.takephoto.model.Image;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker of a screen: after the storage permission (asked through the screen's
 * PermissionHandler) it opens AlbumSelectActivity, waits on the event bus for its answer (33554495
 * with the chosen images, 33554496 when left without a choice) and hands the pictures to the
 * screen's PermissionCallback as an ImageEvent.
 */
public class BeautifyPresenter {
    private static final String KEY_WAITING = "beautify_presenter_waiting";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Activity activity;
    private final PermissionCallback callback;
    private final PermissionHandler handler;
    private boolean waiting;
    private PickerConfig config = new PickerConfig();

    public BeautifyPresenter(BeautifyPresenterArgs args, PermissionHandler handler) {
        this.activity = args.activity;
        this.callback = args.callback;
        this.handler = handler;
    }

    /** A pick that was open when the screen was recreated still hears its answer. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_WAITING)) {
            listen();
        }
    }

    public void onStart() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_WAITING, waiting);
    }

    public void onDestroy() {
        stopListening();
    }

    /** Opens the picker for at most count pictures once reading the storage is allowed. */
    public void pickImages(final int count) {
        PermissionRequest request = new PermissionRequest(PERMISSIONS, new Runnable() {
            @Override
            public void run() {
                openPicker(count);
            }
        });
        PermissionState state = handler.checkPermission(request);
        if (PermissionState.GRANTED.equals(state)) {
            request.invocation.run();
        } else if (PermissionState.DENIED.equals(state)) {
            callback.onImagePickFailed(activity.getString(com.dorsalia.elf.R.string.permission_denied));
        }
    }

    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    /** Opens the picker with these pictures already chosen, for as many as the config allows. */
    public void pickImages(final Uri[] selected) {
        PermissionRequest request = new PermissionRequest(PERMISSIONS, new Runnable() {
            @Override
            public void run() {
                listen();
                activity.startActivity(new Intent(activity, AlbumSelectActivity.class)
                        .putExtra("limit", config.limit).putExtra("selected_uris", selected));
            }
        });
        PermissionState state = handler.checkPermission(request);
        if (PermissionState.GRANTED.equals(state)) {
            request.invocation.run();
        } else if (PermissionState.DENIED.equals(state)) {
            callback.onImagePickFailed(activity.getString(com.dorsalia.elf.R.string.permission_denied));
        }
    }

    void openPicker(int count) {
        listen();
        activity.startActivity(new Intent(activity, AlbumSelectActivity.class).putExtra("limit", count));
    }

    private void listen() {
        if (!waiting) {
            waiting = true;
            EventBus.register(this);
        }
    }

    private void stopListening() {
        if (waiting) {
            waiting = false;
            EventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickerEvent(Event event) {
        if (event.type == 33554495) {
            stopListening();
            List<ImageResult> images = new ArrayList<>();
            for (Object image : (List<?>) event.obj1) {
                images.add(new ImageResult(((Image) image).path));
            }
            callback.onImagePicked(new ImageEvent(images));
        } else if (event.type == 33554496) {
            stopListening();
        }
    }
}
