/*
 * Shows a titled web page in a WebView under a toolbar with an up arrow. Callers launch it through
 * start, which puts the URL and title into the intent. onCreate reads them back and fails fast if
 * either is empty. onStart then sets up the WebView with a client that closes the screen on errors
 * the shared helper says to handle, and that hands links in the user-manager data scheme to other
 * apps.
 */
package me.digi.app.screens;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import me.digi.app.BaseApplication;
import me.digi.app.modules.ForArgonApi;
import me.digi.app.util.WebViewUtils;
import me.digi.app3.R;

import okhttp3.HttpUrl;

public final class WebViewActivity extends AppCompatActivity {

  private static final String KEY_URL = "KEY_URL";
  private static final String KEY_TITLE = "KEY_TITLE";
  /**
   * These are replaced by the intent extras in onCreate. A missing extra becomes null, which the
   * emptiness checks then reject.
   */
  private String url = "";
  private String title = "";

  @Inject
  @ForArgonApi
  HttpUrl argonApiUrl;

  @BindView(R.id.web_view_toolbar) Toolbar toolbar;
  @BindView(R.id.web_view_web_view) WebView webView;
  @BindView(R.id.web_view_progress_bar) ProgressBar progressBar;
  @BindView(R.id.web_view_progress_screen) View progressScreen;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    ButterKnife.bind(this);
    // Injection runs after view binding and before onStart, so argonApiUrl is set by the time the
    // WebView client can report an error.
    BaseApplication.component(this).inject(this);

    Intent intent = getIntent();
    if (intent != null) {
      url = intent.getStringExtra(KEY_URL);
      title = intent.getStringExtra(KEY_TITLE);
    }

    toolbar.setTitle(title);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    if (TextUtils.isEmpty(url)) {
      throw new RuntimeException("URL cannot be empty.");
    }
    if (TextUtils.isEmpty(title)) {
      throw new RuntimeException("Title cannot be empty.");
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    // onStart runs each time the activity becomes visible again, so this setup is repeated every
    // time the activity returns to the foreground.
    webView.getSettings().setJavaScriptEnabled(true);
    WebViewUtils.setUpWebView(webView, url, this, progressBar, progressScreen,
            new WebViewClient(){

              // Platforms before API 23 call this older overload and newer ones call the
              // WebResourceRequest version below, so both go to the same check.
              @Override
              public void onReceivedError(WebView view, int errorCode,
                                          String description, String failingUrl) {
                if (WebViewUtils.shouldHandleError(argonApiUrl, Uri.parse(failingUrl))) {
                  webViewFailedToLoad();
                }
              }

              @Override
              public void onReceivedError(WebView view, WebResourceRequest request,
                                          WebResourceError error) {
                if (WebViewUtils.shouldHandleError(argonApiUrl, request.getUrl())) {
                  webViewFailedToLoad();
                }
              }

              @Override
              public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links with the user-manager data scheme go to an app that handles ACTION_VIEW
                // instead of loading here. If no app handles them, nothing is opened.
                Uri url = request.getUrl();
                // A URI without a scheme gives null here, so the null check comes before the
                // comparison.
                String scheme = url.getScheme();
                if (scheme != null && scheme.equals(getString(R.string.user_manager_data_scheme))) {
                  Intent i = new Intent(Intent.ACTION_VIEW);
                  i.setData(url);
                  try {
                    startActivity(i);
                  } catch (ActivityNotFoundException e) {
                    // Nothing on the device can open this link, so nothing is opened.
                  }
                  // Returning true stops the WebView from loading the link itself, even when no
                  // app could open it.
                  return true;
                }
                // Other links fall through to the default handling, which lets the WebView load
                // them.
                return super.shouldOverrideUrlLoading(view, request);
              }
            });
    webView.setInitialScale(100);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  public static void start(Activity activity, String url, String title) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra(KEY_URL, url);
    intent.putExtra(KEY_TITLE, title);
    activity.startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The toolbar's up arrow acts just like the back button.
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void webViewFailedToLoad() {
    onBackPressed();
  }
}
