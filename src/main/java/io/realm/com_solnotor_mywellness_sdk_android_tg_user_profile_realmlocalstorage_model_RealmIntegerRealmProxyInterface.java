package io.realm;

/**
 * realmGet$value() reads and realmSet$value(int) writes RealmInteger's value.
 */
public interface com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxyInterface
{

    public int realmGet$value();
    public void realmSet$value( int v );
}
