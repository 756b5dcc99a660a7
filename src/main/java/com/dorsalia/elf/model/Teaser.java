/*
 * Holds the content text of a teaser, read from the content JSON key.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

public class Teaser extends Bean {
    @JsonName("content")
    private String content;

    public final String getContent() {
        return content;
    }
}
