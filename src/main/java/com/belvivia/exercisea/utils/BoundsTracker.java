/*
 * Holds start, end and current scalar values plus matching bounds for an owning view; the two
 * reset methods snap current value and bounds to one endpoint.
 */
package com.belvivia.exercisea.utils;

class BoundsTracker {
    BoundsTracker(AnimatedDigitView host) {
        this.owner = host;
    }

    float current;
    BoundsRect currentBounds;
    float end;
    BoundsRect endBounds;
    final AnimatedDigitView owner;
    float start;
    BoundsRect startBounds;

    /**
     * startBounds must be set before calling; cloning gives currentBounds its own copy, so later
     * edits leave startBounds intact.
     */
    void resetToStart() {
        this.current = this.start;
        try {
            this.currentBounds = (BoundsRect) this.startBounds.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as resetToStart but snaps to the end value and endBounds, which must be set.
     */
    void resetToEnd() {
        this.current = this.end;
        try {
            this.currentBounds = (BoundsRect) this.endBounds.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
