/*
 * Holds a single TextView reference for one row view.
 */
package com.app.jingren.adapter;

import android.widget.TextView;

class ViewHolder {
    public TextView text;
}
