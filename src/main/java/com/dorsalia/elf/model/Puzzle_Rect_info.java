/*
 * Computes the rectangles (x, y, width, height) of puzzle cells inside a bitmap for layout styles
 * 0 to 7. createPuzzleRects derives spans from the bitmap size and adds the large cells of the
 * chosen style. It then calls addGridRects to append rows of three equal squares starting at a
 * given y. The list keeps insertion order, large cells first. Any other style returns an empty
 * list. The only way to move a rectangle, setPosition, is private.
 */
package com.dorsalia.elf.model;

import android.graphics.Bitmap;

import com.dorsalia.instrument.bean.Bean;

import java.util.LinkedList;
import java.util.List;

public class Puzzle_Rect_info extends Bean {
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * All four values stay zero.
     */
    public Puzzle_Rect_info() {

    }

    /**
     * Copies the template so that each later setPosition moves its own rectangle.
     */
    public Puzzle_Rect_info(Puzzle_Rect_info p) {
        x = p.x;
        y = p.y;
        width = p.width;
        height = p.height;
    }

    public Puzzle_Rect_info(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Puzzle_Rect_info(int x, int y, int width, int height) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    private void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    //返回size位置信息集
    public static LinkedList<Puzzle_Rect_info> createPuzzleRects(Bitmap bitmap, int pType) {
        LinkedList<Puzzle_Rect_info> rects = new LinkedList<Puzzle_Rect_info>();
        // Example for a 900x1200 bitmap: splitW 450, varWidth 300, splitH 600, splV 600, h4 800,
        // h5 600. varHeight is also a third of the width, so template cells are square.
        int width1 = bitmap.getWidth();
        int height1 = bitmap.getHeight();
        int splitW = width1 * 1 / 2;
        int varWidth = width1 * 1 / 3;
        int splitH = height1 * 1 / 2;
        int varHeight = width1 * 1 / 3;
        int splV = width1 * 2 / 3;
        Puzzle_Rect_info templateRect = new Puzzle_Rect_info(varWidth, varHeight);
        Puzzle_Rect_info rect;
        int h4 = height1 * 2 / 3;
        int h5 = height1 / 2;
        switch (pType) {
            case 0:
                // Two squares of half the width, side by side at the top.
                rect = new Puzzle_Rect_info(0, 0, splitW, splitW);
                rects.add(rect);
                rect = new Puzzle_Rect_info(splitW, 0, splitW, splitW);
                rects.add(rect);
                break;
            case 1:
                // A height1 square at the origin, and two template squares at x = splV, at y 0 and
                // y = splitH.
                rect = new Puzzle_Rect_info(0, 0, height1, height1);
                rects.add(rect);
                rect = new Puzzle_Rect_info(templateRect);
                rect.setPosition(splV, 0);
                rects.add(rect);
                rect = new Puzzle_Rect_info(templateRect);
                rect.setPosition(splV, splitH);
                rects.add(rect);
                break;
            case 2:
                // 56/84 is two thirds, so a 1200-high bitmap gets a top cell 800 high and one grid
                // row starting at y 800.
                int vHeight = height1 * 56 / 84;
                rect = new Puzzle_Rect_info(0, 0, width1, vHeight);
                rects.add(rect);
                addGridRects(1, vHeight, bitmap, rects);
                break;
            case 3:
                rect = new Puzzle_Rect_info(0, 0, splitW, splitW);
                rects.add(rect);
                rect = new Puzzle_Rect_info(splitW, 0, splitW, splitW);
                rects.add(rect);
                addGridRects(1, splitW, bitmap, rects);
                break;
            case 4:
                // A square of two thirds of the height, with two template squares to its right at
                // y 0 and y = varHeight.
                rect = new Puzzle_Rect_info(0, 0, h4, h4);
                rects.add(rect);
                rect = new Puzzle_Rect_info(templateRect);
                rect.setPosition(h4, 0);
                rects.add(rect);
                rect = new Puzzle_Rect_info(templateRect);
                rect.setPosition(h4, varHeight);
                rects.add(rect);
                addGridRects(1, h4, bitmap, rects);
                break;
            case 5:
                rect = new Puzzle_Rect_info(0, 0, width1, h5);
                rects.add(rect);
                addGridRects(2, h5, bitmap, rects);
                break;
            case 6:
                rect = new Puzzle_Rect_info(0, 0, splitW, splitW);
                rects.add(rect);
                rect = new Puzzle_Rect_info(splitW, 0, splitW, splitW);
                rects.add(rect);
                // Example: 1200 * 42 / 98 truncates to 514, where the two grid rows begin.
                int vHeight7 = height1 * 42 / 98;
                addGridRects(2, vHeight7, bitmap, rects);
                break;
            case 7:
                // A left cell h5 wide and splV high, with two third-size cells at x = splV.
                rect = new Puzzle_Rect_info(0, 0, h5, splV);
                rects.add(rect);
                rect = new Puzzle_Rect_info(splV, 0, varWidth, varHeight);
                rects.add(rect);
                rect = new Puzzle_Rect_info(splV, varHeight, varWidth, varHeight);
                rects.add(rect);
                int vHeight8 = height1 / 2;
                addGridRects(2, vHeight8, bitmap, rects);
                break;
        }
        return rects;
    }


    /**
     * Each cell is a square whose side is a third of the bitmap width. Row r starts at startHeight
     * + r * side. Example: width 900, row 2, startHeight 600 gives y 600 and 900, each at x 0, 300
     * and 600. A row count of 0 or less adds nothing.
     */
    private static void addGridRects(int row, int startHeight, Bitmap bitmap, List<Puzzle_Rect_info> toRects) {
        int width = bitmap.getWidth();
        final int columns = 3;
        int visibleWidth = width / columns;
        Puzzle_Rect_info rect;
        for (int startY = 0; startY < row; startY++) {
            for (int startX = 0; startX < columns; startX++) {
                rect = new Puzzle_Rect_info(visibleWidth, visibleWidth);
                rect.setPosition(startX * visibleWidth, startHeight + startY * visibleWidth);
                toRects.add(rect);
            }
        }
    }
}
