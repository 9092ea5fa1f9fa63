package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.TIScriptIcon;

/**
 * When adding, removing or inserting icons in the ScriptEditorPanel. This object
 * keeps track of what was inserted/changed/removed and what was the matching repetitions
 */

/**
 * @design
 * It can be in at least three different modes. It can hold a "before value" when that value was already set,
 * it holds an old value that changed to a new one. It holds a <code>TIScriptIcon</code> that is assigned to an icon
 * in the <code>ScriptPanelEditor</code> and represents the current icon. It holds a new value as a <code>TIScriptIcon</code>
 * that was modified or not and it might need to "exchange" the value with the assigned <code>TIScriptIcon</code>.<br>
 * The only three valid given states are: The instance has a "before value", has an assigned value or has a new value.
 * <br><br> Understanding the object states is important to understand the way <code>CollapseRepeated</code>
 * interacts with this object.
 */
public class IConXChangeSet {
    //Is the icon currently assigned on the Script panel.
    TIScriptIcon m_currentAssigned = null;
    //Is the result icon after executing the process that can be
    //changed at any time, or deleted
    TIScriptIcon m_newIcon = null;
    //The icon value before making a transition/change.
    TIScriptIcon m_beforeValue = null;

    public IConXChangeSet(TIScriptIcon currentAssigned, TIScriptIcon newIcon) {
        this.m_currentAssigned = currentAssigned;
        this.m_newIcon = newIcon;
    }

    /**
     * @return true if the icon is to be inserted (there is no assigned icon,
     * and the <code>TIScriptIcon</code> value to insert was set but no before icon
     * was assigned).
     */
    public boolean toInsert() {
        // The states are told apart only by which of the three fields are null. Any other pattern,
        // such as all three null, matches none, and getPosition then returns -1.
        return (null == this.m_currentAssigned && null != this.m_newIcon &&
                null == this.m_beforeValue);
    }

    /**
     * @return true if there is only an assigned value.
     */
    public boolean toDelete() {
        return (null != this.m_currentAssigned && null == this.m_newIcon &&
                null == this.m_beforeValue);
    }

    /**
     * @return true if there is an assigned icon and a new icon that are both not null, there is no
     * before assigned value.
     */
    public boolean readyToChange() {
        return (null != this.m_currentAssigned && null != this.m_newIcon &&
                null == this.m_beforeValue);
    }

    /**
     * @return true if there is an assigned, before value but no new value.
     */
    public boolean alreadyInterchanged() {
        return (null != this.m_currentAssigned && null == this.m_newIcon &&
                null != this.m_beforeValue);
    }

    /**
     * Applies the modification that is ready in the object.
     * @design
     * Interchanges the assigned icon with the new icon.
     * Defines the field of the before value as the value of the new icon, assigns null to
     * the new icon.
     */
    public void applyChange() {
        // Only a change set is applied. After this it reports alreadyInterchanged, so running it a
        // second time does nothing.
        if (null == this.m_currentAssigned || null == this.m_newIcon)
            return;
        else {
            TIScriptIcon.interchangeIcons(this.m_currentAssigned,
                                          this.m_newIcon);
            // After the swap, m_newIcon holds the values taken from the panel icon, so the before
            // value keeps the old state for undo.
            this.m_beforeValue = this.m_newIcon;
            this.m_newIcon = null;
        }
    }

    /**
     * @return the current assigned <code>TIScriptIcon</code> in the <code>ScriptPanelEditor</code>
     */
    public TIScriptIcon getAssignedIcon() {
        return this.m_currentAssigned;
    }

    /**
     * @return the newly set <code>TIScriptIcon</code>.
     */
    public TIScriptIcon getNewIcon() {
        return this.m_newIcon;
    }

    /**
     * @return the <code>TIScriptIcon</code> copy of the value before the last change.
     */
    public TIScriptIcon getBeforeValueIcon() {
        return this.m_beforeValue;
    }

    /**
     * @return true if the new icon and the assigned icon that;
     * represent the associated  objects to the set, are repeat-equal
     * or the before value icon is repeat-equal to the assigned icon.
     * <br> It answers the question: Is the assigned icon repeat-equal to the new icon or to the before value icon?
     */
    public boolean isRepeatEquals() {
        boolean returnVal = false;
        // Only change sets and applied sets compare repeat counts. Insert and delete sets always
        // return false, so callers list them.
        if (this.alreadyInterchanged())
            returnVal =
                    (this.m_beforeValue.getRepeatCount() == this.m_currentAssigned.getRepeatCount());
        else if (this.readyToChange())
            returnVal =
                    (this.m_newIcon.getRepeatCount() == this.m_currentAssigned.getRepeatCount());
        return returnVal;
    }

    /*
    * @see java.lang.Object#toString()
    */
    @Override
    public String toString() {
        StringBuilder objectStr = new StringBuilder();
        objectStr.append("\n SET ");
        objectStr.append("\n  ASSIGNED ");
        objectStr.append(this.m_currentAssigned);
        objectStr.append("\n  NEW");
        objectStr.append(this.m_newIcon);
        objectStr.append("\n  BEFORE ");
        objectStr.append(this.m_beforeValue);
        return objectStr.toString();
    }

    /**
     * @return the position of the set of icons by means of one of the icons
     * that is not null, priority is given to the new icon position.
     */
    public int getPosition() {
        int returnVal = -1;
        if (this.toInsert())
            returnVal = this.m_newIcon.getTransitionPos();
        else if (this.toDelete())
            returnVal = this.m_currentAssigned.getTransitionPos();
        else if (this.readyToChange())
            returnVal = this.m_newIcon.getTransitionPos();
        else if (this.alreadyInterchanged())
            returnVal = this.m_currentAssigned.getTransitionPos();
        return returnVal;
    }

    /**
     * Changes the <code>IConXChangeSet</code> operation from change to only delete.
     * @design
     * Sets the new value to null.
     */
    public void fromChangeToDelete() {
        // Dropping only the new icon turns a change set into a delete set, because the assigned
        // icon remains.
        this.m_newIcon = null;
    }
}
