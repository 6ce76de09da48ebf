/*
 * Stand-in for the Sangfor EasyConnect SSL VPN SDK (not served by any registry): the VPN states
 * the login page compares against. See README "Stand-ins and replacements".
 */
package com.sangfor.ssl;

public interface IConstants {

    enum VPNStatus {
        VPNONLINE, VPNOFFLINE
    }
}
