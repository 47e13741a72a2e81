/*
 * Sends one text message on its own thread through the wireless messaging API and reports
 * SEND_STATE_FINE or SEND_STATE_FAIL in screen.sendState once finished. The result starts as
 * failure and changes only after send returns, so any Throwable, including an error, leaves
 * failure in place. The connection is closed in finally either way.
 */
package wolverine;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** 发送一条计费短信，结束时把结果写入 screen.sendState */
public class SmsSend extends Thread {

	private Screen screen;
	private String address;
	private String message;

	public SmsSend(Screen screen, String address, String message) {
		this.screen = screen;
		this.address = address;
		this.message = message;
	}

	public void run() {
		MessageConnection conn = null;
		int state = Screen.SEND_STATE_FAIL;
		try {
			String url = "sms://" + address;
			conn = (MessageConnection) Connector.open(url);
			TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setAddress(url);
			msg.setPayloadText(message);
			conn.send(msg);
			state = Screen.SEND_STATE_FINE;
		} catch (Throwable e) {
			// no transport, refused or cancelled: the message is not paid
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
		// Written after the connection is closed, so code polling sendState sees a result only
		// after cleanup.
		screen.sendState = state;
	}
}
