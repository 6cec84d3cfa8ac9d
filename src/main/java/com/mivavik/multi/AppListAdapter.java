/*
 * Backs a list view with AppInfo rows: setApps swaps in a new list and notifies observers, while
 * getView fills each row's icon, label and summary from the item at that position. It reuses a
 * recycled row view whenever one is passed in.
 */
package com.mivavik.multi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.parallelspace.multipelaccounts.dualspace_clone.R;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {
    private Context context;
    private List<AppInfo> apps;
    private LayoutInflater inflater;

    public AppListAdapter(Context context) {
        this.context = context;
        this.apps = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it reach the list view
     * only after another notify.
     */
    public final void setApps(ArrayList<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is supplied; a reused view keeps
            // its children, and all three fields are overwritten below.
            convertView = inflater.inflate(R.layout.app_item, null);
        }
        AppInfo app = apps.get(position);
        ImageView imageView = convertView.findViewById(R.id.lock_app_icon);
        TextView textView = convertView.findViewById(R.id.lock_app_title);
        TextView hintView = convertView.findViewById(R.id.lock_app_nums);
        imageView.setImageDrawable(app.icon);
        textView.setText(app.label);
        hintView.setText(app.summary);
        return convertView;
    }
}
