package bellano.util;

/*

WebBrowser.java

WebBrowser tells the browser and its Java runtime from properties the sandbox lets an applet read.


*/



public class WebBrowser {

	//Internet Explorer on the Mac with Apple's MRJ
	public static boolean isIEMRJ() {
		return runsOn("Mac", "Apple");
	}

	//Internet Explorer on Windows with the Microsoft VM
	public static boolean isIEWin() {
		return runsOn("Windows", "Microsoft");
	}

	private static boolean runsOn(String os, String vendor) {
		return System.getProperty("os.name").startsWith(os) && System.getProperty("java.vendor").startsWith(vendor);
	}
}
