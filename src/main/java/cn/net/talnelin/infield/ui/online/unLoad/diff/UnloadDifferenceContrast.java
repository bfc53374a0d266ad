/*
 * Difference tab of the online unloading screen. initViews attaches an adapter over an empty
 * ArrayList. Each onResume, from the lifecycle or from UnloadGoodsMain.jump, reads the host's
 * stored DiffResponse. When one exists, it writes both counts into the text views and replaces the
 * rows.
 */
package cn.net.talnelin.infield.ui.online.unLoad.diff;

import android.view.View;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragment;
import cn.net.talnelin.infield.ui.online.unLoad.UnloadGoodsMain;
import cn.net.talnelin.infield.ui.view.YtoListView;

import java.util.ArrayList;

public class UnloadDifferenceContrast extends BaseFragment {
    private DiffConfAdapter adapter;
    private TextView little;
    private TextView much;

    @Override
    public void initViews(View rootView) {
        YtoListView list = (YtoListView) rootView.findViewById(R.id.list);
        little = (TextView) rootView.findViewById(R.id.little);
        much = (TextView) rootView.findViewById(R.id.much);

        adapter = new DiffConfAdapter(getContext(),new ArrayList<>());
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast needs the fragment to be hosted by UnloadGoodsMain; any other activity throws
        // ClassCastException here.
        UnloadGoodsMain activity = (UnloadGoodsMain) getActivity();
        if(activity.getDff() != null){
            DiffResponse dff = activity.getDff();
            // For notArrivingCount 3 and notSentCount 1, the texts become "少件3票" and "多件1票".
            little.setText(String.format("少件%s票",String.valueOf(dff.getNotArrivingCount())));
            much.setText(String.format("多件%s票",String.valueOf(dff.getNotSentCount())));
            adapter.refresh(dff.getExpDetailsBean());
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_unload_diff_con;
    }
}
