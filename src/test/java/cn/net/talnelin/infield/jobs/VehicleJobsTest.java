/*
 * Departure scans a next station and then a vehicle on tab 1, and arrival scans a vehicle on tab
 * 0. Each waits for the list row and then checks what the test server stored, and arrival ends by
 * deleting its row on the delete tab.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ArrivalVO;
import cn.net.talnelin.infield.model.opRecord.DepartureVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** Vehicle departure and arrival: a vehicle label scanned on the Input tab is sent as mty 0100 and listed. */
public class VehicleJobsTest extends JobSupport {

    @Test
    public void departureOfAVehicleToTheNextStationIsStoredAndListed() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.departure_module);
        tab(screen, 1); // 0 is Options
        scan("210001"); // the next station, rule CODE0010
        scan("CQ10000001");
        // The list row is awaited before the stored record is read.
        waitForListed(DepartureVO.class, 1);

        JsonObject sent = stored("0100", "CQ10000001");
        assertEquals("CQ10000001", sent.get("waybillNo").getAsString());
        // Departure is sent with op code 140, and arrival with 160 under the same message type.
        assertEquals(140, sent.get("opCode").getAsInt());
        assertEquals("210001", sent.get("nextOrgCode").getAsString());
        assertTrue(count(screen).startsWith("1")); // "1" or "1/1", as the list tab or the input tab last wrote it
    }

    @Test
    public void arrivalOfAVehicleIsListedAndTheDeleteTabRemovesIt() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.arrival_module);
        tab(screen, 0); // no Options tab
        scan("CQ20000001");
        // waitForListed returns the listed rows, and the first one's private waybillNo must be the
        // scanned vehicle code.
        assertEquals("CQ20000001", getField(waitForListed(ArrivalVO.class, 1).get(0), "waybillNo"));
        assertEquals(160, stored("0100", "CQ20000001").get("opCode").getAsInt());

        // Deleting on tab 2 removes the record from the server as well as from the list.
        deleteOnTab(screen, 2, ArrivalVO.class, "CQ20000001");
        assertNull(stored("0100", "CQ20000001"));
    }
}
