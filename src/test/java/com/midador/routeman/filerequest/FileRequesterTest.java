package com.midador.routeman.filerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midador.routeman.activitys.login.AccountRig;
import com.midador.routeman.prefs.ConfigLoader;

import localserver.SocketServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The config files after login: the server's newer city file is stored on external storage and read by the app; a
 * plate file that is not whole XML is not stored, and the bundled one stays in use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.filerequest.FileRequesterTest")
public class FileRequesterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theServersNewerCityFileIsStoredAndUsed() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) {
            rig.servers.store.write(SocketServer.BUCKET, "config/CITY_PROVINCE.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<provinces version=\"2.0\"><province name=\"测试\"><city name=\"一城\"/></province></provinces>").getBytes(StandardCharsets.UTF_8));
            rig.servers.store.write(SocketServer.BUCKET, "config/PLATE_NO_CODE.xml",
                    "<profile version=\"2.0\"><province name=\"测\">".getBytes(StandardCharsets.UTF_8));
            rig.register("13800000001", "secret1");
            assertTrue(rig.login("13800000001", "secret1"));

            assertTrue(rig.host.run(() -> "2.0".equals(ConfigLoader.getCityVersion(rig.app)), 10000));
            assertTrue(new File(rig.app.getExternalFilesDir(null), "configs/config_city").isFile());
            assertEquals("测试", ConfigLoader.loadCityList(rig.app).get(0).title);
            assertFalse(new File(rig.app.getExternalFilesDir(null), "configs/config_plate_no_code").exists());
            assertEquals("京", ConfigLoader.loadPlateNoCodes(rig.app).names.get(0));
        }
    }
}
