package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.util.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener of the script editor.
 */
public class ScriptDocListener implements DocumentListener
{
    /** The logger class. */
    private final static Logger LOG = Logger.getInstance(ScriptDocListener.class);

    /** Holds current script involved in the listener. */
        protected ScriptEditorPanel m_script = null;
    /** Holds current insant of undo sets event. */
    protected CollapseRepeated   m_collapseOperation    = null;

    /**
     * Returns the current collapse operation.
     * @return Instance of CollapseRepeated.
     */
    public synchronized CollapseRepeated getCollapseOp() { return m_collapseOperation; }

    /**
     * Stores passed collapse operation.
     * @param pCollapse Instance of CollapseRepeated.
     */
    public synchronized void setCollapseOp(CollapseRepeated pCollapse) { m_collapseOperation = pCollapse; }
    
    /**
     * Returns true if both events must be collapsed to one. It is true
     * when RunnableToInvoke is no needed.
     * @return True if the current operation is collapsing.
     */
    public synchronized boolean isCollapsing()
    {
        // A non-null collapse operation suppresses dirty marking and repaint for every document
        // event until it is cleared.
        return ( null != m_collapseOperation );
    }

    /**
     * Forces to not have collapse operation
     */
    public synchronized void clearCollapsing()
    {
        m_collapseOperation = null;
    }

    /**
     * Creates an instance using the specified script editor. A script must exists; if
     * not an exception will be liberated.
     * @param pscript Current instance of the script.
     */
    public ScriptDocListener(ScriptEditorPanel pscript)
    {
        // The script is required because every update callback dereferences it without a null
        // check.
        if (null == pscript)
        {
            throw new IllegalArgumentException("An script must exists.");
        }

        m_script = pscript;
    }

    /** Marks the script as dirty when not collapsing. */
    public void changedUpdate(DocumentEvent e)
    {
        if (!isCollapsing())
        {
            m_script.setDirty(true);
        }
    }


    /**
     * Called after an insertion modifies the ScriptEditor.
     *
     * @param e the source event
     */
    public void insertUpdate(DocumentEvent e)
    {
        // Only the first insert after collapsing ends is handled; the finally block clears
        // collapsing even if repaint or setDirty throws.
        if (!isCollapsing())
        {
            // Let repaint the line
            try
            {
                m_script.repaint();
                // Enable save-changes button
                m_script.setDirty(true);                
            } catch (Exception ex)
            {
               LOG.error("Issue after update", ex);
            } finally
            {
                // Clear collapsing that came from remove update
                clearCollapsing();
            }
        }
    }


    /**
     * Called after a removal modifies the ScriptEditor.
     *
     * @param e the source event
     */
    public void removeUpdate(DocumentEvent e)
    {
        // While collapsing, removals schedule no job, so a grouped remove-then-insert produces a
        // single deferred update.
        if (!isCollapsing())
        {
            // Get instance of collapsing group if any.
            MyUndoableEditListener undoList = m_script.getMyUndoListener();
            // Stays null when no undo listener exists or it is not grouping, so the job runs
            // ungrouped.
            CollapseRepeated collapseGroup = null;
            if (null != undoList)
            {
                if(undoList.isGrouping())
                {
                    collapseGroup = undoList.getRepeatEvent();
                }
            }
            // Enqueue a new DocumentUpdate job to clear highlights and to
            // set 'Unsaved Changes' labels status based on saved script
            // against current one.
            LetInvokeScript runnableToInvoke = new LetInvokeScript(m_script, e.getOffset(), collapseGroup, true);
            // Deferred to the event thread so the job runs after the document has finished
            // applying the removal.
            SwingUtilities.invokeLater(runnableToInvoke);
        }
    }
}
