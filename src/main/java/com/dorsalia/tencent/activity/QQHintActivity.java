/*
 * Shows a hint image whose drawable resource id comes in as an int extra of the launching intent,
 * and closes when the confirm image is tapped.
 */
package com.dorsalia.tencent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.tencent.R$id;
import com.dorsalia.tencent.R$layout;

import app.ui.listeners.KeyTable;

public class QQHintActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm id does anything. Clicks from any other view fall through to default
        // and are ignored.
        switch (id) {
            case R$id.confirm: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_qqhint);

        Intent intent = getIntent();
        // The default of -1 means the extra was absent. In that case the hint view keeps whatever
        // background the layout gives it.
        int resource = intent.getIntExtra(KeyTable.getKeyName(33554800), -1);

        ImageView confirmImageView = (ImageView) findViewById(R$id.confirm);
        ImageView hintImageView = (ImageView) findViewById(R$id.hint);

        confirmImageView.setOnClickListener(this);

        if (resource != -1) {
            hintImageView.setBackgroundResource(resource);
        }
    }

}
