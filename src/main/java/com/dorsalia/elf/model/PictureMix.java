/*
 * Extends Picture with a fid, a rank and a name read from JSON. PictureMixAlbum builds the
 * inherited URL fields from that name.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;

public class PictureMix extends Picture {
    @JsonName("fid")
    private int fid;
    @JsonName("rank")
    public int rank;
    @JsonName("name")
    private String name;

    public final String getName() {
        return name;
    }
}
