/*
 * Wraps an AlertDialog in a Runnable whose run shows it, so showing the dialog can be posted
 * through runOnUiThread.
 */
package com.cylano.astrolapp.activities;

import androidx.appcompat.app.AlertDialog;

public final class ShowDialogTask implements Runnable {
  public final AlertDialog dialog;

  public ShowDialogTask(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    dialog.show();
  }
}
