/*
 * Mutable float rectangle tied to an owning view; clone gives a field-by-field copy that shares
 * the same owner reference.
 */
package com.belvivia.exercisea.utils;

class BoundsRect implements Cloneable {
    float height;
    float left;
    final AnimatedDigitView owner;
    float top;
    float width;

    BoundsRect(AnimatedDigitView host) {
        this.owner = host;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Debug form, for example "[left:0.0 top:0.0 width:0.0 height:0.0]" for a new instance.
        return "[left:" + this.left + " top:" + this.top + " width:" + this.width + " height:" + this.height + "]";
    }
}
