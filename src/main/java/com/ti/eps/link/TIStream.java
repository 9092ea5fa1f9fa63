package com.ti.eps.link;

/**
 * A link stream an emulator can be connected to.
 */
public interface TIStream {
}
