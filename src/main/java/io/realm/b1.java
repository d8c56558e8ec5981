/*
 * Declares only abstract accessors and holds no state of its own. No-argument methods return a
 * String, long or RealmList of RealmInteger, and void methods take one value of those types,
 * leaving all behavior to implementers.
 */
package io.realm;

import com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model.RealmInteger;

public interface b1
{

    public String a();
    public long F6();
    public void n5( long v );
    public long G();
    public void W( long v );
    public String R4();
    public void v6( String v );
    public String F4();
    public void n6( String v );
    public String c();
    public void T0( String v );
    public String x3();
    public void d( String v );
    public String z0();
    public void b( String v );
    public void X2( String v );
    public RealmList<RealmInteger> A6();
    public void u5( RealmList<RealmInteger> v );
}
