/*
 * Backend stand-in (see Backend.kt): the one list of route sets. Each area of the app adds its
 * routes in its own file as an extension of Backend and is named here.
 */
package com.solnotor.stub

internal fun Backend.installRoutes() {
    facilityRoutes()
    payRoutes()
    playerRoutes()
    cmsRoutes()
    leaderboardRoutes()
    meetRoutes()
    homeRoutes()
}
