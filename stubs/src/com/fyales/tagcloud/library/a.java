/*
 * Stand-in for com.fyales.tagcloud.library.a, the obfuscated name of the TagCloud library's tag adapter
 * (TagBaseAdapter), which Maven Central does not serve. Written from its one subclass,
 * HotKeywordAdapter, which calls the (Context, List<String>) constructor and overrides the rest.
 * On its own it shows each string of the list as a button built here.
 */
package com.fyales.tagcloud.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

public class a extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public a(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button tag = convertView instanceof Button ? (Button) convertView : new Button(context);
        tag.setText(getItem(position));
        return tag;
    }
}
