/*
 * Base for menu actions whose shown name is read from the setting Action.<actionId>.Name, or is
 * the id itself when that setting is missing. actionPerformed hands each event to the subclass's
 * action method.
 */
package com.ti.eps.actioncomponent;

import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * A menu action whose texts are read from the settings under "Action.&lt;actionId&gt;.".
 */
public abstract class ACAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	protected final String actionId;
	protected JFrame parentFrame;

	public ACAction(String actionId, String appName, JFrame parentFrame) {
		super(ResourceManagement.getResources().getString("Action." + actionId + ".Name", actionId));
		this.actionId = actionId;
		this.parentFrame = parentFrame;
	}

	public void actionPerformed(ActionEvent e) {
		action(e);
	}

	public abstract void action(ActionEvent e);

	public String getActionResourceString(String key, String defaultValue) {
		// With id "Save" and key "Title", this reads Action.Save.Title, or returns defaultValue
		// when the bundle lacks that key.
		return getAppResources().getString("Action." + actionId + "." + key, defaultValue);
	}

	public ResourceManagement.Resources getAppResources() {
		return ResourceManagement.getResources();
	}
}
