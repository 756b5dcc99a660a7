/*
 * A Post that also carries its parent and a cPid value, both mapped from JSON.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;

public class Reply extends Post {
    @JsonName(value = "parent", subtypes = Parent.class)
    private Parent parent;

    @JsonName("cPid")
    private String cPid;

    public final Parent getParent() {
        return parent;
    }
}
