/*
 * A RelativeLayout that inflates a loading layout into itself and switches it between loading,
 * error and hidden states, with a tap on its container passed to the retry listener. Each state
 * method also starts or stops the loading callback, so setLoading must be called before any of
 * them.
 */
package com.dorsalia.elf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;

import main.app.internal.base.api.android.platform.presenter.LoadingCallback;
import main.app.internal.base.api.android.platform.presenter.OnRetryListener;

/**
 * 自定义加载数据时的ui
 */
public class LoadingDataView extends RelativeLayout {
    private RelativeLayout containerLayout;
    private TextView refreshText;
    private OnRetryListener listener;
    private LoadingCallback loadingCallback;

    public LoadingDataView(Context context) {
        super(context);
        initView();
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setLoading(LoadingCallback loading) {
        this.loadingCallback = loading;
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find them.
        inflate(getContext(), R.layout.common_loaddata, this);
        refreshText = (TextView) findViewById(R.id.refresh);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
        containerLayout.setOnClickListener(v -> {
            // With no listener set, taps on the container do nothing.
            if (null != listener) {
                listener.retry();
            }
        });
        // The gap between the text and its drawables is 40 pixels.
        refreshText.setCompoundDrawablePadding(40);
    }

    /**
     * 设置监听回调
     */
    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public final void showLoading() {
        containerLayout.setVisibility(VISIBLE);
        // INVISIBLE keeps the refresh text's space in the layout while loading.
        refreshText.setVisibility(INVISIBLE);
        loadingCallback.startLoading();
    }

    public final void showError() {
        containerLayout.setVisibility(VISIBLE);
        // The error state shows the refresh text; a tap on the container then triggers retry.
        refreshText.setVisibility(VISIBLE);
        loadingCallback.stopLoading();

    }

    public final void hideContent() {
        // GONE also removes the container's space from the layout.
        containerLayout.setVisibility(GONE);
        loadingCallback.stopLoading();
    }
}
