/*
 * Shows a fixed array of area names as a list, one text row per entry, and reuses recycled rows
 * through a holder kept on each row's tag. Rows are addressed only by position, so callers map a
 * clicked position back to their own parallel arrays.
 */
package com.belvaza.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaza.sdk.R;

public class AreaAdapter extends BaseAdapter
{
    private String[]        areaNames;
    private LayoutInflater  inflater;

    public AreaAdapter(Context context, String[] areaNames)
    {
        this.areaNames = areaNames;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The row count follows the array length, so the array must be non-null; an empty array
        // gives an empty list.
        return areaNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its TextView looked up once, then cached on the tag; a
        // recycled row takes the holder back from its tag and skips the lookup.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.belvaza_area_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvArea);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(areaNames[position]);
        return convertView;
    }

    private class ViewHolder
    {
        private TextView nameText;
    }
}
