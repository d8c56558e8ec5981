/*
 * Declares only abstract accessors and holds no state of its own. No-argument methods return a
 * String, int or boolean, and void methods take one value of those types, leaving all behavior to
 * implementers.
 */
package io.realm;

public interface b2
{

    public String a();
    public String c();
    public String r();
    public int Z2();
    public String j0();
    public int k();
    public String g();
    public String E();
    public void u1( boolean v );
    public boolean k6();
    public void b2( boolean v );
    public boolean c2();
    public void l( int v );
    public int a0();
    public void Q( String v );
    public String R();
    public void b( String v );
    public void d( String v );
    public void f( String v );
    public void z( String v );
    public void d0( String v );
    public void K( String v );
    public void E2( int v );
    public void Z( int v );
}
