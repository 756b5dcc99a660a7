/*
 * A reply mapped to the JSON keys id and res; id defaults to -1 and result to null until set.
 */
package com.dorsalia.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorsalia.instrument.bean.Bean;

public class JsReturnData extends Bean {
  @SerializedName("id")
  @Expose
  public int id = -1;
  @SerializedName("res")
  @Expose
  public String result = null;

  JsReturnData() {}
}
