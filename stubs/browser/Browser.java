/*
 * Stand-in for the web browser, which no machine here has. It reads a page's <applet> and <param>
 * tags, starts the applet as a browser does, and prints each showDocument instead of opening it.
 * Run: java -Djava.awt.headless=false -cp target/classes browser.Browser page.html [name=value ...]
 * where each name=value is set as a system property first.
 */
package browser;

import java.applet.*;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class Browser implements AppletStub, AppletContext {

	private final URL page;
	private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	private Browser(URL page) {
		this.page = page;
	}

	public static void main(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			System.setProperty(pair[0], pair[1]);
		}
		Path file = Path.of(args[0]);
		String html = Files.readString(file);
		Browser browser = new Browser(file.toUri().toURL());
		Matcher param = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		while (param.find())
			browser.params.put(param.group(1), param.group(2));
		Matcher code = Pattern.compile("<applet[^>]*code=\"([^\"]*?)(\\.class)?\"", Pattern.CASE_INSENSITIVE).matcher(html);
		if (!code.find())
			throw new IllegalArgumentException("no <applet code=...> in " + file);
		Applet applet = (Applet) Class.forName(code.group(1)).getDeclaredConstructor().newInstance();
		applet.setStub(browser);
		applet.init();
		applet.start();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return page; }
	public URL getCodeBase() { return page; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String frame) { System.out.println("showDocument " + url + " " + frame); }
	public void showStatus(String status) { }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
