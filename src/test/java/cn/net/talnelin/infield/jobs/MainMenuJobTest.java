/*
 * Covers the main menu after an online login. It checks the clean-up that drops air container
 * records older than the menu's limit, title and page buttons, number and back keys, the exit
 * question, and the reduced grid shown for one user. The container records are written through the
 * DAO before login, so the clean-up the menu starts has something to remove.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.GridView;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;

import java.util.Calendar;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.ui.online.MainMenuTabActivity;
import cn.net.talnelin.infield.ui.online.ReceiveMain;
import cn.net.talnelin.infield.ui.view.MenuItem;

import com.ixnevik.yto.utils.CalendarUtil;

/** The main menu: pages, items, keys, exit, and the clean-up of expired air records it starts. */
public class MainMenuJobTest extends JobSupport {

    @Test
    public void cleansUpExpiredContainersAndItsPagesItemsKeysAndExitWork() throws Exception {
        startApp();
        Dao<AirShipContainerVO, ?> containers = DaoManager.getDao(AirShipContainerVO.class);
        // Created 11 days ago, past the 10-day limit, so this record must be deleted. The 9-day
        // record must survive.
        containers.create(container("YT1000000001", -11));     // older than the menu's 10 days
        containers.create(container("YT1000000002", -9));
        MainMenuTabActivity menu = (MainMenuTabActivity) loginOnline(USER, PASSWORD);
        // The clean-up runs in the background, so the test polls the table until one row is left.
        waitFor("the expired container to go", () -> containers.countOf() == 1);
        assertEquals("YT1000000002", containers.queryForAll().get(0).getWaybillNo());

        // The third title selects page index 2.
        menu.findViewById(R.id.tv_title_3).performClick();
        assertEquals(2, menu.mViewPager.getCurrentItem());
        openMenu(R.string.next_page);                           // the last page wraps to the first
        assertEquals(0, menu.mViewPager.getCurrentItem());
        openMenu(R.string.next_page);
        assertEquals(1, menu.mViewPager.getCurrentItem());
        openMenu(R.string.pre_page);
        assertEquals(0, menu.mViewPager.getCurrentItem());

        key(menu, KeyEvent.KEYCODE_3);                   // the third item of the first page
        assertEquals(ReceiveMain.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Back asks before exiting, and confirming finishes the menu.
        key(menu, KeyEvent.KEYCODE_BACK);
        assertEquals(menu.getString(R.string.app_exit_message), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aFileSpecialDeviceOffersOnlyItsThreeOperations() {
        startApp();
        // This user gets a fixed grid of three operations plus the next-page and back items.
        MainMenuTabActivity menu = (MainMenuTabActivity) loginOnline("21004503", PASSWORD);

        GridView grid = grid(menu);
        int[] labels = {R.string.package_scan, R.string.unload_goods_module, R.string.env_bag, R.string.next_page,
                R.string.return_back};
        // The exact count makes sure nothing beyond these five items is offered.
        assertEquals(labels.length, grid.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((MenuItem) grid.getAdapter().getItem(i)).mTextResId);
        }
    }

    private static AirShipContainerVO container(String waybill, int days) {
        AirShipContainerVO vo = new AirShipContainerVO();
        vo.setWaybillNo(waybill);
        // The creation time is now moved by the given days and written as text in the form the
        // record stores.
        vo.setCreateTime(CalendarUtil.toString(CalendarUtil.rollSomeDays(Calendar.getInstance(), days), "yyyy-MM-dd HH:mm:ss.SSS"));
        return vo;
    }
}
