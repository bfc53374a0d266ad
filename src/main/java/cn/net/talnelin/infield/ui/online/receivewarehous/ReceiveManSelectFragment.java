/*
 * Shows a title-less dialog listing employee records from basic data and reports the tapped
 * employee to the host activity. onAttach takes the listener only when the activity implements
 * ReceiveManOnSelectedListener, and onDetach clears it. A tap while detached, or under a host that
 * does not implement it, does nothing. The inflated view is cached and reused on later
 * onCreateView calls.
 */
package cn.net.talnelin.infield.ui.online.receivewarehous;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.ui.adapter.ReceiveManListAdapter;

import java.util.List;

public class ReceiveManSelectFragment extends DialogFragment{
    private View mRootView;
    private ListView mListView;
    private ReceiveManListAdapter mAdapter;

    private ReceiveManOnSelectedListener mListener;

    public interface ReceiveManOnSelectedListener {
        void onSelected(EmpVO vo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The first call inflates and wires the list; later calls reuse the cached view and keep
        // its adapter and data from the first load.
        if (mRootView == null) {
            mRootView =  inflater.inflate(R.layout.view_receive_man_list, container,
                    false);
            initViews(mRootView);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup)mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // The title is removed here, before the DialogFragment installs the returned view as the
        // dialog's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mRootView;
    }

    private void initViews(View rootView) {
        mListView = (ListView)rootView.findViewById(R.id.listview);
        // Employees are loaded once per cached view through the application context, not the
        // activity.
        List<EmpVO> empVOList = BasicDataFactory.createrBasicDataOperator(
                    getActivity().getApplicationContext()).getBasicDataList(
                EmpVO.class);
        mAdapter = new ReceiveManListAdapter(getActivity().getApplicationContext(),
                empVOList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (mListener != null) {
                    // The adapter item at the tapped position is cast to EmpVO and handed to the
                    // host.
                    EmpVO vo = (EmpVO)mAdapter.getItem(position);
                    mListener.onSelected(vo);
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ReceiveManOnSelectedListener) {
            mListener = (ReceiveManOnSelectedListener)activity;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
