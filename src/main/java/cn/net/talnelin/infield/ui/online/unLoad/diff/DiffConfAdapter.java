/*
 * Feeds a list view with difference details, one row per DiffDataDetail. Each row shows the
 * waybill number and an icon chosen by status. The list passed to the constructor is kept, not
 * copied, and refresh replaces its contents in place, so it must be mutable.
 * UnloadDifferenceContrast passes a new ArrayList.
 */
package cn.net.talnelin.infield.ui.online.unLoad.diff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.talnelin.infield.R;

import java.util.List;

public class DiffConfAdapter extends BaseAdapter {
    private List<DiffDataDetail> mDataList;
    private Context mContext;

    public DiffConfAdapter(Context context, List<DiffDataDetail> list) {
        mDataList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, and getItem returns null for a null list or any
        // out-of-range position.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getCount, this reads the list directly. It relies on the list view asking only
        // for positions below getCount.
        DiffDataDetail dff = mDataList.get(position);
        ViewHolder viewHolder;
        // Rows are recycled: a view is inflated, with its two children cached in a ViewHolder tag,
        // only when none is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_unload_diff_con, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.im_f);
            viewHolder.waybill = (TextView) convertView.findViewById(R.id.waybillNo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Putting the literal first keeps a null status from throwing. "notArriving" gets the
        // ic_icon_litter background, and any other value, null included, gets ic_icon_more.
        if("notArriving".equals(dff.getExpStatus())){
            viewHolder.img.setBackgroundResource(R.drawable.ic_icon_litter);
        }else{
            viewHolder.img.setBackgroundResource(R.drawable.ic_icon_more);
        }
        viewHolder.waybill.setText(dff.getWaybillNo());
        return convertView;
    }

    void refresh(List<DiffDataDetail> list) {
        // Both lists must be non-null. With a null argument, addAll throws NullPointerException
        // after the old rows have already been cleared.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView img;
        TextView waybill;
    }


}
