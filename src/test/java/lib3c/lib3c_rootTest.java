/*
 * Exercises lib3c_root against the device file tree: root detection, reading, chmod and writing a
 * kernel parameter, and sysctl reads and writes through /proc/sys. Each write is checked twice,
 * once by reading the file directly with Files and once through lib3c_root. Each test puts back
 * the value it changed, so later tests see the device defaults.
 */
package lib3c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs in the stand-in device (stubs/device): /sys and /proc/sys are its copies, su its own.
 */
@RunWith(RobolectricTestRunner.class)
public class lib3c_rootTest {
    /**
     * Reads the whole file and trims the newline that kernel files end with, so values compare as
     * bare strings.
     */
    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    @Test
    public void rootIsDetectedThroughSuAndARootWriteLandsInTheKernelFile() throws Exception {
        assertTrue(lib3c_root.checkRoot());
        assertTrue(lib3c_root.rootInfo.contains("uid=0"));

        String minfree = "/sys/module/lowmemorykiller/parameters/minfree";
        assertTrue(lib3c_root.pathExists(minfree));
        String kept = read(minfree);
        // The file is opened up with mode 666 before the write goes to it.
        assertTrue(lib3c_root.chmodPath(true, false, "666", minfree));
        assertTrue(lib3c_root.echoToFile("1024,2048,4096", minfree, true));
        assertEquals("1024,2048,4096", read(minfree));
        assertEquals("1024,2048,4096", lib3c_root.catFile(minfree, true).get(0));
        // the device's six slots again, for the tests after this one
        lib3c_root.echoToFile(kept, minfree, true);

        // A missing path gives false from pathExists and null, not an empty list, from catFile.
        assertFalse(lib3c_root.pathExists("/sys/no/such/file"));
        assertNull(lib3c_root.catFile("/sys/no/such/file", true));
    }

    @Test
    public void sysctlKeysReadAndWriteThroughProcSys() throws Exception {
        lib3c_root.checkRoot();
        assertEquals("vm.swappiness = 60", lib3c_root.readSysctl("vm.swappiness").get(0));

        // The finally block puts swappiness back to 60 even if an assertion fails, because the
        // read at the top of this test expects 60.
        try {
            ArrayList<String> readBack = lib3c_root.writeSysctl("vm.swappiness", "10");
            assertEquals("vm.swappiness = 10", readBack.get(0));
            assertEquals("10", read("/proc/sys/vm/swappiness"));
            assertTrue(lib3c_root.getSysctlValues(null).contains("vm.swappiness = 10"));
        } finally {
            lib3c_root.writeSysctl("vm.swappiness", "60");
        }
        // With a prefix, getSysctlValues keeps only keys under it, so every returned line begins
        // with "kernel.". An unknown key reads as null.
        assertTrue(lib3c_root.getSysctlValues("kernel").stream().allMatch(line -> line.startsWith("kernel.")));
        assertNull(lib3c_root.readSysctl("vm.no_such_key"));
    }
}
