/*
 * Shows the unlock hint passed in the EXTRA_INDICATION extra, along with a try button that opens
 * ScreenPreviewActivity and closes this screen. The button listener is set in onCreate and cleared
 * in onDestroy.
 */
package com.fentalix.screensaver.view.saver.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.screensaver.view.saver.extend.ScreenPreviewActivity;
import com.fentalix.tool.ResourceUtil;

public class UnlockIndicationActivity extends Activity implements View.OnClickListener {
    /**
     * Key of the string extra holding the hint; ShareActivity uses it both to read the text and to
     * forward it here.
     */
    public static String EXTRA_INDICATION = "indication";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_unlock_indication"));
        Intent intent = getIntent();
        if (intent != null) {
            String indication = intent.getStringExtra(EXTRA_INDICATION);
            // Turns each two-character backslash-n sequence in the extra into a real line break,
            // so a hint passed as one line can still show as several lines.
            indication = indication.replace("\\n", "\n");
            // 显示说明
            TextView txtIndication = (TextView) findViewById(ResourceUtil.getId(this,
                    "unlock_indication_txt_indication"));
            txtIndication.setText(indication);
        }

        findViewById(ResourceUtil.getId(this,
                "unlock_indication_btn_try")).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        findViewById(ResourceUtil.getId(this,
                "unlock_indication_btn_try")).setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // setFlags replaces any earlier flags with NEW_TASK; NO_ANIMATION is then added on top, so
        // the preview opens without a transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(this, ScreenPreviewActivity.class);
        startActivity(intent);
        finish();
    }
}
