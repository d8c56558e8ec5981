package io.realm;

/**
 * h() reads and p(int) writes RealmInteger's value.
 */
public interface d1
{

    public int h();
    public void p( int v );
}
