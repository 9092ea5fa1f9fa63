package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.TIScriptIcon;
import com.ti.util.Logger;

import java.util.LinkedList;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * @design
 * This class is responsible for collapsing the repeated key icons
 * which are automatically produced by adding icons to the <code>ScriptEditorPanel</code>
 * coming from keyboard or virtual keys.
 * Reduces the repeated icons.
 * Can work in two different modes. Detects a Script Pane insertion (insert collapse mode)
 * and detects Script Pane manipulation (delete/back-space/change key) collapse mode.
 */
public class CollapseRepeated {
    /**
     * Logger.
     */
    private static final Logger LOG = Logger.getInstance(CollapseRepeated.class);
    /**
     * The <code>ScriptEditorPanel</code> to execute the collapsing process with.
     */
    protected ScriptEditorPanel m_script = null;
    /**
     * Accumulates the icons change process to be passed to the listener.
     */
    protected UndoableSet m_undoSet = null;

    /**
     * @param pscript The <code>ScriptEditorPanel</code> to execute the collapsing
     * process with.
     * @design
     * Keeps the given panel as soon as it is not null else throws
     * an <code>IllegalArgumentException</code>.
     */
    public CollapseRepeated(ScriptEditorPanel pscript) {
        if (null == pscript)
            throw new IllegalArgumentException("There is no script to collapse keys.");
        this.m_script = pscript;
        // The undo set is tied to this panel for the object's whole life and is never replaced, so
        // hasUndoSet() stays true after construction.
        this.m_undoSet = new UndoableSet(this.m_script);

    }

    /**
     * Keeps the initial position for collapsing when using collapse mode.
     */
    int m_InitPos = 0;
    /*
     * Holds the list of sets of icons to exchange.
     */
    protected LinkedList<IConXChangeSet> m_iconsSetList =
        new LinkedList<IConXChangeSet>();

    /**
     * Sets the initial offset position to be used in the collapsing process.
     * Useful when collapsing during a repetitive process (i.e. Delete,
     * BackSpace, Change Key).
     * @param newPos The offset from the start of the document.
     */
    public void setInitialPos(int newPos) {
        this.m_InitPos = newPos;
    }

    /**
     * Retrieves the initial offset position to be used in the collapsing process.
     * Useful when collapsing during a repetitive process (i.e. Delete,
     * BackSpace, Change Key).
     * @return The offset from the start of the document.
     */
    public int getInitialPos() {
        return this.m_InitPos;
    }

    /**
     * Clears the list of icons that will be exchanged.
     */
    public void clearLists() {
        this.m_iconsSetList.clear();
    }

    /**
     * Tries to collapse the just inserted icon with its left and right neighbours,
     * adding the resulting changes to the list of icon sets.
     * @param leftIcon The previous icon to the just inserted one at the given position.
     * @param newIcon The <code>TIScriptIcon</code> one to be collapsed (the one at
     * the given position).
     * @param rightIcon The next <code>TIScriptIcon</code>
     * to the one to insert (the one at the given position+1)
     * @return The set holding the new icon to insert, null if the new icon
     * was fully collapsed into its neighbours.
     */
    public IConXChangeSet collapseThree(TIScriptIcon leftIcon,
                                        TIScriptIcon newIcon,
                                        TIScriptIcon rightIcon) {
        IConXChangeSet toContinue = null;
        // docPos starts at the new icon's own position and moves right by one when the right
        // neighbour is also rewritten.
        int docPos = newIcon.getTransitionPos();
        TIScriptIcon cloneLeftIcon = null;
        TIScriptIcon cloneRightIcon = null;
        IConXChangeSet setLeftIcon = null;
        IConXChangeSet setRightIcon = null;
        IConXChangeSet setNewIcon = null;


        // The left and right neighbours are cloned only if they can merge with the new icon. A
        // null clone tells tryToCollapseInsertion to skip that side.
        if (newIcon.isValidForCollapse(leftIcon)) {
            // collapse by comparing 3 icons at the same time, the clone
            //  represents the collapsing.
            //  When a neighbour is not valid for collapsing its clone stays null.

            cloneLeftIcon = leftIcon.getClone();
            setLeftIcon = new IConXChangeSet(leftIcon, cloneLeftIcon);
        }
        if (newIcon.isValidForCollapse(rightIcon)) {
            cloneRightIcon = rightIcon.getClone();
            setRightIcon = new IConXChangeSet(rightIcon, cloneRightIcon);

        }
        // Collapsing changes the clones, not the icons shown in the panel. Each set pairs a shown
        // icon with its clone so the change can be applied later in replaceIcons.
        newIcon.tryToCollapseInsertion(cloneLeftIcon, cloneRightIcon);

        //include the differences for applying changes in the list.
        if (null != setLeftIcon)
            if (!setLeftIcon.isRepeatEquals())
                this.m_iconsSetList.add(setLeftIcon);
        if (null != setRightIcon) {
            if (!setRightIcon.isRepeatEquals())
                this.m_iconsSetList.add(setRightIcon);
            //move the new inserted position because a new icon is going to be inserted.
            // the insertion is after the established position.
            docPos++;
        }
        // When the whole repeat was absorbed into a neighbour, the delete flag is set and no
        // insertion is listed. The null return then ends the caller's cycle.
        if (!newIcon.getToDeleteFlag()) {
            setNewIcon = new IConXChangeSet(null, newIcon);
            // Adjust position.
            newIcon.setTransitionPos(docPos);
            toContinue = setNewIcon;
            this.m_iconsSetList.add(setNewIcon);
        }

        return toContinue;
    }


    /**
     * @param psetleftIcon The set that has the icon that is going to change.
     * @param rightIcon The next <code>TIScriptIcon</code>
     * to the one to insert (the one at the given position+1)
     * @return The last <code>IConXChangeSet</code> element that
     * was processed by this method, null if no icon needed repetition
     * handling.
     * Compares the icons of the given set with the selected icon
     * to right.
     */
    public IConXChangeSet nextCollapseTwoIns(IConXChangeSet psetleftIcon,
                                             TIScriptIcon rightIcon) {
        IConXChangeSet toContinue = null;

        if (null == psetleftIcon)
            return toContinue;

        TIScriptIcon cloneLeftIcon = null;
        TIScriptIcon cloneRightIcon = null;
        IConXChangeSet setLeftIcon = psetleftIcon;
        IConXChangeSet setRightIcon = null;
        int docPos = setLeftIcon.getNewIcon().getTransitionPos();
        // if the icon is not ready, return null.
        if (!setLeftIcon.toInsert())
            return toContinue;

        // Here the left "clone" is the set's own new icon, so collapsing it changes the pending
        // insertion in place.
        cloneLeftIcon = setLeftIcon.getNewIcon();

        if (cloneLeftIcon.isValidForCollapse(rightIcon)) {
            cloneRightIcon = rightIcon.getClone();
            setRightIcon = new IConXChangeSet(rightIcon, cloneRightIcon);
            if (null == setRightIcon)
                return toContinue;


            // Advance position of the insertion.
            docPos++;
            //Clear the icon if it was included in the list before.
            if (this.m_iconsSetList.contains(setLeftIcon))
                this.m_iconsSetList.remove(setLeftIcon);
            cloneLeftIcon.tryToCollapseInsertion(null, cloneRightIcon);
            //include the differences for applying changes in the list.
            if (!setRightIcon.isRepeatEquals())
                this.m_iconsSetList.add(setRightIcon);
            if (!cloneLeftIcon.getToDeleteFlag()) {
                this.m_iconsSetList.add(setLeftIcon);
                // This copies the icon onto itself, since cloneLeftIcon is the same object as
                // getNewIcon().
                setLeftIcon.getNewIcon().makeEqualsTo(cloneLeftIcon);
                setLeftIcon.getNewIcon().setTransitionPos(docPos);
                toContinue = setLeftIcon;
            }

            return toContinue;
        } else
            // if there is no comparison return null.
            return toContinue;
    }

    /**
     * Cycle for collapsing the icons following the given parameter.
     * @param pcontinueSet The set of the icon from which collapsing continues.
     * @design
     * It runs the next collapse two icons method, and continues moving down the list
     * of the arranged sets of icons.
     */
    public void collapseInsCycle(IConXChangeSet pcontinueSet) {
        int pos;
        IConXChangeSet continueSet = pcontinueSet;
        // The loop stops when a step returns null, which happens when an icon cannot merge, is
        // fully absorbed, or is not a pending insertion.
        while (null != continueSet) {
            pos = continueSet.getPosition();
            // The icon at the set's own position is passed as the right neighbour. After the
            // insertion moves forward by one, that index holds the next icon in the document.
            continueSet =
                    this.nextCollapseTwoIns(continueSet, this.m_script.getIconAtPosition(pos));
        }
    }

    /**
     * Executes a cycle that goes and collapses repeated icons that
     * were repeated because a change of icon, delete or back-space. It is linked with
     * another cycle that was inserting or gathering new icon sets.
     * @param pcontinueSet The icon that changed when something was removed/deleted in the
     * document.
     */
    public void collapseChangeCycle(IConXChangeSet pcontinueSet) {
        int pos;
        IConXChangeSet continueSet = pcontinueSet;
        while (null != continueSet) {
            // This walks right one position at a time from the changed icon, until a step returns
            // null.
            pos = continueSet.getPosition() + 1;
            continueSet = this.nextCollapseTwoOnChange(continueSet, pos);
        }
    }

    /**
     * @param psetleftIcon The set that has the icon that is going to change.
     * @param rightPos The position of the <code>TIScriptIcon</code>
     * to the one to insert
     * @return The last <code>IConXChangeSet</code> element that
     * was processed by this method, null if no icon needed repetition handling.
     * Compares the previous selected icon after a change, deleting or key back-space process.
     */
    public IConXChangeSet nextCollapseTwoOnChange(IConXChangeSet psetleftIcon,
                                                  int rightPos) {
        IConXChangeSet toContinue = null;
        // The icon is fetched before the null check, so an out-of-range position is handled by
        // getIconAtPosition even when the set is null.
        TIScriptIcon rightIcon = this.m_script.getIconAtPosition(rightPos);
        if (null == psetleftIcon)
            return toContinue;

        TIScriptIcon cloneLeftIcon = null;
        TIScriptIcon cloneRightIcon = null;
        IConXChangeSet setLeftIcon = psetleftIcon;
        IConXChangeSet setRightIcon = null;
        // if the icon is not ready, return null.
        if (!setLeftIcon.readyToChange())
            return toContinue;

        cloneLeftIcon = setLeftIcon.getNewIcon();

        if (cloneLeftIcon.isValidForCollapse(rightIcon)) {
            // assure that the position of the right icon is the given position at caller
            rightIcon.setTransitionPos(rightPos);
            cloneRightIcon = rightIcon.getClone();
            setRightIcon = new IConXChangeSet(rightIcon, cloneRightIcon);
            if (null == setRightIcon)
                return toContinue;


            // Here the right clone receives the merge, the reverse of the insertion case, so the
            // left icon's count flows into the icon after it.
            cloneRightIcon.tryToCollapseInsertion(null, cloneLeftIcon);
            // If the cloneLeft is repeating equal what it already is then take out from list.
            if (setLeftIcon.isRepeatEquals()) {
                // Remove the cloneLeftIcon if its equal.
                if (this.m_iconsSetList.contains(setLeftIcon))
                    this.m_iconsSetList.remove(setLeftIcon);
            } else {
                // Include the change in the list for applying modifications
                if (!this.m_iconsSetList.contains(setLeftIcon))
                    this.m_iconsSetList.add(setLeftIcon);
            }
            if (!setRightIcon.isRepeatEquals()) {
                if (cloneRightIcon.getToDeleteFlag()) {
                    // A right icon emptied by the merge becomes a pure delete and is not
                    // continued, because nothing is left to merge further.
                    setRightIcon.fromChangeToDelete();
                    // Include the change in the list for applying modifications
                    this.m_iconsSetList.add(setRightIcon);
                } else {
                    // Include the change in the list for applying modifications
                    this.m_iconsSetList.add(setRightIcon);
                    toContinue = setRightIcon;
                }
            } else {
                //A carry left over from collapsing is inserted as a new icon
                // after the right icon.
                if (cloneRightIcon.getCarryFlag() > 0) {
                    // For example, a carry of 2 after a capped merge becomes a new icon with
                    // repeat 2 at the right icon's position plus one.
                    TIScriptIcon newIcon = cloneRightIcon.getClone();
                    newIcon.setRepeatCount(cloneRightIcon.getCarryFlag());
                    // Adjust position.
                    newIcon.setTransitionPos(cloneRightIcon.getTransitionPos() +
                                             1);
                    IConXChangeSet newIconSet =
                        new IConXChangeSet(null, newIcon);
                    this.m_iconsSetList.add(newIconSet);
                } else {
                    toContinue = null;
                }

            }

            return toContinue;
        }

        return toContinue;
    }

    /**
     * Prepares decreasing the repeating field of the given icon by one. Verifies if the
     * specified icon can be decremented, makes a clone of it decreasing its counter, and
     * adds the set of the icon and its clone to the list of changes.
     * @param delIcon The <code>TIScriptIcon</code> to decrement.
     * @return The <code>IConXChangeSet</code> holding the targeted icon and the
     * already decremented clone icon, null if there is no change.
     */
    public IConXChangeSet Decrement(TIScriptIcon delIcon) {
        IConXChangeSet returnVal = null;
        try {
            TIScriptIcon cloneDelIcon = null;
            IConXChangeSet setDelIcon = null;


            //Check if the icon is valid for repeat.
            if (!TIScriptIcon.isValidForRepeat(delIcon))
                return returnVal;
            // If the icon reports it cannot be decremented, nothing is listed and null is
            // returned.
            if (!delIcon.toDecrement())
                return returnVal;
            // Decrement the repeat count.
            cloneDelIcon = delIcon.getClone();
            cloneDelIcon.decrementRepeatCount();
            // Place the clone in the set.
            setDelIcon = new IConXChangeSet(delIcon, cloneDelIcon);
            // Verify if there is some change, if not then return null.
            if (!setDelIcon.isRepeatEquals()) {
                this.m_iconsSetList.add(setDelIcon);
                returnVal = setDelIcon;
            }
        } catch (Exception ex) {
            LOG.error("Issue when decrementing key.", ex);
        }
        return returnVal;
    }


    /**
     * Generates an Undoable edit event and notifies the <code>MyUndoableEditListener</code> in
     * the <code>ScriptEditorPanel</code>. It Uses the <code>m_undoSet</code> which controls
     * all the accumulated changes.
     */
    public void fireUndoSetEvent() {

        if (null == this.m_script)
            return;
        if (null == this.m_undoSet)
            return;
        // An empty undo set fires no event, so no empty step appears in the undo history.
        if (this.m_undoSet.isEmpty())
            return;
        UndoableEditListener undoListener = this.m_script.getMyUndoListener();
        if (null != undoListener) {
            undoListener.undoableEditHappened(new UndoableEditEvent(this,
                                                                    this.m_undoSet));
        }
    }

    /**
     * Sends a event about an edit that just happened in the <code>ScriptEditorPanel</code>.
     * It creates an <code>UndoableTIScriptIcon</code> which depicts the change of the
     * <code>TIScriptIcon</code> in the editor panel.
     * @param iconBefore The icon with its values before the change occurred.
     * @param iconCurrent The icon with its values after the change occurred.
     */
    public synchronized void fireUndoEvent(TIScriptIcon iconBefore,
                                           TIScriptIcon iconCurrent) {
        if (null == this.m_script)
            return;
        UndoableEditListener undoListener =
            this.m_script.getMyUndoListener();
        if (null != undoListener) {
            undoListener.undoableEditHappened(new UndoableEditEvent(this,
                                                                    new UndoableTIScriptIcon(iconCurrent,
                                                                                             iconBefore,
                                                                                             this.m_script)));
        }
    }


    public synchronized void fireUndoInit() {
        try {
            if (null == this.m_script)
                return;

            UndoableEditListener undoListener =
                this.m_script.getMyUndoListener();
            if (null != undoListener) {
                undoListener.undoableEditHappened(new UndoableEditEvent(this.m_script,
                                                                        new UndoableTIInitEnd(this,
                                                                                              "init")));
            }
        } catch (Exception ex) {
            LOG.error("Notification for init grouping undo had some issue.",
                      ex);
        }
    }

    public synchronized void fireUndoEnd() {
        try {
            if (null == this.m_script)
                return;
            UndoableEditListener undoListener =
                this.m_script.getMyUndoListener();
            if (null != undoListener) {
                undoListener.undoableEditHappened(new UndoableEditEvent(this.m_script,
                                                                        new UndoableTIInitEnd(this,
                                                                                              "end")));
            }
        } catch (Exception ex) {
            LOG.error("Notification for ending undo grouping had some issue.",
                      ex);
        }
    }


    /**
     * Method that executes the replacement of the icons in the <code>ScriptEditorPanel</code>.<br>
     * Iterates over the list of icons that were changed or modified during construction, to
     * apply the operations/changes on the displayed document.
     * @note It has the control between the operations of icons,
     * verifying which operation belongs to  each <code>IConXChangeSet</code>
     * and keeps an offset of deleted icons to move the position to delete properly,
     * since every deleted icon shifts the following positions.
     */
    public synchronized void replaceIcons() {
        //Offset of the icons deleted so far
        int delOffset = 0;
        //Flag for indicating if there's no grouping and doing it.
        boolean stopUndoGroup = false;
        MyUndoableEditListener undo = null;
        try {
            // An undo group is opened only if none is open, and closed only if opened here. This
            // keeps an outer group, such as one from LetInvokeScript, in one piece.
            undo = this.m_script.getMyUndoListener();
            if (null != undo) {
                if (!undo.isGrouping()) {
                    stopUndoGroup = true;
                    this.fireUndoInit();
                }
            }

            // The list order is the order applied. Insert and delete positions assume every
            // earlier entry is already applied.
            for (IConXChangeSet currSet: this.m_iconsSetList) {
                if (currSet.toInsert()) {
                    currSet.getNewIcon().refreshImage();
                    // To insert in current position (later use accumulated offset).
                    this.m_script.getCaret().setDot(currSet.getNewIcon().getTransitionPos() -
                                                    delOffset);
                    this.m_script.insertIcon(currSet.getNewIcon());
                } else if (currSet.toDelete()) {

                    //the delete offset allows to move the position because icons are
                    // deleted during the op, and that position changes and that's why
                    // the offset is applied.
                    int delPos =
                        currSet.getAssignedIcon().getTransitionPos() - delOffset;
                    this.m_script.deleteDocIcon(delPos);
                    // Only deletions change the offset. Insertions are taken to be already counted
                    // in the positions worked out during collapsing.
                    delOffset++;

                } else if (currSet.readyToChange()) {
                    currSet.applyChange();
                    // Changes are sent one by one as undo events. Inserts and deletes rely on the
                    // panel's own operations to record undo.
                    this.fireUndoEvent(currSet.getBeforeValueIcon(),
                                       currSet.getAssignedIcon());
                }

            }
            //Send the undo end event if there was no grouping before.
            if (stopUndoGroup)
                this.fireUndoEnd();
            //Show the caret once all insertions/deletions are applied.
            this.m_script.getCaret().setVisible(true);

        } catch (Exception ex) {
            LOG.error("Exception replacing icons.", ex);
        }
    }

    /**
     * Checks if the collapse object holds an <code>UndoableSet</code>.
     * @return true it there is a set, else false.
     */
    public boolean hasUndoSet() {
        return null != this.m_undoSet;
    }

    /**
     * @return the undoable set to accumulate the changes in the set.
     */
    public UndoableSet getUndoSet() {
        return this.m_undoSet;
    }


    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return super.toString();
    }


}
