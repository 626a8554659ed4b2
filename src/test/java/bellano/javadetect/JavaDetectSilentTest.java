/*
 * Runs the applet bellano.javadetect.JavaDetectSilent through Browser.main, which reads param tags
 * from a generated page, sets name=value system properties, starts the applet and prints each
 * showDocument call. run builds the page and captures that printed output, and each test asserts
 * on the report lines and on which pages open in which frame. Tests replace the security manager,
 * standard output and system properties, so restore puts all three back after each test.
 */
package bellano.javadetect;

import static org.junit.jupiter.api.Assertions.*;

import browser.Browser;
import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.security.Permission;
import java.util.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class JavaDetectSilentTest {

	/**
	 * These name=value arguments become system properties whose values start with the prefixes
	 * WebBrowser.runsOn checks, selecting the Windows/Microsoft or Mac/Apple case.
	 */
	static final String WIN = "os.name=Windows 98", MS = "java.vendor=Microsoft Corp.";
	static final String MAC = "os.name=Mac OS", APPLE = "java.vendor=Apple Computer, Inc.";

	@TempDir
	Path dir;
	/**
	 * Cloned when the instance is built, which is before the test changes anything, since JUnit
	 * creates one instance per test by default.
	 */
	final Properties saved = (Properties) System.getProperties().clone();
	final PrintStream out = System.out;

	@AfterEach
	void restore() {
		System.setSecurityManager(null);
		System.setOut(out);
		System.setProperties(saved);
	}

	// Starts the applet on a page with the given params (name, value, ...) over the defaults.
	String run(String[] params, String... props) throws Exception {
		Runtime.Version v = Runtime.version();
		// By default the required version is exactly the running VM's, using the same four fields
		// SystemVersionManager.getVMVersion reports; on 17.0.2 that is 17, 0, 2, 0.
		Map<String, String> p = new LinkedHashMap<>(Map.of("StartPage", "start.html", "JavaDetectPage", "detect.html",
				"MRJ_IncorrectVersionPage", "mrj.html", "MSJavax86_IncorrectVersionPage", "ms.html",
				"MSJavax86_RequiredMajorVersion", "" + v.feature(), "MSJavax86_RequiredMinorVersion", "" + v.interim(),
				"MSJavax86_RequiredBuildNumber", "" + v.update(), "MSJavax86_RequiredBuildIncrement", "" + v.patch()));
		// Params alternate name and value, and a later pair replaces a default with the same key.
		for (int i = 0; i < params.length; i += 2)
			p.put(params[i], params[i + 1]);
		StringBuilder html = new StringBuilder("<applet code=\"bellano.javadetect.JavaDetectSilent.class\">\n");
		// Values go in unescaped, so a double quote would cut the value short at Browser's param
		// pattern.
		p.forEach((k, val) -> html.append("<param name=\"" + k + "\" value=\"" + val + "\">\n"));
		Path page = Files.writeString(dir.resolve("page.html"), html + "</applet>");
		List<String> args = new ArrayList<>(List.of(page.toString()));
		args.addAll(List.of(props));
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		Browser.main(args.toArray(new String[0]));
		return buf.toString();
	}

	String shown(String page, String frame) throws Exception {
		// Relative pages resolve against page.html's file URL, while an absolute page stays
		// unchanged.
		return "showDocument " + new URL(dir.resolve("page.html").toUri().toURL(), page) + " " + frame + "\n";
	}

	void assertFailed(String printed, String incorrectPage) throws Exception {
		// A failed check ends with the incorrect-version page in _blank, a bare detect.html line,
		// then the detect page in _self.
		assertTrue(printed.endsWith(shown(incorrectPage, "_blank") + "detect.html\n" + shown("detect.html", "_self")), printed);
		assertFalse(printed.contains(shown("start.html", "_self")), printed);
	}

	/**
	 * Throws only for a permission with exactly this name, so reading that one property fails
	 * while other operations go through.
	 */
	void refuse(String property) {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
				if (perm.getName().equals(property))
					throw new SecurityException(perm.toString());
			}
		});
	}

	@Test
	void reportsOsAndJavaProperties() throws Exception {
		String printed = run(new String[0], "os.name=TestOS", "os.arch=TestArch", "os.version=1.2", "java.vendor=TestVendor");
		assertTrue(printed.startsWith("OS name : TestOS\nOS architecture : TestArch\nOS version : 1.2\n"
				+ "Java vendor : TestVendor\nJava version : " + System.getProperty("java.version") + "\n"), printed);
	}

	@Test
	void mrjCheck() throws Exception {
		String printed = run(new String[0], MAC, APPLE, "mrj.version=2.2.5");
		assertTrue(printed.contains("MRJ version : 2.2.5\n") && printed.endsWith(shown("start.html", "_self")), printed);

		System.setProperties(saved);
		refuse("mrj.version");
		printed = run(new String[0], MAC, APPLE);
		assertTrue(printed.contains("MRJ version < 2.2\n"), printed);
		assertFailed(printed, "mrj.html");
	}

	@Test
	void microsoftVmVersionCheck() throws Exception {
		String printed = run(new String[0], WIN, MS);
		assertTrue(printed.contains("MSJavax86 version : " + Runtime.version().feature() + "."), printed);
		assertTrue(printed.endsWith(shown("start.html", "_self")), printed);
		// The split yields one more piece than there are occurrences, so this asserts exactly one
		// showDocument.
		assertEquals(1, printed.split("showDocument").length - 1, printed);

		// One above the VM's own patch, so the required increment is never met.
		String higher = "" + (Runtime.version().patch() + 1);
		assertFailed(run(new String[] { "MSJavax86_RequiredBuildIncrement", higher }, WIN, MS), "ms.html");
		assertFailed(run(new String[] { "MSJavax86_RequiredMinorVersion", "x" }, WIN, MS), "ms.html");
		// getVMVersion reads java.vm.name for its Description, so that read throws a
		// SecurityException.
		refuse("java.vm.name");
		assertFailed(run(new String[0], WIN, MS), "ms.html");
	}

	@Test
	void forwardsToStartPage() throws Exception {
		assertTrue(run(new String[0]).endsWith(shown("start.html", "_self")));
		// An absolute StartPage is printed as given.
		String printed = run(new String[] { "StartPage", "http://example.test/start.html" });
		assertTrue(printed.contains("\nshowDocument http://example.test/start.html _self\n"), printed);
		assertEquals(1, printed.split("showDocument").length - 1, printed);
	}
}
