/*
 * Robolectric test of LockManager, which pairs each lock CheckBox with an EditText. reset()
 * empties the fields whose box is unchecked and keeps those whose box is checked. A locked value
 * also survives release(): a new EditText registered under a CheckBox with the same id gets the
 * value back at once.
 */
package cn.net.talnelin.infield.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** After each accepted scan a screen resets its fields: locked ones keep their value, even into the next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockManagerTest {

    @Test
    public void resetClearsUnlockedFieldsAndLockedValuesOutliveTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // getInstance is keyed by a class, here the test class itself.
        LockManager<LockManagerTest> manager = LockManager.getInstance(LockManagerTest.class);

        CheckBox orgLock = checkBox(context, 1);
        EditText org = new EditText(context);
        CheckBox weightLock = checkBox(context, 2);
        EditText weight = new EditText(context);
        org.setText("210045");
        orgLock.setChecked(true);
        weight.setText("1.5");
        manager.addLockItem(orgLock, org);
        manager.addLockItem(weightLock, weight);

        manager.reset();
        assertEquals("210045", org.getText().toString());
        assertEquals("", weight.getText().toString());

        // the screen closes; the next one binds new views under the same lock ids
        manager.release();
        EditText nextOrg = new EditText(context);
        // The new box is unchecked, yet the value is restored anyway, so addLockItem restores by
        // the box id 1 and not by the box's checked state.
        manager.addLockItem(checkBox(context, 1), nextOrg);
        assertEquals("210045", nextOrg.getText().toString());
    }

    /**
     * The id is what ties a lock to its value across screens, so each box is given a fixed one.
     */
    private static CheckBox checkBox(Context context, int id) {
        CheckBox box = new CheckBox(context);
        box.setId(id);
        return box;
    }
}
