/*
 * Replaces WebView's JavaScript alert, confirm and prompt with app AlertDialogs whose buttons
 * resolve the JsResult through small listener classes. It also ties EnterAK's progress dialog to
 * page load progress. The remaining overrides only pass through to the base class.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.R;

class EnterAkChromeClient extends WebChromeClient {
    final EnterAK activity;

    EnterAkChromeClient(EnterAK activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        // Returning true means the app owns the dialog, so the page's script waits until
        // JsAlertOkListener confirms the result.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("").setMessage(message).setPositiveButton(
                R.string.ok, new JsAlertOkListener(this, result));
        // The dialog is not cancelable, so Back cannot close it without resolving the result and
        // leave the script waiting.
        builder.setCancelable(false);
        builder.create().show();

        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // OK confirms and the neutral button cancels, which the page sees as true and false from
        // confirm().
        builder.setTitle("").setMessage(message).setPositiveButton(
                R.string.ok, new JsConfirmOkListener(this, result)).setNeutralButton(
                        R.string.cancel, new JsConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create().show();

        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("").setMessage(message);

        // The input starts with the page's default value. OK returns its current text, and Cancel
        // cancels, which the page sees as null.
        final EditText input = new EditText(view.getContext());
        input.setSingleLine();
        input.setText(defaultValue);

        builder.setView(input);
        builder.setPositiveButton(R.string.ok,
                new JsPromptOkListener(this, result, input)).setNeutralButton(
                        R.string.cancel, new JsPromptCancelListener(this, result));
        builder.setCancelable(false);
        builder.create().show();

        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Shows the dialog on every progress step (a no-op while it is already showing) and hides
        // it at 100, so each new load brings it back.
        activity.showProgress();
        if (newProgress == 100) {
            activity.hideProgress();
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }
}
