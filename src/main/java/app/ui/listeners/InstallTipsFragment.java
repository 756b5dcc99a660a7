/*
 * Shows one tip image chosen by the caller, a message picked according to that image, and a
 * download button for only one specific image. newInstance passes the drawable id through the
 * arguments bundle, and onCreateContent reads it back with the same KeyTable key.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.elf.R;

public final class InstallTipsFragment extends BaseFragment implements View.OnClickListener {
    public static InstallTipsFragment instance;

    public static InstallTipsFragment newInstance(int resId) {
        // Each call replaces the static instance, so it refers only to the most recently created
        // fragment.
        instance = new InstallTipsFragment();
        Bundle args = new Bundle();
        args.putInt(KeyTable.getKeyName(33554803), resId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected final void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentLayout(R.layout.fragment_installtips);
        ImageView ivTips = (ImageView) findViewById(R.id.iv_tips);
        ImageView ivDownload = (ImageView) findViewById(R.id.iv_download);
        ivDownload.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.text);
        // The text and the download button start hidden, so with no arguments only the layout's
        // default image remains.
        textView.setVisibility(View.GONE);
        ivDownload.setImageResource(R.drawable.qq_beautify_tip_download_qq);
        ivDownload.setVisibility(View.GONE);
        Bundle args = getArguments();
        if (args != null) {
            int resId = args.getInt(KeyTable.getKeyName(33554803));
            ivTips.setImageResource(resId);
            textView.setVisibility(View.VISIBLE);
            // Only the icon_qq_residual tip gets the market button and the residual message; every
            // other id gets the system message.
            if (resId == R.drawable.icon_qq_residual) {
                ivDownload.setVisibility(View.VISIBLE);
                textView.setText(R.string.qq_tips_qq_is_residual);
            } else {
                textView.setText(R.string.qq_tips_qq_is_system);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.iv_download) {
            AppStoreHelper.openMarket(getActivity(), "com.tencent.mobileqq");
        }
    }
}
