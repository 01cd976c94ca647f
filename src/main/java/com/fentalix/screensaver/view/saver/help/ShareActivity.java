/*
 * Shows a share panel for an unlock hint and, once the user has picked a share target and comes
 * back to this screen, forwards the same hint to UnlockIndicationActivity and closes itself. The
 * hint arrives in the EXTRA_INDICATION extra and is kept only so it can be passed on. ShareView
 * reports taps through the ShareCallback methods. A tap only sets the shared flag, and the switch
 * waits for onResume, which runs when the user returns from the chosen app.
 */
package com.fentalix.screensaver.view.saver.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentalix.controler.tools.spread.view.ShareView;
import com.fentalix.controler.tools.spread.view.ShareCallback;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

public class ShareActivity extends Activity implements ShareCallback {
    /**
     * Hint text copied from the launching intent in onCreate. It is never shown here, only
     * forwarded.
     */
    private String indication;
    private boolean shared=false;// set once the user taps a share target
    @Override
    public void onShareSuccess(int index) {
    }

    @Override
    public void onClick(int index) {
        shared=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_share"));
        indication = getIntent().getStringExtra(UnlockIndicationActivity.EXTRA_INDICATION);
        ShareView shareView = (ShareView) findViewById(ResourceUtil.getId(this, "share_shareview"));
        shareView.init(this);
        shareView.setShareInfo("software_help_hard", 9);
        shareView.setShareCallback(this);

        try {
            TCAgent.onEvent(ShareActivity.this, "\u8fdb\u5165\u5230\u89e3\u9501\u5206\u4eab\u754c\u9762");
        }catch (Exception e){}

    }

    @Override
    protected void onDestroy() {
        ShareView shareView = (ShareView) findViewById(ResourceUtil.getId(this, "share_shareview"));
        // Clears the callback so the view stops calling into this activity once it is destroyed.
        shareView.setShareCallback(null);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first display, but shared is still false then, so the forward
        // happens only after a target was tapped and the activity comes back to the front.
        if(shared){
            try {
                TCAgent.onEvent(ShareActivity.this, "\u8df3\u5165\u5230\u793e\u4ea4\u8f6f\u4ef6");
            }catch (Exception e){}

            Intent intent = new Intent();
            intent.setClass(this, UnlockIndicationActivity.class);
            intent.putExtra(UnlockIndicationActivity.EXTRA_INDICATION, indication);
            super.startActivity(intent);
            this.finish();
        }
    }
}
