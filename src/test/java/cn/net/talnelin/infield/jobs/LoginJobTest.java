package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.ui.online.MainMenuTabActivity;

public class LoginJobTest extends JobSupport {

    @Test
    public void onlineLoginDownloadsBasicDataAndOpensTheMainMenu() {
        Activity menu = loginOnline();

        assertTrue(menu instanceof MainMenuTabActivity);
        assertTrue(((TextView) menu.findViewById(R.id.operator)).getText().toString().endsWith("张三"));
        assertEquals("上海转运中心", BasicDataFactory.createrBasicDataOperator(menu)
                .queryVOByField("key", "210045", OrgVO.class).getValue());
    }
}
