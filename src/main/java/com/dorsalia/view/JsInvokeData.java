/*
 * A call coming from JavaScript, mapped by Gson from the short JSON keys n, ns and args to its
 * name, namespace and argument array.
 */
package com.dorsalia.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorsalia.instrument.bean.Bean;

import mobile.app.internal.base.android.api.plugin.platform.JsArgument;

public class JsInvokeData extends Bean {
  @SerializedName("n")
  @Expose
  public String name;
  @SerializedName("ns")
  @Expose
  public String namespace;
  @SerializedName("args")
  @Expose
  public JsArgument[] args;

  /**
   * Package-private, so outside this package instances come only from deserialization.
   */
  JsInvokeData() {}
}
