/*
 * Shows a full-screen preview of an image whose URI string arrives in the "cheque_preview" extra,
 * and closes when the user taps anywhere on the root layout, exactly as the back key would.
 */
package com.dalnenia.app.biswajitinvestment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ShowPreview extends AppCompatActivity {
    ImageView iv_showpreview;
    RelativeLayout relative_preview;
    ContentLoadingProgressBar preview_progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_preview);
        iv_showpreview=findViewById(R.id.iv_showpreview);
        relative_preview=findViewById(R.id.relative_preview);
        preview_progressbar=findViewById(R.id.preview_progressbar);
        // Hidden at start, and no code in this activity makes it visible again.
        preview_progressbar.setVisibility(View.GONE);
        Intent intent=getIntent();
        if(getIntent().getExtras()!=null) {
            // An empty extra skips loading, leaving the image view with whatever the layout gives
            // it.
            if (!intent.getStringExtra("cheque_preview").equals("")) {
                Uri imageUri =Uri.parse(intent.getStringExtra("cheque_preview"));
                iv_showpreview.setImageURI(imageUri);
            }
        }
        relative_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the tap through onBackPressed so a tap and the back key finish the
                // activity the same way.
                ShowPreview.this.onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
