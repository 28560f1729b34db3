/*
 * Finds the activity's toolbar, WebView, progress bar and progress screen by id, stores them in
 * its fields, and clears them again on unbind.
 */
package me.digi.app.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.digi.app3.R;

public final class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * With no root given, the search covers the activity window's whole decor view.
   */
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing, and the typed ones also throw when the
    // view has another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.web_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view_web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_view_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressScreen = Utils.findRequiredView(source, R.id.web_view_progress_screen, "field 'progressScreen'");
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.progressBar = null;
    target.progressScreen = null;
  }
}
