package edu.alrizo.discoverysedge.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of folio covers in the native library.
 */
public class CoverGridView extends GridView
{
    public CoverGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
