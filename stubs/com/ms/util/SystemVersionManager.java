/*
 * Stand-in for the Microsoft VM's com.ms.util.SystemVersionManager, which only that VM ships.
 * It reports the running VM's own version under the same keys.
 */
package com.ms.util;

import java.util.Properties;

public class SystemVersionManager {

	public static Properties getVMVersion() {
		Runtime.Version v = Runtime.version();
		Properties props = new Properties();
		props.setProperty("MajorVersion", String.valueOf(v.feature()));
		props.setProperty("MinorVersion", String.valueOf(v.interim()));
		props.setProperty("BuildNumber", String.valueOf(v.update()));
		props.setProperty("BuildIncrement", String.valueOf(v.patch()));
		props.setProperty("Description", System.getProperty("java.vm.name"));
		return props;
	}
}
