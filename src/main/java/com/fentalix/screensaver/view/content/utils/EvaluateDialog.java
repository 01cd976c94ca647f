package com.fentalix.screensaver.view.content.utils;

import android.content.Context;

import com.fentalix.controler.tools.spread.SpreadController;
import com.fentalix.controler.tools.spread.view.MarketSelector;
import com.fentalix.view.tools.view.CommonDialog;

/**
 * Dialog asking for a rating. The positive button opens the market page for this app's own
 * package, using the selected market, and the negative button only closes the dialog.
 */
final class EvaluateDialog extends CommonDialog {
  /**
   * dialogContext builds the dialog while context is kept for the market lookup; ViewUtils passes
   * the same context for both.
   */
  EvaluateDialog(Context dialogContext, String title, String content, String positiveText, String negativeText, Context context) {
    super(dialogContext, title, content, positiveText, negativeText);
    this.context = context;
  }

  private final Context context;
  public final void negativeEvent()
  {
    dismiss();
  }


  public final void positiveEvent()
  {
    SpreadController.getInstance(this.context).openMarket(this.context.getPackageName(), MarketSelector.getInstance(this.context).getSelected());
    dismiss();
  }
}
