/*
 * Stand-in for AbsRowDataTransform (com.hhl.gridpagersnaphelper, not served by the registries): a
 * horizontal GridLayoutManager fills column by column; this reorders each page of rows x columns
 * items so that they read row by row, and pads the last page with nulls.
 */
package com.hhl.gridpagersnaphelper.transform;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRowDataTransform<T> {
    private final int column;

    public AbsRowDataTransform(int column) {
        this.column = column;
    }

    protected abstract int getRow();

    public List<T> transform(List<T> data) {
        int row = getRow();
        int pageSize = row * column;
        int pages = (data.size() + pageSize - 1) / pageSize;
        List<T> result = new ArrayList<>();
        for (int page = 0; page < pages; page++) {
            for (int c = 0; c < column; c++) {
                for (int r = 0; r < row; r++) {
                    int index = page * pageSize + r * column + c;
                    result.add(index < data.size() ? data.get(index) : null);
                }
            }
        }
        return result;
    }
}
