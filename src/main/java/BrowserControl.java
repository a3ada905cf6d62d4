import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

public class BrowserControl
{
  /**
    Display a url in the system browser.

    @param url the url to open
    @return an error message, or an empty string
  */
  public String displayURL(String url) {
    // An empty string means no IOException occurred; otherwise the exception message is returned.
    String errorMessage = "";
    boolean windowsPlatform = isWindowsPlatform();
    String cmd = null;

    try { // attempt to connect with the browser found in the system
      if (windowsPlatform) {
        if (new File(IE_PATH) != null) { // trying IE (Win.)
          // Passing an array keeps the url as a single argument even if it contains spaces.
          Runtime.getRuntime().exec(new String[] { IE_PATH, url });
        } else if (new File(NETS_PATH) != null) { // trying Netscape (Win.)
          Runtime.getRuntime().exec(new String[] { IE_PATH, url });
        } // end of if/else
        else
        {     // user has to indicate the browser (Win.)
					FileDialog browserDialog = new FileDialog(new Frame());
					browserDialog.setMode(FileDialog.LOAD);
					browserDialog.setTitle("Look for the browser to use");
					browserDialog.setVisible(true);

					String dir = browserDialog.getDirectory(),
							file = browserDialog.getFile();

					if( (dir == null || dir.length() == 0) ||
							(file == null || file.length() == 0) )
					{
						// No browser chosen: the message is returned like any other failure.
						throw new IOException("No browser was chosen.");
					}
					else
					{
						File browserFile = new File(dir+file);

						if ( browserFile != null ) {
							String BrowserLoc = browserFile.getPath();
							Runtime.getRuntime().exec(new String[] {BrowserLoc, url});
						} // end of if
					}
        } // end of if/else
      } else {
        // assume Unix or Linux
        if (RichardsEqn.osName.equals("Linux")) { // Linux box
          String Browserlaunch = "mozilla "+url;
          Process p = Runtime.getRuntime().exec(Browserlaunch);

          try {
            // waitFor blocks until the first command exits. A nonzero exit code triggers the
            // second command.
            if (p.waitFor() != 0) {
              Browserlaunch = "netscape "+url;
              p = Runtime.getRuntime().exec(Browserlaunch);
            } // end of if
          } catch (InterruptedException ie) {
            // Rewrapping the interrupt as an IOException lets the outer catch turn it into the
            // returned message.
            throw new IOException(ie.getMessage());
          } // end of try/catch
        } else if (RichardsEqn.osName.equals("Mac OS X")) {
          Runtime.getRuntime().exec(new String[] {"open", MacOS_ie_Path, url});
        } else {
          // assume is UNIX box
          String Browserlaunch = "netscape -remote openURL("+url+")";
          Process p = Runtime.getRuntime().exec(Browserlaunch);

          try {
            if (p.waitFor() != 0) {
              Browserlaunch = "netscape "+url;
              p = Runtime.getRuntime().exec(Browserlaunch);
            } // end of if
          } catch (InterruptedException ie) {
            throw new IOException(ie.getMessage());
          } // end of try/catch
        } // end of if/else
      } // end (UNIX Platform)
    } // try to open browser
    catch (IOException e) {
      errorMessage = e.getMessage();
    } // end of try/catch

    return errorMessage;
  } // end of displayURL

  public boolean isWindowsPlatform() {
    String os = System.getProperty("os.name");

    // A missing os.name property counts as not Windows.
    if (os != null && os.startsWith(WIN_ID))
      return true;
    else
      return false;
  } // end of isWindowsPlatform

  private final String WIN_ID = "Windows"; // for Windows platforms

  private final String WIN_PATH = "rundll32";
  private final String WIN_FLAG = "url.dll, FileProtocolHandler";

  private final String UNIX_PATH = "netscape";
  private final String Linux_netscape_Path = "netscape";
  private final String Linux_mozilla_Path = "mozilla";
  private final String MacOS_ie_Path = "/Applications/Internet Explorer.app";
  private final String UNIX_FLAG = "-remote openURL";

  private final String IE_PATH = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE";
  private final String NETS_PATH = "C:\\Program Files\\Netscape\\NETSCAPE.EXE";
}
