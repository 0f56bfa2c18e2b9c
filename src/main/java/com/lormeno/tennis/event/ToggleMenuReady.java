/*
 * Has no state; an instance carries nothing beyond its type.
 */
package com.lormeno.tennis.event;

public class ToggleMenuReady {
	public ToggleMenuReady() {
	}
}
