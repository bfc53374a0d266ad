/*
 * Writes fixed title labels next to the value text views in every row. The four-argument
 * setLayoutResource stores title view ids and title strings, matched by index. getView writes the
 * titles after the parent has filled the values. The two-argument overload switches the titles
 * off.
 */
package com.ixnevik.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class SelecttableTitleAdapter<T> extends SelectableArrayAdapter<T> {
    private boolean mInit = false;
    private int[] mTextTitleIds;
    private String[] mTitlesName;

    public SelecttableTitleAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    public void setLayoutResource(int resId, int[] textValueId, int[] textTitleId, String[] titlesName) {
        // Calls the parent directly, so the overriding two-argument method below, which clears
        // mInit, is not run.
        super.setLayoutResource(resId, textValueId);

        mTextTitleIds = textTitleId;
        mTitlesName = titlesName;
        mInit = true;
    }

    @Override
    public void setLayoutResource(int resId, int[] textValueId) {
        super.setLayoutResource(resId, textValueId);
        mInit = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        if (!mInit)
            return view;

        int i = 0;
        // Each title id must exist in the row, and mTitlesName must hold at least as many entries
        // as mTextTitleIds.
        for (int id : mTextTitleIds) {
            ((TextView)view.findViewById(id)).setText(mTitlesName[i++]);
        }

        return view;
    }
}
