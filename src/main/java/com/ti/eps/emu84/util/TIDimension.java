package com.ti.eps.emu84.util;

/**
 * A width and height as the script pane's size projection works with them.
 */
public class TIDimension {
}
