/*
 * Wraps blocking address lookups for one host name, given at construction, and for the local host,
 * keeping the last result of each in a field.
 */
package com.prinero.auvilink.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostResolver {
	
    InetAddress	resolvedAddress = null;
    InetAddress	localAddress = null;
	String		host = null;
    
    public HostResolver(String host) {
        this.host = host;
    }
    
    public InetAddress resolve() {
        try {
            // A failed lookup leaves the field unchanged, so this returns null only if no earlier
            // call succeeded; otherwise it returns the previous address.
            resolvedAddress = InetAddress.getByName(this.host);
        } catch (UnknownHostException e) {
        }

        return resolvedAddress;
    }
    
    public InetAddress getLocalAddress() {
        try {
            localAddress = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
        }
        return localAddress;
    }
}
