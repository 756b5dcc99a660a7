/*
 * Draws the divider lines of a puzzle layout style as thin coloured views inside a container.
 * showSplitLines first clears the container. It then works out a horizontal inset, a line
 * thickness and two span lengths from the canvas Size and the PuzzleInfo. For the chosen style (0
 * to 7) it builds one Puzzle_Line_Info per line, holding the line's pixel size and its left and
 * top offsets. Each one goes to addSplitLine, which turns it into a View placed by RelativeLayout
 * margins. Because every call starts by removing all views, calling it again replaces the lines.
 * Any other style value leaves the container empty.
 */
package com.dorsalia.elf.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.graphics.Size;

import app.ui.listeners.ColorUtils;

/**
 * 画分割线基本数据类型
 *
 */

public class Puzzle_Line_Info extends Bean {
    /**
     * Sizes and offsets in pixels, copied straight into the layout params. A horizontal line gets
     * the divider thickness as its height, and a vertical line gets it as its width.
     */
    public int height;
    public int width;
    public int topMargin;
    public int leftMargin;

    /**
     * The arguments go width, height, left, top, which is not the order the fields are declared
     * in. Every call in showSplitLines uses this argument order.
     */
    public Puzzle_Line_Info(int width, int height, int leftMargin, int topMargin) {
        this.height = height;
        this.width = width;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
    }

    /**
     * 处理要添加的分隔线
     *
     * @param container 父布局
     * @param pType     样式类型
     */
    public static void showSplitLines(final Context context, final ViewGroup container, final int pType,
                                      final int orbit, final Size size, PuzzleInfo puzzleInfo) {
        //即使更换类型肯定会先把分割线清除然后再加
        container.removeAllViews();
        // The left inset for styles 1 to 7 is 8% of the canvas width, truncated; a width of 1000
        // gives 80. Style 0 does not use it.
        int distance = (int) ((float) size.width * 0.08f);
        // A 2 dp thickness is converted to pixels, so lines keep the same physical width on any
        // screen density.
        int spliteWidth = ColorUtils.dpToPx(context, 2);
        // Only style 0 uses rWidth: it puts its line at half the full canvas width, with no inset.
        int rWidth = size.width;
        // The horizontal spans come from getColumns() and the vertical spans from getRows(). Both
        // are used directly as pixel lengths and offsets below, so line positions scale with these
        // values, not with the canvas size.
        int cWidth = puzzleInfo.getColumns();
        int rHeight = puzzleInfo.getRows();
        int cHeight = rHeight;
        // All tops are measured from orbit. orbit - cHeight / 2 is the top of a span of height
        // cHeight centred on orbit, and orbit + cHeight / 2 - k is k above that span's bottom.
        switch (pType) {
            // One full-height vertical line. Example: width 1000, cHeight 600, orbit 500 gives
            // left 500, top 200, height 600.
            case 0:
                //横向的1/2分割行
                Puzzle_Line_Info h1 = new Puzzle_Line_Info(
                        spliteWidth,
                        cHeight,
                        rWidth / 2,
                        orbit - cHeight / 2
                );
                addSplitLine(h1, container, context);
                break;
            case 1:
                // A horizontal line one third of cWidth long starting at orbit, plus a full-height
                // vertical line, both two thirds across after the inset. Example: cWidth 900,
                // distance 80 gives left 680.
                Puzzle_Line_Info h1_1 = new Puzzle_Line_Info(cWidth / 3,
                        spliteWidth,
                        cWidth * 2 / 3 + distance,
                        orbit
                );
                addSplitLine(h1_1, container, context);
                Puzzle_Line_Info h1_2 = new Puzzle_Line_Info(spliteWidth,
                        cHeight,
                        cWidth * 2 / 3 + distance,
                        orbit - cHeight / 2);
                addSplitLine(h1_2, container, context);

                break;
            case 2:
                // A full-width horizontal line at orbit + cHeight / 6, with two vertical lines
                // hanging from it at one and two thirds across. The vertical lines take cWidth / 3
                // as their length.
                Puzzle_Line_Info h2_0 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit + cHeight / 6);
                // 竖线
                Puzzle_Line_Info h2_1_ = new Puzzle_Line_Info(spliteWidth,
                        cWidth / 3,
                        distance + cWidth / 3,
                        orbit + cHeight / 6);
                Puzzle_Line_Info h2_2_ = new Puzzle_Line_Info(spliteWidth,
                        cWidth / 3,
                        distance + cWidth * 2 / 3,
                        orbit + cHeight / 6);
                addSplitLine(h2_0, container, context);
                addSplitLine(h2_1_, container, context);
                addSplitLine(h2_2_, container, context);

                break;
            case 3:
                // The horizontal line sits 28/70 of cHeight above the bottom. Short vertical lines
                // hang below it at the thirds, and a centre line of 42/70 runs from the top down
                // to it. Example: cHeight 700, orbit 350 gives the horizontal line at 420 and the
                // centre line over 0 to 420.
                Puzzle_Line_Info h3_0 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit + cHeight / 2 - cHeight * 28 / 70);
                //竖线
                Puzzle_Line_Info h3_1_ = new Puzzle_Line_Info(spliteWidth,
                        cWidth / 3,
                        distance + cWidth / 3,
                        orbit + cHeight / 2 - cHeight * 28 / 70);
                Puzzle_Line_Info h3_2_ = new Puzzle_Line_Info(spliteWidth,
                        cWidth / 3,
                        distance + cWidth * 2 / 3,
                        orbit + cHeight / 2 - cHeight * 28 / 70);
                Puzzle_Line_Info h3_3_ = new Puzzle_Line_Info(spliteWidth,
                        cHeight * 42 / 70,
                        distance + cWidth / 2,
                        orbit - cHeight / 2);
                addSplitLine(h3_0, container, context);
                addSplitLine(h3_1_, container, context);
                addSplitLine(h3_2_, container, context);
                addSplitLine(h3_3_, container, context);
                break;
            case 4:
                // A horizontal line one third above the bottom and a full-height vertical line at
                // two thirds. h4_2 and h4_3 take cHeight / 3 for their left offsets and lengths.
                // Example: cHeight 600, orbit 300 puts h4_0 at 400 and h4_3 at 200.
                Puzzle_Line_Info h4_0 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit + cHeight / 2 - cHeight / 3);

                Puzzle_Line_Info h4_1 = new Puzzle_Line_Info(spliteWidth,
                        cHeight,
                        distance + cWidth * 2 / 3,
                        orbit - cHeight / 2);
                Puzzle_Line_Info h4_2 = new Puzzle_Line_Info(spliteWidth,
                        cHeight / 3,
                        distance + cHeight / 3,
                        orbit + cHeight / 2 - cHeight / 3);
                Puzzle_Line_Info h4_3 = new Puzzle_Line_Info(cHeight / 3,
                        spliteWidth,
                        distance + cHeight * 2 / 3,
                        orbit - cHeight / 2 + cHeight / 3);

                addSplitLine(h4_0, container, context);
                addSplitLine(h4_1, container, context);
                addSplitLine(h4_2, container, context);
                addSplitLine(h4_3, container, context);
                break;
            case 5:
                // Two full-width horizontal lines at orbit and orbit + cHeight / 4. Two vertical
                // lines of length cHeight / 2 start at orbit, at one and two thirds across.
                Puzzle_Line_Info h5_0 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit);

                Puzzle_Line_Info h5_1 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit + cHeight / 4);

                Puzzle_Line_Info h5_2 = new Puzzle_Line_Info(spliteWidth,
                        cHeight / 2,
                        distance + cWidth * 2 / 3,
                        orbit);
                Puzzle_Line_Info h5_3 = new Puzzle_Line_Info(spliteWidth,
                        cHeight / 2,
                        distance + cWidth / 3,
                        orbit);

                addSplitLine(h5_0, container, context);
                addSplitLine(h5_1, container, context);
                addSplitLine(h5_2, container, context);
                addSplitLine(h5_3, container, context);
                break;
            case 6:
                // Heights are in 98ths. Example: cHeight 980, orbit 490 gives the centre line from
                // 0 to 420, horizontal lines at 420 and 700, and vertical lines at the thirds
                // running from 420 to the bottom at 980. So the centre line meets the upper
                // horizontal line.
                Puzzle_Line_Info h6_0 = new Puzzle_Line_Info(spliteWidth,
                        cHeight * 42 / 98,
                        distance + cWidth / 2,
                        orbit - cHeight / 2);

                Puzzle_Line_Info h6_1 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit + cHeight / 2 - cHeight * 56 / 98);
                Puzzle_Line_Info h6_2 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit + cHeight / 2 - cHeight * 28 / 98);

                Puzzle_Line_Info h6_3 = new Puzzle_Line_Info(spliteWidth,
                        cHeight * 56 / 98,
                        distance + cWidth * 2 / 3,
                        orbit + cHeight / 2 - cHeight * 56 / 98);
                Puzzle_Line_Info h6_4 = new Puzzle_Line_Info(spliteWidth,
                        cHeight * 56 / 98,
                        distance + cWidth / 3,
                        orbit + cHeight / 2 - cHeight * 56 / 98);

                addSplitLine(h6_0, container, context);
                addSplitLine(h6_1, container, context);
                addSplitLine(h6_2, container, context);
                addSplitLine(h6_3, container, context);
                addSplitLine(h6_4, container, context);
                break;
            case 7:
                // The same two horizontal lines as style 5, a full-height line at two thirds, and
                // a half-height line at one third from orbit. It adds a third-width horizontal
                // line at orbit - cHeight / 4, to the right of the two-thirds line.
                Puzzle_Line_Info h7_0 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit);

                Puzzle_Line_Info h7_1 = new Puzzle_Line_Info(cWidth,
                        spliteWidth,
                        distance,
                        orbit + cHeight / 4);
                Puzzle_Line_Info h7_2 = new Puzzle_Line_Info(spliteWidth,
                        cHeight,
                        distance + cWidth * 2 / 3,
                        orbit - cHeight / 2);

                Puzzle_Line_Info h7_3 = new Puzzle_Line_Info(spliteWidth,
                        cHeight / 2,
                        distance + cWidth / 3,
                        orbit);

                Puzzle_Line_Info h7_4 = new Puzzle_Line_Info(cWidth / 3,
                        spliteWidth,
                        distance + cWidth * 2 / 3,
                        orbit - cHeight / 4);

                addSplitLine(h7_0, container, context);
                addSplitLine(h7_1, container, context);
                addSplitLine(h7_2, container, context);
                addSplitLine(h7_3, container, context);
                addSplitLine(h7_4, container, context);
                break;
        }

    }

    //用于调起添加分隔线的方法
    private static void addSplitLine(Puzzle_Line_Info puzzle_line_info, ViewGroup container, Context context) {
        // Each line is a plain View filled with the spliteLine colour resource. Only its size and
        // its left and top margins place it, so this relies on the container laying children out
        // as a RelativeLayout does, with no alignment rules.
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.spliteLine));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(puzzle_line_info.width, puzzle_line_info.height);
        rl.leftMargin = puzzle_line_info.leftMargin;
        rl.topMargin = puzzle_line_info.topMargin;
        container.addView(view, rl);
    }

}
