/*
 * Lets the module package name the same sign-in flow interface.
 */
package com.solnotor.mywellness.v2.utils.module

typealias AuthFlowHost = com.solnotor.mywellness.v2.utils.feature.AuthFlowHost
