/*
 * Uses the same delete settings as DepartureDelete, but each record from the base
 * constructOpRecord also gets exp type "40", set by reflection on mType.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.DepartureVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

import java.lang.reflect.InvocationTargetException;

public class DepartureDelete1 extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.car_sign_number);
		setMty("0100");
		setVOType(DepartureVO.class);
		setOpCode(140);
		setBarcodeType("CODE0004");
	}
	
	@Override
	protected Object constructOpRecord(String waybillNo) throws Fragment.InstantiationException, IllegalAccessException, NoSuchMethodException,
			IllegalArgumentException, InvocationTargetException, java.lang.InstantiationException {
		Object objOpRecord = super.constructOpRecord(waybillNo);
		// setExpType(String) is looked up on mType at run time, so a type without that method
		// throws NoSuchMethodException to the caller, as the throws clause allows.
		mType.getMethod("setExpType", String.class).invoke(objOpRecord, "40");
		return objOpRecord;
	}
}
