package com.dorsalia.elf.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import app.ui.listeners.AutoLoadScrollListener;
import app.ui.listeners.Marker;
import app.ui.listeners.AsyncResultCallback;

@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
public class AutoLoadRecyclerView extends RecyclerView implements AsyncResultCallback{

    private boolean loading = false;
    private Marker loaderMore;

    public static Marker getLoaderMore(AutoLoadRecyclerView view) {
        return view.loaderMore;
    }

    public static boolean isLoading(AutoLoadRecyclerView view) {
        return view.loading;
    }

    public static boolean startLoading(AutoLoadRecyclerView view) {
        view.loading = true;
        return true;
    }

    public AutoLoadRecyclerView(Context context) {
        this(context,null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new AutoLoadScrollListener(this, true));
    }

    @Override
    public final void onResult(Object data) {
        loading = false;
    }

    public void setLoaderMore(Marker loaderMore) {
        this.loaderMore = loaderMore;
    }

    public final void addAutoLoadScrollListener() {
        addOnScrollListener(new AutoLoadScrollListener(this, false));
    }

}
