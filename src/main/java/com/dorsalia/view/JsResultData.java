/*
 * A result mapped to the JSON keys in, t and res; a fresh instance reads as null, with no type and
 * no result.
 */
package com.dorsalia.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorsalia.instrument.bean.Bean;

public class JsResultData extends Bean {
  @SerializedName("in")
  @Expose
  public boolean isNull = true;
  @SerializedName("t")
  @Expose
  public String type = null;
  @SerializedName("res")
  @Expose
  public String result = null;
}
