/*
 * Options tab for terminal sorting; it only sets the shared fragment's module name to the string
 * the host activity uses.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class TerminalSortOptions extends CommonOptionsFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.terminal_sorting);
    }

}
