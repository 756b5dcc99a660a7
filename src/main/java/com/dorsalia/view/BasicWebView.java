/*
 * A WebView that sets remote web-contents debugging from AppConfig.debugMode on every construction
 * and sends addJavascriptInterface registrations to the bridge of an attached JsWebChromeClient
 * rather than to the WebView itself. setJSWebChromeClient has to be called before
 * addJavascriptInterface, or the interface never reaches a bridge.
 */
package com.dorsalia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dorsalia.instrument.exception.BasicRuntimeException;

import app.ui.listeners.AppConfig;
import mobile.app.internal.base.android.api.plugin.platform.JsWebChromeClient;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class BasicWebView extends WebView {
  /**
   * Owner of the bridge that receives JavaScript interfaces; stays null until setJSWebChromeClient
   * is called.
   */
  private JsWebChromeClient jsWebChromeClient;

  public BasicWebView(Context context) {
    super(context);
    enableWebContentsDebugging();
  }

  public BasicWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    enableWebContentsDebugging();
  }

  public BasicWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    enableWebContentsDebugging();
  }

  /**
   * The debugging flag is process-wide, so each new instance re-applies the current
   * AppConfig.debugMode to every WebView in the app.
   */
  private static void enableWebContentsDebugging() {
    // The static setter only exists from KitKat on; older devices skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(AppConfig.debugMode);
    }
  }

  /**
   * Reports this subclass's name to accessibility services instead of the WebView class name.
   */
  @Override
  public CharSequence getAccessibilityClassName() {
    return BasicWebView.class.getName();
  }

  /**
   * A later call replaces the client, and only registrations made after that call go to the new
   * client's bridge.
   */
  final public void setJSWebChromeClient(JsWebChromeClient client) {
    jsWebChromeClient = client;
  }

  @Override
  final public void addJavascriptInterface(Object object, String name) {
    // Without a client the interface is silently dropped when AppConfig.debugMode is false; debug
    // builds throw instead.
    if (jsWebChromeClient != null) {
      // Interfaces are registered with the client's bridge instead of the WebView itself
      jsWebChromeClient.bridge.addJavascriptInterface(object, name);
    } else if (AppConfig.debugMode) {
      throw new BasicRuntimeException(
          "You must have a JSWebChromeClient to enable addJavascriptInterface");
    }
  }
}
