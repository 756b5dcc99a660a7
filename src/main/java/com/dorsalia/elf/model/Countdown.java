/*
 * A bean whose only field is a Calendar holding the time at construction.
 */
package com.dorsalia.elf.model;

import com.dorsalia.instrument.bean.Bean;

import java.util.Calendar;

public class Countdown extends Bean {

    public final Calendar calendar = Calendar.getInstance();
}
