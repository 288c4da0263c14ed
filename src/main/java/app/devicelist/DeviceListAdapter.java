/*
 * Builds list rows from a list of strings and chooses each row's icon and style by looking for
 * substrings in the text. getView inflates list_item only when no recycled view is offered and
 * caches its child views in a ViewHolder stored as the view's tag. It then resets the row's look
 * and applies the first matching rule. The holder also keeps the chosen icon id in iconRes.
 */
package app.devicelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravero.easyanyrouteradmin192.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Stored as passed rather than copied, so later changes the caller makes to this list are what
     * getCount and getView read.
     */
    public ArrayList<String> items;

    public DeviceListAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string, so callers that need the text must read
        // items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if(convertView==null){
            // attachToRoot is false because the list view adds the returned row itself.
            convertView = inflater.inflate(R.layout.list_item, parent,false);
            holder = new ViewHolder();
            holder.title=(TextView)convertView.findViewById(R.id.textView1);
            holder.icon=(ImageView)convertView.findViewById(R.id.imageView1);
            holder.loading=(ProgressBar)convertView.findViewById(R.id.loading);
            holder.row = (LinearLayout)convertView.findViewById(R.id.relativeview);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.title.setText(items.get(position));
        holder.icon.setBackgroundColor(Color.TRANSPARENT);
        // A recycled row may have been the scanning row or the header: its look is reset first.
        holder.loading.setVisibility(View.GONE);
        holder.title.setAllCaps(false);
        holder.title.setGravity(Gravity.START | Gravity.TOP);
        holder.title.setTypeface(null, Typeface.NORMAL);
        holder.row.setBackgroundColor(Color.TRANSPARENT);
        // A row shows devices_icon, also on its details sheet, unless a branch below picks another.
        holder.iconRes = R.drawable.devices_icon;

        // Checks run top to bottom and the first match wins, so "Scanning Samsung" gets the search
        // icon with the spinner. Every check is case-sensitive except "computer", which lowercases
        // first, so "Computer-1" gets the computer icon.
        if(items.get(position).contains("Scanning")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.baseline_search_black_18dp);
            holder.loading.setVisibility(View.VISIBLE);
        }else if(items.get(position).contains("Android") || items.get(position).contains("Samsung")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.android);
        }else if(items.get(position).contains("Main Router")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.router_icon);
            holder.title.setTypeface(null, Typeface.BOLD);
        }else if(items.get(position).contains("ASRock") || items.get(position).contains("BIOSTAR") || items.get(position).contains("ASUS") || items.get(position).contains("MSI") || items.get(position).toLowerCase().contains("computer")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.baseline_computer_black_18dp);
        }else if(items.get(position).contains("iCatch")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.camera);
        }else if(items.get(position).contains("NOT CONNECTED")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.nowifi);
        }else if(items.get(position).contains("unknown")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.network);
        }else if(items.get(position).contains("Device(s) Connected")){
            holder.icon.setImageResource(holder.iconRes = R.drawable.sensors);
            holder.title.setAllCaps(true);
            holder.title.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
            holder.title.setTypeface(null, Typeface.BOLD);
            holder.row.setBackgroundColor(Color.parseColor("#A342C97A"));
        }else{
            // No rule matched, so the row keeps the default devices_icon assigned before the
            // checks.
            holder.icon.setImageResource(holder.iconRes);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row rather than on every
     * getView call.
     */
    public static class ViewHolder{
        public ImageView icon;
        public TextView title;
        public ProgressBar loading;
        public LinearLayout row;
        /** The icon shown on this row, handed to the device details sheet. */
        public int iconRes;
    }
}
