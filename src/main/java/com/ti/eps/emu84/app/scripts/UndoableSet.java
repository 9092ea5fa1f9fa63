package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.TIScriptIcon;
import com.ti.util.Logger;

import java.util.LinkedList;

import javax.swing.event.DocumentListener;
import javax.swing.text.StyledDocument;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Undoable set of TI Script icon.
 */
public class UndoableSet extends AbstractUndoableEdit
{
    /**
     * Class unique id.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Logger.
     */
    private static final Logger LOG = Logger.getInstance(UndoableSet.class);

    /**
     * Actions of the set, in the order they were added.
     */
    protected LinkedList<UndoableEdit> m_setOfActions = new LinkedList<UndoableEdit>();

    /**
     * Holds a pointer to script.
     */
    ScriptEditorPanel m_script = null;

    /**
     * Constructor.
     * @param script Script panel instance.
     */
    public UndoableSet(ScriptEditorPanel script)
    {
        m_script = script;
    }

    /**
     * Returns a human readable name of the action.
     */
    public String getPresentationName()
    {
        return "Undo Set event";
    }

    /**
     * Adds a TIScriptIcon action.
     * @param action TIScript icon action.
     */
    public void addAction(UndoableTIScriptIcon action)
    {
        // Both overloads append to the same list; order of addition is the order redo replays.
        m_setOfActions.add(action);
    }

    /**
     * Adds an {@link UndoableEdit} instance.
     * @param action Undoable edit action.
     */
    public void addAction(UndoableEdit action)
    {
        m_setOfActions.add(action);
    }
    
    /**
     * Add action with the respective before/after.
     * @param iconBefore BEFORE icon pressed.
     * @param iconCurrent AFTER icon pressed.
     */
    public void addAction(TIScriptIcon iconBefore, TIScriptIcon iconCurrent)
    {
        // The constructor takes the current icon first and the previous icon second, the reverse
        // of this method's parameters.
        UndoableTIScriptIcon undoIcon = new UndoableTIScriptIcon(iconCurrent, iconBefore, m_script);
        // A constructor result is never null, so this branch always adds the action.
        if(null != undoIcon)
        {
            addAction(undoIcon);
        }
    }

    /**
     * The Undoable Edit is empty when is not containing any edit to undo .
     * @return Boolean true when the set is empty.
     */
    public boolean isEmpty()
    {
        return m_setOfActions.isEmpty();
    }

    /**
     * Undo all elements backwards in the linked list; from the end to the beginning.
     */
    public void undo()
    {
        // super.undo throws if the set cannot be undone, before any contained action is touched.
        super.undo();
        int size = m_setOfActions.size();
        // Undone last to first so each action sees the state it left; for three actions the order
        // is 2, 1, 0.
        for(int i = size - 1; i >= 0; i--)
        {
            // A failing action is logged and skipped so the rest of the set still undoes.
            try
            {
                // Retrieve current action to restore
                UndoableEdit currUndoAction = m_setOfActions.get(i);
                // Undo the current action.
                if(null != currUndoAction)
                {
                    currUndoAction.undo();                    
                }
            } catch (Exception ex)
            {
               LOG.error("Undo cicle had a issue", ex);
            }
        }
    }
    
    /**
     * Method that redo all elements in the set as was this undoable as whole instance.
     */
    public void redo()
    {
        // super.redo throws if the set cannot be redone, before the listener is detached.
        super.redo();

        try
        {
            // Detach the document listener while redoing the set
            StyledDocument doc = m_script.getStyledDocument();
            DocumentListener docList = m_script.getDocumentListener();

            if(null != doc && null != docList)
            {
                // Detached so replayed edits do not mark the script dirty or schedule update jobs
                // for each action.
                doc.removeDocumentListener(docList);
            }

            // Redoing all actions in the set.
            for(UndoableEdit currAction : m_setOfActions)
            {
                // As in undo, a failing action is logged and skipped so the rest of the set still
                // redoes and the listener is attached again below.
                try
                {
                    currAction.redo();
                } catch (Exception ex)
                {
                    LOG.error("Issue redoing an action of the set", ex);
                }
            }
            
            if(null != doc && null != docList)
            {
                doc.addDocumentListener(docList);
            }
        } catch (Exception ex)
        {
           LOG.error("Issue redoing undo group", ex);
        }

    }
}
