package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.util.Logger;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Listener used to capture the CalcEdit specific actions that need to be added
 * to the LastAction variables in ApplicationAction.
 */
public class MyUndoableEditListener implements UndoableEditListener
{
    /** The logger class. */
    private final static Logger LOG = Logger.getInstance(MyUndoableEditListener.class);

    /** The UndoManager to add it to. */
    protected UndoManager m_Undo = null;

    /** Holds current undo group instance. */
    CollapseRepeated m_currRepeatEvent = null;

    /**
     * Creates an instance using the specified undo manager.
     *
     * @param undo the undo manager to add the events to
     */
    public MyUndoableEditListener(UndoManager undo)
    {
        m_Undo = undo;
    }

    /**
     * Called after an undoable edit occurs. It adds the edit to the
     * UndoManager.
     *
     * @param e the creating event
     */
    public synchronized void undoableEditHappened(UndoableEditEvent e)
    {
        // Any exception while routing an edit is logged and swallowed, so a failing edit is lost
        // rather than propagated to the document.
        try
        {
            UndoableEdit temp = e.getEdit(); // Retrieve the command pattern in edditable form
            // Check if it is an init/end time to mark/unmark the group to opt for
            if(temp instanceof UndoableTIInitEnd)
            {
                UndoableTIInitEnd undoInitEnd = (UndoableTIInitEnd) temp;
                // An init marker opens a group: later edits go into its undo set instead of the
                // manager, until the matching end marker arrives.
                if(undoInitEnd.isInit())
                {
                    setRepeatEvent(undoInitEnd.getCollapse());
                    // Don't continue. No more action is needed.
                    return;
                }
                else if(undoInitEnd.isEnd())
                {
                    // The group is cleared before the set event fires, so edits raised while the
                    // set is handled go straight to the undo manager.
                    setRepeatEvent(null);
                    // Mark the set as ready. Unleash the set action.
                    undoInitEnd.getCollapse().fireUndoSetEvent();
                    // Don't continue. No more action is needed.
                    return;
                }
            }

            // Outside a group each edit is its own undo step; the undo and redo actions are
            // refreshed right after so their enabled state matches the manager.
            if(null == getRepeatEvent())
            {
                m_Undo.addEdit(temp);

                // Refresh Undo and Redo status
                ApplicationMainForm.getUndoAction().updateUndoState(m_Undo);
                ApplicationMainForm.getRedoAction().updateRedoState(m_Undo);
            }
            else
            {
                // Inside a group with no undo set yet, the edit is dropped and never reaches the
                // undo manager.
                UndoableSet tempUndo = getRepeatEvent().getUndoSet();

                // Only add the actions when the set passed on the
                // runnable object.
                if(null != tempUndo)
                {
                    tempUndo.addAction(temp);
                }
            }
        }
        catch(Exception ex)
        {
            LOG.error("Undo Issue", ex);
        }
    }

    /**
     * Passing null ends grouping; isGrouping then returns false.
     */
    public synchronized void setRepeatEvent(CollapseRepeated collapse)
    {
        m_currRepeatEvent = collapse;
    }

    public synchronized CollapseRepeated getRepeatEvent()
    {
        return m_currRepeatEvent;
    }

    public synchronized boolean isGrouping()
    {
        return null != m_currRepeatEvent;
    }
}
