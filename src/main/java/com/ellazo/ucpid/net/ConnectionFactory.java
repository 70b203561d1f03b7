/*
 * Returns SSLSocketConnection when isSSL is true, else SocketConnection; neither connects until
 * connect() runs.
 */
package com.ellazo.ucpid.net;

public class ConnectionFactory {

    public static Connection create(String ip, int port, boolean isSSL) {
        return (isSSL) ? new SSLSocketConnection(ip, port) : new SocketConnection(ip, port);
    }

}
