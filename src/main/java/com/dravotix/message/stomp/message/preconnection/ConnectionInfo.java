/*
 * Holds the host info and token parsed from a route-server reply.
 */
package com.dravotix.message.stomp.message.preconnection;

public class ConnectionInfo {
	public String hostInfo;
	public String token;
}
