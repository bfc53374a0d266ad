/*
 * Air offline menu fragment; it lists the air ship, air fetch and airport exception screens and
 * ends with a back item.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.EltSclMenuFragment;
import cn.net.talnelin.infield.ui.view.MenuAction;

public class MenuAirOfflineFragment extends EltSclMenuFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is consumed and opens the exit dialog. Every other key returns false,
		// leaving it unhandled here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitDialog();

			return true;
	}

		return false;
}


	@Override
	protected void initMenuItem() {
		addMenuItem(-1, R.string.air_ship, -1, AirShipMain.class);
		addMenuItem(-1, R.string.air_fetch, -1, AirFetchMain.class);
		addMenuItem(-1, R.string.airport_exc, -1, ExcAirportMain.class);
		
		// The base items are inserted between the three air entries and the back item, so back
		// always comes last. Its action finishes the host activity.
		super.initMenuItem();

		addMenuItem(-1, R.string.back, 0,
				new MenuAction() {
					@Override
					public void action() {
						mContext.finish();
					}
		});
	}

}
