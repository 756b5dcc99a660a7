/*
 * Holds a column count and a row count for a puzzle grid layout and builds a fixed table of eight
 * layouts. createPuzzleInfos stores them under keys 0 to 7 in a SparseArray, and all eight share
 * the given column count.
 */
package com.dorsalia.elf.model;

import android.util.SparseArray;

import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.graphics.Size;

/**
 * 创建拼图实体所需要的宽高列数等信息
 */
public class PuzzleInfo extends Bean {
    /**
     * 返回拼图信息
     *
     * @param column 列数
     * @param dp1Ratio 尺寸
     * @return 拼图信息
     */
    public static SparseArray<PuzzleInfo> createPuzzleInfos(int column, Size dp1Ratio) {
        // Entries 0, 1, 3, 5, 6 and 7 take rows from the ceiling of dp1Ratio.width times a factor;
        // entries 2 and 4 use the column count as rows. Example: width 3 gives rows 2, 2, column,
        // 3, column, 4, 3, 4, so entries 5 and 7 are always equal.
        SparseArray<PuzzleInfo> puzzleInfos = new SparseArray<>();

        int rows;
        rows = (int) Math.ceil(dp1Ratio.width * 0.42);
        PuzzleInfo AA = new PuzzleInfo(column, rows);
        rows = (int) Math.ceil(dp1Ratio.width * 0.56);
        PuzzleInfo BB = new PuzzleInfo(column, rows);
        PuzzleInfo CC = new PuzzleInfo(column, column);
        rows = (int) Math.ceil(dp1Ratio.width * 0.7);
        PuzzleInfo DD = new PuzzleInfo(column, rows);
        PuzzleInfo EE = new PuzzleInfo(column, column);
        rows = (int) Math.ceil(dp1Ratio.width * 1.12);
        PuzzleInfo FF = new PuzzleInfo(column, rows);
        rows = (int) Math.ceil(dp1Ratio.width * 0.98);
        PuzzleInfo GG = new PuzzleInfo(column, rows);
        rows = (int) Math.ceil(dp1Ratio.width * 1.12);
        PuzzleInfo HH = new PuzzleInfo(column, rows);

        puzzleInfos.put(0, AA);
        puzzleInfos.put(1, BB);
        puzzleInfos.put(2, CC);
        puzzleInfos.put(3, DD);
        puzzleInfos.put(4, EE);
        puzzleInfos.put(5, FF);
        puzzleInfos.put(6, GG);
        puzzleInfos.put(7, HH);
        return puzzleInfos;
    }

    private int columns;
    private int rows;

    /**
     * 返回获取拼图信息
     *
     * @param column 列数
     * @param rows   高
     */
    public PuzzleInfo(int column, int rows) {
        this.columns = column;
        this.rows = rows;
    }

    public final int getColumns() {
        return columns;
    }

    public final int getRows() {
        return rows;
    }
}
