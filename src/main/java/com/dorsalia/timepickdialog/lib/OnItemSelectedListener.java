package com.dorsalia.timepickdialog.lib;

/** Told the index that a WheelView stopped on. */
public interface OnItemSelectedListener {

    void onSelected(int index);
}
