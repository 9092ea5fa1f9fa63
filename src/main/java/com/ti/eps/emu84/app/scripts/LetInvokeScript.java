package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.util.Logger;

/**
 * Runnable that collapses repeated keys in a <code>ScriptEditorPanel</code>
 * after a delete at the given offset.
 * @design
 * When a <code>CollapseRepeated</code> is given and stopGrouping is set, the undo
 * grouping is ended after collapsing. <code>callAndWait</code> runs the instance
 * on a new thread and waits for it to finish.
 */
public class LetInvokeScript implements Runnable {
    /**
     * Logger.
     */
    private static final Logger            LOG             = Logger.getInstance(LetInvokeScript.class);
    
    ScriptEditorPanel m_script = null;
    CollapseRepeated m_collapse = null;
    /**
     * The one-argument constructor leaves m_collapse null, so this default has no effect there.
     */
    boolean m_stopGrouping = true;
    int m_offset = -1;

    public LetInvokeScript(ScriptEditorPanel script, int offset) {
        this.m_script = script;
        this.m_offset = offset;
    }

    public LetInvokeScript(ScriptEditorPanel script, int offset,
                           CollapseRepeated collapse, boolean stopGrouping) {
        this.m_script = script;
        this.m_offset = offset;
        this.m_collapse = collapse;
        this.m_stopGrouping = stopGrouping;
    }

    public void run() {
        // run() holds its own lock and calls notify() on it in finally.
        synchronized (this) {
            try {
                //Do the icons collapsing
                m_script.collapseAfterDelete(m_offset, m_collapse);
                if (null != m_collapse && m_stopGrouping)
                    //Stop grouping undo
                    m_collapse.fireUndoEnd();
            } catch (Exception ex) {
                // The exception is not logged; the message is the only trace of a failed collapse.
                LOG.error("Issue when collapsing after delete.");
            } finally {
                notify();
            }
        }
    }

    /**
     * The caller blocks until the collapse finishes, because join waits for the thread to end.
     * Synchronizing on the Thread object adds no ordering here.
     */
    public static void callAndWait(LetInvokeScript thisInstance) {
        try {
            if (null != thisInstance) {
                Thread executeThread = new Thread(thisInstance);
                executeThread.start();

                synchronized (executeThread) {
                    try {
                        // An interrupt while waiting is ignored, and the method may then return
                        // before the collapse is done.
                        executeThread.join();
                    } catch (InterruptedException e) {
                    }
                }
            }
        } catch (Exception ex) {
            LOG.error("Issue while executing other thread collapse action.",
                      ex);
        }
    }
}
