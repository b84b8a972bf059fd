package com.belvivia.exercisea.utils;

class BoundsRect implements Cloneable {
    float height;
    float left;
    final AnimationHost owner;
    float top;
    float width;

    BoundsRect(AnimationHost host) {
        this.owner = host;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "[left:" + this.left + " top:" + this.top + " width:" + this.width + " height:" + this.height + "]";
    }
}
