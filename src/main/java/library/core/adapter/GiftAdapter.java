package library.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import lanrilor.volume.booster.R;
import library.core.data.GiftItem;

/**
 * Fills the gift grid, one cell per item showing its package name. Null data is an empty grid.
 */
public class GiftAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    // The grid this adapter fills; cells are inflated against it.
    private final GridView gridView;
    private List<GiftItem> data;

    public GiftAdapter(Context context, List<GiftItem> data, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.gridView = gridView;
    }

    /** Replaces the items and redraws the grid. */
    public void setData(List<GiftItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_item, gridView, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_gift_name);
        name.setText(data.get(position).getPackageName());
        return convertView;
    }
}
