/*
 * Holds a nested reply from a post's reply array: its text, its author and a Parent holding a
 * username and uid. All are bound through JsonName keys and read-only after parsing.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

public class PostReply extends Bean {
    @JsonName(value = "parent", subtypes = Parent.class)
    private Parent parent;
    @JsonName("content")
    private String content;
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;

    public final Parent getParent() {
        return parent;
    }

    public final BBSUser getUser() {
        return user;
    }

    public final String getContent() {
        return content;
    }
}
