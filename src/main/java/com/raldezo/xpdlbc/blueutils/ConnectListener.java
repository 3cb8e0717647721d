/*
 * Callback reporting whether a connection attempt succeeded or failed.
 */
package com.raldezo.xpdlbc.blueutils;

public interface ConnectListener {
	void connectSuccess() ;
	void connectFail();
}
