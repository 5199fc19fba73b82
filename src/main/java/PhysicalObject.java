/*
 * Base object for the simulation. It supplies default, mostly empty physics, geometry and drawing
 * hooks, plus the shared mouse logic for selecting, dragging and spring-linking objects. Every
 * mouse handler converts screen pixels to world coordinates as (pixel + offset) / zoom using the
 * Simulator's static view settings. It then tests within() and dispatches on the modifier keys to
 * handle* hooks that subclasses fill in. State shared across objects lives in Simulator's static
 * fields: the selected and dragged object, and the source and destination mass and object of a
 * spring being drawn. A press records the world mouse position that later drags measure their
 * deltas from, and every release clears the drag and spring-link state.
 */
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class PhysicalObject extends GameObject implements Constants, MouseMotionListener, KeyListener, Selectable, Initable {
    public double x, y;  // position
    public double rotx, roty;  // rotation point
    public double angle;
    public double width, height;
    public double mass;
    public double relativeDistance = 1;
    public boolean dirty = true;
    public boolean inherited;
    /**
     * Returned as-is by getBoundingSphere; calculateBoundingSphere is empty here, so it stays null
     * unless a subclass assigns it.
     */
    BoundingSphere boundingSphere;

    /**
     * Set by a press inside the object and consumed by wasClicked().
     */
    boolean wasClicked = false;
    boolean mouseDown = false;
    /**
     * Reference point for drag deltas: mouseDragged subtracts it from the current world position
     * and then replaces it, so each drag event moves by the distance since the previous event.
     */
    double mouseRealX, mouseRealY;         // last mouse position in real coordinates
    /**
     * Chooses the handle set: 0 alter, 1 rotate, 2 scale; any other value paints no handles and
     * ignores handle clicks and drags.
     */
    public int selectionMode;

    public boolean activated = true;


    public void setAngle(double newAngle) {
    }
    public void calculateBoundingSphere() {
    }
    public void println(String str) {
        System.out.println(str);
    }

    /**
     * Default center at the origin; a position event watching an object that keeps this default
     * always tests the point (0, 0).
     */
    public Mass getCenterMass() {
        return new Mass(0.0, 0.0);
    }
    public String toXML() {
        return "<PhysicalObject />";
    }
    public Vector getExtraColors() {
        return null;
    }
    public double getMinX() {
        return 0;
    }
    public double getMinY() {
        return 0;
    }
    public double getMaxX() {
        return 0;
    }
    public double getMaxY() {
        return 0;
    }
    public BoundingSphere getBoundingSphere() {
        return boundingSphere;
    }
    public boolean within(double x, double y) {
        return false;
    }
    public void setRotPoint(double newRotx, double newRoty) {
    }
    public void setPosition(double newX, double newY) {
    }
    public void setPositionKeepVelocities(double newX, double newY) {
    }
    public double getX() {
        return x;
    }
    public double getY() {
        return y;
    }
    public void rotate(double rotRad) {
    }
    public void keyPressed(KeyEvent ke) {
    }
    public void keyReleased(KeyEvent ke) {
    }
    public void keyTyped(KeyEvent ke) {
    }
    public void init() {
    }
    public void tick(int millisPassed) {
    }
    public void calculateExternalForces(double gravAccel, double kv, Vector forcegivers) {
    }
    public void calculateVelocities() {
    }
    public void setNewValues() {
    }
    public void calculateNewPositions() {
    }
    public void calculateAndUpdateCollisionForce(SolidObject so) {
    }
    public void checkAndUpdateWithin(SolidObject so) {
    }
    public void checkAndUpdateWithin(SpringObject so) {
    }
    public void checkAndUpdateWithin(Mass mass) {
    }
    public void calculateSpringForces() {
    }
    public void calculateAndUpdateCollisionForce(Vector masses, BoundingSphere bs) {
    }
    public void calculateAndUpdateCollisionForce(Mass mass) {
    }
    public void calculateAndUpdateCollisionForce(SpringObject so) {
    }


    public void resetForces() {
    }
    /**
     * Reports a click once: the flag is cleared on read, so a second call returns false until the
     * next press inside the object.
     */
    public boolean wasClicked() {
        if (wasClicked) {
            wasClicked = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hover handling by modifier: Shift+Alt and Alt over the object select it. Shift over it
     * selects only SpringObjects but still runs the Shift hook. With no modifier, only the
     * selected object updates its handle hover state. Example: pixel 150 with xoffset 50 and zoom
     * 2 gives world x 100.
     */
    public void mouseMoved(MouseEvent me) {
        double realX = (me.getX()+Simulator.xoffset)/Simulator.currentZoomX;
        double realY = (me.getY()+Simulator.yoffset)/Simulator.currentZoomY;
        if (me.isAltDown() && me.isShiftDown()) {
            if (within(realX,realY)) {
                Simulator.selectedObject = this;
                handleMouseOverShiftAlt(me.getX(), me.getY());
            }
        } else if (me.isAltDown()) {
            if (within(realX,realY)) {
                Simulator.selectedObject = this;
                handleMouseOverAlt(me.getX(), me.getY());
            }
        } else if (me.isShiftDown()) {
            if (within(realX,realY)) {
                if (this instanceof SpringObject) {
                    Simulator.selectedObject = this;
                }
                handleMouseOverShift(me.getX(), me.getY());
            }
        } else if (Simulator.selectedObject == this) {
            handleOverSelectionRects(me.getX(), me.getY());
        }
    }

    public void handleOverSelectionRects(int x, int y) {
    }

    public void handleMouseOverShiftAlt(int x, int y) {
    }
    public void handleMouseOverShift(int x, int y) {
    }
    /**
     * Alt hover falls back to the Shift behaviour unless a subclass overrides it.
     */
    public void handleMouseOverAlt(int x, int y) {
        handleMouseOverShift(x, y);
    }
    public void handleMousePressedShift(int x, int y) {
    }
    public void handleMousePressedAlt(int x, int y) {
    }
    public void handleMousePressedRight(int x, int y) {
    }
    public void handleMouseDraggedShift(int x, int y) {
    }
    public void handleMouseReleasedShift(int x, int y) {
    }

    /**
     * Completes a Shift-drag spring link; the Shift release hook runs only when the release is
     * over this object. When both masses are set, whichever endpoint object is a
     * ComposedSpringObject absorbs the other, removing it from the simulator when they differ, and
     * receives a new spring. With no destination and springSelectionMode 1, a new independent mass
     * is made at the release point and tied to the source mass. If the needed object is not a
     * ComposedSpringObject, nothing is linked.
     */
    public void mouseReleased(MouseEvent me) {
        if (me.isShiftDown() && Simulator.sourceMass != null) {
            double realX = (me.getX()+Simulator.xoffset)/Simulator.currentZoomX;
            double realY = (me.getY()+Simulator.yoffset)/Simulator.currentZoomY;
            if (within(realX,realY)) {
                handleMouseReleasedShift(me.getX(), me.getY());
            }

            if (Simulator.sourceMass != null && Simulator.destinationMass != null) {

                if (Simulator.sourceObject instanceof ComposedSpringObject) {
                    ComposedSpringObject secondObject = (ComposedSpringObject) Simulator.sourceObject;

                    // merge the other object into this one
                    secondObject.merge(Simulator.destinationObject);

                    Spring newSpring;
                    // Mode 2 makes an AdjustableSpring, which is registered as a key listener on
                    // the simulator's parent; any other mode makes a plain Spring.
                    if (Simulator.springSelectionMode != 2) {
                        newSpring = new Spring(Simulator.sourceMass, Simulator.destinationMass, Spring.newSpringK, Spring.newSpringD, Spring.newSpringStrength);
                    } else {
                        newSpring = new AdjustableSpring(Simulator.sourceMass, Simulator.destinationMass, Spring.newSpringK, Spring.newSpringD, Spring.newSpringStrength);
                        Simulator.parent.addKeyListener(newSpring);
                    }
                    secondObject.extra.springs.addElement(newSpring);
                    // Linking two masses of the same object must not remove that object.
                    if (Simulator.sourceObject != Simulator.destinationObject) {
                        Simulator.removePhysicalObject(Simulator.destinationObject);
                    }

                } else if (Simulator.destinationObject instanceof ComposedSpringObject) {
                    ComposedSpringObject secondObject = (ComposedSpringObject) Simulator.destinationObject;

                    // merge the other object into this one
                    secondObject.merge(Simulator.sourceObject);
                    if (Simulator.sourceObject != Simulator.destinationObject) {
                        Simulator.removePhysicalObject(Simulator.sourceObject);
                    }

                    Spring newSpring;
                    if (Simulator.springSelectionMode != 2) {
                        newSpring = new Spring(Simulator.sourceMass, Simulator.destinationMass, Spring.newSpringK, Spring.newSpringD, Spring.newSpringStrength);
                    } else {
                        newSpring = new AdjustableSpring(Simulator.sourceMass, Simulator.destinationMass, Spring.newSpringK, Spring.newSpringD, Spring.newSpringStrength);
                        Simulator.parent.addKeyListener(newSpring);
                    }
                    secondObject.extra.springs.addElement(newSpring);
                }
            } else if (Simulator.sourceMass != null && Simulator.springSelectionMode == 1) {
                if (Simulator.sourceObject instanceof ComposedSpringObject) {
                    ComposedSpringObject sourceObject = (ComposedSpringObject) Simulator.sourceObject;
                    // realX and realY are the release point in world coordinates, computed at the
                    // top of this Shift branch.
                    Mass nm = new Mass(realX, realY);
                    nm.independent = true;

                    sourceObject.extra.masses.addElement(nm);
                    Spring newSpring = new Spring(Simulator.sourceMass, nm, Spring.newSpringStrength);
                    sourceObject.extra.springs.addElement(newSpring);
                }
            }
        }
        // Reached on every release, with or without Shift, so no drag or half-built spring
        // survives into the next gesture.
        posDragged = -1;
        Simulator.draggedObject = null;
        Simulator.sourceMass = null;
        Simulator.destinationMass = null;
        Simulator.sourceObject = null;
        Simulator.destinationObject = null;
        mouseDown = false;
        handleMouseReleased();
    }

    public void handleMouseReleased() {
        posDragged = -1;
    }

    /**
     * Returns whether screen point (x, y) hit a handle of the current mode; modes outside 0 to 2
     * return false.
     */
    boolean handleClickedSelectionRects(int x, int y) {
        switch (selectionMode) {
            case 0:
                return handleClickedAlterRects(x,y);
            case 1:
                return handleClickedRotateRects(x,y);
            case 2:
                return handleClickedScaleRects(x,y);
        }
        return false;
    }
    public boolean handleClickedComponents(int x, int y) {
        return false;
    }

    /**
     * Plain press: the selected object first checks its handles, then its components.
     * handleClickedComponents runs even after a handle hit, but it only decides the result when no
     * handle was hit. Failing both, a press inside the object selects it, makes it the dragged
     * object and stores the mouse position for drag deltas. A press outside the selected object
     * deselects it.
     */
    public void handleMousePressed(int x, int y) {
        boolean clickedSelectionRect = false;
        double realX = (x+Simulator.xoffset)/Simulator.currentZoomX;
        double realY = (y+Simulator.yoffset)/Simulator.currentZoomY;
        posDragged = -1;

        if (Simulator.selectedObject == this) {  // selected handles are visible
            setMouseReal(realX, realY);
            clickedSelectionRect = handleClickedSelectionRects(x,y);
            if (!clickedSelectionRect) {
                clickedSelectionRect = handleClickedComponents(x,y);
            } else {
                handleClickedComponents(x,y);
            }
        }
        if (!clickedSelectionRect) {
            if (within(realX,realY)) {
                setMouseReal(realX, realY);
                wasClicked = true;
                mouseDown = true;
                Simulator.draggedObject = this;
                Simulator.selectedObject = this;
            } else {
                // check for selection of self
                if (Simulator.selectedObject == this && !clickedSelectionRect) {
                    posDragged = -1;
                    Simulator.draggedObject = null;
                    Simulator.selectedObject = null;  // deselect as clicked outside selection
                }
            }
        }
    }
    /**
     * Index of the handle being dragged, or -1 when none; the whole object moves on drag only
     * while it is -1.
     */
    int posDragged = -1;
    /**
     * Modifier keys are checked in the order Alt, Meta (set for a right-button press in AWT), then
     * Shift. Those branches act only when the press is inside the object, while a plain press
     * always goes to handleMousePressed so it can also deselect.
     */
    public void mousePressed(MouseEvent me) {
        int x = me.getX();
        int y = me.getY();
        double realX = (x+Simulator.xoffset)/Simulator.currentZoomX;
        double realY = (y+Simulator.yoffset)/Simulator.currentZoomY;
        if (me.isAltDown()) {
            if (within(realX,realY)) {
                handleMousePressedAlt(x, y);
            }
        } else if (me.isMetaDown()) {
            if (within(realX,realY)) {
                handleMousePressedRight(x, y);
            }
        } else if (me.isShiftDown()) {
            if (within(realX,realY)) {
                handleMousePressedShift(x, y);
            }
        } else {
            handleMousePressed(x, y);
        }
    }
    public void setMouseReal(double mouseRealX, double mouseRealY) {
        this.mouseRealX = mouseRealX;
        this.mouseRealY = mouseRealY;
    }
    /**
     * Deltas are world distances since the last recorded mouse position. Example: last position x
     * 100 and current x 103 give deltaX 3.
     */
    public void mouseDragged(MouseEvent me) {
        double realX = (me.getX()+Simulator.xoffset)/Simulator.currentZoomX;
        double realY = (me.getY()+Simulator.yoffset)/Simulator.currentZoomY;
        double deltaX = realX - mouseRealX;
        double deltaY = realY - mouseRealY;

        // With Shift, dragging over the object makes it the selected spring target. Leaving the
        // selected object clears the selection and the destination, so a release there does not
        // link to it.
        if (me.isShiftDown()) {
            if (within(realX,realY)) {
                Simulator.selectedObject = this;
                handleMouseDraggedShift(me.getX(), me.getY());
            } else {
                if (Simulator.selectedObject == this) {
                    Simulator.selectedObject = null;
                    Simulator.destinationMass = null;
                    Simulator.destinationObject = null;
                }
            }
        } else {
            // A plain drag abandons any spring being drawn.
            Simulator.sourceMass = null;
            Simulator.destinationMass = null;
            Simulator.sourceObject = null;
            Simulator.destinationObject = null;

            // dragged anywhere inside
            setMouseReal(realX, realY);
            // The reference point is updated before moving, so the next event's delta is measured
            // from here. Only the object that took the press moves, and only when no handle is
            // being dragged.
            if (Simulator.draggedObject == this && posDragged == -1) {
                // perform the actual move
                x += deltaX;
                y += deltaY;
                // Moves x and y directly and also passes the rotation point, shifted by the same
                // delta, to setPosition, which is empty in this class.
                setPosition(getRotX()+deltaX, getRotY()+deltaY);
            }
            // The selected object forwards the same delta to the handles of its selection mode.
            if (Simulator.selectedObject == this) {
                handleDraggedSelectionRects(deltaX, deltaY);
            }
        }
    }

    public double getRotX() {
        return rotx;
    }
    public double getRotY() {
        return roty;
    }

    /**
     * Draws the current mode's handles, then the components, which are drawn in every mode.
     */
    public void paintSelected(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
        switch (selectionMode) {
            case 0:
                paintAlterRects(g, zoomX,zoomY,xoffset,yoffset);
                break;
            case 1:
                paintRotateRects(g, zoomX,zoomY,xoffset,yoffset);
                break;
            case 2:
                paintScaleRects(g, zoomX,zoomY,xoffset,yoffset);
                break;
        }
        paintComponents(g, zoomX,zoomY,xoffset,yoffset);
    }
    public void performActionById(String id) {
    }
    public void paintComponents(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
    }
    boolean handleClickedAlterRects(int x, int y) {
        return false;
    }
    boolean handleClickedRotateRects(int x, int y) {
        return false;
    }
    void handleDraggedAlterRects(double deltaX, double deltaY) {
    }
    void handleDraggedAlterRects(double deltaX, double deltaY, Vector selectedMasses) {
    }
    double handleDraggedRotateRects(double deltaX, double deltaY) {
        return 0;
    }
    double handleDraggedRotateRects(double deltaX, double deltaY, double rotMidPointX, double rotMidPointY, double oldX, double oldY) {
        return 0;
    }

    void handleDraggedScaleRects(double deltaX, double deltaY) {
    }
    public void rotate(double angle, double rotMidPointX, double rotMidPointY) {
    }

    /**
     * Scale mode draws the rotate handles by default.
     */
    void paintScaleRects(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
        paintRotateRects(g, zoomX, zoomY, xoffset, yoffset);
    }
    void handleDraggedSelectionRects(double deltaX, double deltaY) {
        switch (selectionMode) {
            case 0:
                handleDraggedAlterRects(deltaX, deltaY);
                break;
            case 1:
                handleDraggedRotateRects(deltaX, deltaY);
                break;
            case 2:
                handleDraggedScaleRects(deltaX, deltaY);
                break;
        }
    }
    void paintAlterRects(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
    }
    void paintRotateRects(Graphics g, double zoomX, double zoomY, double xoffset, double yoffset) {
    }
    /**
     * Scale mode uses the alter-handle hit test by default.
     */
    boolean handleClickedScaleRects(int x, int y) {
        return handleClickedAlterRects(x,y);
    }

    void scale(double rotMidPointX, double rotMidPointY, double deltaX, double deltaY) {
    }
    void scale(double scaleFactorX, double scaleFactorY) {
    }
    double getScaleX(double rotMidPointX, double rotMidPointY, double deltaX, double deltaY) {
        return 1;
    }
    double getScaleY(double rotMidPointX, double rotMidPointY, double deltaX, double deltaY) {
        return 1;
    }
    double getScaleX(double deltaX, double deltaY) {
        return 1;
    }
    double getScaleY(double deltaX, double deltaY) {
        return 1;
    }
    public void move(double deltaX, double deltaY) {
    }
    public void randomlySelfDestruct(double probability) {
    }
    public boolean isDestroyed() {
        return false;
    }
    public Vector getEventActionPairs() {
        return null;
    }
    public Vector getEvents() {
        return null;
    }
}
