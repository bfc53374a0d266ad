/*
 * Shows employee entries in a two-line list, with each EmpVO's key in the first text view and its
 * value in the second. getCount and getItem treat a null list as empty, and row views are reused
 * through a ViewHolder stored in each view's tag.
 */
package cn.net.talnelin.infield.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.basicdata.EmpVO;

import java.util.List;

public class ReceiveManListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EmpVO> mDataList;


    public ReceiveManListAdapter(Context context, List<EmpVO> dataList) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative or out-of-range positions return null instead of throwing.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list calls this only for positions below getCount, so a null list never reaches the get
     * call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmpVO data = mDataList.get(position);
        // Only a freshly inflated row gets a new holder. A recycled convertView already carries
        // one, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_two_text, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mTextView1.setText(data.getKey());
        holder.mTextView2.setText(data.getValue());
        return holder.mView;
    }

    public class ViewHolder {
        public View mView;
        public TextView mTextView1;
        public TextView mTextView2;


        public ViewHolder(View view) {
            this.mView = view;
            mTextView1 = (TextView) view.findViewById(R.id.text_1);
            mTextView2 = (TextView) view.findViewById(R.id.text_2);
        }
    }
}
