package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.util.TIDimension;

/**
 * This interface is designed to apply the resize in the
 * emulator pane and script pane components at the level of
 * <code>TIDimension</code> and does not interact with the swing component 
 * side <code>Dimension</code>.
 * It creates the delimitation in between <i>project-resized</i>
 * <code>TIDimension</code> of main pane and the already applied
 * dimension of the component.
 */
public interface ISizeProjection {
    /**
     * The size has not arrived yet or status is undefined.
     */
    public final static int SIZE_STATUS_UNDEFINED = 0;
    /**
     * No resize is in progress.
     */
    public final static int SIZE_STATUS_NOTRESIZING = 1;
    /**
     * A resize is in progress.
     */
    public final static int SIZE_STATUS_RESIZING = 2;


    /* Forcing methods */
    /**
     * Forces the target size to be at least the given minimum one.
     * @param targetSize The target that is intended to be depicted 
     * in the child component.
     * @param minimum The minimum size the component should have.
     * @return The dimension (targetSize/minimumSize).
     * @throws <code>NullPointerException</code> if any parameter is null.
     */
    TIDimension projectionEnsureMin(TIDimension targetSize, TIDimension minimum) throws NullPointerException;

    /**
     * Changes the travel size in the child component and applies it on its 
     * parent. Usually given the desired sized (project).
     * @param travelSize The dimension being traveled to be set in a project
     * component and later in the origin.
     * @return The dimension that was effectively applied in the origin.
     * @throws <code>NullPointerException</code> if the parameter is null.
     */
    TIDimension projectionSize(TIDimension travelSize) throws NullPointerException;



    /* Dimension methods */
    /**
     * @return The current minimum possible dimension, if the minimum
     * has not been calculated for this projection then it is null.
     */
    TIDimension getCurrentMinimum();

    /**
     * Sets the minimum dimension reference for the projection. 
     * @param minimum The minimum size considered for this projection.
     */
    void setCurrentMinimum(TIDimension minimum);

    /**
     * Calculates the minimum size the child component could have 
     * given the parent size dimension.
     * @param parentDim The parent dimension used to calculate the minimum.
     * @return The dimension correspondent to the minimum size, null if minimum
     * size could not be retrieved.
     */
    TIDimension calcCurrentMinimumFromParent(TIDimension parentDim);

    /**
     * Calculates the new current minimum for the projection by depicting
     * it from the relation between container and child dimensions and 
     * returning it. Can be overwritten. Is intended to retrieve the minimum possible
     * in the application at minimum sizes. 
     * @return The Dimension related with the minimum possible. Null if the
     * operation could not retrieve any real dimension.
     */
    TIDimension calcCurrentMinimum();

    /**
     * Verifies if the current projection can take a size of the dimension given.
     * @param tested The reference dimension to take as the accomplishable size.
     * @return true if the dimension can be sized by the projection, false if it
     * cannot be.
     */
    boolean isValidSize(final TIDimension tested);


    /**
     * @return The difference in between the height from the child 
     * to the parent component.
     */
    int getParentHeightDifference();

    /**
     * @return The difference in between the width from the child 
     * to the parent component.
     */
    int getParentWidthDifference();


    /**
     * Retrieves the size the child component should have in order to fit into 
     * the given parent <code>TIDimension</code>, considering the distance between
     * both dimensions in the projection algorithm.
     * @param parentSize The rendering parent's size.
     * @return The size the child should adopt at rendering.
     * @throws <code>NullPointerException</code> if the parameter is null.
     */
    TIDimension getChildSizeFromParent(final TIDimension parentSize) throws NullPointerException;

    /**
     * Retrieves the in-between size of the parent given the child's dimension.
     * @param childSize The size refering to the child.
     * @return The size of the parent for the given child size.
     * @throws <code>NullPointerException</code> if the parameter is null.
     */
    TIDimension getParentSizeFromChild(final TIDimension childSize) throws NullPointerException;

    /**
     * @return The current size status, one of the SIZE_STATUS constants.
     */
    int getSizeStatus();

    /**
     * @param newStatus The new size status, one of the SIZE_STATUS constants.
     */
    void setSizeStatus(int newStatus);

    /**
     * Executes the code of set size with the non-project <code>TIDimension</code>.
     * Used for final use of the object when resize is ended or stopped.
     * @param finalDim The dimension to arrange in the modifiable component.
     */
    public void executeSetSize(TIDimension finalDim);
}
