package com.dorsalia.elf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;

import app.ui.listeners.ProgressController;
import app.ui.listeners.RetryCallback;
import app.ui.listeners.RetryClickListener;

public class LoadFailView extends RelativeLayout {

    private RetryCallback listener;
    private TextView refreshView;
    private RelativeLayout container;

    public static RetryCallback getListener(LoadFailView view) {
        return view.listener;
    }

    private ProgressController loadingCallback;

    public LoadFailView(Context context) {
        super(context);
        initView();
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setLoading(ProgressController callback) {
        loadingCallback = callback;
    }

    private void initView() {
        inflate(getContext(), R.layout.common_loaddata, this);
        refreshView = (TextView) findViewById(R.id.refresh);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        container.setOnClickListener(new RetryClickListener(this));
        refreshView.setCompoundDrawablePadding(40);
        this.setVisibility(GONE);
    }

    public void setListener(RetryCallback listener) {
        this.listener = listener;
    }

    public final void showLoading() {
        this.setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
        refreshView.setVisibility(INVISIBLE);
        if (loadingCallback != null) {
            loadingCallback.show();
        }
    }

    public final void showRetry() {
        this.setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
        refreshView.setVisibility(VISIBLE);
        if (loadingCallback != null) {
            loadingCallback.dismiss();
        }
    }

    public final void showContent() {
        this.setVisibility(GONE);
        if (loadingCallback != null) {
            loadingCallback.dismiss();
        }
    }

    public final void showNoContent() {
        this.setVisibility(VISIBLE);
        container.setVisibility(GONE);
        if (loadingCallback != null) {
            loadingCallback.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
