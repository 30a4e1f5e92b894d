package com.ralrinex.repaircar.tool;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cache size text of SettingActivity. */
public class DataCleanManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizeTextHasTwoDecimalsAndTheLargestFittingUnit() {
        assertEquals("0.00KB", DataCleanManager.getFormatSize(0));
        assertEquals("1.50KB", DataCleanManager.getFormatSize(1536));
        assertEquals("1.25MB", DataCleanManager.getFormatSize(1.25 * 1024 * 1024));
        assertEquals("2.00GB", DataCleanManager.getFormatSize(2.0 * 1024 * 1024 * 1024));
    }

    @Test
    public void folderSizeCountsFilesInSubFolders() throws Exception {
        write(tmp.newFile("a"), 1000);
        write(new File(tmp.newFolder("sub"), "b"), 24);
        assertEquals(1024, DataCleanManager.getFolderSize(tmp.getRoot()));
        assertEquals("1.00KB", DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(tmp.getRoot())));
    }

    private static void write(File f, int bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
    }
}
