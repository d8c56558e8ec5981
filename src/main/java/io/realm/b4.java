/*
 * Declares only abstract accessors and holds no state of its own. No-argument methods return a
 * String, int, boolean, Date or RealmList of ServiceItem, and void methods take one value of those
 * types, leaving behavior to implementers.
 */
package io.realm;

import com.solnotor.mywellness.v2.data.services.local.model.ServiceItem;

import java.util.Date;

public interface b4
{

    public String w();
    public String j();
    /**
     * Only this method returns a RealmList of ServiceItem, and M2 is the only method that takes
     * one.
     */
    public RealmList<ServiceItem> q1();
    public boolean P0();
    public String g();
    public void F( String v );
    public int L2();
    public void M2( RealmList<ServiceItem> v );
    public int H4();
    public void r2( int v );
    public String A();
    public void u( String v );
    public int D();
    public void s( String v );
    public void f( String v );
    public void i( String v );
    public void b( String v );
    public String a();
    public void u3( boolean v );
    public void I( int v );
    public String L();
    public void m( Date v );
    public int v4();
    public Date n();
    public boolean y0();
    public void j1( boolean v );
    public void t1( int v );
    public void z2( int v );
}
