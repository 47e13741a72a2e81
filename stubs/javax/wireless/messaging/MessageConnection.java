/*
 * Stand-in for the JSR-120 SMS API (javax.wireless.messaging), which no registry serves.
 * A connection that Connector.open("sms://...") would return on a phone with a transport.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection
{
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message message) throws IOException;
}
