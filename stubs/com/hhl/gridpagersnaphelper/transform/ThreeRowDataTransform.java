/* Stand-in for ThreeRowDataTransform (com.hhl.gridpagersnaphelper): pages of three rows. */
package com.hhl.gridpagersnaphelper.transform;

public class ThreeRowDataTransform<T> extends AbsRowDataTransform<T> {
    public ThreeRowDataTransform(int column) {
        super(column);
    }

    @Override
    protected int getRow() {
        return 3;
    }
}
