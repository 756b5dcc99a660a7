/*
 * Builds the side templates for a canvas, one per index from 1 up to puzzleTemplateCount. The type
 * equals the index, and each template has a fixed ratio constant. Templates 3 to 7 also get
 * offsets and sizes taken as fractions of the canvas width. An index above 7 adds a null entry.
 * Only templates 2 and 3 start selected.
 */
package com.dorsalia.elf.model;

import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.graphics.Size;

import java.util.ArrayList;
import java.util.List;

public class SideTemplate extends Bean {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public float ratio;
    public boolean selected;
    public int type;

    /**
     * Offsets and size stay zero; only ratio and type are set.
     */
    public SideTemplate(float ratio, int type) {
        this(0, 0, 0, 0, ratio, type);
    }

    public SideTemplate(int offsetX, int offsetY, int width, int height, float ratio, int type) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.ratio = ratio;
        this.type = type;
    }

    public static List<SideTemplate> createTemplates(Size canvasSize, int puzzleTemplateCount) {
        int width = canvasSize.width;
        List<SideTemplate> sideTemplates = new ArrayList<>();
        int size;
        for (int i = 1; i <= puzzleTemplateCount; i++) {
            SideTemplate sideTemplate = null;
            switch (i) {
                case 1:
                    sideTemplate = new SideTemplate(1.5172414F, 1);
                    break;
                case 2:
                    sideTemplate = new SideTemplate(0.65909094F, 2);
                    sideTemplate.selected = true;
                    break;
                case 3:
                    // Example: width 1000 gives size 320, used as the width with zero height.
                    size = (int) (width * 0.32);
                    sideTemplate = new SideTemplate(0, 0, size, 0, 1, 3);
                    sideTemplate.selected = true;
                    break;
                case 4:
                    size = (int) (width * 0.17);
                    sideTemplate = new SideTemplate(0, 0, size, 0, 1.5172414F, 4);
                    sideTemplate.selected = false;
                    break;
                case 5:
                    // Example: width 1000 gives size 130, so the offsets are 130,130 and the size
                    // is 260 by 260.
                    size = (int) (width * 0.13);
                    sideTemplate = new SideTemplate(size, size, size * 2, size * 2, 1, 5);
                    sideTemplate.selected = false;
                    break;
                case 6:
                    // Example: width 1000 gives 117, so the x offset is 117 with y 0, and the size
                    // is 234 by 234. Template 7 uses the same size and moves y to 234.
                    size = (int) (width * 0.117);
                    sideTemplate = new SideTemplate(size, 0, size * 2, size * 2, 1, 6);
                    sideTemplate.selected = false;
                    break;
                case 7:
                    size = (int) (width * 0.117);
                    sideTemplate = new SideTemplate(size, size * 2, size * 2, size * 2, 1, 7);
                    break;
                default://nothing to do
            }
            sideTemplates.add(sideTemplate);
        }
        return sideTemplates;
    }
}
