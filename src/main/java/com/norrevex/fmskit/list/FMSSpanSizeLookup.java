/*
 * Tells a grid layout how many columns each position spans: with a featured item, position 0 fills
 * the whole row of mColumnCount columns, and every other position takes one column.
 */
package com.norrevex.fmskit.list;

import androidx.recyclerview.widget.GridLayoutManager;

public class FMSSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    private int mColumnCount;
    private boolean mHasFeaturedItem;


    public FMSSpanSizeLookup(boolean hasFeatured, int columnCount)
    {
        this.mHasFeaturedItem = hasFeatured;
        this.mColumnCount = columnCount;
    }


    @Override
    public int getSpanSize(int position)
    {
        int spanSize = 1;
        if (position == 0 && this.mHasFeaturedItem)
        {
            spanSize = this.mColumnCount;
        }

        return spanSize;
    }
}
