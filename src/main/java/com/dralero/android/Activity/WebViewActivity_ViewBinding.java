/*
 * Binds a WebViewActivity's web view field and its back-button handler, then clears both on
 * unbind. The constructor finds the views under the given root, and the one-argument form uses the
 * window's decor view. unbind nulls the field, detaches the listener, and throws if called a
 * second time. Each lookup throws at bind time if its id is absent.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View view;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;

    view.setOnClickListener(null);
    view = null;
  }
}
