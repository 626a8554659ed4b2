/*
 * An applet that, when started, prints OS and Java system properties to the console and then
 * checks the browser's Java runtime. Under IE with MRJ it tries to read mrj.version. Under IE on
 * Windows it compares the Microsoft VM version with four required numbers taken from applet
 * parameters. On a failed check it opens the page named by an incorrect-version parameter in a new
 * window and points the current window at JavaDetectPage. Otherwise the current window goes to
 * StartPage.
 */
package bellano.javadetect;

import com.ms.util.SystemVersionManager;

import bellano.util.WebBrowser;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/*

JavaDetectSilent.java

JavaDetectSilent for detect the system parameters.


*/



public class JavaDetectSilent extends Applet {

	//MAIN
	public void start() {
		System.out.println("OS name : " + System.getProperty("os.name"));
		System.out.println("OS architecture : " + System.getProperty("os.arch"));
		System.out.println("OS version : " + System.getProperty("os.version"));
		System.out.println("Java vendor : " + System.getProperty("java.vendor"));
		System.out.println("Java version : " + System.getProperty("java.version"));
		

		if (WebBrowser.isIEMRJ()==true) {
			try {
				System.out.println("MRJ version : " + System.getProperty("mrj.version"));
			} catch (SecurityException e) {
				System.out.println("MRJ version < 2.2");
				showDocument(getParameter("MRJ_IncorrectVersionPage"), "_blank");
				showDocument (getParameter("JavaDetectPage"));
				return;
			}
		}
		else if (WebBrowser.isIEWin()==true) {
			try{
			Properties props = SystemVersionManager.getVMVersion();
                               if (props!=null) {
                                        System.out.println("MSJavax86 version : " + props.getProperty("MajorVersion")+"." +                                               props.getProperty("MinorVersion")+"."+
                                        props.getProperty("BuildNumber")+"."+props.getProperty("BuildIncrement")+                                       props.getProperty("Description")+"\n");
                                        try{
					int     MajorVersion        = Integer.parseInt(props.getProperty("MajorVersion"));
					int     MinorVersion        = Integer.parseInt(props.getProperty("MinorVersion"));
					int     BuildNumber         = Integer.parseInt(props.getProperty("BuildNumber"));
					int     BuildIncrement      = Integer.parseInt(props.getProperty("BuildIncrement"));
					int     MSJavax86_RequiredMajorVersion  = 
									Integer.parseInt(getParameter("MSJavax86_RequiredMajorVersion"));
					int     MSJavax86_RequiredMinorVersion  = 
									Integer.parseInt(getParameter("MSJavax86_RequiredMinorVersion"));
					int     MSJavax86_RequiredBuildNumber   = 
									Integer.parseInt(getParameter("MSJavax86_RequiredBuildNumber"));
					int     MSJavax86_RequiredBuildIncrement= 
									Integer.parseInt(getParameter("MSJavax86_RequiredBuildIncrement"));

					// Compares the versions field by field, major first. For example, installed
					// 5.0.3234.0 against required 5.0.3240.0 has equal major and minor numbers,
					// and build 3234 is below 3240, so it counts as too old.
					if ((MajorVersion<MSJavax86_RequiredMajorVersion)||
						((MajorVersion==MSJavax86_RequiredMajorVersion)&&(MinorVersion < MSJavax86_RequiredMinorVersion))||
						((MajorVersion==MSJavax86_RequiredMajorVersion)&&(MinorVersion == MSJavax86_RequiredMinorVersion)&&(BuildNumber < MSJavax86_RequiredBuildNumber)||
						((MajorVersion==MSJavax86_RequiredMajorVersion)&&(MinorVersion == MSJavax86_RequiredMinorVersion)&&(BuildNumber ==
							MSJavax86_RequiredBuildNumber)&&(BuildIncrement < MSJavax86_RequiredBuildIncrement)))) {
					
							showDocument(getParameter("MSJavax86_IncorrectVersionPage"), "_blank");
							showDocument (getParameter("JavaDetectPage"));
							return;
					}
                                        }
					catch (NumberFormatException e) {
						showDocument(getParameter("MSJavax86_IncorrectVersionPage"), "_blank");
						showDocument (getParameter("JavaDetectPage"));
						return;
					}
				}
                                
			}catch (Exception e)	{
				showDocument(getParameter("MSJavax86_IncorrectVersionPage"), "_blank");
				showDocument (getParameter("JavaDetectPage"));
				return;
			}
		}
	System.out.println(getParameter("StartPage"));
	showDocument(getParameter("StartPage"));
	}


	//Get the real folder
	protected URL getDocBase() {
			try {
				int index;
				String doc = getDocumentBase().toExternalForm();
				if (WebBrowser.isIEWin()) {
					URL documentUrl = getDocumentBase();
					if ((documentUrl.getProtocol()).equalsIgnoreCase("file")) {
						if ((index = documentUrl.getFile().indexOf("\\")) != -1)
							doc = "file://" + documentUrl.getFile().substring(index);	
					}
				} 
				return new  URL(doc.substring(0, doc.lastIndexOf('/') + 1));
				
			} catch (MalformedURLException e) {
				return getCodeBase();
			}
	}

	/**
	 * First treats url as absolute. If that is malformed, it resolves url against getDocBase. If
	 * that also fails, nothing is shown.
	 */
	protected void showDocument(String url, String frame) {
		try {
				try {
					System.out.println(url);
					getAppletContext().showDocument(new URL(url), frame);
					System.out.println("1");
				} catch (MalformedURLException mue) {
						getAppletContext().showDocument(new URL(getDocBase(), url), frame);
				}
		} catch (MalformedURLException e) { }
	}
	/**
	 * Same two-step resolution without a target frame. If both attempts fail, only a console
	 * marker is printed.
	 */
	protected void showDocument(String url) {
		try {
				try {

					System.out.println(url);
					System.out.println("2" + new URL(url));
					getAppletContext().showDocument(new URL(url));
					System.out.println("2" + new URL(url));
				} catch (MalformedURLException mue) {
						getAppletContext().showDocument(new URL(getDocBase(), url));
				}
		} catch (MalformedURLException e) { System.out.println("2222");
}
	}

}
