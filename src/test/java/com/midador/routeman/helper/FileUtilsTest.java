package com.midador.routeman.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A move from a file that is not there fails and leaves the file already at the destination as it was. */
    @Test
    public void moveFromAMissingFileKeepsTheDestination() throws Exception {
        File to = tmp.newFile("avatar.jpg");
        byte[] content = {1, 2, 3, 4};
        Files.write(to.toPath(), content);

        assertFalse(FileUtils.moveFile(new File(tmp.getRoot(), "missing.jpg").getPath(), to.getPath()));
        assertArrayEquals(content, Files.readAllBytes(to.toPath()));
    }
}
