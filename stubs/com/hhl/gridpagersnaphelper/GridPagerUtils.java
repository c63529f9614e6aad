/*
 * Stand-in for GridPagerUtils (com.hhl.gridpagersnaphelper, not served by the registries): orders a
 * list for a horizontal grid that is read page by page, filling the last page with nulls.
 */
package com.hhl.gridpagersnaphelper;

import com.hhl.gridpagersnaphelper.transform.AbsRowDataTransform;

import java.util.List;

public class GridPagerUtils {
    public static <T> List<T> transformAndFillEmptyData(AbsRowDataTransform<T> transform, List<T> data) {
        return transform.transform(data);
    }
}
