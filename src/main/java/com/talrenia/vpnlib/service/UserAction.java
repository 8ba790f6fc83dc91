/*
 * Names the action a user requested: none, start, or stop.
 */
package com.talrenia.vpnlib.service;

public enum UserAction {
  None,
  StartVpn,
  StopVpn
}
