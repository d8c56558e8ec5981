/*
 * Declares only abstract accessors and holds no state of its own. No-argument methods return a
 * String, int, Integer, boolean, double, Date or CalendarEventFacility, and void methods take one
 * value of those types. Implementers supply all behavior, and the interface itself fixes no call
 * order.
 */
package io.realm;

import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEventFacility;

import java.util.Date;

public interface b3
{

    public String f4();
    public int r4();
    public void U3( int v );
    public void k1( String v );
    public String d5();
    public String a();
    public String g();
    public void d3( String v );
    public void b( String v );
    public void C0( int v );
    public void d0( String v );
    public void Z( int v );
    public String M0();
    public int N0();
    public void X( int v );
    public Date n();
    public void m( Date v );
    public String j();
    public void i( String v );
    public int D();
    public void l( int v );
    public String t0();
    public void m1( String v );
    public void h4( boolean v );
    public String r();
    public void s( String v );
    public void S1( String v );
    public boolean l5();
    public void q5( boolean v );
    public double y4();
    public String A();
    public void Z5( boolean v );
    public int V2();
    public int A2();
    public void Q( String v );
    public int h3();
    public String o0();
    public boolean Y4();
    /**
     * Takes a boxed Integer, so unlike the int setters it can be passed null; an int argument such
     * as 5 is autoboxed at the call.
     */
    public void Z4( Integer v );
    public int w2();
    /**
     * Date parameters are object references, so these setters can also receive null, unlike the
     * int and boolean ones.
     */
    public void q3( Date v );
    public void w3( String v );
    public void I( int v );
    public int a0();
    public void i3( Integer v );
    public boolean o4();
    public void D0( String v );
    public void G6( Date v );
    public void W1( Date v );
    public boolean P3();
    public boolean F3();
    public void b4( int v );
    public String D4();
    public void U4( String v );
    public void E3( Date v );
    public void J4( Date v );
    public String K0();
    public Date c3();
    public void f6( boolean v );
    public void f( String v );
    public void X1( String v );
    public void n2( Date v );
    public void Q2( boolean v );
    public void N1( boolean v );
    public String T1();
    public Date K5();
    public boolean H5();
    public void I5( boolean v );
    public void J2( Date v );
    public void L0( Integer v );
    public void C2( int v );
    public void B2( int v );
    public Date H1();
    public void r1( int v );
    /**
     * Returns a CalendarEventFacility object reference rather than a primitive, so the type admits
     * null.
     */
    public CalendarEventFacility u2();
    public void w4( CalendarEventFacility v );
    public Date C1();
    public void C4( boolean v );
    public Date D1();
    public void E0( double v );
    public Date E5();
    /**
     * The boxed return type admits null, and assigning a null result to an int variable throws
     * NullPointerException on unboxing.
     */
    public Integer G4();
    public Date I4();
    public Date M1();
    public void P1( Date v );
    public String R();
    public void S2( int v );
    public int U();
    public Integer W5();
    public int a3();
    public Date b3();
    public boolean d4();
    public String h6();
    public void i2( boolean v );
    public String j0();
    public int k();
    public int k5();
    public boolean l4();
    public String n1();
    public Date o2();
    public void o3( String v );
    public void p1( Date v );
    public boolean p6();
    public void x0( int v );
    public void y3( Date v );
    public void y5( String v );
    public void z( String v );
    public Integer z4();
}
