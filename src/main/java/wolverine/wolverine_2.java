/*
 * Runs the application by creating one Screen, showing it and starting it; destroyApp clears the
 * screen's running flag, close adds notifyDestroyed, and openWAP hands a URL to the platform.
 */
package wolverine;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class wolverine_2 extends MIDlet {

	public Screen screen;

	protected void startApp() {
		// startApp is called again after a pause, so this guard keeps a single Screen rather than
		// making another.
		if (screen == null) {
			screen = new Screen(this);
			Display.getDisplay(this).setCurrent(screen);
			screen.start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (screen != null) {
			screen.running = false;
		}
	}

	public void close() {
		destroyApp(true);
		notifyDestroyed();
	}

	public void openWAP(String url) {
		if (url == null) {
			return;
		}
		try {
			platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			// the platform cannot open the page: nothing to do
		}
	}
}
