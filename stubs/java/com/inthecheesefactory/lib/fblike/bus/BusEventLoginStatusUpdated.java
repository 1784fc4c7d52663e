/*
 * Stand-in for the fblike library's event of the same name, which no registry serves: the event
 * that tells an FBLikeView the Facebook login status has changed.
 */
package com.inthecheesefactory.lib.fblike.bus;

public class BusEventLoginStatusUpdated {
}
