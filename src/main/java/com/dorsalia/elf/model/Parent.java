/*
 * Holds a username and uid read from JSON. PostReply uses it for its parent field.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

public class Parent extends Bean {
    @JsonName("username")
    private String userName;
    @JsonName("uid")
    private String uid;

    public final String getUserName() {
        return userName;
    }

    public final String getUid() {
        return uid;
    }
}
