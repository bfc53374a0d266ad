/*
 * Covers operation search, weight recheck and terminal sorting after an online login. weigh()
 * takes the place of a Bluetooth scale reading by calling the listeners the open screens
 * registered with ElectronicScaleManager, so recheck can fill its weight field without a device.
 * Each test scans on the job screen, waits for the listed record or the stored upload, and then
 * checks the counts or fields the screen shows.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.opRecord.ArrivalVO;
import cn.net.talnelin.infield.model.opRecord.TerminalSortVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.reCheck.vo.ReCheckRequestVO;

/** Operation search, weight recheck and terminal sorting. */
public class LookupJobsTest extends JobSupport {

    /** A reading of the Bluetooth scale, handed to the listeners that the open screens registered. */
    private static void weigh(String weight) {
        // The private listener list is read by reflection.
        List<ElectronicScaleManager.ElectronicScaleListener> listeners =
                ReflectionHelpers.getField(ElectronicScaleManager.getInstance(), "mListeners");
        // Iterates over a copy, so a listener that registers or unregisters during the callback
        // cannot break the loop.
        for (ElectronicScaleManager.ElectronicScaleListener l : new ArrayList<>(listeners)) {
            l.onWeightChanged(weight);
        }
        // Lets the screens process the reading before the test reads their fields.
        idle();
    }

    @Test
    public void operationSearchShowsTheUsersCountsOfTheDay() {
        loginOnline();
        BaseFragmentActivity arrival = openMenu(R.string.arrival_module);
        tab(arrival, 0);
        // One arrival scan gives the user one operation for the day, which the search later
        // counts.
        scan("CQ12345678");
        waitForListed(ArrivalVO.class, "CQ12345678", 1);
        close();

        BaseFragmentActivity search = openMenu(R.string.module_op_search);
        search.findViewById(R.id.search).performClick();
        // The counts arrive after a reply, so the test waits until the total is filled in.
        waitFor("the counts", () -> !text(search, R.id.total_count).isEmpty());
        assertEquals("1", text(search, R.id.arrival_count));
        assertEquals("0", text(search, R.id.loadcar_count));
        assertEquals("1", text(search, R.id.total_count));
    }

    @Test
    public void recheckSendsTheScaleWeightAndNeedsOne() throws Exception {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.recheck_module);
        tab(screen, 0);
        scan("YT1000000002");
        // With no weight yet, the scan is refused with the weight format prompt.
        assertEquals(screen.getString(R.string.tips_weight_format_error), lastPrompt());

        weigh("3.25");
        assertEquals("3.25", text(screen, R.id.weighWeight));
        scan("YT1000000002");
        // The uploaded maxWeight is exactly the scale reading shown on the screen.
        assertEquals("3.25", str(waitForStored("0750", "YT1000000002"), "maxWeight"));
        waitForListed(ReCheckRequestVO.class, "YT1000000002", 1);
        assertCounted(screen, ReCheckRequestVO.class);
    }

    @Test
    public void terminalSortingShowsTheStationAndListDeleteRemovesIt() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.terminal_sorting);
        tab(screen, 1);
        scan("YT1000000001");
        waitForListed(TerminalSortVO.class, "YT1000000001", 1);
        assertEquals("330106", text(screen, R.id.org_code_et));
        assertEquals("杭州西湖网点", text(screen, R.id.org_name_et));
        assertCounted(screen, TerminalSortVO.class);

        deleteFromList(screen, 1, TerminalSortVO.class, "YT1000000001");
        // The list delete removes the server record asynchronously, so the test waits before
        // checking the counts again.
        waitFor("the delete", () -> stored("0280", "YT1000000001") == null);
        assertCounted(screen, TerminalSortVO.class);
    }
}
