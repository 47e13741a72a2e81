/*
 * Stand-in for the JSR-120 SMS API (javax.wireless.messaging), which no registry serves:
 * only what SmsSend calls. MicroEmulator has no transport for it, so Connector.open("sms://...")
 * fails there and every send ends unpaid.
 */
package javax.wireless.messaging;

public interface Message
{
	void setAddress(String address);
}
