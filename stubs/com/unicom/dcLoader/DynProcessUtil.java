package com.unicom.dcLoader;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the billing SDK's process lister: the ids of the running processes, read from the
 * numbered entries of /proc (null when /proc cannot be read).
 */
public class DynProcessUtil {

	public static int[] getProcessIdList() {
		String[] names = new File("/proc").list();
		if (names == null) {
			return null;
		}
		return Arrays.stream(names).filter(n -> n.matches("\\d+")).mapToInt(Integer::parseInt).toArray();
	}
}
