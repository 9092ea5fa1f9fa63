package com.ti.util;

import javax.swing.JOptionPane;

/**
 * The product's option pane; its static dialogs are JOptionPane's.
 */
public class TIOptionPane extends JOptionPane {
	/**
	 * JOptionPane is Serializable, so this id fixes the class's serial form.
	 */
	private static final long serialVersionUID = 1L;
}
