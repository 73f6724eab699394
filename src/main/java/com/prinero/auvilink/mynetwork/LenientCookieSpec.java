/*
 * Browser-compatible cookie handling that parses cookies as usual but accepts every cookie,
 * because validate is left empty.
 */
package com.prinero.auvilink.mynetwork;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BrowserCompatSpec;

class LenientCookieSpec extends BrowserCompatSpec
{

    final PermissiveCookieSpecFactory   factory;

    LenientCookieSpec( PermissiveCookieSpecFactory factory )
    {
        this.factory = factory;
    }

    /**
     * With no checks, cookies whose domain or path do not match the origin are not rejected with
     * MalformedCookieException.
     */
    @Override
    public void validate( Cookie cookie, CookieOrigin origin ) throws MalformedCookieException
    {
        // ignore all of these checks
    }
}
