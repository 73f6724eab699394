/*
 * Cookie-spec factory that returns a new LenientCookieSpec on each call and ignores the params, so
 * clients using it accept cookies without origin checks.
 */
package com.prinero.auvilink.mynetwork;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

class PermissiveCookieSpecFactory implements CookieSpecFactory
{

    @Override
    public CookieSpec newInstance( HttpParams params )
    {
        return new LenientCookieSpec( this );
    }

}
